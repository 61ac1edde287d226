package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.plusa.app.common.PlusAMAXTableDistinctDomain;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Supplies a lookup of distinct non-null positions from PLUSACMBUILD, and warns without rejecting
 * when a position is longer than the PLUSAPOSCODEWIDTH setting.
 */
public class PlusAFldCMBuildPosition extends PlusAMAXTableDistinctDomain
{

    public PlusAFldCMBuildPosition(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSACMBUILD", "position = :position");
        setListCriteria("position " + ""
                + "is not null");
        setLookupKeyMapInOrder(new String[] { "position" }, new String[] { "position" });
    }

    // Warns when the value is longer than the configured position code width
    public void validate() throws MXException, java.rmi.RemoteException
    {
        MboValue mv = getMboValue();
        Mbo mbo = mv.getMbo();
        // The width is read from the PLUSAPOSCODEWIDTH max variable for this record's org or site.
        // The warning is queued on the user's connection key, so the entered value is still kept.
        if (mv.getString().length() > mbo.getMboServer().getMaxVar().getInt("PLUSAPOSCODEWIDTH",
                mbo.getOrgSiteForMaxvar("PLUSAPOSCODEWIDTH")))
        {
            MXServer.getMXServer().addWarning(new MXApplicationException("plusacm", "positionCodeWidth"),
                    mbo.getUserInfo().getConnectionKey());
        }
    }

    public String getDistinctAttribute()
    {
        return "position";
    }
}
