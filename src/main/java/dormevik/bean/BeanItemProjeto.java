/*
 * Holds one project item for display: its id, its description and a release status that the setter
 * turns from a short code into a readable label.
 */
package dormevik.bean;

import java.io.Serializable;

public class BeanItemProjeto implements Serializable {

    private String liberado;
    private String idItem;
    private String descricao;

    public String getLiberado() {
        return liberado;
    }

    /**
     * NL is checked before LB and LR; input containing none of them leaves the previous value, and
     * null throws NullPointerException.
     */
    public void setLiberado(String liberado) {
        if (liberado.contains("NL")) {
            this.liberado = "Não liberado";
        } else if (liberado.contains("LB")) {
            this.liberado = "Liberado";
        } else if (liberado.contains("LR")) {
            this.liberado = "Liberado com Ressalvas";
        }
    }

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
