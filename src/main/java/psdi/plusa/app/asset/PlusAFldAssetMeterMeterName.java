/*
 * Narrows the meter name lookup by the owning record, then adjusts the meter after a name is
 * chosen. For a PLUSASAONOFF owner, the constructor allows only continuous meters. For a saved
 * top-level asset with a catalog id, it excludes them; other owners keep the inherited criteria.
 * action sets rolldownsource to the external value of NONE for PLUSASAONOFF owners.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetMeterMeterName;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 *	Field class for METERNAME.
 */
public class PlusAFldAssetMeterMeterName extends FldAssetMeterMeterName {

    public PlusAFldAssetMeterMeterName(MboValue iMboValue) throws MXException {
        super(iMboValue);

        try {
            MboRemote lOwner = getMboValue().getMbo().getOwner();
            if (lOwner != null) {
                if (lOwner.isBasedOn("PLUSASAONOFF")) {
                    // The internal value CONTINUOUS is turned into its external value in the
                    // METERTYPE domain, and SqlFormat binds it as a METER.METERTYPE value before
                    // it is formatted into the criteria.
                    String lCritStatus = getTranslator().toExternalDefaultValue("METERTYPE", "CONTINUOUS", getMboValue().getMbo());
                    SqlFormat lSQL = new SqlFormat("metertype = :1");
                    lSQL.setObject(1, "METER", "METERTYPE", lCritStatus);
                    setListCriteria(lSQL.format());
                } else if (lOwner.isBasedOn("ASSET")) {
                    // A saved top-level CM asset may not use continuous meters.
                    if (lOwner.getOwner() == null && !lOwner.toBeAdded() && !lOwner.isNull("plusacatid")) {
                        // All three conditions must hold, so a new catalog asset, or one with an
                        // owner above it, still sees continuous meters.
                        String lCritStatus = getTranslator().toExternalDefaultValue("METERTYPE", "CONTINUOUS", getMboValue().getMbo());
                        SqlFormat lSQL = new SqlFormat("metertype != :1");
                        lSQL.setObject(1, "METER", "METERTYPE", lCritStatus);
                        setListCriteria(lSQL.format());
                    }
                }
            }
        } catch (java.rmi.RemoteException re) {
            // The constructor signature declares only MXException, so a remote failure is rethrown
            // as an application error.
            throw new MXApplicationException("system", "remoteexception");
        }
    }

    public void action() throws MXException, RemoteException {
        super.action();

        Mbo lAssetMeter = getMboValue().getMbo();
        MboRemote lOwner = lAssetMeter.getOwner();
        // Only PLUSASAONOFF owners get this, and it runs after the inherited action, with flags
        // 11L.
        if (lOwner != null && lOwner.isBasedOn("PLUSASAONOFF")) {
            // Rolldown source is set to NONE
            getMboValue("rolldownsource").setValue(getTranslator().toExternalDefaultValue("ROLLDOWNSOURCE", "NONE", lAssetMeter), 11L);
        }
    }
}
