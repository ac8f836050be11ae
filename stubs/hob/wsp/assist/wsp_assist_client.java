/* Stand-in for the WSP agent client (hob.wsp.assist.wsp_assist_client). The real WSP agent
   commands the WSP server on its machine and is not rebuilt: this plain stand-in runs in
   process, without network, keeps the running state it is told and answers with a console
   text of what it did. */
package hob.wsp.assist;

import hob.tools.PNode;

public class wsp_assist_client
{
  protected String strg_agent;
  protected PNode ds_state = new PNode();

  public wsp_assist_client(String strg_agent)
  {
    this.strg_agent = strg_agent;
  }

  public connect_result m_connect()
  {
    return new connect_result(strg_agent);
  }

  /** returns the state of the WSP server, "mgnt_running" is 1 while it runs */
  public PNode m_get_state_wsp()
  {
    return ds_state;
  }

  /** starts the WSP server, returns the agent's console output */
  public byte[] m_start_wsp()
  {
    ds_state.writeInt("mgnt_running", 1);
    return ("WSP agent " + strg_agent + ": WSP server started\n").getBytes();
  }

  /** stops the WSP server, returns the agent's console output */
  public byte[] m_stop_wsp()
  {
    ds_state.writeInt("mgnt_running", 0);
    return ("WSP agent " + strg_agent + ": WSP server stopped\n").getBytes();
  }
}
