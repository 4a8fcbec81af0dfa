/*
 * Checks the project data layer. New blank projects get default fields, and edits persist through
 * updateProjeto. Finalizing changes the situation and sets a completion date. Searches by
 * situation, code and description filter by situation, deletion works by object and by id, and an
 * unknown situation is rejected. The helper novo gives each test its own project with a set
 * description.
 */
package dormevik.bancodados;

import dormevik.BancoTeste;
import dormevik.objetos.Projeto;

import java.util.ArrayList;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class FuncoesProjetosTest extends BancoTeste {

    private FuncoesProjetos fprojetos;

    @Before
    public void conecta() throws Exception {
        fprojetos = new FuncoesProjetos(tipo, host, porta, banco, usuario, senha);
    }

    private Projeto novo(String descricao) throws Exception {
        // The id is read from getLastId right after the insert, so nothing may insert a project
        // between these two calls.
        fprojetos.insertNewProject();
        Projeto projeto = fprojetos.buscarProjeto(Integer.valueOf(fprojetos.getLastId()));
        projeto.setDescricao(descricao);
        fprojetos.updateProjeto(projeto);
        return projeto;
    }

    /**
     * Matches on the project code alone, since the lists may hold projects from other tests.
     */
    private static boolean contem(ArrayList<Projeto> projetos, int codigo) {
        return projetos.stream().anyMatch(p -> p.getCodigo() == codigo);
    }

    @Test
    public void novoProjetoEmBrancoPendenteEUltimoId() {
        fprojetos.insertNewProject();
        int id = Integer.valueOf(fprojetos.getLastId());
        Projeto projeto = fprojetos.buscarProjeto(id);

        assertEquals(id, projeto.getCodigo());
        assertEquals("", projeto.getDescricao());
        assertEquals("", projeto.getLojaProjeto());
        assertEquals("", projeto.getRrt());
        // A new project starts pending ("P"), with request and deadline dates set and no
        // completion date.
        assertEquals("P", projeto.getSituacao());
        assertNotNull(projeto.getDataSolicitacao());
        assertNotNull(projeto.getPrazo());
        assertNull(projeto.getDataConclusao());
        assertTrue(contem(fprojetos.buscarProjetos(), id));
    }

    @Test
    public void atualizaEFinaliza() throws Exception {
        Projeto projeto = novo("reforma");
        projeto.setLojaProjeto("loja 7");
        projeto.setRrt("RRT-1");
        fprojetos.updateProjeto(projeto);

        Projeto lido = fprojetos.buscarProjeto(projeto.getCodigo());
        assertEquals("reforma", lido.getDescricao());
        assertEquals("loja 7", lido.getLojaProjeto());
        assertEquals("RRT-1", lido.getRrt());
        assertTrue(contem(fprojetos.buscarProjetoPorSituacao(FuncoesProjetos.PENDENTE), projeto.getCodigo()));

        // Finalizing must change only the situation to "C" and add the completion date. The
        // description checked below stays as it was.
        fprojetos.finalizarProjeto(lido);
        Projeto finalizado = fprojetos.buscarProjeto(projeto.getCodigo());
        assertEquals("C", finalizado.getSituacao());
        assertNotNull(finalizado.getDataConclusao());
        assertEquals("reforma", finalizado.getDescricao());
        assertTrue(contem(fprojetos.buscarProjetoPorSituacao(FuncoesProjetos.CONCLUIDO), projeto.getCodigo()));
        assertFalse(contem(fprojetos.buscarProjetoPorSituacao(FuncoesProjetos.PENDENTE), projeto.getCodigo()));
    }

    @Test
    public void buscaPorCodigoNaSituacaoEPorDescricao() throws Exception {
        String descricao = unico("telhado ");
        Projeto projeto = novo(descricao);

        assertTrue(contem(fprojetos.buscarProjetoPorID(projeto.getCodigo(), FuncoesProjetos.PENDENTE), projeto.getCodigo()));
        assertFalse(contem(fprojetos.buscarProjetoPorID(projeto.getCodigo(), FuncoesProjetos.CONCLUIDO), projeto.getCodigo()));

        // Dropping the first three characters, for example "telhado X" becomes "hado X", shows the
        // description search matches on part of the text.
        ArrayList<Projeto> achados = fprojetos.buscarProjetoPorDescricao(descricao.substring(3), FuncoesProjetos.PENDENTE);
        assertEquals(1, achados.size());
        assertEquals(projeto.getCodigo(), achados.get(0).getCodigo());
        assertTrue(fprojetos.buscarProjetoPorDescricao(descricao, FuncoesProjetos.CONCLUIDO).isEmpty());
    }

    @Test
    public void excluiPorProjetoEPorId() throws Exception {
        Projeto primeiro = novo("a excluir");
        Projeto segundo = novo("a excluir");

        // Both deleteProjeto overloads are used, one taking the object and one taking the bare
        // code. Afterwards buscarProjeto must give null for each.
        fprojetos.deleteProjeto(primeiro);
        fprojetos.deleteProjeto(segundo.getCodigo());

        assertNull(fprojetos.buscarProjeto(primeiro.getCodigo()));
        assertNull(fprojetos.buscarProjeto(segundo.getCodigo()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void outraSituacaoLanca() {
        // 2 is not one of the accepted situations, so the lookup must throw instead of returning
        // an empty list.
        fprojetos.buscarProjetoPorSituacao(2);
    }
}
