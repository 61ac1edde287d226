package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.plusanewas.PlusANewAssetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Domain for a configuration's variation. The lookup to PLUSACMCONFIG is set up only when the
 * record's owner is an asset or a new asset.
 */
public class PlusAFldCMConfigVariation extends MAXTableDomain
{
    public PlusAFldCMConfigVariation(MboValue mbv)
    {
        super(mbv);

        // not all applications will be using this domain
        MboRemote owner = mbv.getMbo().getOwner();
        // Any other owner, or no owner, gets no relationship or key map.
        if (owner != null && (owner instanceof PlusAAssetRemote || owner instanceof PlusANewAssetRemote))
        {
            setRelationship("PLUSACMCONFIG", "plusacmconfigid = :plusacmconfigid");
            String fields[] = new String[] {"variation"};
            setLookupKeyMapInOrder(fields, fields);
        }
    }

    /**
     * A null value passes. Uniqueness is checked only when the owner is based on PLUSACMMODEL,
     * against that model's PLUSACMCONFIG set, ignoring case. The record itself is recognised by
     * its unique id and skipped.
     */
    public void validate() throws MXException, RemoteException
    {
        MboValue mbv = getMboValue();

        // check if the value entered is not the same as other
        // variations. We need to make sure there are no two
        // variations that have the same name, if the MBO has a
        // model as owner.
        
        if (!mbv.isNull())
        {
            Mbo mbo = mbv.getMbo();
            MboRemote owner = mbo.getOwner();

            if (owner != null && owner.isBasedOn("PLUSACMMODEL"))
            {
                String variation = mbv.getString();
                long   ID        = mbo.getUniqueIDValue();

                // go through all variations and check for duplication
                MboSetRemote set = owner.getMboSet("PLUSACMCONFIG");
                int count = 0;
                // Walks the set by index until getMbo returns null past the last row.
                for (MboRemote mboRemote = set.getMbo(count);
                     mboRemote != null;
                     mboRemote = set.getMbo(++count))
                {

                     // another variation with this same name? If so,
                     // the variation name has to be unique.  If it's
                     // the same MBO, that's fine
                     if (mboRemote.getUniqueIDValue() != ID &&
                         mboRemote.getString("variation").equalsIgnoreCase(variation))
                     {
                         throw new MXApplicationException("plusacm", "duplicateVariation", new Object[] {variation});
                     }
                }
            }
        }
    }

    /**
     * After the superclass action, sets the part of the first PLUSACACAT row to "model
     * [variation]". For example, model "X100" and variation "B" give "X100 [B]". This happens only
     * when nhconfigid is set, a catalog row exists and the owner is a PlusACMModelRemote.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();

        // set the part's description
        Mbo mbo  = getMboValue().getMbo();

        MboRemote owner = mbo.getOwner();

        MboSetRemote accSet = mbo.getMboSet("PLUSACACAT");

        MboRemote acc = accSet.getMbo(0);

        // If variation is updated and only if it's a model or variation
        // (NH Config ID is not null),
        // then update description field in Catalog to match variation
        // Note: Catalog only has one line
        if (!mbo.isNull("nhconfigid") && acc != null && owner != null && owner instanceof PlusACMModelRemote)
        {
            String description = owner.getString("model") +
              " [" + mbo.getString("variation") + "]";

            // NOACCESSCHECK lets the part be written even where the user could not edit it.
            acc.setValue("part", description, MboConstants.NOACCESSCHECK);
        }
    }
}
