/*
 * Reads company settings from the CFGSIGMA table: the company name and a logo image. buscaImagem
 * reads a flag from CFGSIGMA and hands off to one of two private loaders, one decoding a blob from
 * the IMAGENS table and one reading an image file whose path is stored in CFGSIGMA. All methods
 * reuse the inherited pstm field and return "" or null on failure instead of throwing.
 */
package dormevik.bancodados;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class FuncoesExtras extends FuncoesTabelas{

    public FuncoesExtras(String database, String adress, String dbport, String path, String user, String password) throws SQLException {
        super(database,adress, dbport,path, user, password);
    }
 
    /**
     * Returns EMPRESA from the first CFGSIGMA row; "" when the table is empty or an SQL error
     * occurs, and null if that column holds SQL NULL.
     */
    public String buscaNomeEmpresa()
    {
        String query;
        query = "select EMPRESA from CFGSIGMA";
        try {

            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();
           
            if(rs.next())
            {
                return rs.getString(1);
            }
           
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
            
        }
        
        return "";
    }
    /**
     * Walks CFGSIGMA rows until one has a usable GRAVA_IMAGEM_BANCO flag; rows with a null flag,
     * or one containing neither "S" nor "N", are skipped, and null is returned if no row decides.
     */
    public Image buscaImagem()
    {
        String query;
        query = "select GRAVA_IMAGEM_BANCO from CFGSIGMA";
        try {

            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();

            
             while (rs.next()) {
                 
                String resultado =  rs.getString(1);
                if(resultado == null)
                {
                    continue;
                }
                // "S" is checked first, so a value containing both letters loads from the
                // database.
                if(resultado.contains("S"))
                {
                   return imagemBancoDados();
                }else if (resultado.contains("N")){
                    return imageLocal();
                }
             
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return null;
       
    }

    /**
     * Loads the logo from the file path in LOGOTIPO of the first row; a null path gives null, and
     * ImageIO.read also returns null when no reader understands the file.
     */
    private Image imageLocal() 
    {
        String query;
        query = "select LOGOTIPO FROM CFGSIGMA";
        
        try {
            
            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();
            
            if(rs.next()){
                String caminho = rs.getString(1);
                if(caminho == null)
                {
                    return null;
                }
                File file = new File(caminho);

                return ImageIO.read(file);
             
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesExtras.class.getName()).log(Level.SEVERE, null, ex);
            
        } catch (IOException ex) {
             Logger.getLogger(FuncoesExtras.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
        
    }

    /**
     * Decodes the LOGO_RELATORIO blob of the first IMAGENS row into an image; no row, an SQL error
     * or a read error all give null.
     */
    private Image imagemBancoDados() 
    {
        String query;
        query = "SELECT LOGO_RELATORIO FROM IMAGENS";
        try {

            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();
            
            if(rs.next()){
           
                Blob imageBlob = rs.getBlob(1);
                InputStream binaryStream = imageBlob.getBinaryStream();
                
                return ImageIO.read(binaryStream);
               
             
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesExtras.class.getName()).log(Level.SEVERE, null, ex);
            
        } catch (IOException ex) {
             Logger.getLogger(FuncoesExtras.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
