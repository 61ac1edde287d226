/*
 * Component field validated against the plusacmlabel relationship by label, with the lookup
 * mapping label back into this attribute under whatever name it has.
 */
package psdi.plusa.app.plusalogs;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 * Component field
 * Note: use of MAXTABLEDOMAIN
 */
public class PlusAFldComponent extends MAXTableDomain {
    public PlusAFldComponent(MboValue mbv) {
        super(mbv);
        String attr = getMboValue().getAttributeName();
        setRelationship("plusacmlabel", "label = :" +getMboValue().getAttributeName());
        this.setLookupKeyMapInOrder(new String [] { attr }, new String [] { "label" } );
    }
}
