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

public class DlgAddPrecomp extends JDialog implements 
						ActionListener, 
						WindowListener
{
	protected ResourceBundle resWSPConf= null;
	protected JFrame parent;
	protected JTable mList;
	protected boolean bAdd;
	protected int nType;
	protected boolean bData_Added_Changed= false;
	protected JTextField fileNameOrExt;
	protected JButton btnAdd, btnAddCl, btnCancel, btnHelp;

        public DlgAddPrecomp( JFrame parent, JTable mList, boolean bAdd, int nType)
	{
		super (parent, true);
		this.parent= parent;
		this.mList= mList;
		this.bAdd= bAdd;
		this.nType= nType;

		try {
			resWSPConf= CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
		} catch (MissingResourceException e) {
			Log.ds_log.m_log( DlgWspConf.dsg_loger, 
					900,
					e.getMessage(),
					null,
					null
					);
		}
		onAddComps();
		onCarry();

		btnAdd.addActionListener(this);
		btnAddCl.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);
		addWindowListener(this);
    	}

	public void onAddComps()
	{
		setTitle( bAdd? getResString( "\u019c"): getResString( "\u019d"));
		setSize(550,170);
		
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
	 	gbc.weightx= 1.0;gbc.weighty= 1.0;gbc.gridwidth=    GridBagConstraints.RELATIVE;gbc.gridheight= 4;gbc.insets= new Insets (3, 3, 3, 3);gbc.fill=     GridBagConstraints.BOTH;
	 	contentPane.add(bp, gbc);

		gbc.weightx= 0.0; gbc.weighty= 1.0; gbc.gridwidth= GridBagConstraints.RELATIVE; gbc.gridheight= GridBagConstraints.REMAINDER; gbc.fill= GridBagConstraints.HORIZONTAL; gbc.insets= new Insets (0, 10, 0, 5);
		bp.add( new JLabel( getResString( nType == 1 ? "\u019f" : "\u01a1") + ":"), gbc);
		fileNameOrExt= new JTextField();
		gbc.weightx= 1.0;gbc.gridwidth= GridBagConstraints.REMAINDER; gbc.insets= new Insets (0, 5, 0, 10);
		bp.add( fileNameOrExt, gbc);

		if (bAdd)
		{
			btnAdd= new JButton(getResString("\u0016"));
			btnAdd.setMnemonic( CHM.getResourceMnem( resWSPConf, "\u040f"));
			btnAddCl= new JButton( getResString("\u0114"));
			btnAddCl.setMnemonic( CHM.getResourceMnem( resWSPConf, "\u0410"));
			
		}
		else
		{
			btnAdd= new JButton(getResString("\u0115"));
			btnAdd.setMnemonic( CHM.getResourceMnem( resWSPConf, "\u0411"));
			btnAddCl = new JButton(getResString("\u0116"));
			btnAddCl.setMnemonic( CHM.getResourceMnem( resWSPConf, "\u0412"));
		}
		gbc.weightx = 0.0; gbc.gridheight=1; gbc.insets= new Insets(5,0,0,10);
		contentPane.add( btnAdd, gbc);
		gbc.insets = new Insets(0,0,0,10);
		contentPane.add(btnAddCl, gbc);
		btnCancel= new JButton( getResString("\u0002"));
		contentPane.add(btnCancel, gbc);
		btnHelp= new JButton( getResString("\u0003"));
		gbc.insets = new Insets(0,0,5,10);
		contentPane.add(btnHelp, gbc);		
			
		
		getRootPane().setDefaultButton(btnAddCl);
		getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		JTFHandler.register( fileNameOrExt, 64, 256);
    	}

	public final void onCarry( )
	{
		if ( !bAdd && mList!= null)
    		{
    			DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
    			int row= mList.getSelectedRow();
	    		fileNameOrExt.setText( (String)dataModel.getValueAt( row, 0));
	    	}
	}

    	public void onProve( ) throws ProveException
    	{
    		JProveAid.proveStrFld( fileNameOrExt, 1, 256, true);

    		DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
    		String wsTblCont;
    		for (int i= 0; i < mList.getRowCount(); i++)
    		{
			wsTblCont= (String)dataModel.getValueAt( i, 0);
			if (wsTblCont.equalsIgnoreCase( fileNameOrExt.getText()) &&
		             (bAdd || (i != mList.getSelectedRow())))
		             	throw new ProveException( 
   		             		CHM.msgFormat(getResString("\u0118"), 
   		             			new String[]{nType==1? getResString("\u019f"):getResString("\u01a1"), 
   		             			fileNameOrExt.getText()}), fileNameOrExt);
    		}	
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
    			DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
    			Object src= e.getSource();
    			if ((src== btnAdd) || (src== btnAddCl))
    			{
    				onProve();
    				if (bAdd) dataModel.addRow( new Object[] {fileNameOrExt.getText()});
    				else
				{
					dataModel.setValueAt( 
						fileNameOrExt.getText(), mList.getSelectedRow(), 0);
				}
    				bData_Added_Changed= true; 
    				if (src== btnAdd) fileNameOrExt.requestFocus();
    				else dispose(); 
    			}
			else 
			{
				if (src== btnHelp)
					CHM.showDoc( resWSPConf, "DlgAddPrecomp.html");
				else
					dispose();
			}
    		}
    		catch( ProveException pe)
    		{
	   		Helper.setJCompFocus( (JComponent)pe.getSrc());
	   		String msg= pe.getMessage();
	   		if ((msg != null) && (msg.length() > 0))
	    	   		JOptionPane.showMessageDialog(parent,msg,parent.getTitle(),JOptionPane.ERROR_MESSAGE);
    		}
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

        private String getResString( String ref)
        {
		return CHM.getResourceString( resWSPConf, ref);
        }
}
