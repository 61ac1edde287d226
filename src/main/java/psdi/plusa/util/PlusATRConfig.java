/*
 * Collects publication names that override a catalog item or a build position as of a given date.
 * Each public method builds one or two SqlFormat where-clauses, and overrideCheckItem or
 * overrideCheckPosition runs them against PLUSATRCAT or PLUSATRBUILDITEM. Each row that passes the
 * model-serial and build/configuration checks adds the publication of the first ACTIVE PLUSATR
 * record it points to. Results accumulate in one ArrayList threaded through the private methods,
 * inoperative matches first and operative ones after, each group ordered by its date column. Every
 * set opened here is closed before the method returns.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusATRConfig {
    /**
     * Returns an empty list when nothing matches. Nothing removes duplicates, so the same
     * publication can appear more than once.
     */
    public static ArrayList overrideItem(MboRemote mbo, long catId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui) throws RemoteException, MXException {
        ArrayList al = new ArrayList();
        al = overrideInoperativeItem(mbo, catId, serial, modelId, configId, buildId, date, ui, al);
        al = overrideOperativeItem(mbo, catId, serial, modelId, configId, buildId, date, ui, al);
        return al;
    }

    private static ArrayList overrideInoperativeItem(MboRemote mbo, long catId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui, ArrayList al) throws RemoteException, MXException {
        SqlFormat sqf = null;
        // Without a parent asset, only the date bound applies. With one, a row also needs an
        // inoperative date no later than the asset's ontime, or validuntilremoved equal to :no. So
        // a row not matching :no whose inoperative date is after ontime is skipped, even though
        // that date is already on or before date.
        if (mbo.getLong("parentassetid") == 0L) {
            sqf = new SqlFormat("catid = :1 " + "and inoperativedate is not null " + "and inoperativedate <= :2");
            sqf.setLong(1, catId);
            sqf.setTimestamp(2, date);
        } else {
            sqf = new SqlFormat("catid = :1 " + "and inoperativedate is not null " + "and inoperativedate <= :2 " + "and (inoperativedate <= :3 " + "or validuntilremoved = :no)");
            sqf.setLong(1, catId);
            sqf.setTimestamp(2, date);
            sqf.setTimestamp(3, mbo.getDate("ontime"));
        }
        return overrideCheckItem(mbo, catId, serial, modelId, configId, buildId, date, ui, al, sqf, "inoperativedate");
    }

    private static ArrayList overrideOperativeItem(MboRemote mbo, long catId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui, ArrayList al) throws RemoteException, MXException {
        // Selects rows where this catId is the superseding item and that only become operative
        // after date.
        SqlFormat sqf = new SqlFormat("supersedingcatid = :1 " + "and operativedate is not null " + "and operativedate > :2");
        sqf.setLong(1, catId);
        sqf.setTimestamp(2, date);
        return overrideCheckItem(mbo, catId, serial, modelId, configId, buildId, date, ui, al, sqf, "operativedate");
    }

    /**
     * The order argument is the column name used for sorting. The catId passed to
     * overridePositions is the caller's item, not the matched row's catid. The serial range is
     * tested against the mbo's own "serial" attribute, while model expressions are tested against
     * the serial argument.
     */
    private static ArrayList overrideCheckItem(MboRemote mbo, long catId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui, ArrayList al, SqlFormat sqf, String order) throws RemoteException, MXException {
        MboSetRemote mboset = MXServer.getMXServer().getMboSet("PLUSATRCAT", ui);
        mboset.setWhere(sqf.format());
        mboset.setOrderBy(order);
        // reset makes the set query again with the new where and order before moveFirst reads it.
        mboset.reset();
        for (MboRemote mbocat = mboset.moveFirst(); mbocat != null; mbocat = mboset.moveNext()) {
            if (overrideSerialInRange(mbo.getString("serial"), mbocat.getString("srexpression")) && overrideModelSerials(mbocat, modelId, serial, ui) && overridePositions(mbocat, catId, configId, buildId, ui)) {
                // :trid is bound from the matched row's trid attribute, and only the first ACTIVE
                // PLUSATR row is read.
                sqf = new SqlFormat(mbocat, "plusatrid = :trid " + "and status = 'ACTIVE'");
                MboSetRemote mboset2 = MXServer.getMXServer().getMboSet("PLUSATR", ui);
                mboset2.setWhere(sqf.format());
                mboset2.reset();
                MboRemote mbopub = mboset2.getMbo(0);
                if (mbopub != null)
                    al.add(mbopub.getString("publication"));
                mboset2.close();
            }
        }

        mboset.close();
        return al;
    }

    /**
     * An empty serial or an empty expression counts as in range, so a row with no expression
     * matches every serial.
     */
    private static boolean overrideSerialInRange(String serial, String srExpression) throws RemoteException, MXException {
        if (serial.equals("") || srExpression.equals(""))
            return true;
        PlusACMSRExp acmsr = new PlusACMSRExp();
        acmsr.setExp(srExpression);
        return acmsr.inRange(serial);
    }

    /**
     * Returns true when no PLUSATRMODEL rows exist for this trid and model. Otherwise it returns
     * true as soon as one row's expression accepts serial, and false only if every row rejects it.
     */
    private static boolean overrideModelSerials(MboRemote mbo, long modelId, String serial, UserInfo ui) throws RemoteException, MXException {
        SqlFormat sqf = new SqlFormat("trid = :1 " + "and modelid = :2");
        sqf.setLong(1, mbo.getLong("trid"));
        sqf.setLong(2, modelId);
        MboSetRemote mboset = MXServer.getMXServer().getMboSet("PLUSATRMODEL", ui);
        mboset.setWhere(sqf.format());
        mboset.reset();
        boolean inRange = true;
        for (MboRemote mbomodel = mboset.moveFirst(); mbomodel != null; mbomodel = mboset.moveNext()) {
            inRange = overrideSerialInRange(serial, mbomodel.getString("srexpression"));
            if (inRange)
                break;
        }

        mboset.close();
        return inRange;
    }

    /**
     * True when at least one PLUSATRBUILD row links this trid to the item, build and
     * configuration; only existence is checked.
     */
    private static boolean overridePositions(MboRemote mbo, long catId, long configId, long buildId, UserInfo ui) throws RemoteException, MXException {
        SqlFormat sqf = new SqlFormat("trid = :1 " + "and catid = :2 " + "and buildid = :3 " + "and configid = :4");
        sqf.setLong(1, mbo.getLong("trid"));
        sqf.setLong(2, catId);
        sqf.setLong(3, buildId);
        sqf.setLong(4, configId);
        MboSetRemote mboset = MXServer.getMXServer().getMboSet("PLUSATRBUILD", ui);
        mboset.setWhere(sqf.format());
        mboset.reset();
        MboRemote mbobuild = mboset.getMbo(0);
        mboset.close();
        return mbobuild != null;
    }

    public static ArrayList overridePosition(MboRemote mbo, long builditemId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui) throws RemoteException, MXException {
        ArrayList al = new ArrayList();
        al = overrideInoperativePosition(mbo, builditemId, serial, modelId, configId, buildId, date, ui, al);
        al = overrideOperativePosition(mbo, builditemId, serial, modelId, configId, buildId, date, ui, al);
        return al;
    }

    private static ArrayList overrideInoperativePosition(MboRemote mbo, long builditemId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui, ArrayList al) throws RemoteException, MXException {
        SqlFormat sqf = null;
        // Short-circuits on a null mbo or one with a zero asset or parent asset id, so mbo.getDate
        // is reached only when both ids are nonzero.
        if (mbo == null || mbo.getLong("assetid") == 0L || mbo.getLong("parentassetid") == 0L) {
            sqf = new SqlFormat("builditemid = :1 " + "and inoperativedate is not null " + "and inoperativedate <= :2");
            sqf.setLong(1, builditemId);
            sqf.setTimestamp(2, date);
        } else {
            sqf = new SqlFormat("builditemid = :1 " + "and inoperativedate is not null " + "and inoperativedate <= :2 " + "and (inoperativedate <= :3 " + "or validuntilremoved = :no)");
            sqf.setLong(1, builditemId);
            sqf.setTimestamp(2, date);
            sqf.setTimestamp(3, mbo.getDate("ontime"));
        }
        return overrideCheckPosition(serial, modelId, configId, buildId, ui, al, sqf, "inoperativedate");
    }

    private static ArrayList overrideOperativePosition(MboRemote mbo, long builditemId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui, ArrayList al) throws RemoteException, MXException {
        SqlFormat sqf = new SqlFormat("builditemid = :1 " + "and operativedate is not null " + "and operativedate > :2");
        sqf.setLong(1, builditemId);
        sqf.setTimestamp(2, date);
        return overrideCheckPosition(serial, modelId, configId, buildId, ui, al, sqf, "operativedate");
    }

    /**
     * Same flow as overrideCheckItem, except there is no serial-range check on the row itself and
     * the build check leaves out catid.
     */
    private static ArrayList overrideCheckPosition(String serial, long modelId, long configId, long buildId, UserInfo ui, ArrayList al, SqlFormat sqf, String order) throws RemoteException, MXException {
        MboSetRemote mboitem_set = MXServer.getMXServer().getMboSet("PLUSATRBUILDITEM", ui);
        mboitem_set.setWhere(sqf.format());
        mboitem_set.setOrderBy(order);
        mboitem_set.reset();
        for (MboRemote mboitem = mboitem_set.moveFirst(); mboitem != null; mboitem = mboitem_set.moveNext())
            if (overrideModelSerials(mboitem, modelId, serial, ui) && overridePositions(mboitem, configId, buildId, ui)) {
                sqf = new SqlFormat(mboitem, "plusatrid = :trid " + "and status = 'ACTIVE'");
                MboSetRemote mboset = MXServer.getMXServer().getMboSet("PLUSATR", ui);
                mboset.setWhere(sqf.format());
                mboset.reset();
                MboRemote mbopub = mboset.getMbo(0);
                if (mbopub != null)
                    al.add(mbopub.getString("publication"));
                mboset.close();
            }

        mboitem_set.close();
        return al;
    }

    /**
     * Like the four-argument overload but without the catid condition, so any PLUSATRBUILD row for
     * this trid, build and configuration passes.
     */
    private static boolean overridePositions(MboRemote mbo, long configId, long buildId, UserInfo ui) throws RemoteException, MXException {
        SqlFormat sqf = new SqlFormat("trid = :1 " + "and buildid = :2 " + "and configid = :3");
        sqf.setLong(1, mbo.getLong("trid"));
        sqf.setLong(2, buildId);
        sqf.setLong(3, configId);
        MboSetRemote mboset = MXServer.getMXServer().getMboSet("PLUSATRBUILD", ui);
        mboset.setWhere(sqf.format());
        mboset.reset();
        MboRemote mbobuild = mboset.getMbo(0);
        mboset.close();
        return mbobuild != null;
    }

    public static ArrayList overrideMandatoryPosition(long builditemId, String serial, long modelId, long configId, long buildId, Date date, UserInfo ui) throws RemoteException, MXException {
        ArrayList al = new ArrayList();
        // The single binding of :2 fills all four uses. The row must be operative or have no
        // operative date, not yet inoperative, and mandatory on or before date.
        SqlFormat sqf = new SqlFormat("builditemid = :1 " + "and (operativedate is null " + "or operativedate <= :2) " + "and (inoperativedate is null " + "or inoperativedate > :2) " + "and mandatorydate is not null " + "and mandatorydate <= :2");
        sqf.setLong(1, builditemId);
        sqf.setTimestamp(2, date);
        return overrideCheckPosition(serial, modelId, configId, buildId, ui, al, sqf, "mandatorydate");
    }
}
