/*
 * Lookup domain listing every PLUSAVPOSITIONS row and copying the chosen row's position into
 * defaultforpos.
 */
package psdi.plusa.app.plusacm;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 * Pick a position in the LabelDefaultForPos of PLUSACMLABEL.
 */
public class PlusAFldCMLabelDefaultForPos extends MAXTableDomain
{
    public PlusAFldCMLabelDefaultForPos(MboValue mbv)
    {
        super(mbv);

        // Both 1=1 clauses apply no filter, so every position is offered.
        setRelationship("PLUSAVPOSITIONS", "1=1");    
        setListCriteria("1=1");
        String fields[] = new String[] {"defaultforpos"};
        setLookupKeyMapInOrder(fields, new String[] {"position"});
    }
}
