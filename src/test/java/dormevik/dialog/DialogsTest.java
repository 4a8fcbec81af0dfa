/*
 * Drives the project search, item linking and attachment dialogs against real data, reading their
 * private widgets by reflection through Telas. Clicks that may open a modal message or file
 * chooser are posted with invokeLater, so the test thread stays free to answer the dialog. An
 * empty naTela then waits for the queued handler to finish. Every window is disposed after each
 * test.
 */
package dormevik.dialog;

import static dormevik.Telas.*;

import dormevik.BancoTeste;
import dormevik.bancodados.FuncoesAnexos;
import dormevik.bancodados.FuncoesItemsProj;
import dormevik.bancodados.FuncoesProjetos;
import dormevik.objetos.Anexo;
import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;
import dormevik.objetos.Projeto;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;
import org.junit.After;
import org.junit.Test;

public class DialogsTest extends BancoTeste {

    @After
    public void fecha() throws Exception {
        // Disposing here stops a dialog left over from one test from being found by espera in the
        // next.
        fechaJanelas();
    }

    private static ArrayList<Object> coluna(JTable tabela, int coluna) {
        ArrayList<Object> valores = new ArrayList<>();
        // Values are read through the table view, in its current row order.
        for (int i = 0; i < tabela.getRowCount(); i++) {
            valores.add(tabela.getValueAt(i, coluna));
        }
        return valores;
    }

    private static void pesquisa(DialogBuscaProjetos busca, String texto, String tipoPesquisa) throws Exception {
        JTextField campoTexto = campo(busca, "tfPesquisaProjeto");
        JComboBox<?> combo = campo(busca, "comboTipoPesquisa");
        JButton botao = campo(busca, "btnPesquisaProjeto");
        naTela(() -> {
            campoTexto.setText(texto);
            // Text and search type are set on the event thread before the click, so the handler
            // reads the new values.
            combo.setSelectedItem(tipoPesquisa);
        });
        // The click is queued rather than run with invokeAndWait, because it may open a modal
        // message that would block until answered.
        SwingUtilities.invokeLater(botao::doClick);
        // The empty call returns once the click handler has run, or once a modal message's event
        // loop is processing calls.
        naTela(() -> { });
    }

    @Test
    public void buscaProjetosListaUmaSituacaoPesquisaESeleciona() throws Exception {
        FuncoesProjetos fprojetos = new FuncoesProjetos(tipo, host, porta, banco, usuario, senha);
        String descricao = unico("Fachada ");
        // One project stays pending and the other is finalized, so the pending-only dialog must
        // list the first and hide the second.
        int pendente = novoProjeto(), concluido = novoProjeto();
        Projeto p = fprojetos.buscarProjeto(pendente);
        p.setDescricao(descricao);
        fprojetos.updateProjeto(p);
        fprojetos.finalizarProjeto(fprojetos.buscarProjeto(concluido));

        DialogBuscaProjetos busca = new DialogBuscaProjetos(null, false, FuncoesProjetos.PENDENTE);
        JTable tabela = campo(busca, "tabelaBuscaProjetos");
        assertTrue(coluna(tabela, 0).contains(pendente));
        assertFalse(coluna(tabela, 0).contains(concluido));
        // Column 2 holds the situation, and no concluded ("C") row may appear in a pending-only
        // list.
        assertFalse(coluna(tabela, 2).contains("C"));
        // The full count is kept to check later that an empty search restores the whole list.
        int todos = tabela.getRowCount();

        pesquisa(busca, String.valueOf(pendente), "Codigo");
        assertTrue(coluna(tabela, 0).contains(pendente));
        // Code search matches by containment, so every listed code must contain the searched
        // digits.
        for (Object codigo : coluna(tabela, 0)) {
            assertTrue(String.valueOf(codigo).contains(String.valueOf(pendente)));
        }

        pesquisa(busca, descricao, "Descrição");
        assertEquals(1, tabela.getRowCount());
        assertEquals(pendente, tabela.getValueAt(0, 0));

        // Text that is not a number in a code search shows a message instead of searching.
        pesquisa(busca, "doze", "Codigo");
        assertEquals("Apenas numero para a pesquisa de ID!", respondeMensagem());

        pesquisa(busca, "", "Codigo");
        assertEquals(todos, tabela.getRowCount());

        pesquisa(busca, descricao, "Descrição");
        // A click on row 0 selects that project and hides the dialog, leaving it available through
        // getProjetoSelecionado.
        naTela(() -> clica(tabela, 0, 1));
        assertFalse(busca.isVisible());
        assertEquals(pendente, busca.getProjetoSelecionado().getCodigo());
        assertEquals(descricao, busca.getProjetoSelecionado().getDescricao());
    }

