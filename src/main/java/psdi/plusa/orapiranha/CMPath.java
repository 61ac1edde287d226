/*
 * Holds an ordered list of build item IDs, saved per model as one PLUSACMPath row plus one
 * PLUSACMStep row per step. add prepends, so the newest ID becomes step 1, and clonePath gives an
 * independent copy for branching.
 */
package psdi.plusa.orapiranha;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class CMPath extends RapLogic {
    private Vector iPathVector;

    public CMPath(Rap r) {
	super(r);
	iPathVector = new Vector();
    }

    public CMPath(Rap r, Vector pathVector) {
	super(r);
	iPathVector = pathVector;
    }
    
    /**
     * IDs of 0 or less are ignored, so 0 starts a path without adding a step.
     */
    public void add(long buildItemID) {
	if (buildItemID > 0) {
	    iPathVector.insertElementAt(new Long(buildItemID), 0);
	}
    }
    
    //copy of this path with its own step vector
    public CMPath clonePath() {
	return new CMPath(rap(), (Vector) iPathVector.clone());
    }

    /**
     * A match above 0 is reactivated instead of written again, so saving the same path twice keeps
     * one row.
     */
    public void save(long modelID) throws RapException, SQLException {
	long pathID = exists(modelID);
	if (pathID > 0) {
	    rap().update("update PLUSACMPath set Active = 1 where PLUSACMPathID = " + pathID);
	} else {
	    write(modelID);
	}
    }
    
    /**
     * A path is identified by its length and its cumulative key: [5, 9] gives "<5><9>", matched on
     * the step whose number equals the length.
     */
    private long exists(long modelID) throws RapException, SQLException {
	Iterator path = iPathVector.iterator();
	String pathSteps = "";
	int length = 0;
	while (path.hasNext()) {
	    long buildItemID = ((Long) path.next()).longValue();
	    pathSteps += ("<" + buildItemID + ">");
	    ++length;
	}
	String q;
	if (length == 0) {
	    q = 
		"select PLUSACMPathID " + 
		" from PLUSACMPath where ModelID = " + modelID +
		"   and Length = 0";
	} else {
	    q =
		"select p.PLUSACMPathID " + 
		" from PLUSACMPath p, PLUSACMStep s where p.ModelID = " + 
		modelID +
		"   and p.Length = " + length +
		"   and s.PathID = p.PLUSACMPathID" +
		"   and s.Step = " + length +
		"   and s.PathSteps = '" + pathSteps + "'";
	}

	return rap().queryLong(q);
    }
    
    /**
     * Each step row stores the key up to that step, "<5>" and then "<5><9>", and the path row gets
     * the step count as its length.
     */
    private void write(long modelID) throws RapException, SQLException {
	long nextPathID = rap().getNextInSeq("PLUSACMPath");
	Iterator path = iPathVector.iterator();
	String pathSteps = "";
	int step = 0;
	while (path.hasNext()) {
	    long buildItemID = ((Long) path.next()).longValue();
	    pathSteps += "<" + buildItemID + ">";
	    String st = 
		"insert into PLUSACMStep values (" +
		rap().getNextInSeq("PLUSACMStep") + ", " + 
		nextPathID + ", " + 
		(++step) + ", " + 
		"'" + pathSteps + "', " + 
		buildItemID + ", " + 
		"'', '')";
	    rap().update(st);
	}
	String st = "insert into PLUSACMPath values (" +
	    nextPathID + ", " + 
	    modelID + ", " + 
	    "1, " +
	    step + ", " + 
	    "'', '')";
	rap().update(st);
    }
}
