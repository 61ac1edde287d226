/*
 * Keeps a build item's owned PLUSACMLABEL and PLUSACMXCAT sets in step with the item: adding
 * creates one new row in each set, and deleting or undeleting carries over to both. When the owner
 * is based on PLUSACMMODEL, add copies the model's plusacmmodelid into modelid. In that case
 * canDelete also refuses removal while any of the owner's builds references this item's unique id.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMBuildItem extends Mbo implements PlusACMBuildItemRemote
{
   public PlusACMBuildItem(MboSet ms)
      throws RemoteException
   {
      super(ms);
   }
   
   public void add()
      throws MXException, RemoteException
   {
      // super.add runs first so the item exists before its related label and xcat rows are created
      // under it.
      super.add();
      getMboSet("PLUSACMLABEL").add();
      getMboSet("PLUSACMXCAT").add();

      // populate modelid from the owning model
      MboRemote owner = getOwner();
      // Owners not based on PLUSACMMODEL, or no owner at all, leave modelid untouched.
      if (owner != null && owner.isBasedOn("PLUSACMMODEL"))
         setValue("modelid", owner.getLong("plusacmmodelid"), 2L);
   }
   
   public void canDelete() throws MXException, RemoteException
   {
      super.canDelete();
      
      // must not allow deleting build item used by build
      MboRemote owner = getOwner();
      if (owner != null && owner.isBasedOn("PLUSACMMODEL"))
      {
         MboSetRemote buildSet = null;
         // An owner still being added reads its builds through PLUSACMPARENTBUILD; a saved owner
         // reads them through PLUSACMBUILD.
         if (owner.toBeAdded())
         {
            buildSet = owner.getMboSet("PLUSACMPARENTBUILD");
         }  
         else
         {
            buildSet = owner.getMboSet("PLUSACMBUILD"); 
         }
           
         // The first build whose builditemid equals this item's unique id aborts with
         // cannotDeleteBuildItem; an empty build set lets the delete go ahead.
         for (MboRemote build = buildSet.moveFirst(); build != null; build = buildSet.moveNext())
         {
            long itemID = getUniqueIDValue();
            if (build.getLong("builditemid") == itemID)
               throw new MXApplicationException("plusacm", "cannotDeleteBuildItem");
         }  
      }            
   }
   
   public void delete(long accessModifier) throws MXException, RemoteException
   {
      // The owned sets are deleted with the caller's access modifier, with the 2L flag added by
      // bitwise OR.
      super.delete(accessModifier);
      
      // also delete all owned relationships
      getMboSet("PLUSACMLABEL").deleteAll(accessModifier|2L);
      getMboSet("PLUSACMXCAT").deleteAll(accessModifier|2L);
   }  
   
   public void undelete() throws MXException, RemoteException
   {
      // Undelete restores the owned rows after the item itself, mirroring the order used in
      // delete.
      super.undelete();
    
      // undelete owned relationships too
      getMboSet("PLUSACMLABEL").undeleteAll();
      getMboSet("PLUSACMXCAT").undeleteAll();
   }
}
