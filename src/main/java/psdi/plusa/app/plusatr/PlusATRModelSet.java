/*
 * Holds the model lines of a PLUSATR record and can fill them from the models tied to that
 * record's build items and categories. autoCreate reads saved build item and category rows through
 * a where clause, so it refuses to run while either child set holds unsaved changes. It then adds
 * one line for each model not already present. Adding rows by any path is blocked once the owner
 * leaves the DRAFT internal status.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATRModelSet extends MboSet implements PlusATRModelSetRemote
{
    public PlusATRModelSet(psdi.mbo.MboServerInterface msi) throws RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusATRModel(mboset);
    }


    //Method that adds PlusATRModel records according to the model builds:
    public void autoCreate() throws MXException, RemoteException
    {
        // This stays false unless at least one line is added, and it decides the error at the end.
        boolean addedNewRecord = false;
        
        MboRemote tr = this.getOwner();
        // Without a PLUSATR owner the whole block is skipped, and the method ends in the
        // noRecordsFound error.
        if((tr != null) && (tr instanceof PlusATRRemote))
        {
            //Check if current PlusATR has unsaved changes before starting the Wizard since the logic below works on the DB records
            MboSetRemote buildItemSet = tr.getMboSet("PLUSATRBUILDITEM");
            if(buildItemSet.toBeSaved())
            {
                throw new MXApplicationException("inventory","savecontinue");
            }
            
            MboSetRemote catSet = tr.getMboSet("PLUSATRCAT");
            if(catSet.toBeSaved())
            {
                throw new MXApplicationException("inventory","savecontinue");
            }
                        
            // The named set pulls PLUSACMVBUILD rows whose build item belongs to this record's
            // build items, or whose category is one of its categories, with :plusatrid bound from
            // the owner. One model can show up in several rows, which is why the inner scan is
            // needed.
            MboSetRemote matchesSet = tr.getMboSet("$AUTOCREATE_TRBUILD", "PLUSACMVBUILD", "plusacmbuilditemid in " + 
                                                   "(select builditemid from plusatrbuilditem where trid = :plusatrid) or plusacacatid in " +
                                                   "(select catid from plusatrcat where trid = :plusatrid)");
            MboRemote match = matchesSet.moveFirst();
            while(match != null)
            {
                //Check if this model already exists among the PlusATRModel records in this wizard:
                boolean found = false;
                // This scan also sees lines added earlier in the same call, so a model that
                // appears in two matching rows gets one line. The scan moves this set's current
                // position.
                MboRemote pmr = this.moveFirst();
                while(pmr != null)
                {
                    if(pmr.getLong("modelid") == match.getLong("plusacmmodelid"))
                    {
                        found = true;
                        break;
                    }
                    
                    pmr = this.moveNext();
                }
                
                //No model found, so let's create a new PlusATRModel record:
                if(!found)
                {
                    MboRemote newPlusATRModelMbo = this.add();
                   
                    // Both modelid and model come from the match row, while trid has already been
                    // filled from the owner by PlusATRModel.add.
                    newPlusATRModelMbo.setValue("modelid", match.getLong("plusacmmodelid"), 11L);
                    newPlusATRModelMbo.setValue("model", match.getString("model"), 11L);
                    addedNewRecord = true;
                }
                
                match = matchesSet.moveNext();
            }
        }

        
        // For example, when every matching model already has a line, nothing is added and the user
        // gets noRecordsFound.
        if(!addedNewRecord)
        {
            throw new MXApplicationException("plusatr", "noRecordsFound");
        }
    }
    
    
    @Override
    public MboRemote addAtIndex(long uid, int index) throws MXException, RemoteException
    {
        StatefulMboRemote owner = (StatefulMboRemote) getOwner();
        // This is the same rule as for event rows: adding is allowed only while the owner's
        // internal status is DRAFT.
        if((owner != null) && owner.isBasedOn("PLUSATR") && (! owner.getInternalStatus().equalsIgnoreCase("DRAFT")))
        {
            String osStatus = owner.getString("status");
            Object [] params = {osStatus};
            throw new MXApplicationException("plusatr", "cannotAddRow", params);
        }
        
        return super.addAtIndex(uid, index);
    }
}
