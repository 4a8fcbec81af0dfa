/*
 * Checks connection setup against the database configured in BancoTeste. A MySQL connection must
 * be valid and open on the configured catalog, and an unknown type name must give null instead of
 * an exception. A wrong password must reach FuncoesProjetos' constructor as an SQLException with a
 * fixed message.
 */
package dormevik.bancodados;

import dormevik.BancoTeste;

import java.sql.Connection;
import java.sql.SQLException;

import static org.junit.Assert.*;
import org.junit.Test;

public class ConnectTest extends BancoTeste {

    @Test
    public void mysqlAbreConexaoComOBanco() throws Exception {
        try (Connection con = new Connect().getConnection("MySQL", host, porta, banco, usuario, senha)) {
            // isValid waits at most one second for the server to answer.
            assertTrue(con.isValid(1));
            assertEquals(banco, con.getCatalog());
        }
    }

    @Test
    public void tipoDesconhecidoDaNulo() {
        assertNull(new Connect().getConnection("postgres", host, porta, banco, usuario, senha));
    }

    @Test
    public void senhaErradaDaSQLExceptionDoConstrutor() {
        SQLException ex = assertThrows(SQLException.class,
                () -> new FuncoesProjetos(tipo, host, porta, banco, usuario, senha + "x"));
        assertEquals("Não foi possivel conectar-se", ex.getMessage());
    }
}
