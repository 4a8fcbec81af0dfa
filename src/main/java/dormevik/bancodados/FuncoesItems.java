/*
 * Maintains the standard item catalogue in PROJETO_ITENS_PADRAO: listing, lookup by code, insert,
 * upsert and delete, each over the inherited con and the shared pstm field. Items are mapped from
 * the first two columns of select *, so the table's column order matters. Lookups and deletes log
 * SQL errors and return empty or false; insert and update throw SQLException to the caller.
 * FuncoesItemsProj overrides most methods for the per-project table.
 */
package dormevik.bancodados;

import dormevik.objetos.Item;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FuncoesItems extends FuncoesTabelas {

    /**
     * A static field, so code written in this class always uses this table name even when run on a
     * FuncoesItemsProj, whose own DBNAME only hides it.
     */
    public static final String  DBNAME = "PROJETO_ITENS_PADRAO";

    public FuncoesItems(String database, String adress, String dbport, String path, String user, String password) throws SQLException {
        super(database,adress, dbport,path, user, password);
    }
    
    /**
     * Returns all standard items ordered by code, building each Item from column 1 and column 2;
     * an SQL error is logged and the rows read so far are returned.
     */
    public ArrayList<Item> buscarItems()
    {
        ArrayList <Item> data = new ArrayList<>();
        String query;
        query = "select * from ".concat(DBNAME).concat(" order by ITEM_CODIGO asc");
        
        try {

            pstm = con.prepareStatement(query);
             ResultSet rs = pstm.executeQuery();
             
             while (rs.next()) {     
                data.add(new Item(rs.getString(1),rs.getString(2)));
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return data;
        
    }
    /**
     * Returns the items whose ITEM_CODIGO equals ID, bound as a parameter; the list is empty when
     * nothing matches.
     */
    public ArrayList<Item> PesquisaPorID(String ID)
    {
        ArrayList <Item> data = new ArrayList<>();
        String query;
        query = "select * from ".concat(DBNAME).concat(" where ITEM_CODIGO = ?");
        
        try {

            pstm = con.prepareStatement(query);
            pstm.setString(1, ID);
             ResultSet rs = pstm.executeQuery();

             while (rs.next()) {     
                data.add(new Item(rs.getString(1),rs.getString(2)));
            }

        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return data;
        
    }
    /**
     * Writes the code from getIdItemS and the description; always returns true, since a failure
     * throws instead.
     */
    public boolean InsertItem(Item item) throws SQLException {
        
        System.out.println();
        System.out.println("Valores: ");
        System.out.println(item.getIdItem());
        System.out.println(item.getDescricao());
        String stm = "insert into ".concat(DBNAME).concat("(ITEM_CODIGO, ITEM_DESCR) values (?,?)");
        pstm =  con.prepareStatement(stm);
        
        pstm.setString(1,item.getIdItemS());
        pstm.setString(2,item.getDescricao());
        pstm.executeUpdate();   
        return true;
    }
    /**
     * Upsert on ITEM_CODIGO: returns 0 after updating the description of an existing row, or 1
     * when no row matched and InsertItem added it. InsertItem is called virtually, so a subclass
     * override would run here.
     */
    public int AtualizaItem(Item item) throws SQLException {

        System.out.println();
        System.out.println("Valores: ");
        System.out.println(item.getIdItem());
        System.out.println(item.getDescricao());
        String stm = " UPDATE "+DBNAME+" SET ITEM_DESCR = ? where ITEM_CODIGO = ?";
        pstm = con.prepareStatement(stm); 
       
        pstm.setString(1,item.getDescricao());  
        pstm.setString(2,item.getIdItemS());
    
        int n = pstm.executeUpdate();

        if(n==0)//nao achou, entrao dar insert
        {
             InsertItem(item);
              return 1;
        }
       
        return 0; 
    }
    /**
     * Deletes by ITEM_CODIGO and returns true whether or not a row matched; false only after a
     * logged SQLException.
     */
    public boolean DeletaItem(Item item)
    {
        
        System.out.println();
        System.out.println("Valores: ");
        System.out.println(item.getIdItem());
        System.out.println(item.getDescricao());
          
        try {
            
            String stm = " DELETE from "+DBNAME +" where ITEM_CODIGO = ?";
            pstm = con.prepareStatement(stm);
            pstm.setString(1, item.getIdItemS());
            pstm.executeUpdate();
            
            return true; 
            
            
        } catch (SQLException ex) {
            Logger.getLogger(Connect.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return false;
    }
    
}
