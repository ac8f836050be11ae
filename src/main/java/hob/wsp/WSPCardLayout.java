/*
 * Extends CardLayout to keep each card component by its constraint and to record the constraint
 * last shown, so the visible card can be fetched as a PaListener. The first card added counts as
 * visible until show is called. Tree nodes select cards by their Scheme type number in string
 * form.
 */
package hob.wsp;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

public class WSPCardLayout extends CardLayout
{
  //Fields
  private String visibleCompConst = null;
  /**
   * Adding a second card under an existing constraint replaces the earlier entry here.
   */
  private Hashtable tbl = new Hashtable();

  //Methods
  public void addLayoutComponent(Component comp, Object constraints)
  {
    // Only the first add sets it, since CardLayout initially displays its first card.
    if(visibleCompConst == null)
      this.visibleCompConst = (String)constraints;
    this.tbl.put(constraints, comp);
    super.addLayoutComponent(comp, constraints);
  } //addLayoutComponent

  public void show(Container parent, DefaultMutableTreeNode node)
  {
    int nType = ((Scheme)node.getUserObject()).type;
    // A node whose Scheme type is 3 shows the card added with the constraint "3".
    this.show(parent, Integer.toString(nType));
  } //show

  public void show(Container parent, String name)
  {
    // Recorded even when no card has this name; getVisibleComp then returns null.
    this.visibleCompConst = name;
    super.show(parent, name);
  } //show

  public PaListener getVisibleComp()
  {
    if(this.visibleCompConst != null)
      return (PaListener)this.tbl.get(this.visibleCompConst);

    return null;
  } //getVisibleComp

  public PaListener getComp(String constraint)
  {
    return (PaListener)this.tbl.get(constraint);
  } //getComp

}//class WSPCardLayout
