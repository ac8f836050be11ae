/*
 * Builds a header panel with a large bold title and a description line below it. Its PaListener
 * methods are empty or return fixed results, so it holds no data, always passes prove and never
 * adds or edits table rows. The only method that depends on content picks a help page by matching
 * the title text against localized strings from the resource bundle loaded in the constructor.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.logging.Log;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

public class PaFront extends JPanel implements PaListener {


    /**
     * Stays null if the bundle cannot be loaded, because that failure is only logged; every later
     * getResString call passes this field on as it is.
     */
    private ResourceBundle resWSPConf = null;
    public JLabel lblTitle;
    public JLabel lblDescription;

    public PaFront(String title) {
        this(title, null);
    }

    public PaFront(String title, String subTitle) {
        try {
            resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        } catch (MissingResourceException ds_e) {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
        }

        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(4, 0, 0, 0),
                BorderFactory.createEtchedBorder()));
        GridBagConstraints gbc = new GridBagConstraints();

        //title part
        lblTitle = new JLabel(title);
        // A null family name makes Font use its default logical font.
        lblTitle.setFont(new Font(null, Font.BOLD, 25));
        gbc.weighty = 1;
        gbc.weightx = 1;
        // RELATIVE height makes the title the next-to-last row, and the description takes the
        // REMAINDER. The 1 to 10 weighty split gives the description row most of the spare height,
        // and the SOUTH and NORTH anchors keep the two labels touching at that split.
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 35, 0, 5);
        gbc.anchor = GridBagConstraints.SOUTH;
        this.add(lblTitle, gbc);

        //description part
        lblDescription = new JLabel();
        // Without a subtitle, the description falls back to a shared resource string.
        lblDescription.setText(subTitle == null ? getResString("*") : subTitle);
        gbc.weighty = 10;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 35, 0, 35);
        gbc.anchor = GridBagConstraints.NORTH;
        this.add(lblDescription, gbc);
    }

    private String getResString(String ref) {
        return (CHM.getResourceString(resWSPConf, ref));
    }

    public void setData(DefaultMutableTreeNode treeNode) {
    }

    public void onCarry(boolean carryMode) {
    }

    public boolean prove() {
        return (true);
    }

    public void onGreyComps() {
    }

    public String getHelpURL() {
        // The first resource string that equals the current title picks the page. A title that
        // matches none of them gets the general front page, the same page as the first case.
        if (lblTitle.getText().equals(getResString("\u0010")))
            return "PgFrontPage.html";
        else if (lblTitle.getText().equals(getResString("\u0019")))
            return "PgFrontPageConn.html";
        else if (lblTitle.getText().equals(getResString("\u0201")))
            return "PgFrontPageExt.html";
        else if (lblTitle.getText().equals(getResString("\u0180")))
            return "PgFrontPageSvrList.html";
        else if (lblTitle.getText().equals(getResString("\u0121")))
            return "PgFrontPageRadius.html";
        else if (lblTitle.getText().equals(getResString("\u0141")))
            return "PgFrontPageUserGrps.html";
        else if (lblTitle.getText().equals(getResString("\u0159")))
            return "PgFrontPageTarget.html";
        else
            return "PgFrontPage.html";
    }

    public void setDirty(boolean dirty) {
    }

    public Object[] onWSPTblGetColCont(Object object, int nType) {
        return (null);
    }

    public boolean onWSPTblAddEdit(JTable jTable, boolean bAdd, int nType, Object[] objects) {
        return (false);
    }

    public boolean onWSPTblBrowse(JTable jTable, int nType, Object[] objects) {
        return (false);
    }

    public boolean onWSPTblDelete(int nType, Object[] objects) {
        return (true);
    }
}
