/*
 * Holds one attachment of a project: the owning project id, the attachment's own id, and the
 * file's path and name.
 */
package dormevik.objetos;

import java.io.File;

public class Anexo {
    private int idProjeto, idAnexo;
    private String caminhoArquivo, nomeArquivo;

    public Anexo(int idProjeto, int idAnexo, String caminhoArquivo, String nomeArquivo) {
        this.idProjeto = idProjeto;
        this.idAnexo = idAnexo;
        this.caminhoArquivo = caminhoArquivo;
        this.nomeArquivo = nomeArquivo;
    }
    
    /**
     * Unlike the other constructor, this one sets idAnexo to -1 instead of taking an id; the path
     * is stored in absolute form and the name is the last element of that path, both taken from
     * arquivo.
     */
    public Anexo(int idProjeto, File arquivo) {
        this.idProjeto = idProjeto;
        this.caminhoArquivo = arquivo.getAbsolutePath();
        this.nomeArquivo = arquivo.getName();
        this.idAnexo = -1;
    }

    public int getIdProjeto() {
        return idProjeto;
    }

    public void setIdProjeto(int idProjeto) {
        this.idProjeto = idProjeto;
    }

    public int getIdAnexo() {
        return idAnexo;
    }

    public void setIdAnexo(int idAnexo) {
        this.idAnexo = idAnexo;
    }

    public String getCaminhoArquivo() {
        return caminhoArquivo;
    }

    public void setCaminhoArquivo(String caminhoArquivo) {
        this.caminhoArquivo = caminhoArquivo;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }
    
    
    
}
