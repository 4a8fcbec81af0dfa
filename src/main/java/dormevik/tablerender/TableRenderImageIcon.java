package dormevik.tablerender;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

public class TableRenderImageIcon extends DefaultTableCellRenderer{
  @Override
        protected void setValue(Object value){
            if(value instanceof ImageIcon){
                // Show the icon in place of the cell text
                setIcon((ImageIcon)value);
            }
        }
}
