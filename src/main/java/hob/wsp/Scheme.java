package hob.wsp;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for Schemes. This is just interface definition. But derived classes may not
 * redefine all of these methods.
 */
public class Scheme implements Cloneable {

	/**
	 * Type 3 is used for WSP server schemes; type 4 requires at least one connection in
	 * validateScheme.
	 */
	public int type;
	public String name;

	public Scheme() {
	}

	/** Builds Scheme with given params. */
	public Scheme(int type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * This is a shallow copy; subclasses holding vectors or mutable objects must copy them
	 * themselves.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/** Returns name of scheme */
	public String toString() {
		// This returns null when the scheme was built with the no-argument constructor and no name
		// has been set.
		return name;
	}

	/** Called before the nodes of the scheme are filled. */
	public void m_pre_fillnodes(DlgWspConf parentDlg) {
	}

	/** Called to fill out tree with settings of current scheme. If incDefs is true then all
	 * 	parameters to be included even if they have default values. */
	public void fillNodes(boolean incDefs, SchSettings systemSettings) {

	}

	/** Sets default values for parameters */
	public void onDefault() {
	}

	/** Removes node beloning to scheme. */
	public void removeNode(DlgWspConf parentDlg) {
	}

	/** Checks validity of scheme settings */
	public boolean validateScheme(DlgWspConf parentDlg) {
		// Type 4 schemes require at least one connection
		if (type == 4 && parentDlg.connsNode.getChildCount() == 0) {
			JOptionPane.showMessageDialog(parentDlg, parentDlg.getResString("\u00fe"), parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/** Checks whether the scheme may be deleted */
	public boolean verifyDelete(DlgWspConf parentDlg, DefaultMutableTreeNode selNode) {
		return true;
	}

	/** Converts IP aliases to network cards names and vice versa */
	public void convertAdaptersIPAlias(boolean load, Vector vecNetAdaAliases, DlgWspConf parentDlg) {
	}

	/** Checks for presence of references to network cards aliases that are going to be deleted */
	public void isAdapterAliasInUse(DlgWspConf parentDlg, NetAdaAliasInfo naai) throws Exception {
	}

}
