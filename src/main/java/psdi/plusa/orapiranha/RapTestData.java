/*
 * Seeds a database with one linked set of test rows: three catalog items, a model with an airframe
 * build and two child positions, four assets with end-item and installation records, a meter with
 * readings, and a disposition attribute with two status changes. The constructor runs createData,
 * which calls the private helpers in dependency order through rap() and commits once at the end.
 * Each helper deletes rows by primary key before inserting them, so a repeated run replaces the
 * seeded rows instead of colliding with them.
 */
package psdi.plusa.orapiranha;

public class RapTestData extends RapLogic
{
   /**
    * Base IDs for the seeded tables; rows use the base plus a small offset (0 to 7), and these
    * fields are never changed, so every run targets the same keys.
    */
   private long iCatID     = 3000;
   private long iModelID   = 3000;
   private long iBuildID   = 3000;
   private long iAssetID   = 3000;
   private long iOnOffID   = 3000;
   private long iEIConfigID = 3000;

   /**
    * These also start at 3000, but they key different tables, so equal numbers do not clash.
    */
   private long iMeterID         = 3000;
   private long iMeterReadingID  = 3000;
   private long iCMAttrID        = 3000;
   private long iCMAttrVID       = 3000;
   private long iSAAttrID        = 3000;

   public RapTestData( Rap rap )
   {
      super( rap );

      // Seeding happens during construction; any exception, including a SQL failure halfway
      // through, is printed and swallowed, so the object is built even when the commit in
      // createData was never reached.
      try { createData(); } catch ( Exception x ) { System.out.println( x ); }
   }

