package hob.wsp;

import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class DlgCache extends JDialog implements ActionListener, ItemListener, WindowListener {


    //~ Fields ***********************************************************************************
    protected ResourceBundle resWSPConf = null;

    // CacheSettings cacheSettings, and the pointer to parent
    private CacheSettings cacheSettings;
    private JFrame        parent;

    // components
    protected boolean bData_Added_Changed;

    protected JLabel     lblFileTime;
    protected JTextField tfFileTime;

    protected JLabel     lblReloadTime;
    protected JTextField tfReloadTime;

    protected JCheckBox  ckLimitFileSize;
    protected JLabel     lblFileSize;
    protected JTextField tfFileSize;
    protected JComboBox  chFileSizeUnit;

    protected JCheckBox  ckLimitCacheSize;
    protected JLabel     lblCacheSize;
    protected JTextField tfCacheSize;
    protected JComboBox  chCacheSizeUnit;

    protected JButton    btnOK;
    protected JButton    btnCancel;
    protected JButton    btnHelp;

    //~ Constructors *****************************************************************************

    // Constructor
    public DlgCache(final JFrame parent) {
        super(parent, true);
        this.parent = parent;
        bData_Added_Changed = false;
        try {
            resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        } catch (final MissingResourceException e) {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, e.getMessage(), null, null);
        }
        // add components
        onAddComps();

        // listeners
        ckLimitFileSize.addItemListener(this);
        chFileSizeUnit.addItemListener(this);
        ckLimitCacheSize.addItemListener(this);
        chCacheSizeUnit.addItemListener(this);

        JTFHandler.register(tfFileTime, 65, 5);
        JTFHandler.register(tfReloadTime, 65, 5);

        JTFHandler.register(tfFileSize, 65, 9);
        JTFHandler.register(tfCacheSize, 65, 9);

        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);
        btnHelp.addActionListener(this);
        addWindowListener(this);

    }

    //~ Methods **********************************************************************************

    public void onAddComps() {
        final GridBagConstraints gbc = new GridBagConstraints();
        setTitle(getResString("p"));
        setSize(550, 225);

        setBackground(SystemColor.control);

        final Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 6;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(makeCachePanel(), gbc);
        gbc.weightx = 0;
        gbc.weighty = 0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        btnOK = new JButton(getResString("\u0001"));
        contentPane.add(btnOK, gbc);

        btnCancel = new JButton(getResString("\u0002"));
        contentPane.add(btnCancel, gbc);

        btnHelp = new JButton(getResString("\u0003"));
        btnHelp.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0415"));
        contentPane.add(btnHelp, gbc);

        getRootPane().setDefaultButton(btnOK);

        getRootPane().registerKeyboardAction(this,
                                             KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                             JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    public JPanel makeCachePanel() {
        final GridBagConstraints gbc = new GridBagConstraints();
        final JPanel             cPnl = new JPanel(new GridBagLayout());

        cPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                                                          BorderFactory.createEtchedBorder()));

        // lblFileTime , tfFileTime
        gbc.insets = new Insets(0, 5, 0, 5);
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        lblFileTime = new JLabel(getResString("\u00be") + ':');
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        cPnl.add(lblFileTime, gbc);
        tfFileTime = new JTextField();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        cPnl.add(tfFileTime, gbc);

        // lblReloadTime, tfReloadTime
        lblReloadTime = new JLabel(getResString("\u00bf") + ':');
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        cPnl.add(lblReloadTime, gbc);

        tfReloadTime = new JTextField();
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        cPnl.add(tfReloadTime, gbc);

        // ckLimitFileSize, lblFileSize, tfFileSize, chFileSizeUnit
        ckLimitFileSize = new JCheckBox(getResString("\u00c0"));
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 0, 0, 0); // remove b, l, r
        cPnl.add(ckLimitFileSize, gbc);

        lblFileSize = new JLabel(getResString("\u00c1") + ':');
        gbc.insets = new Insets(0, 25, 0, 5); // l
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        cPnl.add(lblFileSize, gbc);

        tfFileSize = new JTextField();
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 5, 0, 5); // restore b, l, r
        cPnl.add(tfFileSize, gbc);

        chFileSizeUnit = new JComboBox<>(W.ARY_FILE_SIZES);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        cPnl.add(chFileSizeUnit, gbc);

        // ckLimitCacheSize, lblCacheSize, tfCacheSize, chCacheSizeUnit
        ckLimitCacheSize = new JCheckBox(getResString("\u00c2"));
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 0, 0, 0); // remove b, l, r
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        cPnl.add(ckLimitCacheSize, gbc);

        lblCacheSize = new JLabel(getResString("\u00c3") + ':');
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 25, 0, 5); // l
        gbc.weightx = 0;
        gbc.weighty = 1;
        cPnl.add(lblCacheSize, gbc);

        tfCacheSize = new JTextField();
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 5, 0, 5); // restore b, l, r
        cPnl.add(tfCacheSize, gbc);

        chCacheSizeUnit = new JComboBox<>(W.ARY_FILE_SIZES);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        cPnl.add(chCacheSizeUnit, gbc);

        return cPnl;
    }

    public void setData(final CacheSettings cacheSettings) {
        this.cacheSettings = (CacheSettings) cacheSettings.clone();
        onCarry(true);
    }

    public CacheSettings getData() {
        onCarry(false);
        return cacheSettings;
    }

    public final void onCarry(final boolean load) {
        if (load) {
            tfFileTime.setText(Integer.toString(cacheSettings.timeCached));
            tfReloadTime.setText(Integer.toString(cacheSettings.timeReload));
            ckLimitFileSize.setSelected(cacheSettings.limitFileSize);
            tfFileSize.setText(Integer.toString(cacheSettings.maxFileSize));
            chFileSizeUnit.setSelectedIndex(cacheSettings.maxFileSizeUnit);
            ckLimitCacheSize.setSelected(cacheSettings.limitCacheSize);
            tfCacheSize.setText(Integer.toString(cacheSettings.maxStorage));
            chCacheSizeUnit.setSelectedIndex(cacheSettings.maxStorageUnit);
            onGreyComps();
        } else {
            cacheSettings.timeCached = Integer.parseInt(tfFileTime.getText());
            cacheSettings.timeReload = Integer.parseInt(tfReloadTime.getText());
            cacheSettings.limitFileSize = ckLimitFileSize.isSelected();
            if (cacheSettings.limitFileSize) { // not proven if not checked
                cacheSettings.maxFileSize = Integer.parseInt(tfFileSize.getText());
            }
            cacheSettings.maxFileSizeUnit = chFileSizeUnit.getSelectedIndex();
            cacheSettings.limitCacheSize = ckLimitCacheSize.isSelected();
            if (cacheSettings.limitCacheSize) {
                cacheSettings.maxStorage = Integer.parseInt(tfCacheSize.getText());
            }
            cacheSettings.maxStorageUnit = chCacheSizeUnit.getSelectedIndex();
        }
    }

    public void onProve() throws ProveException {
        JProveAid.proveIntFld(tfFileTime, 0, 86400, true); // 1 day
        JProveAid.proveIntFld(tfReloadTime, 0, 86400, true);

        if (ckLimitFileSize.isSelected()) {
            JProveAid.proveIntFld(tfFileSize, 1, Integer.MAX_VALUE, true);
        }

        if (ckLimitCacheSize.isSelected()) {
            JProveAid.proveIntFld(tfCacheSize, 1, Integer.MAX_VALUE, true);
        }

        // the file size limit must not exceed the cache size limit
        if (ckLimitFileSize.isSelected() && ckLimitCacheSize.isSelected()) {
            final double fileSize = Integer.parseInt(tfFileSize.getText()) * Math.pow(1024, (chFileSizeUnit
                                                                                             .getSelectedIndex() + 1));
            final double cacheSize = Integer.parseInt(tfCacheSize.getText()) * Math.pow(1024, (chCacheSizeUnit
                                                                                               .getSelectedIndex() + 1));
            if (fileSize > cacheSize) {
                throw new ProveException(getResString("\u00c4"), tfFileSize);
            }
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Object source = e.getSource();

        if (source == btnOK) {
            try {
                onProve();
                bData_Added_Changed = true;
                dispose();
            } catch (final ProveException pe) {
                Helper.setJCompFocus((JComponent) pe.getSrc());
                final String msg = pe.getMessage();
                if (msg != null && msg.length() > 0) {
                    JOptionPane.showMessageDialog(parent, msg, parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if (source == btnHelp) {
            onHelp();
        } else {
            dispose();
        }
    }

    @Override
    public final void windowClosing(final WindowEvent we) {
        dispose();
    }

    @Override
    public void windowIconified(final WindowEvent we) {
    }

    @Override
    public void windowClosed(final WindowEvent we) {
    }

    @Override
    public void windowOpened(final WindowEvent we) {
    }

    @Override
    public void windowDeiconified(final WindowEvent we) {
    }

    @Override
    public void windowActivated(final WindowEvent we) {
    }

    @Override
    public void windowDeactivated(final WindowEvent we) {
    }

    private String getResString(final String ref) {
        return CHM.getResourceString(resWSPConf, ref);
    }

    private void onGreyComps() {
        // if not checked, shouldn't be changed - so grey them
        lblFileSize.setEnabled(ckLimitFileSize.isSelected());
        tfFileSize.setEnabled(ckLimitFileSize.isSelected());
        chFileSizeUnit.setEnabled(ckLimitFileSize.isSelected());
        lblCacheSize.setEnabled(ckLimitCacheSize.isSelected());
        tfCacheSize.setEnabled(ckLimitCacheSize.isSelected());
        chCacheSizeUnit.setEnabled(ckLimitCacheSize.isSelected());
    }

    public void onHelp() {
        CHM.showDoc(resWSPConf, "DlgCacheSettings.html");
    }

    @Override
    public void itemStateChanged(final ItemEvent ie) {
        if ( (ie.getSource() == ckLimitCacheSize) || (ie.getSource() == ckLimitFileSize)) {
            onGreyComps();
        }
    }
}
