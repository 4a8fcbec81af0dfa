/*
 * End-to-end tests of the project window against the database configured in conexao.properties,
 * inherited through BancoTeste. Widgets are found by field name with campo, actions run on the
 * event thread through naTela, and clicks that open a dialog are queued with invokeLater so the
 * test thread can find and answer the dialog with espera and respondeMensagem. Results are checked
 * both on screen and through fresh FuncoesProjetos and FuncoesItemsProj instances, and every
 * window is closed after each test.
 */
package dormevik;

import static dormevik.Telas.*;

import dormevik.bancodados.FuncoesItems;
import dormevik.bancodados.FuncoesItemsProj;
import dormevik.bancodados.FuncoesProjetos;
import dormevik.dialog.DialogAdicionarItemsProjeto;
import dormevik.dialog.DialogBuscaProjetos;
import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;
import dormevik.objetos.ParamConexao;
import dormevik.objetos.Projeto;


import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;
import org.junit.After;
import org.junit.Test;

public class PrincipalTest extends BancoTeste {

    private Principal janela;

    @After
    public void fecha() throws Exception {
        fechaJanelas();
    }

    /**
     * doClick runs on the event thread through naTela; use this only for buttons that open no
     * dialog.
     */
    private void clica(String botao) throws Exception {
        JButton b = campo(janela, botao);
        naTela(b::doClick);
    }

    /**
     * The named field is either a label or a text field; any other type fails the cast.
     */
    private String texto(String nome) throws Exception {
        Object c = campo(janela, nome);
        return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
    }

    @Test
    public void mainCarregaConfiguracaoEAbreJanela() throws Exception {
        // Clears the loaded values first, so the assertions prove that main itself reloads the
        // file.
        ParamConexao.TipoBD = null;
        ParamConexao.PortaBD = 0;
        Principal.main(new String[0]);

        assertEquals("mysql", ParamConexao.TipoBD);
        assertEquals(3306, ParamConexao.PortaBD);
        janela = espera(Principal.class);
        assertEquals("Projetos", janela.getTitle());
        assertEquals("Código: -1", texto("lblCodigo"));

        // Queued rather than run through naTela, so the test thread stays free to answer the
        // message the blank project produces.
        SwingUtilities.invokeLater(((JButton) campo(janela, "btnAnexos"))::doClick);
        assertEquals("IdProjeto inválido!", respondeMensagem());
    }

    @Test
    public void editaProjetoDoNovoAoExcluir() throws Exception {
        // A code unique to this run keeps the inserted item from clashing with rows left by
        // earlier runs.
        String codigoItem = unico("PR");
        new FuncoesItems(tipo, host, porta, banco, usuario, senha).InsertItem(new Item(codigoItem, "Sprinklers"));
        FuncoesProjetos fprojetos = new FuncoesProjetos(tipo, host, porta, banco, usuario, senha);
        FuncoesItemsProj fitems = new FuncoesItemsProj(tipo, host, porta, banco, usuario, senha);
        naTela(() -> {
            janela = new Principal();
            janela.setVisible(true);
        });

        clica("btnNovo");
        int codigo = Integer.valueOf(fprojetos.getLastId());
        assertEquals("Código: " + codigo, texto("lblCodigo"));
        assertEquals("Situação: P", texto("lblSituacao"));

        JTextField descricao = campo(janela, "tfDescricao"), loja = campo(janela, "tfLojaProjeto"), rrt = campo(janela, "tfRrt");
        naTela(() -> {
            descricao.setText("Vistoria anual");
            loja.setText("Loja 3");
            rrt.setText("RRT 99");
        });
        clica("btnSalvar");
        Projeto salvo = fprojetos.buscarProjeto(codigo);
        assertEquals("Vistoria anual", salvo.getDescricao());
        assertEquals("Loja 3", salvo.getLojaProjeto());
        assertEquals("RRT 99", salvo.getRrt());

        SwingUtilities.invokeLater(((JButton) campo(janela, "btnAdicionarItens"))::doClick);
        DialogAdicionarItemsProjeto dialogo = espera(DialogAdicionarItemsProjeto.class);
        JTable vinculacao = campo(dialogo, "tabelaVinculacaoItems");
        // Ticks column 0 on the row whose column 1 holds the new item's code.
        naTela(() -> vinculacao.setValueAt(true, linhaCom(vinculacao, 1, codigoItem), 0));
        SwingUtilities.invokeLater(((JButton) campo(dialogo, "btnSalvarVinculacao"))::doClick);
        assertEquals("Items adicionados com sucesso!!", respondeMensagem());
        // An empty task flushes the event queue, so the reload after the dialog has run before the
        // table is checked.
        naTela(() -> { });

        JTable tabela = campo(janela, "tabelaItems");
        assertEquals(1, tabela.getRowCount());
        assertEquals("NL", tabela.getValueAt(0, 2));
        // setValueAt alone changes only the table model. Painting runs the renderer, which copies
        // "LB" into the shared item list that Salvar writes.
        naTela(() -> {
            tabela.setValueAt("LB", 0, 2);
            tabela.paintImmediately(tabela.getVisibleRect());
        });
        clica("btnSalvar");
        assertEquals("LB", ((ItemProjeto) fitems.PesquisaPorID(String.valueOf(codigo)).get(0)).getLiberado());

        clica("btnFinalizar");
        assertEquals("Situação: C", texto("lblSituacao"));
        assertEquals("C", fprojetos.buscarProjeto(codigo).getSituacao());

        // Switches to a fresh project first, so the later assertions prove the search dialog
        // loaded the finished project.
        clica("btnNovo");
        SwingUtilities.invokeLater(((JButton) campo(janela, "btnConcluidos"))::doClick);
        DialogBuscaProjetos busca = espera(DialogBuscaProjetos.class);
        JTable projetos = campo(busca, "tabelaBuscaProjetos");
        naTela(() -> Telas.clica(projetos, linhaCom(projetos, 0, codigo), 0));
        naTela(() -> { });
        assertEquals("Código: " + codigo, texto("lblCodigo"));
        assertEquals("Vistoria anual", texto("tfDescricao"));
        assertEquals("LB", tabela.getValueAt(0, 2));

        // Selects row 0 so btnRemoverItem has a valid index.
        naTela(() -> tabela.setRowSelectionInterval(0, 0));
        clica("btnRemoverItem");
        assertEquals(0, tabela.getRowCount());
        assertTrue(fitems.PesquisaPorID(String.valueOf(codigo)).isEmpty());

        clica("btnExcluir");
        assertNull(fprojetos.buscarProjeto(codigo));
        assertEquals("Código: -1", texto("lblCodigo"));
    }

    /**
     * Compares as strings so an int code matches a cell holding an Integer or a String. A missing
     * value fails the test with an AssertionError.
     */
    static int linhaCom(JTable tabela, int coluna, Object valor) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (String.valueOf(valor).equals(String.valueOf(tabela.getValueAt(i, coluna)))) {
                return i;
            }
        }
        throw new AssertionError(valor + " fora da tabela");
    }
}
