/* Stand-in for the maker's library hob.tools.swing (HCheckListBoxEx): small working replacement, only the members the editor calls. */
package hob.tools.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of items, each with a check box. A click on a row or the space key toggles
 * the box and fires ListSelectionEvent(this, -2, -2, false) to the check box listeners.
 */
public class HCheckListBoxEx extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static class Row
    {
        final Object item;
        boolean checked;
        Row(Object item, boolean checked) { this.item = item; this.checked = checked; }
    }

    private final DefaultListModel<Row> model = new DefaultListModel<Row>();
    private final JList<Row> list = new JList<Row>(model);
    private final List<ListSelectionListener> chkListeners = new ArrayList<ListSelectionListener>();
    private boolean armed = false; // a press has toggled, the following click must not toggle again

    public HCheckListBoxEx(String title)
    {
        super(new BorderLayout());
        if (title != null) setBorder(BorderFactory.createTitledBorder(title));
        final JCheckBox renderer = new JCheckBox();
        list.setCellRenderer(new ListCellRenderer<Row>() {
            public Component getListCellRendererComponent(JList<? extends Row> l, Row row, int index,
                                                          boolean sel, boolean focus) {
                renderer.setText(String.valueOf(row.item));
                renderer.setSelected(row.checked);
                renderer.setEnabled(l.isEnabled());
                renderer.setBackground(sel ? l.getSelectionBackground() : l.getBackground());
                renderer.setForeground(sel ? l.getSelectionForeground() : l.getForeground());
                return renderer;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { armed = true; m_toggle_at(e); }
            public void mouseClicked(MouseEvent e) { if (!armed) m_toggle_at(e); armed = false; }
        });
        list.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE) m_toggle(list.getSelectedIndex());
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    private void m_toggle_at(MouseEvent e)
    {
        int index = list.locationToIndex(e.getPoint());
        Rectangle r = (index >= 0) ? list.getCellBounds(index, index) : null;
        if (r != null && r.contains(e.getPoint())) m_toggle(index);
    }

    private void m_toggle(int index)
    {
        if (index < 0 || index >= model.size() || !isEnabled() || !list.isEnabled()) return;
        model.get(index).checked = !model.get(index).checked;
        list.repaint();
        ListSelectionEvent ev = new ListSelectionEvent(this, -2, -2, false);
        for (ListSelectionListener l : new ArrayList<ListSelectionListener>(chkListeners)) l.valueChanged(ev);
    }

    /** Appends a row showing item.toString(). */
    public void addHCheckBox(boolean checked, Object item)
    {
        model.addElement(new Row(item, checked));
    }

    /** Removes all rows. */
    public void remAllHCheckBox()
    {
        model.clear();
    }

    /** Returns a new Vector with the items whose box is checked, in list order. */
    public Vector<Object> getSelectedCheckBoxes()
    {
        Vector<Object> v = new Vector<Object>();
        for (int i = 0; i < model.size(); i++) if (model.get(i).checked) v.add(model.get(i).item);
        return v;
    }

    /** Number of rows, checked or not. */
    public int getRowCount()
    {
        return model.size();
    }

    /** Listener called when the user toggles a box (event indices are -2). */
    public void addChkBoxSelectionListener(ListSelectionListener l)
    {
        chkListeners.add(l);
    }

    /** Listener for the ordinary row selection. */
    public void addListSelectionListener(final ListSelectionListener l)
    {
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                l.valueChanged(new ListSelectionEvent(HCheckListBoxEx.this, e.getFirstIndex(),
                                                      e.getLastIndex(), e.getValueIsAdjusting()));
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (list != null) list.setEnabled(enabled);
    }
}
