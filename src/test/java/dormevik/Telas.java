/*
 * Lets screen tests drive Swing windows from the test thread. It can read private fields by
 * reflection, run code on the event dispatch thread and wait for it, dispose every window, and
 * poll the visible windows for a component of a given type. It also answers option panes and file
 * choosers and clicks table cells. espera is the shared entry point: respondeMensagem and
 * escolheArquivo first wait for their dialog to appear, then act on it through naTela. This works
 * even when a test opened the modal dialog with invokeLater, because the modal dialog's own event
 * loop keeps running queued calls.
 */
package dormevik;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Ajudas dos testes de tela: campos das janelas, diálogos modais e cliques. */
public final class Telas {

    private Telas() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T campo(Object objeto, String nome) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = objeto.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong T fails later with ClassCastException at the caller's
        // assignment, not here.
        return (T) f.get(objeto);
    }

    public static void naTela(Runnable acao) throws Exception {
        // invokeAndWait blocks until the action and every event queued before it have run, so
        // passing an empty lambda works as a wait. It throws an Error if called from the event
        // dispatch thread itself.
        SwingUtilities.invokeAndWait(acao);
    }

    public static void fechaJanelas() throws Exception {
        naTela(() -> {
            // Getting the windows includes hidden and already closed ones, so every dialog a test
            // opened is released before the next test polls with espera.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Espera um componente do tipo dado numa janela visível. */
    public static <T extends Component> T espera(Class<T> tipo) throws Exception {
        // Polls 200 times with a 50 ms pause, about 10 seconds in all, before failing the test.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Only windows currently showing are searched, and the first match in window order
                // wins.
                T achado = w.isShowing() ? procura(w, tipo) : null;
                if (achado != null) {
                    return achado;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhum " + tipo.getSimpleName() + " na tela");
    }

    /**
     * Depth-first search that checks the component itself before its children and returns the
     * first match, or null.
     */
    private static <T extends Component> T procura(Component c, Class<T> tipo) {
        if (tipo.isInstance(c)) {
            return tipo.cast(c);
        }
        if (c instanceof Container) {
            for (Component filho : ((Container) c).getComponents()) {
                T achado = procura(filho, tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Responde à mensagem ou pergunta aberta com Sim/OK e devolve o seu texto. */
    public static String respondeMensagem() throws Exception {
        JOptionPane painel = espera(JOptionPane.class);
        // The message is read before answering, because setting the value closes the pane. A null
        // message becomes the text "null".
        String texto = String.valueOf(painel.getMessage());
        // YES_OPTION has the same value as OK_OPTION, so this answers both yes/no questions and
        // plain messages.
        naTela(() -> painel.setValue(JOptionPane.YES_OPTION));
        return texto;
    }

    /** Escolhe o arquivo no seletor aberto; null cancela. */
    public static void escolheArquivo(File arquivo) throws Exception {
        JFileChooser seletor = espera(JFileChooser.class);
        naTela(() -> {
            if (arquivo == null) {
                seletor.cancelSelection();
            } else {
                seletor.setSelectedFile(arquivo);
                seletor.approveSelection();
            }
        });
    }

    /** Seleciona a célula e clica nela, como o mouse. */
    public static void clica(JTable tabela, int linha, int coluna) {
        // Selecting first means the table's selection already points at the cell when its click
        // listeners run. Callers must run this on the event thread.
        tabela.changeSelection(linha, coluna, false, false);
        java.awt.Rectangle r = tabela.getCellRect(linha, coluna, true);
        // The synthetic single left click lands one pixel inside the cell's top-left corner, so it
        // falls within the cell's bounds.
        tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
    }
}
