package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's work order number field; it takes a lookup only where a subclass sets one. */
public class FldWOWONum extends MAXTableDomain
{
   public FldWOWONum( MboValue mbv ) throws MXException
   {
      super( mbv );
   }
}
