/*
 * Revision record. When it is added, it fills in its date and flags, a default parent build and
 * the next revision number. Each time it loads it works out its status from the draft flag and its
 * active and inactive dates. Deleting or undeleting it does the same to PLUSACMAPPLE and
 * PLUSACMFLAG rows that have the same revision number and belong to builds of the owning model.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMRevision extends Mbo implements PlusACMRevisionRemote {

	public PlusACMRevision(MboSet s) throws RemoteException 
	{
		super(s);
	}

	public void init() throws MXException{
		super.init();

		// Status is worked out on every load, so it follows the current server date even if the
		// stored value is out of date. init only declares MXException, so a RemoteException is
		// wrapped in one.
		try {
			updateStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}

	public void add() throws MXException, RemoteException{
		super.add();

		setValue("revisiondate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
		setValue("autoupgrade", true, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
		setValue("autoupgradeoptout", false, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
		setValue("draft", true, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);

		// If this revision is for a model then default the parent build for user
		MboRemote owner = this.getOwner();

		// A default parent build is set only when the owner is a model; the first row of its
		// PLUSACMPARENTBUILD relation is used, and buildid stays empty if there is none.
		if(owner != null && owner instanceof PlusACMModelRemote ){

			MboRemote parent = owner.getMboSet("PLUSACMPARENTBUILD").getMbo(0);

			if(parent != null){
				setValue("buildid", parent.getUniqueIDValue(), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
			}
		}

		// Default the revision to one above the highest existing one (0 if none)
		int rev = -1;

		// Only rows held in this set are scanned, not the database. For example, existing
		// revisions 0 and 2 give 3, and an empty set gives 0.
		MboSetRemote revs = this.getThisMboSet();

		MboRemote  r = revs.moveFirst();    

		while( r != null){
			// Skip this Mbo itself
			if(r.getUniqueIDValue() != this.getUniqueIDValue()){
				if(r.getInt("revision") > rev){
					rev = r.getInt("revision");
				}
			}
			r = revs.moveNext();
		}

		setValue("revision", rev +1, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
	}

	public void delete(long accessModifier) throws MXException, RemoteException{
		// check that this is not revision 0.. if it is this is ok IF it is a full revision delete
		if(!( new BitFlag(accessModifier).isFlagSet(2L)) && !this.isNull("revision") && this.getInt("revision") == 0){
			throw new MXApplicationException("plusacm", "cannotDeleteBaseRevision");
		}

		super.delete(accessModifier);

		MboRemote owner = this.getOwner();

		if(owner != null && owner.isBasedOn("PLUSACMMODEL")){
			MboSetRemote deleteMe;
			SqlFormat whereFormat;

			// The related sets are cascaded with the same access modifier that was passed to this
			// delete.
			whereFormat = new SqlFormat(this, "revision = :revision and ry1 in (select plusacmbuildid from plusacmbuild where modelid = :1)");
			whereFormat.setLong(1, owner.getUniqueIDValue());
			deleteMe = this.getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", whereFormat.format());
			deleteMe.deleteAll(accessModifier);

			// Flag rows are left alone when the model itself is being deleted.
			if(!owner.toBeDeleted()){ // skipped when the model itself is being deleted
				whereFormat = new SqlFormat(this, "revision = :revision and buildid in (select plusacmbuildid from plusacmbuild where modelid = :1)");
				whereFormat.setLong(1, owner.getUniqueIDValue());
				deleteMe = this.getMboSet("$PLUSACMFLAG", "PLUSACMFLAG", whereFormat.format());
				deleteMe.deleteAll(accessModifier);
			}
		}
	}

	/**
	 * This mirrors delete, restoring the same PLUSACMAPPLE and PLUSACMFLAG rows under the same
	 * conditions.
	 */
	public void undelete() throws MXException, RemoteException {
		super.undelete();
		MboRemote owner = this.getOwner();

		if(owner != null && owner.isBasedOn("PLUSACMMODEL")){
			MboSetRemote deleteMe;
			SqlFormat whereFormat;

			whereFormat = new SqlFormat(this, "revision = :revision and ry1 in (select plusacmbuildid from plusacmbuild where modelid = :1)");
			whereFormat.setLong(1, owner.getUniqueIDValue());
			deleteMe = this.getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", whereFormat.format());
			deleteMe.undeleteAll();

			if(!owner.toBeDeleted()){ // skipped when the model itself is being deleted
				whereFormat = new SqlFormat(this, "revision = :revision and buildid in (select plusacmbuildid from plusacmbuild where modelid = :1)");
				whereFormat.setLong(1, owner.getUniqueIDValue());
				deleteMe = this.getMboSet("$PLUSACMFLAG", "PLUSACMFLAG", whereFormat.format());
				deleteMe.undeleteAll();
			}
		}
	}

	/**   
	 * update status
     *
	 * @throws MXException ,RemoteException
	 */	    
	public void updateStatus() throws RemoteException, MXException{
		String status = null;
		Date sysDate = MXServer.getMXServer().getDate();


		// The order of the checks matters. A new or draft revision is always DRAFT. A future
		// activedate gives PENDING even if inactivedate has already passed. INACTIVE applies from
		// the inactivedate moment onward, because the check is not-before.
		if(toBeAdded()){
			status = "DRAFT";
		}else if(this.getBoolean("draft")){
			status = "DRAFT";
		}else if(!isNull("activedate") && sysDate.before(this.getDate("activedate"))){
			status = "PENDING";
		}else if(!isNull("inactivedate") && !sysDate.before(this.getDate("inactivedate"))){
			status = "INACTIVE";
		}else{
			status = "ACTIVE";
		}

		// The internal value is turned into the default external value of the PLUSACMREVSTATUS
		// domain before it is stored.
		this.setValue("status", this.getTranslator().toExternalDefaultValue("PLUSACMREVSTATUS", status, this), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);

	}

}
