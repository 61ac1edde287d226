/*
 * Represents one model line of a PLUSATR record. A new line takes the owner's plusatrid as its
 * trid, and saving rejects a second live line with the same modelid and srexpression. Duplicating
 * a line copies it but leaves trid and srexpression unset. The save check walks this line's own
 * set, so it compares only against lines loaded there.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.MboValueInfoStatic;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATRModel extends Mbo implements PlusATRModelRemote
{
    public PlusATRModel(MboSet ms) throws RemoteException
    {
        super(ms);
    }


    public void add() throws MXException, RemoteException
    {
        // The superclass add runs first so defaults are in place before trid is filled; with no
        // PLUSATR owner, trid is left as the defaults set it.
        super.add();

        MboRemote parent = getOwner();
        if (parent != null && parent.isBasedOn("PLUSATR"))
        {
            setValue("trid", parent.getLong("plusatrid"), 2L);
        }
    }

    
    //Prevent duplicated models and srexpressions at transaction save time
    @Override
    protected void save() throws MXException, RemoteException
    {
        // A row marked for deletion skips the check, and so does any other deleted row in the
        // loop, so deleting one of two clashing lines lets the save go through.
        if(! toBeDeleted())
        {
            MboSetRemote mset = getThisMboSet();
            MboRemote m = mset.moveFirst();
            while(m != null)
            {
                if(! m.toBeDeleted())
                {
                    // The unique ID test stops a row from matching itself, and srexpression is
                    // compared case-sensitively. For example, two lines with modelid 5 and
                    // srexpression "x" clash, but "x" and "X" do not.
                    if(m.getLong("modelid") == getLong("modelid") && m.getString("srexpression").equals(getString("srexpression")) && (m.getUniqueIDValue() != getUniqueIDValue()))
                    {
                        //Prepare alertText
                        MboValueInfoStatic mvInfoModel = getMboValueInfoStatic("model");
                        MboValueInfoStatic mvInfoSrexpression = getMboValueInfoStatic("srexpression");
                        // The message pairs each field's title with this row's value, giving the
                        // user the model and srexpression that collide.
                        String alertText = mvInfoModel.getTitle() + "=" + getString("model") + ", " + mvInfoSrexpression.getTitle() + "=" + getString("srexpression");
                        
                        String [] params = {alertText};
                        throw new MXApplicationException("system", "duplicatekey", params);
                    }
                }
                
                m = mset.moveNext();
            }
        }
        
        super.save();
    }
    
    
    //Duplicates the record without copying trid and srexpression
    public MboRemote duplicate() throws MXException, RemoteException
    {
        //Can't duplicate a record that has been previously deleted
        if(isZombie())
        {
            throw new MXApplicationException("plusatr", "zombieRecord");
        }

        // copy consults skipCopyField for each attribute, which is how trid and srexpression are
        // left out of the new row.
        return copy();
    }
    
    
    @SuppressWarnings("deprecation")
    protected boolean skipCopyField(MboValueInfo mvi) throws MXException, RemoteException
    {
        // The name match ignores case, and every attribute other than these two is copied.
        String field = mvi.getAttributeName();
        if(field.equalsIgnoreCase("srexpression") ||
           field.equalsIgnoreCase("trid"))
        {
            return true;
        }
        
        return false;
    }
}
