/* Stand-in for the maker's library hob.tools (HashtableResourceBundle): small working replacement, only the members the editor calls. */
package hob.tools;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * ResourceBundle over a Hashtable; subclasses fill it in getContents() by calling put().
 */
public abstract class HashtableResourceBundle extends ResourceBundle
{
  private Hashtable<String, Object> dsg_table;

  /** Fills the table by calls to put(..); called once, on first use. */
  protected abstract void getContents();

  protected Object put(String strp_key, Object dsp_value) {
    return dsg_table.put(strp_key, dsp_value);
  }

  private synchronized Hashtable<String, Object> getTable() {
    if (dsg_table == null) {
      dsg_table = new Hashtable<>();
      getContents();
    }
    return dsg_table;
  }

  @Override
  protected Object handleGetObject(String strp_key) {
    return getTable().get(strp_key);
  }

  @Override
  public Enumeration<String> getKeys() {
    Set<String> ds_keys = new HashSet<>(getTable().keySet());
    if (parent != null) {
      ds_keys.addAll(Collections.list(parent.getKeys()));
    }
    return Collections.enumeration(ds_keys);
  }
}
