/*
 * Shows the projects in one situation code, lets the user filter them by code or description, and
 * picks one when its row is clicked. The constructor opens a FuncoesProjetos connection from
 * ParamConexao, loads every project of that situation and shows the dialog. A click stores the
 * project and hides the dialog, and the caller then reads it with getProjetoSelecionado. Both
 * updateModel variants rebuild the table from the projetos list in the same order, so a table row
 * index selects the matching Projeto.
 */
package dormevik.dialog;

import dormevik.bancodados.FuncoesProjetos;
import dormevik.objetos.ParamConexao;
import dormevik.objetos.Projeto;
import dormevik.objetos.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class DialogBuscaProjetos extends javax.swing.JDialog {

    /**
     * Model of tabelaBuscaProjetos, fetched once in inicializaProjetos.
     */
    private DefaultTableModel modeloProjetos;

    private FuncoesProjetos fprojetos;
    /**
     * Situation code passed to every query this dialog makes, including both searches.
     */
    private final int situacao;
    /**
     * Projects currently shown; index i matches table row i.
     */
    private ArrayList<Projeto> projetos;

    /**
     * Stays null unless a row is clicked, so closing the window leaves getProjetoSelecionado
     * returning null.
     */
    private Projeto projetoSelecionado = null;

    public DialogBuscaProjetos(java.awt.Frame parent, boolean modal, int situacao) {
        super(parent, modal);
        initComponents();
        this.situacao = situacao;
        setLocationRelativeTo(null);
        // Only the FuncoesProjetos constructor here declares SQLException; inicializaProjetos
        // declares none.
        try {
            fprojetos = new FuncoesProjetos(ParamConexao.getTipoBD(), ParamConexao.getHostName(),
                    String.valueOf(ParamConexao.PortaBD),
                    ParamConexao.getCaminhoBD(), ParamConexao.getUsuarioBD(),
                    ParamConexao.getSenhaBD());

            inicializaProjetos();
            // With modal true this call blocks until the dialog is hidden by a row click or
            // closed, so the caller can read the choice right after the constructor returns.
            setVisible(true);
        } catch (SQLException ex) {
            Logger.getLogger(DialogBuscaProjetos.class.getName()).log(Level.SEVERE, null, ex);
            setVisible(false);
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabelaBuscaProjetos = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();
        tfPesquisaProjeto = new javax.swing.JTextField();
        comboTipoPesquisa = new javax.swing.JComboBox<>();
        btnPesquisaProjeto = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        tabelaBuscaProjetos.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                    "Código", "Descrição", "Situação", "RRT", "Loja Projeto", "Data Solicitação", "Prazo", "Data Conclusão"
                }
        ) {
            // No cell is editable, so a click selects a row instead of starting an edit.
            boolean[] canEdit = new boolean[]{
                false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tabelaBuscaProjetos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabelaBuscaProjetosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tabelaBuscaProjetos);
        if (tabelaBuscaProjetos.getColumnModel().getColumnCount() > 0) {
            tabelaBuscaProjetos.getColumnModel().getColumn(0).setResizable(false);
            tabelaBuscaProjetos.getColumnModel().getColumn(1).setResizable(false);
            tabelaBuscaProjetos.getColumnModel().getColumn(2).setResizable(false);
            tabelaBuscaProjetos.getColumnModel().getColumn(3).setResizable(false);
            tabelaBuscaProjetos.getColumnModel().getColumn(4).setResizable(false);
            tabelaBuscaProjetos.getColumnModel().getColumn(5).setResizable(false);
            tabelaBuscaProjetos.getColumnModel().getColumn(6).setResizable(false);
            tabelaBuscaProjetos.getColumnModel().getColumn(7).setResizable(false);
        }

        jLabel1.setText("Pesquisa");

        // The labels double as search keys, because btnPesquisaProjetoActionPerformed matches them
        // with contains, so renaming them changes the search.
        comboTipoPesquisa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Codigo", "Descrição"}));
        comboTipoPesquisa.setToolTipText("");

        btnPesquisaProjeto.setText("Pesquisar");
        btnPesquisaProjeto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisaProjetoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table grows horizontally from 820, while the search row keeps fixed widths for the
        // text field and the combo.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 820, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(tfPesquisaProjeto, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(comboTipoPesquisa, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnPesquisaProjeto)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(tfPesquisaProjeto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(comboTipoPesquisa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnPesquisaProjeto))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Takes the selected row's Projeto from projetos and hides the dialog, which returns control
     * to the constructor's caller when the dialog is modal.
     */
    private void tabelaBuscaProjetosMouseClicked(java.awt.event.MouseEvent evt) {
        int linha = tabelaBuscaProjetos.getSelectedRow();

        projetoSelecionado = projetos.get(linha);

        setVisible(false);
    }

    /**
     * An empty field reloads the full list for the situation; otherwise the combo decides between
     * an ID search and a description search.
     */
    private void btnPesquisaProjetoActionPerformed(java.awt.event.ActionEvent evt) {
        if (tfPesquisaProjeto.getText().isEmpty()) {
            updateModel();
        } else {
            String itemSelecionado = (String) comboTipoPesquisa.getSelectedItem();

            // The check uses contains rather than equals, so any label that includes Codigo picks
            // the ID search.
            if (itemSelecionado.contains("Codigo")) {
                try {
                    // The text must parse as an integer: 42 searches ID 42, while 42a throws
                    // NumberFormatException and shows a message, leaving the table unchanged.
                    updateModel(fprojetos.buscarProjetoPorID(Integer.valueOf(tfPesquisaProjeto.getText()), situacao));
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(rootPane, "Apenas numero para a pesquisa de ID!");
                }
            } else if (itemSelecionado.contains("Descrição")) {
                // The raw text goes to the description search along with situacao.
                updateModel(fprojetos.buscarProjetoPorDescricao(tfPesquisaProjeto.getText(), situacao));
            }
        }

    }

    /**
     * Read after the dialog closes; returns the last clicked project, or null.
     */
    public Projeto getProjetoSelecionado() {
        return projetoSelecionado;
    }

    /**
     * modeloProjetos must be set before the first updateModel, which removes and adds rows on it.
     */
    private void inicializaProjetos() {
        modeloProjetos = (DefaultTableModel) tabelaBuscaProjetos.getModel();
        updateModel();
    }

    /**
     * Queries all projects of the situation and empties the table by removing row 0 once per
     * existing row. It then adds one row per project, with the dates passed through
     * Utils.formatoDataHora.
     */
    private void updateModel() {
        projetos = fprojetos.buscarProjetoPorSituacao(situacao);
        int cont = modeloProjetos.getRowCount();
        for (int i = 0; i < cont; i++) {
            modeloProjetos.removeRow(0);
        }

        for (Projeto projeto : projetos) {
            modeloProjetos.addRow(new Object[]{projeto.getCodigo(),
                projeto.getDescricao(),
                projeto.getSituacao(),
                projeto.getRrt(),
                projeto.getLojaProjeto(),
                Utils.formatoDataHora(projeto.getDataSolicitacao()),
                Utils.formatoDataHora(projeto.getPrazo()),
                Utils.formatoDataHora(projeto.getDataConclusao())
            });
        }
    }

    /**
     * Copies the search result into the existing projetos list, so the click handler indexes the
     * filtered rows; the table is rebuilt in the same order as that list.
     */
    private void updateModel(ArrayList<Projeto> listprojetos) {
        // Requires projetos to be loaded already, which inicializaProjetos does before the dialog
        // is shown.
        projetos.clear();
        projetos.addAll(listprojetos);

        int cont = modeloProjetos.getRowCount();
        for (int i = 0; i < cont; i++) {
            modeloProjetos.removeRow(0);
        }

        for (Projeto projeto : listprojetos) {
            modeloProjetos.addRow(new Object[]{projeto.getCodigo(),
                projeto.getDescricao(),
                projeto.getSituacao(),
                projeto.getRrt(),
                projeto.getLojaProjeto(),
                Utils.formatoDataHora(projeto.getDataSolicitacao()),
                Utils.formatoDataHora(projeto.getPrazo()),
                Utils.formatoDataHora(projeto.getDataConclusao())
            });
        }
    }

    private javax.swing.JButton btnPesquisaProjeto;
    private javax.swing.JComboBox comboTipoPesquisa;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabelaBuscaProjetos;
    private javax.swing.JTextField tfPesquisaProjeto;

}
