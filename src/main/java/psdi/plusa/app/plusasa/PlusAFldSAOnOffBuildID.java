package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/**
 * Find the build item id if on the fly.
 *
 */
public class PlusAFldSAOnOffBuildID extends MboValueAdapter {

	public PlusAFldSAOnOffBuildID(MboValue mboValue) {
		super(mboValue);
	}

    /**
     * End items get no build item. Otherwise four searches run in order, each only while nothing
     * has been found: parent and position, parent and LCN, category and position, category alone.
     * A result of 0 means not found and leaves the value untouched.
     */
    public void initValue() throws MXException, RemoteException {
        super.initValue();
        PlusASAOnOff mbo = (PlusASAOnOff)getMboValue().getMbo();
        if (mbo.getBoolean("isenditem")) {
            return;
        }
        long buildItemId = 0l;
        if (buildItemId == 0 && mbo.parentSAOnOff() != null) {
            buildItemId = findBuildIDWithNHandPosition(mbo);
        }
        if (buildItemId == 0 && mbo.parentSAOnOff() != null) {
            buildItemId = findBuildIDWithNHandLCN(mbo);
        }
        if (buildItemId == 0 && !mbo.isNull("catid")) {
            buildItemId = findBuildIDWithCatIDandPosition(mbo);
        }
        if (buildItemId == 0 && !mbo.isNull("catid")) {
            buildItemId = findBuildIDWithCatID(mbo);
        }
        
        if (buildItemId != 0) {
            getMboValue().setValue(buildItemId, 11L);
        }
    }
	
    /**
     * Searches children of the parent's build item, meaning LCNs starting with the parent's LCN at
     * one indenture deeper. For example, a parent with LCN "A1" at indenture 2 matches "A1%" at
     * indenture 3.
     */
    private long findBuildIDWithNHandPosition(PlusASAOnOff mbo) throws RemoteException,
	MXException {

        MboRemote parentBIMbo = mbo.parentSAOnOff().getMboSet("$PLUSACMBUILD", "PLUSACMBUILD",
                                                              "plusacmbuildid = :buildid").getMbo(0);
        if (parentBIMbo == null) {
            return 0;
        }
        String posWhere;
        // Without a position, a category is needed to choose among position-less children. With
        // neither a position nor a category, the result is 0.
        if (mbo.isNull("position")) {
            if (!mbo.isNull("catid")) {
                // get the first one found at this indenture level that has the same category
                posWhere = " and position is null";
            }
            else {
                // we really cannot pick an item or an enditem from a backoutbi.
                return 0;
            }
        }
        else {
            posWhere = " and position = :position";
        }

        String where;
        if (mbo.isNull("catid")) {
            // then can we return any item found
            where = "modelid = :modelid and lcn like :1 and indenture = :2";
        }
        else {
            // return an item with the specified category
            where = "modelid = :modelid and lcn like :1 and indenture = :2 and builditemid in (select builditemid from plusacmxcat where catid = :catid)";
        }
        
        // do we have a label?
        String labelWhere = "";
        // look for the correct one using the label
        if (!mbo.isNull("label")) {
            // A label narrows the match. If nothing matches with the label, the search is rerun
            // without it.
            labelWhere = " and exists (select 1 from plusacmlabel where plusacmlabel.builditemid = plusacmbuild.builditemid and label = :3)";
        }
        SqlFormat sqlf = new SqlFormat(mbo, where+posWhere+labelWhere);
        sqlf.setObject(1, "PLUSACMBUILD", "LCN", parentBIMbo.getString("lcn")+"%");
        sqlf.setInt(2, parentBIMbo.getInt("indenture")+1);
        if (!mbo.isNull("label")) {
            sqlf.setObject(3, "PLUSACMLABEL", "LABEL", mbo.getString("label"));
        }
        
        // now use it
        MboSetRemote buildItemSet = mbo.getMboSet("$PLUSACMBUILD_LABEL", "PLUSACMBUILD", sqlf.format());
        MboRemote buildItemMbo = buildItemSet.getMbo(0);
        if (buildItemMbo == null) {
            if (labelWhere.length() != 0) {
                // look for the correct one using the position, but with no label
                sqlf = new SqlFormat(mbo, where+posWhere);
                // Only parameters 1 and 2 are bound here, because the label clause is dropped.
                sqlf.setObject(1, "PLUSACMBUILD", "LCN", parentBIMbo.getString("lcn")+"%");
                sqlf.setInt(2, parentBIMbo.getInt("indenture")+1);
                buildItemSet = mbo.getMboSet("$PLUSACMBUILD_POSITION", "PLUSACMBUILD", sqlf.format());
                buildItemMbo = buildItemSet.getMbo(0);
            }
        }
        
        // No match by position, with or without the label, means 0.
        if (buildItemMbo == null) {
            return 0;
        }
        // Is this first one here not the one that matches our LCN??
        if (!buildItemMbo.getString("lcn").equals(mbo.getString("lcn"))) {
            // instead of basing off on simple number of items, lets do them all till we find what we want
            int cnt = 1;
            // Scans every remaining match for one whose LCN equals this row's LCN. If none does,
            // the first match is kept.
            MboRemote nextBIMbo = buildItemSet.getMbo(cnt);
            while (nextBIMbo != null) {
                // does this one match the desired LCN ?
                if (nextBIMbo.getString("lcn").equals(mbo.getString("lcn"))) {
                    // yes, grab it!
                    buildItemMbo = nextBIMbo;
                    break;
                }
                nextBIMbo = buildItemSet.getMbo(++cnt);
            }
        }
        return buildItemMbo.getUniqueIDValue();
    }	

