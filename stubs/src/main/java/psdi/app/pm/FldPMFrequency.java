package psdi.app.pm;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/** Stand-in for the host platform's PM frequency field; the add-on's subclass holds the rules. */
public class FldPMFrequency extends MboValueAdapter
{
   public FldPMFrequency( MboValue mbv ) throws MXException
   {
      super( mbv );
   }
}
