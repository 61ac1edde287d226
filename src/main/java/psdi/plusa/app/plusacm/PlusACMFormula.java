/*
 * Formula record that keeps its applicability rows in step with it: delete removes them, refusing
 * when one is a positive rule unless flag 2 is set, and undelete restores them. Two relationships
 * are built at run time from the parent build, found by walking the owners from a meter up to a
 * build and, when that build's indenture is not 1, on to the model's parent build.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMFormula
    extends Mbo
    implements PlusACMFormulaRemote {

    public PlusACMFormula(MboSet ms) throws RemoteException {
        super(ms);
    }


    /**
     * Deletes the applicability records of this formula. Without flag 2 the delete is
     * refused when one of them is a positive rule.
     */
    public void delete(long accessModifier) throws MXException, RemoteException {
        // Applicability rows of types C4, C5 and C6 whose ry3 holds this formula's id.
        SqlFormat apple = new SqlFormat(this, "appletype in (:1,:2,:3) and ry3 = :plusacmformulaid");
        apple.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "C4");
        apple.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "C5");
        apple.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C6");
        // The same set as undelete, so that undelete finds the records marked here.
        MboSetRemote xfS = getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", apple.format());
        // The check runs before anything is deleted, so a refusal leaves both the formula and its
        // rows untouched.
        if (!new BitFlag(accessModifier).isFlagSet(2L)) {
            MboRemote appleS;
            for (appleS = xfS.moveFirst(); appleS != null; appleS = xfS.moveNext()) {
                if (appleS.getBoolean("rulepositive")) {
                    throw new MXApplicationException("plusacm", "deleteFormulaRulePositive");
                }
            }
        }
        // The applicability rows are deleted before the formula itself.
        xfS.deleteAll(accessModifier);
        super.delete(accessModifier);
    }
    /**
     * Undeletes the formula and its applicability records.
     */
    public void undelete() throws MXException, RemoteException {
        // The formula is restored first, then the rows marked by delete.
        super.undelete();
        SqlFormat apple = new SqlFormat(this, "appletype in (:1,:2,:3) and ry3 = :plusacmformulaid");
        apple.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "C4");
        apple.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "C5");
        apple.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C6");
        MboSetRemote appleSet = getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", apple.format());
        appleSet.undeleteAll();
    }
    /**
     * Builds the PLUSACMFORMULACONFIG and PLUSACMFORMULASR sets from the parent build.
     */
    public MboSetRemote getMboSet(String relationship) throws MXException, RemoteException {
        SqlFormat sqf;
        if (relationship.equals("PLUSACMFORMULACONFIG")) {
            // Selects the root configurations (no nhconfigid) of the parent build.
            sqf = new SqlFormat("buildid = :1 and nhconfigid is null");
            MboRemote pB = getParentBuild();
            if (pB == null) {
                // With no parent build, 0 is bound, so only rows with buildid 0 can match.
                sqf.setLong(1, 0L);
            }
            else {
                sqf.setLong(1, pB.getUniqueIDValue());
            }
            return getMboSet("PLUSACMFORMULACONFIG",
                             "PLUSACMCONFIG",
                             sqf.format());
        }
        else if (relationship.equals("PLUSACMFORMULASR")) {
            // Selects catalog records linked through plusacmxcat to the parent build's build item.
            sqf = new SqlFormat(
                "catid in (select catid from plusacmxcat where builditemid = :1)");
            MboRemote pB = getParentBuild();
            if (pB == null) {
                sqf.setLong(1, 0L);
            }
            else {
                sqf.setLong(1, pB.getLong("builditemid"));
            }
            return getMboSet("PLUSACMFORMULASR",
                             "PLUSACACATSR",
                             sqf.format());
        }

        return super.getMboSet(relationship);
    }

    /**
     * Accepts only the owner chain meter, then build; a build with indenture 1 is returned itself,
     * otherwise its owner must be a model, whose first parent build is returned. Any other chain
     * gives null.
     */
    private MboRemote getParentBuild() throws RemoteException, MXException {
        MboRemote owner = getOwner();
        if (owner != null && owner.isBasedOn("METER")) {
            owner = owner.getOwner();
            if (owner != null && owner.isBasedOn("PLUSACMBUILD")) {
                if (owner.getInt("indenture") == 1)
                    return owner;
                MboRemote modelO = owner.getOwner();
                if (modelO != null && modelO.isBasedOn("PLUSACMMODEL")) {
                    MboSetRemote msB = modelO.getMboSet("PLUSACMPARENTBUILD");
                    return msB.getMbo(0);
                }
            }
        }
        return null;
    }

}
