/*
 * Picks a field-access configuration for a record by its current status. getInstance binds a
 * factory to one record. getFldConfiguration joins the status package name, the record's object
 * name and the status string into a class name. It then loads that class by reflection and calls
 * its one-argument MboRemote constructor with the bound record.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/*
 * Responsible for returning an instance of configuration class 
 * which determines which fields in main object are derived
 */

public class PlusNAFldAccessFactory {

	private MboRemote parent = null;

	/**
	 * Private, so instances come only from getInstance, which always sets parent.
	 */
	private PlusNAFldAccessFactory () {
	}//PlusNAFldAccessFactory()

	private void setStatefulMbo(MboRemote parent) {
		this.parent = parent;
	}//setStatefulMbo

	//factory method
	//returns an instance bound to the given parent
	public static PlusNAFldAccessFactory getInstance (MboRemote parent) throws MXException, RemoteException {
		PlusNAFldAccessFactory factory = new PlusNAFldAccessFactory();
		factory.setStatefulMbo(parent);
		return factory;
	}//getInstance

	//returns a configuration class pertaining to the current status
	public PlusNAFldAccess getFldConfiguration (String isStatus) throws MXException, RemoteException {
		// Parts are joined as they stand: object PLUSANEWASSET with status DRAFT gives the class
		// PLUSANEWASSETDRAFT in the status package, so case must match exactly.
		String className = "psdi.plusa.app.plusanewas.virtual.status."+parent.getName()+isStatus;
		PlusNAFldAccess _fldConfig = null;

		try {
			_fldConfig = (PlusNAFldAccess)Class.forName(className).getConstructor(new Class[]{MboRemote.class}).newInstance(new Object[]{parent});
		} catch (InstantiationException e) {
			throw new MXApplicationException ("plusanewas", "fldconfiginstanceexception");
		} catch (IllegalAccessException e) {
			throw new MXApplicationException ("plusanewas", "fldconfiginstanceexception");
		} catch (ClassNotFoundException e) {
			throw new MXApplicationException ("plusanewas", "fldconfiginstanceexception");
		} catch (SecurityException e) {
			throw new MXApplicationException ("plusanewas", "fldconfiginstanceexception");
		} catch (NoSuchMethodException e) {
			throw new MXApplicationException ("plusanewas", "fldconfiginstanceexception");
		} catch (IllegalArgumentException e) {
			throw new MXApplicationException ("plusanewas", "fldconfiginstanceexception");
		} catch (InvocationTargetException e) {
			throw new MXApplicationException ("plusanewas", "fldconfiginstanceexception");
		}

		return _fldConfig;
	}//getFldConfiguration
}
