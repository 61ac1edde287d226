/*
 * Validates the action type of a PM action row against the PLUSAPMACTIONTYPE synonym domain. The
 * list offered depends on whether the row's primary and secondary PM are the same, and validation
 * rejects a second row in the same set with the same secondary PM and the same internal action
 * type.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldLFPMActionActionType extends MAXTableDomain
{
    public PlusAFldLFPMActionActionType(MboValue mbv)
    {
        super(mbv);
        String attribute = getMboValue().getAttributeName();
        // The relationship is built from this field's own attribute name, so the class works on
        // whatever attribute it is attached to.
        setRelationship("SYNONYMDOMAIN", "value = :" + attribute);
        setLookupKeyMapInOrder(new String[]{attribute},new String[]{"value"});
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();

        long secondaryPMId = mbo.getLong("secondarypmid");
        long primaryPMId = mbo.getLong("primarypmid");

        // The criteria is reset on every call because it depends on the current row; for example,
        // primarypmid 5 and secondarypmid 5 limit the list to ACTIVATE and DEACTIVATE.
        if (secondaryPMId == primaryPMId)
        {
            // Same PM.  Only activate or deactivate allowed
            setListCriteria("domainid = 'PLUSAPMACTIONTYPE' and maxvalue in ('ACTIVATE', 'DEACTIVATE')");
        }
        else
        {
            // list allowed internal action types
            setListCriteria("domainid = 'PLUSAPMACTIONTYPE'");
        }

        return super.getList();
    }


    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();

        if (!mbv.isNull())
        {
            //performs uniqueness checks for field action and secondary master pm
            Mbo mbo = mbv.getMbo();
            String value = mbv.getString();
            // Synonyms are compared by internal value, so two different user values that map to
            // the same internal type still count as duplicates.
            String internalActionType = getTranslator().toInternalString("PLUSAPMACTIONTYPE",value,mbo);
            MboSetRemote mboSet = mbo.getThisMboSet();
            // Every row of the owning set is scanned, including unsaved ones; the row being
            // validated is skipped by its unique ID. Two rows with secondarypmid 7 and internal
            // type ACTIVATE raise duplicatekey.
            for (MboRemote lMbo = mboSet.moveFirst(); lMbo != null; lMbo = mboSet.moveNext())
            {
                if (lMbo.getString("secondarypmid").equals(mbo.getString("secondarypmid")) && 
                    internalActionType != null && internalActionType.equals(getTranslator().toInternalString("PLUSAPMACTIONTYPE",lMbo.getString("actiontype"),lMbo))
                    && lMbo.getUniqueIDValue() != mbo.getUniqueIDValue())
                {
                    MboValue secondaryMasterPMValue = getMboValue("secondarymasterpm");
                    String[] params = {mbv.getColumnTitle() + "=" + mbv.getString() + ", " +
                                      secondaryMasterPMValue.getColumnTitle() +  "=" + secondaryMasterPMValue.getString()}; 
                    throw new MXApplicationException ("system","duplicatekey",params);  
                }       
            }
        }
    }
}
