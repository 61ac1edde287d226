package psdi.app.pm;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's preventive maintenance record: generateWork writes a work order from the PM and
 * moves the next due date on by the frequency; completion of its work order moves it on from the actual finish.
 */
public class PM extends StatefulMbo implements PMRemote
{
   public PM( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      setValue( "pmuid", getUniqueIDValue(), 11L ); // the host's id of a PM is PMUID; here it carries the stand-in's id
      setValue( "status", getTranslator().toExternalDefaultValue( "PMSTATUS", "INACTIVE", this ), 11L );
      setValue( "wostatus", getTranslator().toExternalDefaultValue( "WOSTATUS", "WAPPR", this ), 11L );
   }

   protected StatusHandler getStatusHandler()
   {
      return new StatusHandler( this );
   }

   /** The stand-in keeps no status history of this object. */
   protected MboSetRemote getStatusHistory()
   {
      return null;
   }

   public String getStatusListName()
   {
      return "PMSTATUS";
   }

   /** One work order from the PM, saved; the flag and the mode of the host's scheduling are not used here. */
   public void generateWork( boolean flag, int generateMode ) throws RemoteException, MXException
   {
      MboSetRemote wos = getMboSet( "$GENERATEWORK", "WORKORDER", "1=2" );
      MboRemote wo = wos.add();
      String[] copied = { "siteid", "orgid", "pmnum", "assetnum", "location", "description", "worktype", "jpnum" };
      for ( String a : copied )
         if ( !isNull( a ) )
            wo.setValue( a, getString( a ), 11L );
      wo.setValue( "status", getString( "wostatus" ), 11L );
      Date due = isNull( "nextdate" ) ? MXServer.getMXServer().getDate() : getDate( "nextdate" );
      wo.setValue( "targstartdate", due, 11L );
      wo.setValue( "targcompdate", due, 11L );
      wos.save();
      setValue( "nextdate", next( due ), 11L );
   }

   /** The completed work order's finish is the last completion; plus the frequency, the next due date. */
   public void updateUponCompletion( MboRemote wo ) throws MXException, RemoteException
   {
      Date done = wo.isNull( "actfinish" ) ? MXServer.getMXServer().getDate() : wo.getDate( "actfinish" );
      setValue( "lastcompdate", done, 11L );
      setValue( "nextdate", next( done ), 11L );
   }

   private Date next( Date from ) throws MXException, RemoteException
   {
      Calendar c = Calendar.getInstance();
      c.setTime( from );
      String unit = getString( "frequnit" ).toUpperCase();
      int field = unit.startsWith( "W" ) ? Calendar.WEEK_OF_YEAR : unit.startsWith( "M" ) ? Calendar.MONTH
            : unit.startsWith( "Y" ) ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
      c.add( field, getInt( "frequency" ) );
      return c.getTime();
   }
}
