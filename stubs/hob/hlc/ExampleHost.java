/* Example host: does the part of the host program HLC that starts a satellite plug-in, no more.
   Usage: ExampleHost <Sat class> <object name> [configuration folder, default "conf"] [-noagent]
   The object's WSP configuration is <folder>/<object name>.xml; its tree node names the
   object's WSP agent unless -noagent is given. */
package hob.hlc;

import hob.tools.PNode;

import java.io.File;
import java.util.Hashtable;

import javax.swing.JFrame;

public class ExampleHost
{
  public static void main(String[] args) throws Exception
  {
    Sat ds_sat = (Sat)Class.forName(args[0]).getDeclaredConstructor().newInstance();
    HlSet ds_hlset = new HlSet(new File(args.length > 2 ? args[2] : "conf"));
    PNode ds_node = new PNode();
    if (args.length < 4 || !args[3].equals("-noagent"))
      ds_node.writeString("wsp-agent", args[1]);
    if (ds_sat.cfg(new JFrame("HLC"), args[1], Character.valueOf('b'), ds_hlset, ds_node, new Hashtable()) != 0)
      System.exit(1);
  }
}
