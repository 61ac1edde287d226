/*
 * Record class for PlusACMVBuildRemote that adds no behaviour to the Mbo base class.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusACMVBuild extends Mbo implements PlusACMVBuildRemote {
	public PlusACMVBuild(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
