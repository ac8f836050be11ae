/* Stand-in for the maker's library hob.tools (PNode): a node of named values, as the host
   hands an object's tree node and the WSP agent its state. Only the members called. */
package hob.tools;

import java.util.Hashtable;

public class PNode
{
  protected Hashtable dsg_values = new Hashtable();

  public int readInt(String strg_key, int im_def)
  {
    Object ds_val = dsg_values.get(strg_key);
    return ds_val instanceof Integer ? ((Integer)ds_val).intValue() : im_def;
  }

  public String readString(String strg_key, String strg_def)
  {
    Object ds_val = dsg_values.get(strg_key);
    return ds_val instanceof String ? (String)ds_val : strg_def;
  }

  public void writeInt(String strg_key, int im_val)
  {
    dsg_values.put(strg_key, Integer.valueOf(im_val));
  }

  public void writeString(String strg_key, String strg_val)
  {
    dsg_values.put(strg_key, strg_val);
  }
}
