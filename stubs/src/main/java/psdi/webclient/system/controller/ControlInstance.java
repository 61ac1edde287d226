package psdi.webclient.system.controller;

import java.util.HashMap;
import java.util.Map;

import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.session.WebClientSession;

/**
 * Stand-in for the host platform's control on a page: its id, properties ("id" among them; an unset one reads as ""), parent, data
 * bean and a changed flag that asks for it to be drawn again.
 */
public class ControlInstance
{
   protected AppInstance app;
   private String id;
   private ControlInstance parent;
   private final Map<String, String> properties = new HashMap<>();
   private boolean changed;

   /** Placed by its application. */
   public void setup( String id, AppInstance app, ControlInstance parent )
   {
      this.id = id;
      this.app = app;
      this.parent = parent;
      setProperty( "id", id );
   }

   public void initialize() { }

   public String getId() { return id; }

   public String getProperty( String name )
   {
      String v = properties.get( name.toLowerCase() );
      return v == null ? "" : v;
   }

   public void setProperty( String name, String value ) { properties.put( name.toLowerCase(), value ); }

   public ControlInstance getParentInstance() { return parent; }

   public WebClientSession getWebClientSession() { return app.getWebClientSession(); }

   /** The bean the property databean names, else the parent's bean, else the application's. */
   public DataBean getDataBean()
   {
      String bean = getProperty( "databean" );
      return !bean.isEmpty() ? app.getDataBean( bean ) : parent != null ? parent.getDataBean() : app.getAppBean();
   }

   public void setChangedFlag() { changed = true; }

   public void setChangedFlag( boolean changed ) { this.changed = changed; }
}
