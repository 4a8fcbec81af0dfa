/*
 * Formats dates in the default locale's short styles and rewrites the hour and minute of a
 * timestamp.
 */
package dormevik.objetos;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    /**
     * Formata uma data e hora
     */
    public static String formatoDataHora(Date d) {
        // A null date gives an empty string, which callers can test with isEmpty(); otherwise the
        // short date and the short time are joined by one space.
        if (d == null) {
            return "";
        } else {
            return DateFormat.getDateInstance(DateFormat.SHORT).format(d)
                    + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(d);
        }
    }

    /**
     * Formata uma hora
     */
    public static String formatoHora(Date d) {
        // There is no null check here, unlike in formatoDataHora.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(d);
    }

    /**
     * Formata uma data
     */
    public static String formatoData(Date d) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(d);
    }
    
    /**
     * Ajusta hora e minuto de uma data; tempoCorreto = {hora, minuto}
     */
    public static long fixaTempo(Timestamp dataInicial, String[] tempoCorreto) {
        // tempoCorreto needs at least two numeric strings, or the indexing or Integer.valueOf
        // throws. The hour is the 24-hour field, and seconds and milliseconds stay unchanged.
        Calendar calend = Calendar.getInstance();
        calend.setTime(new Date(dataInicial.getTime()));
        calend.set(Calendar.MINUTE, Integer.valueOf(tempoCorreto[1]));
        calend.set(Calendar.HOUR_OF_DAY, Integer.valueOf(tempoCorreto[0]));
        return calend.getTime().getTime();
    }
}
