/*
 * Computes how long an asset spends in an active disposition during a period, using its attribute
 * transactions. The constructor's init reads a directive of the form ATTRIBUTE=VALUE,VALUE from
 * MAXVARS (default SERVICEABLEDIR) and resolves the attribute and each value to IDs. isServiceable
 * and calcActive then test value IDs against that list. The static entry points build a fresh Rap
 * and SAActive on every call, so the directive is read again each time.
 */
package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
   Logic for Active time.
 */

public class SAActive extends RapLogic
{
   /**
    * Fallback when no PLUSAACTIVETIME row exists: attribute name before '=', comma list of active
    * values after it.
    */
   public static final String SERVICEABLEDIR = "DISPOSITION=SERVICEABLE";

   /**
    * 0 when the directive's attribute is not found; every asset then counts as active the whole
    * time.
    */
   private long        iDispositionAttrID;
   /**
    * Active value IDs stored as decimal strings, hence the Long.toString before each lookup;
    * created only when the attribute exists.
    */
   private ArrayList   iActiveAttrVIDs;

   public SAActive( Rap pRap ) throws RapException
   {
      super( pRap );
      init();
   }

   /**
    * Uses the caller's connection; the result is in milliseconds.
    */
   public static long calcActive( Connection pConn, long pAssetID, Date pBeginDate, Date pEndDate ) throws Exception
   {
      Rap rap;
      SAActive self;

      rap  = new Rap( pConn );
      self = new SAActive( rap );
      return self.calcActive( pAssetID, pBeginDate, pEndDate );
   }

   public static long oraCalcActive( long pAssetID, Timestamp pBeginDate, Timestamp pEndDate )
      throws Exception
   {
      Rap rap;
      SAActive self;

      // Builds Rap with its no-argument constructor instead of a passed connection.
      rap  = new Rap();
      self = new SAActive( rap );
      return self.calcActive( pAssetID, pBeginDate, pEndDate );
   }

   private void init() throws RapException
   {
      String tmp;
      String directive;
      String[] split;
      long vid;

      tmp = rap().query( "select VARVALUE from MAXVARS where VARNAME = 'PLUSAACTIVETIME'" );
      if( tmp == null )
         tmp = SERVICEABLEDIR;
      split = Rap.split( tmp, "=" );
      // With the default, split[0] is DISPOSITION and split[1] is SERVICEABLE.
      directive = split[0];

      iDispositionAttrID = rap().queryLong(
            "select PLUSACMATTRID from PLUSACMATTR where NAME = '" + directive + "'" );

      if( iDispositionAttrID != 0 )
      {
         iActiveAttrVIDs = new ArrayList();
         split = Rap.split( split[1], "," );
         for ( int i = 0; i < split.length; i++ )
         {
            vid = rap().queryLong(
                  "select PLUSACMATTRVID from PLUSACMATTRV where PLUSACMATTRID = " + iDispositionAttrID +
                  " and VALUE = '" + split[i] + "'" );
            // A value with no matching row comes back as ID 0 and is skipped.
            if( vid != 0 )
               iActiveAttrVIDs.add( "" + vid );
         }
      }
   }

   public boolean isServiceable( long pAssetID, Date pAsOf ) throws RapException, SQLException
   {
      long attrvid;

      if ( iDispositionAttrID == 0 )
         return true;
      attrvid = SAAttr.calcAttr( rap(), pAssetID, iDispositionAttrID, pAsOf ).getAttrVID();
      // An asset with no recorded value as of pAsOf counts as serviceable.
      if ( attrvid == 0 )
         return true;
      return iActiveAttrVIDs.contains( Long.toString( attrvid ) );
   }

   public long calcActive( long pAssetID, Date pBeginDate, Date pEndDate )
      throws RapException, SQLException
   {
      // With no configured attribute, the whole span in milliseconds is active.
      if( iDispositionAttrID == 0 )
         return pEndDate.getTime() - pBeginDate.getTime();
      else
      {
         long result;
         String select;
         Statement stmt;
         ResultSet res;
         long attrvid;
         Date prevDate, d;

         result = 0;
         select = "select ATTRVID, TRANSDATE from PLUSASAATTR " +
                  "where ASSETID = " + pAssetID + " and ATTRID = " + iDispositionAttrID +
                  "   and TRANSDATE >= " + RapDate.dbToDate( rap(), pBeginDate ) +
                  "   and TRANSDATE < " + RapDate.dbToDate( rap(), pEndDate ) +
                  " order by TRANSDATE desc";
         stmt = rap().dbStatement();
         res = stmt.executeQuery( select );

         // Rows come newest first, so each value holds from its TRANSDATE up to prevDate, the next
         // later change or pEndDate. Example: for span 0..100 with SERVICEABLE at 40 and
         // UNSERVICEABLE at 70, the loop adds 70-40=30 and leaves prevDate at 40.
         prevDate = pEndDate;
         while( res.next() )
         {
            attrvid = res.getLong( 1 );
            d = res.getTimestamp( 2 );

            if ( iActiveAttrVIDs.contains( Long.toString( attrvid ) ) )
               result += prevDate.getTime() - d.getTime();
            prevDate = d;
         }
         res.close();
         stmt.close();

         // The time before the earliest transaction counts if the disposition at the begin date is active
         // or there is no recorded disposition, as in isServiceable
         attrvid = SAAttr.calcAttr( rap(), pAssetID, iDispositionAttrID, pBeginDate ).getAttrVID();
         if ( attrvid == 0 || iActiveAttrVIDs.contains( Long.toString( attrvid ) ) )
            result += prevDate.getTime() - pBeginDate.getTime();
         return result;
      }
   }
}
