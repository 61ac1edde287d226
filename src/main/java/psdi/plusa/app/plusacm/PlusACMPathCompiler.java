package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Regenerates the PLUSACMPATH rows. A path is a chain of builds reached by following installs from
 * one model's builds into builds of other models.
 */
public class PlusACMPathCompiler {
	/**
	 * Each rebuildModel call replaces this field, so all builds in one rebuild share the same skip
	 * list.
	 */
	private static Collection deletedBuilds; // delete starts at root and then recursive calls down so this can be static.

	public PlusACMPathCompiler(UserInfo ui) throws RemoteException, MXException{
		super();
		start(ui);
	}

	// User selects Compile Paths from the application menu
	// It runs rebuild() to regenerate the paths. The old paths are only marked for deletion in a
	// set that is not saved: rebuildModel keeps the old paths still in use, with the rules and
	// assets that refer to them, and deactivates the rest.
	private void start(UserInfo ui) throws RemoteException, MXException{

		// Mark the old paths (not saved, see above)
		MboSetRemote paths = MXServer.getMXServer().getMboSet("PLUSACMPATH", ui);
		paths.setWhere("1=1");
		paths.reset();
		paths.deleteAll();

		// Now rebuild all of the paths
		rebuild(ui);
	}

	// This method runs through the models and recompiles the paths for each one
	public static  void rebuild(UserInfo ui) throws RemoteException, MXException{

		MboSetRemote models = MXServer.getMXServer().getMboSet("PLUSACMMODEL", ui);
		models.setWhere("1=1");
		models.reset();
		MboRemote model = models.moveFirst();

		while (model != null) {
			rebuildModel(model);
			model = models.moveNext();
		}
		// A single save at the end commits the path changes made through each model's related path
		// sets.
		models.save();
	}

	// This method rebuilds the paths for a single model with no deleted builds
	public static void rebuildModel(MboRemote model) throws RemoteException, MXException{
		// An empty list means no build is skipped.
		ArrayList deleted = new ArrayList();
		rebuildModel(model, deleted);
	}

