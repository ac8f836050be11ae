/* Stand-in for the WSP agent client (hob.wsp.assist.connect_result): the connection to a
   WSP agent, see wsp_assist_client. */
package hob.wsp.assist;

public class connect_result
{
  protected String strg_address;

  public connect_result(String strg_address)
  {
    this.strg_address = strg_address;
  }

  public String m_get_address()
  {
    return strg_address;
  }
}
