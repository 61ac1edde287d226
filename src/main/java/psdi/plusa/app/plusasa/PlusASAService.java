/*
 * Server-side lookups over asset on/off records and configuration builds. getChildren walks the
 * asset hierarchy level by level, rebuilding a query from the shared children string until a pass
 * finds nothing new. getSAOnOff picks the on/off record active on a date,
 * getOrCreateUnknownBuildID finds or creates a build under the UNKNOWN build item, and getRevision
 * returns the highest active auto-upgrade revision of a build. Each method opens its own MboSet
 * with the caller's UserInfo.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusASAService extends AppService implements PlusASAServiceRemote
{
	/**
	 * Working list of asset ids shared between getChildren and addChildren; it is reset at the
	 * start of each getChildren call, which is why that method is synchronized.
	 */
	private String children;
	
	public PlusASAService() throws RemoteException {
	}

	public PlusASAService(MXServer mxServer) throws RemoteException {
		super(mxServer);
	}
	
	/**
	 * Given an asset id, returns a comma-separated list of that asset and all its children on at the given date
	 */
	public synchronized String getChildren(long lAssetID, Date dtDate, UserInfo ui) throws RemoteException, MXException
	{
		// Example: for asset 100 with children 101 and 102, and 103 under 101, the passes give
		// "100,101,102", then "100,101,102,103", then a pass that adds nothing ends the loop.
		children = "" + lAssetID;
		
		while (this.addChildren(dtDate, ui) == true);
			
			return children;
	}
	
	/**
	 * Returns true if another child was found and added to the list
	 */
	private boolean addChildren(Date dtDate, UserInfo ui) throws RemoteException, MXException
	{
		boolean addedChildren = false;
	
		//First get a list of all children of the assets not on the list
		SqlFormat childrenSql = new SqlFormat(
		"parentassetid in (" + children + ") " +
		"and assetid is not null " +
		"and assetid not in (" + children + ") " +
		"and ontime <= :1 " +
		"and (offtime is null or offtime >= :2)");
		
		childrenSql.setTimestamp(1, dtDate);
		childrenSql.setTimestamp(2, dtDate);
	
		MboSetRemote childrenSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", ui);
		childrenSet.setWhere(childrenSql.format());
		childrenSet.reset();
									
		// Any returned row marks the pass as productive, and each id is appended with a leading
		// comma so the list stays valid inside the next in clause.
		for(MboRemote onOff = childrenSet.moveFirst(); onOff != null; onOff = childrenSet.moveNext())	
		{
			addedChildren = true;
			children += "," + onOff.getLong("assetid");	
		}
		childrenSet.close();
		
		return addedChildren;
	}
	
	
	public MboRemote getSAOnOff(UserInfo ui, long lAssetID, Date dtDate) throws RemoteException, MXException
	{
		// Here the off time is exclusive, so a record that goes off exactly at dtDate is not
		// active.
		SqlFormat osFormat = new SqlFormat("assetid = :1 and ontime <= :2 and (offtime is null or offtime > :3)");
		osFormat.setLong(1, lAssetID);
		osFormat.setTimestamp(2, dtDate);
		osFormat.setTimestamp(3, dtDate);
		
		MboSetRemote osSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", ui);
		osSet.setWhere(osFormat.format());
		osSet.reset();
		
		// With no record active on the date, the where clause is replaced by one matching every
		// on/off record of the asset and the first row is returned; plusASAOnOffNotFound is thrown
		// only if the asset has no records at all.
		if (osSet.getMbo(0) == null)
		{
			//Fall back to any on/off record of the asset
			osFormat = new SqlFormat("assetid = :1");
			osFormat.setLong(1, lAssetID);
			
			osSet.setWhere(osFormat.format());
			osSet.reset();
			
			if (osSet.getMbo(0) == null)
				throw new MXApplicationException("plusautil", "plusASAOnOffNotFound");
		}
		return osSet.getMbo(0);
	}
	
	/**
	 * Returns the id of the first build under the build item named UNKNOWN, creating the item, a
	 * build and its label when they are missing.
	 */
	public long getOrCreateUnknownBuildID(UserInfo ui)
	throws RemoteException, MXException
	{
		SqlFormat sqf = new SqlFormat("name = :1");
		sqf.setObject(1, "PLUSACMBUILDITEM", "NAME", "UNKNOWN");
		
		MboSetRemote builditemSet = MXServer.getMXServer().getMboSet("PLUSACMBUILDITEM", ui);
		builditemSet.setWhere(sqf.format());
		builditemSet.reset();
		
		MboRemote builditem = builditemSet.getMbo(0);
		
		if (builditem != null)
		{
			MboSetRemote buildSet = builditem.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "builditemid = :plusacmbuilditemid");
			MboRemote build = buildSet.getMbo(0);
			
			if (build != null)
				return build.getUniqueIDValue();
		}
		 
		//Build does not yet exist
		long lHandle = 11L;
		// The item is created only when none exists, so an existing item without builds just gets
		// a new build attached.
		if (builditem == null)
		{
			builditem = builditemSet.add();
			builditem.setValue("name", "UNKNOWN", lHandle);
		}
		
		MboRemote build = builditem.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "builditemid = :plusacmbuilditemid").add();
		build.setValue("lcn", "0", lHandle);
		
		// The indicator takes the external value mapped to internal value S in the
		// PLUSACMINDICATOR domain.
		build.setValue("indicator", 
			MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "S", null, null), 
			lHandle);
		
		build.setValue("indenture", 2, lHandle);
		build.setValue("builditemid", builditem.getUniqueIDValue(), lHandle);
		build.setValue("builditem", builditem.getString("name"), lHandle);
		build.setValue("modelid", 0, lHandle);
		
		// An existing label on the item is reused and overwritten with UNK; otherwise a new one is
		// added.
		MboRemote label = builditem.getMboSet("PLUSACMLABEL").getMbo(0);
	
		if (label == null)
			label = builditem.getMboSet("PLUSACMLABEL").add();
		
		label.setValue("label", "UNK", lHandle);		
		
		// One save on the owning set commits the item together with the build and label added
		// through its relationships.
		builditemSet.save();
			
		return build.getUniqueIDValue();
	}
	
		
	/**
	 * Returns the build's revision with the highest revision value that is not a draft, is set to
	 * auto-upgrade and is active at the server's current date, or null when none qualifies.
	 */
	public MboRemote getRevision(long lBuildID, UserInfo ui) throws RemoteException, MXException
	{
		Date dtNow = this.getMXServer().getDate();
		
		SqlFormat sqf = new SqlFormat(
			"draft = :no and autoupgrade = :yes and (activedate is null or activedate <= :1) and " + 
			"(inactivedate is null or inactivedate > :2) and buildid = :3");
		
		sqf.setTimestamp(1, dtNow);
		sqf.setTimestamp(2, dtNow);
		sqf.setLong(3, lBuildID);
	
		MboSetRemote revisionSet = this.getMXServer().getMboSet("PLUSACMREVISION", ui);
		revisionSet.setWhere(sqf.format());
		// Sorting in descending order makes getMbo(0) the latest revision.
		revisionSet.setOrderBy("revision desc");
		revisionSet.reset();
		
		return revisionSet.getMbo(0);
	}
}
