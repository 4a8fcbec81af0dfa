/*
 * Lists the attachments of one project and lets the user add a file, open one or delete one. The
 * constructor builds a FuncoesAnexos connection from ParamConexao, installs icon renderers, fills
 * the table through inicializaAnexos and then shows the dialog. Each change goes to the database
 * first, and updateModel then reloads the whole list. Because of this, the anexos list and the
 * table rows keep the same order, and a row index selects the matching Anexo. Clicks on column 2
 * open the file and clicks on column 3 delete it.
 */
package dormevik.dialog;

import dormevik.bancodados.FuncoesAnexos;
import dormevik.objetos.Anexo;
import dormevik.objetos.ParamConexao;
import dormevik.tablerender.TableRenderImageIcon;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class DialogAnexos extends javax.swing.JDialog {

    private DefaultTableModel modeloAnexos;

    private FuncoesAnexos fanexos;
    /**
     * Project whose attachments are shown; 0 when the constructor received -1.
     */
    private final int idProjeto;
    private ArrayList<Anexo> anexos;

    public DialogAnexos(java.awt.Frame parent, boolean modal, int IdProjeto) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(null);

        // -1 is rejected with a message and no connection is opened; idProjeto still gets 0 there
        // because a final field must be assigned on every path.
        if (IdProjeto == -1) {
            JOptionPane.showMessageDialog(null, "IdProjeto inválido!");
            // The dialog was never made visible, so this leaves it unshown.
            setVisible(false);
            idProjeto = 0;
        } else {
            idProjeto = IdProjeto;
            // SQLException can only come from the FuncoesAnexos constructor, since
            // inicializaAnexos declares none.
            try {
                fanexos = new FuncoesAnexos(ParamConexao.getTipoBD(), ParamConexao.getHostName(),
                        String.valueOf(ParamConexao.PortaBD),
                        ParamConexao.getCaminhoBD(), ParamConexao.getUsuarioBD(), ParamConexao.getSenhaBD());
                inicializaAnexos();
                setVisible(true);
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, "Não foi possível conectar-se ao banco!");
                Logger.getLogger(DialogAnexos.class.getName()).log(Level.SEVERE, null, ex);
                setVisible(false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        btnAdicionarAnexo = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableAnexos = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        btnAdicionarAnexo.setText("Adicionar");
        btnAdicionarAnexo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarAnexoActionPerformed(evt);
            }
        });

        tableAnexos.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Nome", "Caminho", "", ""
                }
        ));
        tableAnexos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableAnexosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tableAnexos);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnAdicionarAnexo)
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap(15, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(btnAdicionarAnexo)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void btnAdicionarAnexoActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser opens at C:\\, accepts only files and uses Carregar as the approve button
        // text; cancelling does nothing.
        JFileChooser chooser = new JFileChooser("C:\\");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (chooser.showDialog(this, "Carregar") == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                // The row is inserted first and the table is reloaded from the database after, so
                // a failed insert leaves the table as it was.
                fanexos.insertAnexo(new Anexo(idProjeto, file));
                updateModel();
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, "Erro ao adicionar anexo ao banco.");
                Logger.getLogger(DialogAnexos.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Acts on the selected cell: column 2 opens the path stored in column 1 with the system's
     * default application, and column 3 deletes the attachment after a yes answer; other columns
     * do nothing.
     */
    private void tableAnexosMouseClicked(java.awt.event.MouseEvent evt) {
        int linha = tableAnexos.getSelectedRow();
        int column = tableAnexos.getSelectedColumn();
        if (column == 2) {
            try {
                // An IOException from Desktop.open is only logged, so the user sees no message.
                Desktop.getDesktop().open(new File((String) tableAnexos.getValueAt(linha, 1)));
            } catch (IOException ex) {
                Logger.getLogger(DialogAnexos.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (column == 3) {
            int choice = JOptionPane.showConfirmDialog(rootPane, "Deseja deletar este anexo?", null, JOptionPane.YES_NO_OPTION);
            if (choice == JOptionPane.YES_OPTION) {
                // linha indexes anexos directly, which works because updateModel adds rows in list
                // order.
                fanexos.deletaAnexo(anexos.get(linha));
                updateModel();
            }
        }
    }

    /**
     * Columns 2 and 3 get the image renderer because updateModel puts ImageIcon values in them;
     * modeloAnexos must be set before updateModel, which uses it.
     */
    private void inicializaAnexos() {
        TableRenderImageIcon tr = new TableRenderImageIcon();

        tr.setSize(32, 100);
        tr.setHorizontalAlignment(SwingConstants.CENTER);

        tableAnexos.getColumnModel().getColumn(2).setCellRenderer(tr);
        tableAnexos.getColumnModel().getColumn(3).setCellRenderer(tr);

        modeloAnexos = (DefaultTableModel) tableAnexos.getModel();

        updateModel();
    }

    /**
     * Replaces anexos with a fresh query result and removes row 0 once per existing row to empty
     * the table. It then adds one row per attachment, with the open and delete icons loaded from
     * the classpath.
     */
    private void updateModel() {
        if (anexos != null) {
            anexos.clear();
        }

        anexos = fanexos.buscarAnexosPorProjeto(idProjeto);

        int cont = modeloAnexos.getRowCount();
        for (int i = 0; i < cont; i++) {
            modeloAnexos.removeRow(0);
        }

        for (Anexo anexo : anexos) {
            modeloAnexos.addRow(new Object[]{anexo.getNomeArquivo(),
                anexo.getCaminhoArquivo(),
                new ImageIcon(getClass().getResource("/img/abrir.png")),
                new ImageIcon(getClass().getResource("/img/cancelar.png"))
            });
        }

    }

    private javax.swing.JButton btnAdicionarAnexo;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tableAnexos;
}
