/*
 * Keeps the database connection settings and the business names in static fields, so the whole
 * process shares one set of values. The setters and getters only write and read those fields, and
 * the public fields can also be assigned directly. PortaBD stays 0 until it is assigned. toStrings
 * writes every value to standard output on one line.
 */
package dormevik.objetos;

public class ParamConexao {
    public static String HostName, CaminhoBD, UsuarioBD, SenhaBD, TipoBD, Negocio, SiglaNegocio;
    public static int PortaBD;
    
    /**
     * Each label is followed directly by its value, and a null field prints as "null"; SenhaBD
     * prints "null" when it is unset and "****" otherwise.
     */
    public static void toStrings() {
        StringBuilder builder = new StringBuilder();
        builder.append("HostName: "); builder.append(HostName);
        builder.append("CaminhoBD: "); builder.append(CaminhoBD);
        builder.append("UsuarioBD: "); builder.append(UsuarioBD);
        // a senha não é exibida
        builder.append("SenhaBD: "); builder.append(SenhaBD == null ? null : "****");
        builder.append("TipoBD: "); builder.append(TipoBD);
        builder.append("Negocio: "); builder.append(Negocio);
        builder.append("SiglaNegocio: "); builder.append(SiglaNegocio);
        builder.append("PortaBD: "); builder.append(PortaBD);
        System.out.println(builder.toString());
    }
    
    public static void setHostName(String hostName) {
        HostName = hostName;
    }
    
    public static String getHostName() {
        return HostName;
    }
    
    public static void setCaminhoBD(String caminhoBD) {
        CaminhoBD = caminhoBD;
    }
    
    public static String getCaminhoBD() {
        return CaminhoBD;
    }
    
    public static void setUsuarioBD(String usuarioBD) {
        UsuarioBD = usuarioBD;
    }
    
    public static String getUsuarioBD() {
        return UsuarioBD;
    }
    
    public static void setSenhaBD(String senhaBD) {
        SenhaBD = senhaBD;
    }
    
    public static String getSenhaBD() {
        return SenhaBD;
    }
    
    public static void setTipoBD(String tipoBD) {
        TipoBD = tipoBD;
    }
    
    public static String getTipoBD() {
        return TipoBD;
    }
    
    public static void setNegocio(String negocio) {
        Negocio = negocio;
    }
    
    public static String getNegocio() {
        return Negocio;
    }

    public static void setSiglaNegocio(String siglaNegocio) {
        SiglaNegocio = siglaNegocio;
    }

    public static String getSiglaNegocio() {
        return SiglaNegocio;
    }
    
    
}
