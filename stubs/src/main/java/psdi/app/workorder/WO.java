package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Stand-in for the host platform's work order: a new one gets status WAPPR and its dates (the number is an autokey). */
public class WO extends StatefulMbo implements WORemote
{
   public WO( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      setValue( "status", getTranslator().toExternalDefaultValue( "WOSTATUS", "WAPPR", this ), 11L );
      setValue( "statusdate", MXServer.getMXServer().getDate(), 11L );
      setValue( "reportdate", MXServer.getMXServer().getDate(), 11L );
      setValue( "targstartdate", MXServer.getMXServer().getDate(), 11L );
      setValue( "istask", false, 11L );
   }

   protected StatusHandler getStatusHandler()
   {
      return new WOStatusHandler( this );
   }

   /** The stand-in keeps no status history of this object. */
   protected MboSetRemote getStatusHistory()
   {
      return null;
   }

   public String getStatusListName()
   {
      return "WOSTATUS";
   }
}