   private void createData() throws Exception
   {
      // Catalog IDs 3000, 3001 and 3002 for the top item, the CPU and the battery; later calls
      // refer to them as iCatID plus the offset.
      createCACat( iCatID,   "TOMAHAWK", "TOMAHAWK" );
      createCACat( iCatID+1, "CPU", "CENTRAL PROCESSING UNIT" );
      createCACat( iCatID+2, "BATTERY", "BATTERY PACK" );

      createCMModel( iModelID, "TOMAHAWK" );

      // The airframe build item, build, configuration and revision all take iBuildID as their own
      // key, and the build, configuration and revision each point back at that same ID, so one
      // number links the whole top position.
      createCMBuildItem( iBuildID, iModelID, "AIRFRAME", iCatID, "0000" );
      createCMBuild( iBuildID, iModelID, "L", "E", 1, iBuildID, "" );
      createCMConfig( iBuildID, iBuildID, iCatID, "TOMAHAWK" );
      createCMRevision( iBuildID, iBuildID, 1, "REV-1" );

      // Three flag revisions 0, 3 and 6 with values 1, 0 and 1, each pointing at configuration
      // 3000 as its foreign key.
      createCMFLag( iBuildID, 0, iBuildID, iBuildID, "MEL", 1 );
      createCMFLag( iBuildID, 3, iBuildID, iBuildID, "MEL", 0 );
      createCMFLag( iBuildID, 6, iBuildID, iBuildID, "MEL", 1 );

      // Child positions at indenture 2 with LCNs L0001 and L0002; their labels 1000 and 2000
      // reappear in the installation rows below.
      createCMBuildItem( iBuildID+1, iModelID, "CPU", iCatID+1, "1000" );
      createCMBuild( iBuildID+1, iModelID, "L0001", "S", 2, iBuildID+1, "" );

      createCMBuildItem( iBuildID+2, iModelID, "BATTERY", iCatID+2, "2000" );
      createCMBuild( iBuildID+2, iModelID, "L0002", "S", 2, iBuildID+2, "" );

      // The end-item record ties asset 3000 to the model and passes iBuildID for both
      // configuration and revision, matching the keys created above.
      createAsset( iAssetID, iCatID, "TOMAHAWK" );
      createAssetEndItem( iEIConfigID, iModelID, iBuildID, iBuildID, iAssetID );

      // Assets 3002 and 3003 share the battery catalog entry.
      createAsset( iAssetID+1, iCatID+1, "CPU" );
      createAsset( iAssetID+2, iCatID+2, "BATTERY" );
      createAsset( iAssetID+3, iCatID+2, "BATTERY" );

      // Installation rows: the CPU and the first battery name asset 3000 as parent, while the top
      // asset and the second battery pass 0 as parent.
      createSAOnOff( iOnOffID, "0000", "", "TOMAHAWK", "L", "01-JAN-85", "", iAssetID,   0 );
      createSAOnOff( iOnOffID+1, "1000", "", "CPU", "L0001", "01-JAN-85", "", iAssetID+1, iAssetID );
      createSAOnOff( iOnOffID+2, "2000", "", "BATTERY", "L0002", "01-JAN-85", "", iAssetID+2, iAssetID );
      createSAOnOff( iOnOffID+3, "2000", "", "BATTERY", "L0002", "01-JAN-85", "", iAssetID+3, 0 );

      //****METERS****//
      createMeter( iMeterID, "FH", "CM FLIGHT HOURS" );

      // Meters 3000 to 3002 on the first three assets, each with anchor count 10; asset 3003 gets
      // no meter.
      createAssetMeter( iMeterID,   iAssetID + 0, "FH", "05-JAN-85", 10 );//tomahawk
      createAssetMeter( iMeterID+1, iAssetID + 1, "FH", "05-JAN-85", 10 );//cpu
      createAssetMeter( iMeterID+2, iAssetID + 2, "FH", "05-JAN-85", 10 );//battery

      // Seven airframe deltas alternate small and large (11, 120, 13, 140, 15, 160, 17, sum 476),
      // followed by one CPU delta of 2; the int values widen to the helper's double parameter.
      createMeterReading( iMeterReadingID,   iAssetID,     "FH", "05-JAN-86", 11 );//tomahawk
      createMeterReading( iMeterReadingID+1, iAssetID,     "FH", "06-JAN-87", 120 );//tomahawk
      createMeterReading( iMeterReadingID+2, iAssetID,     "FH", "06-JAN-88", 13 );//tomahawk
      createMeterReading( iMeterReadingID+3, iAssetID,     "FH", "06-JAN-89", 140 );//tomahawk
      createMeterReading( iMeterReadingID+4, iAssetID,     "FH", "06-JAN-90", 15 );//tomahawk
      createMeterReading( iMeterReadingID+5, iAssetID,     "FH", "06-JAN-91", 160 );//tomahawk
      createMeterReading( iMeterReadingID+6, iAssetID,     "FH", "06-JAN-92", 17 );//tomahawk
      createMeterReading( iMeterReadingID+7, iAssetID + 1, "FH", "06-JAN-88", 2 );//cpu

      //  *****DISPOSITION ATTRIBUTES*****//

      createDisposition( iCMAttrID, "DISPOSITION" );
      // Value 3000 is SERVICEABLE with default flag 1 and 3001 is UNSERVICEABLE with 0; these
      // names match the default directive in SAActive.
      createDispositionValue( iCMAttrVID, iCMAttrID, "SERVICEABLE", 1 );
      createDispositionValue( iCMAttrVID + 1, iCMAttrID, "UNSERVICEABLE", 0 );

      // Two status rows on asset 3000: the earlier sets UNSERVICEABLE (3001) and the later sets
      // SERVICEABLE (3000), giving SAActive.calcActive a change to measure.
      createDispositionStatus( iSAAttrID, iAssetID, iCMAttrID, iCMAttrVID+1, "10-FEB-90" );
      createDispositionStatus( iSAAttrID+1, iAssetID, iCMAttrID, iCMAttrVID, "10-MAR-90" );

      // The only commit; every delete and insert above stays uncommitted until this line runs.
      rap().commit();

      System.out.println( "Test data created." );
   }

