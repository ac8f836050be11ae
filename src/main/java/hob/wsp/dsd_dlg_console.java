package hob.wsp;

import hob.tools.CHM;
import hob.tools.logging.Log;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * WebSecureProxy: Modal dialog, no HelpContext. <p/> This class displays the contents of a given outputbuffer.
 */
public class dsd_dlg_console extends JDialog implements ActionListener {
    protected ResourceBundle wspRes = null;
    protected DlgWspConf dlgWspConf;
    protected byte[] consoleBytes;

    protected JTextArea taConsole;
    protected JButton btnOk;

    /**
     * Constructor.
     */
    public dsd_dlg_console(DlgWspConf dlgWspConf, byte[] consoleBytes) {
        super(dlgWspConf, true);
        this.dlgWspConf = dlgWspConf;
        this.consoleBytes = consoleBytes;

        try {
            this.wspRes = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        }
        catch (MissingResourceException e) {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 0x384, e.getMessage(), null, null);
        }

        this.m_on_add();
        this.btnOk.addActionListener(this);
    }

    /**
     * Adds the components to the dialog.
     */
    public void m_on_add() {
        this.setTitle(CHM.getResourceString(this.wspRes, "B"));
        this.setSize(800, 400);
        this.setBackground(SystemColor.control);

        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // console data
        this.taConsole = new JTextArea(new String(this.consoleBytes));
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        contentPane.add(new JScrollPane(this.taConsole), gbc);

        // btn ok
        this.btnOk = new JButton(CHM.getResourceString(this.wspRes, "\u0001"));
        gbc.weightx = 0.0d;
        gbc.weighty = 0.0d;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 10, 0);
        contentPane.add(this.btnOk, gbc);
        this.getRootPane().setDefaultButton(this.btnOk);

        // register keyboard action for Escape
        this.getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    public void actionPerformed(ActionEvent evt) {
        // btnOk and Escape both close the dialog
        this.dispose();
    }

}
