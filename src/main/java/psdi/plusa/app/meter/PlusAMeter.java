/*
 * Ties PLUSACMAPPLE rows to a meter's deletion: delete and undelete each run the base action
 * first, then build the same filter and apply the matching bulk action. Both methods select the
 * same rows, so a later undelete restores what delete removed.
 */
package psdi.plusa.app.meter;

import java.rmi.RemoteException;

import psdi.app.meter.Meter;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAMeter extends Meter implements PlusAMeterRemote
{

    public PlusAMeter(MboSet mboset) throws MXException, RemoteException
    {
        super(mboset);
    }

    public void delete(long accessModifier) throws MXException, RemoteException
    {
        // The meter is marked deleted first, and the same access modifier is passed on to the
        // linked rows.
        super.delete(accessModifier);
        // Rows match when appletype is C4, C5 or C6 and ry2 equals this meter's meterid, which is
        // bound from this record.
        SqlFormat sqlFormat = new SqlFormat(this, "appletype in (:1,:2,:3) and ry2 = :meterid");
        sqlFormat.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "C4");
        sqlFormat.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "C5");
        sqlFormat.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C6");
        MboSetRemote appleSet = getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqlFormat.format());
        appleSet.deleteAll(accessModifier);
    }

    public void undelete() throws MXException, RemoteException
    {
        // This mirrors delete: the meter is restored first, then every row found by the identical
        // filter.
        super.undelete();
        SqlFormat sqlFormat = new SqlFormat(this, "appletype in (:1,:2,:3) and ry2 = :meterid");
        sqlFormat.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "C4");
        sqlFormat.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "C5");
        sqlFormat.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C6");
        MboSetRemote appleSet = getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqlFormat.format());
        appleSet.undeleteAll();
    }

}
