package psdi.webclient.system.controller;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host platform's page (the application page or a dialog) with its values, e.g. the current tab. */
public class PageInstance extends ControlInstance
{
   private final Map<String, Object> values = new HashMap<>();

   public Object get( String key ) { return values.get( key ); }

   public void put( String key, Object value ) { values.put( key, value ); }
}
