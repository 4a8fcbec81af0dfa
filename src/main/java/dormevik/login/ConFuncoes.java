/*
 * Static helpers that adapt SQL text to the database type and convert strings to and from Base64;
 * neither keeps any state.
 */
package dormevik.login;

import org.apache.commons.codec.binary.Base64;

public class ConFuncoes {

    /**
     * Ajuste SQL
     */
    public static String AjustaCommandText(String query, String tipobanco) {
        String retorno = null;
        // Only the exact upper-case names SQLSERVER, FIREBIRD and ORACLE change the text, and
        // every occurrence is replaced, e.g. "a || b" becomes "a + b" for SQLSERVER; any other
        // type returns the query as given.
        if (tipobanco.equals("SQLSERVER")) {
            retorno = query.replace("||", "+");
        } else if (tipobanco.equals("FIREBIRD")) {
            retorno = query.replace("+", "||");
        } else if (tipobanco.equals("ORACLE")) {
            retorno = query.replace("+", "||");
        } else {
            retorno = query;
        }
        return retorno;
    }

    /**
     * Criptografia e Descriptografia de informações
     */
    public static String Criptografia(String tipo, String valor) {
        try {
            // "C" encodes to Base64 and "D" decodes; any other tipo, or an exception during
            // conversion, yields null, and both directions use the platform default charset.
            if (tipo.equals("C")) {
                byte[] base = valor.getBytes();
                return new String(new Base64().encode(base));
            } else if (tipo.equals("D")) {
                byte[] base = valor.getBytes();
                return new String(new Base64().decode(base));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

}
