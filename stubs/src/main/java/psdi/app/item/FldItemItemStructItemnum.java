package psdi.app.item;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's item number field of an item: the item must exist in ITEM; its list is ITEM. */
public class FldItemItemStructItemnum extends MAXTableDomain
{
   public FldItemItemStructItemnum( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "ITEM", "itemnum = :itemnum" );
   }
}
