/* Stand-in for the host program HLC (hob.hlc.Sat): the interface by which HLC calls a
   satellite plug-in's configuration dialog. */
package hob.hlc;

import hob.tools.PNode;

import java.awt.Frame;
import java.util.Hashtable;

public interface Sat
{
  int cfg(Frame parent, String id, Character smType, HlSet hlSet, PNode node, Hashtable params);
}
