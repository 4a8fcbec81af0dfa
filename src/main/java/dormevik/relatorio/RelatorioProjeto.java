/*
 * Builds and saves a PDF protocol for one project, all inside the constructor. It compiles the
 * report design and gets the company name and logo through FuncoesExtras, using the shared
 * ParamConexao settings. It turns the project's fields into report parameters and its items into
 * beans. It then asks the user for a file, fills the report with an empty data source so that all
 * content comes from the parameters, exports the PDF and opens it.
 */
package dormevik.relatorio;

import dormevik.bancodados.FuncoesExtras;
import dormevik.bean.BeanItemProjeto;
import dormevik.objetos.Item;
import dormevik.objetos.ItemProjeto;
import dormevik.objetos.ParamConexao;
import dormevik.objetos.Projeto;
import dormevik.objetos.Utils;

import java.awt.Desktop;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public class RelatorioProjeto {

    public RelatorioProjeto(Projeto projeto) {
        try {
            // The design is compiled on every call, from a path relative to the working directory,
            // before the user picks a file.
            JasperReport jasperReport
                    = JasperCompileManager.compileReport("relatorios/relatorioProjeto.jrxml");
            FuncoesExtras fextras = new FuncoesExtras(ParamConexao.getTipoBD(), ParamConexao.getHostName(), String.valueOf(ParamConexao.PortaBD), ParamConexao.getCaminhoBD(), ParamConexao.getUsuarioBD(), ParamConexao.getSenhaBD());
            Map parametros = new HashMap();
            parametros.put("REPORT_LOCALE", new Locale("pt", "BR"));
            // SUBREPORT_DIR is also relative to the working directory.
            parametros.put("SUBREPORT_DIR", "relatorios/");
            parametros.put("cabecalho", "Sigma - Sistema de Gerenciamento de Manutenção\n" + "Emissão de Protocolo N°" + projeto.getCodigo() + "\n" + fextras.buscaNomeEmpresa());
            // Any situacao that contains "P" prints as Pendente; every other value, including an
            // empty one, prints as Concluído.
            parametros.put("situacao", (projeto.getSituacao().contains("P") ? "Pendente" : "Concluído"));
            parametros.put("dataimpressao", "Impressão:\n" + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis())) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis())));
            parametros.put("codigo", String.valueOf(projeto.getCodigo()));
            parametros.put("descricao", projeto.getDescricao());
            parametros.put("lojaProjeto", projeto.getLojaProjeto());
            parametros.put("rrt", projeto.getRrt());
            // dataSolicitacao and prazo are formatted without a null check, so both must be set.
            parametros.put("dataSolicitacao", DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(projeto.getDataSolicitacao().getTime())) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(projeto.getDataSolicitacao().getTime())));
            parametros.put("prazo", DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(projeto.getPrazo().getTime())) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(projeto.getPrazo().getTime())));
            // For a null dataConclusao, Utils.formatoDataHora returns an empty string, and that
            // selects the blank placeholder.
            parametros.put("dataConclusao", Utils.formatoDataHora(projeto.getDataConclusao()).isEmpty() ? "_______/_______/_____" : Utils.formatoDataHora(projeto.getDataConclusao()));
            Image imagem = fextras.buscaImagem();
            // The image parameter is added only when a logo was found.
            if (imagem != null) {
                parametros.put("image", imagem);
            }

            List<BeanItemProjeto> info
                    = new ArrayList<BeanItemProjeto>();
            // Every element of getItems() must be an ItemProjeto, because buscaBean casts it.
            for (Item i : projeto.getItems()) {
                info.add(buscaBean(i));
            }
            parametros.put("itemsprojeto", info);

            JFileChooser fc = new JFileChooser(new File("./"));
            int retorno = fc.showSaveDialog(null);
            if (retorno == JFileChooser.APPROVE_OPTION) {
                // The report is filled only after the dialog is approved; if the user cancels, the
                // constructor ends with nothing written.
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parametros, new JREmptyDataSource());
                // ".pdf" is appended when the chosen path contains no ".pdf" anywhere, e.g.
                // "C:\docs\proj" becomes "C:\docs\proj.pdf", while "C:\docs\proj.pdf" is kept as
                // it is.
                String caminhoArquivo = fc.getSelectedFile().getAbsolutePath().contains(".pdf") ? fc.getSelectedFile().getAbsolutePath() : fc.getSelectedFile().getAbsolutePath().concat(".pdf");
                System.out.println(caminhoArquivo);
                JasperExportManager.exportReportToPdfFile(jasperPrint, caminhoArquivo);
                Desktop.getDesktop().open(new File(caminhoArquivo));
            }
        } catch (JRException ex) {
            Logger.getLogger(RelatorioProjeto.class
                    .getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Erro ao exportar o PDF. Verifique se o arquivo está aberto", "Erro", JOptionPane.INFORMATION_MESSAGE);
        } catch (SQLException ex) {
            // Without the database there is no report, and the user is told so; an IOException
            // is only logged.
            Logger.getLogger(RelatorioProjeto.class
                    .getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível conectar-se ao banco!", "Erro", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {
            Logger.getLogger(RelatorioProjeto.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    private BeanItemProjeto buscaBean(Item i) {
        BeanItemProjeto bean = new BeanItemProjeto();
        // The cast to ItemProjeto is needed to reach getLiberado; a plain Item here throws
        // ClassCastException.
        ItemProjeto itemProjeto = (ItemProjeto) i;
        bean.setLiberado(itemProjeto.getLiberado());
        bean.setIdItem(itemProjeto.getIdItem());
        bean.setDescricao(itemProjeto.getDescricao());
        return bean;
    }
}
