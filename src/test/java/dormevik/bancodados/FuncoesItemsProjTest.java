/*
 * Checks project item links, where each row is a pair of project and item code. Each test gets a
 * fresh project from novoProjeto, so lists read by project id hold only what that test added. The
 * tests cover insert-or-update, deletion, isolation between projects, and the list of catalog
 * items not yet linked to a project.
 */
package dormevik.bancodados;

import dormevik.BancoTeste;
import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;

import java.util.ArrayList;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class FuncoesItemsProjTest extends BancoTeste {

    private FuncoesItemsProj fitems;
    private int projeto;

    @Before
    public void conecta() throws Exception {
        fitems = new FuncoesItemsProj(tipo, host, porta, banco, usuario, senha);
        projeto = novoProjeto();
    }

    @Test
    public void atualizaOuInsereListaEExclui() throws Exception {
        String codigo = unico("PI");
        // The first call finds no row and inserts, returning 1. The second finds it and updates
        // the description and release status, returning 0.
        assertEquals(1, fitems.AtualizaItem(new ItemProjeto(projeto, codigo, "Porta", "NL")));
        assertEquals(0, fitems.AtualizaItem(new ItemProjeto(projeto, codigo, "Porta corta-fogo", "LR")));

        // Items are looked up by project id passed as text. The elements come back typed as Item
        // but are ItemProjeto, hence the cast below.
        ArrayList<Item> items = fitems.PesquisaPorID(String.valueOf(projeto));
        assertEquals(1, items.size());
        ItemProjeto item = (ItemProjeto) items.get(0);
        assertEquals(projeto, item.getIdProjeto());
        assertEquals(codigo, item.getIdItem());
        assertEquals("Porta corta-fogo", item.getDescricao());
        assertEquals("LR", item.getLiberado());

        assertTrue(fitems.DeletaItem(item));
        assertTrue(fitems.PesquisaPorID(String.valueOf(projeto)).isEmpty());
    }

    @Test
    public void mesmoItemEmOutroProjetoNaoEAlterado() throws Exception {
        String codigo = unico("PI");
        fitems.InsertItem(new ItemProjeto(projeto, codigo, "Janela", "NL"));
        int outro = novoProjeto();
        // Updating and deleting the same code under another project, and deleting with the LIKE
        // pattern "PI%", must all leave this project's row untouched. That shows rows are matched
        // on project and exact code.
        fitems.AtualizaItem(new ItemProjeto(outro, codigo, "Janela", "LB"));
        fitems.DeletaItem(new ItemProjeto(outro, codigo, "Janela", "LB"));
        fitems.DeletaItem(new ItemProjeto(projeto, "PI%", "", ""));

        assertEquals("NL", ((ItemProjeto) fitems.PesquisaPorID(String.valueOf(projeto)).get(0)).getLiberado());
    }

    @Test
    public void buscaListaAddDeixaForaOsItensDoProjeto() throws Exception {
        String prefixo = unico("LA");
        FuncoesItems catalogo = new FuncoesItems(tipo, host, porta, banco, usuario, senha);
        // Codes ending in 1, 12 and 2 check that linking code 2 excludes only that item, while the
        // similar codes 1 and 12 stay listed.
        for (String sufixo : new String[]{"1", "12", "2"}) {
            catalogo.InsertItem(new Item(prefixo + sufixo, "item " + sufixo));
        }
        fitems.AtualizaItem(new ItemProjeto(projeto, "NL", new Item(prefixo + "2", "item 2")));

        ArrayList<Item> faltam = fitems.buscaListaAdd(String.valueOf(projeto));
        assertTrue(faltam.contains(new Item(prefixo + "1", "")));
        assertTrue(faltam.contains(new Item(prefixo + "12", "")));
        assertFalse(faltam.contains(new Item(prefixo + "2", "")));
        // Entries missing from the project come from the catalog as plain Item objects, not
        // ItemProjeto.
        assertFalse(faltam.get(0) instanceof ItemProjeto);
    }
}
