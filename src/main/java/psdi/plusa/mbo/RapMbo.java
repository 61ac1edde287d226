/*
 * Base business object that opens a database connection on first use under the user's connection
 * key and caches it, releasing it after commit. save runs the framework save and then the
 * rapValidate hook, while commit runs rapCommit before releasing the connection; all three rap
 * hooks are empty here for subclasses to fill.
 */
package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.security.UserInfo;
import psdi.util.MXException;

public
class RapMbo extends Mbo
implements RapMboRemote {

    public RapMbo(MboSet set) throws RemoteException {
        super(set);
    }

// Interface Extensions ----------------------------------------------------------------------

    private Connection m_Connection;

    public Connection rapDBConnection()
            throws RemoteException {
        // Reused until commit clears it, so repeated calls share one connection.
        if (m_Connection == null)
            m_Connection = getMboServer().
                    getDBConnection(getUserInfo().getConnectionKey());
        return m_Connection;
    }

    public UserInfo rapUserInfo()
            throws RemoteException {
        return getUserInfo();
    }


// Callbacks

    protected void save()
            throws MXException,
            RemoteException {

        super.save();
        rapValidate();
    }


    protected void commit() {
        super.commit();
        rapCommit();
        try {
            // A RemoteException while freeing is swallowed so the field below is still reset.
            if (m_Connection != null)
                getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
        } catch (RemoteException e) {
        }
        m_Connection = null;

    }

    protected void rapValidate() throws MXException, RemoteException {
    }

    /**
     * RapMboSet.saveTransaction calls this for every loaded Mbo.
     */
    protected void rapSave() throws MXException, RemoteException {
    }

    protected void rapCommit() {
    }
}
