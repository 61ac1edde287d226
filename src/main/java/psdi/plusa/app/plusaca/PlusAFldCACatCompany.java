/*
 * Company field on a catalog entry, validated against COMPANIES by companiesid and filling
 * companiesid and company from the lookup.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldCACatCompany extends MAXTableDomain
{
    public PlusAFldCACatCompany(MboValue mbv)
    {
        super(mbv);
        setRelationship("COMPANIES", "companiesid = :companiesid");
        setListCriteria("1=1");
        setLookupKeyMapInOrder(new String[] {
            "companiesid", "company"
        }, new String[] {
            "companiesid", "company"
        });
    }

    public void initValue()
        throws MXException, RemoteException
    {
        // Shows the company name for a stored companiesid by reading the first COMPANIES row,
        // setting the value with modifier 2.
        super.initValue();
        Mbo mbo = getMboValue().getMbo();
        if(!mbo.isNull("companiesid"))
        {
            MboRemote comp = mbo.getMboSet("COMPANIES").getMbo(0);
            if(comp != null)
                getMboValue().setValue(comp.getString("company"), 2L);
        }
    }

    public void action()
        throws MXException, RemoteException
    {
        // Clearing the company also clears companiesid, so the two never disagree.
        super.action();
        if(getMboValue().isNull())
            getMboValue().getMbo().setValue("companiesid", (String)null, 2L);
    }
}
