package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.HashMap;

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
 * Domain for the model name. The lookup to PLUSACMMODEL is set up only when the owner is an asset
 * or a new asset.
 */
public class PlusAFldCMModelModel extends MAXTableDomain
{
    public PlusAFldCMModelModel(MboValue mbv)
    {
        super(mbv);

        // not all applications will be using this domain
        MboRemote owner = mbv.getMbo().getOwner();
        if (owner != null && (owner instanceof PlusAAssetRemote || owner instanceof PlusANewAssetRemote))
        {
            setRelationship("PLUSACMMODEL", "plusacmmodelid = :plusacmmodelid");
            String fields[] = new String[] {"model"};
            setLookupKeyMapInOrder(fields, fields);
        }
    }

    /**
     * A null value passes. Duplicates are found by querying PLUSACMMODEL for another row with the
     * same model and a different plusacmmodelid.
     */
    public void validate() throws MXException, RemoteException
    {
        MboValue mbv = getMboValue();

        if(!mbv.isNull())
        {
            //Check for uniqueness
            //Add a relationship $PLUSADUPLICATEMODEL
            //which checks for duplicates and throws an exception if it exists
            Mbo mbo = mbv.getMbo();
            MboSetRemote mboset = mbo.getMboSet("$PLUSADUPLICATEMODEL", 
                            "PLUSACMMODEL", "plusacmmodelid != :plusacmmodelid and " +
                            "model = :model");
            if(mboset.getMbo(0) != null)
            {
                throw new MXApplicationException("system","duplicatekey", 
                new Object[]{mbv.getColumnTitle() + "=" + mbv.getString()});
            }
        }    
    }

    /**
     * The order matters. The top build row and the original part's build item are renamed first.
     * Then the configurations and their catalog parts are updated, filling nameMap. The xcats come
     * last because they are renamed from nameMap.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();

        // the model name is also the top-level build item and the base
        // of the configurations' part descriptions
        MboValue mbv      = getMboValue();
        String   newItem   = mbv.getString();
        // With no previous value oldItem stays empty, so only a build item whose name is empty
        // would be renamed below.
        String   oldItem   = "";
        
        //When a new Asset is created using an existing model, then the 
        //current model value is blank and the previous value is null.
        if (mbv.getPreviousValue() != null)
        {
           oldItem   = mbv.getPreviousValue().asString();
        }
        Mbo      model    = mbv.getMbo();


        // get the build mbo for the top-level        
        MboSetRemote mboSet = model.getMboSet("PLUSACMPARENTBUILD");
        MboRemote build = mboSet.getMbo(0);

        MboRemote buitemMbo = null;
        if (build != null)
        {
            // update the build mbo, if any
            build.setValue("builditem", newItem, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);

            // now get the first builditem, which is the original part
            MboSetRemote builditemSet = build.getMboSet("PLUSACMBUILDITEM");
            buitemMbo = builditemSet.getMbo(0);
            
            // otherwise fall back to the model's first build item
            if (buitemMbo == null) {
              // Falls back to the model's first build item when the build row has none.
              buitemMbo = model.getMboSet("PLUSACMBUILDITEM").getMbo(0);
            }
        }
        
        // rename the model's build item matching the original part
        MboSetRemote builditemSet = model.getMboSet("PLUSACMBUILDITEM");
        MboRemote builditem = builditemSet.moveFirst();        
        while ( builditem != null && buitemMbo != null ) {
          if (builditem.getUniqueIDValue() == buitemMbo.getUniqueIDValue()) {
            // The build item is renamed only while its name still equals the old model name,
            // ignoring case, so a name changed by hand is kept.
            if (builditem.getString("name").equalsIgnoreCase(oldItem)) {
              builditem.setValue("name", newItem, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
            }
            break;
          }         
          builditem = builditemSet.moveNext();
        }


        //Set the variation of the configuration to the model, when the NH config id is null
        // map of the configuration parts' ids to their items, for updating the xcats
        HashMap nameMap    = new HashMap();
        MboSetRemote confSet  = model.getMboSet("PLUSACMCONFIG");
        MboRemote    confMbo  = confSet.moveFirst();
        while (confMbo != null)
        {
            // the description of the configuration's part includes the
            // variation's name. If, however, the NH config id is null,
            // then the variation and the description are the model's name
            String partName = newItem + " [" + confMbo.getString("variation") + "]";
            if (confMbo.isNull("nhconfigid"))
            {

                confMbo.setValue("variation", newItem, MboConstants.NOACCESSCHECK);
                partName = newItem;
            }

            // configuration mbos should only have one configuration part
            MboSetRemote partSet  = confMbo.getMboSet("PLUSACACAT");
            MboRemote    partMbo  = partSet.getMbo(0);
            if (partMbo != null)
            {
                partMbo.setValue("part", partName, MboConstants.NOACCESSCHECK);
                // Validates the part change here, so any error surfaces during this action.
                partMbo.validateAttributes();
                // Keyed by the catalog row's unique id as a Long, which is what the xcats' catid
                // is matched against below.
                nameMap.put(new Long(partMbo.getUniqueIDValue()), partMbo.getString("item"));
            }
            
            confMbo = confSet.moveNext();
        }

        
        // lastly, go the xcats in all builditems and rename the PARTs to the newItem
        for (builditem = builditemSet.moveFirst(); builditem != null; builditem = builditemSet.moveNext())
        {
            // get the xcats of the current builditem 
            MboSetRemote xcatSet = builditem.getMboSet("PLUSACMXCAT");
            for (MboRemote xcat = xcatSet.moveFirst(); xcat != null; xcat = xcatSet.moveNext())
            {
                // if the PART was for a configuration, then rename it
                if (nameMap.containsKey(new Long(xcat.getLong("catid"))))
                    xcat.setValue("item",(String)nameMap.get(new Long(xcat.getLong("catid"))) , MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
            }
        }
    }
}
