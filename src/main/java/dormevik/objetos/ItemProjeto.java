/*
 * Extends an item with the project id it belongs to and its liberado value, reusing Item's id,
 * description and equality.
 */
package dormevik.objetos;

public class ItemProjeto extends Item {
    private String liberado;
    private int idProjeto;

    public ItemProjeto(int idProjeto, String idItem, String descricao, String liberado) {
        super(idItem, descricao);
        this.liberado = liberado;
        this.idProjeto = idProjeto;
    }

    /**
     * Copies only the id and description out of item, so later setter calls on item do not change
     * this object.
     */
    public ItemProjeto(int idProjeto, String liberado, Item item) {
        super(item.getIdItem(), item.getDescricao());
        this.idProjeto = idProjeto;
        this.liberado = liberado;
    }
    
    public String getLiberado() {
        return liberado;
    }

    public void setLiberado(String liberado) {
        this.liberado = liberado;
    }

    public int getIdProjeto() {
        return idProjeto;
    }

    public void setIdProjeto(int idProjeto) {
        this.idProjeto = idProjeto;
    }
    
}
