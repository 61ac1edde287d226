package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusa.mbo.RapMbo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Presents methods common to all plusacm models.  A new CM Model
 * is created with a default build item, a top level build, a base
 * configuration and a base revision.
 */
public class PlusACMModel extends RapMbo implements PlusACMModelRemote 
{
	/** Construct an instance of this class, with the owning MboSet. */
	public PlusACMModel(MboSet ms) throws RemoteException{
		super(ms);
	}

	/*
	 * Add a couple default values
	 */
	public void add() throws MXException, RemoteException{
		// These flags skip access checks, validation and field actions, so the defaults set here
		// do not trigger one another.
		long flags = MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION | MboConstants.NOACTION;

		setValue("lcnstructure", "1", flags);

		setValue("toplcn", "L", flags);
		setValue("labelsystem", getMboServer().getMaxVar().getString("PLUSADEFLABELSYS", getOrgSiteForMaxvar("PLUSADEFLABELSYS")), flags);

		//create a default builditem
		MboRemote aBuildItem = getMboSet("PLUSACMBUILDITEM").add();
		//and give the default label a top level value
		aBuildItem.getMboSet("PLUSACMLABEL").getMbo(0).setValue(
			"label", "000000", flags);

		//create the equivalence line
		MboRemote aBuild = getMboSet("PLUSACMPARENTBUILD").add();
		// Links the top build to the build item created above, so the build item must be added
		// first.
		aBuild.setValue("builditemid", aBuildItem.getUniqueIDValue(), NOACCESSCHECK);
		aBuild.setValue("indenture", 1, flags);
		aBuild.setValue(
			"indicator", getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "E", aBuild), NOACCESSCHECK);
		// Unlike the other fields set here, lcn keeps its field actions.
		aBuild.setValue("lcn", "L", MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION);
		aBuild.setValue("higherlcn", "L", flags);
		
		String[] updateAttrs = { "lcnsuffix", "builditem" };
		// The suffix and build item of the top build are fixed once set.
		aBuild.setFieldFlag(updateAttrs, MboConstants.READONLY, true);

		//create the default config
		MboRemote aConfig = getMboSet("PLUSACMCONFIG").add();
		aConfig.setValue(
			"description", getMessage("plusacm", "baseConfiguration"), NOACCESSCHECK);
		aConfig.setValue("base", true, flags);
		aConfig.setValue("abstract", true, flags);

		//create a default XCAT item
		MboRemote aXcat = aBuildItem.getMboSet("PLUSACMXCAT").getMbo(0);
		// Adding the build item may already have created an XCAT entry; a new one is added only
		// when none exists.
		if (aXcat == null)
		{
			aXcat = aBuildItem.getMboSet("PLUSACMXCAT").add();
		}
		aXcat.setValue("isdefault", true, NOACCESSCHECK);

		//link the default XCAT item to the base configuration's catalog entry, if any
		MboRemote aCatalog = aConfig.getMboSet("PLUSACACAT").getMbo(0);
		// The base configuration may have no catalog entry, in which case catid stays unset.
		if (aCatalog != null)
		{
			aXcat.setValue("catid", aCatalog.getUniqueIDValue(), NOACCESSCHECK);
		}

		//set up a default revision
		MboRemote aRevision = getMboSet("PLUSACMREVISION").add();
		// The revision refers to the top build, so the build must be added before it.
		aRevision.setValue("buildid", aBuild.getUniqueIDValue(), NOACCESSCHECK);
		aRevision.setValue(
			"description", getMessage("plusacm", "baseRevision"), NOACCESSCHECK);
	}

	/**
	 * The model can't be deleted while any of its configurations
	 * has assets defined against it.
	 */
	public void canDelete() throws MXException, RemoteException{
		super.canDelete();

		//look for mboset in model
		MboSetRemote configAssets = getMboSet("PLUSACMCONFIG");

		//for each mbo in array
		int iter = 0;
		// Walks the configurations by index until getMbo returns null; any configuration with an
		// asset whose plusacatid matches its catid blocks deletion.
		for (MboRemote oneConfig = configAssets.getMbo(iter); oneConfig != null;
			oneConfig = configAssets.getMbo(iter))
		{
			//if we find that the assets have been defined
			//can't delete model
			MboSetRemote foundAssets = oneConfig.getMboSet(
				"$ASSET", "ASSET", "plusacatid = :catid");
			if (foundAssets.getMbo(0) != null)
			{
				throw new MXApplicationException("plusacm", "assetExists", new Object[]{
					oneConfig.getString("variation") });
			}
				
			iter++;
		}
	}

	public void delete(long flags) throws MXException, RemoteException{
		// Child records are deleted after the model itself, with access checks skipped on each
		// child set.
		super.delete(flags);

		// Delete these without warning.
		getMboSet("PLUSACMBUILD").deleteAll(flags | MboConstants.NOACCESSCHECK);
		getMboSet("PLUSACMBUILDITEM").deleteAll(
			flags | MboConstants.NOACCESSCHECK);
		getMboSet("$PLUSACMPATH", "PLUSACMPATH", "modelid = :plusacmmodelid")
			.deleteAll(flags | MboConstants.NOACCESSCHECK);

		// Delete all algorithms for this model.
		getMboSet("PLUSACMAPPLE").deleteAll(flags | MboConstants.NOACCESSCHECK);
	}

	public MboRemote getCMModel() {
		return null;
	}

	/**
	 * Variable to buffer the value.
	 */
	private MboRemote cmBuild = null;

	/**
	 * Returns only what setCMBuild last stored, and null until then.
	 */
	public MboRemote getCMBuild() throws RemoteException {
		return cmBuild;
	}

	public void setCMBuild(MboRemote cmBuildIn) throws RemoteException {
		cmBuild = cmBuildIn;
	}

	/**
	 * Variable to buffer the value.
	 */
	private MboRemote cmConfig = null;

	public MboRemote getCMConfig() throws RemoteException {
		return cmConfig;
	}

	public void setCMConfig(MboRemote aCfg) throws RemoteException {
		cmConfig = aCfg;
	}
}