   private void createCACat( long pPLUSACATID, java.lang.String pItem, java.lang.String pDescription ) throws RapException
   {
      // Delete by key first, as every helper here does, so a row with this ID from an earlier run
      // does not block the insert.
      String s1 = "delete from PLUSACACAT where PLUSACACATID = " + pPLUSACATID;
      rap().update( s1 );

      // ITEM and PART both take pItem; the three trailing columns are fixed zeros.
      String s2 = "insert into PLUSACACAT (PLUSACACATID, ITEM, PART, DESCRIPTION, HASLD, LANGCODE, ITEMSETID) " +
                  "values ('" + pPLUSACATID + "', '" + pItem + "', '" + pItem + "', '" + pDescription + "', " +
                  "'0', '0', '0')";
      rap().update( s2 );
   }

   private void createCMModel( long pPLUSACMMODELID, java.lang.String pModel ) throws RapException
   {
      String s1 = "delete from PLUSACMMODEL where PLUSACMMODELID = " + pPLUSACMMODELID;
      rap().update( s1 );

      // TOPLCN is 'L', the same LCN that createData gives the airframe build.
      String s2 = "insert into PLUSACMMODEL (PLUSACMMODELID, MODEL, LCNSTRUCTURE, TOPLCN, INSTALLABLE, LABELSYSTEM, DESCRIPTION, HASLD, LANGCODE) " +
                  "values ('" + pPLUSACMMODELID + "', '" + pModel + "', '1', 'L', '0', 'ATA', '" + pModel + "', " +
                  "'0', 'EN')";
      rap().update( s2 );
   }

   private void createCMConfig( long pPLUSACMCONFIGID, long pBUILDID, long pCATID, java.lang.String pVARIATION ) throws RapException
   {
      String s1 = "delete from PLUSACMCONFIG where PLUSACMCONFIGID = " + pPLUSACMCONFIGID;
      rap().update( s1 );

      // Inserted as the base variation (BASE and ABSTRACT both 1) in DRAFT status.
      String s2 = "insert into PLUSACMCONFIG (PLUSACMCONFIGID, BUILDID, CATID, VARIATION, BASE, ABSTRACT, DESCRIPTION, STATUS) " +
                  "values ('" + pPLUSACMCONFIGID + "', '" + pBUILDID + "', '" + pCATID + "', '" + pVARIATION + "', '1', '1', 'Base Variation', 'DRAFT')";
      rap().update( s2 );
   }

   private void createCMRevision( long pPLUSACMREVISIONID, long pBUILDID, int pREVISION, java.lang.String pDESCRIPTION ) throws RapException
   {
      String s1 = "delete from PLUSACMREVISION where PLUSACMREVISIONID = " + pPLUSACMREVISIONID;
      rap().update( s1 );

      // Stored as a draft revision with auto-upgrade and its opt-out both 0.
      String s2 = "insert into PLUSACMREVISION (PLUSACMREVISIONID, BUILDID, REVISION, DESCRIPTION, AUTOUPGRADE, AUTOUPGRADEOPTOUT, HASLD, LANGCODE, DRAFT) " +
                  "values ('" + pPLUSACMREVISIONID + "', '" + pBUILDID + "', '" + pREVISION + "', '" + pDESCRIPTION + "', " +
                  "'0', '0', '0', 'EN', '1')";
      rap().update( s2 );
   }

