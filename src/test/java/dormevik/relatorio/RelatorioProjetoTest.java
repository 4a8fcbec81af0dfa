/*
 * Prints a project protocol to PDF end to end. Company name and logo file are set in CFGSIGMA, and
 * a project with two items is built. The report is run while the test answers its file chooser.
 * The PDF's first page must contain the header, fields and items, and the file must contain an
 * image object. A second run that cancels the chooser must write nothing.
 */
package dormevik.relatorio;

import static dormevik.Telas.*;

import dormevik.BancoTeste;
import dormevik.bancodados.FuncoesItemsProj;
import dormevik.bancodados.FuncoesProjetos;
import dormevik.objetos.ItemProjeto;
import dormevik.objetos.Projeto;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import org.junit.Test;

public class RelatorioProjetoTest extends BancoTeste {

    /**
     * The report constructor blocks on its file chooser, so it runs on its own thread while the
     * test thread answers the chooser. join waits up to 60 seconds for the file to be written.
     */
    private static void imprime(Projeto projeto, File arquivo) throws Exception {
        Thread impressao = new Thread(() -> new RelatorioProjeto(projeto));
        impressao.start();
        escolheArquivo(arquivo);
        impressao.join(60000);
    }

    @Test
    public void protocoloEmPdfComCabecalhoCamposItensELogotipo() throws Exception {
        File logo = File.createTempFile("logo", ".png");
        logo.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", logo);
        executa("DELETE FROM CFGSIGMA");
        // "N" makes the logo load from the temporary PNG path.
        executa("INSERT INTO CFGSIGMA (EMPRESA, GRAVA_IMAGEM_BANCO, LOGOTIPO) VALUES (?, ?, ?)", "Oficina Boa Vista", "N", logo.getAbsolutePath());

        FuncoesProjetos fprojetos = new FuncoesProjetos(tipo, host, porta, banco, usuario, senha);
        int codigo = novoProjeto();
        Projeto projeto = fprojetos.buscarProjeto(codigo);
        projeto.setDescricao("Troca de piso");
        projeto.setRrt("RRT 4411");
        fprojetos.updateProjeto(projeto);
        FuncoesItemsProj fitems = new FuncoesItemsProj(tipo, host, porta, banco, usuario, senha);
        fitems.InsertItem(new ItemProjeto(codigo, "PX1", "Rodapé", "LR"));
        fitems.InsertItem(new ItemProjeto(codigo, "PX2", "Soleira", "LB"));
        projeto.setItems(fitems.PesquisaPorID(String.valueOf(codigo)));

        File pasta = Files.createTempDirectory("protocolo").toFile();
        // The name is given without an extension, and the report is expected to add ".pdf".
        imprime(projeto, new File(pasta, "protocolo"));
        File pdf = new File(pasta, "protocolo.pdf");
        assertTrue(pdf.isFile());

        PdfReader leitor = new PdfReader(pdf.getAbsolutePath());
        // Only page 1 is read, so every expected string must land on the first page.
        String texto = new PdfTextExtractor(leitor).getTextFromPage(1);
        for (String esperado : new String[]{"Oficina Boa Vista", "Protocolo N°" + codigo, "Troca de piso", "RRT 4411",
            "Pendente", "PX1", "Rodapé", "Liberado com Ressalvas", "PX2"}) {
            assertTrue(esperado + " em " + texto, texto.contains(esperado));
        }
        // ISO-8859-1 maps each byte to one character, so the raw PDF can be searched as text for
        // the embedded image object.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("/Subtype/Image"));

        imprime(projeto, null);
        // The cancelled run must not add a file, so the folder still holds only the first PDF.
        assertEquals(1, pasta.list().length);
    }
}
