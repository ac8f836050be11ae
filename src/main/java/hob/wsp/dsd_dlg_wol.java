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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

public class dsd_dlg_wol extends JDialog implements ActionListener, ItemListener, WindowListener
  {
    protected ResourceBundle dsc_res_wsp= null;
    private JFrame parent;
    protected JTable dsc_tbldata;
    private boolean isAdd;
    public boolean boc_data_add_edit = false;
    
    protected JTextField dsc_tf_hostaddr;
    protected JCheckBox dsc_ck_usecommonport;
    protected JLabel dsc_lb_hostport;
    protected JTextField dsc_tf_hostport;
    protected JButton dsc_bt_add,dsc_bt_addclose,dsc_bt_cancel,dsc_bt_help;
                                                                               
    public dsd_dlg_wol(JFrame parent, JTable table, boolean isAdd)
      {
        super(parent, true);
        this.parent=parent;
        this.isAdd=isAdd;
        dsc_tbldata= table;
        try
          {
            dsc_res_wsp= CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
          }
        catch (MissingResourceException e)
          {
            Log.ds_log.m_log(DlgWspConf.dsg_loger,900,e.getMessage(),null,null);
          } //catch
        
        m_on_add_comps();
        m_on_carry(true);
      m_on_greycomps();
        
        dsc_bt_add.addActionListener(this);
        dsc_bt_addclose.addActionListener(this);
        dsc_bt_cancel.addActionListener(this);
        dsc_bt_help.addActionListener(this);
        dsc_ck_usecommonport.addItemListener(this);
        addWindowListener(this);
      } //Constructor
    
    public void m_on_add_comps()
      {
        setTitle(isAdd ? getResString("\u00cc") : getResString("\u00cd"));
        setSize(500, 170);
        setBackground(SystemColor.control);
      //contentPane
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
      //paramPanel
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),
                                                   BorderFactory.createEtchedBorder()));
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 4;
        gbc.insets = new Insets(3,3,3,3);
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel, gbc);
          gbc.weightx = 0;
          gbc.weighty = 1;
          gbc.gridwidth = GridBagConstraints.RELATIVE;
          gbc.gridheight = 1;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.insets = new Insets(0,10,0,5);    
          panel.add(new JLabel(getResString("\u00c8")+":"),gbc);
          dsc_tf_hostaddr = new JTextField();
          gbc.weightx = 1;
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          gbc.insets = new Insets(0,5,0,10);
          panel.add(dsc_tf_hostaddr,gbc);
          dsc_ck_usecommonport = new JCheckBox(getResString("\u00ca"));
          gbc.gridheight = GridBagConstraints.RELATIVE;
          gbc.insets = new Insets(0,5,0,10);
          panel.add(dsc_ck_usecommonport,gbc);
          dsc_lb_hostport = new JLabel(getResString("\u0124")+":");
          gbc.weightx = 0;
          gbc.gridwidth = GridBagConstraints.RELATIVE;
          gbc.gridheight = GridBagConstraints.REMAINDER;
          gbc.insets = new Insets(0,40,0,5);
          panel.add(dsc_lb_hostport,gbc);
          dsc_tf_hostport = new JTextField();
          gbc.weightx = 1;
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          gbc.insets = new Insets(0,5,0,10);
          panel.add(dsc_tf_hostport,gbc);
      //Buttons
        if (isAdd)
          {
            dsc_bt_add = new JButton( getResString( "\026") );
              dsc_bt_add.setMnemonic( CHM.getResourceMnem( dsc_res_wsp, "\u040F") );
            dsc_bt_addclose = new JButton( getResString( "\u0114") );
              dsc_bt_addclose.setMnemonic( CHM.getResourceMnem( dsc_res_wsp, "\u0410") );
          } //if
        else
          {
            dsc_bt_add = new JButton( getResString( "\u0115") );
              dsc_bt_add.setMnemonic( CHM.getResourceMnem( dsc_res_wsp, "\u0411") );
            dsc_bt_addclose = new JButton( getResString( "\u0116") );
              dsc_bt_addclose.setMnemonic( CHM.getResourceMnem( dsc_res_wsp, "\u0412") );
          } //else
            gbc.weightx = 0;
            gbc.gridheight = 1;
            gbc.insets = new Insets(5,0,0,10);
          contentPane.add(dsc_bt_add,gbc);
            gbc.insets = new Insets(0,0,0,10);
          contentPane.add(dsc_bt_addclose,gbc);
            dsc_bt_cancel = new JButton( getResString( "\u0002") );
          contentPane.add(dsc_bt_cancel,gbc);
            dsc_bt_help = new JButton( getResString( "\u0003") );
            gbc.insets = new Insets(0,0,5,10);         
          contentPane.add(dsc_bt_help,gbc);
        getRootPane().setDefaultButton(dsc_bt_addclose);
        getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        JTFHandler.register(dsc_tf_hostaddr,64,255);
        JTFHandler.register(dsc_tf_hostport,65,5);
      } //m_on_add_comps
      
    public final void m_on_carry(boolean load)
      {
        WSPTblContent cont;
        DefaultTableModel model=(DefaultTableModel)dsc_tbldata.getModel();
        if (load)
          if (isAdd)
            {
              dsc_tf_hostaddr.setText("");
              dsc_ck_usecommonport.setSelected(true);
              dsc_tf_hostport.setText("");
            } //then
          else
            {
              cont=(WSPTblContent)model.getValueAt(dsc_tbldata.getSelectedRow(),0);
              dsc_tf_hostaddr.setText(cont.colContent1);
              dsc_ck_usecommonport.setSelected(cont.colContent2.length()==0);
              dsc_tf_hostport.setText(cont.colContent2);
            } //else
        else
          { //addTableRow
            String hostAddr=dsc_tf_hostaddr.getText();
            String hostPort=dsc_tf_hostport.getText();
            if (dsc_ck_usecommonport.isSelected()) hostPort="";
            if (isAdd)
              model.addRow(new Object[]{new WSPTblContent(hostAddr,hostPort),hostPort});
            else
              {
                cont=(WSPTblContent)model.getValueAt(dsc_tbldata.getSelectedRow(),0);
                cont.colContent1=hostAddr;
                cont.colContent2=hostPort;
                model.setValueAt(cont,dsc_tbldata.getSelectedRow(),0);
                model.setValueAt(hostPort,dsc_tbldata.getSelectedRow(),1);
              } //else
          }
      } //m_on_carry
      
    public void m_on_prove() throws ProveException
      {
        JProveAid.proveDnsFld(dsc_tf_hostaddr,true,false);
        if (!dsc_ck_usecommonport.isSelected())
          JProveAid.proveIntFld(dsc_tf_hostport,1,65535,true);
        DefaultTableModel model=(DefaultTableModel)dsc_tbldata.getModel();
        WSPTblContent cont;
        for (int i=0; i<dsc_tbldata.getRowCount(); i++)
          {
            cont=(WSPTblContent)model.getValueAt(i,0);
            if (cont.colContent1.equalsIgnoreCase(dsc_tf_hostaddr.getText()))
              if (isAdd || i!=dsc_tbldata.getSelectedRow())
                throw new ProveException(CHM.msgFormat(getResString("\u0118"),
                  new String[]{getResString("\u00c8"),dsc_tf_hostaddr.getText()}),
                  dsc_tf_hostaddr);
          } //for
      } //m_on_prove
      
    public final void m_on_greycomps()
      {
        boolean enable=!dsc_ck_usecommonport.isSelected();
        dsc_lb_hostport.setEnabled(enable);
        dsc_tf_hostport.setEnabled(enable);
      } //m_on_greycomps
      
    private String getResString (String ref) //uses the dsc_res_wsp variable i.e. the class resBundle
      {
        return CHM.getResourceString (dsc_res_wsp, ref);
      } //getResString
      
    public void itemStateChanged(ItemEvent ie)
      {
        m_on_greycomps();
      } //items Listener
      
    public void actionPerformed(ActionEvent ae) //actionListener
      {
        try
          {
            Object src=ae.getSource();
            if (src==dsc_bt_add || src==dsc_bt_addclose)
              {
                m_on_prove();
                m_on_carry(false);
                boc_data_add_edit=true;
                if (src==dsc_bt_addclose) dispose();
              } //if
            else
              if (src==dsc_bt_help)
                CHM.showDoc(dsc_res_wsp, "DlgAddWolHostAddr.html");
              else
                dispose();
          } //try
        catch (ProveException pe)
          {
            hob.wsp.Helper.setJCompFocus((JComponent)pe.getSrc());
            String msg=pe.getMessage();
            if (msg!=null && msg.length()>0)
              JOptionPane.showMessageDialog(parent,msg,parent.getTitle(),JOptionPane.ERROR_MESSAGE);
          } //catch
      } //actionListener
    public final void windowClosing(WindowEvent we)
      {
        dispose();
      } //windowClosing
    public void windowIconified (WindowEvent we) {} //windowListener
    public void windowClosed (WindowEvent we) {}
    public void windowOpened (WindowEvent we) {}
    public void windowDeiconified (WindowEvent we) {}
    public void windowActivated (WindowEvent we) {}
    public void windowDeactivated (WindowEvent we) {}
  } //class
