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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;

public class DlgAddOcsp extends JDialog implements ActionListener, WindowListener
{
	protected ResourceBundle res= null;
	protected JTable mList;
	private boolean isAdd;
	private OcspRespInfo ocspRespInfo;
	private DlgWspConf parentDlg;
	private Element parentElem;
	PaSettings ds_pgsettings;
	protected boolean bData_Added_Changed= false;
	protected JTextField tfUrl, tfTimeout, tfWaitRetry;
	protected JComboBox cbOutputAdapter;
	protected JButton btnAdd, btnAddCl, btnCancel, btnHelp;

        public DlgAddOcsp( DlgWspConf parentDlg, JTable mList, boolean isAdd, Element parentElement, PaSettings ds_pgsettings)
	{
		super (parentDlg, true);
		this.isAdd= isAdd;
		this.mList= mList;
		this.parentDlg= parentDlg;
		parentElem= parentElement;
		this.ds_pgsettings= ds_pgsettings;

		try {
			res= CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
		} catch (MissingResourceException e) {
			Log.ds_log.m_log( DlgWspConf.dsg_loger, 
					900,
					e.getMessage(),
					null,
					null);
		}

		onAddComps();
		onCarry( true);

		btnAdd.addActionListener(this);
		btnAddCl.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);
		addWindowListener(this);
	}   

	public void onAddComps()
	{
		setTitle( isAdd? getResString("+"): getResString(","));
		setSize(600,220);

		setBackground(SystemColor.control);
		Container contentPane= getContentPane();
		contentPane.setLayout(new GridBagLayout());
		GridBagConstraints gbc= new GridBagConstraints();


		JPanel bp= new JPanel(new GridBagLayout());
		bp.setBorder(
		   	 BorderFactory.createCompoundBorder(
		   	 	BorderFactory.createEmptyBorder(5, 5,5,5),
		   	 	BorderFactory.createEtchedBorder()
		   	 	)
		   );
	 	gbc.weightx= 1.0;gbc.weighty= 1.0;gbc.gridwidth=    GridBagConstraints.RELATIVE;gbc.gridheight= 9;gbc.insets= new Insets (0, 0, 0, 0);gbc.fill=     GridBagConstraints.BOTH;
	 	contentPane.add(bp, gbc);
		gbc.weightx=    0.0;gbc.weighty=    1.0;gbc.gridwidth=    GridBagConstraints.RELATIVE;gbc.gridheight= 1;gbc.fill= GridBagConstraints.HORIZONTAL;gbc.insets=                    new Insets (0, 5, 0, 5);
		bp.add(new JLabel( getResString("X") + ":"), gbc);		
		tfUrl= new JTextField();
		gbc.weightx=    1.0;gbc.gridwidth=    GridBagConstraints.REMAINDER;gbc.gridheight= 1;
		bp.add(tfUrl, gbc);
		
		gbc.weightx=    0.0;gbc.gridwidth=    GridBagConstraints.RELATIVE;gbc.gridheight= 1;
		bp.add(new JLabel( getResString("\u00d3") + getResString("\u00d4") +":"), gbc);		
		tfTimeout= new JTextField();
		gbc.weightx =   1.0;gbc.gridwidth=    GridBagConstraints.REMAINDER;
		bp.add(tfTimeout, gbc);

		gbc.weightx=    0.0;gbc.gridwidth=    GridBagConstraints.RELATIVE;gbc.gridheight=	GridBagConstraints.RELATIVE;
		bp.add(new JLabel( getResString("Z") +":"), gbc);		
		tfWaitRetry= new JTextField();
		gbc.weightx =   1.0;gbc.gridwidth=    GridBagConstraints.REMAINDER;
		bp.add(tfWaitRetry, gbc);

		if (!DlgWspConf.bo_privacy_box)
		{
			gbc.weightx=    0.0;gbc.gridwidth= GridBagConstraints.RELATIVE;gbc.gridheight= GridBagConstraints.REMAINDER;
			bp.add(new JLabel( getResString("Y") +":"), gbc);		
			cbOutputAdapter= new JComboBox ();
			gbc.weightx =   1.0;gbc.gridwidth=    GridBagConstraints.REMAINDER;
			bp.add(cbOutputAdapter, gbc);
		}

		gbc.weightx=	0.0;gbc.weighty=    0.0;gbc.gridheight= 1;		
		gbc.anchor= GridBagConstraints.NORTH;gbc.insets= new Insets( 5, 5, 0, 5);
		if (isAdd)
		{
			btnAdd= new JButton(getResString("\u0016"));
			btnAdd.setMnemonic( CHM.getResourceMnem( res, "\u040f"));
			contentPane.add(btnAdd, gbc);
		
			btnAddCl= new JButton(getResString("\u0114"));
			btnAddCl.setMnemonic( CHM.getResourceMnem( res, "\u0410"));
			contentPane.add(btnAddCl, gbc);
	    	}
		else
		{
			btnAdd= new JButton(getResString("\u0115"));
			btnAdd.setMnemonic( CHM.getResourceMnem( res, "\u0411"));
			contentPane.add(btnAdd, gbc);
		
			btnAddCl= new JButton(getResString("\u0116"));
			btnAddCl.setMnemonic( CHM.getResourceMnem( res, "\u0412"));
			contentPane.add(btnAddCl, gbc);
	    	}
		 	
		btnCancel= new JButton(getResString("\u0002"));
		contentPane.add(btnCancel, gbc);

		btnHelp= new JButton(getResString("\u0003"));
		btnHelp.setMnemonic( CHM.getResourceMnem( res, "\u0415"));
		contentPane.add(btnHelp, gbc);
	
		
		getRootPane().setDefaultButton(btnAddCl);
		getRootPane().registerKeyboardAction( this,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		JTFHandler.register( tfUrl, 64, -1);
		JTFHandler.register( tfTimeout, 65, 5);
		JTFHandler.register( tfWaitRetry, 65, 5);
		updateNetAdaAliasesCBoxes();
	}

	public final void onCarry( boolean load)
	{
		if (load)
		{
			OcspRespInfo tmpOcspInfo= null;
			if (isAdd) tmpOcspInfo= new OcspRespInfo();
			else
			{
				int selectedRow= mList.getSelectedRow();
				DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
				ocspRespInfo= (OcspRespInfo)dataModel.getValueAt( selectedRow, 0);
				tmpOcspInfo= ocspRespInfo;
			}
			tfUrl.setText( tmpOcspInfo.url);
			tfTimeout.setText( Integer.toString( tmpOcspInfo.nTimeout));
			tfWaitRetry.setText( Integer.toString( tmpOcspInfo.nWaitRetry));
			if (!DlgWspConf.bo_privacy_box)
				cbOutputAdapter.setSelectedItem( 
					tmpOcspInfo.outputAdapterAlias);
		}
		else
		{
			if ((isAdd) || (ocspRespInfo== null))
				ocspRespInfo= new OcspRespInfo(parentElem);

			String hostNamePort[]= getHostNamePortFromUrl( tfUrl.getText());
			ocspRespInfo.colContent1= hostNamePort[0];
			ocspRespInfo.colContent2= hostNamePort[1];
			ocspRespInfo.url= tfUrl.getText();
			ocspRespInfo.nTimeout= Integer.parseInt( tfTimeout.getText());
			ocspRespInfo.nWaitRetry= Integer.parseInt( tfWaitRetry.getText());
			if (!DlgWspConf.bo_privacy_box)
				ocspRespInfo.outputAdapterAlias=
					(String)cbOutputAdapter.getSelectedItem();
		}
	}

	public void onProve() throws ProveException
	{
		JProveAid.proveUrlFld( tfUrl, true);

		String hostNamePort[]= getHostNamePortFromUrl( tfUrl.getText());
		if (hostNamePort[0].trim().length()== 0)
			throw new ProveException( getResString("["), tfUrl);

    		JProveAid.proveIntFld( tfTimeout, 0, 86400, true);
    		JProveAid.proveIntFld( tfWaitRetry, 0, 86400, true);

    		DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
    		OcspRespInfo ocspInRow;
    		for (int i= 0; i < mList.getRowCount(); i++)
    		{
			ocspInRow= (OcspRespInfo)dataModel.getValueAt( i, 0);
			if ((ocspInRow != null) &&
			     ocspInRow.colContent1.equalsIgnoreCase( hostNamePort[0]) &&
		             (isAdd || (i != mList.getSelectedRow())))
		             	throw new ProveException( 
				CHM.msgFormat(getResString("\u0118"), 
					new String[]{getResString("X"),hostNamePort[0]}), tfUrl);
    		}	
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source= e.getSource();
		DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
		if ((source== btnAdd) || (source== btnAddCl))
		{
			try {
    				onProve();
    				onCarry( false);
    				if (isAdd)
    					dataModel.addRow( new Object[] 
    						{
						ocspRespInfo,
						ocspRespInfo.colContent2
					});
				else
				{
					dataModel.setValueAt( ocspRespInfo, mList.getSelectedRow(), 0);
					dataModel.setValueAt( ocspRespInfo.colContent2, mList.getSelectedRow(), 1);
				}

    				bData_Added_Changed= true; 
    				if (source== btnAddCl) dispose();
			}
	   		catch( ProveException pe)
	    		{
		   		Helper.setJCompFocus( (JComponent)pe.getSrc());
		   		String msg= pe.getMessage();
		   		if ((msg != null) && (msg.length() > 0))
		    	   		JOptionPane.showMessageDialog(
						parentDlg,msg,
						parentDlg.getTitle(),
						JOptionPane.ERROR_MESSAGE);
	    		}
		}
		else if (source== btnHelp)
		{
			onHelp();
		}
		else
			dispose();
	}

	public final void windowClosing( WindowEvent we)
	{
		dispose();
	}

	public void windowIconified(WindowEvent we){}
	public void windowClosed(WindowEvent we){}
	public void windowOpened(WindowEvent we){}
	public void windowDeiconified(WindowEvent we){}
	public void windowActivated(WindowEvent we){}
	public void windowDeactivated(WindowEvent we){}

	private String[] getHostNamePortFromUrl( String url)
	{
		String hostNamePort[]= {"",""};
		boolean bSecure= (url.indexOf("https://")!= -1);

		int index= url.indexOf("://");
		if (index != -1) url= url.substring( index+ 3);
		else
		{
			index= url.indexOf(":/");
			if (index != -1)
				url= url.substring( index+ 2);
		}
		index= url.indexOf("/");
		if (index != -1) url= url.substring( 0, index);

		index= url.indexOf(":");
		if (index != -1)
		{
			hostNamePort[0]= url.substring( 0, index);
			hostNamePort[1]= url.substring( index+ 1);
		}
		else
		{ 
			hostNamePort[0]= url;
			hostNamePort[1]= Integer.toString( bSecure ? 443 : 80);
		}
		// fall back to the default port if the given one is not numeric
		try {Integer.parseInt( hostNamePort[1]);}
		catch (NumberFormatException e)
		{
			hostNamePort[1]= Integer.toString( bSecure ? 443 : 80);
		}
		return hostNamePort;
	}

        private String getResString( String ref)
        {
		return CHM.getResourceString( res, ref);
        }

	public void onHelp()
	{
		CHM.showDoc( res, "DlgAddOcsp.html");
	}

	private void updateNetAdaAliasesCBoxes()
	{
		if (!DlgWspConf.bo_privacy_box)
		{
			cbOutputAdapter.removeAllItems();
			cbOutputAdapter.addItem( getResString("4"));
			Vector vecSchWSPServerAliases= Helper.getSchWSPServerAliases( parentDlg);
			if (vecSchWSPServerAliases != null)
			{
				for (int i= 0; i < vecSchWSPServerAliases.size(); i++)
					cbOutputAdapter.addItem( 
						((NetAdaAliasInfo)vecSchWSPServerAliases.elementAt(i)).colContent1);
			}
		}
	}
}
