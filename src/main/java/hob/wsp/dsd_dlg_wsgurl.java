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
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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

public class dsd_dlg_wsgurl extends JDialog implements ActionListener, WindowListener
  {
    protected ResourceBundle dsg_resWSP= null;
    protected JTable dsg_mlist;
    private boolean isAdd;
    private JFrame parent;
    protected boolean bog_data_added_changed=false;
    
    protected JTextField dsg_tf_url;
    protected JButton dsg_btn_add,dsg_btn_add_cl,dsg_btn_cancel,dsg_btn_help;
                                                                               
    public dsd_dlg_wsgurl(JFrame parent, JTable table, boolean isAdd)
      {
        super(parent, true);
        this.parent=parent;
        dsg_mlist=table;
        this.isAdd=isAdd;
            
        try
          {
            dsg_resWSP= CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
          }
        catch (MissingResourceException e)
          {
            Log.ds_log.m_log(DlgWspConf.dsg_loger,900,e.getMessage(),null,null);
          } //catch
            
        m_on_addcomps();
        m_on_carry();
            
        dsg_btn_add.addActionListener(this);
        dsg_btn_add_cl.addActionListener(this);
        dsg_btn_cancel.addActionListener(this);
        dsg_btn_help.addActionListener(this);
        addWindowListener(this);
      } //Constructor
    
    public void m_on_addcomps()
      {
        setTitle(isAdd ? getResString("\u01b4") : getResString("\u01b5"));
        setSize(550, 170);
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
          gbc.gridwidth = 1;
          gbc.gridheight = GridBagConstraints.REMAINDER;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.insets = new Insets(0,10,0,5);    
          panel.add(new JLabel(getResString("X")+":"),gbc);
          dsg_tf_url = new JTextField();
          gbc.weightx = 1;
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          gbc.insets = new Insets(0,5,0,10);
          panel.add(dsg_tf_url,gbc);
      //Buttons
        if (isAdd)
          {
            dsg_btn_add = new JButton( getResString( "\026") );
              dsg_btn_add.setMnemonic( CHM.getResourceMnem( dsg_resWSP, "\u040F") );
            dsg_btn_add_cl = new JButton( getResString( "\u0114") );
              dsg_btn_add_cl.setMnemonic( CHM.getResourceMnem( dsg_resWSP, "\u0410") );
          } //if
        else
          {
            dsg_btn_add = new JButton( getResString( "\u0115") );
              dsg_btn_add.setMnemonic( CHM.getResourceMnem( dsg_resWSP, "\u0411") );
            dsg_btn_add_cl = new JButton( getResString( "\u0116") );
              dsg_btn_add_cl.setMnemonic( CHM.getResourceMnem( dsg_resWSP, "\u0412") );
          } //else
            gbc.weightx = 0;
            gbc.gridheight = 1;
            gbc.insets = new Insets(5,0,0,10);
          contentPane.add(dsg_btn_add,gbc);
            gbc.insets = new Insets(0,0,0,10);
          contentPane.add(dsg_btn_add_cl,gbc);
            dsg_btn_cancel = new JButton( getResString( "\u0002") );
          contentPane.add(dsg_btn_cancel,gbc);
            dsg_btn_help = new JButton( getResString( "\u0003") );
            gbc.insets = new Insets(0,0,5,10);         
          contentPane.add(dsg_btn_help,gbc);
        getRootPane().setDefaultButton(dsg_btn_add_cl);
        getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
              
        JTFHandler.register(dsg_tf_url,64,128);
      } //m_on_addcomps
      
    public final void m_on_carry()
      {
        if (!isAdd && dsg_mlist!=null)
          {
            DefaultTableModel dataModel=(DefaultTableModel)dsg_mlist.getModel();
            int row=dsg_mlist.getSelectedRow();
            WSPTblContent wspTblCont=(WSPTblContent)dataModel.getValueAt(row,0);
            dsg_tf_url.setText(wspTblCont.colContent1);
          } //carry data at edit
      } //m_on_carry
      
    public void onProve() throws ProveException
      {
        JProveAid.proveUrlFld(dsg_tf_url,true);
        WSPTblContent wsTblCont;
        DefaultTableModel dataModel=(DefaultTableModel)dsg_mlist.getModel();
        for (int i=0; i<dsg_mlist.getRowCount(); i++)
          {
            wsTblCont=(WSPTblContent)dataModel.getValueAt(i,0);
            if (wsTblCont.colContent1.equalsIgnoreCase(dsg_tf_url.getText()))
              if (isAdd || i!=dsg_mlist.getSelectedRow())
                throw new ProveException(CHM.msgFormat(getResString("\u0118"),
                  new String[]{getResString("X"),dsg_tf_url.getText()}),
                  dsg_tf_url);
          } //for
      } //onProve
    public void actionPerformed(ActionEvent e)
      {
        try
          {
            DefaultTableModel dataModel=(DefaultTableModel)dsg_mlist.getModel();
            Object src=e.getSource();
            if (src==dsg_btn_add || src==dsg_btn_add_cl)
              {
                onProve();
                if (isAdd)
                  dataModel.addRow(new Object[]{new WSPTblContent(dsg_tf_url.getText(),"")});
                else
                  {
                    WSPTblContent wspTblCont=(WSPTblContent)dataModel.getValueAt(dsg_mlist.getSelectedRow(),0);
                    wspTblCont.colContent1=dsg_tf_url.getText();
                    wspTblCont.colContent2="";
                    dataModel.setValueAt(wspTblCont,dsg_mlist.getSelectedRow(),0);
                  } //addTableRow
                bog_data_added_changed=true;
                if (src==dsg_btn_add_cl) dispose();
              } //if
            else
              if (src==dsg_btn_help)
                CHM.showDoc(dsg_resWSP, "DlgAddWSGIgnoredURL.html");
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
    private String getResString (String ref) //uses the dsg_resWSP variable i.e. the class resBundle
      {
        return CHM.getResourceString (dsg_resWSP, ref);
      } //getResString
  } //class