    @Test
    public void adicionarItensSemItensDaSuaMensagem() throws Exception {
        int projeto = novoProjeto();
        FuncoesItemsProj fitems = new FuncoesItemsProj(tipo, host, porta, banco, usuario, senha);
        // Linking every item still missing from the project leaves the add dialog's table with no
        // rows.
        for (Item item : fitems.buscaListaAdd(String.valueOf(projeto))) {
            fitems.AtualizaItem(new ItemProjeto(projeto, "NL", item));
        }

        DialogAdicionarItemsProjeto dialogo = new DialogAdicionarItemsProjeto(String.valueOf(projeto), null, false);
        assertEquals(0, ((JTable) campo(dialogo, "tabelaVinculacaoItems")).getRowCount());
        // With no row selected, saving must open a message, which respondeMensagem answers.
        SwingUtilities.invokeLater(((JButton) campo(dialogo, "btnSalvarVinculacao"))::doClick);
        assertEquals("Nenhum item selecionado!", respondeMensagem());
    }

    @Test
    public void anexosListaAdicionaEExclui() throws Exception {
        int projeto = novoProjeto();
        FuncoesAnexos fanexos = new FuncoesAnexos(tipo, host, porta, banco, usuario, senha);
        // Two attachments are stored first, so the dialog starts with rows a.pdf and b.dwg in that
        // order.
        fanexos.insertAnexo(new Anexo(projeto, -1, "/tmp/a.pdf", "a.pdf"));
        fanexos.insertAnexo(new Anexo(projeto, -1, "/tmp/b.dwg", "b.dwg"));

        DialogAnexos dialogo = new DialogAnexos(null, false, projeto);
        JTable tabela = campo(dialogo, "tableAnexos");
        assertEquals(2, tabela.getRowCount());
        assertEquals("a.pdf", tabela.getValueAt(0, 0));
        assertEquals("/tmp/b.dwg", tabela.getValueAt(1, 1));
        // Columns 0 and 1 hold name and path. Columns 2 and 3 hold icons acting as buttons, and
        // column 3 triggers deletion below.
        assertTrue(tabela.getValueAt(0, 2) instanceof ImageIcon);
        assertTrue(tabela.getValueAt(1, 3) instanceof ImageIcon);

        File arquivo = File.createTempFile("memorial", ".txt");
        arquivo.deleteOnExit();
        SwingUtilities.invokeLater(((JButton) campo(dialogo, "btnAdicionarAnexo"))::doClick);
        escolheArquivo(arquivo);
        // Waits until the add handler has stored the chosen file and refreshed the table.
        naTela(() -> { });
        ArrayList<Anexo> anexos = fanexos.buscarAnexosPorProjeto(projeto);
        assertEquals(3, anexos.size());
        // The chosen file is appended as the third attachment, with its absolute path and bare
        // name.
        assertEquals(arquivo.getAbsolutePath(), anexos.get(2).getCaminhoArquivo());
        assertEquals(arquivo.getName(), anexos.get(2).getNomeArquivo());
        assertEquals(3, tabela.getRowCount());

        // Queued because the click opens a modal yes/no question.
        SwingUtilities.invokeLater(() -> clica(tabela, 0, 3));
        assertEquals("Deseja deletar este anexo?", respondeMensagem());
        naTela(() -> { });
        assertEquals(2, fanexos.buscarAnexosPorProjeto(projeto).size());
        // Answering yes deleted row 0, so b.dwg moves up to the first row.
        assertEquals("b.dwg", tabela.getValueAt(0, 0));
    }
}
