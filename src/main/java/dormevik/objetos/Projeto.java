/*
 * Carries one project: its code, description, three timestamps, status, lojaProjeto, rrt, and
 * lists of attachments and items. The three constructors fill it from defaults, from explicit
 * values, or from the current row of a ResultSet. The getters hand out the stored lists, so adding
 * to getItems() or getAnexos() changes the project itself.
 */
package dormevik.objetos;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public class Projeto {
    private int codigo;
    private String descricao;
    private Timestamp dataSolicitacao;
    private Timestamp prazo;
    private Timestamp dataConclusao;
    private String situacao;
    private String lojaProjeto;
    private String rrt;
    private ArrayList<Anexo> anexos;
    private ArrayList<Item> items;

    /**
     * Defaults: code -1, empty strings, all three timestamps set to the moment of construction,
     * and empty lists, so getItems() and getAnexos() are never null for a project built here.
     */
    public Projeto() {
        codigo = -1;
        descricao = "";
        dataSolicitacao = new Timestamp(System.currentTimeMillis());
        prazo = new Timestamp(System.currentTimeMillis());
        dataConclusao = new Timestamp(System.currentTimeMillis());
        situacao = "";
        lojaProjeto = "";
        rrt = "";
        anexos = new ArrayList<>();
        items = new ArrayList<>();
    }
    
    /**
     * Leaves anexos and items null; call setAnexos and setItems before anything iterates over
     * them.
     */
    public Projeto(int codigo, String descricao, Timestamp dataSolicitacao, Timestamp prazo, Timestamp dataConclusao, String situacao, String lojaProjeto, String rrt) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.dataSolicitacao = dataSolicitacao;
        this.prazo = prazo;
        this.dataConclusao = dataConclusao;
        this.situacao = situacao;
        this.lojaProjeto = lojaProjeto;
        this.rrt = rrt;
    }

    /**
     * Reads the current row by position, not by column name: 1 codigo, 2 descricao, 3 lojaProjeto,
     * 4 rrt, 5 dataSolicitacao, 6 prazo, 7 dataConclusao, 8 situacao. The query must select its
     * columns in that order, and both lists stay null.
     */
    public Projeto(ResultSet rs) throws SQLException {
        this.codigo = rs.getInt(1);
        this.descricao = rs.getString(2);
        this.dataSolicitacao = rs.getTimestamp(5);
        this.prazo = rs.getTimestamp(6);
        this.dataConclusao = rs.getTimestamp(7);
        this.situacao = rs.getString(8);
        this.lojaProjeto = rs.getString(3);
        this.rrt = rs.getString(4);
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Timestamp getDataSolicitacao() {
        return dataSolicitacao;
    }

    public void setDataSolicitacao(Timestamp dataSolicitacao) {
        this.dataSolicitacao = dataSolicitacao;
    }

    public Timestamp getPrazo() {
        return prazo;
    }

    public void setPrazo(Timestamp prazo) {
        this.prazo = prazo;
    }

    public Timestamp getDataConclusao() {
        return dataConclusao;
    }

    public void setDataConclusao(Timestamp dataConclusao) {
        this.dataConclusao = dataConclusao;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getLojaProjeto() {
        return lojaProjeto;
    }

    public void setLojaProjeto(String lojaProjeto) {
        this.lojaProjeto = lojaProjeto;
    }

    public String getRrt() {
        return rrt;
    }

    public void setRrt(String rrt) {
        this.rrt = rrt;
    }
    
    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Anexo> getAnexos() {
        return anexos;
    }

    public void setAnexos(ArrayList<Anexo> anexos) {
        this.anexos = anexos;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
}
