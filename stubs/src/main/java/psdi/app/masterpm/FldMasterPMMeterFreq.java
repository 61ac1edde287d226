package psdi.app.masterpm;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/** Stand-in for the host platform's master PM meter frequency field; the add-on's subclass holds the rules. */
public class FldMasterPMMeterFreq extends MboValueAdapter
{
   public FldMasterPMMeterFreq( MboValue mbv ) throws MXException
   {
      super( mbv );
   }
}
