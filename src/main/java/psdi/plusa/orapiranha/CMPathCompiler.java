package psdi.plusa.orapiranha;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

public class CMPathCompiler extends RapLogic {
    /**
     * Construction itself rebuilds all paths: it deletes every path and step, rebuilds, and
     * commits. Any exception goes to handleException and skips the commit.
     */
    public CMPathCompiler(Rap rap) {
        super(rap);
	start();
    }
    
    private void start() {
	try {
	    rap().update("delete from PLUSACMPath");
	    rap().update("delete from PLUSACMStep");
	    rebuild(rap());
	    rap().commit();
	} catch (Exception e) {
	    rap().handleException(e);
        }
    }

    public static void rebuild(Rap rap) throws RapException, SQLException {
	Statement stat = rap.dbStatement();
	try {
	ResultSet models = stat.executeQuery("select PLUSACMModelID from PLUSACMModel");
	while (models.next()) {
	    rebuildModel(rap, models.getLong(1));
	}
	models.close();
	} finally {
	stat.close();
	}
    }
    
    public static void rebuildModel(Rap rap, long modelID) throws RapException, SQLException {
	// All of the model's paths are marked inactive first. save then reactivates the ones still
	// found and inserts new ones.
	rap.update("update PLUSACMPath set Active = 0 where ModelID = " + modelID);

	CMPathSet set = new CMPathSet(modelID);
	build(rap, set, new CMPath(rap), 0, modelID);
	set.save();
    }
    
    //fromBuildItemID == 0 starts a new path without adding a step
    private static void build(Rap rap, CMPathSet parentPathSet, 
			      CMPath parentPath, 
			      long fromBuildItemID, long alreadyInID) 
	throws RapException, SQLException {
	build(rap, parentPathSet, parentPath, fromBuildItemID, alreadyInID, new HashSet<Long>());
    }

    private static void build(Rap rap, CMPathSet parentPathSet, 
			      CMPath parentPath, 
			      long fromBuildItemID, long alreadyInID, Set<Long> onPath) 
	throws RapException, SQLException {
	// The path is recorded before it is extended, so every prefix is saved as a path of its own,
	// the empty root path included.
	parentPath.add(fromBuildItemID);
	parentPathSet.add(parentPath);
	// Finds builds with Indicator 'I' whose build item is in a category configured on a build of
	// model alreadyInID. Builds of the set's own model and of the models already on this path
	// are excluded, so a model installed in itself through others ends the branch.
	String q = 
	    "select distinct b.PLUSACMBuildID, b.ModelID " + 
	    " from PLUSACMBuild b, PLUSACMXCat c, PLUSACMConfig f, PLUSACMBuild b2 where b.Indicator = 'I' " +
	    "   and c.BuildItemID = b.BuildItemID " + 
	    "   and f.CatID = c.CatID " + 
	    "   and b2.PLUSACMBuildID = f.BuildID " +
	    "   and b2.ModelID = '" + alreadyInID + "'";
	q += 
	    " and b.ModelID <> " + parentPathSet.getModelID();
	onPath.add(alreadyInID);
	for (Long id : onPath) {
	    q += " and b.ModelID <> " + id;
	}

	Statement stat = rap.dbStatement();
	ResultSet nextIn = stat.executeQuery(q);
	// Each result row opens its own branch on a copy of the path. This statement stays open while
	// deeper levels run.
	while (nextIn.next()) {
	    CMPath pathCopy = parentPath.clonePath();
	    build(rap, parentPathSet, pathCopy, 
		  nextIn.getLong(1), nextIn.getLong(2), onPath);
	}
	onPath.remove(alreadyInID);
	nextIn.close();
	stat.close();
    }
    
}
