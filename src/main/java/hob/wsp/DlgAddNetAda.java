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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;

/**
  * Dialog - adds a new network adapter alias to the list
  * or edits the selected one.
  */
public class DlgAddNetAda extends JDialog
			     implements ActionListener,
			     		WindowListener
{
	private ResourceBundle res = null;

	//contains all network adapter aliases...
	private JTable mList;

	//sets if data is Added or Changed...
	private boolean bAdd;

	//the netAdaAlias-Object for Edit...
	private NetAdaAliasInfo netAdaAliasInfo;

	//frame to connect
	private JFrame  parent;

	private Element parentElem;


	//gives the information, if changes where made in data...
	protected boolean  bData_Added_Changed = false;


	//DataComps.
	protected JTextField    tfAlias = null,
							tfIP    = null,
							tfDns   = null;

	protected JComboBox		chNetAdaType = null;

	protected JButton	    btnAdd    = null ,
							btnAddCl  = null ,
							btnCancel = null ,
							btnHelp   = null ;

	/**
	 * Constructor for adding or editing an entry.
	 */
	public DlgAddNetAda( JFrame parent, JTable mList, boolean bAdd, Element parentElement )
	{
		super( parent, true);

		this.bAdd  	 = bAdd;
		this.mList  = mList;
		this.parent = parent;
		this.parentElem = parentElement;

		try
		{
			res = CHM.getResourceBundle( "hob.wsp.res.RcWSPConf" );
		}
		catch( MissingResourceException mre )
		{
			Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, mre.getMessage(), null, null);
		}



		//constructs all comps
		onAddComps();

		//loads the data...
		onCarry(true);


		//add Listeners...
		btnAdd.addActionListener(this);
		btnAddCl.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);

		addWindowListener(this);
	}

	/**
	 * adds all comps to the Dialog.
	 */
	public void onAddComps()
	{
		this.setTitle( bAdd ? getResString( "-" ) :
						      getResString( "." ) );
		this.setSize( 600, 200);
		this.setBackground(SystemColor.control);


		Container cp = this.getContentPane();
		cp.setLayout( new GridBagLayout() );

		GridBagConstraints gbc = new GridBagConstraints();


		JPanel bp1 = new JPanel( new GridBagLayout() );

		//panel on the left
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = 4;
		gbc.insets = new Insets(0,0,0,0); gbc.fill = gbc.BOTH;
		cp.add(bp1, gbc);



		//put Buttons to the right
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = 1;
		gbc.insets = new Insets(15,5,0,5); gbc.fill = gbc.HORIZONTAL;

		if( bAdd )
		{
			// button add
			btnAdd = new JButton(getResString("\u0016"));
			btnAdd.setMnemonic(CHM.getResourceMnem(res, "\u040f"));
			cp.add(btnAdd, gbc);

			// button add and close
			btnAddCl = new JButton(getResString("\u0114"));
			btnAddCl.setMnemonic(CHM.getResourceMnem(res, "\u0410"));
			gbc.insets = new Insets(10,5,0,5); cp.add(btnAddCl, gbc);
		}
		else
		{
		        //change..
			// button change
			btnAdd = new JButton(getResString("\u0115"));
			btnAdd.setMnemonic(CHM.getResourceMnem(res, "\u0411"));
			cp.add(btnAdd, gbc);

			// button change and close
			btnAddCl = new JButton(getResString("\u0116"));
			btnAddCl.setMnemonic(CHM.getResourceMnem(res, "\u0412"));
			gbc.insets = new Insets(10,5,0,5); cp.add(btnAddCl, gbc);
		}



		// button cancel
		btnCancel = new JButton(getResString("\u0002") );
		cp.add(btnCancel, gbc);

		// button help
		btnHelp = new JButton(getResString("\u0003"));
		btnHelp.setMnemonic(CHM.getResourceMnem(res, "\u0415"));
		cp.add(btnHelp, gbc);


		//put components on the left side
		gbc.weightx = 0.0; gbc.weighty = 2.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = 1;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = new Insets(10,10,0,5);
		bp1.add( new JLabel( getResString( "\u009e" ) + ":" ), gbc );

		tfAlias = new JTextField();
		gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10,5,0,10);
		bp1.add( tfAlias, gbc );

		gbc.weightx = 0.0; gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0,10,0,5);
		bp1.add( new JLabel( getResString( "\u0123" ) + ":" ), gbc );

		tfIP = new JTextField();
		gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,5,0,10);
		bp1.add( tfIP, gbc );



		//panel for DNS and Type
		JPanel bp2 = new JPanel( new GridBagLayout() );
		bp2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(0,5,5,8),
		BorderFactory.createEtchedBorder()),
		getResString( "\u0007" ), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5,0,0,0); gbc.fill = gbc.BOTH;
		bp1.add(bp2, gbc);

		gbc.weightx = 0.0; gbc.weighty = 1.0; gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(5,10,0,5);
		bp2.add( new JLabel( getResString( "\u009f" ) + ":" ), gbc );

		tfDns = new JTextField();
		gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5,5,0,10);
		bp2.add( tfDns, gbc );


		gbc.weightx = 0.0; gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5,10,5,5);
		bp2.add( new JLabel( getResString( "\u00a0" ) + ":" ), gbc );

		chNetAdaType = new JComboBox();
		gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.insets = new Insets(5,5,5,10);
		bp2.add( chNetAdaType, gbc );

		//Items in chNetAdaType
		chNetAdaType.addItem( getResString( "\u00a1" ) );
		chNetAdaType.addItem( getResString( "\u00a2" ) );
		chNetAdaType.addItem( getResString( "\u00a3" ) );
		chNetAdaType.addItem( getResString( "\u00a4" ) );


		this.getRootPane().setDefaultButton(btnAddCl);
	   	this.getRootPane().registerKeyboardAction( this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
							   JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );


		//activate JTextField-Handler...
		JTFHandler.register( tfAlias, 64 , 260 );
		JTFHandler.register( tfIP, 64 , 39 );
		JTFHandler.register( tfDns, 0 , 260 );
	}

	/**
	 * loads Data (true) and shows it in the frame or carries it (false)...
	 */
	public final void onCarry( boolean load )
	{
		if( load )
		{
			NetAdaAliasInfo tmpNAAI = null;

			if( bAdd )
			{
				tmpNAAI = new NetAdaAliasInfo();
			}
			else
			{
				int idx = mList.getSelectedRow();

				DefaultTableModel dataModel = (DefaultTableModel)mList.getModel();
				netAdaAliasInfo = (NetAdaAliasInfo)dataModel.getValueAt( idx, 0 );

				tmpNAAI = netAdaAliasInfo;
			}

			tfAlias.setText( tmpNAAI.colContent1 );
			tfIP.setText( tmpNAAI.colContent2 );
			tfDns.setText( tmpNAAI.dns );
			chNetAdaType.setSelectedIndex( tmpNAAI.netAdaType );


			onGreyComps();
		}
		else
		{
        		//carries the users selection to the Table...
        		if( bAdd || ( netAdaAliasInfo == null) )
				netAdaAliasInfo = new NetAdaAliasInfo( parentElem );


    			netAdaAliasInfo.colContent1 = tfAlias.getText();
    			netAdaAliasInfo.colContent2 = tfIP.getText();

			netAdaAliasInfo.dns         = tfDns.getText().trim();

    			netAdaAliasInfo.netAdaType  = chNetAdaType.getSelectedIndex();
		}
	}

	/**
	 * proves all data..could throw exception to set focus on the comp...
	 */
	public void onProve() throws ProveException
	{
		JProveAid.proveStrFld(tfAlias, 1, 260, true);
		JProveAid.proveIPFld(tfIP, true);


		//check if alias, IP or DNS are already in list...
		DefaultTableModel dataModel = (DefaultTableModel)mList.getModel();
		NetAdaAliasInfo naai = null;

		for( int i = 0; i < mList.getRowCount(); i++ )
		{
			naai = (NetAdaAliasInfo)dataModel.getValueAt( i, 0 );

			if( naai == null )
				continue;


			if( bAdd || (i != mList.getSelectedRow()) )
			{
				if( naai.colContent1.equalsIgnoreCase( tfAlias.getText() ) )
				{
					throw new ProveException( CHM.msgFormat( getResString( "\u0118" ),
													 new String[]{ getResString( "\u009e" ), tfAlias.getText() } ), tfAlias );
				}
				else if( naai.colContent2.equalsIgnoreCase( tfIP.getText() ) )
				{
					throw new ProveException( CHM.msgFormat( getResString( "\u0118" ),
													 new String[]{ getResString( "\u0123" ), tfIP.getText() } ), tfIP );
				}
				else if( !"".equals( tfDns.getText().trim() ) && naai.dns.equalsIgnoreCase( tfDns.getText().trim() ) )
				{
					throw new ProveException( CHM.msgFormat( getResString( "\u0118" ),
												     new String[]{ getResString( "\u009f" ), tfDns.getText() } ), tfDns );
				}
			}
		}

	}

	//ActionPerformed
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			DefaultTableModel dataModel = (DefaultTableModel)mList.getModel();

			Object source = e.getSource();

			//add or change...
			if(source == btnAdd)
			{
				//interne Prüfung
				onProve();

        			onCarry(false);

				if( bAdd )
				{
		        		//adds to the table...
		        		dataModel.addRow(new Object[]{ netAdaAliasInfo, netAdaAliasInfo.colContent2 } );
				}
				else
				{
		        		//change data.... NO RELOAD...
		        		dataModel.setValueAt( netAdaAliasInfo, mList.getSelectedRow(), 0 );
					dataModel.setValueAt( netAdaAliasInfo.colContent2, mList.getSelectedRow(), 1 );
				}

    		    		//informs Dad about added or changed data.
				bData_Added_Changed = true;
			}
			else if( source == btnAddCl)
			{
				//interne Prüfung
				onProve();

        			onCarry(false);

				if( bAdd )
				{
        				//adds to the table...
		        		dataModel.addRow(new Object[]{ netAdaAliasInfo, netAdaAliasInfo.colContent2 } );
				}
				else
				{
		        		//change data.... NO RELOAD...
		        		dataModel.setValueAt( netAdaAliasInfo, mList.getSelectedRow(), 0 );
					dataModel.setValueAt( netAdaAliasInfo.colContent2, mList.getSelectedRow(), 1 );
				}

    		    		//informs Dad about added or changed data.
				bData_Added_Changed = true;
				dispose();
			}
			else if(source == btnHelp)
			{
				onHelp();
			}
			else
			{
				dispose();
			}
		}
		catch( ProveException pe )
		{
	    		//sets the focus to the field where the exception occured.
	        	Helper.setJCompFocus((JComponent)pe.getSrc());

			String msg = pe.getMessage();
			if( msg != null && msg.length() > 0 )
        			JOptionPane.showMessageDialog( parent, msg, parent.getTitle(), JOptionPane.ERROR_MESSAGE );
		}
	}

	//WindowListener-Interface...
	public final void windowClosing( WindowEvent we )
	{
		dispose();
	}

	public void windowIconified( WindowEvent we ) {}
	public void windowClosed( WindowEvent we ) {}
	public void windowOpened( WindowEvent we ) {}
	public void windowDeiconified( WindowEvent we ) {}


	public void windowActivated( WindowEvent we ) {}
	public void windowDeactivated( WindowEvent we ) {}



	//HELPER-METHODES...
	private String getResString( String ref )
	{
		return( CHM.getResourceString( res, ref ) );
	}


	private void onGreyComps()
	{

	}

	public void onHelp()
	{
		CHM.showDoc(res, "DlgAddNetAdaAlias.html");
	}

}//end of Class DlgAddNetAda.
