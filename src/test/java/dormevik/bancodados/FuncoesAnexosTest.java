/*
 * Runs a full attachment round trip on a fresh project: insert, list, rename, delete. It also
 * checks that atualizaAnexo reports whether it updated an existing row or inserted a new one.
 */
package dormevik.bancodados;

import dormevik.BancoTeste;
import dormevik.objetos.Anexo;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;
import org.junit.Test;

public class FuncoesAnexosTest extends BancoTeste {

    @Test
    public void insereListaAtualizaEExclui() throws Exception {
        FuncoesAnexos fanexos = new FuncoesAnexos(tipo, host, porta, banco, usuario, senha);
        int projeto = novoProjeto();
        File arquivo = new File("planta.pdf");
        // An Anexo built from a File is expected to keep the file's absolute path and bare name,
        // as the asserts below check.
        fanexos.insertAnexo(new Anexo(projeto, arquivo));

        ArrayList<Anexo> anexos = fanexos.buscarAnexosPorProjeto(projeto);
        assertEquals(1, anexos.size());
        Anexo anexo = anexos.get(0);
        assertEquals(arquivo.getAbsolutePath(), anexo.getCaminhoArquivo());
        assertEquals("planta.pdf", anexo.getNomeArquivo());
        assertEquals(projeto, anexo.getIdProjeto());

        anexo.setNomeArquivo("planta-v2.pdf");
        // A return of 0 means an existing row was updated. Compare the insert case below, which
        // returns 1.
        assertEquals(0, fanexos.atualizaAnexo(anexo));
        assertEquals("planta-v2.pdf", fanexos.buscarAnexosPorProjeto(projeto).get(0).getNomeArquivo());

        assertTrue(fanexos.deletaAnexo(anexo));
        assertTrue(fanexos.buscarAnexosPorProjeto(projeto).isEmpty());
    }

    @Test
    public void atualizaSemLinhaInsere() throws Exception {
        FuncoesAnexos fanexos = new FuncoesAnexos(tipo, host, porta, banco, usuario, senha);
        int projeto = novoProjeto();
        // With id -1 no stored row matches, so atualizaAnexo inserts a new row and returns 1.
        assertEquals(1, fanexos.atualizaAnexo(new Anexo(projeto, -1, "/tmp/memorial.doc", "memorial.doc")));
        assertEquals("memorial.doc", fanexos.buscarAnexosPorProjeto(projeto).get(0).getNomeArquivo());
    }
}
