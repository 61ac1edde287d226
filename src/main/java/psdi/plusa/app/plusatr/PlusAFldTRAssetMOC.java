/*
 * Text-domain field whose lookup lists the ALNDOMAIN rows of the PLUSATRMOC domain. Picking a row
 * stores the row's description rather than its value, and validate is overridden so the entered
 * text is not checked.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.ALNDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldTRAssetMOC extends ALNDomain {

	public PlusAFldTRAssetMOC(MboValue mb) {
		super(mb);
		setRelationship("ALNDOMAIN","1=1");
		// The domain id is bound through SqlFormat before being formatted into the list criteria;
		// if binding throws, the error is printed and construction continues.
		SqlFormat sqf = new SqlFormat("domainid = :1");    
		try{
		sqf.setObject(1, "ALNDOMAIN", "domainid", "PLUSATRMOC");  
		}catch(RemoteException e) {e.printStackTrace();}
		catch(MXException e) {e.printStackTrace();}
		setListCriteria(sqf.format());  
	}
	
	public void setValueFromLookup(MboRemote target) throws MXException, RemoteException {
		getMboValue().setValue(target.getString("description"));
	}
	
	public void validate() throws MXException, RemoteException {
		return;
	}
 
}
