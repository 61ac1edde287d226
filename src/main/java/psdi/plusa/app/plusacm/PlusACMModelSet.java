/*
 * Holds CM model records and, after each save, chooses which models PlusACMPathCompiler must
 * rebuild. For a deleted model, the other models whose paths step through its builds are rebuilt
 * with those build ids. An added model, or one whose installable flag changed, is rebuilt whole.
 * Any other model is rebuilt only when one of its build items has an added, deleted or modified
 * XCAT row.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusa.mbo.RapMboSet;
import psdi.txn.MXTransaction;
import psdi.util.MXException;

public class PlusACMModelSet extends RapMboSet implements PlusACMModelSetRemote
{
	public PlusACMModelSet(MboServerInterface mbosi) throws MXException, RemoteException
	{
		super(mbosi);
	}

	protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
	{
		return new PlusACMModel(mboset);
	}

  /**
   * The model field alone is the key that identifies a record in this set.
   */
  public String[] getKeyAttributes()
    throws RemoteException
  {
    return new String[] {"model"};
  }
  
  public void saveTransaction(MXTransaction tran) throws MXException, RemoteException {
    super.saveTransaction(tran);
    // Runs after the parent save and walks every model in memory, including those marked for
    // deletion.
    Vector models = mboVec;

    for (Object item: models) { 
      MboRemote model = (MboRemote) item;
      if (model.toBeDeleted()) {
        MboSetRemote buildSet = model.getMboSet("PLUSACMBUILD");
        MboRemote build;
        int i = 0;
        StringBuffer buildList = new StringBuffer(""); 
        while ((build = buildSet.getMbo(i)) != null) {
          buildList.append(build.getUniqueIDValue() + ",");
          i++;
        }
        // Drops the trailing comma, so builds 5 and 9 give "5,9". This needs at least one build,
        // because the buffer would otherwise be empty here.
        buildList.deleteCharAt(buildList.length() - 1);
        MboSetRemote modelSet = model.getMboSet("$RELATED_MODELS", "PLUSACMMODEL", 
            "plusacmmodelid != :plusacmmodelid and plusacmmodelid in (select modelid from plusacmpath where plusacmpathid in (select pathid from plusacmstep where buildid in (" + buildList.toString() + ")))");
        
        MboRemote modelToRebuild;
        for (modelToRebuild = modelSet.moveFirst(); modelToRebuild != null; modelToRebuild = modelSet.moveNext()) {
          // Passes the same ids as a list of strings, e.g. ["5", "9"].
          PlusACMPathCompiler.rebuildModel(modelToRebuild, Arrays.asList(buildList.toString().split(",")));
        }
      } else if (model.toBeAdded() || model.isModified("installable")) {
          PlusACMPathCompiler.rebuildModel(model);          
      } else {
        boolean rebuild = false;
        MboSetRemote biset = model.getMboSet(PLUSACMBUILDITEM);
        // Stops at the first changed XCAT row, because one rebuild covers the whole model.
        for (MboRemote bi = biset.moveFirst(); bi != null; bi = biset.moveNext()) {
          MboSetRemote cmxSet = bi.getMboSet("PLUSACMXCAT");
          for (MboRemote mbo = cmxSet.moveFirst(); mbo != null; mbo =cmxSet.moveNext()) {
            if (mbo.toBeAdded() || mbo.toBeDeleted() || mbo.isModified()) {
              rebuild = true;
              break;
            }
          }
          if (rebuild) {
            PlusACMPathCompiler.rebuildModel(model);
            break;
          }
        }
      }
        
    }
  }
}
