/*
 * Unit checks of small helpers that need no database: SQL concatenation rewriting, the reversible
 * password transform, date formatting and time fixing, MD5 hex output, release-code labels, item
 * equality and the three table renderers. Each test builds its own inputs, so they run in any
 * order.
 */
package dormevik;

import dormevik.bancodados.FuncoesTabelas;
import dormevik.bean.BeanItemProjeto;
import dormevik.login.ConFuncoes;
import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;
import dormevik.objetos.Utils;
import dormevik.tablerender.ComboBoxCellRender;
import dormevik.tablerender.TableRenderComboBox;
import dormevik.tablerender.TableRenderImageIcon;

import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import static org.junit.Assert.*;
import org.junit.Test;

public class HelpersTest {

    @Test
    public void ajustaCommandTextPorTipo() {
        // Rewriting depends on the database type. SQLSERVER turns || into +, FIREBIRD and ORACLE
        // turn + into ||, and an unknown type such as "mysql" or the lower-case "sqlserver" is
        // left unchanged, so the type match is case-sensitive.
        assertEquals("a + b + c", ConFuncoes.AjustaCommandText("a || b || c", "SQLSERVER"));
        assertEquals("a || b", ConFuncoes.AjustaCommandText("a + b", "FIREBIRD"));
        assertEquals("a || b", ConFuncoes.AjustaCommandText("a + b", "ORACLE"));
        assertEquals("a + b", ConFuncoes.AjustaCommandText("a + b", "mysql"));
        assertEquals("a || b", ConFuncoes.AjustaCommandText("a || b", "sqlserver"));
    }

    @Test
    public void criptografiaNosDoisSentidos() {
        // "C" and "D" must invert each other; an unknown mode or a null text gives null.
        assertEquals("c2VuaGE=", ConFuncoes.Criptografia("C", "senha"));
        assertEquals("senha", ConFuncoes.Criptografia("D", "c2VuaGE="));
        assertNull(ConFuncoes.Criptografia("X", "senha"));
        assertNull(ConFuncoes.Criptografia("C", null));
    }

    @Test
    public void formatosDeData() {
        Date d = new Date(1700000000000L);
        String data = DateFormat.getDateInstance(DateFormat.SHORT).format(d);
        String hora = DateFormat.getTimeInstance(DateFormat.SHORT).format(d);
        // Expected strings come from the same default-locale formats, so the test holds in any
        // locale; a null date formats as an empty string.
        assertEquals(data + " " + hora, Utils.formatoDataHora(d));
        assertEquals("", Utils.formatoDataHora(null));
        assertEquals(data, Utils.formatoData(d));
        assertEquals(hora, Utils.formatoHora(d));
    }

    @Test
    public void fixaTempoTrocaHoraEMinuto() {
        Calendar tarde = Calendar.getInstance();
        tarde.set(2026, Calendar.MARCH, 4, 15, 20, 33);
        Calendar c = Calendar.getInstance();

        // The hour and minute come from the two strings, while the seconds and the day of the
        // source time are kept.
        c.setTimeInMillis(Utils.fixaTempo(new Timestamp(tarde.getTimeInMillis()), new String[]{"9", "45"}));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, c.get(Calendar.MINUTE));
        assertEquals(33, c.get(Calendar.SECOND));
        assertEquals(4, c.get(Calendar.DAY_OF_MONTH));

        // Moving 15:20 to 17:05 keeps day 4: only the hour and minute fields change, with no
        // rollover.
        c.setTimeInMillis(Utils.fixaTempo(new Timestamp(tarde.getTimeInMillis()), new String[]{"17", "5"}));
        assertEquals(17, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(4, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void toMD5DeTextoConhecido() throws Exception {
        // Known digests for "abc" and the empty string, checking lowercase hex with leading zeros
        // kept, 32 characters each.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FuncoesTabelas.toMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", FuncoesTabelas.toMD5(""));
    }

    @Test
    public void beanTraduzLiberado() {
        BeanItemProjeto bean = new BeanItemProjeto();
        bean.setLiberado("NL");
        assertEquals("Não liberado", bean.getLiberado());
        bean.setLiberado("LB");
        assertEquals("Liberado", bean.getLiberado());
        bean.setLiberado("LR");
        assertEquals("Liberado com Ressalvas", bean.getLiberado());
    }

    @Test
    public void igualdadeDeItemPeloCodigo() {
        // Equality uses only the code: a plain Item and an ItemProjeto with code "12" are equal
        // despite different descriptions, and equal hash codes must follow.
        assertEquals(new Item("12", "a"), new ItemProjeto(3, "12", "b", "NL"));
        // Checked in both directions so that "12" versus "2" cannot pass through a prefix or
        // length comparison.
        assertNotEquals(new Item("12", "a"), new Item("2", "a"));
        assertNotEquals(new Item("2", "a"), new Item("12", "a"));
        assertNotEquals(new Item("12", "a"), "12");
        assertEquals(new Item("12", "a").hashCode(), new ItemProjeto(3, "12", "b", "NL").hashCode());
    }

    @Test
    public void renderizadoresDaTabela() {
        JTable tabela = new JTable(2, 3);
        ArrayList<Item> items = new ArrayList<>();
        items.add(new ItemProjeto(1, "A", "a", "NL"));
        items.add(new ItemProjeto(1, "B", "b", "NL"));
        ComboBoxCellRender combo = new ComboBoxCellRender(new String[]{"NL", "LB", "LR"}, items);
        // Rendering "LR" at row 1 returns the renderer itself, selects the value and writes it
        // into items.get(1), leaving row 0 at "NL".
        assertSame(combo, combo.getTableCellRendererComponent(tabela, "LR", false, false, 1, 2));
        assertEquals("LR", combo.getSelectedItem());
        assertEquals("LR", ((ItemProjeto) items.get(1)).getLiberado());
        assertEquals("NL", ((ItemProjeto) items.get(0)).getLiberado());

        JComboBox<String> cb = new JComboBox<>(new String[]{"x", "y"});
        cb.setSelectedItem("y");
        JLabel texto = (JLabel) new TableRenderComboBox().getTableCellRendererComponent(tabela, cb, false, false, 0, 0);
        assertEquals("y", texto.getText());

        ImageIcon icone = new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
        // The icon replaces the text: setValue only sets the icon, so the label text stays empty.
        JLabel imagem = (JLabel) new TableRenderImageIcon().getTableCellRendererComponent(tabela, icone, false, false, 0, 2);
        assertSame(icone, imagem.getIcon());
        assertEquals("", imagem.getText());
    }
}
