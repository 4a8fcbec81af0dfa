/*
 * Reads and writes rows of the PROJETO table over the connection opened by FuncoesTabelas,
 * building a Projeto from each result row. Each method prepares its SQL into the inherited pstm
 * field and runs it, so calls on one instance must not overlap. Situation filters map PENDENTE to
 * 'P' and CONCLUIDO to 'C'. The read and delete methods, insertNewProject and getLastId catch
 * SQLException, log it and return null, an empty or partial list, "0" or nothing. updateProjeto
 * and finalizarProjeto let SQLException reach the caller.
 */
package dormevik.bancodados;

import dormevik.objetos.Projeto;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FuncoesProjetos extends FuncoesTabelas {

    /**
     * Joined into every statement's SQL except getLastId, which names the table literally.
     */
    public static final String DBNAME = "PROJETO";
    /**
     * Callers pass these codes; the queries turn them into the stored letters 'P' and 'C'.
     */
    public static final int PENDENTE = 0;
    public static final int CONCLUIDO = 1;

    public FuncoesProjetos(String sgbd, String enderecoBanco,
            String portaSgbd, String nomeDatabase, String usuario,
            String senha) throws SQLException {
        super(sgbd, enderecoBanco, portaSgbd, nomeDatabase, usuario, senha);
    }

    public Projeto buscarProjeto(int idProjeto) {
        // The integer is joined straight into the SQL; only the first matching row is read, and
        // null comes back both when no row matches and when the query fails.
        String query = "select * from ".concat(DBNAME) + " where PRO_CODIGO = " + idProjeto;
        try {
            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();

            if (rs.next()) {
                return new Projeto(rs);
            }

        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    public ArrayList<Projeto> buscarProjetos() {
        ArrayList<Projeto> data = new ArrayList<>();
        // Without an order by clause, rows come back in whatever order the database returns them.
        String query = "select * from ".concat(DBNAME);
        try {
            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();

            while (rs.next()) {
                data.add(new Projeto(rs));
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }

        return data;
    }

    public ArrayList<Projeto> buscarProjetoPorSituacao(int situacao) {
        ArrayList<Projeto> data = new ArrayList<>();
        String query;
        // Only the two constants are accepted; any other value throws IllegalArgumentException
        // before a statement is prepared, and results are ordered by code ascending.
        switch (situacao) {
            case PENDENTE:
                query = "select * from ".concat(DBNAME) + " where PRO_SITUA like 'P' order by PRO_CODIGO asc ";
                break;
            case CONCLUIDO:
                query = "select * from ".concat(DBNAME) + " where PRO_SITUA like 'C' order by PRO_CODIGO asc";
                break;
            default:
                throw new IllegalArgumentException("Situação deve ser pendente ou concluida!");
        }
        try {
            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();

            while (rs.next()) {
                data.add(new Projeto(rs));
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }

        return data;
    }

    public ArrayList<Projeto> buscarProjetoPorID(int id, int situacao) {
        ArrayList<Projeto> data = new ArrayList<>();

        // The code is matched as a text pattern, so id 3 becomes '%3%' and matches codes 3, 13 and
        // 30 alike; any situacao other than PENDENTE selects 'C', whereas buscarProjetoPorSituacao
        // throws for unknown values.
        String query = "select * from ".concat(DBNAME) + " where PRO_CODIGO like '%" + id + "%' and PRO_SITUA like '" + (situacao == PENDENTE ? "P" : "C") + "'"
                + " order by PRO_CODIGO asc";
        try {
            pstm = con.prepareStatement(query);
            ResultSet rs = pstm.executeQuery();

            while (rs.next()) {
                data.add(new Projeto(rs));
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }

        return data;
    }

    public ArrayList<Projeto> buscarProjetoPorDescricao(String descricao, int situacao) {
        ArrayList<Projeto> data = new ArrayList<>();

        String query = "select * from ".concat(DBNAME) + " where PRO_DESCRI like ? and PRO_SITUA like ? order by PRO_CODIGO asc";
        try {
            pstm = con.prepareStatement(query);
            // Wrapped in % for a substring match; a null descricao is joined by Java as the text
            // "null", giving the pattern "%null%".
            pstm.setString(1, "%" + descricao + "%");
            pstm.setString(2, situacao == PENDENTE ? "P" : "C");
            ResultSet rs = pstm.executeQuery();

            while (rs.next()) {
                data.add(new Projeto(rs));
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesItems.class.getName()).log(Level.SEVERE, null, ex);
        }

        return data;
    }

    public void insertNewProject() {

        try {
            // Creates a placeholder row: three empty texts, request date and deadline both set to
            // now, no conclusion date and situation 'P'. The code column is not set here, so its
            // value comes from the database.
            String query = "insert into ".concat(DBNAME).concat("(PRO_DESCRI,PRO_LUC,PRO_RRT,PRO_SOLICIT,PRO_PRAZO,PRO_CONCLU,PRO_SITUA) values (?,?,?,?,"
                    + "?,?,?)");
            pstm = con.prepareStatement(query);

            pstm.setString(1, "");
            pstm.setString(2, "");
            pstm.setString(3, "");
            pstm.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
            pstm.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
            pstm.setTimestamp(6, null);
            pstm.setString(7, "P");

            pstm.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesProjetos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Overwrites every column from the Projeto getters, matched on getCodigo; the printed number
     * is the count of rows changed, 0 when no row has that code.
     */
    public void updateProjeto(Projeto projeto) throws SQLException {
        String query = "update ".concat(DBNAME).concat(" set PRO_DESCRI=?,PRO_LUC=?,PRO_RRT=?,PRO_SOLICIT=?,"
                + "PRO_PRAZO=?,PRO_CONCLU=?,PRO_SITUA=? where PRO_CODIGO = ?");
        pstm = con.prepareStatement(query);
        pstm.setString(1, projeto.getDescricao());
        pstm.setString(2, projeto.getLojaProjeto());
        pstm.setString(3, projeto.getRrt());
        pstm.setTimestamp(4, projeto.getDataSolicitacao());
        pstm.setTimestamp(5, projeto.getPrazo());
        pstm.setTimestamp(6, projeto.getDataConclusao());
        pstm.setString(7, projeto.getSituacao());
        pstm.setInt(8, projeto.getCodigo());

        System.out.println(pstm.executeUpdate());
    }

    /**
     * Same statement as updateProjeto, except the conclusion date is forced to the current time
     * and the situation to 'C', whatever the Projeto holds for those two fields.
     */
    public void finalizarProjeto(Projeto projeto) throws SQLException {
        String query = "update ".concat(DBNAME).concat(" set PRO_DESCRI=?,PRO_LUC=?,PRO_RRT=?,PRO_SOLICIT=?,"
                + "PRO_PRAZO=?,PRO_CONCLU=?,PRO_SITUA=? where PRO_CODIGO = ?");
        pstm = con.prepareStatement(query);
        pstm.setString(1, projeto.getDescricao());
        pstm.setString(2, projeto.getLojaProjeto());
        pstm.setString(3, projeto.getRrt());
        pstm.setTimestamp(4, projeto.getDataSolicitacao());
        pstm.setTimestamp(5, projeto.getPrazo());
        Timestamp time = new Timestamp(System.currentTimeMillis());
        pstm.setTimestamp(6, time);
        pstm.setString(7, "C");
        pstm.setInt(8, projeto.getCodigo());

        System.out.println(pstm.executeUpdate());
    }

    public String getLastId() {
        try {
            // MAX over an empty table yields SQL NULL, which getInt reads as 0, so an empty table
            // also gives "0".
            String query = "select MAX(pro_codigo) from PROJETO";
            pstm = con.prepareStatement(query);

            ResultSet rs = pstm.executeQuery();
            if (rs.next()) {
                return String.valueOf(rs.getInt(1));
            }
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesProjetos.class.getName()).log(Level.SEVERE, null, ex);
        }

        return "0";
    }

    /**
     * Deletes by the object's getCodigo; matches the int overload below, including logging instead
     * of throwing on failure.
     */
    public void deleteProjeto(Projeto projeto) {
        try {
            String query = "DELETE from ".concat(DBNAME) + " where PRO_CODIGO = " + projeto.getCodigo();
            pstm = con.prepareStatement(query);

            pstm.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesProjetos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void deleteProjeto(int idProjeto) {
        try {
            String query = "DELETE from ".concat(DBNAME) + " where PRO_CODIGO = " + idProjeto;
            pstm = con.prepareStatement(query);

            pstm.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(FuncoesProjetos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
