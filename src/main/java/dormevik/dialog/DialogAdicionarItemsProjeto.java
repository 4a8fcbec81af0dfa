/*
 * Lets the user tick items to attach to one project, then saves each ticked item with status NL.
 * The constructor opens a FuncoesItemsProj connection from the ParamConexao settings, fills the
 * table through updateModel and shows the dialog. The save button reads the checkbox column and
 * uses the row index to find the matching Item in the items list. That list and the table rows
 * must stay in the same order, and updateModel keeps this by adding one row per item in list
 * order.
 */
package dormevik.dialog;

import dormevik.bancodados.FuncoesItemsProj;
import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;
import dormevik.objetos.ParamConexao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class DialogAdicionarItemsProjeto extends javax.swing.JDialog {

    /**
     * Table model taken from the JTable in the constructor; column 0 holds the Boolean checkbox,
     * column 1 the item id and column 2 the description.
     */
    private DefaultTableModel modeloVinculacao;

    private FuncoesItemsProj fitems;
    private String IDProjeto;
    /**
     * Items last loaded for the project; index i here matches row i of the table.
     */
    private ArrayList<Item> items;

    public DialogAdicionarItemsProjeto(String IDProjeto, java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        // Only the FuncoesItemsProj constructor in this block can raise SQLException, since
        // updateModel declares none; on failure the dialog stays hidden and the error is logged.
        try {
            initComponents();
            this.IDProjeto = IDProjeto;
            setLocationRelativeTo(null);

            this.modeloVinculacao = (DefaultTableModel) tabelaVinculacaoItems.getModel();
            modeloVinculacao.addRow(new Object[]{false, "123", "oi"});

            fitems = new FuncoesItemsProj(ParamConexao.getTipoBD(), ParamConexao.getHostName(),
                    String.valueOf(ParamConexao.PortaBD),
                    ParamConexao.getCaminhoBD(), ParamConexao.getUsuarioBD(), ParamConexao.getSenhaBD());

            updateModel();
            // When modal is true this call blocks until the dialog is hidden, so the constructor
            // returns only then.
            setVisible(true);
        } catch (SQLException ex) {
            setVisible(false);
            Logger.getLogger(DialogAdicionarItemsProjeto.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reloads the addable items for IDProjeto, empties the table by removing row 0 once per
     * existing row, then adds one unchecked row per item.
     */
    private void updateModel() {
        items = fitems.buscaListaAdd(IDProjeto);
        int cont = modeloVinculacao.getRowCount();
        for (int i = 0; i < cont; i++) {
            modeloVinculacao.removeRow(0);
        }

        for (Item item : items) {
            modeloVinculacao.addRow(new Object[]{false, item.getIdItem(), item.getDescricao()});
        }

    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabelaVinculacaoItems = new javax.swing.JTable();
        btnSalvarVinculacao = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        tabelaVinculacaoItems.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "", "Código", "Descrição"
                }
        ) {
            // These column classes make column 0 render and edit as a checkbox, and it is the only
            // editable column.
            Class[] types = new Class[]{
                Boolean.class, String.class, Object.class
            };
            boolean[] canEdit = new boolean[]{
                true, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tabelaVinculacaoItems.setMinimumSize(new java.awt.Dimension(10, 0));
        tabelaVinculacaoItems.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tabelaVinculacaoItems);
        if (tabelaVinculacaoItems.getColumnModel().getColumnCount() > 0) {
            tabelaVinculacaoItems.getColumnModel().getColumn(0).setResizable(false);
            tabelaVinculacaoItems.getColumnModel().getColumn(0).setPreferredWidth(10);
            tabelaVinculacaoItems.getColumnModel().getColumn(1).setResizable(false);
            tabelaVinculacaoItems.getColumnModel().getColumn(1).setPreferredWidth(10);
            tabelaVinculacaoItems.getColumnModel().getColumn(2).setResizable(false);
        }

        btnSalvarVinculacao.setText("Adicionar items Selecionados");
        btnSalvarVinculacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarVinculacaoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnSalvarVinculacao)
                                )
                                .addContainerGap(15, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnSalvarVinculacao, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * First checks that at least one box is ticked, then saves every ticked row; a database error
     * stops the loop with a message, and rows saved before it are not undone here.
     */
    private void btnSalvarVinculacaoActionPerformed(java.awt.event.ActionEvent evt) {
        int cont = modeloVinculacao.getRowCount();
        boolean nenhum = true;
        for (int i = 0; i < cont; i++) {
            // nenhum ends true only if every row is unchecked or there are no rows: for rows
            // false, true it goes true & true, then true & false, giving false.
            nenhum &= !(boolean) modeloVinculacao.getValueAt(i, 0);
        }
        if (nenhum) {
            JOptionPane.showMessageDialog(rootPane, "Nenhum item selecionado!");
            return;
        }
        for (int i = 0; i < cont; i++) {
            // The cast unboxes the Boolean; every row is added with false, so the value is not
            // null.
            if ((boolean) modeloVinculacao.getValueAt(i, 0)) {
                try {
                    // IDProjeto must parse as an integer or Integer.valueOf throws
                    // NumberFormatException, which this catch does not handle.
                    fitems.AtualizaItem(new ItemProjeto(Integer.valueOf(IDProjeto), "NL", items.get(i)));
                    setVisible(false);
                } catch (SQLException ex) {
                    JOptionPane.showMessageDialog(rootPane, "Ocorreu um erro ao adicionar a lista!");
                    ex.printStackTrace();
                    return;
                }
            }
        }
        JOptionPane.showMessageDialog(rootPane, "Items adicionados com sucesso!!");
    }

    private javax.swing.JButton btnSalvarVinculacao;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabelaVinculacaoItems;

}
