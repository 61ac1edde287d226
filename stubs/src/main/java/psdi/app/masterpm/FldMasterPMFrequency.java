package psdi.app.masterpm;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/** Stand-in for the host platform's master PM frequency field; the add-on's subclass holds the rules. */
public class FldMasterPMFrequency extends MboValueAdapter
{
   public FldMasterPMFrequency( MboValue mbv ) throws MXException
   {
      super( mbv );
   }
}
