package dormevik;

import dormevik.objetos.ParamConexao;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class Principal {

    /**
     * Lê conexao.properties do diretório de trabalho para ParamConexao
     */
    public static void carregaConexao() throws IOException {
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream("conexao.properties")) {
            prop.load(in);
        }
        ParamConexao.setTipoBD(prop.getProperty("TipoBD"));
        ParamConexao.setHostName(prop.getProperty("HostName"));
        ParamConexao.PortaBD = Integer.parseInt(prop.getProperty("PortaBD").trim());
        ParamConexao.setCaminhoBD(prop.getProperty("CaminhoBD"));
        ParamConexao.setUsuarioBD(prop.getProperty("UsuarioBD"));
        ParamConexao.setSenhaBD(prop.getProperty("SenhaBD"));
        ParamConexao.setNegocio(prop.getProperty("Negocio"));
        ParamConexao.setSiglaNegocio(prop.getProperty("SiglaNegocio"));
        ParamConexao.toStrings();
    }
}
