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
  * Dialog - adds a new entry (server and port) to the server list
  * or edits the selected one.
  */
public class DlgAddLsServ extends JDialog
			     implements ActionListener,
			     		WindowListener
{

    //from RcWSPConf.
    protected ResourceBundle resWSPConf = null;

    //contains all informations to the server...
    protected JTable mList = null;

    //sets if data is Added or Changed...
    private boolean isAdd = false;

    //frame to connect
    private JFrame  parent = null;


    //gives the information, if changes where made in data...
    protected boolean  bData_Added_Changed = false;


    //DataComps.
    protected JTextField    server = null,
    			    port   = null;

    protected JButton	    btnAdd    = null ,
			    btnAddCl  = null ,
			    btnCancel = null ,
			    btnHelp   = null ;

    /**
      * Public Constructor.
      */
    public DlgAddLsServ( JFrame parent, JTable mList, boolean isAdd )
    {
	super( parent, true );

	this.isAdd  = isAdd;
	this.mList  = mList;
	this.parent = parent;


	try
	{
	    resWSPConf = CHM.getResourceBundle( "hob.wsp.res.RcWSPConf" );
	}
	catch( MissingResourceException mre )
	{
	    Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, mre.getMessage(), null, null);
	}



	//constructs all comps
	onAddComps();

	//loads the data
	onCarry();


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
	this.setTitle( isAdd ? getResString( "\u001c" ) :
			       getResString( "\u001d" ) );
	this.setSize( 480, 160 );
	this.setBackground(SystemColor.control);


	Container cp = this.getContentPane();
	cp.setLayout( new GridBagLayout() );

	GridBagConstraints gbc = new GridBagConstraints();


	JPanel bp = new JPanel( new GridBagLayout() );
	bp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),
	 		 					BorderFactory.createEtchedBorder() ) );

	gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.gridheight = 4;
	gbc.insets = new Insets(3,3,3,3); gbc.fill = gbc.BOTH;
	cp.add(bp, gbc);

	JLabel serLab = new JLabel( getResString( "\u0112" ) +
				    ":" );
	gbc.weighty = 1.0;
	gbc.weightx = 0.0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.fill = gbc.HORIZONTAL;
	gbc.insets = new Insets(0,10,0,5); gbc.gridwidth = GridBagConstraints.RELATIVE;
	bp.add( serLab, gbc );

	server = new JTextField();
	gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(0,5,0,10);
	bp.add( server, gbc );


	JLabel portLab = new JLabel( getResString( "\u0113" ) +
				     ":" );
	gbc.gridwidth = 1;
	gbc.weightx = 0.0; gbc.gridheight = GridBagConstraints.RELATIVE;
	gbc.insets = new Insets(0,10,0,5);
	bp.add( portLab, gbc );

	port = new JTextField();
	gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(0,5,0,10);
	bp.add( port, gbc );



	if(isAdd)
	{
	    btnAdd = new JButton(getResString("\u0016"));
	    btnAdd.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u040f"));

	    btnAddCl  = new JButton(getResString("\u0114"));
	    btnAddCl.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0410"));
	}
	else
	{
	    btnAdd = new JButton(getResString("\u0115"));
	    btnAdd.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0411"));

	    btnAddCl  = new JButton(getResString("\u0116"));
	    btnAddCl.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0412"));
	}

	btnCancel = new JButton(getResString("\u0002"));

	btnHelp = new JButton(getResString("\u0003"));


	gbc.weightx = 0.0; gbc.gridheight = 1;
	gbc.insets = new Insets(5,5,0,10);
	cp.add(btnAdd, gbc);

	gbc.insets = new Insets(0,5,0,10);
	cp.add(btnAddCl, gbc);

	cp.add(btnCancel, gbc);

	gbc.insets = new Insets(0,5,5,10);
	cp.add(btnHelp, gbc);

	this.getRootPane().setDefaultButton(btnAddCl);


	//register ESC-KeyStroke and let win. close
   	this.getRootPane().registerKeyboardAction( this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
						   JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );


	//activate JTextField-Handler...
	JTFHandler.register( server, 64 , 128 );
	JTFHandler.register( port, 65, 5);

    }

    /**
      * loads the data of the selected entry and shows it in the frame...
      */
    public final void onCarry()
    {
	//ServerEntry... only when editing
	if( !isAdd && mList != null )
	{
	    DefaultTableModel dataModel = (DefaultTableModel)mList.getModel();
	    int row = mList.getSelectedRow();

	    WSPTblContent wspTblCont = (WSPTblContent)dataModel.getValueAt( row, 0);

	    server.setText(wspTblCont.colContent1);
	    port.setText(wspTblCont.colContent2);
	}
    }

    /**
      * proves all data..could throw exception to set focus on the comp...
      */
    public void onProve() throws ProveException
    {
	JProveAid.proveStrFld(server, 1, 128, true);
	JProveAid.proveIntFld(port, 1, 65535, true);

	//check if server and port are already in List...
	DefaultTableModel dataModel = (DefaultTableModel)mList.getModel();

	WSPTblContent wsTblCont = null;

	for( int i = 0; i< mList.getRowCount(); i++ )
	{
	    wsTblCont = (WSPTblContent)dataModel.getValueAt( i, 0 );

	    if( wsTblCont.colContent1.equalsIgnoreCase(server.getText())
		&& wsTblCont.colContent2.equalsIgnoreCase(port.getText()))
	    {
		if(isAdd || (i != mList.getSelectedRow())) //in Edit to ignore same Server...
		{
		    throw new ProveException( CHM.msgFormat( getResString( "\u0118" ),
							     new String[]{getResString( "\u0112" ), server.getText() } ), server );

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

	    //add or change...
    	    if(e.getSource().equals(btnAdd))
	    {
		onProve();

		if( isAdd )
		{
		    //adds to the table...
		    dataModel.addRow(new Object[]{ new WSPTblContent( server.getText(),
		    						      port.getText() ), port.getText() } );
		}
		else
		{
		    //change data.... NO RELOAD...
		    WSPTblContent wspTblCont = (WSPTblContent)dataModel.getValueAt( mList.getSelectedRow(), 0 );
		    wspTblCont.colContent1 = server.getText();
		    wspTblCont.colContent2 = port.getText();

		    dataModel.setValueAt(wspTblCont, mList.getSelectedRow(), 0);
		    dataModel.setValueAt(wspTblCont.colContent2, mList.getSelectedRow(), 1);
		}

    		//informs Dad about added or changed data.
		bData_Added_Changed = true;
	    }
	    else if(e.getSource().equals(btnAddCl))
	    {
		onProve();

		if( isAdd )
		{
		    //adds to the table...
		    dataModel.addRow(new Object[]{ new WSPTblContent( server.getText(),
		    						      port.getText() ), port.getText() } );
		}
		else
		{
		    //change data.... NO RELOAD...
		    WSPTblContent wspTblCont = (WSPTblContent)dataModel.getValueAt( mList.getSelectedRow(), 0 );
		    wspTblCont.colContent1 = server.getText();
		    wspTblCont.colContent2 = port.getText();

		    dataModel.setValueAt(wspTblCont, mList.getSelectedRow(), 0);
		    dataModel.setValueAt(wspTblCont.colContent2, mList.getSelectedRow(), 1);
		}

    		//informs Dad about added or changed data.
		bData_Added_Changed = true;
		dispose();
	    }
	    else if(e.getSource().equals(btnHelp))
	    {
		CHM.showDoc(resWSPConf, "DlgAddSrv.html");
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

    public void windowIconified( WindowEvent we )
    {
    }

    public void windowClosed( WindowEvent we )
    {
    }

    public void windowOpened( WindowEvent we )
    {
    }

    public void windowDeiconified( WindowEvent we )
    {
    }



    public void windowActivated( WindowEvent we )
    {
    }

    public void windowDeactivated( WindowEvent we )
    {
    }



//HELPER-METHODES...
    private String getResString( String ref )
    {
	return( CHM.getResourceString( resWSPConf, ref ) );
    }



}//end of Class DlgAddLsServ.
