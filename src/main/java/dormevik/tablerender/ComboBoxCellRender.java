/*
 * Renders a cell as a combo box set to the cell value, and writes that value into the row's
 * project item on each render call.
 */
package dormevik.tablerender;

import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ComboBoxCellRender extends JComboBox implements TableCellRenderer{
    private ArrayList<Item> itemsproj;
    public ComboBoxCellRender(String[] items,ArrayList<Item> it){
        super(items);
        itemsproj=it;
    }
    
    /**
     * Needs a String value and an ItemProjeto at index row in itemsproj, or the casts or get
     * throw.
     */
    @Override 
    public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row, int column){
         // Select the current value
         setSelectedItem(value);
         ((ItemProjeto)itemsproj.get(row)).setLiberado((String)value);
         return this;
    }

 
}
