/*
 * Drives a Swing window that edits one project at a time: a header of action buttons, text fields
 * for the project's own data, and a table of the items linked to it. The constructor builds the
 * widgets, installs a combo editor and renderer on the "Liberado" column, opens two database
 * helpers from the static ParamConexao values, and shows the current project. Two pieces of state
 * are shared: projeto, the project on screen, and items, the list the table rows mirror one for
 * one and that the column renderer also holds. main must run carregaConexao before constructing
 * the frame, because the constructor reads ParamConexao.
 */
package dormevik;

import dormevik.bancodados.FuncoesItemsProj;
import dormevik.bancodados.FuncoesProjetos;
import dormevik.dialog.DialogAdicionarItemsProjeto;
import dormevik.dialog.DialogAnexos;
import dormevik.dialog.DialogBuscaProjetos;
import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;
import dormevik.objetos.ParamConexao;
import dormevik.objetos.Projeto;
import dormevik.relatorio.RelatorioProjeto;
import dormevik.tablerender.ComboBoxCellRender;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class Principal extends javax.swing.JFrame {

    /**
     * Release codes offered in column 2. The same array goes to both the editor and the renderer,
     * so the choices match. BeanItemProjeto shows them as "Não liberado", "Liberado" and "Liberado
     * com Ressalvas".
     */
    private static final String[] LIBERADO = new String[]{"NL", "LB", "LR"};

    /**
     * Table model taken from tabelaItems. updateModel rebuilds its rows in the order of items, so
     * row i always describes items.get(i), and btnRemoverItem and the renderer depend on that.
     */
    private DefaultTableModel modeloItems;

    /**
     * Both helpers are assigned only inside the constructor's try block, with identical connection
     * parameters.
     */
    private FuncoesProjetos fprojetos;
    private FuncoesItemsProj fitems;
    /**
     * Starts as a blank Projeto so the form has something to show before any project is loaded.
     */
    private Projeto projeto = new Projeto();
    /**
     * Final because the renderer built in the constructor holds this exact list. updateModel
     * clears and refills it in place; assigning a new list would leave the renderer writing into a
     * stale one.
     */
    private final ArrayList<Item> items = new ArrayList<>();

    public Principal() {
        // Must come first: every widget field used below is created here.
        initComponents();
        setLocationRelativeTo(null);

        // The cast holds because initComponents installs an anonymous DefaultTableModel subclass.
        modeloItems = (DefaultTableModel) tabelaItems.getModel();
        tabelaItems.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<>(LIBERADO)));
        // The renderer gets items as well as the codes. HelpersTest shows that painting a cell
        // writes the shown code into the item at that row, which is how a choice made in the table
        // reaches btnSalvarActionPerformed.
        tabelaItems.getColumnModel().getColumn(2).setCellRenderer(new ComboBoxCellRender(LIBERADO, items));

        try {
            // The port is stored as an int and converted to text because both helper constructors
            // take every parameter as a String.
            fprojetos = new FuncoesProjetos(ParamConexao.getTipoBD(), ParamConexao.getHostName(),
                    String.valueOf(ParamConexao.PortaBD),
                    ParamConexao.getCaminhoBD(), ParamConexao.getUsuarioBD(), ParamConexao.getSenhaBD());
            fitems = new FuncoesItemsProj(ParamConexao.getTipoBD(), ParamConexao.getHostName(),
                    String.valueOf(ParamConexao.PortaBD),
                    ParamConexao.getCaminhoBD(), ParamConexao.getUsuarioBD(), ParamConexao.getSenhaBD());
            // Shows the blank project and queries its items, so the table starts empty.
            mostraProjeto();
        } catch (SQLException ex) {
            // On a connection failure the frame is still built and shown, with the message and the
            // logged stack trace as the only signal.
            JOptionPane.showMessageDialog(null, "Não foi possível conectar-se ao banco!");
            Logger.getLogger(Principal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lê conexao.properties do diretório de trabalho para ParamConexao
     */
    public static void carregaConexao() throws IOException {
        // Key names must match the file exactly. Each setter receives null for a key that is
        // missing.
        Properties prop = new Properties();
        // try-with-resources closes the stream even if load fails. A missing file raises
        // FileNotFoundException, an IOException that reaches the caller.
        try (FileInputStream in = new FileInputStream("conexao.properties")) {
            prop.load(in);
        }
        ParamConexao.setTipoBD(prop.getProperty("TipoBD"));
        ParamConexao.setHostName(prop.getProperty("HostName"));
        // trim lets "3306 " parse. A missing key makes getProperty return null, so trim throws
        // NullPointerException; non-numeric text throws NumberFormatException. Both are unchecked
        // and bypass main's IOException catch.
        ParamConexao.PortaBD = Integer.parseInt(prop.getProperty("PortaBD").trim());
        ParamConexao.setCaminhoBD(prop.getProperty("CaminhoBD"));
        ParamConexao.setUsuarioBD(prop.getProperty("UsuarioBD"));
        ParamConexao.setSenhaBD(prop.getProperty("SenhaBD"));
        ParamConexao.setNegocio(prop.getProperty("Negocio"));
        ParamConexao.setSiglaNegocio(prop.getProperty("SiglaNegocio"));
        ParamConexao.toStrings();
    }

    /**
     * Creates every widget, wires each button to its handler, installs the three-column table
     * model and lays everything out with GroupLayout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        btnNovo = new javax.swing.JButton();
        btnPendentes = new javax.swing.JButton();
        btnConcluidos = new javax.swing.JButton();
        btnSalvar = new javax.swing.JButton();
        btnFinalizar = new javax.swing.JButton();
        btnExcluir = new javax.swing.JButton();
        btnAnexos = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        lblCodigo = new javax.swing.JLabel();
        lblSituacao = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        tfDescricao = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        tfLojaProjeto = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        tfRrt = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabelaItems = new javax.swing.JTable();
        btnAdicionarItens = new javax.swing.JButton();
        btnRemoverItem = new javax.swing.JButton();

        // Closing this window ends the JVM, not just the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Projetos");

        btnNovo.setText("Novo");
        btnNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNovoActionPerformed(evt);
            }
        });

        // Pendentes and Concluídos share abreProjeto and differ only in the situation constant
        // passed to the search dialog.
        btnPendentes.setText("Pendentes");
        btnPendentes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                abreProjeto(FuncoesProjetos.PENDENTE);
            }
        });

        btnConcluidos.setText("Concluídos");
        btnConcluidos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                abreProjeto(FuncoesProjetos.CONCLUIDO);
            }
        });

        btnSalvar.setText("Salvar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnFinalizar.setText("Finalizar");
        btnFinalizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFinalizarActionPerformed(evt);
            }
        });

        btnExcluir.setText("Excluir");
        btnExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnAnexos.setText("Anexos");
        btnAnexos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAnexosActionPerformed(evt);
            }
        });

        btnImprimir.setText("Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jLabel1.setText("Descrição");
        jLabel2.setText("Loja Projeto");
        jLabel3.setText("RRT");

        // Columns are Código, Descrição and Liberado. The constructor addresses Liberado by index
        // 2.
        tabelaItems.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Código", "Descrição", "Liberado"
                }
        ) {
            // Only the Liberado column accepts edits; code and description come from the database
            // and are read-only here.
            boolean[] canEdit = new boolean[]{
                false, false, true
            };

            // Indexed directly by model column, so the array needs exactly one entry per column.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tabelaItems.setRowHeight(22);
        // With reordering off, view column 2 stays the Liberado column, which the constructor's
        // getColumn(2) calls rely on.
        tabelaItems.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tabelaItems);

        btnAdicionarItens.setText("Adicionar Itens");
        btnAdicionarItens.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarItensActionPerformed(evt);
            }
        });

        btnRemoverItem.setText("Remover Item");
        btnRemoverItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoverItemActionPerformed(evt);
            }
        });

        // Horizontally: the button row, the code and situation labels, the label and field pairs,
        // the table and the item buttons, all left aligned. Only the table scroll pane stretches,
        // from a default width of 640.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(btnNovo)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnPendentes)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnConcluidos)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnSalvar)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnFinalizar)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnExcluir)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnAnexos)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnImprimir))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(lblCodigo, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblSituacao))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel1)
                                                        .addComponent(jLabel2)
                                                        .addComponent(jLabel3))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(tfDescricao)
                                                        .addComponent(tfLojaProjeto)
                                                        .addComponent(tfRrt)))
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(btnAdicionarItens)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnRemoverItem)))
                                .addContainerGap())
        );
        // Vertically the same rows stack top to bottom, and only the table, default height 245,
        // takes extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnNovo)
                                        .addComponent(btnPendentes)
                                        .addComponent(btnConcluidos)
                                        .addComponent(btnSalvar)
                                        .addComponent(btnFinalizar)
                                        .addComponent(btnExcluir)
                                        .addComponent(btnAnexos)
                                        .addComponent(btnImprimir))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblCodigo)
                                        .addComponent(lblSituacao))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(tfDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(tfLojaProjeto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(tfRrt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnAdicionarItens)
                                        .addComponent(btnRemoverItem))
                                .addContainerGap())
        );

        // Sizes the frame to the layout's preferred sizes; the constructor then centres it.
        pack();
    }

    /**
     * Inserts a blank row, then reloads it by the last generated id, so the form shows the stored
     * defaults (PrincipalTest expects situation "P") rather than an in-memory object.
     */
    private void btnNovoActionPerformed(java.awt.event.ActionEvent evt) {
        fprojetos.insertNewProject();
        carregaProjeto(Integer.valueOf(fprojetos.getLastId()));
    }

    /**
     * A null selection leaves the current project and the form untouched.
     */
    private void abreProjeto(int situacao) {
        DialogBuscaProjetos busca = new DialogBuscaProjetos(this, true, situacao);
        if (busca.getProjetoSelecionado() != null) {
            projeto = busca.getProjetoSelecionado();
            mostraProjeto();
        }
    }

    /**
     * The text fields are copied into projeto before the update; otherwise the edits would not be
     * saved. Each item is then written, carrying the Liberado value the renderer copied from the
     * table. An SQLException from any call stops the loop, so later items are not written.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        projeto.setDescricao(tfDescricao.getText());
        projeto.setLojaProjeto(tfLojaProjeto.getText());
        projeto.setRrt(tfRrt.getText());
        try {
            fprojetos.updateProjeto(projeto);
            for (Item item : items) {
                fitems.AtualizaItem(item);
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(rootPane, "Erro ao salvar o projeto!");
            Logger.getLogger(Principal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reloads from the database after finalizing, so the situation label shows the stored value
     * ("C" in PrincipalTest).
     */
    private void btnFinalizarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            fprojetos.finalizarProjeto(projeto);
            carregaProjeto(projeto.getCodigo());
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(rootPane, "Erro ao finalizar o projeto!");
            Logger.getLogger(Principal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Replaces the deleted project with a blank one. mostraProjeto then clears the fields, and
     * updateModel queries items for the blank project's code.
     */
    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {
        fprojetos.deleteProjeto(projeto);
        projeto = new Projeto();
        mostraProjeto();
    }

    /**
     * Receives only the code; with the blank project PrincipalTest expects the "IdProjeto
     * inválido!" message.
     */
    private void btnAnexosActionPerformed(java.awt.event.ActionEvent evt) {
        new DialogAnexos(this, true, projeto.getCodigo());
    }

    /**
     * Attaches the current items, including Liberado choices not yet saved, so the report reflects
     * what the table shows.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        projeto.setItems(items);
        new RelatorioProjeto(projeto);
    }

    /**
     * Reloads items after the dialog so newly linked items appear as rows.
     */
    private void btnAdicionarItensActionPerformed(java.awt.event.ActionEvent evt) {
        new DialogAdicionarItemsProjeto(String.valueOf(projeto.getCodigo()), this, true);
        updateModel();
    }

    /**
     * The selected row index is used directly as an index into items, which works because rows
     * mirror items in order. With no selection getSelectedRow returns -1 and items.get throws
     * IndexOutOfBoundsException.
     */
    private void btnRemoverItemActionPerformed(java.awt.event.ActionEvent evt) {
        fitems.DeletaItem(items.get(tabelaItems.getSelectedRow()));
        updateModel();
    }

    /**
     * A code with no stored project yields a blank Projeto, so mostraProjeto never sees null.
     */
    private void carregaProjeto(int codigo) {
        Projeto lido = fprojetos.buscarProjeto(codigo);
        projeto = lido == null ? new Projeto() : lido;
        mostraProjeto();
    }

    /**
     * Fills the header labels and the three fields from projeto, then reloads its items, so the
     * whole form always describes the same project.
     */
    private void mostraProjeto() {
        lblCodigo.setText("Código: " + projeto.getCodigo());
        lblSituacao.setText("Situação: " + projeto.getSituacao());
        tfDescricao.setText(projeto.getDescricao());
        tfLojaProjeto.setText(projeto.getLojaProjeto());
        tfRrt.setText(projeto.getRrt());
        updateModel();
    }

    private void updateModel() {
        // Refilled in place because the renderer shares this list.
        items.clear();
        items.addAll(fitems.PesquisaPorID(String.valueOf(projeto.getCodigo())));

        // The count is taken once because each removal shrinks the model. For 3 rows, cont is 3
        // and row 0 is removed three times, leaving 0.
        int cont = modeloItems.getRowCount();
        for (int i = 0; i < cont; i++) {
            modeloItems.removeRow(0);
        }

        // Rows are added in list order to keep row i aligned with items.get(i). Each element must
        // be an ItemProjeto, or the cast throws ClassCastException.
        for (Item item : items) {
            modeloItems.addRow(new Object[]{item.getIdItem(), item.getDescricao(),
                ((ItemProjeto) item).getLiberado()});
        }
    }

    /**
     * An IOException from the settings file is only logged, and the frame is still built with
     * whatever ParamConexao already held.
     */
    public static void main(String args[]) {
        try {
            carregaConexao();
        } catch (IOException ex) {
            Logger.getLogger(Principal.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Builds and shows the frame on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Principal().setVisible(true);
            }
        });
    }

    /**
     * PrincipalTest passes these field names as strings to campo, so renaming a field breaks the
     * test.
     */
    private javax.swing.JButton btnAdicionarItens;
    private javax.swing.JButton btnAnexos;
    private javax.swing.JButton btnConcluidos;
    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnFinalizar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnNovo;
    private javax.swing.JButton btnPendentes;
    private javax.swing.JButton btnRemoverItem;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblCodigo;
    private javax.swing.JLabel lblSituacao;
    private javax.swing.JTable tabelaItems;
    private javax.swing.JTextField tfDescricao;
    private javax.swing.JTextField tfLojaProjeto;
    private javax.swing.JTextField tfRrt;
}
