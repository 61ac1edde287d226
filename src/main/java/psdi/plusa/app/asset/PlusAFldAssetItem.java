/*
 * Handles the asset's catalog item. The lookup offers every catalog row and maps catalog id, item
 * and item set onto the asset. For saved assets, initValue sets flag 7L on the field and shows the
 * linked catalog row's item. validate checks the serial number against that row's format. action
 * keeps itemnum, parent and the registration, model, variation and revision fields in step with
 * the chosen item and the end-item flag.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusa.util.PlusACMSerial;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 *	Field Class for PLUSAITEM.
 */
public class PlusAFldAssetItem extends MAXTableDomain {

    public PlusAFldAssetItem(MboValue iMbo) {
        super(iMbo);

        setRelationship("PLUSACACAT", "plusacacatid = :plusacatid");
        // The criteria 1=1 put no limit on the list, so every catalog row is offered.
        setListCriteria("1=1");
        // Choosing a row copies plusacacatid to plusacatid, item to plusaitem and itemsetid to
        // itemsetid, matched by position.
        setLookupKeyMapInOrder(
            new String[] { "plusacatid", "plusaitem", "itemsetid" },
            new String[] { "plusacacatid", "item", "itemsetid" }
        );

    }

    public void initValue() throws MXException, RemoteException {
        super.initValue();
        Mbo lAsset = getMboValue().getMbo();
        // New assets keep the default value and get no flag; only saved assets take the branch
        // below.
        if (lAsset.toBeAdded()) {
        } else {
            // Flag 7L is set on every saved asset, before the value is filled in and whether or
            // not a catalog row is found.
            getMboValue().setFlag(7L, true);
            lAsset = getMboValue().getMbo();
            if (!lAsset.isNull("plusacatid")) {
                MboSetRemote lCatList = lAsset.getMboSet("PLUSACACAT");
                MboRemote lCMCat = lCatList.getMbo(0);
                if (lCMCat != null) {
                    // The shown item comes from the catalog row linked by plusacatid; if
                    // plusacatid is null or no row exists, the value stays as initialised.
                    getMboValue().setValue(lCMCat.getString("item"), 11L);
                }
            }
        }
    }

    public void validate() throws MXException, RemoteException {
        super.validate();
        MboValue lITM = getMboValue();
        Mbo lAsset = lITM.getMbo();
        if (lITM.isNull()) {
            return;
        }

        // The serial is checked only when the asset already has one; PlusAFldAssetSerialNum
        // applies the same test when the serial itself changes.
        if (!lAsset.isNull("serialnum")) {
            MboSetRemote lRptSet = lAsset.getMboSet("PLUSACACAT");
            MboRemote lRpt = lRptSet.getMbo(0);
            // The error shows the catalog row's serialformat as its parameter.
            if (!PlusACMSerial.validateSerial(lRpt, lAsset.getString("serialnum"))) {
                throw new MXApplicationException("plusaasset", "invalidSerialNum", new Object[] { lRpt.getString("serialformat") });
            }
        }
    }

    public void action() throws MXException, RemoteException {
        super.action();

        MboValue lITMNum = getMboValue();
        PlusAAsset lAsset = (PlusAAsset)getMboValue().getMbo();

        // refreshIsEndItem is called before any branch, ahead of the read of plusaisenditem in the
        // new-asset block below.
        lAsset.refreshIsEndItem();

        // IF IT IS NULL
        if (lITMNum.isNull()) {
            // Clearing the item nulls the catalog link, registration, model, variation, revision,
            // itemnum and parent, all with flags 2L.
            lAsset.setValueNull("plusacatid", 2L);
            lAsset.setValueNull("plusanpreg", 2L);
            lAsset.setValueNull("plusamodel", 2L);
            lAsset.setValueNull("plusavariation", 2L);
            lAsset.setValueNull("plusarevision", 2L);
            lAsset.setValueNull("itemnum", 2L);
            lAsset.setValueNull("parent", 2L);
            lAsset.setFieldFlag(
                new String[] {
                    "plusareg",
                    "plusanpreg",
                    "plusamodel",
                    "plusavariation",
                    "plusarevision"
                },
                7L,
                true
            );
            // Flag 7L goes on the five registration and model fields and comes off itemnum.
            lAsset.setFieldFlag("itemnum", 7L, false);
        } else {
            // With an item chosen, itemnum gets flag 7L and is filled from the ITEM row of the
            // linked catalog entry, or nulled if that entry has no item row; with no catalog row,
            // itemnum is left unchanged.
            lAsset.setFieldFlag("itemnum", 7L, true);
            MboSetRemote lRptSet = lAsset.getMboSet("PLUSACACAT");
            MboRemote lRpt = lRptSet.getMbo(0);

            if (lRpt != null) {
                MboSetRemote lItmSet = lRpt.getMboSet("ITEM");
                MboRemote lItm = lItmSet.getMbo(0);
                if (lItm != null) {
                    lAsset.setValue("itemnum", lItm.getString("itemnum"), 2L);
                } else {
                    lAsset.setValueNull("itemnum", 2L);
                }
            }

            // New assets that are not end items get no registration, model, variation or revision.
            if (lAsset.toBeAdded()) {
                // End items have flag 7L cleared on the registration, model, variation and
                // revision fields. Other new assets have those values nulled and the flag set.
                // Saved assets skip this block, so their flags stay as they are.
                if (lAsset.getBoolean("plusaisenditem") == true) {
                    lAsset.setFieldFlag(
                        new String[] {
                            "plusareg",
                            "plusanpreg",
                            "plusamodel",
                            "plusavariation",
                            "plusarevision"
                        },
                        7L,
                        false
                    );
                } else {
                    lAsset.setValueNull("plusanpreg", 2L);
                    lAsset.setValueNull("plusamodel", 2L);
                    lAsset.setValueNull("plusavariation", 2L);
                    lAsset.setValueNull("plusarevision", 2L);
                    lAsset.setFieldFlag(
                        new String[] {
                            "plusareg",
                            "plusanpreg",
                            "plusamodel",
                            "plusavariation",
                            "plusarevision"
                        },
                        7L,
                        true
                    );
                }
            }

            // Parent is cleared only when the item goes from null to a value; a change from one
            // item to another keeps the parent.
            if (lITMNum.getPreviousValue().isNull()) {
                lAsset.setValueNull("parent", 2L);
            }
        }
    }
}
