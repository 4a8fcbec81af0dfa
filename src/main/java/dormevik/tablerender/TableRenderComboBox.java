/*
 * Renders a cell as plain text, showing a JComboBox value as its selected item.
 */
package dormevik.tablerender;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableCellRenderer;

public class TableRenderComboBox extends DefaultTableCellRenderer{
  @Override
        protected void setValue(Object value){
            if(value instanceof JComboBox){
                JComboBox cb=(JComboBox)value;
                // Show the combo's selected item as the cell text
                super.setValue(cb.getSelectedItem());
            } else {
                // Any other value, null included, goes to the default text handling unchanged.
                super.setValue(value);
            }
           
          
        }
}
