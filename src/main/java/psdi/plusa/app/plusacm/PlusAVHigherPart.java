/*
 * Record type for rows of the higher-part view, with no behaviour beyond the base Mbo.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/**
 * View based on higher part.
 */
public class PlusAVHigherPart extends Mbo implements PlusAVHigherPartRemote {

	public PlusAVHigherPart(MboSet ms) throws RemoteException {
		super(ms);
	}

}
