package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Stand-in for the host platform's meter reading. */
public class MeterReading extends Mbo
{
   public MeterReading( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   /** A new reading takes asset (number and id), site and meter from its owner, is dated now and entered by the user's person. */
   public void add() throws MXException, RemoteException
   {
      super.add();
      long flags = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
      MboRemote owner = getOwner();
      if ( owner != null && ( owner.isBasedOn( "ASSET" ) || owner.isBasedOn( "ASSETMETER" ) ) )
         for ( String a : new String[] { "assetnum", "assetid", "siteid", "orgid" } )
            setValue( a, owner.getString( a ), flags );
      if ( owner != null && owner.isBasedOn( "ASSETMETER" ) )
         setValue( "metername", owner.getString( "metername" ), flags );
      setValue( "readingdate", MXServer.getMXServer().getDate(), flags );
      setValue( "enterdate", MXServer.getMXServer().getDate(), flags );
      setValue( "enterby", getUserInfo().getPersonId(), flags );
      setValue( "inspector", getUserInfo().getPersonId(), flags );
   }
}
