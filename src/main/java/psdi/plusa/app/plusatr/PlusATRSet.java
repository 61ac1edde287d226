package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfoStatic;
import psdi.txn.MXTransaction;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusATRSet extends MboSet implements PlusATRSetRemote
{
    public PlusATRSet (MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusATR(ms);
    }
    
    
    //Method that adds the type and publication attributes as keyattributes for user feedback:
    public String [] getKeyAttributes() throws RemoteException
    {
        // Type and publication together are the values shown to identify a transaction to the
        // user.
        return new String[] {"type", "publication"};
    }
    
    
    //Overriding the saveTransaction method so if we get an sqlWithIdentifier error
    //we throw a duplicatekey error informing the user of the publication and type
    //of the current record
    public void saveTransaction(MXTransaction userXact) throws MXException, RemoteException
    {
        try
        {
            super.saveTransaction(userXact);
        }
        catch(MXSystemException e)
        {
            // Only the sqlWithIdentifier system error becomes duplicatekey. The message names
            // publication and type from the set's current record, shaped as "title=value,
            // title=value".
            if(e.getErrorGroup().equalsIgnoreCase("system") && e.getErrorKey().equalsIgnoreCase("sqlWithIdentifier"))
            {
                //Prepare alertText
                MboRemote thisMbo = getMbo();
                MboValueInfoStatic mvInfoPublication = thisMbo.getMboValueInfoStatic("publication");
                MboValueInfoStatic mvInfoType = thisMbo.getMboValueInfoStatic("type");
                String alertText = mvInfoPublication.getTitle() + "=" + thisMbo.getString("publication") + ", " + mvInfoType.getTitle() + "=" + thisMbo.getString("type");
                
                String [] params = {alertText};
                throw new MXApplicationException("system", "duplicatekey", params);
            }
            throw e;
        }
    }
}
