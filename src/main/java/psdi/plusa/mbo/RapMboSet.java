/*
 * Base Mbo set that adds overridable hooks around the framework's transaction steps and caches one
 * database connection for the set. validateTransaction calls rapValidate only after the framework
 * accepts. saveTransaction runs the set's rapSave, then each loaded RapMbo's rapSave, then
 * rapPreCommit. commit and rollback both free the cached connection by the user's connection key.
 */
package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Enumeration;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.security.UserInfo;
import psdi.txn.MXTransaction;
import psdi.util.MXException;

public
abstract
class RapMboSet extends MboSet
implements RapMboSetRemote {

    public RapMboSet(MboServerInterface iMboServer) throws RemoteException {
        super(iMboServer);
    }

// Interface Implementation ------------------------------------------------------------------

    // default Mbo instance; descendant classes may override it
    protected Mbo getMboInstance(MboSet set)
            throws MXException, RemoteException {
        // saveTransaction casts every loaded element to RapMbo, so any override must still return
        // RapMbo instances.
        return new RapMbo(set);
    }

// Interface Extensions ----------------------------------------------------------------------

    private Connection m_Connection;

    public Connection rapDBConnection()
            throws RemoteException {
        // Opened on first use and kept until commit() or rollback() frees it by the user's
        // connection key.
        if (m_Connection == null)
            m_Connection = getMboServer().
                    getDBConnection(getUserInfo().getConnectionKey());
        return m_Connection;
    }

    public UserInfo rapUserInfo()
            throws RemoteException {
        return getUserInfo();
    }


// -------------------------------------------------------------------------------------------

    public boolean validateTransaction(MXTransaction transaction)
            throws MXException, RemoteException {
        // A framework rejection returns false at once, so rapValidate is never reached.
        if (!super.validateTransaction(transaction))
            return false;
        return rapValidate();
    }

    public void saveTransaction(MXTransaction transaction)
            throws MXException, RemoteException {
        super.saveTransaction(transaction);
        rapSave();
        // Null slots are skipped, and any other element that is not a RapMbo fails the cast.
        Enumeration eMbo = mboVec.elements();
        while (eMbo.hasMoreElements()) {
            RapMbo oMbo = (RapMbo) eMbo.nextElement();
            if (oMbo != null) oMbo.rapSave();
        }
        // Runs after all set-level and per-Mbo saves have finished.
        rapPreCommit();
    }

    public void commit()
            throws MXException, RemoteException {
        super.commit();
        // Runs only if super.commit returns normally; if it throws, the connection stays cached.
        rapCommit();
        try {
            if (m_Connection != null)
                getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
        } catch (RemoteException e) {
        }
        m_Connection = null;
    }

    public void rollback()
            throws MXException, RemoteException {
        try {
            // The finally block frees the connection even when the framework rollback throws; no
            // rap hook runs on rollback.
            super.rollback();
        } finally {
            try {
                if (m_Connection != null)
                    getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
            } catch (RemoteException e) {
            }
            m_Connection = null;
        }
    }

    protected boolean rapValidate()
            throws MXException, RemoteException {
        // Accepts every transaction by default.
        return true;
    }

    protected void rapSave()
            throws MXException, RemoteException {
    }

    protected void rapPreCommit()
            throws MXException, RemoteException {
    }

    protected void rapCommit() {
    }
}