    /**
     * Exact LCN lookup. Returns 0 when this row's LCN does not start with the parent's LCN, for
     * example "B2" under a parent with LCN "A1".
     */
    private long findBuildIDWithNHandLCN(PlusASAOnOff mbo) throws RemoteException,
	MXException {

        MboRemote parentBIMbo = mbo.parentSAOnOff().getMboSet("$PLUSACMBUILD", "PLUSACMBUILD",
                                                              "plusacmbuildid = :buildid").getMbo(0);
        if (parentBIMbo == null) {
            return 0;
        }
        // case 2, non-serialized with entered LCN
        if (!mbo.getString("lcn").startsWith(parentBIMbo.getString("lcn"))) {
            // impossible
            return 0;
        }

        // user wants a specific item based on LCN
        String where;
        // Without catid, any build item in the model with this LCN qualifies. With catid, the item
        // must also belong to that category.
        if (mbo.isNull("catid")) {
            // then they cannot return any other item found
            where = "modelid = :modelid and lcn = :1";
        }
        else {
            // return an item with the specified category
            where = "modelid = :modelid and lcn = :1 and builditemid in (select builditemid from plusacmxcat where catid = :catid)";
        }
        
        SqlFormat sqlf = new SqlFormat(mbo, where);
        sqlf.setObject(1, "PLUSACMBUILD", "LCN", mbo.getString("lcn"));
        MboRemote buildItemMbo = mbo.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD",
                                               sqlf.format()).getMbo(0);
        if (buildItemMbo != null) {
            return buildItemMbo.getUniqueIDValue();
        }
        else {
            return 0;
        }
    }	

    /**
     * Model-wide category search. A null position matches only position-less build items;
     * otherwise the position must be equal.
     */
    private long findBuildIDWithCatIDandPosition(Mbo mbo) throws RemoteException, MXException {
        MboRemote buildItemMbo;
        if (mbo.isNull("position")) {
            buildItemMbo = mbo.getMboSet("$PLUSACMBUILD_CATPOS", "PLUSACMBUILD",
                                                      "modelid = :modelid and builditemid in (select builditemid from plusacmxcat where catid = :catid) and position is null").getMbo(0);
        }
        else {
            buildItemMbo = mbo.getMboSet("$PLUSACMBUILD_CATPOS", "PLUSACMBUILD",
                                                      "modelid = :modelid and builditemid in (select builditemid from plusacmxcat where catid = :catid) and position = :position").getMbo(0);
        }
        if (buildItemMbo != null) {
            return buildItemMbo.getUniqueIDValue();
        }
        else {
            return 0;
        }
    }
    
    /**
     * Last resort: the first build item of the model in the category, whatever its position or
     * LCN.
     */
    private long findBuildIDWithCatID(Mbo mbo) throws RemoteException, MXException {
        MboRemote buildItemMbo = mbo.getMboSet("$PLUSACMBUILD_CAT", "PLUSACMBUILD",
                                                  "modelid = :modelid and builditemid in (select builditemid from plusacmxcat where catid = :catid)").getMbo(0);
        if (buildItemMbo != null) {
            return buildItemMbo.getUniqueIDValue();
        }
        else {
            return 0;
        }
    }

}
