/*
 * Holds table counter offset rows, and builds each one as a PlusALFCntOffset.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Implements a MboSet containing CntOffset Mbo
 */
public class PlusALFCntOffsetSet extends MboSet implements PlusALFCntOffsetSetRemote
{
  public PlusALFCntOffsetSet(MboServerInterface ms) throws RemoteException
  {
	super(ms);
  }

  /**
   * The MboSet superclass calls this for each row it creates, so every row in this set is a
   * PlusALFCntOffset.
   */
  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
  {
	return new PlusALFCntOffset(ms);
  }
}
