package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/**
 * Implements a Mbo which represents a table counter offset.
 */
public class PlusALFCntOffset extends Mbo implements PlusALFCntOffsetRemote
{
  public PlusALFCntOffset(MboSet ms) throws RemoteException
  {
	// This class adds no behaviour beyond Mbo.
	super(ms);
  }
}
