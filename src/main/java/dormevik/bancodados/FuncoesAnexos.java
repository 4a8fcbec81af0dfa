/*
 * Reads and writes project attachment rows in the PROJETO_ANEXOS table over the connection con and
 * statement pstm inherited from FuncoesTabelas. Each method prepares a fresh statement into the
 * shared pstm field, so calls on one instance must not overlap. Reads and deletes log SQL errors
 * and return an empty list or false, while insert and update let SQLException reach the caller.
 */
package dormevik.bancodados;

import dormevik.objetos.Anexo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FuncoesAnexos extends FuncoesTabelas{

     public static final String  DBNAME = "PROJETO_ANEXOS";

    public FuncoesAnexos(String database, String adress, String dbport, String path, String user, String password) throws SQLException {
        super(database,adress,dbport,path,user,password);
    }
   
    /**
     * Returns every attachment of one project, mapping columns in query order: ANEXO_COD,
     * ANEXO_CAMINHO, ANEXO_NOME, with the given project id. An SQL error is logged and whatever
     * rows were read so far are returned, an empty list if none.
     */
    public ArrayList<Anexo> buscarAnexosPorProjeto(int idProjeto)
    {
        ArrayList <Anexo> data = new ArrayList<>();
        String query;
        // idProjeto is an int, so the value joined into the text is always a plain number.
        query = "select ANEXO_COD, ANEXO_CAMINHO,ANEXO_NOME from ".concat(DBNAME) + " where PRO_CODIGO ="+idProjeto;
        
        try {

            pstm = con.prepareStatement(query);
             ResultSet rs = pstm.executeQuery();
             
             while (rs.next()) {     
                data.add(new Anexo(idProjeto,rs.getInt(1),rs.getString(2),rs.getString(3)));
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return data;
        
    }
    public boolean insertAnexo(Anexo anexo) throws SQLException {
        
        System.out.println();
        System.out.println("Valores: ");
        System.out.println(anexo.getIdAnexo());
        System.out.println(anexo.getNomeArquivo());
        System.out.println(anexo.getCaminhoArquivo());
        // ANEXO_COD is left out of the column list, so the anexo's own idAnexo is not written.
        String stm = "insert into ".concat(DBNAME).concat("(PRO_CODIGO,ANEXO_CAMINHO,ANEXO_NOME) values (?,?,?)");
        pstm =  con.prepareStatement(stm);
        
        pstm.setInt(1,anexo.getIdProjeto());
        pstm.setString(2,anexo.getCaminhoArquivo());
        pstm.setString(3,anexo.getNomeArquivo());
        pstm.executeUpdate();   
        return true;
    }
    /**
     * Works as an upsert keyed on ANEXO_COD: returns 0 when an existing row was updated and 1 when
     * no row matched and a new one was inserted. For example idAnexo 7 with no such row gives an
     * update count of 0, then insertAnexo runs and 1 is returned.
     */
    public int atualizaAnexo(Anexo anexo) throws SQLException {

        System.out.println();
        System.out.println("Valores: ");
        System.out.println(anexo.getIdAnexo());
        System.out.println(anexo.getNomeArquivo());
        System.out.println(anexo.getCaminhoArquivo());
        String stm = " UPDATE "+DBNAME+" SET PRO_CODIGO = ?, ANEXO_CAMINHO = ?, ANEXO_NOME = ?  where ANEXO_COD = ?";
        pstm = con.prepareStatement(stm); 
       
        pstm.setInt(1,anexo.getIdProjeto());  
        pstm.setString(2,anexo.getCaminhoArquivo());
        pstm.setString(3,anexo.getNomeArquivo());
        pstm.setInt(4,anexo.getIdAnexo());  

        int n = pstm.executeUpdate();

        if(n==0)//nao achou, entrao dar insert
        {
             insertAnexo(anexo);
              return 1;
        }
       
        return 0; 
    }
    /**
     * Deletes by ANEXO_COD and returns true even when no row matched; false only when an
     * SQLException is caught and logged.
     */
    public boolean deletaAnexo(Anexo anexo)
    {
        
        System.out.println();
        System.out.println("Valores: ");
        System.out.println(anexo.getIdAnexo());
        System.out.println(anexo.getNomeArquivo());
        System.out.println(anexo.getCaminhoArquivo());
          
        try {
            
            String stm = " DELETE from "+ DBNAME +" where ANEXO_COD = ?";
            pstm = con.prepareStatement(stm);
            pstm.setInt(1, anexo.getIdAnexo());  
            pstm.executeUpdate();
            
            return true; 
            
            
        } catch (SQLException ex) {
            Logger.getLogger(Connect.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return false;
    }
  
    
    
}
