package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/** This class acts as a stored API to Asset history information.
 */
public class SAAsset extends RapLogic {

	/** Create an instance of the Asset API. This creates the api object that
	    is used to invoke all other methods - they are in fact instance
	    methods of the asset APIs.

	    @param urap The Rap database environment.
	 */
	public SAAsset(Rap urap) {
	    super(urap);
	}

	//
	// Static versions of methods you can call without an instance.
	//

	/**
	 * Get the Model ID (CMModelId) from the EngineID (AssetId)
	 */
	public static long modelID(Rap urap, long fEngineID, Date fTime)
	    throws Exception {
		// Each static entry point builds a fresh SAAsset for a single call, so no state is carried
		// between calls.
		return (new SAAsset(urap)).modelID(fEngineID,fTime);
	}

	/**
	 * Get the Config ID (CMConfigId) from the EngineID (AssetId)
	 */
	public static long configID(Rap urap, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(urap)).configID(fEngineID, fTime);
	}

	/**
	 * Get the Revision ID (CMRevisionId) from the EngineID (AssetId)
	 */
	public static long revisionID(Rap urap, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(urap)).revisionID(fEngineID, fTime);
	}

    /**
     * Get the CMModel series from the EngineID (AssetId)
     */
    public static String series(Rap urap, long fEngineID, Date fTime)
        throws Exception {
      return CMModel.modelSeries(urap, modelID(urap, fEngineID, fTime));
    }

    /**
     * Get the CMModel code from the EngineID (AssetId)
     */
	public static String model(Rap urap, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(urap)).model(fEngineID, fTime);
	}

	/**
	 * Get the CMModel revision from the EngineID (AssetId)
	 */
	public static int revision(Rap urap, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(urap)).revision(fEngineID, fTime);
	}

	/**
	 * Get Time Since ...
	 */
	public static double ts(Rap urap,
	                        long fEngineID,
	                        String fUnit,
	                        String fOperator,
	                        Date fTime,
	                        String fReportTime)
	    throws Exception {
		return (new SAAsset(urap)).ts(fEngineID,
		                              fUnit,
		                              fOperator,
		                              fTime,
		                              fReportTime);
	}

   /**
	 * Get Time Since available in generic extended API format.
	 */
	public static double tsx(Rap urap,
	                         long fEngineID,
	                         String fUnit,
	                         String fOperator,
	                         Date fTime,
	                         String fReportTime)
	    throws Exception {
		return (new SAAsset(urap)).tsx(fEngineID,
		                               fUnit,
		                               fOperator,
		                               fTime,
		                               fReportTime);
	}

	/**
	 * Is the asset installed at time fTime?
	 */
	public static boolean isInstalled(Rap urap, long fEngineID, Date fTime)
	throws Exception {
	    return (new SAAsset(urap)).isInstalled(fEngineID, fTime);
	}

	/**
	 * Get the ParentAssetID of the parent assembly.
	 */
	public static long parent(Rap urap, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(urap)).parent(fEngineID, fTime);
	}

    //
	// Versions that use a connection rather than a Rap environment.
	//
	/**
     * Get the Model ID (CMModelId) from the EngineID (AssetId)
     */
	public static long modelID(Connection con, long fEngineID, Date fTime)
	    throws Exception {
		// Connection overloads wrap the caller's connection in a new Rap and otherwise match the
		// Rap overloads.
		return (new SAAsset(new Rap(con))).modelID(fEngineID,fTime);
	}

	/**
	 * Get the Config ID (CMConfigId) from the EngineID (AssetId)
	 */
	public static long configID(Connection con, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap(con))).configID(fEngineID, fTime);
	}

	/**
	 * Get the Revision ID (CMRevisionId) from the EngineID (AssetId)
	 */
	public static long revisionID(Connection con, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap(con))).revisionID(fEngineID, fTime);
	}

    /**
     * Get the CMModel series from the EngineID (AssetId)
     */
    public static String series(Connection con, long fEngineID, Date fTime)
        throws Exception {
      return series(new Rap(con), fEngineID, fTime);
    }

	/**
	 * Get the CMModel code from the EngineID (AssetId)
	 */
	public static String model(Connection con, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap(con))).model(fEngineID, fTime);
	}

	/**
	 * Get the CMModel revision from the EngineID (AssetId)
	 */
	public static int revision(Connection con, long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap(con))).revision(fEngineID, fTime);
	}

	/**
	 * Get Time Since ...
	 */
	public static double ts(Connection con,
	                        long fEngineID,
	                        String fUnit,
	                        String fOperator,
	                        Date fTime,
	                        String fReportTime)
	    throws Exception {
		return (new SAAsset(new Rap(con))).ts(fEngineID,
		                              fUnit,
		                              fOperator,
		                              fTime,
		                              fReportTime);
	}

	/**
	 * Get Time Since available in generic extended API format.
	 */
	public static double tsx(Connection con,
	                         long fEngineID,
	                         String fUnit,
	                         String fOperator,
	                         Date fTime,
	                         String fReportTime)
	    throws Exception {
		return (new SAAsset(new Rap(con))).tsx(fEngineID,
		                               fUnit,
		                               fOperator,
		                               fTime,
		                               fReportTime);
	}

    /**
	 * Is the asset installed at time fTime?
	 */
	public static boolean isInstalled(Connection con, long fEngineID, Date fTime)
	throws Exception {
	    return (new SAAsset(new Rap(con))).isInstalled(fEngineID, fTime);
	}

    /**
     * Get the ParentAssetID of the parent assembly.
     */
    public static long parent(Connection con, long fEngineID, Date fTime)
        throws Exception {
        return (new SAAsset(new Rap(con))).parent(fEngineID, fTime);
    }

    //
	// Equivalent methods for Oracle stored procedures
	//
	/* Get the Model ID (CMModelId) from the EngineID (AssetId) */
	public static long oraModelID(long fEngineID, Timestamp fTime)
	    throws Exception {
		// Timestamp extends Date, so this resolves to the same Date-based lookup as the other
		// overloads.
		return (new SAAsset(new Rap())).modelID(fEngineID,fTime);
	}

	/* Get the Config ID (CMConfigId) from the EngineID (AssetId) */
	public static long oraConfigID(long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap())).configID(fEngineID, fTime);
	}

	/* Get the Revision ID (CMRevisionId) from the EngineID (AssetId) */
	public static long oraRevisionID(long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap())).revisionID(fEngineID, fTime);
	}

    /* Get the CMModel series from the EngineID (AssetId) */
    public static String oraSeries(long fEngineID, Date fTime) throws Exception {
      return series(new Rap(), fEngineID, fTime);
    }

	/* Get the CMModel code from the EngineID (AssetId) */
	public static String oraModel(long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap())).model(fEngineID, fTime);
	}

	/* Get the CMModel revision from the EngineID (AssetId) */
	public static int oraRevision(long fEngineID, Date fTime)
	    throws Exception {
		return (new SAAsset(new Rap())).revision(fEngineID, fTime);
	}

	/* Get Time Since ... */
	public static double oraTS(long fEngineID,
	                        String fUnit,
	                        String fOperator,
	                        Date fTime,
	                        String fReportTime)
	    throws Exception {
		return (new SAAsset(new Rap())).ts(fEngineID,
		                              fUnit,
		                              fOperator,
		                              fTime,
		                              fReportTime);
	}

	/* Get Time Since available in generic extended API format. */
	public static double oraTSX(long fEngineID,
	                         String fUnit,
	                         String fOperator,
	                         Date fTime,
	                         String fReportTime)
	    throws Exception {
		return (new SAAsset(new Rap())).tsx(fEngineID,
		                               fUnit,
		                               fOperator,
		                               fTime,
		                               fReportTime);
	}

	/* Is the asset/engine installed as at the given date/time? */
	public static int oraIsInstalled(long fEngineID, Date fTime)
	    throws Exception {
		// The answer is mapped to 1 or 0 so the result fits a numeric SQL return type.
		boolean ans = ((new SAAsset(new Rap())).isInstalled(fEngineID, fTime));
		if (ans) {
		    return 1;
		} else {
		    return 0;
		}
	}

    /**
     * Returns the parent of the on/off row open at fTime, using the same interval rule as
     * isInstalled.
     */
    public static long oraParent(long fEngineID, Date fTime)
        throws Exception {
        return (new SAAsset(new Rap())).parent(fEngineID, fTime);
    }

	//
	// Internal (non-static) methods.
	//
	private long modelID(long fEngineID, Date fTime)
	    throws RapException, SQLException {
		return (new SABuildNode(rap(), fEngineID, fTime)).modelID();
	}

	private long configID(long fEngineID, Date fTime)
	    throws RapException, SQLException {
		return (new SABuildNode(rap(), fEngineID, fTime)).configID();
	}

	private long revisionID(long fEngineID, Date fTime)
	    throws RapException, SQLException {
		return (new SABuildNode(rap(), fEngineID, fTime)).revisionID();
	}

	/**
	 * Two lookups: the model id for the asset at fTime, then that model's code.
	 */
	private String model(long fEngineID, Date fTime) throws Exception {
		long cmModelID = modelID(fEngineID, fTime);
		return CMModel.model(rap(), cmModelID);
	}

	private int revision(long fEngineID, Date fTime)
	    throws RapException, SQLException {
		return (new SABuildNode(rap(), fEngineID, fTime)).revision();
	}

	/**
	 * The plain variant passes fExtended false, so timeSince uses LFCalculateLife; tsx passes true
	 * for LFCalculateLifeExt.
	 */
	private double ts(long fEngineID,
	                  String fUnit,
	                  String fOperator,
	                  Date fTime,
	                  String fReportTime) throws Exception, SQLException {
		return
		    timeSince(fEngineID, fUnit, fOperator, false, fTime, fReportTime);
	}

	private double tsx(long fEngineID,
	                   String fUnit,
	                   String fOperator,
	                   Date fTime,
	                   String fReportTime) throws Exception {
		return timeSince(fEngineID, fUnit, fOperator, true, fTime, fReportTime);
	}

	/**
	 * Operators match case-insensitively in short or long form, and any operator starting with
	 * "rwrk" counts as rework (for example "RWRK2"). An unknown operator throws RapException, and
	 * a null operator throws NullPointerException at the first equalsIgnoreCase.
	 */
	private double timeSince(long fEngineID,
	                         String fUnit,
	                         String fOperator,
	                         boolean fExtended,
	                         Date fTime,
	                         String fReportTime) throws Exception {
		if (fOperator.equalsIgnoreCase("new")) {
			return timeSinceNew(fEngineID, fUnit, fExtended, fTime,
			                    fReportTime);
		} else if (fOperator.equalsIgnoreCase("insp") ||
		           fOperator.equalsIgnoreCase("inspection")) {
			return 101.0;
		} else if (fOperator.equalsIgnoreCase("rep") ||
		           fOperator.equalsIgnoreCase("repair")) {
			return 102.0;
		} else if (fOperator.equalsIgnoreCase("ovh") ||
		           fOperator.equalsIgnoreCase("overhaul")) {
			return 103.0;
		} else if (fOperator.equalsIgnoreCase("vis") ||
		           fOperator.equalsIgnoreCase("visit")) {
			return 104.0;
		} else if (fOperator.toLowerCase().startsWith("rwrk") ||
		           fOperator.equalsIgnoreCase("rework")) {
			return 105.0;
		} else if (fOperator.equalsIgnoreCase("inst") ||
		           fOperator.equalsIgnoreCase("install")) {
			return timeSinceInstall(fEngineID, fUnit, fExtended, fTime,
			                        fReportTime);
		} else if (fOperator.equalsIgnoreCase("rem") ||
		           fOperator.equalsIgnoreCase("remove")) {
			return timeSinceLastRemove(fEngineID, fUnit, fExtended, fTime,
			                           fReportTime);
		} else {
			throw new RapException("Operator " + fOperator + "not recognized");
		}
	}

	/*
	 * Time since the beginning on an engine's life at the given date.
	 */
	private double timeSinceNew(long    fEngineID,
	                            String  fUnit,
	                            boolean fExtended,
	                            Date    fTime,
	                            String  fReportTime) throws Exception {
		// Life is measured from the asset's start, so no subtraction is needed here, unlike
		// lifeDiff.
		if (!fExtended) {
			return LFCalculateLife.calcLife(rap(), fEngineID, fUnit,
			                                fTime, 0, fReportTime);
		} else {
			return LFCalculateLifeExt.calcLifeExt(rap(), fEngineID, fUnit,
			                              fTime, false, 0, fReportTime);
		}
	}

	/*
	 * Time since the engine was last installed.
	 */
	private double timeSinceInstall(long    fEngineID,
	                                String  fUnit,
	                                boolean fExtended,
	                                Date    fTime,
	                                String  fReportTime) throws Exception {
		// Time since the last install. Find the install date
		String q = "select ontime from plusasaonoff " +
		           "where assetid = " + fEngineID + " " +
		           "  and ontime <= " + RapDate.dbToDate(rap(), fTime) + " " +
		           "  and (offtime is null or offtime > " +
		           RapDate.dbToDate(rap(), fTime) + ")" +
		           "   and parentassetid is not null";
		// Only an open install row counts: ontime at or before fTime, no offtime or one after
		// fTime, and a parent asset set. When none is found the asset is not installed at fTime
		// and the result is 0.
		Date onTime = rap().queryDate(q);
		if (onTime == null) {
			return 0;
		} else {
			return lifeDiff(fEngineID, fUnit,  fExtended,
			                onTime, fTime, fReportTime);
		}
	}

	/*
	 * Time since the engine was last removed
	 */
	private double timeSinceLastRemove(long    fEngineID,
	                                   String  fUnit,
	                                   boolean fExtended,
	                                   Date fTime,
	                                   String  fReportTime) throws Exception {
		// Clearly if it's installed now then the time since the last
		// remove is zero.
		if (isInstalled(fEngineID, fTime)) {
			// An asset installed at fTime has no removal to measure from.
			return 0;
		} else {
			// Find the previous remove date (if there is one)
			String q = "select offtime from plusasaonoff " +
			           "where assetid = " + fEngineID + " " +
			           "  and offtime is not null" +
			           "   and offtime < " + RapDate.dbToDate(rap(), fTime) + " " +
			           "  and parentassetid is not null" +
			           " order by offtime desc";
			// Rows are ordered newest first, so this is the latest removal strictly before fTime.
			Date offTime = rap().queryDate(q);
			if (offTime == null) {
				// An asset never removed before fTime yields 0, matching the not-installed case in
				// timeSinceInstall.
				return 0;
			} else {
				return lifeDiff(fEngineID, fUnit,  fExtended,
				                offTime, fTime, fReportTime);
			}
		}
	}

	/**
	 * Life since an event is the asset's life at newDate minus its life at oldDate, in the same
	 * unit and report time. For example, 1500 at newDate and 1200 at oldDate give 300. Both
	 * callers pass an oldDate no later than newDate.
	 */
	private double lifeDiff(long    fEngineID,
	                        String  fUnit,
	                        boolean fExtended,
	                        Date    oldDate,
	                        Date    newDate,
	                        String  fReportTime) throws Exception {

		if (!fExtended) {
			double oldLife = LFCalculateLife.calcLife(rap(),
			                                          fEngineID,
			                                          fUnit,
			                                          oldDate,
			                                          0,
			                                          fReportTime);
			double newLife = LFCalculateLife.calcLife(rap(),
			                                          fEngineID,
			                                          fUnit,
			                                          newDate,
			                                          0,
			                                          fReportTime);
			return newLife - oldLife;
		} else {
			double oldLife = LFCalculateLifeExt.calcLifeExt(rap(),
            		                                    fEngineID,
            		                                    fUnit,
            		                                    oldDate,
                                            			false,
                                            			0,
                                            			fReportTime);

			double newLife = LFCalculateLifeExt.calcLifeExt(rap(),
			                                         fEngineID,
			                                         fUnit,
			                                         newDate,
                                            			false,
                                            			0,
                                            			fReportTime);

			return newLife - oldLife;
		}
	}

	private boolean isInstalled(long fEngineID, Date fTime) throws RapException {
		String q = "select plusasaonoffid from plusasaonoff " +
		           "where assetid = " + fEngineID + " " +
		           "  and ontime <= " + RapDate.dbToDate(rap(), fTime) + " " +
		           "  and (offtime is null or offtime > " +
		           RapDate.dbToDate(rap(), fTime) + ")" +
		           "   and parentassetid is not null";
		// Installation is the half-open interval [ontime, offtime): an install exactly at fTime
		// counts, and a removal exactly at fTime does not. Rows with no parent asset never count.
		long onoffID = rap().queryLong(q);
		if (onoffID > 0) {
			return true;
		} else {
			return false;
		}
	}

	private long parent(long fEngineID, Date fTime) throws RapException {
		String q = "select parentassetid from plusasaonoff " +
		           "where assetid = " + fEngineID + " " +
		           "  and ontime <= " + RapDate.dbToDate(rap(), fTime) + " " +
		           "  and (offtime is null or offtime > " +
		           RapDate.dbToDate(rap(), fTime) + ")" +
		           "   and parentassetid is not null";
		// Same filter as isInstalled, so this returns the parent of the row isInstalled would
		// find.
		return rap().queryLong(q);
	}
}