   /**
    * Writes three rows that all use pPLUSACMBUILDITEMID as key: the build item, its default
    * catalog cross-reference and its label, so build item 3001 gets cross-reference 3001 and label
    * 3001.
    */
   private void createCMBuildItem( long pPLUSACMBUILDITEMID, long pMODELID, java.lang.String pNAME, long pCATID, java.lang.String pLABEL ) throws RapException
   {
      String s1 = "delete from PLUSACMBUILDITEM where PLUSACMBUILDITEMID = " + pPLUSACMBUILDITEMID;
      rap().update( s1 );

      String s2 = "insert into PLUSACMBUILDITEM (PLUSACMBUILDITEMID, MODELID, NAME) " +
                  "values ('" + pPLUSACMBUILDITEMID + "', '" + pMODELID + "', '" + pNAME + "')";
      rap().update( s2 );

      String s3 = "delete from PLUSACMXCAT where PLUSACMXCATID = " + pPLUSACMBUILDITEMID;
      rap().update( s3 );

      String s4 = "insert into PLUSACMXCAT (PLUSACMXCATID, BUILDITEMID, CATID, ISDEFAULT) " +
                  "values ('" + pPLUSACMBUILDITEMID + "', '" + pPLUSACMBUILDITEMID + "', '" + pCATID + "', '1')";
      rap().update( s4 );

      String s5 = "delete from PLUSACMLABEL where PLUSACMLABELID = " + pPLUSACMBUILDITEMID;
      rap().update( s5 );

      String s6 = "insert into PLUSACMLABEL (PLUSACMLABELID, BUILDITEMID, LABELSYSTEM, LABEL, DEFAULTFORPOS) " +
                  "values ('" + pPLUSACMBUILDITEMID + "', '" + pPLUSACMBUILDITEMID + "', 'ATA', '" + pLABEL + "', '')";
      rap().update( s6 );
   }

   private void createCMBuild( long pPLUSACMBUILDID, long pMODELID, java.lang.String pLCN, java.lang.String pINDICATOR, int pINDENTURE, long pBUILDITEMID, java.lang.String pPOSITION ) throws RapException
   {
      String s1 = "delete from PLUSACMBUILD where PLUSACMBUILDID = " + pPLUSACMBUILDID;
      rap().update( s1 );

      // ALC is fixed to '00', the same value createSAOnOff writes, and NONSERIALIZED is always 0.
      String s2 = "insert into PLUSACMBUILD (PLUSACMBUILDID, MODELID, LCN, ALC, INDICATOR, INDENTURE, BUILDITEMID, POSITION, NONSERIALIZED) " +
                  "values ('" + pPLUSACMBUILDID + "', '" + pMODELID + "', '" + pLCN + "', '00', '" + pINDICATOR + "', '" + pINDENTURE + "', '" + pBUILDITEMID + "', '" + pPOSITION + "', '0')";
      rap().update( s2 );
   }

   /**
    * Unlike the other helpers, this one binds its values through prepared statements; any
    * SQLException is rethrown as a RapException carrying the error text.
    */
   private void createCMFLag( long pPLUSACMBUILDID, int pFLAG, long pPLUSACMMODELID, long pPLUSACMCONFIGID, java.lang.String pFLAGTYPE, int pVALUE ) throws RapException
   {
      // One row per revision of the flag, so the row ID is the build ID plus the revision.
      java.sql.PreparedStatement s1 = null;
      java.sql.PreparedStatement s2 = null;
      try
      {
         s1 = rap().dbConn().prepareStatement( "delete from PLUSACMFLAG where PLUSACMFLAGID = ?" );
         // For revision 6 on build 3000 the deleted and inserted ID is 3006.
         s1.setLong( 1, pPLUSACMBUILDID + pFLAG );
         s1.executeUpdate();
         s2 = rap().dbConn().prepareStatement( "insert into PLUSACMFLAG (PLUSACMFLAGID, BUILDID, REVISION, " +
            "FOREIGNENTITY, FOREIGNKEY, FLAGTYPE, FLAG) values (?, ?, ?, 'PLUSACMCONFIG', ?, ?, ?)" );
         s2.setLong( 1, pPLUSACMBUILDID + pFLAG );
         s2.setLong( 2, pPLUSACMBUILDID );
         s2.setInt( 3, pFLAG );
         // FOREIGNKEY is bound as text, so the configuration ID goes in as its decimal string.
         s2.setString( 4, String.valueOf( pPLUSACMCONFIGID ) );
         s2.setString( 5, pFLAGTYPE );
         s2.setInt( 6, pVALUE );
         s2.executeUpdate();
      }
      catch ( java.sql.SQLException x ) { throw new RapException( x.toString() ); }
      finally
      {
         // Each close has its own try, so a failure closing s1 still lets s2 close.
         try { if ( s1 != null ) s1.close(); } catch ( java.sql.SQLException x ) {}
         try { if ( s2 != null ) s2.close(); } catch ( java.sql.SQLException x ) {}
      }
   }

