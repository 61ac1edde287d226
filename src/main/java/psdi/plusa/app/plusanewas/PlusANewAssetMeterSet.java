/*
 * Set of new-asset meter rows. createAssetMeters copies the rows flagged copytoenditem onto
 * ASSETMETER under the given asset, adding only meters that asset does not have yet.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusANewAssetMeterSet extends MboSet implements PlusANewAssetMeterSetRemote 
{
  	public PlusANewAssetMeterSet(MboServerInterface ms) throws RemoteException 
  	{
		super(ms);
  	}
	
    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusANewAssetMeter(mboset);
    }

    public void createAssetMeters(MboRemote asset) throws MXException, RemoteException
    {
        SqlFormat sqlFormat = new SqlFormat("copytoenditem = :1");
        sqlFormat.setBoolean(1, true);
        // The filter takes effect when count() requeries, so from here the set holds only flagged
        // rows.
        setWhere(sqlFormat.format());
        
        if (count() > 0)
        {
            for (int i = 0; i < count(); i++)
            {
                MboRemote meter = getMbo(i);
                sqlFormat = new SqlFormat("assetnum = :1 and siteid = :2 and metername = :3");
                sqlFormat.setObject(1, "ASSETMETER", "assetnum", meter.getString("assetnum"));
                sqlFormat.setObject(2, "ASSETMETER", "siteid", meter.getString("siteid"));
                sqlFormat.setObject(3, "ASSETMETER", "metername", meter.getString("metername"));
                // The set name includes assetnum and metername so each meter gets its own related
                // set instead of one reused with another filter.
                MboSetRemote assetmeters = asset.getMboSet("$ASSETMETER" + meter.getString("assetnum") + "/" + meter.getString("metername"), "ASSETMETER", sqlFormat.format());
                
                if (assetmeters.isEmpty())
                {
                    // Missing meters take assetnum, metername, siteid and orgid from the meter
                    // row, with its anchor date and count as the plusa values, and are saved at
                    // once.
                    MboRemote m = assetmeters.add();
                    m.setValue("assetnum", meter.getString("assetnum"));
                    m.setValue("metername", meter.getString("metername"));
                    m.setValue("siteid", meter.getString("siteid"));
                    m.setValue("orgid", meter.getString("orgid"));
                    m.setValue("plusaanchordate", meter.getDate("anchordate"));
                    m.setValue("plusaanchorcount", meter.getDouble("anchorcount"));
                    ((MboSet) assetmeters).saveMbos();
                }
            }
        }
    }

}
