/*
 * Field class that fills an as-of date with the server's current date. initValue sets it when the
 * record loads, and action restores it whenever the user clears the field, so it is never left
 * null.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusAFldAssetAsOfDate extends psdi.mbo.MboValueAdapter {

	public PlusAFldAssetAsOfDate( psdi.mbo.MboValue bmv ) {
		super( bmv );
	}

	public void initValue() throws MXException, java.rmi.RemoteException
	{
		super.initValue();
		getMboValue().setValue( MXServer.getMXServer().getDate(), 11L );
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		MboValue mbv = getMboValue();
		if ( mbv.isNull() ) {
			mbv.setValue(MXServer.getMXServer().getDate(), 11L);
		}
	}
}
