package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's parent-asset field: ASSET lookup on the same site. */
public class FldAssetParent extends MAXTableDomain
{
   public FldAssetParent( MboValue mbv ) throws MXException
   {
      this( mbv, "siteid" );
   }

   /** siteAttr names the attribute that holds the parent's site. */
   public FldAssetParent( MboValue mbv, String siteAttr ) throws MXException
   {
      super( mbv );
      setRelationship( "ASSET", "assetnum = :" + mbv.getAttributeName() + " and siteid = :" + siteAttr );
   }
}
