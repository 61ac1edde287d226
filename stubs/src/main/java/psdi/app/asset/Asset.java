package psdi.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.pm.PM;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** Stand-in for the host platform's asset record: status changes (domain LOCASSETSTATUS) and meter-based work. */
public class Asset extends Mbo implements AssetRemote
{
   public Asset( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      setValue( "assetuid", getUniqueIDValue(), 11L ); // the host's id of an asset is ASSETUID; here it carries the stand-in's id
   }

   /** The host's rule is not visible; here the status must be a value of LOCASSETSTATUS other than the current one. */
   public void canChangeMaxStatus( String status ) throws MXException, RemoteException
   {
      String value = getTranslator().toExternalDefaultValue( "LOCASSETSTATUS", status, this );
      if ( value == null || value.equals( getString( "status" ) ) )
         throw new MXApplicationException( "asset", "invalidstatus", new Object[] { status } );
   }

   /** Sets status (the external value of the given internal one) and statusdate. */
   public void changeMaxStatus( String status, Date date, String memo ) throws MXException, RemoteException
   {
      setValue( "status", getTranslator().toExternalDefaultValue( "LOCASSETSTATUS", status, this ), NOACCESSCHECK );
      setValue( "statusdate", date, NOACCESSCHECK );
   }

   /**
    * Generates work from each active PM of the asset that has a meter whose life to date on this asset has reached the
    * PM meter's next reading (PMMETER.READINGATNEXTWO).
    */
   public void autoWogen() throws MXException, RemoteException
   {
      MboSetRemote pms = getMboSet( "$AUTOWOGEN_PM", "PM", "assetnum = :assetnum and siteid = :siteid and status in "
            + "(select value from synonymdomain where domainid = 'PMSTATUS' and maxvalue = 'ACTIVE')" );
      for ( int i = 0; pms.getMbo( i ) != null; i++ )
      {
         MboSetRemote meters = pms.getMbo( i ).getMboSet( "PMMETER" );
         for ( int j = 0; meters.getMbo( j ) != null; j++ )
         {
            MboRemote m = meters.getMbo( j );
            SqlFormat sf = new SqlFormat( this, "assetnum = :assetnum and siteid = :siteid and metername = :1" );
            sf.setObject( 1, "ASSETMETER", "METERNAME", m.getString( "metername" ) );
            MboRemote am = getMboSet( "$AUTOWOGEN_" + m.getString( "metername" ), "ASSETMETER", sf.format() ).getMbo( 0 );
            if ( am != null && !m.isNull( "readingatnextwo" ) && am.getDouble( "lifetodate" ) >= m.getDouble( "readingatnextwo" ) )
            {
               ( (PM) pms.getMbo( i ) ).generateWork( false, 0 );
               break;
            }
         }
      }
   }
}
