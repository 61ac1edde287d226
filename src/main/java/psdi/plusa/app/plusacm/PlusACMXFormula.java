package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/**
 * Link of a formula to a meter (PLUSACMXCOMPUTE), the row class of PlusACMXFormulaSet.
 */
public class PlusACMXFormula extends Mbo {

    public PlusACMXFormula(MboSet ms) throws RemoteException {
        super(ms);
    }
}
