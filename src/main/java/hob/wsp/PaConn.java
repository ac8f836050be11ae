package hob.wsp;

import hob.jwt.conf.DlgWTSBrws;
import hob.tools.AHM;
import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.HCheckListBoxEx;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PaConn extends JTabbedPane implements PaListener,ActionListener,ItemListener,
                                                   KeyListener,ChangeListener,ListSelectionListener
{
	private ResourceBundle resWSPConf;
	private SchConn data;
	private DlgWspConf parentDlg;
	private int nLastSelIndex=0;
    private boolean listenersEnabled=true;
    
    private JTextField tfName;
    private JTextField tfInputPort;
    private JLabel lblUseEtherIPIn;
    private JComboBox chIPIn;
    private JComboBox chLang;
    private JTextField tfTimeout;
    private JTextField tfMaxSess;
    private JTextField tfBacklog;

    private JComboBox chModus;
    private JLabel lblUseEtherIPOut;
    private JComboBox chIPOut;
    private JLabel lblTrgt;
    private JComboBox cbTrgtFilter;

    private CardLayout connOPCardLayout;
    private JPanel opSettingsPnl;
    
    private JLabel lblHostIP;
    private JTextField tfHostAddr;
    private JLabel lblHostPort;
    private JTextField tfHostPort;
    private JCheckBox cbHCProxyAuth;
    
    private PnlWtsBldList wtsSrvLst;
    private PnlWtsBldList bldSrvLst;
    
    public HCheckListBoxEx chkLstServerLists;

    private JCheckBox ckUseSSLDefsIn; 
    private JLabel lblSSLConfFileIn;
    public JTextField tfSSLConfFileIn;
    private JButton brwsSSLConfIn;
    private JLabel lblSSLCertFileIn;
    public JTextField tfSSLCertFileIn;
    private JButton brwsSSLCertIn;
    private JLabel lblSSLPwFileIn;
    public JTextField tfSSLPwFileIn;
    private JButton brwsSSLPwIn;

    private JComboBox cbAuthentication;
    private JCheckBox ckCertCommonName;
    private HCheckListBoxEx userGroups;
    private HCheckListBoxEx radiusServers;
    private JCheckBox ckAuthorizeUserCert;
    private JLabel lblConfig;
    private JComboBox chConfig;

	public PaConn(DlgWspConf pParentDlg)
	{
        try
        {
            resWSPConf=CHM.getResourceBundle("hob.wsp.res.RcWSPConf");            
        } catch (MissingResourceException ds_e) 
        {
            Log.ds_log.m_log(DlgWspConf.dsg_loger,900,ds_e.getMessage(),null,null);
        }

        parentDlg=pParentDlg;
        addTab(getResString("Þ"),makeConnIPPnl());
        addTab(getResString("ß"),makeConnOPPnl());
        addTab(getResString("P"),makeSSLPnl());
        addTab(getResString("Ā"),makeAuthPnl());
        addChangeListener(this);
	}
       
	public void setData(DefaultMutableTreeNode treeNode) 
    {
        listenersEnabled=false;
        wtsSrvLst.listenersEnabled=false;
        if (!DlgWspConf.bo_privacy_box) bldSrvLst.listenersEnabled=false;
        
        data=(SchConn)treeNode.getUserObject();
        updateNetAdaAliasesCBoxes();
        updateTrgtFilterCBox();
        
        if (!DlgWspConf.bo_privacy_box) bldSrvLst.listenersEnabled=true;
        wtsSrvLst.listenersEnabled=true;
        listenersEnabled=true; 
        
        
    }
  
	public void onCarry(boolean load) 
    {
        if (load)
        {
            listenersEnabled=false;
            wtsSrvLst.listenersEnabled=false;
            if (!DlgWspConf.bo_privacy_box) bldSrvLst.listenersEnabled=false;
            
            tfName.setText(data.name);
            tfInputPort.setText(Integer.toString(data.inputPort));
            if (!DlgWspConf.bo_privacy_box) chIPIn.setSelectedItem(data.inAdapterAlias);
            chLang.setSelectedIndex(data.lang);
            if (data.timeout!=-1) tfTimeout.setText(Integer.toString(data.timeout/60));
            else tfTimeout.setText("");
            tfMaxSess.setText(Integer.toString(data.maxSess));
            tfBacklog.setText(Integer.toString(data.backlog));
            chModus.setSelectedItem(getModeName(data.function));
            
            if (!DlgWspConf.bo_privacy_box) chIPOut.setSelectedItem(data.outAdapterAlias);            
            if (!data.trgtFilter.equals("")) cbTrgtFilter.setSelectedItem(data.trgtFilter);
            
            tfHostAddr.setText(data.hostAddr);
            tfHostPort.setText(Integer.toString(data.hostPort));
            cbHCProxyAuth.setSelected(data.bHCProxyAuth);
            
            if (data.wtsBrdCstMode) wtsSrvLst.rbBroadcast.setSelected(true);
            else wtsSrvLst.rbServerList.setSelected(true);            
            wtsSrvLst.tfBrdPort.setText(Integer.toString(data.wtsBrdCstPort));
            wtsSrvLst.tblSrvList.onCarry(true, data.wtsSrvrList);
            
            if (!DlgWspConf.bo_privacy_box)
            {
                if (data.bldBrdCstMode) bldSrvLst.rbBroadcast.setSelected(true);
                else bldSrvLst.rbServerList.setSelected(true);
                bldSrvLst.tfBrdPort.setText(Integer.toString(data.bldBrdCstPort));
                bldSrvLst.tblSrvList.onCarry(true, data.bldSrvrList);
            }
            
            Helper.fillHCheckList(chkLstServerLists, parentDlg.getSrvLstsSchemeNames(), data.vecServerLists);            
            
            String ds_instpath=((SchSettings)parentDlg.settingsNode.getUserObject()).dsc_instpath;
            ckUseSSLDefsIn.setSelected(areSSLDefaults(ds_instpath, data));

            tfSSLConfFileIn.setText(data.sslConfFile);
            tfSSLCertFileIn.setText(data.sslCertDbFile);
            tfSSLPwFileIn.setText(data.sslPwFile);
            
            if (DlgWspConf.bo_privacy_box)
            { 
                if (data.iAuthMode==2) data.iAuthMode=0;
            }

            cbAuthentication.setSelectedIndex(data.iAuthMode);
            ckCertCommonName.setSelected(data.bChkCertCommonName);
            Helper.fillHCheckList(userGroups, parentDlg.getGroupsSchemeNames(), data.groupNames);
            if (!DlgWspConf.bo_privacy_box)
            {
               Helper.fillHCheckList(radiusServers, parentDlg.getRadiusSchemeNames(), data.radiusServers);
               ckAuthorizeUserCert.setSelected(data.bAuthorizeUserCert);
               chConfig.setSelectedIndex(data.radiusConfMode);
            }

            nLastSelIndex=0;
            setSelectedIndex(0);
            listenersEnabled=true;
            wtsSrvLst.listenersEnabled=true;
            if (!DlgWspConf.bo_privacy_box) bldSrvLst.listenersEnabled=true; 
        }
		else
		{
            data.name=tfName.getText();
            data.inputPort=Integer.parseInt(tfInputPort.getText());
            if (!DlgWspConf.bo_privacy_box) data.inAdapterAlias=(String)chIPIn.getSelectedItem();            
            data.lang=chLang.getSelectedIndex();
            if (tfTimeout.getText().length()>0) data.timeout=Integer.parseInt(tfTimeout.getText())*60;
            else data.timeout=-1;
            data.maxSess=Integer.parseInt(tfMaxSess.getText());
            data.backlog=Integer.parseInt(tfBacklog.getText());

            data.function=getModeFunction();
            if (!DlgWspConf.bo_privacy_box) data.outAdapterAlias=(String)chIPOut.getSelectedItem();
            
            data.trgtFilter=(String)cbTrgtFilter.getSelectedItem();
            if (data.trgtFilter.equals(getResString("ŗ"))) data.trgtFilter="";

            data.hostAddr=tfHostAddr.getText();
            try { data.hostPort=Integer.parseInt(tfHostPort.getText()); }
            catch (NumberFormatException e) { } // not proven in the other modes: keep the value
            data.bHCProxyAuth=cbHCProxyAuth.isSelected();
            
            
            data.wtsBrdCstMode=wtsSrvLst.rbBroadcast.isSelected();
            try { data.wtsBrdCstPort=Integer.parseInt(wtsSrvLst.tfBrdPort.getText()); }
            catch (NumberFormatException e) { data.wtsBrdCstPort=4095; }
            
            data.wtsSrvrList.removeAllElements();
            wtsSrvLst.tblSrvList.onCarry(false, data.wtsSrvrList);
            
            if (!DlgWspConf.bo_privacy_box)
            {
                data.bldBrdCstMode=bldSrvLst.rbBroadcast.isSelected();
                try { data.bldBrdCstPort=Integer.parseInt(bldSrvLst.tfBrdPort.getText()); }
                catch (NumberFormatException e) { data.bldBrdCstPort=4095; }
                data.bldSrvrList.removeAllElements();
                bldSrvLst.tblSrvList.onCarry(false, data.bldSrvrList);
            }
            
            data.vecServerLists=chkLstServerLists.getSelectedCheckBoxes();
            
            if (ckUseSSLDefsIn.isSelected())
            {
                String ds_instpath=((SchSettings)parentDlg.settingsNode.getUserObject()).dsc_instpath;
                data.sslConfFile=ds_instpath+W.I_D_SSL_CONF_FILE_N;
                data.sslCertDbFile=ds_instpath+W.I_D_SSL_CERTDB_FILE_N;
                data.sslPwFile=ds_instpath+W.I_D_SSL_PW_FILE_N;
            }   
            else
            {
                data.sslConfFile=tfSSLConfFileIn.getText();                           
                data.sslCertDbFile=tfSSLCertFileIn.getText();
                data.sslPwFile=tfSSLPwFileIn.getText();
            }
            
            data.iAuthMode=cbAuthentication.getSelectedIndex();
            data.bChkCertCommonName=ckCertCommonName.isSelected();
            data.groupNames=userGroups.getSelectedCheckBoxes();
            if (!DlgWspConf.bo_privacy_box)
            {
               data.radiusServers=radiusServers.getSelectedCheckBoxes();

               data.bAuthorizeUserCert=ckAuthorizeUserCert.isSelected();
               data.radiusConfMode=chConfig.getSelectedIndex();
            }
        }

	}
    
	public boolean prove()
	{
       if (!proveTab(0)) return false;
       if (!proveTab(1)) return false;
       if (!proveTab(2)) return false;
       if (!proveTab(3)) return false;
       
       return true;
	}  
    
    public void onGreyComps()
    {
        switch(getSelectedIndex())
        {
            case 0: break;
            case 1: greyConnOP();break;
            case 2: greySSL();break;
            case 3: greyAuth();break;
        }
    }
    
    public void setDirty(boolean dirty)
    {
        parentDlg.setDirty(dirty);
    }

    public String getHelpURL()
    {
        int pnlIndex=getSelectedIndex();
        if (pnlIndex==0) return "PgConnIn.html"; 
        else if (pnlIndex==1)
        {
            switch(getModeFunction())
            {
                case 0: return "PgConnOut_GW.html";
                case 1: return "PgConnOut_WSPWTS.html";
                case 2: return "PgConnOut_WTSLB.html";
                case 3: return "PgConnOut_VDI.html";
                case 4: return "PgConnOut_DOD.html";
                case 5: return "PgConnOut_SrvList.html";                
            }
            return "HOBWSP.html";
        }
        else if (pnlIndex==2) return "PgSSL.html";
        else if (pnlIndex==3) return "PgAuthentication.html";
        else return "HOBWSP.html";
       }
    
    public void actionPerformed(ActionEvent e)
    {
        if (!listenersEnabled) return;
        
        Object src=e.getSource();
        if (src==brwsSSLConfIn)
        {
            if (Helper.onBrowse(tfSSLConfFileIn, getResString("Q"), false, this)) setDirty(true);
        }
        else if(src==brwsSSLCertIn)
        {
            if (Helper.onBrowse(tfSSLCertFileIn, getResString("R"), false, this)) setDirty(true);
        }
        else if (src==brwsSSLPwIn)
        {
            if (Helper.onBrowse(tfSSLPwFileIn, getResString("S"), false, this)) setDirty(true);
        }
    }  

    public void stateChanged(ChangeEvent e)
    {
        if ((e.getSource()!=this) || (getSelectedIndex()==nLastSelIndex)) return;
        

        if (!proveTab(nLastSelIndex)) setSelectedIndex(nLastSelIndex);
        else
        {
            nLastSelIndex=getSelectedIndex();
            onGreyComps();
        }
    }

    public void itemStateChanged(ItemEvent ie)
    {
        if (!listenersEnabled) return;

        Object src=ie.getSource();

        if (src==chModus) connOPCardLayout.show(opSettingsPnl,Integer.toString(getModeFunction()));

        onGreyComps();
        setDirty(true);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (!listenersEnabled) return;
        
        if (!e.getValueIsAdjusting() &&
             e.getLastIndex()==-2)
        {
            setDirty(true);
        }
    }

    public void keyReleased(KeyEvent keyEvent)
    {
        if (!listenersEnabled) return;
        if (keyEvent.getSource() == tfName) parentDlg.updateSelNode(tfName.getText());
        this.setDirty(true);
    }

    public void keyPressed(KeyEvent keyEvent) {}
    public void keyTyped(KeyEvent keyEvent) {}
    
    
    private int inlist(JTable list,String servername,String serverport)
    {
        DefaultTableModel dataModel=(DefaultTableModel)list.getModel();
        for (int rowno=0;rowno<list.getRowCount();rowno++)
        {
            WSPTblContent wspTblCont=(WSPTblContent)dataModel.getValueAt(rowno,0);
            if (wspTblCont.colContent1.equalsIgnoreCase(servername) && wspTblCont.colContent2.equalsIgnoreCase(serverport)) return rowno;
        }
        return -1;
    }

    private void greyConnOP()
    {
        listenersEnabled=false; 
              
        if (((SchSettings)parentDlg.settingsNode.getUserObject()).suppBladeMode)
        {
            if (chModus.getItemAt(3)!=getResString("ã")) 
            {                
                chModus.insertItemAt(getResString("ã"),3);
            }
        }
        else if (chModus.getItemAt(3)==getResString("ã")) chModus.removeItem(getResString("ã"));
        listenersEnabled=true; 
        
        int modus=getModeFunction();
       
        if (!DlgWspConf.bo_privacy_box)
        {           
           lblUseEtherIPOut.setEnabled(modus!=5);
           chIPOut.setEnabled(modus!=5);
        }
        
        lblTrgt.setEnabled(modus!=5); 
        cbTrgtFilter.setEnabled(modus!=5);


        switch(modus)
        {
            case 0:
                lblHostIP.setEnabled(true);
                tfHostAddr.setEnabled(true);
                lblHostPort.setEnabled(true);
                tfHostPort.setEnabled(true);
                cbHCProxyAuth.setEnabled(true);
                break;
            case 2:
                wtsSrvLst.onGreyComps();
                break;
            case 3:
                if (!DlgWspConf.bo_privacy_box) bldSrvLst.onGreyComps();
                break;
        }        
        connOPCardLayout.show(opSettingsPnl, Integer.toString(modus));
    }
    
    private void greySSL()
    {
        boolean notUsingSSLDefs=!ckUseSSLDefsIn.isSelected();
        
        lblSSLConfFileIn.setEnabled(notUsingSSLDefs);
        tfSSLConfFileIn.setEnabled(notUsingSSLDefs);
        brwsSSLConfIn.setEnabled(notUsingSSLDefs);
        
        lblSSLCertFileIn.setEnabled(notUsingSSLDefs);
        tfSSLCertFileIn.setEnabled(notUsingSSLDefs);
        brwsSSLCertIn.setEnabled(notUsingSSLDefs);

        lblSSLPwFileIn.setEnabled(notUsingSSLDefs);
        tfSSLPwFileIn.setEnabled(notUsingSSLDefs);
        brwsSSLPwIn.setEnabled(notUsingSSLDefs);
    }
    
    private void greyAuth()
    {
        int iAuthMode=cbAuthentication.getSelectedIndex();
        int fntMode = getModeFunction();
        ckCertCommonName.setEnabled((iAuthMode > 0) && ((fntMode == 2) || (fntMode == 3)));
        userGroups.setEnabled(iAuthMode>0);
        if (!DlgWspConf.bo_privacy_box) radiusServers.setEnabled(iAuthMode > 1);
        if (!DlgWspConf.bo_privacy_box) ckAuthorizeUserCert.setEnabled(iAuthMode > 1);
        if (!DlgWspConf.bo_privacy_box) lblConfig.setEnabled(iAuthMode > 1);
        if (!DlgWspConf.bo_privacy_box) chConfig.setEnabled(iAuthMode > 1);
    }

    private String getResString(String dscRes)
    {
        return CHM.getResourceString(resWSPConf,dscRes);
    }
    
    private JPanel makeConnIPPnl()
    {                
       GridBagConstraints gbc=new GridBagConstraints();
       JPanel connIPPnl=new JPanel(new GridBagLayout());
    
        gbc.weightx=0; gbc.weighty=1; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=1; gbc.fill=GridBagConstraints.HORIZONTAL; gbc.insets=new Insets(15,15,0,0); gbc.anchor=GridBagConstraints.NORTH;
        connIPPnl.add(new JLabel(getResString("Ð")+':'),gbc);
        tfName=new JTextField(); 
            gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(15,10,0,10); connIPPnl.add(tfName,gbc);
        gbc.weightx=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.insets=new Insets(0,15,0,0);
        connIPPnl.add(new JLabel(getResString("×")+':'),gbc);
        tfInputPort=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(0,10,0,10);
        connIPPnl.add(tfInputPort,gbc);

        if (!DlgWspConf.bo_privacy_box)
        {
           lblUseEtherIPIn=new JLabel(getResString("Ü")+':');
           gbc.weightx=0; gbc.gridwidth=GridBagConstraints.RELATIVE;  gbc.insets=new Insets(5,10,0,10);       
           connIPPnl.add(lblUseEtherIPIn,gbc);
           chIPIn=new JComboBox(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER;  gbc.insets=new Insets(0,10,0,10);       
           connIPPnl.add(chIPIn,gbc);
        }
           
        gbc.weightx=0; gbc.weighty=1; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.insets=new Insets(0,15,5,0); if (!DlgWspConf.bo_privacy_box) gbc.anchor=GridBagConstraints.SOUTH;
           connIPPnl.add(new JLabel(getResString("é")+':'),gbc);
           chLang=new JComboBox(new String[]{getResString("ö"),getResString("÷"),getResString("ø"),getResString("ù"),getResString("ú"),getResString("û")}); 
           gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(0,10,0,10);
           connIPPnl.add(chLang,gbc);
    
           gbc.weightx=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.insets=new Insets(0,15,0,0);
           connIPPnl.add(new JLabel(getResString("Ó")+getResString("Õ")+':'),gbc);
           tfTimeout=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(0,10,0,10);
           connIPPnl.add(tfTimeout,gbc);

           gbc.weightx=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.RELATIVE;gbc.insets=new Insets(0,15,0,0);
           connIPPnl.add(new JLabel(getResString("Ö")+':'),gbc);
           tfMaxSess=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(0,10,0,10);
           connIPPnl.add(tfMaxSess,gbc);                 

           gbc.weightx=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.REMAINDER;gbc.insets=new Insets(0,15,10,0);
           connIPPnl.add(new JLabel(getResString("Ò")+':'),gbc);
           tfBacklog=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(0,10,10,10);
           connIPPnl.add(tfBacklog,gbc);
            
           JTFHandler.register(tfName,64,-1);
           JTFHandler.register(tfInputPort,65,5);
           JTFHandler.register(tfTimeout,1,4);
           JTFHandler.register(tfMaxSess,65,5);
                  JTFHandler.register(tfBacklog,65,5);
        
        tfName.addKeyListener(this);
        tfInputPort.addKeyListener(this);
        if (!DlgWspConf.bo_privacy_box) chIPIn.addItemListener(this);
        chLang.addItemListener(this);
        tfTimeout.addKeyListener(this);
        tfMaxSess.addKeyListener(this);
        tfBacklog.addKeyListener(this);
                
        return connIPPnl;
    }
    
    private JPanel makeConnOPPnl()
    {   
       GridBagConstraints gbc=new GridBagConstraints();
       JPanel connOPPnl=new JPanel(new GridBagLayout());
       
       gbc.weightx=0; gbc.weighty=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=1; gbc.fill=GridBagConstraints.HORIZONTAL;  gbc.insets=new Insets(10,15,0,0);
       connOPPnl.add(new JLabel(getResString("Ñ")+':'),gbc);
       chModus=new JComboBox(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER;  gbc.insets=new Insets(10,10,0,10);       
       connOPPnl.add(chModus,gbc);
       chModus.addItem(getResString("à")); 
       chModus.addItem(getResString("á")); 
       chModus.addItem(getResString("â")); 
       chModus.addItem(getResString("ã")); 
       chModus.addItem(getResString("ä")); 
       chModus.addItem(getResString("å")); 

       if (!DlgWspConf.bo_privacy_box)
       {
          lblUseEtherIPOut=new JLabel(getResString("Ý")+':');
          gbc.weightx=0; gbc.weighty=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.fill=GridBagConstraints.HORIZONTAL;
           gbc.insets=new Insets(5,15,0,0);                 
          connOPPnl.add(lblUseEtherIPOut,gbc);
          chIPOut=new JComboBox(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(5,10,0,10);
          connOPPnl.add(chIPOut,gbc);
       }

       lblTrgt=new JLabel(getResString("Ř")+':');
       gbc.weightx=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.RELATIVE;
        gbc.fill=GridBagConstraints.HORIZONTAL;  gbc.insets=new Insets(5,15,0,0);
       connOPPnl.add(lblTrgt,gbc);
       cbTrgtFilter=new JComboBox(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(5,10,0,10);
       connOPPnl.add(cbTrgtFilter,gbc);
              
       
       connOPCardLayout=new CardLayout();
       opSettingsPnl=new JPanel(connOPCardLayout);
       gbc.weighty=1.0; gbc.gridheight=GridBagConstraints.REMAINDER; gbc.fill=GridBagConstraints.BOTH; gbc.insets=new Insets(15,0,0,0);
       connOPPnl.add(opSettingsPnl,gbc);
       
       opSettingsPnl.add(makeDirectGatewayPnl(), Integer.toString(0));
       opSettingsPnl.add(new JPanel(),  Integer.toString(1));
       opSettingsPnl.add(makeServerFarmPnl(),  Integer.toString(2));
       opSettingsPnl.add(new JPanel(),  Integer.toString(4));
       opSettingsPnl.add(makeBladePnl(), Integer.toString(3));
       opSettingsPnl.add(makeServerListsPnl(), Integer.toString(5));                    
                     
        chModus.addItemListener(this);
        if (!DlgWspConf.bo_privacy_box) chIPOut.addItemListener(this);
        cbTrgtFilter.addItemListener(this);
        
       return connOPPnl;
    }
    
    private JPanel makeDirectGatewayPnl()
    {
       GridBagConstraints gbc=new GridBagConstraints();
       JPanel pnl=new JPanel(new GridBagLayout());
       pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), 
                          BorderFactory.createEtchedBorder()), getResString("à"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION ));

        lblHostIP=new JLabel(getResString("Ø")+':');
       gbc.weightx=0; gbc.weighty=1; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=1; gbc.fill=GridBagConstraints.HORIZONTAL; gbc.insets=new Insets(0,15,0,0);
       pnl.add(lblHostIP,gbc);
       tfHostAddr=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(0,10,0,10);
       pnl.add(tfHostAddr,gbc);
           lblHostPort=new JLabel(getResString("Ù")+':');
           gbc.weightx=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.RELATIVE; gbc.insets=new Insets(0,15,0,0);
           pnl.add(lblHostPort,gbc);
           tfHostPort=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.insets=new Insets(0,10,0,10);
           pnl.add(tfHostPort,gbc);

           cbHCProxyAuth=new JCheckBox(getResString("æ"));
           gbc.gridheight=GridBagConstraints.REMAINDER;
           gbc.insets=new Insets(0,10,0,10);
           pnl.add(cbHCProxyAuth,gbc);
           
       JTFHandler.register(tfHostAddr,64,255);
       JTFHandler.register(tfHostPort,65,5);
       tfHostAddr.addKeyListener(this);
       tfHostPort.addKeyListener(this);
       cbHCProxyAuth.addItemListener(this);
       
       return pnl;
    }
    
    
    private JPanel makeServerFarmPnl()
    {
        wtsSrvLst=new PnlWtsBldList(parentDlg);
        return wtsSrvLst;
    }
    
    private JPanel makeBladePnl()
    {
        bldSrvLst=new PnlWtsBldList(parentDlg);
        return bldSrvLst;
    }
    
    private  JPanel makeServerListsPnl()
    {
        GridBagConstraints gbc=new GridBagConstraints();
        JPanel pnl=new JPanel(new GridBagLayout());
        
        chkLstServerLists=new HCheckListBoxEx(getResString("œ"));                
        gbc.weightx=1; gbc.weighty=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
        gbc.fill=GridBagConstraints.BOTH; gbc.insets=new Insets (0,0,0,0); 
        pnl.add(chkLstServerLists, gbc);
                     
        chkLstServerLists.addChkBoxSelectionListener(this);
        chkLstServerLists.addListSelectionListener(this);
        
        return pnl;
    }
    
    private JPanel makeSSLPnl()
    {
       GridBagConstraints gbc=new GridBagConstraints();
       JPanel sslPnl=new JPanel(new GridBagLayout());
       sslPnl.setBorder(BorderFactory
               .createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5), BorderFactory
                       .createEtchedBorder()), getResString("P"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
       ckUseSSLDefsIn=new JCheckBox(getResString("T"));
       gbc.weightx=1; gbc.weighty=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1; gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.insets=new Insets(10,5,0,0);
       sslPnl.add(ckUseSSLDefsIn, gbc);
       lblSSLConfFileIn=new JLabel(getResString("Q")+':');
       gbc.weightx=0; gbc.weighty = 1; gbc.gridwidth=1;
        gbc.insets=new Insets(0,40,0,0);
       sslPnl.add(lblSSLConfFileIn,gbc);
       tfSSLConfFileIn=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.RELATIVE;
        gbc.insets=new Insets(0,10,0,0);
       sslPnl.add(tfSSLConfFileIn,gbc);
       brwsSSLConfIn=new JButton(getResString("\u000b")); gbc.weightx=0; gbc.gridwidth=GridBagConstraints.REMAINDER;
        gbc.insets=new Insets(0,10,0,10);
       sslPnl.add(brwsSSLConfIn,gbc);
       lblSSLCertFileIn=new JLabel(getResString("R")+':');
       gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.RELATIVE;
        gbc.insets=new Insets(0,40,0,0);
       sslPnl.add(lblSSLCertFileIn,gbc);
       tfSSLCertFileIn=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.RELATIVE;
        gbc.insets=new Insets(0,10,0,0);
       sslPnl.add(tfSSLCertFileIn,gbc);
       brwsSSLCertIn=new JButton(getResString("\u000b")); gbc.weightx=0; gbc.gridwidth=GridBagConstraints.REMAINDER;
        gbc.insets=new Insets(0,10,0,10);
       sslPnl.add(brwsSSLCertIn,gbc);
       lblSSLPwFileIn=new JLabel(getResString("S")+':');
       gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.REMAINDER;
        gbc.insets=new Insets(0,40,0,0);
       sslPnl.add(lblSSLPwFileIn,gbc);
       tfSSLPwFileIn=new JTextField(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.RELATIVE;
        gbc.insets=new Insets(0,10,0,0);
       sslPnl.add(tfSSLPwFileIn,gbc);
       brwsSSLPwIn=new JButton(getResString("\u000b")); gbc.weightx=0; gbc.gridwidth=GridBagConstraints.REMAINDER;
        gbc.insets=new Insets(0,10,0,10);
       sslPnl.add(brwsSSLPwIn,gbc);
           JTFHandler.register(tfSSLConfFileIn,64,-1);
           JTFHandler.register(tfSSLCertFileIn,64,-1);
           JTFHandler.register(tfSSLPwFileIn,64,-1);
           ckUseSSLDefsIn.addItemListener(this);
           tfSSLConfFileIn.addKeyListener(this);
           brwsSSLConfIn.addActionListener(this);
           tfSSLCertFileIn.addKeyListener(this);
           brwsSSLCertIn.addActionListener(this);
           tfSSLPwFileIn.addKeyListener(this);
           brwsSSLPwIn.addActionListener(this);
       
           return sslPnl;
    }
    
    private JPanel makeAuthPnl()
    {
        GridBagConstraints gbc=new GridBagConstraints();       
        JPanel authOptsPnl=new JPanel(new GridBagLayout());
        gbc.weightx=0; gbc.weighty=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=1; gbc.fill=GridBagConstraints.HORIZONTAL;
         gbc.insets=new Insets(10,8,0,0);
        authOptsPnl.add(new JLabel(getResString("\u0101")),gbc);
        cbAuthentication=new JComboBox(); gbc.weightx=1; gbc.weighty=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1; gbc.fill=GridBagConstraints.HORIZONTAL;
         gbc.insets=new Insets(10,5,0,5); cbAuthentication.addItem(getResString("\t"));
         cbAuthentication.addItem(getResString("Ł"));
        if (!DlgWspConf.bo_privacy_box) cbAuthentication.addItem(getResString("\u0121"));
        authOptsPnl.add(cbAuthentication,gbc);        
           ckCertCommonName=new JCheckBox(getResString("\u0102"));
           gbc.insets=new Insets(0,5,0,0); 
           authOptsPnl.add(ckCertCommonName,gbc);
           userGroups=new HCheckListBoxEx(getResString("Ł"));  
           gbc.weightx=1; gbc.weighty=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1; gbc.fill=GridBagConstraints.BOTH;
         gbc.insets=new Insets(5,0,0,0); authOptsPnl.add(userGroups,gbc);
           if (!DlgWspConf.bo_privacy_box)
           {           
           JPanel radSrvPnl=new JPanel(new GridBagLayout());
           radSrvPnl.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),BorderFactory.createEtchedBorder()),
               getResString("\u0121"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION
           ));
           gbc.weighty=1; gbc.gridheight=GridBagConstraints.RELATIVE; gbc.fill=GridBagConstraints.BOTH;
         gbc.insets=new Insets(0,0,0,0); 
           authOptsPnl.add(radSrvPnl,gbc);
           radiusServers=new HCheckListBoxEx(null);                                       
           gbc.weighty=1; gbc.gridheight=GridBagConstraints.RELATIVE; gbc.fill=GridBagConstraints.BOTH;
         gbc.insets=new Insets(0,0,0,0);                    
           radSrvPnl.add(radiusServers,gbc);
                   
           ckAuthorizeUserCert=new JCheckBox(getResString("\u0106"));
               gbc.gridheight=GridBagConstraints.REMAINDER; gbc.fill=GridBagConstraints.HORIZONTAL;    gbc.insets=new Insets(0,0,0,0); 
           radSrvPnl.add(ckAuthorizeUserCert,gbc);

               lblConfig=new JLabel(getResString("ă")+':');
           gbc.weightx=0; gbc.weighty=0; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.REMAINDER; gbc.fill=GridBagConstraints.HORIZONTAL;
         gbc.insets=new Insets(5,8,10,0);  
               authOptsPnl.add(lblConfig, gbc);

           chConfig=new JComboBox(); gbc.weightx=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.fill=GridBagConstraints.HORIZONTAL;
                gbc.insets=new Insets(5,5,10,5); 
                chConfig.addItem(getResString("\u0121"));
                chConfig.addItem(getResString("Ł"));        
               authOptsPnl.add(chConfig,gbc);
           }
               cbAuthentication.addItemListener(this);
               ckCertCommonName.addItemListener(this);

           userGroups.addChkBoxSelectionListener(this);
           userGroups.addListSelectionListener(this);
           if (!DlgWspConf.bo_privacy_box)
           {
               radiusServers.addChkBoxSelectionListener(this);
               radiusServers.addListSelectionListener(this);
               ckAuthorizeUserCert.addItemListener(this);
               chConfig.addItemListener(this);
           }
           return authOptsPnl;
    }   
        
    private void updateNetAdaAliasesCBoxes()
    {
        if (DlgWspConf.bo_privacy_box) return;
        
        chIPIn.removeAllItems();
        chIPOut.removeAllItems();
        chIPIn.addItem(getResString("4"));
        chIPOut.addItem(getResString("4"));
        Vector vecSchWSPServerAliases=Helper.getSchWSPServerAliases(parentDlg);
        if (vecSchWSPServerAliases != null) 
        {
            for (int i=0; i<vecSchWSPServerAliases.size(); i++)
            {
                chIPIn.addItem(((NetAdaAliasInfo)vecSchWSPServerAliases.elementAt(i)).colContent1);
                chIPOut.addItem(((NetAdaAliasInfo)vecSchWSPServerAliases.elementAt(i)).colContent1);
            }
        }
    }
    
    private int getModeFunction()
    {
        String modeName = (String)chModus.getSelectedItem();
        if (modeName!=null)
        {
            if (modeName.equals(getResString("à"))) return 0;
            else if (modeName.equals(getResString("á"))) return 1;
            else if (modeName.equals(getResString("â"))) return 2;
            else if (modeName.equals(getResString("ã"))) return 3;
            else if (modeName.equals(getResString("ä"))) return 4;
            else if (modeName.equals(getResString("å"))) return 5;
        }
        return -1;
    }
    
    private String getModeName(int fnt)
    {
           if (fnt>=0)
            {
                 if (fnt==0) return getResString("à");        
                   else if (fnt==1) return getResString("á");
                     else if (fnt==2) return getResString("â");
                       else if (fnt==3) return getResString("ã");
                       else if (fnt==4) return getResString("ä");
                   else if (fnt==5) return getResString("å");                                               
            }
           return null;
    }
        
    public static boolean areSSLDefaults(String ds_instpath, SchConn ds_schconn)
    {
        String ds_tmp1_conffile=ds_schconn.sslConfFile;
        String ds_tmp1_certdbfile=ds_schconn.sslCertDbFile;
        String ds_tmp1_pwdfile=ds_schconn.sslPwFile;
        
        String ds_tmp2_conffile=ds_instpath+W.I_D_SSL_CONF_FILE_N;
        String ds_tmp2_certdbfile=ds_instpath+W.I_D_SSL_CERTDB_FILE_N;
        String ds_tmp2_pwdfile=ds_instpath+W.I_D_SSL_PW_FILE_N;
        
        // blank out both separator kinds so '\' and '/' paths compare equal
        ds_tmp1_conffile=ds_tmp1_conffile.replace('\\',' ');
        ds_tmp1_conffile=ds_tmp1_conffile.replace('/',' ');
        ds_tmp1_certdbfile=ds_tmp1_certdbfile.replace('\\',' ');
        ds_tmp1_certdbfile=ds_tmp1_certdbfile.replace('/',' ');
        ds_tmp1_pwdfile=ds_tmp1_pwdfile.replace('\\',' ');
        ds_tmp1_pwdfile=ds_tmp1_pwdfile.replace('/',' ');
        
        ds_tmp2_conffile=ds_tmp2_conffile.replace('\\',' ');
        ds_tmp2_conffile=ds_tmp2_conffile.replace('/',' ');
        ds_tmp2_certdbfile=ds_tmp2_certdbfile.replace('\\',' ');
        ds_tmp2_certdbfile=ds_tmp2_certdbfile.replace('/',' ');
        ds_tmp2_pwdfile=ds_tmp2_pwdfile.replace('\\',' ');
        ds_tmp2_pwdfile=ds_tmp2_pwdfile.replace('/',' ');
        
        if (    (ds_tmp1_conffile.equals(ds_tmp2_conffile)) &&
                (ds_tmp1_certdbfile.equals(ds_tmp2_certdbfile)) &&
                (ds_tmp1_pwdfile.equals(ds_tmp2_pwdfile)) ) return true;
        else return false;
    }
    
	public boolean proveTab(int index)
	{
        try
        {
            if (index==0)
            {
                JProveAid.proveStrFld(tfName,1,30,true);
                if (Helper.isNameDuplicateInNode(tfName.getText(),parentDlg.connsNode))
                    throw new ProveException(CHM.msgFormat(getResString("Ę"),new String[]{getResString("Ð"),tfName.getText()}),tfName);
    
                JProveAid.proveIntFld(tfInputPort,1,65535,true);
                if (!isInputPortUnique(Integer.parseInt(tfInputPort.getText()),
                                       (!DlgWspConf.bo_privacy_box)?(String)chIPIn.getSelectedItem():"")) throw new ProveException(getResString("ð"),tfInputPort); 
    
                if (tfTimeout.getText().length()>0) JProveAid.proveIntFld(tfTimeout,0,1440 ,true);
                     JProveAid.proveIntFld(tfMaxSess,1,65535,true);
                JProveAid.proveIntFld(tfBacklog,0,260,true);
                return true;
            }
            else if (index==1)
            {
                boolean bo_err=false;
                switch(getModeFunction())
                {
                    case 0: JProveAid.proveDnsFld(tfHostAddr,true,false); JProveAid.proveIntFld(tfHostPort,1,65535,true);break;
                    case 2:
                        if (!wtsSrvLst.prove())
                    {setSelectedIndex(index); return false;}
                        break;
                    case 3:
                        if (DlgWspConf.bo_privacy_box)  break;
                        if (!bldSrvLst.prove())
                        {setSelectedIndex(index); return false;}
                            break;
                    case 4:
                        if (DlgWspConf.bo_privacy_box) bo_err=(userGroups.getRowCount()<=0);
                            else bo_err=((userGroups.getRowCount()<=0) && (radiusServers.getRowCount()<=0));
                        if (bo_err)
                        {
                            String msg = CHM.msgFormat(getResString(DlgWspConf.bo_privacy_box ? "\u00ff" : "ï"), new Object[]{chModus.getSelectedItem()});
                        throw new ProveException(msg, chModus);
                        }
                            break;
                    case 5:
                        if (!parentDlg.m_is_any_ext_enabled())
                        {                 
                            Vector ds_vec_selsrvlsts=chkLstServerLists.getSelectedCheckBoxes();
                            if (ds_vec_selsrvlsts.size()==0) throw new ProveException(getResString("ò"),chkLstServerLists);
                        }
                        if (DlgWspConf.bo_privacy_box) bo_err=(userGroups.getRowCount()<=0);
                            else bo_err=((userGroups.getRowCount()<=0) && (radiusServers.getRowCount()<=0));
                        if (bo_err)
                        {
                            String msg = CHM.msgFormat(getResString(DlgWspConf.bo_privacy_box ? "\u00ff" : "ï"), new Object[]{chModus.getSelectedItem()});
                            throw new ProveException(msg, chModus);
                        }
                        break;
              
                }

            }
            else if (index==2)
            { 
              JProveAid.proveStrFld(tfSSLConfFileIn,1,260,true);
              JProveAid.proveStrFld(tfSSLCertFileIn,1,260,true);
              JProveAid.proveStrFld(tfSSLPwFileIn,1,260,true);
            }
            else if (index==3)
            {
               int iAuthMode=cbAuthentication.getSelectedIndex();
               
               if (iAuthMode==0)
               {
                  if ((getModeFunction()==4) || (getModeFunction()==5))
                  {
                     String msg = CHM.msgFormat(getResString("î"), new Object[]{chModus.getSelectedItem(),
                                                getResString("\u0019"), getResString("ß")});
                     throw new ProveException(msg, cbAuthentication);
                  }
               }               
               else if (iAuthMode==1)
               {
                  if (userGroups.getSelectedCheckBoxes().size()==0)
                   throw new ProveException(getResString("ő"), userGroups);
               }
               else if (iAuthMode==2)
               {
                  if (!DlgWspConf.bo_privacy_box)
                  {
                     if ((radiusServers.getSelectedCheckBoxes().size()==0))
                        throw new ProveException(getResString("Ő"), radiusServers);
                  }
               }
            }
            
            return true;
        }
        catch (ProveException pe) 
        {
            String msg=pe.getMessage();
            if (msg != null && msg.length() > 0 )
                JOptionPane.showMessageDialog(parentDlg,msg,parentDlg.getTitle(),JOptionPane.ERROR_MESSAGE);
            
            if (index<getTabCount())
            {
                setSelectedIndex(index); 
                Helper.setJCompFocus((JComponent)pe.getSrc());
            }
            
            return false;                
        }
    }
    
    private boolean isInputPortUnique(int inputPort, String inAdapAlias)
    {
        for (int i=0; i<parentDlg.connsNode.getChildCount(); i++)
        {
            DefaultMutableTreeNode node=(DefaultMutableTreeNode)parentDlg.connsNode.getChildAt(i);
            SchConn tmpSchConn=(SchConn)node.getUserObject();

            if (tmpSchConn==data) continue;
            
            if (tmpSchConn.inputPort==inputPort)
            {
                if (DlgWspConf.bo_privacy_box) return false;
                else if (tmpSchConn.inAdapterAlias.equals(inAdapAlias)) return false;
            }
        }
        
        return true;
    }
    
    private void updateTrgtFilterCBox()
    {
        cbTrgtFilter.removeAllItems();
        cbTrgtFilter.addItem(getResString("ŗ"));

        Object[] names=parentDlg.getTrgtFilterSchemeNames();    
        if (names != null) for (int i=0; i<names.length; i++) cbTrgtFilter.addItem(names[i]);
    }
    

    public Object[] onWSPTblGetColCont(Object info, int nType) { return null; }
    
    public boolean onWSPTblAddEdit(JTable jTbl, boolean bAdd, int nType, Object[] params)
    {
        if (nType==2 || nType==3)
        {
            DlgAddLsServ dlg=new DlgAddLsServ(parentDlg,jTbl,bAdd);
            AHM.centerComponent(dlg);
            dlg.setVisible(true);
            if (dlg.bData_Added_Changed) {setDirty(true); return true;}
        }                   
        return false;
    }

    public boolean onWSPTblBrowse(JTable jTbl, int nType, Object[] params)
    {
        if (nType==2 || nType==3)
        {
            DlgWTSBrws dlg=new DlgWTSBrws(parentDlg,true,4095,true,true);
            AHM.centerComponent(dlg);
            dlg.setVisible(true);
            if (dlg.getData() != null)
            {                                   
                String srv,prt;
                int row=0; for (int i=0;i<dlg.getData().length;i+=2)
                {
                    srv=(String)dlg.getData()[i]; prt=(String)dlg.getData()[i+1];                
                    row=inlist(jTbl, srv, prt);
                    DefaultTableModel dataModel=(DefaultTableModel)jTbl.getModel();
                    if (row==-1)
                    {
                        row=jTbl.getRowCount();
                        dataModel.addRow(new Object[] {new WSPTblContent(srv,prt),prt});
                    }
                }
                setDirty(true); return true;
            }
        }
        return false;
    }
    
    public boolean onWSPTblDelete(int nType, Object[] params) { return true; }
}
