/*
 * Looks up positions from PLUSACMBUILD through a list that is distinct on position. For saved
 * assets, initValue takes the position from the PLUSASAONOFF row when the asset has a catalog id,
 * then sets flag 7L on the field.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.common.PlusAMAXTableDistinctDomain;
import psdi.util.MXException;

/**
 *	Field class for PLUSAPOSITION.
 */
public class PlusAFldAssetPosition extends PlusAMAXTableDistinctDomain {

    public PlusAFldAssetPosition(MboValue iMbo) {
        super(iMbo);

        setRelationship("PLUSACMBUILD", "position = :plusaposition");
        // Only rows with a position are offered, and choosing one copies position into
        // plusaposition.
        setListCriteria("position is not null");
        setLookupKeyMapInOrder(
            new String[] { "plusaposition" },
            new String[] { "position" }
        );
    }

    public void initValue() throws MXException, RemoteException {
        super.initValue();

        MboValue lMV = getMboValue();
        Mbo lAsset = lMV.getMbo();
        if (!lAsset.toBeAdded()) {
            if (!lAsset.isNull("plusacatid")) {
                MboRemote lOnOff = lAsset.getMboSet("PLUSASAONOFF").getMbo(0);
                if (lOnOff != null) {
                    lMV.setValue(lOnOff.getString("position"), 11L);
                }
            }
            // The flag is set on every saved asset, even one with no catalog id or no PLUSASAONOFF
            // row; new assets never get it here.
            lMV.setFlag(7L, true);
        }
    }

    /**
     * Returns position, the same column the relationship and lookup map use.
     */
    public String getDistinctAttribute() {
        return "position";
    }
}
