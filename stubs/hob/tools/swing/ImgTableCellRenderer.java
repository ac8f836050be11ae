/* Stand-in for the maker's library hob.tools.swing (ImgTableCellRenderer): small working replacement, only the members the editor calls. */
package hob.tools.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells holding a JLabel with its icon and text, all other values by toString().
 * If bLastRowHC is set, the last row (a fixed catch-all row) is shown greyed.
 */
public class ImgTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    /** true: the last row is a fixed row and is rendered greyed. */
    public boolean bLastRowHC = false;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        JLabel label = (value instanceof JLabel) ? (JLabel) value : null;
        setForeground(null); // the table's colours again: DefaultTableCellRenderer keeps those set for the last row
        setBackground(null);
        super.getTableCellRendererComponent(table, (label != null) ? label.getText() : value,
                                            isSelected, hasFocus, row, column);
        setIcon((label != null) ? label.getIcon() : null); // copy: the JLabel is shared by many rows
        if (bLastRowHC && row == table.getRowCount() - 1) {
            setForeground(Color.GRAY);
            if (!isSelected) setBackground(new Color(238, 238, 238));
        }
        return this;
    }
}
