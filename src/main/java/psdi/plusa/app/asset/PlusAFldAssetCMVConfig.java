/*
 * Keeps an asset's configuration fields in step with the PLUSACMVCONFIG table. The lookup joins on
 * three ids and offers non-abstract rows of the asset's catalog. initValue fills the model,
 * variation and revision display fields once per asset from the nearest ancestor that carries a
 * model id. validate scans a distinct list for a row that matches the display fields that are
 * filled, and action clears all six fields or sets flag 128L on the display fields depending on
 * whether the value is null.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.plusacm.PlusACMVConfigSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 *	Field class for CMVCONFIG.
 */
public class PlusAFldAssetCMVConfig extends MAXTableDomain {

    public PlusAFldAssetCMVConfig(MboValue iMbo) {
        super(iMbo);

        setRelationship("PLUSACMVCONFIG", "plusacmmodelid = :plusamodelid and configid = :plusaconfigid and plusacmrevisionid = :plusarevisionid");
        setListCriteria("plusacacatid = :plusacatid and abstract = :no");
        // Keys and targets are paired by position: plusamodelid takes plusacmmodelid,
        // plusaconfigid takes configid, and so on through plusarevision taking revision, so both
        // arrays must keep the same length and order.
        setLookupKeyMapInOrder(
            new String[] { "plusamodelid", "plusaconfigid", "plusarevisionid", "plusamodel", "plusavariation", "plusarevision" },
            new String[] { "plusacmmodelid", "configid", "plusacmrevisionid", "model", "variation", "revision" }
        );
    }

    public void initValue() throws MXException, RemoteException {
        super.initValue();

        // The cast requires the owning record to be a PlusAAsset; any other record type fails here
        // with a ClassCastException.
        PlusAAsset lAsset = (PlusAAsset)getMboValue().getMbo();
        // The model-initialized marker makes the lookup below run at most once per asset object,
        // even if initValue is called again.
        if (lAsset.isModelInitialized() == true) {
            return;
        }
        // The marker is set before the lookup, so an asset whose lookup finds nothing is not
        // searched again.
        lAsset.setModelInitialized();

        // Walk up the hierarchy to the first asset that carries a model.
        MboRemote lAssetOwner = lAsset;
        // Starts with the asset itself and stops at the first asset with a model id, or at the top
        // when parent is null; e.g. a child with no model under a parent with one uses the
        // parent's ids. It relies on PARENT yielding a record whenever parent is set.
        while (!lAssetOwner.isNull("parent") && lAssetOwner.isNull("plusamodelid")) {
            lAssetOwner = lAssetOwner.getMboSet("PARENT").getMbo(0);
        }

        if (!lAssetOwner.isNull("plusamodelid")) {
            // The bind variables resolve against lAssetOwner, so the ids come from the ancestor
            // that was found, not from the asset being initialised.
            MboSetRemote lCMAssetSet = lAssetOwner.getMboSet("$PLUSACMVCONFIG", "PLUSACMVCONFIG", "plusacmmodelid = :plusamodelid and configid = :plusaconfigid and plusacmrevisionid = :plusarevisionid");
            MboRemote lCMAsset = lCMAssetSet.getMbo(0);
            if (lCMAsset != null) {
                // The values are written onto the original asset, not onto the ancestor, so a
                // child shows the model of its nearest modelled ancestor.
                lAsset.setValue("plusamodel", lCMAsset.getString("model"), 11L);
                lAsset.setValue("plusavariation", lCMAsset.getString("variation"), 11L);
                lAsset.setValue("plusarevision", lCMAsset.getString("revision"), 11L);
            }
        }
    }

    public void validate() throws MXException, RemoteException {
        MboValue lMV = getMboValue();
        Mbo lAsset = lMV.getMbo();

        // A null value skips the check entirely and is always accepted.
        if (!lMV.isNull()) {
            String lModelString = lAsset.getString("plusamodel");
            String lVariationString = lAsset.getString("plusavariation");
            String lRevisionString = lAsset.getString("plusarevision");
            boolean lFoundStatus = false;

            // Getting the full list...
            MboSetRemote lMS = getList();
            MboRemote lMBO = lMS.moveFirst();
            while (lMBO != null) {
                // An empty display field matches anything: model A, variation empty and revision 2
                // accept the first row with model A and revision 2, whatever its variation.
                if (!lModelString.equals("") && !lMBO.getString("model").equals(lModelString)) {
                    lMBO = lMS.moveNext();
                    continue;
                }
                if (!lVariationString.equals("") && !lMBO.getString("variation").equals(lVariationString)) {
                    lMBO = lMS.moveNext();
                    continue;
                }
                if (!lRevisionString.equals("") && !lMBO.getString("revision").equals(lRevisionString)) {
                    lMBO = lMS.moveNext();
                    continue;
                }

                lFoundStatus = true;
                // The ids are copied only when all three display fields are filled; a partial
                // match accepts the value but leaves the ids as they were.
                if (!lModelString.equals("") && !lVariationString.equals("") && !lRevisionString.equals("")) {
                    // We need to fill this one in...
                    lAsset.setValue("plusamodelid", lMBO.getLong("plusacmmodelid"), 11L);
                    lAsset.setValue("plusaconfigid", lMBO.getLong("configid"), 11L);
                    lAsset.setValue("plusarevisionid", lMBO.getLong("plusacmrevisionid"), 11L);
                }
                // The first matching row wins, and the rest of the list is not examined.
                break;
            }

            // The message gets the column title and the entered value as its parameters.
            if (!lFoundStatus) {
                throw new MXApplicationException("system", "notvalid",
                        new Object[] { lMV.getColumnTitle(), lMV.getString() });
            }
        }
    }

    public void action() throws MXException, RemoteException {
        super.action();
        MboValue lCMCon = getMboValue();
        Mbo lAsset = lCMCon.getMbo();

        // Clearing the value clears the three ids and the three display fields, then turns flag
        // 128L off on the display fields; any non-null value turns it on instead.
        if (lCMCon.isNull()) {
            lAsset.setValueNull("plusamodelid", 11L);
            lAsset.setValueNull("plusaconfigid", 11L);
            lAsset.setValueNull("plusarevisionid", 11L);
            lAsset.setValueNull("plusamodel", 11L);
            lAsset.setValueNull("plusavariation", 11L);
            lAsset.setValueNull("plusarevision", 11L);
            lAsset.setFieldFlag(
                new String[] {
                    "plusamodel",
                    "plusavariation",
                    "plusarevision"
                },
                128L,
                false
            );
        } else {
            lAsset.setFieldFlag(
                new String[] {
                    "plusamodel",
                    "plusavariation",
                    "plusarevision"
                },
                128L,
                true
            );
        }
    }

    /**
     * The cast requires the base list to be a PlusACMVConfigSetRemote. setDistinct is followed by
     * reset so the set is fetched again with the distinct setting in force, which validate depends
     * on when it walks the list.
     */
    public MboSetRemote getList() throws MXException, RemoteException {
        PlusACMVConfigSetRemote lConfigList = (PlusACMVConfigSetRemote)super.getList();

        // Make the list distinct and refetch it.
        lConfigList.setDistinct();
        lConfigList.reset();

        return lConfigList;
    }
}
