/*
 * Fills the tsinstall field of an owned record with a life value when the record initializes.
 * initValue finds the owner's first PLUSAASSETMETER row flagged plusaisdefault. It takes the
 * record's asofdate, capped at offtime, and passes the owner's assetid, that meter name, the date
 * and the owner's siteid to RapCall.calcLife over a database connection borrowed from the server.
 * The finally block returns that connection. With no default meter, tsinstall is set to 0.0; with
 * no owner, nothing is set.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.orapiranha.RapCall;
import psdi.util.MXException;

public class PlusAFldSAOnOffTSInstall extends MboValueAdapter {
  public PlusAFldSAOnOffTSInstall(MboValue mbv) {
    super(mbv);
  }
  
  public void initValue() throws MXException, RemoteException {
    long lAccessModifier = 11L;
    MboRemote mboAssMeter=null;
    String sAssetMeter=null;
    Date dtDate=null;
    MboSetRemote msrAssetMeter=null;
    double dLife = 0;
    Connection jdbcCon = null;
    
    MboRemote currMbo = (MboRemote) super.getMboValue().getMbo();
    MboRemote parentMbo = currMbo.getOwner();
    
    if (parentMbo != null){
        msrAssetMeter = parentMbo.getMboSet("PLUSAASSETMETER");
        int i=0;
        // Walks the set by index until getMbo returns null past the end; the first default meter
        // found wins and any later default rows are ignored.
        mboAssMeter = msrAssetMeter.getMbo(i);
        while (mboAssMeter != null){
            if (mboAssMeter.getBoolean("plusaisdefault")){
                sAssetMeter = mboAssMeter.getString("metername");
                break;
            }
            i++;
            mboAssMeter = msrAssetMeter.getMbo(i);
        }
        
        if (sAssetMeter != null){
            dtDate = currMbo.getDate("asofdate");
            // Example: asofdate on the 10th and offtime on the 5th gives the 5th, so life is
            // counted only up to when the record went off.
            if (!currMbo.isNull("offtime")){
              if (dtDate.after(currMbo.getDate("offtime"))) dtDate = currMbo.getDate("offtime");
            }

            try{
                // The connection is checked out under the user's connection key; the finally block
                // frees it under the same key only when the checkout returned a connection.
                jdbcCon = ((Mbo)currMbo).getMboServer().getDBConnection(((Mbo)currMbo).getUserInfo().getConnectionKey()); 
                dLife = RapCall.calcLife(jdbcCon,
                                          parentMbo.getLong("assetid"),
                                          sAssetMeter,
                                          dtDate,
                                          parentMbo.getString("siteid"));
                currMbo.setValue("tsinstall",dLife,lAccessModifier);
            }catch (MXException e){
                // MXException and RemoteException are rethrown unchanged, so the general catch
                // below handles only other failures.
                throw e;
            }catch (RemoteException e){
                throw e;
            }catch (Exception e){
                // A failed life calculation leaves tsinstall empty, so the record still loads.
                e.printStackTrace();            
            } finally{
                if (jdbcCon != null) ((Mbo)currMbo).getMboServer().freeDBConnection(((Mbo)currMbo).getUserInfo().getConnectionKey());
            }
        } else
            currMbo.setValue("tsinstall",0.0,lAccessModifier);
    }
    
    }
    
}