	// This method rebuilds the paths for a single model, skipping the given deleted builds
	public static synchronized void rebuildModel(MboRemote model, Collection deleted) throws RemoteException, MXException{
		// build reads the skip list from this static field, not from a parameter, so it must be
		// assigned before build runs.
		deletedBuilds = deleted;
		MboRemote path;
		Vector oldPaths = new Vector();

		// Save off the old paths for later and store their previous active state
		MboSetRemote paths = model.getMboSet("$PLUSACMPATH", "PLUSACMPATH", "modelid = :plusacmmodelid");
		for(path = paths.moveFirst(); path != null; path = paths.moveNext()){
			// Ignore any unneeded paths
			if(path.toBeDeleted()){
				continue;
			}

			// Turn off the active flag (reactivate after rebuild, turn off those that are unused)
			path.setValue("active", false, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
			oldPaths.add(path);
		}

		// Rebuild all the paths
		build(paths, paths.addAtEnd(), 0, model.getUniqueIDValue());
		((PlusACMPathSetRemote)paths).calculateSteps();

		//Compare all new paths with the old and age out unneeded paths
		int count;
		// Only new paths are compared. An old path stays inactive unless a new path with the same
		// length and the same last step reactivates it.
		for( path = paths.moveFirst() ; path != null ; path = paths.moveNext()){
			MboRemote oldPath = null;

			if( path.toBeAdded() ){
				count = path.getInt("length");

				Iterator it = oldPaths.iterator();
				while(it.hasNext()){
					oldPath = (MboRemote)it.next();

					if( count == oldPath.getInt("length")){

						// All null paths are same!
						if( count == 0){
							path.delete();
							oldPath.setValue("active", true,MboConstants.NOACCESSCHECK| MboConstants.NOVALIDATION_AND_NOACTION);
							it.remove();
							break;
						}

						// The last step's pathsteps holds the whole chain, e.g. "<12><40>" for a
						// length-2 path. Comparing it alone therefore compares the entire path.
						MboRemote pathStepN = path.getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "pathid = :plusacmpathid").getMbo(count -1);
						MboRemote oldPathStepN = oldPath.getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "pathid = :plusacmpathid").getMbo(count -1);

						if ( oldPathStepN == null){ // old path has no last step to compare
							continue;
						}

						String path1 = pathStepN.getString("pathsteps");
						String path2 = oldPathStepN.getString("pathsteps");

						if( path1.equals(path2) ){    
							// delete the new copy if there was a match to save space
							path.delete();
							oldPath.setValue("active", true,MboConstants.NOACCESSCHECK| MboConstants.NOVALIDATION_AND_NOACTION);

							// Now remove them for the next round to save time
							it.remove();					
						}
					}

				}

			}

		}
	}

	/**
	 * Depth-first. Each qualifying install starts a new path that copies the current branch's
	 * steps, then recurses with that install. A builddItemID of 0 marks the root, which gets no
	 * step.
	 */
	private static void build(MboSetRemote paths, MboRemote currentPath, long builddItemID, long modelID) throws RemoteException, MXException{

		MboSetRemote steps = null;

		steps = currentPath.getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "pathid = :plusacmpathid");

		// if it is NOT the root then add a step for this build to the branch
		if ( builddItemID > 0 ){
			MboRemote newStep = steps.add();
			newStep.setValue("buildid", builddItemID, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);		
		}    

		SqlFormat sqf = new SqlFormat(currentPath, "modelid != :modelid and indicator = :1 and builditemid in (select builditemid from plusacmxcat where catid in (select catid from plusacmconfig where buildid in(select plusacmbuildid from plusacmbuild where modelid = :2)))");    
		// The indicator is compared in its external PLUSACMINDICATOR value, so the internal "I" is
		// translated before binding.
		sqf.setObject(1, "PLUSACMBUILD", "INDICATOR", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "I", currentPath));

		sqf.setLong(2, modelID);

		MboSetRemote installs = currentPath.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", sqf.format());

		for( MboRemote install = installs.moveFirst() ; install != null ; install = installs.moveNext()){
			long installModelID = install.getLong("modelid");

			// Don't recurse into builds of the same model or into deleted builds
			if(installModelID == modelID || deletedBuilds.contains(""+ install.getUniqueIDValue())){
				continue;
			}

			// currentPath is reassigned here, but steps still refers to the parent branch. Each
			// sibling therefore copies the parent's steps, not the previous sibling's.
			currentPath = paths.addAtEnd();

			// Inherit the steps of the current branch
			steps.copy(currentPath.getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "pathid = :plusacmpathid"));

			build(paths, currentPath, install.getUniqueIDValue(), installModelID);   		
		}
	}

	/**
	 * Builds text such as model:lcn:alc->model:lcn:alc, taking steps from the highest step number
	 * down. Steps whose build or model is not found are skipped.
	 */
	public static String userPath(long pathID, UserInfo ui) throws RemoteException, MXException{
		SqlFormat sqf = new SqlFormat("pathid = :1");
		sqf.setLong(1, pathID);

		MboSetRemote steps = MXServer.getMXServer().getMboSet("PLUSACMSTEP", ui);
		steps.setWhere(sqf.format());
		steps.setOrderBy("step desc");
		steps.reset();

		StringBuffer path = new StringBuffer("");

		MboRemote step = steps.moveFirst();

		// Display each build in path list
		while(step != null){
			MboRemote build = step.getMboSet("$PLUSACMBUILD_USERPATH", "PLUSACMBUILD", "plusacmbuildid = :buildid").getMbo(0);

			if(build != null){
				MboRemote model = build.getMboSet("$PLUSACMMODEL", "PLUSACMMODEL", "plusacmmodelid = :modelid").getMbo(0);

				if(model != null){
					if(path.length() != 0){
						path.append("->");
					}
					path.append(model.getString("model")+":"+build.getString("lcn")+":"+build.getString("alc"));
				}
			}
			step = steps.moveNext();
		}

		// Show the end item if no parents
		if( path.length() == 0){
			return userPathEndItem(pathID, ui);
		}

		return path.toString();
	}

	/**
	 * Returns the model name for the path's modelid, or "" when no model matches.
	 */
	public static String userPathEndItem(long pathID, UserInfo ui) throws RemoteException, MXException{

		// Find the model for the end of the last branch
		SqlFormat sqf = new SqlFormat("plusacmmodelid in (select modelid from plusacmpath where plusacmpathid = :1)");
		sqf.setLong(1, pathID);

		MboSetRemote models = MXServer.getMXServer().getMboSet("PLUSACMMODEL", ui);
		models.setWhere(sqf.format());
		models.reset();

		MboRemote model = models.getMbo(0);

		if(model != null){
			return model.getString("model");
		}

		return "";
	}
}
