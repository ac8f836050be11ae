package hob.wsp;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Callbacks of a panel shown for a tree node, implemented by PaFront and PaGroup.
 */
public interface PaListener {

    void setData(DefaultMutableTreeNode treeNode);

    /**
     * In PaGroup, true copies node data into the widgets and false writes the widgets back into
     * the data.
     */
    void onCarry(boolean carryMode);

    /**
     * Checks the data entered in the panel
     *
     * @return true if user data is accepted
     */
    boolean prove();

    /**
     * Enables/disables components, e.g. on tab change
     */
    void onGreyComps();

    String getHelpURL();

    void setDirty(boolean dirty);

    //WSPTbl handler
    public Object[] onWSPTblGetColCont(Object info, int nType);

    public boolean onWSPTblAddEdit(JTable jTbl, boolean bAdd, int nType, Object[] colContentInfo);

    public boolean onWSPTblBrowse(JTable jTbl, int nType, Object[] colContentInfo);

    public boolean onWSPTblDelete(int nType, Object[] objects);

}
