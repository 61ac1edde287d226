package psdi.webclient.system.session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psdi.server.MXServer;
import psdi.security.UserInfo;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.ComponentInstance;
import psdi.webclient.system.controller.ControlInstance;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Stand-in for the host platform's web-client session of a user: the open application, the event being handled and
 * the control it is for, and what the user is shown: message boxes and errors (as "group#key"), yes/no questions
 * (their ids; answer with MXApplicationYesNoCancelException.setUserInput and send the event again) and dialogs.
 * handleEvent hands an event to the int method of its type on its component, else its control then the control's
 * bean, else the bean of its id; then runs the events queued meanwhile. A method returning 2 lets the host go on:
 * it opens the application's dialog of the event's name (AppInstance.dialogOf), if there is one. The host's own events: gototab (shows the
 * tab), dialogclose/dialogok/dialogcancel (closes the dialog), selectrecord (the bean's current row).
 */
public class WebClientSession
{
   private final UserInfo userInfo;
   private AppInstance app;
   private WebClientEvent currentEvent;
   private ControlInstance eventHandler;
   private final Request request = new Request();
   private final List<WebClientEvent> queue = new ArrayList<>();
   private final List<String> messages = new ArrayList<>();
   private final List<String> questions = new ArrayList<>();
   private final List<String> dialogs = new ArrayList<>();
   private boolean longOp;

   /** A session of the user: a person at the screen, who answers prompts (the user is interactive). */
   public WebClientSession( UserInfo userInfo )
   {
      this.userInfo = userInfo;
      userInfo.setInteractive( true );
   }

   public UserInfo getUserInfo() { return userInfo; }

   public MXSession getMXSession() { return new MXSession( userInfo ); }

   public AppInstance openApp( String name ) throws MXException, RemoteException
   {
      currentEvent = new WebClientEvent( "loadapp", name.toLowerCase(), null, this );
      app = new AppInstance( name, this );
      app.open();
      return app;
   }

   public AppInstance getCurrentApp() { return app; }

   public String getCurrentAppId() { return app.getId(); }

   public String getCurrentPageId() { return app.getCurrentPageId(); }

   /** The bean of the id when it is shown, else null. */
   public DataBean getDataBean( String id ) { return app.getDataBean( id ); }

   /** The control of the id when it is shown, else null. */
   public ControlInstance getControlInstance( String id ) { return app.getControl( id ); }

   public WebClientEvent getCurrentEvent() { return currentEvent; }

   /** The control the current event is for, else the current page. */
   public ControlInstance getCurrentEventHandler() { return eventHandler != null ? eventHandler : app.getCurrentPage(); }

   /** Makes the control the current event handler; returns the one before. */
   public ControlInstance setCurrentEventHandler( ControlInstance control )
   {
      ControlInstance before = eventHandler;
      eventHandler = control;
      return before;
   }

   public Request getRequest() { return request; }

   public void queueEvent( WebClientEvent event ) { queue.add( event ); }

   public void showMessageBox( WebClientEvent event, String group, String key, Object[] params ) { messages.add( group + "#" + key ); }

   public void recordError( Exception x )
   {
      if ( x instanceof MXApplicationYesNoCancelException )
         questions.add( ( (MXApplicationYesNoCancelException)x ).getId() );
      else if ( x instanceof MXException )
         messages.add( ( (MXException)x ).getErrorGroup() + "#" + ( (MXException)x ).getErrorKey() );
      else
         messages.add( "system#remoteexception" );
   }

   public List<String> getMessages() { return messages; }

   public List<String> getQuestions() { return questions; }

   public List<String> getDialogs() { return dialogs; }

   public void loadDialog( String id )
   {
      if ( app.loadDialog( id ) )
         dialogs.add( id );
   }

   /** The text of a message of MAXMESSAGES, to be filled with parameters. */
   public Message getMaxMessage( String group, String key )
   {
      try { return new Message( MXServer.getMXServer().getMessage( group, key, userInfo.getLangCode() ), group + "#" + key ); }
      catch ( MXException | RemoteException x ) { return new Message( null, group + "#" + key ); }
   }

   public static class Message
   {
      private final String text;
      private final String name;

      Message( String text, String name )
      {
         this.text = text;
         this.name = name;
      }

      public String getMessage( Object[] params )
      {
         return text == null ? name + Arrays.toString( params ) : MessageFormat.format( text, params );
      }
   }

   /** The stand-in runs a long operation in the caller's thread: the caller does its work at once. */
   public boolean runLongOp( DataBean bean, String methodName )
   {
      return longOp = true;
   }

   public boolean hasLongOpStarted() { return longOp; }

   public boolean hasLongOpCompleted() { return longOp; }

   /** Handles the event and then the events queued meanwhile; returns the event's result (0 after an error). */
   public int handleEvent( WebClientEvent event )
   {
      longOp = false;
      queue.add( 0, event );
      Integer result = null;
      while ( !queue.isEmpty() )
      {
         int r = dispatch( queue.remove( 0 ) );
         if ( result == null )
            result = r;
      }
      // The client's part: a tree told of a data change (property structchangedevent) asks to be refreshed.
      for ( ControlInstance c : app.getControls() )
         if ( c.getProperty( "structchangedevent" ).equals( "true" ) )
            dispatch( new WebClientEvent( "refreshtree", c.getId(), null, this ) );
      return result;
   }

   private int dispatch( WebClientEvent event )
   {
      currentEvent = event;
      String id = event.getTargetId();
      ComponentInstance component = app.getComponent( id );
      ControlInstance control = component != null ? component.getControl() : app.getControl( id );
      Object[] targets = component != null ? new Object[] { component }
            : control != null ? new Object[] { control, control.getDataBean() } : new Object[] { app.getDataBean( id ) };
      ControlInstance before = setCurrentEventHandler( control );
      try
      {
         for ( Object target : targets )
         {
            Method m = method( target, event.getType() );
            if ( m != null )
            {
               int r = (Integer)m.invoke( target );
               if ( r == 2 && app.dialogOf( event.getType() ) != null )
                  loadDialog( app.dialogOf( event.getType() ) );
               return r;
            }
         }
         Object bean = targets[targets.length - 1];
         return hostEvent( event, bean instanceof DataBean ? (DataBean)bean : null );
      }
      catch ( InvocationTargetException x )
      {
         if ( !( x.getCause() instanceof Exception ) || x.getCause() instanceof RuntimeException )
            throw new IllegalStateException( x.getCause() );
         recordError( (Exception)x.getCause() );
         return 0;
      }
      catch ( MXException | RemoteException x )
      {
         recordError( x );
         return 0;
      }
      catch ( IllegalAccessException x )
      {
         throw new IllegalStateException( x );
      }
      finally
      {
         setCurrentEventHandler( before );
      }
   }

   private static Method method( Object target, String name )
   {
      try { return target == null ? null : target.getClass().getMethod( name ); }
      catch ( NoSuchMethodException x ) { return null; }
   }

   /** Events the host handles itself: changing tabs, closing dialogs, choosing a row. */
   private int hostEvent( WebClientEvent event, DataBean bean ) throws MXException, RemoteException
   {
      String type = event.getType();
      if ( type.equals( "gototab" ) )
         app.showTab( event.getValueString() );
      else if ( type.startsWith( "dialog" ) )
         app.closeDialog();
      else if ( type.equals( "selectrecord" ) && bean != null )
         bean.setCurrentRow( event.getRow() );
      return 1;
   }

   /** The request of the current event: its parameters. */
   public static class Request
   {
      private final Map<String, String> parameters = new HashMap<>();

      public String getParameter( String name ) { return parameters.get( name ); }
   }
}
