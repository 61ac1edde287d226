package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

/**
 * Stand-in for the host platform's business object with a status: changeStatus goes through the object's
 * StatusHandler (authorization unless NOACCESSCHECK, canChangeStatus, changeStatus), then sets STATUS and, where the
 * object has it, STATUSDATE, and adds a row to the status history set (whose add() fills it; MEMO is set where the row
 * has it).
 */
public abstract class StatefulMbo extends Mbo implements StatefulMboRemote
{
   public StatefulMbo( MboSet ms ) throws RemoteException
   {
      super( ms );
   }

   protected abstract StatusHandler getStatusHandler();

   protected abstract MboSetRemote getStatusHistory() throws MXException, RemoteException;

   public abstract String getStatusListName();

   public String getInternalStatus() throws MXException, RemoteException
   {
      return getTranslator().toInternalString( getStatusListName(), getString( "status" ), this );
   }

   /** changeStatus to the default value users see of an internal status. */
   public void changeMaxStatus( String internalStatus, Date date, String memo ) throws MXException, RemoteException
   {
      changeMaxStatus( internalStatus, date, memo, 0L );
   }

   public void changeMaxStatus( String internalStatus, Date date, String memo, long accessModifier ) throws MXException, RemoteException
   {
      changeStatus( getTranslator().toExternalDefaultValue( getStatusListName(), internalStatus, this ), date, memo, accessModifier );
   }

   /** The values of the status list (SYNONYMDOMAIN rows) other than the status now that the handler lets it change to. */
   public MboSetRemote getValidStatusList() throws MXException, RemoteException
   {
      SqlFormat where = new SqlFormat( "domainid = :1 and value <> :2" );
      where.setObject( 1, "SYNONYMDOMAIN", "DOMAINID", getStatusListName() );
      where.setObject( 2, "SYNONYMDOMAIN", "VALUE", getString( "status" ) );
      MboSetRemote list = MboSet.create( "SYNONYMDOMAIN", getUserInfo(), null, null, where.format() );
      for ( int i = list.count() - 1; i >= 0; i-- )
         try { getStatusHandler().canChangeStatus( getString( "status" ), list.getMbo( i ).getString( "value" ), 0L ); }
         catch ( MXException x ) { list.remove( list.getMbo( i ) ); }
      return list;
   }

   public void changeStatus( String status, Date date, String memo, long accessModifier ) throws MXException, RemoteException
   {
      StatusHandler handler = getStatusHandler();
      String current = getString( "status" );
      if ( ( accessModifier & NOACCESSCHECK ) == 0 )
         handler.checkStatusChangeAuthorization( status );
      handler.canChangeStatus( current, status, accessModifier );
      handler.changeStatus( current, status, date, memo );
      setValue( "status", status, NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
      if ( values().containsKey( "STATUSDATE" ) )
         setValue( "statusdate", date, NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
      MboSetRemote history = getStatusHistory();
      if ( history != null )
      {
         Mbo row = (Mbo)history.add( NOACCESSCHECK );
         if ( memo != null && row.values().containsKey( "MEMO" ) )
            row.setValue( "memo", memo, NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
      }
   }
}
