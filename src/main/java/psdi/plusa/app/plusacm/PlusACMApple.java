/*
 * Record object for one row of PlusACMAppleSet, adding nothing to the base record behaviour.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusACMApple extends Mbo implements PlusACMAppleRemote
{
    public PlusACMApple(MboSet mboset)
        throws RemoteException
    {
        super(mboset);
    }
}
