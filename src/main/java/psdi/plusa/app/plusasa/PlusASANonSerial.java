/*
 * Non-serialized record tied to an on/off transaction. add stamps transtime and personid and
 * stores the owning PLUSASAONOFF record's unique id in onoffid. Unlike the other change records,
 * it uses setValue's default access and no assetid.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusASANonSerial extends Mbo implements PlusASANonSerialRemote {
    public PlusASANonSerial(MboSet ms) throws RemoteException{
        super(ms);
    }
    
    public void init() throws MXException{
        super.init();  
        // Sets flag 128 on transtime for every row, new or loaded.
        setFieldFlag("transtime", 128L, true);
    }
    
    public void add() throws MXException, RemoteException{
        super.add();
        
        setValue("transtime", MXServer.getMXServer().getDate());
        setValue("personid", getUserInfo().getPersonId());
        
        MboRemote mboOnOff = getOwner();
        
        if (mboOnOff!=null)
            if (mboOnOff.isBasedOn("PLUSASAONOFF")){
                setValue("onoffid", mboOnOff.getUniqueIDValue());
            }
    }
    
}
