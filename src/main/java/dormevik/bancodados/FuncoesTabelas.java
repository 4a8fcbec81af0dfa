/*
 * Base for the table helpers: the constructor obtains a connection from Connect and keeps it in
 * con only if it answers a validity check. Subclasses prepare statements into the shared pstm
 * field; setParameters then binds values to whichever statement pstm holds at that moment, so it
 * must follow the prepare call. getRowCount counts the rows of a scrollable result set and leaves
 * it rewound, and toMD5 turns a string into its MD5 digest in hex.
 */
package dormevik.bancodados;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public abstract class FuncoesTabelas {

    /**
     * Set once in the constructor and shared by every method; pstm is replaced by each statement a
     * subclass prepares.
     */
    protected Connection con;
    protected PreparedStatement pstm;

    public FuncoesTabelas(String sgbd, String enderecoBanco, String portaSgbd, String nomeDatabase, String usuario, String senha) throws SQLException {
        Connect connect = new Connect();
        con = connect.getConnection(sgbd, enderecoBanco, portaSgbd, nomeDatabase, usuario, senha);
        try {
            // isValid waits at most one second. The SQLException thrown here is caught just below,
            // so a null connection, an invalid one, or a failure inside isValid all end in the
            // same path: close when non-null, then throw a new exception.
            if (con == null || !con.isValid(1)) {
                throw new SQLException("Não foi possivel conectar-se");
            }
        } catch (SQLException ex) {
            if (con != null) {
                con.close();
            }
            throw new SQLException("Não foi possivel conectar-se");
        }
    }

    /**
     * columns[i][1] holds a SQL type name, and the value at index i binds to parameter i+1. The
     * loop runs over columns, so values needs at least that many entries. Type names not listed
     * leave that parameter unbound, and the text types pass null straight to setString.
     */
    protected void setParameters(String[][] columns, List<String> values) throws SQLException, ParseException {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i][1].equalsIgnoreCase("CHAR") || columns[i][1].equalsIgnoreCase("VARCHAR") || columns[i][1].equalsIgnoreCase("BLOB")) {
                pstm.setString(i + 1, values.get(i));
            } else if (columns[i][1].equalsIgnoreCase("TIMESTAMP")) {
                // Parses with dots between hour, minute and second plus milliseconds; text using
                // colons fails with ParseException, which reaches the caller.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
                if (values.get(i) != null) {
                    Timestamp timestamp = new Timestamp(sdf.parse(values.get(i)).getTime());
                    pstm.setTimestamp(i + 1, timestamp);
                } else {
                    pstm.setNull(i + 1, Types.TIMESTAMP);
                }
            } else if (columns[i][1].equalsIgnoreCase("TIME")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
                if (values.get(i) != null) {
                    Time time = new Time(sdf.parse(values.get(i)).getTime());
                    pstm.setTime(i + 1, time);
                } else {
                    pstm.setNull(i + 1, Types.TIME);
                }
            } else if (columns[i][1].equalsIgnoreCase("DATE")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
                if (values.get(i) != null) {
                    Date date = new Date(sdf.parse(values.get(i)).getTime());
                    pstm.setDate(i + 1, date);
                } else {
                    pstm.setNull(i + 1, Types.DATE);
                }
            } else if (columns[i][1].equalsIgnoreCase("FLOAT")) {
                if (values.get(i) != null) {
                    pstm.setFloat(i + 1, Float.parseFloat(values.get(i)));
                } else {
                    pstm.setNull(i + 1, Types.FLOAT);
                }
            } else if (columns[i][1].equalsIgnoreCase("DOUBLE PRECISION")) {
                if (values.get(i) != null) {
                    pstm.setDouble(i + 1, Double.parseDouble(values.get(i)));
                } else {
                    pstm.setNull(i + 1, Types.DOUBLE);
                }
            } else if (columns[i][1].equalsIgnoreCase("NUMERIC")) {
                if (values.get(i) != null) {
                    // NUMERIC and DECIMAL are bound as double, so values beyond double precision
                    // are rounded before reaching the database.
                    pstm.setDouble(i + 1, Double.parseDouble(values.get(i)));
                } else {
                    pstm.setNull(i + 1, Types.NUMERIC);
                }
            } else if (columns[i][1].equalsIgnoreCase("DECIMAL")) {
                if (values.get(i) != null) {
                    pstm.setDouble(i + 1, Double.parseDouble(values.get(i)));
                } else {
                    pstm.setNull(i + 1, Types.DECIMAL);
                }
            } else if (columns[i][1].equalsIgnoreCase("SMALLINT")) {
                if (values.get(i) != null) {
                    // SMALLINT is parsed and bound as a full int; a value outside the column range
                    // is left for the database to reject.
                    pstm.setInt(i + 1, Integer.parseInt(values.get(i)));
                } else {
                    pstm.setNull(i + 1, Types.SMALLINT);
                }
            } else if (columns[i][1].equalsIgnoreCase("INTEGER")) {
                if (values.get(i) != null) {
                    pstm.setInt(i + 1, Integer.parseInt(values.get(i)));
                } else {
                    pstm.setNull(i + 1, Types.INTEGER);
                }
            } else if (columns[i][1].equalsIgnoreCase("BIGINT")) {
                if (values.get(i) != null) {
                    pstm.setLong(i + 1, Long.parseLong(values.get(i)));
                } else {
                    pstm.setNull(i + 1, Types.BIGINT);
                }
            }

        }
    }

    /**
     * Needs a scrollable result set: last() moves to the final row, whose number is the count. The
     * finally block rewinds to before the first row so the caller can iterate from the start. Null
     * input, an empty set (getRow gives 0) or an error all give 0.
     */
    protected int getRowCount(ResultSet resultSet) {
        if (resultSet == null) {
            return 0;
        }
        try {
            resultSet.last();
            return resultSet.getRow();
        } catch (SQLException exp) {
            exp.printStackTrace();
        } finally {
            try {
                resultSet.beforeFirst();
            } catch (SQLException exp) {
                exp.printStackTrace();
            }
        }
        return 0;
    }

    public static String toMD5(String senha) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so non-ASCII input can hash differently on
        // machines with different defaults.
        byte[] bs = senha.getBytes();
        byte[] hash = md.digest(bs);
        StringBuilder hexString = new StringBuilder();

        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff turns a signed byte into 0 to 255, and values below 16 get a
            // leading zero: byte 5 gives "05", byte -1 gives "ff". Every byte yields two
            // characters, so the result is 32 lowercase hex digits.
            if ((0xff & hash[i]) < 0x10) {
                hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }

        return hexString.toString();

    }

}