   /**
    * Writes the asset plus its serial history and catalog history rows, all keyed by pASSETID.
    */
   private void createAsset( long pASSETID, long pPLUSACATID, java.lang.String pSERIAL ) throws RapException
   {
      String i1 = "delete from ASSET where ASSETID = " + pASSETID;
      rap().update( i1 );

      // ASSETID, ASSETUID and ASSETNUM all get the same number, the serial becomes 'SN' plus the
      // ID (SN3000), and pSERIAL is written to DESCRIPTION; createAssetMeter and
      // createMeterReading rely on ASSETNUM equaling the ID.
      String i2 = "insert into ASSET (ASSETID, ASSETUID, ASSETNUM, PLUSACATID, SERIALNUM, DESCRIPTION, REPLACECOST, " +
                  "TOTALCOST, YTDCOST, BUDGETCOST, ISRUNNING, UNCHARGEDCOST, TOTUNCHARGEDCOST, TOTDOWNTIME, " +
                  "CHANGEDATE, CHANGEBY, INVCOST, CHILDREN, DISABLED, SITEID, ORGID, AUTOWOGEN, " +
                  "MAINTHIERCHY, MOVED, LANGCODE, HASLD, PURCHASEPRICE" +")" +
                  " values ('" + pASSETID + "', '" + pASSETID + "', '" + pASSETID + "', " +
                  "'" + pPLUSACATID + "', 'SN" + pASSETID + "', '" + pSERIAL + "', " +
                  "'0', '0', '0', '0', '0', '0', " +
                  "'0', '0', '01-JAN-80', '0', '0', '0', '0', '0', '0', " +
                  "'0', '0', '0', 'EN', '0', '0'" +
                  ")";
      rap().update( i2 );

      String i3 = "delete from PLUSASAASSETSN where PLUSASAASSETSNID = " + pASSETID;
      rap().update( i3 );

      // The result of rap().systimestamp() is spliced in without quotes, so its text must already
      // form valid SQL on its own.
      String i4 = "insert into PLUSASAASSETSN (PLUSASAASSETSNID, SERIAL, TRANSTIME, ASSETID, PERSONID) " +
                  "values ('" + pASSETID + "', 'SN" + pASSETID + "', " + rap().systimestamp() + ", '" + pASSETID + "', 'RAP')";
      rap().update( i4 );

      String i9 = "delete from PLUSASAASSETCAT where PLUSASAASSETCATID = " + pASSETID;
      rap().update( i9 );

      // Records the catalog assignment with the same key and timestamp as the serial row.
      String i10 = "insert into PLUSASAASSETCAT (PLUSASAASSETCATID, CATID, TRANSTIME, ASSETID, PERSONID) " +
                  "values ('" + pASSETID + "', '" + pPLUSACATID + "', " + rap().systimestamp() + ", '" + pASSETID + "', 'RAP')";
      rap().update( i10 );
   }

   /**
    * Both rows use pPLUSASAEICONFIGID as key; the registration is 'R' plus the asset ID, for
    * example R3000.
    */
   private void createAssetEndItem( long pPLUSASAEICONFIGID, long pMODELID, long pCONFIGID, long pREVISIONID, long pASSETID ) throws RapException
   {
      String i5 = "delete from PLUSASAEICONFIG where PLUSASAEICONFIGID = " + pPLUSASAEICONFIGID;
      rap().update( i5 );

      String i6 = "insert into PLUSASAEICONFIG (PLUSASAEICONFIGID, MODELID, CONFIGID, REVISIONID, TRANSTIME, ASSETID, PERSONID) " +
                  "values ('" + pPLUSASAEICONFIGID + "', '" + pMODELID + "', '" + pCONFIGID + "', " +
                  "'" + pREVISIONID + "', " + rap().systimestamp() + ", '" + pASSETID + "', 'RAP')";
      rap().update( i6 );

      String i7 = "delete from PLUSASAEIREG where PLUSASAEIREGID = " + pPLUSASAEICONFIGID;
      rap().update( i7 );

      String i8 = "insert into PLUSASAEIREG (PLUSASAEIREGID, REGISTRATION, TRANSTIME, ASSETID, PERSONID" +
                  ") values (" +
                  "'" + pPLUSASAEICONFIGID + "', 'R" + pASSETID + "', "  + rap().systimestamp() + ", " +
                  "'" + pASSETID + "', 'RAP')";
      rap().update( i8 );
   }

