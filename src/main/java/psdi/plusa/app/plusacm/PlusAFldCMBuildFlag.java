/*
 * Field class for boolean flag attributes on a build. Values are stored in PLUSACMFLAG per
 * configuration, flag type, build and revision. Both methods find the configuration the same way:
 * the model's getCMConfig, then the current PLUSACMCONFIG row, then the first one. initValue lets
 * the build load the stored value through updateFlag, then defaults a null to false. action writes
 * the new value into the flag row for the current revision and saves that set at once.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/*
 * Field class for the build flag attributes.
 * Keeps them in sync with the PLUSACMFLAG records of the model's configuration.
 */

public class PlusAFldCMBuildFlag extends psdi.mbo.MboValueAdapter
{
    public PlusAFldCMBuildFlag(psdi.mbo.MboValue mbv)
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException {
    	super.initValue();
    	
		MboValue mbv = getMboValue();
		// The cast means this field class is only attached to PlusACMBuild rows.
		PlusACMBuild mbo = (PlusACMBuild)mbv.getMbo();

		// Only applies when the build is accessed through a model
		MboRemote model = mbo.getOwner();
		if (model != null && model.isBasedOn("PLUSACMMODEL")) {
			MboRemote cmconfig = ((PlusACMModelRemote)model).getCMConfig();
			if (cmconfig == null) {
				MboSetRemote configs = model.getMboSet("PLUSACMCONFIG");
				// The current row of the configuration set is tried before moving to its first
				// row.
				cmconfig = configs.getMbo();
				if (cmconfig == null)
					cmconfig = configs.moveFirst();
			}
			if (cmconfig != null && cmconfig.isBasedOn("PLUSACMCONFIG")) {
				mbo.updateFlag(cmconfig, mbv.getAttributeName());
			}
		}
    	
    	//Default a null flag to false
    	if (mbv.isNull())
			mbv.setValue(false, 11L);

    	// On a top-level build (indenture 1), the MANDATORY field gets flag 7 set.
    	if (mbo.getInt("indenture") == 1 && mbv.getAttributeName().equalsIgnoreCase("MANDATORY"))
    		mbv.setFlag(7L, true);
    }

    public void action() throws psdi.util.MXException, java.rmi.RemoteException
    {
    	super.action();
    	
		MboValue mbv = getMboValue();
		Mbo mbo = mbv.getMbo();

		MboRemote model;
		
		MboSetRemote mboSet;
		SqlFormat sqf;
		
		// Only applies when the build is accessed through a model
		model = mbo.getOwner();
		if (model != null && model.isBasedOn("PLUSACMMODEL")) {
			MboRemote cmconfig = ((PlusACMModelRemote)model).getCMConfig();
			if (cmconfig == null) {
				MboSetRemote configs = model.getMboSet("PLUSACMCONFIG");
				cmconfig = configs.getMbo();
				if (cmconfig == null)
					cmconfig = configs.moveFirst();
			}
			if (cmconfig != null && cmconfig.isBasedOn("PLUSACMCONFIG")) {
				// update the database with flag settings if configuration available
				sqf = new SqlFormat(mbo, "foreignentity = :1 and foreignkey = :2 and flagtype = :3 and buildid = :plusacmbuildid and revision <= :revisioncontext");
				sqf.setObject(1, "PLUSACMFLAG", "foreignentity", cmconfig.getName());
				sqf.setObject(2, "PLUSACMFLAG", "foreignkey", cmconfig.getUniqueIDValue() + "");
				sqf.setObject(3, "PLUSACMFLAG", "flagtype", mbv.getAttributeName());
				
				// The set name joins revision, attribute and configuration id, so each combination
				// gets its own set instead of sharing one.
				mboSet = mbo.getMboSet("$PLUSACMFLAG_" + mbo.getInt("revisioncontext") + mbv.getAttributeName() + cmconfig.getUniqueIDValue(), "PLUSACMFLAG", sqf.format());
				// With newest first, row 0 is the latest flag at or below revisioncontext. For
				// example, rows at revisions 1 and 3 with context 4 return revision 3; since 3 is
				// not 4, a new revision-4 row is added and the older rows are kept.
				mboSet.setOrderBy("revision desc");
				mboSet.reset();
				
				MboRemote flag = mboSet.getMbo(0);
				if (flag == null || flag.getInt("revision") != mbo.getInt("revisioncontext")) {
					flag = mboSet.add();
					flag.setValue("foreignentity", cmconfig.getName(), 2L);
					flag.setValue("foreignkey", cmconfig.getUniqueIDValue() + "", 2L);
					flag.setValue("flagtype", mbv.getAttributeName(), 2L);
					flag.setValue("buildid", mbo.getUniqueIDValue(), 2L);
					flag.setValue("revision", mbo.getInt("revisioncontext"), 2L);
				}
				flag.setValue("flag", mbv.getBoolean());
				
				// The flag set is saved here inside action, rather than waiting for the build to
				// be saved.
				mboSet.save();
			}
		}
    }

}
