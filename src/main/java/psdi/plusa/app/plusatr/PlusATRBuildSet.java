/*
 * Set of TR build rows. Besides limiting new rows to a DRAFT TR, it turns a database unique-key
 * failure on save into a duplicate-key message that names the row's key fields. autoCreate fills
 * the set from configured builds: it selects non-abstract PLUSACMVBUILD rows tied to the TR's
 * build items or categories, per model when the TR has models. It then adds one build row for each
 * buildid, configid and category combination not already present.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfoStatic;
import psdi.mbo.StatefulMboRemote;
import psdi.txn.MXTransaction;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusATRBuildSet extends MboSet implements PlusATRBuildSetRemote {

	public PlusATRBuildSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}
	
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusATRBuild(ms);
	}
	
	public void saveTransaction(MXTransaction transaction) throws MXException,
			RemoteException 
	{
		try
		{
			// Only a system/sqlWithIdentifier error is rewritten; every other MXSystemException is
			// rethrown unchanged.
			super.saveTransaction(transaction);
		}
		catch (MXSystemException e)
		{
			// report a unique key violation as a readable duplicate key error
			if ((e.getErrorGroup().equalsIgnoreCase("system")) && (e.getErrorKey().equalsIgnoreCase("sqlWithIdentifier"))) 
			{
				// The message is built from the set's current row and lists each field as
				// title=value, for example Model=M1, Variation=A, Name=N, Position=P, Item=I.
				MboRemote currentMbo = getMbo();
				MboValueInfoStatic model = currentMbo.getMboValueInfoStatic("model");
				MboValueInfoStatic variation = currentMbo.getMboValueInfoStatic("variation");
				MboValueInfoStatic name = currentMbo.getMboValueInfoStatic("name");
				MboValueInfoStatic position = currentMbo.getMboValueInfoStatic("position");
				MboValueInfoStatic item = currentMbo.getMboValueInfoStatic("item");
				String errP0 = "";
				errP0 += model.getTitle() + "=" + currentMbo.getString("model") + ", ";
				errP0 += variation.getTitle() + "=" + currentMbo.getString("variation") + ", ";
				errP0 += name.getTitle() + "=" + currentMbo.getString("name") + ", ";
				errP0 += position.getTitle() + "=" + currentMbo.getString("position") + ", ";
				errP0 += item.getTitle() + "=" + currentMbo.getString("item");
	            String params[] = { errP0 };
	            throw new MXApplicationException("system", "duplicatekey", params);
	        }
			throw e;
        }
	}
	
	public void autoCreate() throws RemoteException, MXException
	{
		boolean createFlag = false;
		MboRemote owner = getOwner();
		// Only a set owned by a TR can be filled. Otherwise the same noRecordsFound error as for
		// an empty result is thrown.
		if(owner == null || !(owner instanceof PlusATRRemote))
		{
			throw new MXApplicationException("plusatr", "noRecordsFound");
		}
			
		//check buildItem before autocreating Build
		MboSetRemote buildItemSet = owner.getMboSet("PLUSATRBUILDITEM");
		MboSetRemote catSet = owner.getMboSet("PLUSATRCAT");
		
		// The selection subqueries read plusatrbuilditem and plusatrcat from the database, so
		// unsaved build items or categories would be missed; the user must save first.
		if(buildItemSet.toBeSaved() || catSet.toBeSaved())
		{
			throw new MXApplicationException("inventory", "savecontinue");
		}
		
		MboSetRemote modelSet = owner.getMboSet("PLUSATRMODEL");
		// With no TR models, candidates are all configured builds linked by build item or
		// category. Otherwise the query runs once per model, with plusacmmodelid added to the
		// filter.
		if(modelSet.moveFirst() == null)
		{
			buildItemSet = owner.getMboSet("$AUTOCREATE_TRBUILD", "PLUSACMVBUILD", "abstract = 0 and (plusacmbuilditemid in (select builditemid from plusatrbuilditem where trid = :plusatrid) or plusacacatid in (select catid from plusatrcat where trid = :plusatrid))");
			for(MboRemote itemBuild = buildItemSet.moveFirst(); itemBuild != null; itemBuild = buildItemSet.moveNext())
			{
				boolean found = false;
				// Linear scan of this set, which includes rows added earlier in this call, so a
				// candidate repeated in the query or across models is added only once.
				for(MboRemote existingBuild = moveFirst(); existingBuild != null; existingBuild = moveNext())
				{
					if(existingBuild.getLong("buildid") == itemBuild.getLong("buildid") &&
						existingBuild.getLong("configid") == itemBuild.getLong("configid") &&
						existingBuild.getLong("catid") == itemBuild.getLong("plusacacatid"))
					{
						found = true;
						break;
					}				
				}
				
				if(!found)
				{
					// New rows take their key and display values from the candidate, with
					// plusacacatid mapped to catid.
					MboRemote newBuild = add();
					newBuild.setValue("buildid", itemBuild.getLong("buildid"), 11L);
					newBuild.setValue("configid", itemBuild.getLong("configid"), 11L);
					newBuild.setValue("catid", itemBuild.getLong("plusacacatid"), 11L);
					newBuild.setValue("model", itemBuild.getString("model"), 11L);
					newBuild.setValue("variation", itemBuild.getString("variation"), 11L);
					newBuild.setValue("position", itemBuild.getString("position"), 11L);
					newBuild.setValue("name", itemBuild.getString("name"), 11L);
					newBuild.setValue("item", itemBuild.getString("item"), 11L);
					createFlag = true;
				}
			}
		}
		else
		{
			for(MboRemote modelMbo = modelSet.moveFirst(); modelMbo != null; modelMbo = modelSet.moveNext())
			{
				// modelid is read as a long, so concatenating it into the where clause yields a
				// plain number.
				buildItemSet = owner.getMboSet("$AUTOCREATE_TRBUILD", "PLUSACMVBUILD",
						"abstract = 0 and plusacmmodelid = " + modelMbo.getLong("modelid") + " " +
						"and (plusacmbuilditemid in (select builditemid from plusatrbuilditem where trid = :plusatrid) " +
						"or plusacacatid in (select catid from plusatrcat where trid = :plusatrid))");				
				
				for(MboRemote itemBuild = buildItemSet.moveFirst(); itemBuild != null; itemBuild = buildItemSet.moveNext())
				{
					boolean found = false;
					for(MboRemote existingBuild = moveFirst(); existingBuild != null; existingBuild = moveNext())
					{
						if(existingBuild.getLong("buildid") == itemBuild.getLong("buildid") &&
							existingBuild.getLong("configid") == itemBuild.getLong("configid") &&
							existingBuild.getLong("catid") == itemBuild.getLong("plusacacatid"))
						{
							found = true;
							break;
						}				
					}
					
					if(!found)
					{
						MboRemote newBuild = add();
						newBuild.setValue("buildid", itemBuild.getLong("buildid"), 11L);
						newBuild.setValue("configid", itemBuild.getLong("configid"), 11L);
						newBuild.setValue("catid", itemBuild.getLong("plusacacatid"), 11L);
						newBuild.setValue("model", itemBuild.getString("model"), 11L);
						newBuild.setValue("variation", itemBuild.getString("variation"), 11L);
						newBuild.setValue("position", itemBuild.getString("position"), 11L);
						newBuild.setValue("name", itemBuild.getString("name"), 11L);
						newBuild.setValue("item", itemBuild.getString("item"), 11L);
						createFlag = true;
					}
				}
			}
		}
				
		// createFlag is set only when at least one row was added. If every candidate already
		// exists, for example three candidates all matching existing rows, noRecordsFound is still
		// thrown.
		if(!createFlag)
		{
			throw new MXApplicationException("plusatr", "noRecordsFound");
		}
	}
	
	public MboRemote addAtIndex(long uid, int index) throws MXException, RemoteException {
		StatefulMboRemote owner = (StatefulMboRemote)getOwner();
		// Same DRAFT-only rule as the build item and category sets.
		if(owner != null && owner.isBasedOn("PLUSATR") && !owner.getInternalStatus().equalsIgnoreCase("DRAFT"))
		{
			String status = owner.getString("status");
			String errP0 = "";
			errP0 = status;
			String params[] = {errP0};
			throw new MXApplicationException("plusatr", "cannotAddRow", params);
		}
		else
		{
			return super.addAtIndex(uid, index);
		}
	}
}