   private void createSAOnOff( long pPLUSASAONOFFID, java.lang.String pLABEL, java.lang.String pPOSITION,
                               java.lang.String pNAME, java.lang.String pLCN, java.lang.String pONTIME,
                               java.lang.String pOFFTIME, long pASSETID, long pPARENTASSETID ) throws RapException
   {
      String s1 = "delete from PLUSASAONOFF where PLUSASAONOFFID = " + pPLUSASAONOFFID;
      rap().update( s1 );

      // ALC '00' matches the build rows; the on and off times are written exactly as the caller's
      // strings.
      String s2 = "insert into PLUSASAONOFF (PLUSASAONOFFID, LABEL, POSITION, NAME, LCN, ALC, ONTIME, OFFTIME, " +
                  "ASSETID, PARENTASSETID, NONSERIALIZED) " +
                  "values ('" + pPLUSASAONOFFID + "', '" + pLABEL + "', '" + pPOSITION + "', '" + pNAME + "', " +
                  "'" + pLCN + "', '00', '" + pONTIME + "', '" + pOFFTIME + "', " +
                  "'" + pASSETID + "', '" + pPARENTASSETID + "', '0')";
      rap().update( s2 );
   }

   private void createMeter( long pMETERID, java.lang.String pMETERNAME, java.lang.String pDESCRIPTION ) throws RapException
   {
      String s1 = "delete from METER where METERID = " + pMETERID;
      rap().update( s1 );

      // MEASUREUNITID reuses the meter name, and the meter is set up as CONTINUOUS with DELTA
      // readings.
      String s2 = "insert into METER (METERNAME, METERTYPE, DESCRIPTION, READINGTYPE, MEASUREUNITID, METERID, " +
                  "LANGCODE, HASLD) " +
                  "values ('" + pMETERNAME + "', 'CONTINUOUS', '" + pDESCRIPTION + "', 'DELTA', '" + pMETERNAME + "', '" + pMETERID + "', " +
                  "'EN', '0')";
      rap().update( s2 );
   }

   private void createAssetMeter( long pASSETMETERID, long pASSETID, java.lang.String pMETERNAME, java.lang.String pPLUSAANCHORDATE, int pPLUSAANCHORCOUNT ) throws RapException
   {
      String s1 = "delete from ASSETMETER where ASSETMETERID = " + pASSETMETERID;
      rap().update( s1 );

      // ASSETNUM receives the numeric asset ID, which matches because createAsset stored that same
      // number as ASSETNUM; site and organization are fixed values.
      String s2 = "insert into ASSETMETER (ASSETNUM, METERNAME, ACTIVE, MEASUREUNITID, SINCELASTREPAIR, " +
                  "SINCELASTOVERHAUL, SINCELASTINSPECT, SINCEINSTALL, LIFETODATE, CHANGEBY, CHANGEDATE, SITEID, " +
                  "ORGID, READINGTYPE, ASSETMETERID, PLUSAANCHORDATE, PLUSAANCHORCOUNT, PLUSAISESTIMATED, " +
                  "PLUSAISDEFAULT, LANGCODE, HASLD) " +
                  "values ('" + pASSETID + "', '" + pMETERNAME + "', '1', '" + pMETERNAME + "', " +
                  "'0', '0', '0', '0', '0', 'RAP', '01-JAN-80', 'BEDFORD', " +
                  "'EAGLENA', 'DELTA', '" + pASSETMETERID + "', '" + pPLUSAANCHORDATE + "', '" + pPLUSAANCHORCOUNT + "', '0', '0', " +
                  "'EN', '0')";
      rap().update( s2 );
   }

