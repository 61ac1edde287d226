/*
 * Narrows the inherited table-domain list to the first record per value of the subclass's
 * attribute. getList drops repeats in place, collects the kept unique IDs into a comma list, and
 * restricts the set to them with a database-specific relationship.
 */
package psdi.plusa.app.common;

import java.rmi.RemoteException;
import java.util.ArrayList;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Table domain whose list keeps only the first record for each value of
 * the attribute returned by <code>getDistinctAttribute</code>.
 */
@SuppressWarnings("serial")
public abstract class PlusAMAXTableDistinctDomain extends MAXTableDomain 
{

	public PlusAMAXTableDistinctDomain(MboValue mbv) 
	{
		super(mbv);
	}

	public abstract String getDistinctAttribute();
	
	/**
     * Override the <code>getList</code> method to remove records with a repeated
     * attribute value and restrict the list to the remaining ones.
     */
	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		MboSetRemote mbs = super.getList();
		StringBuffer oInClausePart = new StringBuffer(",");
		String attribute = getDistinctAttribute();
		ArrayList<String> attributeValues = new ArrayList<String>();
		MboRemote mbo = mbs.getMbo(0);
		int count= 0;
		while(mbo != null)
		{
			String status = mbo.getString(attribute);
			
			if(attributeValues.contains(status))
			{
				mbs.remove(mbo);
			}
			else
			{
				attributeValues.add(status);
				oInClausePart.append(mbo.getUniqueIDValue()+",");
				count++;
			}
			
			// count grows only for kept records, so after a removal the same index is read again
			// for the next record.
			mbo = mbs.getMbo(count);
		}

		if (mbs.isEmpty())
		{
			mbs.setRelationship("1=2");
		}
		else
		{
		    String databaseType = MXServer.getMXServer().getDatabaseProductName().toUpperCase();
		    if (databaseType.indexOf("ORACLE") >= 0)
		    {
		    	// Oracle form: kept IDs 1 and 2 give INSTR(',1,2,', ',' || id || ',') > 0; the
		    	// surrounding commas stop ID 1 from matching inside 12.
		    	mbs.setRelationship("INSTR('"+oInClausePart.toString()+"',','"+" || "+mbs.getMbo(0).getUniqueIDName()+"|| ','"+") > 0");		                		        
		    }
		    else
		    {
		    	// Other databases: ',1,2,' becomes '(1,2,' then '(1,2' then '(1,2)', giving id in
		    	// (1,2).
		    	oInClausePart.setCharAt(0, '(');
				oInClausePart.deleteCharAt(oInClausePart.length()-1);
		    	oInClausePart.append(")");
		    	mbs.setRelationship(mbs.getMbo(0).getUniqueIDName()+" in "+oInClausePart.toString());
		    }
		}
		
		mbs.reset();
		
		return mbs;
	}

}
