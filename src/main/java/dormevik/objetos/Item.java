/*
 * Pairs a string item id with its description, and compares items by their id text so that an Item
 * can match an ItemProjeto.
 */
package dormevik.objetos;

public class Item {
    private String idItem, descricao;

    public Item(String idItem, String descricao) {
        this.idItem = idItem;
        this.descricao = descricao;
    }
    
    public String getIdItemS() {
        return String.valueOf(idItem);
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
    
    @Override
    public boolean equals(Object o) {
        // Equality holds when both ids are the same text, e.g. "12" against "2" gives false; any
        // other kind of object gives false, and a null idItem on this side throws.
        if(o instanceof Item) {
            String s = ((Item) o).getIdItem();
            System.out.println("Equals? A: "+this.idItem+" B: "+s);
            return this.idItem.equals(s);
        } else return false;
    }

    @Override
    public int hashCode() {
        // The same id text gives the same hash, as equals requires.
        return idItem == null ? 0 : idItem.hashCode();
    }
}
