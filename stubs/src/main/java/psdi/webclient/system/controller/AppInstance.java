package psdi.webclient.system.controller;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.beans.ResultsBean;
import psdi.webclient.system.runtime.WebClientRuntime;
import psdi.webclient.system.session.WebClientSession;

/**
 * Stand-in for the host platform's open application, built from the presentation data (WebClientRuntime): its app
 * bean over the main object, the beans and controls shown (those of the tabs and dialogs shown), the page stack (the
 * application page, then open dialogs) and the list tab's results bean. The application page starts on tab "list".
 */
public class AppInstance
{
   private final String name;
   private final WebClientSession session;
   private final AppBean appBean;
   private final String mainObject;
   private final ResultsBean resultsBean = new ResultsBean();
   private final Map<String, DataBean> beans = new HashMap<>();
   private final Map<String, ControlInstance> controls = new HashMap<>();
   private final Map<String, ComponentInstance> components = new HashMap<>();
   private final Stack<PageInstance> pages = new Stack<>();
   private final Map<String, Object> values = new HashMap<>();

   public AppInstance( String name, WebClientSession session )
   {
      this.name = name.toUpperCase();
      this.session = session;
      String[] app = entry( "app." + this.name );
      if ( app == null )
         throw new IllegalArgumentException( "No application " + name + " in the presentation data" );
      PageInstance page = new PageInstance();
      page.setup( getId(), this, null );
      page.put( "currentapptabtype", "list" );
      pages.push( page );
      values.put( "designmode", "false" );
      appBean = (AppBean)create( app[1] );
      mainObject = app[0];
   }

   /** Opens the application (its session's current one): the app bean over the main object, the results bean. */
   public void open() throws MXException, RemoteException
   {
      beans.put( getId(), appBean );
      appBean.setup( this, getId(), null, null, mainObject );
      appBean.initializeApp();
      beans.put( "results_showlist", resultsBean );
      resultsBean.setup( this, "results_showlist", appBean, null, null );
   }

   private String[] entry( String key )
   {
      String v = WebClientRuntime.presentation( key );
      return v == null ? null : v.trim().isEmpty() ? new String[0] : v.trim().split( "\\s+" );
   }

   private static Object create( String className )
   {
      try { return Class.forName( className ).getConstructor().newInstance(); }
      catch ( ReflectiveOperationException x ) { throw new IllegalStateException( className, x ); }
   }

   public String getId() { return name.toLowerCase(); }

   public WebClientSession getWebClientSession() { return session; }

   public AppBean getAppBean() { return appBean; }

   public ResultsBean getResultsBean() { return resultsBean; }

   /** The bean of the id when it is shown (on a tab or dialog shown, or as another's source), else null. */
   public DataBean getDataBean( String id ) { return beans.get( id ); }

   /** Shows the bean of "<APP>.<id>=<class> [<source>]", the source being a parent bean and the relationship from
    *  its record ("bean.REL"), a bean whose set it shares ("bean."), a set of an object owned by a bean's record
    *  ("bean:OBJECT"), or of its own ("OBJECT"); with none it shares the app bean's set. Null when there is none or
    *  its initialize() refuses (recorded on the session). */
   public DataBean showBean( String id )
   {
      DataBean bean = beans.get( id );
      String[] def = bean == null ? entry( name + "." + id ) : null;
      if ( def == null )
         return bean;
      bean = (DataBean)create( def[0] );
      beans.put( id, bean );
      String source = def.length > 1 ? def[1] : "";
      int dot = Math.max( source.indexOf( '.' ), source.indexOf( ':' ) );
      try
      {
         String after = source.substring( dot + 1 );
         bean.setup( this, id, dot > 0 ? showBean( source.substring( 0, dot ) ) : source.isEmpty() ? appBean : null,
               source.indexOf( '.' ) > 0 && !after.isEmpty() ? after : null, source.indexOf( '.' ) > 0 || after.isEmpty() ? null : after );
         return bean;
      }
      catch ( MXException | RemoteException x )
      {
         beans.remove( id );
         session.recordError( x );
         return null;
      }
   }

   /** Shows the parts of "<APP>.tab.<tab>=<control or bean id>..." and makes the tab the current one. */
   public void showTab( String tab )
   {
      getApplicationPage().put( "currentapptabtype", tab );
      String[] ids = entry( name + ".tab." + tab );
      for ( String id : ids == null ? new String[0] : ids )
         if ( entry( name + ".control." + id ) != null )
            showControl( id );
         else
            showBean( id );
   }

   /** Shows the control of "<APP>.control.<id>=<control class> [<component class>...] [<property>=<value>...]": makes
    *  and initializes it and its components (id: control id + "_" + component class name in lower case). */
   public ControlInstance showControl( String id )
   {
      ControlInstance control = controls.get( id );
      if ( control != null )
         return control;
      String[] def = entry( name + ".control." + id );
      control = (ControlInstance)create( def[0] );
      control.setup( id, this, pages.firstElement() );
      for ( String d : def )
         if ( d.contains( "=" ) )
            control.setProperty( d.substring( 0, d.indexOf( '=' ) ), d.substring( d.indexOf( '=' ) + 1 ) );
      controls.put( id, control );
      ControlInstance handler = session.setCurrentEventHandler( control );
      control.initialize();
      for ( int i = 1; i < def.length; i++ )
         if ( !def[i].contains( "=" ) )
         {
            ComponentInstance c = (ComponentInstance)create( def[i] );
            c.setup( id + "_" + def[i].substring( def[i].lastIndexOf( '.' ) + 1 ).toLowerCase(), control );
            components.put( c.getId(), c );
            c.initialize();
         }
      session.setCurrentEventHandler( handler );
      return control;
   }

   public ControlInstance getControl( String id ) { return controls.get( id ); }

   public Collection<ControlInstance> getControls() { return controls.values(); }

   public ComponentInstance getComponent( String id ) { return components.get( id ); }

   /** Opens the dialog of "<APP>.dialog.<id>=<bean id>...", unless one of its beans refuses; true when it opened. */
   public boolean loadDialog( String id )
   {
      String[] def = entry( name + ".dialog." + id );
      if ( def == null )
         return false;
      for ( String b : def )
         if ( showBean( b ) == null )
            return false;
      PageInstance page = new PageInstance();
      page.setup( id, this, null );
      pages.push( page );
      return true;
   }

   /** Closes the open dialog; its beans are made anew when next asked for. */
   public void closeDialog()
   {
      if ( pages.size() > 1 )
         for ( String b : entry( name + ".dialog." + pages.pop().getId() ) )
            beans.remove( b );
   }

   /** The dialog that an event of the name opens when its method lets the host go on: the one of that name, or of
    *  that name with "_dialog"; null when there is none. */
   public String dialogOf( String event )
   {
      for ( String id : new String[] { event.toLowerCase(), event.toLowerCase() + "_dialog" } )
         if ( entry( name + ".dialog." + id ) != null )
            return id;
      return null;
   }

   public Stack<PageInstance> getPageStack() { return pages; }

   public PageInstance getApplicationPage() { return pages.firstElement(); }

   public PageInstance getCurrentPage() { return pages.peek(); }

   public String getCurrentPageId() { return pages.peek().getId(); }

   public boolean onListTab() { return "list".equals( getApplicationPage().get( "currentapptabtype" ) ); }

   /** An application value ("" when unset), e.g. designmode. */
   public Object get( String key ) { return values.containsKey( key ) ? values.get( key ) : ""; }

   public boolean containsKey( String key ) { return values.containsKey( key ); }
}
