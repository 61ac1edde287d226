package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Represents a single label for some build item.
 */
public class PlusACMLabel extends Mbo implements PlusACMLabelRemote {

	/**
	 * Construct an instance of this class, with the specified owning
	 * set.
	 */
	public PlusACMLabel(MboSet ms) throws RemoteException{
		super(ms);
	}


	/**
	 * Ensure that the default label system is populated into the
	 * labelsystem field.
	 */
	public void add() throws MXException, RemoteException{
		super.add();
		MboRemote owner = getOwner();
		// The build item id and the model's label system are copied only when this label is
		// created under a build item; otherwise only the MAXVAR fallback below applies.
		if ( (owner != null) && owner.isBasedOn("PLUSACMBUILDITEM") ) {
			// We populate our builditemid field with the unique id
			// value.
			setValue("builditemid", owner.getLong("plusacmbuilditemid"), NOACCESSCHECK);
			// See if our associated model set can be found.
			MboRemote topBuildItem = owner.getOwner();
			if ( (topBuildItem != null) && topBuildItem.isBasedOn("PLUSACMMODEL") ) {
				// We default the labelsystem attribute to be
				// whatever the value is in our model.
				setValue("labelsystem", topBuildItem.getString("labelsystem"), NOACCESSCHECK);
			} 
		}
		// Runs after the model copy, so the MAXVAR default is used only when no model was found or
		// its labelsystem was empty.
		if ( isNull("labelsystem") ) {
			// Fall back to the default label system MAXVAR.
			setValue("labelsystem", getMboServer().getMaxVar().getString("PLUSADEFLABELSYS", getOrgSiteForMaxvar("PLUSADEFLABELSYS")), NOACCESSCHECK);
		}
	}

	/**
	 * Prevent deletion of a label where it is used as the
	 * default label.
	 */
	public void canDelete() throws MXException, RemoteException{
		super.canDelete();
		MboRemote owner = getOwner();
		if ( (owner != null) && owner.isBasedOn("PLUSACMBUILDITEM") ) {
		}
		//  See if our associated model set can be found.
		MboRemote topBuildItem = (owner != null) ? owner.getOwner() : null;
		if ( (topBuildItem != null) && topBuildItem.isBasedOn("PLUSACMMODEL") ) {
			MboRemote topBuild = topBuildItem.getMboSet("PLUSACMBUILD").getMbo(0);
			// The check applies only when the owning build item is the one the model's first build
			// points to.
			if ( (topBuild != null) && (topBuild.getLong("builditemid") == owner.getUniqueIDValue()) ) {
				// we're trying to delete a label that is being
				// used as the top label.  If this is the only
				// label for the build item, we can't allow this
				// to proceed.
				boolean canAllow = true;
				MboSetEnumeration mse = new MboSetEnumeration(getThisMboSet());
				while ( mse.hasMoreElements() ) {
					MboRemote aLabel = mse.nextMbo();
					// Labels already marked for deletion do not count as remaining labels.
					if ( (aLabel.getUniqueIDValue() != getUniqueIDValue()) && !aLabel.toBeDeleted() ) {
						canAllow = false;
						break;
					}
				}
				if ( canAllow ) {
					throw new MXApplicationException("plusacm", "cannotDeleteDefaultLabel");
				}
			} 
		} 
	}


	/**
	 * When deleting a label, we also need to ensure that any default
	 * algorithms for it are also deleted.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException{
		super.delete(accessModifier);
		MboRemote owner = getOwner();
		MboRemote topBuildItem = null;
		if ( (owner != null) && owner.isBasedOn("PLUSACMBUILDITEM") ) {
			// Wait until later to obtain the top build item.
		} 
		topBuildItem = (owner != null) ? owner.getOwner() : null;
		if ( (topBuildItem != null) && !topBuildItem.isBasedOn("PLUSACMMODEL") ) {
			topBuildItem = null;
		} 
		// When the whole model is being deleted, the model's own delete removes all of its
		// algorithms, so the per-label delete is skipped.
		if ( (topBuildItem == null) || !topBuildItem.toBeDeleted() ) {
			// OK, now we can finally delete all of this label's
			// default algorithms, because our top build item is not
			// being deleted.
			SqlFormat sqf = new SqlFormat(this, "appletype in (:1,:2) and ry2 = :plusacmlabelid");
			// Only algorithms of type X4 or X5 whose ry2 equals this label's id are removed.
			sqf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "X4");
			sqf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "X5");
			getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqf.format()).deleteAll(accessModifier);
		} 
	}

	/**
	 * When undeleting a label, we also need to ensure that any
	 * associated algorithms are also undeleted.
	 */
	public void undelete() throws MXException, RemoteException{
		super.undelete();
		// Uses the same filter as delete, so the algorithms removed with the label come back with
		// it.
		SqlFormat sqf = new SqlFormat(this, "appletype in (:1,:2) and ry2 = :plusacmlabelid");
		sqf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "X4");
		sqf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "X5");
		getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqf.format()).undeleteAll();
	}

}
