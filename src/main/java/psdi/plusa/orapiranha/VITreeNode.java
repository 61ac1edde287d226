/*
 * Keeps a link to an optional parent node so any node in a chain can find the root.
 */
package psdi.plusa.orapiranha;

public class VITreeNode extends RapLogic
{
   private VITreeNode iParent;

   public VITreeNode(Rap rap, VITreeNode parent)
   {
      super(rap);
      
      iParent = parent;
   }

   public boolean hasParent()
   {
      return iParent != null;
   }
   public VITreeNode parent()
   {
      return iParent;
   }

   public VITreeNode top()
   {
      // Recurses upward; a node without a parent is its own top.
      return hasParent()?parent().top():this;
   }
}
