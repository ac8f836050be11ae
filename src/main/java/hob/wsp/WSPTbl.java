package hob.wsp;

import hob.tools.CHM;
import hob.tools.logging.Log;
import hob.tools.swing.CustomTableModel;
import hob.tools.swing.ImgTableCellRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * WebSecureProxy
 * 
 * <p>
 * This class is a generic table handler that does the dirty work for the gui.
 * </p>
 */
public class WSPTbl extends JPanel implements ActionListener, FocusListener, MouseListener, ListSelectionListener {
    private PaListener pa;
    private int nType;
    private ResourceBundle resWSP;
    private boolean listenersEnabled;


    private JTable jTbl;
    private CustomTableModel dataModel;
    private JButton btnBrws;
    private JButton btnAdd;
    private JButton btnEdit;
    private JButton btnDel;
    private JButton btnUp;
    private JButton btnDown;


    public WSPTbl(PaListener pa, int nType, String title, String[] colTitles, boolean bBrowse, boolean bUpDown) {
        super();

        this.pa = pa;
        this.nType = nType;
        this.listenersEnabled = true;

        // get message table
        try {
            this.resWSP = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        }
        catch (Exception e) {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 0x384, e.getMessage(), null, null);
        }

        // prepare gui
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createEtchedBorder()), (title == null) ? "" : title, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
        GridBagConstraints gbc = new GridBagConstraints();

        // table
        this.dataModel = new CustomTableModel();
        this.jTbl = new JTable(this.dataModel);
        this.jTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.jTbl.getTableHeader().setReorderingAllowed(false);
        if (colTitles != null) {
            for (int i = 0; i < colTitles.length; ++i) {
                this.dataModel.addColumn(colTitles[i]);
            }
            for (int i = 0; i < colTitles.length; ++i) {
                this.jTbl.getColumn(colTitles[i]).setCellRenderer(new ImgTableCellRenderer());
            }
        }

        gbc.weighty = 1.0d;
        gbc.weightx = 1.0d;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 7;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 5, 5, 10);
        add(new JScrollPane(this.jTbl), gbc);

        // buttons
        gbc.weightx = 0.0d;
        gbc.weighty = 0.0d;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 5, 5);

        if (bBrowse) {
            this.btnBrws = new JButton(CHM.getResourceString(this.resWSP, "\u0018") + "...");
            this.btnBrws.setMnemonic(CHM.getResourceMnem(this.resWSP, "\u0416"));
            add(this.btnBrws, gbc);
            this.btnBrws.addActionListener(this);
        }

        this.btnAdd = new JButton(CHM.getResourceString(this.resWSP, "\u0016") + "...");
        this.btnAdd.setMnemonic(CHM.getResourceMnem(this.resWSP, "\u040f"));
        add(this.btnAdd, gbc);
        this.btnEdit = new JButton(CHM.getResourceString(this.resWSP, "\u0017") + "...");
        this.btnEdit.setMnemonic(CHM.getResourceMnem(this.resWSP, "\u0413"));
        add(this.btnEdit, gbc);
        this.btnDel = new JButton(CHM.getResourceString(this.resWSP, "\u0006"));
        this.btnDel.setMnemonic(CHM.getResourceMnem(this.resWSP, "\u0414"));
        add(this.btnDel, gbc);

        if (bUpDown) {
            Image img = CHM.getResourceImg(this.getClass(), "hob/wsp/img/uparrow.png");
            if (img != null) {
                this.btnUp = new JButton(new ImageIcon(img));
            }
            else {
                this.btnUp = new JButton("^");
            }
            add(this.btnUp, gbc);
            this.btnUp.addActionListener(this);

            img = CHM.getResourceImg(this.getClass(), "hob/wsp/img/downarrow.png");
            if (img != null) {
                this.btnDown = new JButton(new ImageIcon(img));
            }
            else {
                this.btnDown = new JButton("V");
            }
            add(this.btnDown, gbc);
            this.btnDown.addActionListener(this);
        }

        // enable and or grey components depending on selection etc.
        this.onGreyComps();

        // add listeners
        this.btnAdd.addActionListener(this);
        this.btnEdit.addActionListener(this);
        this.btnDel.addActionListener(this);
        this.jTbl.addMouseListener(this);
        this.jTbl.getSelectionModel().addListSelectionListener(this);
        this.jTbl.addFocusListener(this);

        // add register keyboard action for return (adding / editing data sets)
        this.jTbl.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * This overrides setEnabled in order to enable or disable the table and its header.
     *
     * @param enabled a boolean value.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        this.jTbl.setEnabled(enabled);
        this.jTbl.getTableHeader().setEnabled(enabled);
    }

    /**
     * Handles the browse, add, edit, delete, up and down buttons and the
     * table's return key action.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
        if (this.listenersEnabled == false)
            return;

        Object src = evt.getSource();

        // browse
        if (src == this.btnBrws) {
            if (this.pa.onWSPTblBrowse(this.jTbl, this.nType, null)) {
                // select last dataset
                int nIndex = this.jTbl.getRowCount() - (this.isLastRowHC() ? 2 : 1);
                this.jTbl.setRowSelectionInterval(nIndex, nIndex);

                this.onGreyComps();
            }
        }
        // add dataset
        else if (src == this.btnAdd) {
            int nIndex = this.jTbl.getSelectedRow();

            if (this.pa.onWSPTblAddEdit(this.jTbl, true, this.nType, null)) {
                // select new dataset, enable and/or grey components
                nIndex = this.jTbl.getRowCount() - (this.isLastRowHC() ? 2 : 1);
                this.onGreyComps();
            }
            if (nIndex >= 0)
                this.jTbl.setRowSelectionInterval(nIndex, nIndex);
        }
        // edit dataset
        else if ((src == this.btnEdit) || ((src == this.jTbl) && (this.btnEdit.isEnabled()))) {
            int nIndex = this.jTbl.getSelectedRow();
            this.pa.onWSPTblAddEdit(this.jTbl, false, this.nType, null);
            this.jTbl.setRowSelectionInterval(nIndex, nIndex);
        }
        // delete
        else if (src == this.btnDel) {
            if (this.pa.onWSPTblDelete(this.nType, null) == false)
                return;

            int rowno = this.jTbl.getSelectedRow();
            this.dataModel.removeRow(rowno);
            if ((rowno > 0) && (rowno >= jTbl.getRowCount())) {
                --rowno;
            }
            if (rowno < jTbl.getRowCount()) {
                jTbl.setRowSelectionInterval(rowno, rowno);
            }
            this.pa.setDirty(true);

            this.onGreyComps();
        }
        // up
        else if (src == this.btnUp) {
            int rowno = this.jTbl.getSelectedRow();
            if (rowno <= 0)
                return;

            this.dataModel.moveRow(rowno, rowno, rowno - 1);
            this.jTbl.setRowSelectionInterval(rowno - 1, rowno - 1);
            this.pa.setDirty(true);

            this.onGreyComps();
        }
        // down
        else if (src == this.btnDown) {
            int rowno = this.jTbl.getSelectedRow();
            if (rowno >= this.jTbl.getRowCount() - 1)
                return;

            this.dataModel.moveRow(rowno, rowno, rowno + 1);
            this.jTbl.setRowSelectionInterval(rowno + 1, rowno + 1);
            this.pa.setDirty(true);

            this.onGreyComps();
        }
    }

    /**
     * table mouse events
     *
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        if ((e.getClickCount() == 2) && (this.btnEdit.isEnabled())) {
            this.pa.onWSPTblAddEdit(this.jTbl, false, this.nType, null);
        }
    }

    /**
     * table selection event
     *
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        if (this.listenersEnabled == false)
            return;

        // just a little update
        this.onGreyComps();
    }

    /**
     * If the table is empty, passes the focus on to the next (or previous) component.
     */
    public void focusGained(FocusEvent e) {
        if ((e.getSource() == this.jTbl)) {
            Container cycleRoot = this.jTbl.getFocusCycleRootAncestor();
            FocusTraversalPolicy policy = this.jTbl.getFocusTraversalPolicy();
            if ((policy == null) && (cycleRoot != null)) {
                policy = cycleRoot.getFocusTraversalPolicy();
            }

            if ((this.jTbl.getRowCount() == 0) && (policy != null)) {
                Component trg = policy.getComponentAfter(cycleRoot, this.jTbl);
                if (trg != null) {
                    if (trg == e.getOppositeComponent()) {
                        trg = policy.getComponentBefore(cycleRoot, this.jTbl);
                    }
                }
                if (trg != null) {
                    trg.requestFocusInWindow();
                }
            }
        }
    }

    /**
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e) {
    }

    public void onCarry(boolean bLoad, Vector vecTblContents) {
        if (bLoad) {
            this.listenersEnabled = false;

            // table
            int rows = this.dataModel.getRowCount();
            for (int i = 0; i < rows; ++i) {
                this.dataModel.removeRow(0);
            }

            // collect the column contents of each data object into one row
            Object[] colsCont;
            for (int i = 0; i < vecTblContents.size(); ++i) {
                colsCont = this.pa.onWSPTblGetColCont(vecTblContents.elementAt(i), this.nType);
                if (colsCont == null) {
                    colsCont = new Object[] {vecTblContents.elementAt(i), ((WSPTblContent) vecTblContents.elementAt(i)).colContent2};
                }
                this.dataModel.addRow(colsCont);
            }

            // select first row if not empty.
            if (this.jTbl.getRowCount() > 0) {
                this.jTbl.setRowSelectionInterval(0, 0);
            }

            this.listenersEnabled = true;
        }
        else {
            vecTblContents.removeAllElements();
            for (int i = 0; i < jTbl.getRowCount(); ++i) {
                if ((this.isLastRowHC() == false) || (i < (this.jTbl.getRowCount() - 1))) {
                    vecTblContents.addElement(this.dataModel.getValueAt(i, 0));
                }
            }
        }
    }

    public void onGreyComps() {
        boolean bSelRowIsHC = false;
        int nSelRow = this.jTbl.getSelectedRow();

        if ((nSelRow != -1) && (this.isLastRowHC()) && (nSelRow == this.jTbl.getRowCount() - 1))
            bSelRowIsHC = true;

        if (this.btnBrws != null) {
            this.btnBrws.setEnabled(this.isEnabled() && !bSelRowIsHC);
        }

        this.btnAdd.setEnabled(this.isEnabled());
        this.btnEdit.setEnabled((nSelRow != -1) && (this.isEnabled()) && !bSelRowIsHC);
        this.btnDel.setEnabled((nSelRow != -1) && (this.isEnabled()) && !bSelRowIsHC);

        if (this.btnUp != null) {
            this.btnUp.setEnabled(nSelRow > 0 && this.isEnabled() && !bSelRowIsHC);
        }
        if (this.btnDown != null) {
            if (isLastRowHC()) {
                this.btnDown.setEnabled(nSelRow != -1 && nSelRow < jTbl.getRowCount() - 2 && this.isEnabled() && !bSelRowIsHC);
            }
            else {
                this.btnDown.setEnabled(nSelRow != -1 && nSelRow < jTbl.getRowCount() - 1 && this.isEnabled() && !bSelRowIsHC);
            }
        }
    }

    public int getRowCount() {
        return (this.jTbl.getRowCount());
    }

    public int getSelectedRow() {
        return (this.jTbl.getSelectedRow());
    }

    public Object[] getDataObjects() {
        Object[] ret = new Object[this.jTbl.getRowCount()];

        for (int i = 0; i < this.jTbl.getRowCount(); ++i) {
            ret[i] = this.dataModel.getValueAt(i, 0);
        }

        return ret;
    }

    /**
     * returns the data object of the given row
     *
     * @param index row index
     */
    public Object getDataObject(int index) {
        if (index < 0)
            return (null);

        CustomTableModel tbl = (CustomTableModel) (this.jTbl.getModel());
        return (tbl.getValueAt(index, 0));
    }

    public void setTblRowsHeight(int nHeight) {
        this.jTbl.setRowHeight(nHeight);
    }

    public void setTblColWidth(int nCol, int nWidth) {
        TableColumn tc = this.jTbl.getColumn(this.jTbl.getColumnName(nCol));
        tc.setPreferredWidth(nWidth);
    }

    public void setTblCellAlignment(int nCol, int nAlign) {
        TableColumn tc = this.jTbl.getColumn(this.jTbl.getColumnName(nCol));
        ImgTableCellRenderer itcr = (ImgTableCellRenderer) tc.getCellRenderer();
        itcr.setHorizontalAlignment(nAlign);
        tc.setCellRenderer(itcr);
    }

    public void addDataRow(Object[] data) {
        this.dataModel.addRow(data);
    }

    public void setLastRowHC() {
        String colName;
        TableColumn tc;
        ImgTableCellRenderer itcr;

        int nColCnt = this.jTbl.getColumnCount();
        for (int i = 0; i < nColCnt; ++i) {
            colName = this.jTbl.getColumnName(i);
            tc = this.jTbl.getColumn(colName);
            itcr = (ImgTableCellRenderer) tc.getCellRenderer();
            itcr.bLastRowHC = true;
            tc.setCellRenderer(itcr);
        }
    }

    public boolean isLastRowHC() {
        TableColumn tc = this.jTbl.getColumn(this.jTbl.getColumnName(0));
        ImgTableCellRenderer itcr = (ImgTableCellRenderer) tc.getCellRenderer();
        return itcr.bLastRowHC;
    }
}
