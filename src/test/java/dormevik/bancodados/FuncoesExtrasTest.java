/*
 * Checks how FuncoesExtras reads the company name and logo from CFGSIGMA. With GRAVA_IMAGEM_BANCO
 * set to "S" the logo comes from the LOGO_RELATORIO bytes in IMAGENS. With "N" it is loaded from
 * the path in LOGOTIPO. Each case uses a distinct image width so the assert shows which source was
 * read.
 */
package dormevik.bancodados;

import dormevik.BancoTeste;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class FuncoesExtrasTest extends BancoTeste {

    private FuncoesExtras fextras;

    @Before
    public void conecta() throws Exception {
        fextras = new FuncoesExtras(tipo, host, porta, banco, usuario, senha);
        // Both tables are emptied before every test so each one starts with no configuration row
        // and no stored image.
        executa("DELETE FROM CFGSIGMA");
        executa("DELETE FROM IMAGENS");
    }

    /**
     * Only the width varies between tests. It is the value the assertions use to tell the images
     * apart.
     */
    private static BufferedImage imagem(int largura) {
        return new BufferedImage(largura, 2, BufferedImage.TYPE_INT_RGB);
    }

    @Test
    public void nomeDaEmpresaEVazioSemConfiguracao() throws Exception {
        // With no CFGSIGMA row the name is an empty string, not null.
        assertEquals("", fextras.buscaNomeEmpresa());
        assertNull(fextras.buscaImagem());
        executa("INSERT INTO CFGSIGMA (EMPRESA, GRAVA_IMAGEM_BANCO, LOGOTIPO) VALUES (?, ?, ?)", "Oficina Central", "N", null);
        assertEquals("Oficina Central", fextras.buscaNomeEmpresa());
        // "N" with a null LOGOTIPO path also yields no image.
        assertNull(fextras.buscaImagem());
    }

    @Test
    public void logotipoDoBancoQuandoS() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(imagem(5), "png", png);
        executa("INSERT INTO IMAGENS (LOGO_RELATORIO) VALUES (?)", png.toByteArray());
        // The file path points nowhere, so a width of 5 proves the image came from the IMAGENS
        // bytes and not from a file.
        executa("INSERT INTO CFGSIGMA (EMPRESA, GRAVA_IMAGEM_BANCO, LOGOTIPO) VALUES (?, ?, ?)", "Oficina", "S", "/nao/existe.png");

        Image logo = fextras.buscaImagem();
        assertEquals(5, logo.getWidth(null));
    }

    @Test
    public void logotipoDoArquivoQuandoN() throws Exception {
        File arquivo = File.createTempFile("logo", ".png");
        arquivo.deleteOnExit();
        ImageIO.write(imagem(7), "png", arquivo);
        executa("INSERT INTO CFGSIGMA (EMPRESA, GRAVA_IMAGEM_BANCO, LOGOTIPO) VALUES (?, ?, ?)", "Oficina", "N", arquivo.getAbsolutePath());

        Image logo = fextras.buscaImagem();
        assertEquals(7, logo.getWidth(null));
    }
}
