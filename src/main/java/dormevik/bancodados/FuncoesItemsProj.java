/*
 * Handles the items attached to one project in PROJETO_ITENS, keyed by project code and item code
 * together. It overrides the lookup, insert, upsert and delete of FuncoesItems, and those
 * overrides expect ItemProjeto values, so passing a plain Item throws ClassCastException.
 * buscaListaAdd joins both tables: it takes the standard catalogue through the inherited
 * buscarItems and removes the items the project already has, leaving those still available to add.
 */
package dormevik.bancodados;

import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FuncoesItemsProj extends FuncoesItems {
    
     /**
      * Hides FuncoesItems.DBNAME only for code written in this class; inherited buscarItems still
      * reads PROJETO_ITENS_PADRAO.
      */
     public static final String  DBNAME = "PROJETO_ITENS";

    public FuncoesItemsProj( String database, String adress, String dbport, String path, String user, String password) throws SQLException {
         super(database,adress, dbport, path, user, password);
    }
   
    /**
     * Looks up by PRO_CODIGO, not item code, and builds each ItemProjeto from columns 2 to 4 plus
     * ID parsed as an integer for every row; a non-numeric ID that matches rows throws
     * NumberFormatException, which is not caught here.
     */
    @Override
     public ArrayList<Item> PesquisaPorID(String ID)
    {
        ArrayList <Item> data = new ArrayList<>();
        String query;
        query = "select * from ".concat(DBNAME).concat(" where PRO_CODIGO = ? order by PRO_CODIGO asc") ;
        
        try {

            pstm = con.prepareStatement(query);
            pstm.setString(1, ID);
             ResultSet rs = pstm.executeQuery();

             while (rs.next()) {     
                data.add(new ItemProjeto(Integer.valueOf(ID),rs.getString(2),rs.getString(3),rs.getString(4)));
            }

        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItemsProj.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return data;
    }

    @Override
    public boolean InsertItem(Item item) throws SQLException {
        
        ItemProjeto itemproj = (ItemProjeto)item;
        System.out.println();
        System.out.println("Valores: ");
        System.out.println(itemproj.getIdProjeto());
        System.out.println(itemproj.getIdItem());
        System.out.println(itemproj.getDescricao());
        System.out.println(itemproj.getLiberado());
        
        String stm = "insert into ".concat(DBNAME).concat("(PRO_CODIGO,ITEM_CODIGO, ITEM_DESCR,ITEM_LIBERADO) values (?,?,?,?)");
        pstm =  con.prepareStatement(stm);
        
        // The project code goes first, followed by item code, description and the liberado flag,
        // all as strings except the int project id.
        pstm.setInt(1,itemproj.getIdProjeto());
        pstm.setString(2,itemproj.getIdItem());
        pstm.setString(3,itemproj.getDescricao());
        pstm.setString(4,itemproj.getLiberado());

        pstm.executeUpdate();   
        return true;
    }

    /**
     * Upsert on the pair ITEM_CODIGO and PRO_CODIGO: returns 0 when description and liberado were
     * updated on an existing row, 1 when none matched and InsertItem added it.
     */
    @Override
    public int AtualizaItem(Item item) throws SQLException {
        
        ItemProjeto itemproj = (ItemProjeto)item;
        System.out.println();
        System.out.println("Valores: ");
        System.out.println(itemproj.getIdProjeto());
        System.out.println(itemproj.getIdItem());
        System.out.println(itemproj.getDescricao());
        System.out.println(itemproj.getLiberado());
        String stm = " UPDATE "+DBNAME+" SET ITEM_DESCR = ?, ITEM_LIBERADO = ? where"
                + " ITEM_CODIGO = ? and PRO_CODIGO = ?";
        pstm = con.prepareStatement(stm); 
       
        pstm.setString(1,itemproj.getDescricao());  
        pstm.setString(2,itemproj.getLiberado());
        pstm.setString(3,itemproj.getIdItem());
        pstm.setInt(4,itemproj.getIdProjeto());
       
        int n = pstm.executeUpdate();

        if(n==0)//nao achou, entrao dar insert
        {
             InsertItem(itemproj);
              return 1;
        }
       
        return 0; 
    }

     /**
      * Deletes only the row matching both item code and project code, so the same item in other
      * projects stays; returns true even when no row matched.
      */
     @Override
    public boolean DeletaItem(Item item)
    {
        ItemProjeto itemproj = (ItemProjeto)item;
        System.out.println();
        System.out.println("Valores: ");
        System.out.println(itemproj.getIdProjeto());
        System.out.println(itemproj.getIdItem());
        System.out.println(itemproj.getDescricao());
        System.out.println(itemproj.getLiberado());
          
        try {
            
            String stm = " DELETE from "+ DBNAME +" where ITEM_CODIGO = ? and PRO_CODIGO = ?";
            pstm = con.prepareStatement(stm);
            pstm.setString(1, itemproj.getIdItemS());
            pstm.setInt(2, itemproj.getIdProjeto());  
            pstm.executeUpdate();
            
            return true; 
            
            
        } catch (SQLException ex) {
            Logger.getLogger(Connect.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return false;
    }

    /**
     * Returns the standard items not yet in the given project. Example: catalogue A, B, C and
     * project items B give A and C.
     */
    public ArrayList<Item> buscaListaAdd(String idProjeto) {
        // buscarItems is not overridden, so this reads the standard table even though the call
        // runs on a FuncoesItemsProj.
        ArrayList <Item> allItems = super.buscarItems();
        // Resolves to the override above, so this searches PROJETO_ITENS by project code.
        ArrayList<Item> projitems =  PesquisaPorID(idProjeto);
        
        System.out.println("projItems: ");
        for (Item projItem : projitems) {
           for (Item allitem: allItems) {
                // Matching relies on Item.equals between a catalogue Item and an ItemProjeto.
                if(allitem.equals(projItem))
                {
                    allItems.remove(allitem);
                    // The break ends the inner for-each right after remove, which is needed
                    // because continuing to iterate a list changed in the loop throws
                    // ConcurrentModificationException; it also means one project item removes at
                    // most one catalogue entry.
                    break;
                }
            }
        }   
        
        projitems.clear();
        
        return allItems;
    }

    
    
}
