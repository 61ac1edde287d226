/*
 * Handles the secondary master PM of a PM action row: the lookup writes the chosen masterpmid into
 * secondarypmid and masterpmnum into this field, and on load the number is read back through the
 * SECONDARYMASTERPM relationship. Validation and the list both depend on the row's action type.
 * When the action is neither ACTIVATE nor DEACTIVATE, the secondary PM must differ from the
 * primary one. No other row may repeat the same secondary PM with the same internal action type.
 * This mirrors the check made from the action type field, so the rule holds whichever of the two
 * fields is changed last.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldLFPMActionSecondaryMasterPM extends  MAXTableDomain
{

    public PlusAFldLFPMActionSecondaryMasterPM(MboValue mbv)
    {
        super(mbv);
        setRelationship("MASTERPM", "masterpmid = :secondarypmid");
        setLookupKeyMapInOrder(new String[]{"secondarypmid","secondarymasterpm"},new String[]{"masterpmid","masterpmnum"});
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        Mbo mbo = getMboValue().getMbo();
        // With no secondarypmid there is nothing to resolve; if the relationship finds no row, the
        // field is also left unchanged.
        if (!mbo.isNull("secondarypmid"))
        {
            MboSetRemote masterPMSet = mbo.getMboSet("SECONDARYMASTERPM");
            MboRemote masterPM = masterPMSet.getMbo(0);
            if (masterPM != null)
            {
                getMboValue().setValue(masterPM.getString("masterpmnum"), MboConstants.NOACCESSCHECK);
            }
        }
    }

    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();

        if (!mbv.isNull())
        {
            //performs uniqueness checks for field action and secondary master pm
            Mbo mbo = mbv.getMbo();
            String value = mbo.getString("actiontype");
            String internalActionType = getTranslator().toInternalString("PLUSAPMACTIONTYPE",value,mbo);
            // A primary and secondary PM that are the same are allowed only for ACTIVATE or
            // DEACTIVATE; an empty or untranslatable action type yields null and skips this check.
            if ((mbo.getLong("primarypmid") == mbo.getLong("secondarypmid")) && 
                (internalActionType != null && (!(internalActionType.equalsIgnoreCase("ACTIVATE") || internalActionType.equalsIgnoreCase("DEACTIVATE")))))
            {
                throw new MXApplicationException ("system","invalidnumber");
            }

            MboSetRemote mboSet = mbo.getThisMboSet();
            // Scans the whole set, skipping this row by unique ID; a match on secondarypmid and
            // internal action type raises duplicatekey, naming both fields in the message.
            for (MboRemote lMbo = mboSet.moveFirst(); lMbo != null; lMbo = mboSet.moveNext())
            {
                if (lMbo.getUniqueIDValue() != mbo.getUniqueIDValue() && 
                    lMbo.getString("secondarypmid").equals(mbo.getString("secondarypmid")) && 
                    (internalActionType != null && internalActionType.equals(getTranslator().toInternalString("PLUSAPMACTIONTYPE",lMbo.getString("actiontype"),lMbo))))
                {
                    MboValue actionTypeValue = getMboValue("actiontype");
                    String[] params = {mbv.getColumnTitle() + "=" + mbv.getString() + ", " +
                                      actionTypeValue.getColumnTitle() +  "=" + actionTypeValue.getString()}; 
                    throw new MXApplicationException ("system","duplicatekey",params);  
                }       
            }
            
        }
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = getMboValue();

        // Clearing the number also clears secondarypmid, so the row never keeps an ID whose number
        // is no longer shown.
        if (mbv.isNull())
        {
            mbv.getMbo().setValueNull("secondarypmid", MboConstants.NOACCESSCHECK);
        }
    }

    public MboSetRemote getList() throws MXException,RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        String internalActionType = null;
        // user can select any secondary master pm if
        //  action type is empty, activate or deactivate.
        // user can only select  different secondary master pm if
        //  action type is other than activate or deactivate.

        if (!mbo.isNull("actiontype"))
        {
            internalActionType = getTranslator().toInternalString("PLUSAPMACTIONTYPE",mbo.getString("actiontype"), mbo);
        }

        // Action is other than Activate/Deactivate - Secondary MASTERPM must differ from Primary
        // Action is empty or Activate/Deactivate - Secondary MASTERPM can be anything
        if (internalActionType != null && (!(internalActionType.equalsIgnoreCase("ACTIVATE") || internalActionType.equalsIgnoreCase("DEACTIVATE"))))
        {
            setListCriteria("masterpmid != :primarypmid");
        }
        else
        {
            setListCriteria("1=1");
        }

        return super.getList();
    }
}
