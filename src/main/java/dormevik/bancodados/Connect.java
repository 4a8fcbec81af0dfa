/*
 * Opens a JDBC connection to one of four database kinds chosen by name, building each driver's URL
 * from a host, a port and a path or database name. getConnection is the only public entry and
 * hands the work to one private helper per kind. Each helper catches its SQL errors itself,
 * reports them on the console, in a log or in a dialog, and returns null instead of throwing, so
 * every caller must check the result for null.
 */
package dormevik.bancodados;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import oracle.jdbc.pool.OracleDataSource;

public class Connect {

    /**
     * Picks the helper by the lower-cased database name, so "Oracle" and "ORACLE" both work; a
     * null name throws NullPointerException on the toLowerCase call.
     */
    public Connection getConnection(String database, String adress,String dbport, String path, String user, String password){
        
        Connection con = null;
        
         switch (database.toLowerCase()) {
            case "firebird":
                con = conFirebird(adress, dbport, path, user, password); break;
            case "sqlserver":
                con = conSqlServer(adress, dbport, path, user, password); break;
            case "oracle":
                con = conOracle(adress, dbport, path, user, password); break;
            case "mysql":
                con = conMysql(adress, dbport, path, user, password); break;
            // Any name outside the four cases leaves con null, which the caller gets back the same
            // way as a failed connection.
            default: break;
        } 
      return con;      
    }
    /**
     * Firebird URL has the form host/port:path, e.g. adress "srv", dbport "3050", path
     * "C:/db/x.fdb" gives "jdbc:firebirdsql:srv/3050:C:/db/x.fdb". Only an SQL failure shows a
     * dialog; a missing driver class or any other exception is just logged, and null is returned
     * in every failing case.
     */
    private Connection  conFirebird(String adress, String dbport, String path, String user, String password)
    {
        Connection con = null;
        String url;
        try {
            Class.forName("org.firebirdsql.jdbc.FBDriver");
            url = "jdbc:firebirdsql:" + adress + "/" + dbport + ":" + path;
            con = java.sql.DriverManager.getConnection(url, user, password);
            
        }
        catch(java.sql.SQLException e)
        {
            System.out.println("Não foi possível conectar ao banco: " + e.getMessage());
            JOptionPane.showMessageDialog(null, "Erro ao conectar ao banco!", "Erro!", JOptionPane.ERROR_MESSAGE);
            return con;
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Connect.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(Connect.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return con;

    }   
    private Connection  conSqlServer(String adress, String dbport, String path, String user, String password)
    {
        Connection con = null;
        String url;
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            url = "jdbc:sqlserver://"+ adress+":"+ dbport +";databaseName="+ path;
            con = DriverManager.getConnection(url, user, password);
      
       
        } catch (ClassNotFoundException e) {
            System.err.print("ClassNotFoundException: ");
            System.err.println(e.getMessage());
        }  catch (SQLException ex) {
             System.err.println("SQLException: " + ex.getMessage());
        }
        return con; 
    }  
    /**
     * Ignores adress and dbport: the server is found through the TNS entry named by path, resolved
     * with the thin driver.
     */
    private Connection  conOracle(String adress, String dbport, String path, String user, String password)
    {
        Connection con = null;
        try {
            OracleDataSource ods = new OracleDataSource();

            ods.setTNSEntryName(path);
            String value = System.getenv("TNS_ADMIN");
            
            // Without the TNS_ADMIN environment variable the entry cannot be resolved, so the user
            // is told and null is returned before any connection attempt.
            if(value == null)
            {
                JOptionPane.showMessageDialog(null, "É necessário configurar o path do TNS!","Erro",JOptionPane.ERROR_MESSAGE );
                return null;
            }
            // Sets a JVM-wide system property, so it also affects every later Oracle connection in
            // the process.
            System.setProperty("oracle.net.tns_admin",value);
            ods.setUser(user);

            ods.setPassword(password);
            ods.setDriverType("thin");
            return ods.getConnection();
        }
        catch(java.sql.SQLException e)
        {
            System.out.println("Não foi possível conectar ao banco: " + e.getMessage());
            return con;
        }
       
    } 
    /**
     * No Class.forName here; the MySQL driver must be found by DriverManager on its own, otherwise
     * the SQLException path returns null.
     */
    private Connection  conMysql(String adress, String dbport, String path, String user, String password)
    {
        Connection con = null;
        String url;
        try { 
           
            url = "jdbc:mysql://" + adress+ ":"+dbport+"/"+path;
            con = java.sql.DriverManager.getConnection(url, user, password);
            
        }
        catch(java.sql.SQLException e)
        {
            System.out.println("Não foi possível conectar ao banco: " + e.getMessage());
            return con;
        }
        
        return con;
       
    } 

  
}
