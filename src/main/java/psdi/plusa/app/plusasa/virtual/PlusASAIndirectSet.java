package psdi.plusa.app.plusasa.virtual;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plusa.util.PlusALFCalculateLife;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusASAIndirectSet extends NonPersistentMboSet implements NonPersistentMboSetRemote  
{
	public PlusASAIndirectSet(MboServerInterface i) throws MXException, RemoteException {
		super(i);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAIndirect(ms);
	}
	
	/**
	 * Fills the set with the owner's indirect readings at its asofdate and returns the first row.
	 * If the owner is not PLUSASAONOFF or there are no readings, it returns a new empty row.
	 */
	public MboRemote setup() throws MXException, RemoteException
	{
		MboRemote onOff = getOwner();
		
		if (onOff!=null && onOff.isBasedOn("PLUSASAONOFF"))
		{
			String siteid = onOff.getString("siteid");
			// A site on an owning ASSET overrides the site of the on/off record.
			MboRemote ownerAsset = onOff.getOwner();
			//if primary asset set is ASSET then get the asset siteid
			if (ownerAsset!=null && ownerAsset.isBasedOn("ASSET"))
				siteid = ownerAsset.getString("siteid");
			//hence get the indirect reading details using site based setting.
			Vector v = new PlusALFCalculateLife(getUserInfo()).getIndirect(onOff.getInt("assetid"), onOff.getDate("asofdate"), siteid);
			// Sorting groups the readings by meter, so the running total can restart whenever the
			// meter changes.
			TreeSet tsReadings = new TreeSet(new ReadingsComparator()); 
			tsReadings.addAll(v);
			Iterator i = tsReadings.iterator();
			long lHandle = 11;
			double total = 0.0;
			String currentMeter = null;
			while(i.hasNext()){
				MboRemote row = add();
				// Layout: count (Double), parent asset id (Long), meter, on date, off date, type
				// text.
				Object[] readings =(Object[]) i.next();
				String meter =(String) readings[2];
				if(currentMeter==null || !currentMeter.equals(meter)){
					total = 0.0;
					currentMeter = meter;
				}
				row.setValue("ondate", (Date)readings[3], lHandle);
				row.setValue("offdate", (Date)readings[4], lHandle);
				row.setValue("parentassetid", ((Long) readings[1]).longValue(), lHandle);
				row.setValue("meter", (String)readings[2], lHandle);
				String remarks = (String)readings[5];
				row.setValue("type", remarks, lHandle);
				double count = ((Double)readings[0]).doubleValue();
				row.setValue("count", count, lHandle);
				// Running total per meter, e.g. counts 3 and 2 on one meter, then 4 on the next,
				// give totals 3, 5 and 4.
				total+=count;
				row.setValue("total", total, lHandle);
			}
			if(v.size()==0){
				return add();
			} else {
				return getMbo(0);
			}
		} else {
			return add();
		}
	}
	
    class ReadingsComparator implements Comparator {

        /**
         * Meters come in descending name order. Within a meter, the initial reading comes first,
         * then the rest by on date and then off date.
         */
        public int compare(Object comp1, Object comp2) {
        	Object[] op1 =(Object[]) comp1;
        	Object[] op2 =(Object[]) comp2;

    		int rc = (((String)op2[2]).compareTo((String)op1[2]));
    		
    		//if meter name is same then check if any of them is initial reading, if so give that always first
    		//if its not the case let it compare with other properties
    		if(rc==0){
    			try{
    				String message = MXServer.getMXServer().getMessage("plusautil", "initialReading", getUserInfo().getLangCode());
    				if(op1[5].equals(message)){
    					rc = -1;
    				}
    				if(op2[5].equals(message)){
    					rc = 1;
    				}
    			} catch (RemoteException e)
    			{
    				e.printStackTrace();
    			} catch (MXException e)
    			{
    				e.printStackTrace();
    			}
    			// If the message lookup fails, the order falls back to the dates.
    			if(rc==0){
    				rc =(((Date)op1[3]).compareTo((Date)op2[3]));
    				if(rc==0){
    					rc =(((Date)op1[4]).compareTo((Date)op2[4]));
    				}
    			}
    		}
    		
    		//for equal items don't compare based on column's property.
    		//Let it always place new record on top.
            if (rc == 0) {
                // Never returning 0 keeps the TreeSet from dropping readings that tie on every key
                // as duplicates.
                rc = -1;
            }
            return rc;
        }
    }
}
