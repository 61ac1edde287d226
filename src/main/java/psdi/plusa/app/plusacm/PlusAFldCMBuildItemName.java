/*
 * Validates and propagates a Build Item's name. The lookup lists distinct non-null names from
 * PLUSACMBUILDITEM, and validation rejects a name already used by another row in the same set.
 * When the item sits under a CM model, action copies the new name into the builditem field of the
 * model's CM Builds that point at this item.
 */
package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.common.PlusAMAXTableDistinctDomain;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldCMBuildItemName extends PlusAMAXTableDistinctDomain
{

    /**
     * Binds the lookup to PLUSACMBUILDITEM rows whose name equals this row's name, limits the list
     * to non-null names, and maps the chosen name back into this row's name field.
     */
    public PlusAFldCMBuildItemName(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSACMBUILDITEM", "name = :name");
        setListCriteria("name " + ""
                + "is not null");
        setLookupKeyMapInOrder(new String[] { "name" }, new String[] { "name" });
    }

    public String getDistinctAttribute()
    {
        return "name";
    }

    // Check for the existence of a CMBuildItem with the same name, but a
    // different id
    public void validate() throws MXException, java.rmi.RemoteException
    {
        MboValue mv = getMboValue();
        if (!mv.isNull())
        {
            Mbo mbo = mv.getMbo();
            String itemName = mv.getString();
            // Only rows of this record's own set are scanned, and the name match is
            // case-sensitive. The record itself is skipped by unique id, so keeping an unchanged
            // name passes.
            MboSetRemote bmset = mbo.getThisMboSet();

            int i = 0;
            for (MboRemote bm = bmset.getMbo(i); bm != null; bm = bmset.getMbo(++i))
            {
                if (bm.getString("name").equals(itemName))
                {
                    if (bm.getUniqueIDValue() != mbo.getUniqueIDValue())
                    {
                        throw new MXApplicationException("plusacm", "duplicateBuildItem", new Object[] { itemName });
                    }
                }
            }
        }
    }

    // If this Build Item is being created within model, match the value of the
    // model's CMBuild(s) record of this Build Item to that of this record's
    public void action() throws MXException, java.rmi.RemoteException
    {
        super.action();

        MboValue mv = getMboValue();
        Mbo mbo = mv.getMbo();
        MboRemote model = mv.getMbo().getOwner();

        if (model != null && model instanceof PlusACMModelRemote)
        {
            long id = mbo.getUniqueIDValue();
            MboSetRemote cmBuilds = model.getMboSet("PLUSACMBUILD");
            for (MboRemote cmBuild = cmBuilds.moveFirst(); cmBuild != null; cmBuild = cmBuilds.moveNext())
            {
                if (cmBuild.getLong("builditemid") == id)
                    cmBuild.setValue("builditem", mv.getString(), 11L);
            }
        }
    }
}
