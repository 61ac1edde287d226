/*
 * Gathers the paths found for one model and saves each one through CMPath.save against that
 * model's ID, in the order they were added.
 */
package psdi.plusa.orapiranha;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class CMPathSet {
    private long iModelID;
    private ArrayList iPathSet;
    
    public CMPathSet(long modelID) {
	iPathSet = new ArrayList();
	iModelID = modelID;
    }

    public long getModelID() {
	return iModelID;
    }

    public void add(CMPath path) {
	iPathSet.add(path);
    }

    public void save() throws RapException, SQLException {
	Iterator it = iPathSet.iterator();
	while (it.hasNext()) {
	    CMPath path = (CMPath) it.next();
	    path.save(iModelID);
	}
    }
}
