/*
 * Serial-range row under a catalog entry, holding a serial unit and a range expression. On add it
 * takes catid from its owning catalog and drops catid when copied. It checks its expression
 * against the owner's serial format and rejects a second row in its set with the same unit and
 * expression. Deleting or undeleting it applies the same change to the rule rows that reference
 * its id.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.MboValueInfoStatic;
import psdi.mbo.SqlFormat;
import psdi.plusa.util.PlusACMSerial;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACACatSR extends Mbo implements PlusACACatSRRemote
{
    public PlusACACatSR(MboSet ms)
        throws RemoteException
    {
        super(ms);
    }

    /**
     * catid is set only when the owner is a catalog, so rows created under another owner leave it
     * empty.
     */
    public void add()
        throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if(owner instanceof PlusACACatRemote)
            setValue("catid", owner.getLong("plusacacatid"), 2L);
    }

    protected boolean skipCopyField(MboValueInfo info)
        throws RemoteException, MXException
    {
        if(info.getName().equalsIgnoreCase("catid"))
            return true;
        else
            return super.skipCopyField(info);
    }

    /**
     * Rule rows of types XE, HN, C3 and C6 match this row's id on rx1, and type H3 matches on rx3.
     * This cascade is skipped when the row is being removed because its owning catalog is itself
     * marked for deletion.
     */
    public void delete(long accessModifier)
        throws MXException, RemoteException
    {
        super.delete(accessModifier);
        MboRemote mbo = getOwner();
        if(mbo == null || !mbo.isBasedOn("PLUSACACAT") || !mbo.toBeDeleted())
        {
            sqlf = new SqlFormat(this, "(appletype in (:1,:2,:3,:4) and rx1 = :plusacacatsrid) or (appletype = :5 and rx3 = :plusacacatsrid)");
            sqlf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "XE");
            sqlf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "HN");
            sqlf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C3");
            sqlf.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "C6");
            sqlf.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "H3");
            getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqlf.format()).deleteAll(accessModifier);
        }
    }

    /**
     * Restores the same rule rows that delete matches, whatever the owner's state.
     */
    public void undelete()
        throws MXException, RemoteException
    {
        super.undelete();
        sqlf = new SqlFormat(this, "(appletype in (:1,:2,:3,:4) and rx1 = :plusacacatsrid) or (appletype = :5 and rx3 = :plusacacatsrid)");
        sqlf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "XE");
        sqlf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "HN");
        sqlf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C3");
        sqlf.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "C6");
        sqlf.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "H3");
        getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqlf.format()).undeleteAll();
    }

    /**
     * Checks nothing when the expression is null, the owner is not a catalog, or the owner has no
     * serial format.
     */
    public void validateSRExpression()
        throws MXException, RemoteException
    {
        if(isNull("srexpression")) {
        	return;
        }
        MboRemote owner = getOwner();
        if(owner != null && owner.isBasedOn("PLUSACACAT") && !owner.isNull("serialformat"))
        {
            boolean serialExpected = true;
            String serialFormat = owner.getString("serialformat");
            String srExpression = getString("srexpression");
            // Reads a serial exactly as long as the format, then a separator, either "," or "..",
            // and repeats until the string is empty. With a format length of 4, "A001..A009,B001"
            // checks A001, drops "..", checks A009, drops "," and checks B001. A segment that is
            // too short, fails the format check or hits any other separator throws.
            do
            {
                if(serialExpected)
                {
                    if(srExpression.length() < serialFormat.length())
                        throw new MXApplicationException("plusaca", "invalidSRExpressionFormat");
                 	if(!PlusACMSerial.validateSerial(owner, srExpression.substring(0, serialFormat.length()))) {
                        throw new MXApplicationException("plusaca", "invalidSRExpressionFormat");
                    }
                    srExpression = srExpression.substring(serialFormat.length());
                    serialExpected = false;
                } else
                {
                    // charAt(0) is safe here because the loop condition has already ensured the
                    // string is not empty.
                    char xchar = srExpression.charAt(0);
                    if(xchar == ',') {
                        srExpression = srExpression.substring(1);
                    } else if(xchar == '.' && srExpression.length() > 1 && srExpression.charAt(1) == '.') {
                        srExpression = srExpression.substring(2);
                    } else {
                        throw new MXApplicationException("plusaca", "invalidSRExpressionFormat");
                    }
                    serialExpected = true;
                }
            
            } while(!srExpression.equals(""));
        }
    }

    /**
     * Scans only the rows loaded in this row's own set and compares unique ids to skip the row
     * itself. A match throws duplicatekey whose message lists both field titles with their values.
     */
    public void validateUniqueKeyUser()
        throws MXException, RemoteException
    {
        String serialuoc = getString("serialuoc");
        String srexpression = getString("srexpression");
        MboSetRemote msatcatsr = getThisMboSet();
        MboSetEnumeration mbosetenum = new MboSetEnumeration(msatcatsr);
        for(MboRemote atcatsr = mbosetenum.nextMbo(); atcatsr != null; atcatsr = mbosetenum.nextMbo()) {
            if(atcatsr.getString("serialuoc").equals(serialuoc) && atcatsr.getString("srexpression").equals(srexpression) && atcatsr.getUniqueIDValue() != getUniqueIDValue())
            {
                MboValueInfoStatic mvi1 = getMboValueInfoStatic("serialuoc");
                MboValueInfoStatic mvi2 = getMboValueInfoStatic("srexpression");
                String arr[] = {
                    mvi1.getTitle() + "=" + serialuoc + ", " + mvi2.getTitle() + "=" + srexpression
                };
                throw new MXApplicationException("system", "duplicatekey", arr);
            }
        }
    }

    /**
     * Shared by delete and undelete, and rebuilt on every call.
     */
    private SqlFormat sqlf;
}
