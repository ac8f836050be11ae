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

/**
* Add/Edit virtual directory (alias) of the integrated web server.
*/
public class DlgAddHttpAlias extends JDialog implements 
						ActionListener, 
						WindowListener
{
	protected ResourceBundle resWSPConf= null;
	protected JFrame parent;
	protected JTable mList;
	protected boolean bAdd;
	protected boolean bData_Added_Changed= false;
	protected JTextField tfAlias, tfDir;
	protected JButton btnBrowse, btnAdd, btnAddCl, btnCancel, btnHelp;

        public DlgAddHttpAlias( JFrame parent, JTable mList, boolean bAdd)
	{
		super (parent, true);
		this.parent= parent;
		this.mList= mList;
		this.bAdd= bAdd;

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

		btnBrowse.addActionListener(this);
		btnAdd.addActionListener(this);
		btnAddCl.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);
		addWindowListener(this);
    	}

	public void onAddComps()
	{
		setTitle( bAdd? getResString( "\u001a"): getResString( "\u001b"));
		setSize(550,200);
		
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

		// alias
		gbc.weightx= 0.0; gbc.weighty= 1.0; gbc.gridwidth= 1; gbc.gridheight= 1; gbc.fill= GridBagConstraints.HORIZONTAL; gbc.insets= new Insets (0, 10, 0, 5);
		bp.add( new JLabel( getResString( "\u009e") + ":"), gbc);
		tfAlias= new JTextField();
		gbc.weightx= 1.0;gbc.gridwidth= GridBagConstraints.REMAINDER; gbc.insets= new Insets (0, 5, 0, 10);
		bp.add( tfAlias, gbc);

		// directory
		gbc.weightx= 0.0; gbc.gridwidth= 1; gbc.gridheight= GridBagConstraints.REMAINDER; gbc.insets= new Insets (0, 10, 0, 5);
		bp.add( new JLabel( getResString( "\u0189") + ":"), gbc);
		tfDir= new JTextField();
		gbc.weightx= 1.0;gbc.gridwidth= GridBagConstraints.RELATIVE; gbc.insets= new Insets (0, 5, 0, 0);
		bp.add( tfDir, gbc);
		btnBrowse= new JButton("...");
		gbc.weightx= 0.0;gbc.gridwidth= GridBagConstraints.REMAINDER; gbc.fill= GridBagConstraints.NONE; gbc.insets= new Insets (0, 0, 0, 7);
		bp.add( btnBrowse, gbc);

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
		gbc.weightx = 0.0; gbc.gridheight=1; gbc.fill= GridBagConstraints.HORIZONTAL; gbc.insets= new Insets(5,0,0,10);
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
		JTFHandler.register( tfAlias, 64, 260);
		JTFHandler.register( tfDir, 64, 260);
    	}

	public final void onCarry( )
	{
		if ( !bAdd && mList!= null)
    		{
    			DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
    			int row= mList.getSelectedRow();
			WSPTblContent wspTblCont= (WSPTblContent)dataModel.getValueAt( row, 0);
	    		tfAlias.setText( wspTblCont.colContent1);
	    		tfDir.setText( wspTblCont.colContent2);
	    	}
	}

    	public void onProve( ) throws ProveException
    	{
    		JProveAid.proveStrFld( tfAlias, 1, 260, true);
    		JProveAid.proveStrFld( tfDir, 1, 260, true);

    		// the alias must be unique
    		DefaultTableModel dataModel= (DefaultTableModel)mList.getModel();
    		WSPTblContent wsTblCont;
    		for (int i= 0; i < mList.getRowCount(); i++)
    		{
			wsTblCont= (WSPTblContent)dataModel.getValueAt( i, 0);
			if (wsTblCont.colContent1.equalsIgnoreCase( tfAlias.getText()) &&
		             (bAdd || (i != mList.getSelectedRow())))
		             	throw new ProveException( 
   		             		CHM.msgFormat(getResString("\u0118"), 
   		             			new String[]{getResString("\u009e"), tfAlias.getText()}), tfAlias);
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
    				if (bAdd) dataModel.addRow( new Object[] {new WSPTblContent( tfAlias.getText(), tfDir.getText()), tfDir.getText()});
    				else
				{
					WSPTblContent wspTblCont= (WSPTblContent)dataModel.getValueAt( mList.getSelectedRow(), 0);
					wspTblCont.colContent1= tfAlias.getText();
					wspTblCont.colContent2= tfDir.getText();
					dataModel.setValueAt( wspTblCont, mList.getSelectedRow(), 0);
					dataModel.setValueAt( tfDir.getText(), mList.getSelectedRow(), 1);
				}
    				bData_Added_Changed= true; 
    				if (src== btnAdd) tfAlias.requestFocus();
    				else dispose(); 
    			}
			else 
			{
				if (src== btnBrowse)
					Helper.onBrowse( tfDir, getResString( "\u0189"), true, getRootPane());
				else if (src== btnHelp)
					CHM.showDoc( resWSPConf, "DlgAddHttpAlias.html");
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
