package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Validation for the NAME attribute of the PLUSACMFORMULA class
 */
public class PlusAFldCMFormulaName extends MboValueAdapter
{
    public PlusAFldCMFormulaName(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * A null name passes. Names must differ, ignoring case, from every other record in the same
     * set. Records are told apart by unique id, so the record never matches itself.
     */
    public void validate() throws MXException, RemoteException
    {
        super.validate();

        MboValue mbv = getMboValue();

        // If there's another MBO in this set with the same Name,
        // then there are duplicates, which isn't allowed
        if (!mbv.isNull())
        {
            Mbo thisMbo = mbv.getMbo();
            // Only the set this record belongs to is checked, not the whole table.
            MboSetEnumeration existingEnum = new MboSetEnumeration(thisMbo.getThisMboSet());
            while (existingEnum.hasMoreElements())
            {
                MboRemote existingMbo = existingEnum.nextMbo();
                //The name should be different for
                //different mbos not based on uniqueid 
                if (existingMbo.getString("name").equalsIgnoreCase(thisMbo.getString("name"))
                    && existingMbo.getUniqueIDValue() != thisMbo.getUniqueIDValue())
                    throw new MXApplicationException("system", "duplicatekey", 
                            new Object[] {mbv.getColumnTitle() + "=" + mbv.getString()});
            }
        }
    }
}
