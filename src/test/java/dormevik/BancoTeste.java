package dormevik;

import dormevik.bancodados.Connect;
import dormevik.bancodados.FuncoesProjetos;
import dormevik.objetos.ParamConexao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;

/** Base dos testes: as configurações de conexao.properties, carregadas como o programa as carrega. */
public abstract class BancoTeste {

    protected static String tipo, host, porta, banco, usuario, senha;
    private static int sequencia;

    @BeforeClass
    public static void carregaConfiguracao() throws Exception {
        Principal.carregaConexao();
        tipo = ParamConexao.getTipoBD();
        host = ParamConexao.getHostName();
        porta = String.valueOf(ParamConexao.PortaBD);
        banco = ParamConexao.getCaminhoBD();
        usuario = ParamConexao.getUsuarioBD();
        senha = ParamConexao.getSenhaBD();
    }

    protected static Connection conexao() {
        return new Connect().getConnection(tipo, host, porta, banco, usuario, senha);
    }

    protected static void executa(String sql, Object... valores) throws Exception {
        try (Connection con = conexao(); PreparedStatement pstm = con.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                pstm.setObject(i + 1, valores[i]);
            }
            pstm.executeUpdate();
        }
    }

    /** Um projeto novo, em branco, como o botão Novo o cria; devolve o código. */
    protected static int novoProjeto() throws Exception {
        FuncoesProjetos fprojetos = new FuncoesProjetos(tipo, host, porta, banco, usuario, senha);
        fprojetos.insertNewProject();
        return Integer.valueOf(fprojetos.getLastId());
    }

    /** Um texto que nenhuma outra execução dos testes usou. */
    protected static String unico(String prefixo) {
        return prefixo + Long.toString(System.nanoTime(), 36) + (sequencia++);
    }
}
