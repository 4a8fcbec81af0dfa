/*
 * Runs the item catalog round trip: insert, look up by code, update, delete, and list everything.
 * It also checks that SQL wildcard characters in a code are treated as literal text. Codes carry a
 * per-test prefix from unico, so rows left by other runs do not disturb the lookups.
 */
package dormevik.bancodados;

import dormevik.BancoTeste;
import dormevik.objetos.Item;

import java.util.ArrayList;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class FuncoesItemsTest extends BancoTeste {

    private FuncoesItems fitems;

    @Before
    public void conecta() throws Exception {
        fitems = new FuncoesItems(tipo, host, porta, banco, usuario, senha);
    }

    @Test
    public void insereBuscaAtualizaEExclui() throws Exception {
        String codigo = unico("IT");
        fitems.InsertItem(new Item(codigo, "Extintor"));

        ArrayList<Item> achados = fitems.PesquisaPorID(codigo);
        assertEquals(1, achados.size());
        assertEquals("Extintor", achados.get(0).getDescricao());

        // 0 means the existing row was updated in place.
        assertEquals(0, fitems.AtualizaItem(new Item(codigo, "Extintor ABC")));
        assertEquals("Extintor ABC", fitems.PesquisaPorID(codigo).get(0).getDescricao());

        assertTrue(fitems.DeletaItem(new Item(codigo, "")));
        assertTrue(fitems.PesquisaPorID(codigo).isEmpty());
    }

    @Test
    public void curingaNoCodigoSoAlcancaOProprioItem() throws Exception {
        String codigo = unico("CU");
        fitems.InsertItem(new Item(codigo + "A", "Escada"));
        // If "_" acted as a LIKE wildcard it would match the "A" item and the call would return 0.
        // Returning 1 means no row matched and a new item with a literal "_" was inserted.
        assertEquals(1, fitems.AtualizaItem(new Item(codigo + "_", "Rampa")));
        // Deleting with "%" must remove neither item, which the two lookups below confirm.
        fitems.DeletaItem(new Item(codigo + "%", ""));
        assertEquals("Escada", fitems.PesquisaPorID(codigo + "A").get(0).getDescricao());
        assertEquals("Rampa", fitems.PesquisaPorID(codigo + "_").get(0).getDescricao());
    }

    @Test
    public void atualizaSemLinhaInsere() throws Exception {
        String codigo = unico("IT");
        assertEquals(1, fitems.AtualizaItem(new Item(codigo, "Hidrante")));
        assertEquals("Hidrante", fitems.PesquisaPorID(codigo).get(0).getDescricao());
    }

    @Test
    public void listaOrdenadaPorCodigo() throws Exception {
        String prefixo = unico("OR");
        fitems.InsertItem(new Item(prefixo + "B", "segundo"));
        fitems.InsertItem(new Item(prefixo + "A", "primeiro"));

        ArrayList<Item> todos = fitems.buscarItems();
        // Searching with an empty description relies on Item equality ignoring the description.
        int a = todos.indexOf(new Item(prefixo + "A", ""));
        int b = todos.indexOf(new Item(prefixo + "B", ""));
        // a >= 0 proves the A item is listed at all. a < b proves A comes before B even though B
        // was inserted first.
        assertTrue(a >= 0 && a < b);
    }
}
