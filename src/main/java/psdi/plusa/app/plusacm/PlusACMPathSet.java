package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusa.mbo.RapHierarchicalMboSet;
import psdi.util.MXException;

/**
 * For the five install path relations, this set shows a single root node for the hierarchical
 * view.
 */
public class PlusACMPathSet extends RapHierarchicalMboSet implements PlusACMPathSetRemote {
	public PlusACMPathSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusACMPath(ms);
	}

	public void init() throws MXException, RemoteException {
		super.init();

		String relation = getRelationName();
		if (relation != null){
			// No stored path was found for one of the install path relations, so build one.
			if (getMbo(0) == null &&
					(relation.equals("PLUSACMPOSITIONPATH") ||
							relation.equals("PLUSACMITEMPATH") ||
							relation.equals("PLUSACMPMPATH") ||
							relation.equals("PLUSACMFORMULAPATH") ||
							relation.equals("PLUSACMLABELPATH"))){
				initInstallPath();
			}
		}
	}

	/**
	 * Unlike init, this builds the root for those relations even when stored rows exist.
	 */
	public void setRelationName(String s) throws MXException, RemoteException {
		super.setRelationName(s);

		if (s != null){
			if (s.equals("PLUSACMPOSITIONPATH") ||
					s.equals("PLUSACMITEMPATH") ||
					s.equals("PLUSACMPMPATH") ||
					s.equals("PLUSACMFORMULAPATH") ||
					s.equals("PLUSACMLABELPATH")){
				initInstallPath();
			}
		}
	}

	/***
	 * Build the drill down a location.
	 * From the selected top level build, find the MBO and setup the graph
	 * @throws MXException ,RemoteException
	 */
	private void initInstallPath() throws MXException, RemoteException {
		initConstruction();
		set(null);

		MboRemote ownerAttempt = this.getOwner(); // try to use the selected object ie:model, install, parentinstall

		// Exceptional Case ie:model is a zombie
		if (ownerAttempt!=null && ownerAttempt.isZombie() ) {
			return; // a zombie owner has no path to build
		}

		MboRemote build = null;
		boolean data = false;

		// Walks up to the nearest model owner, keeping the outermost build seen below it.
		while (ownerAttempt != null && !ownerAttempt.isBasedOn("PLUSACMMODEL")) {
			// remember the build so its model can be used as a fallback
			if (ownerAttempt.isBasedOn("PLUSACMBUILD")) {
				build = ownerAttempt;
			}

			ownerAttempt = ownerAttempt.getOwner();
		}

		// No model above the build, or a different one: use the build's own model instead
		if (build!=null && (ownerAttempt==null || ownerAttempt.getUniqueIDValue()!=build.getLong("modelid"))) {
			// data is true only when no model was found above the build.
			if (ownerAttempt==null) {
				data = true;
			}

			MboSetRemote distinctModel = build.getMboSet("PLUSACMMODEL");
			distinctModel.reset();
			ownerAttempt = distinctModel.getMbo(0);
		}

		set(ownerAttempt);
		set("R");
		set(getMessage("plusacm", "modelsPaths")); //Label - Models and Paths
		set(new Long(0));
		set(new Long(0));
		set(new Character('R'));
		set(new Integer(0));
		set(new Boolean(data));
		add();
		setFlag(8L, true);
	}


	/**
	 * Numbers the steps of each new path and sets the path length.
	 *
	 * @throws MXException ,RemoteException
	 */
	public void calculateSteps() throws MXException, RemoteException {

		// Only rows held in mboVec are visited. New paths are always there because they were added
		// in memory.
		Vector mbos = mboVec;

		for(Mbo mbo : (Vector<Mbo>)mbos){
			if( mbo.toBeAdded() ){
				int count =0;
				MboRemote pathStep;

				StringBuffer steps = new StringBuffer("");        

				MboSetRemote pathSteps = mbo.getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "pathid = :plusacmpathid");

				pathStep = pathSteps.moveFirst();

				while(pathStep != null){
					// pathsteps accumulates, so step N holds builds 1..N, e.g. <12> then <12><40>.
					// length is the step count, which is 0 for a path with no steps.
					steps.append("<"+pathStep.getLong("buildid")+">");
					pathStep.setValue("pathsteps", steps.toString(),MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
					count++;
					pathStep.setValue("step", count,MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
					pathStep = pathSteps.moveNext();
				}

				mbo.setValue("length", count, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
			}
		}
	}
}