   private void createMeterReading( long pMETERREADINGID, long pASSETID, java.lang.String pMETERNAME, java.lang.String pREADINGDATE, double pDELTA ) throws RapException
   {
      String s1 = "delete from METERREADING where METERREADINGID = " + pMETERREADINGID;
      rap().update( s1 );

      // ENTERDATE repeats the reading date; pDELTA is a double, so a delta of 11 is written as
      // '11.0'.
      String s2 = "insert into METERREADING (METERREADINGID, ASSETNUM, METERNAME, READINGTYPE, DELTA, " +
                  "READINGDATE, INSPECTOR, ENTERBY, ENTERDATE, SITEID, ORGID, MODIFIED, ASSETID, " +
                  "DIDROLLOVER) " +
                  "values ('" + pMETERREADINGID + "', '" + pASSETID + "', '" + pMETERNAME + "', 'DELTA', '" + pDELTA + "', " +
                  "'" + pREADINGDATE + "', 'RAP', 'RAP', '" + pREADINGDATE + "', 'BEDFORD', 'EAGLENA', '0', " +
                  "'" + pASSETID + "', '0')";
      rap().update( s2 );
   }

   private void createDisposition( long pATTRID, java.lang.String pATTRNAME ) throws RapException
   {
      String s1 = "delete from PLUSACMATTR where PLUSACMATTRID = " + iCMAttrID;
      rap().update( s1 );
      // The numeric flags are unquoted here; OVERWRITESUBS is 1 and SITECHANGE and OFFSET are 0.
      String s2 = "insert into PLUSACMATTR (PLUSACMATTRID, NAME, DESCRIPTION, OVERWRITESUBS, SITECHANGE, OFFSET, ASSETCOLUMN, RECONCILED, LANGCODE, HASLD) " +
                  "values ('" + pATTRID + "', '" + pATTRNAME + "', '', 1, 0, 0, '', '', " +
                  "'EN', '0')";
      rap().update( s2 );
   }

   private void createDispositionValue( long pATTRVID, long pATTRID, java.lang.String pATTRVALUE, int pATTRVDEFAULTVALUE ) throws RapException
   {
      String s1 = "delete from PLUSACMATTRV where PLUSACMATTRVID = " + pATTRVID;
      rap().update( s1 );
      // DEFAULTVALUE is appended without quotes, as a bare 1 or 0.
      String s2 = "insert into PLUSACMATTRV (PLUSACMATTRVID, PLUSACMATTRID, VALUE, DEFAULTVALUE) " +
                  "values ('" + pATTRVID + "', '" + pATTRID + "', '" + pATTRVALUE + "', " + pATTRVDEFAULTVALUE + ")";
      rap().update( s2 );
   }

   private void createDispositionStatus( long pSAATTRID, long pASSETID, long pATTRID, long pATTRVID, java.lang.String pTRANSDATE ) throws RapException
   {
      String s1 = "delete from PLUSASAATTR where PLUSASAATTRID = " + pSAATTRID;
      rap().update( s1 );
      // TRANSDATE is the caller's text; person, organization and site are written as numeric
      // zeros.
      String s2 = "insert into PLUSASAATTR (PLUSASAATTRID, ASSETID, ATTRID, ATTRVID, TRANSDATE, COMMENTS, PERSONID, ORGID, SITEID) " +
                  "values ('" + pSAATTRID + "', '" + pASSETID + "', '" + pATTRID + "', '" + pATTRVID + "', " +
                  "'" + pTRANSDATE + "', '', 0, 0, 0" + ")";
      rap().update( s2 );
   }
}
