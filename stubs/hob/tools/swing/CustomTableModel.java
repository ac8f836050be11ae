/* Stand-in for the maker's library hob.tools.swing (CustomTableModel): small working replacement, only the members the editor calls. */
package hob.tools.swing;

import javax.swing.table.DefaultTableModel;

/** Table model whose cells cannot be edited in place (rows are edited in dialogs). */
public class CustomTableModel extends DefaultTableModel
{
    private static final long serialVersionUID = 1L;

    public CustomTableModel()
    {
        super();
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
