/*
 * Decides whether a position, part, event, formula or label is applicable by testing rules stored
 * in PLUSACMAPPLE, and returns a CMJudgement that carries a message for each failed check. A
 * caller must call setApplicabilityDirectives before each public check method. Each check consumes
 * that arming, records its arguments in fields and hands off to a private compound check, which
 * runs up to three directive-gated rule checks (install path, configuration, serial effectivity)
 * through checkRule and readRules. A rule's secondary clause can name other rules by id. In that
 * case evaluate and secondaryRule build a child judge whose parent is this one, and replay a
 * public check using the recorded fields.
 */
package psdi.plusa.orapiranha;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class CMApplicabilityJudge extends RapLogic {
	/**
	 * Set only for judges built by secondaryRule; primary() tests it to choose which PRIMARY value
	 * readRules filters on.
	 */
	private CMApplicabilityJudge iParentJudge;
	
    /**
     * These three flags are set together by setApplicabilityDirectives, and each turns one family
     * of rule steps on in the compound checks: install path, configuration and serial effectivity
     * (checkLA has no serial step).
     */
    private boolean iInstallPathDir;
    private boolean iConfigurationDir;
    private boolean iSerialEffectivityDir;
    
    
    public CMApplicabilityJudge(Rap iRap) {
        super(iRap);
    }    
    
    public CMApplicabilityJudge(Rap iRap, CMApplicabilityJudge iParentJudge) {
        super(iRap);
        this.iParentJudge = iParentJudge;
    }    
    
    public CMApplicabilityJudge parent() {
    	return iParentJudge;
    }
    
    private boolean primary() {
    	return parent() == null;
    }
    

    /**
     * Arms the one-shot call order: each public check returns a -99 judgement while this is false,
     * and clears it when true, so every check needs its own setApplicabilityDirectives call.
     */
    private boolean iApplicabilityDirectivesSet = false;
    /**
     * The fields from here down record the context of the last public check so that secondaryRule
     * can replay it for rules named in a secondary clause; secondaryRule treats a zero id or null
     * serial here as missing context.
     */
    private int     iRevision;
    private long    iRXPathID;
    private long    iRXConfigID;
    private long    iRXCatID;
    private String  iRXSerial;
    private long    iRYBuildID;
    private long    m_RYCatID;
    private long    m_RYEventID;
    private long    iRYMeterID;
    private long    iRYFormulaID;
    private long    iRYLabelID;
    private long    iAppleID;    

    /**
     * Arms this judge for exactly one following public check; secondaryRule passes the same three
     * flags on to its child judge.
     */
    public void setApplicabilityDirectives(boolean iInstallPathDir, boolean iConfigurationDir, boolean iSerialEffectivityDir) {
        this.iInstallPathDir = iInstallPathDir;
        this.iConfigurationDir = iConfigurationDir;
        this.iSerialEffectivityDir = iSerialEffectivityDir;
        iApplicabilityDirectivesSet = true;
    }
    /**
     *  This method returns as
     *      -99 programmer error
     *      -1 installPath error
     *      -2 configuration error
     *      -3 serial effectivity error
     *
     */
    public CMJudgement checkPosition(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID) 
        throws RapException, SQLException {
        
        // Refuses before recording any argument or running any query.
        if (!iApplicabilityDirectivesSet) {
            return result(-99);
        }
        // Cleared before any work, so the arming is used up even if the check later throws.
        iApplicabilityDirectivesSet = false;
        
        this.iRevision = iRevision;
        this.iRXPathID = iRXPathID;
        this.iRXConfigID = iRXConfigID;
        this.iRXCatID = iRXCatID;
        this.iRXSerial = iRXSerial;
        this.iRYBuildID = iRYBuildID;
        
        // A position has no category or event, so these are zeroed and secondaryRule then skips
        // part and event rules (treating them as satisfied) instead of reusing ids from an earlier
        // call.
        this.m_RYCatID = 0L;
        this.m_RYEventID = 0L;
        return checkPO(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID);

    }

    /**
     *  This method returns as
     *      -99 programmer error
     *      -1..-3 position errors (when recursing)
     *      -4 installPath error
     *      -5 configuration error
     *      -6 serial effectivity error
     *
     */
    public CMJudgement checkPart(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID, long m_RYCatID, boolean recurse) 
        throws RapException, SQLException {
        
        if (!iApplicabilityDirectivesSet) {
            return result(-99);
        }
        iApplicabilityDirectivesSet = false;
        
        this.iRevision = iRevision;
        this.iRXPathID = iRXPathID;
        this.iRXConfigID = iRXConfigID;
        this.iRXCatID = iRXCatID;
        this.iRXSerial = iRXSerial;
        this.iRYBuildID = iRYBuildID;
        this.m_RYCatID = m_RYCatID;
        
        this.m_RYEventID = 0L;
        // With recurse set, checkPA also runs the position checks and their failures are combined
        // into the result.
        return checkPA(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID, m_RYCatID, recurse);

    }

    /**
     *  This method returns as
     *      -99 programmer error
     *      -1..-6 position and part errors (when recursing)
     *      -7 installPath error
     *      -8 configuration error
     *      -9 serial effectivity error
     *
     */
    public CMJudgement checkEvent(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID, long m_RYCatID, long m_RYEventID, boolean recurse) 
        throws RapException, SQLException {
        
        if (!iApplicabilityDirectivesSet) {
            return result(-99);
        }
        iApplicabilityDirectivesSet = false;
        
        this.iRevision = iRevision;
        this.iRXPathID = iRXPathID;
        this.iRXConfigID = iRXConfigID;
        this.iRXCatID = iRXCatID;
        this.iRXSerial = iRXSerial;
        this.iRYBuildID = iRYBuildID;
        this.m_RYCatID = m_RYCatID;
        this.m_RYEventID = m_RYEventID;
        
        // With recurse set, checkEV calls checkPA with recursion on, so position, part and event
        // rules all apply.
        return checkEV(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID, m_RYCatID, m_RYEventID, recurse);
    
    }    
    
    /**
     *  This method returns as
     *      -99 programmer error
     *      -21 installPath error
     *      -22 configuration error
     *      -23 serial effectivity error
     *
     */
    public CMJudgement checkFormula(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID, long iRYMeterID, long iRYFormulaID) 
        throws RapException, SQLException {
        
        if (!iApplicabilityDirectivesSet) {
            return result(-99);
        }
        iApplicabilityDirectivesSet = false;
        
        this.iRevision = iRevision;
        this.iRXPathID = iRXPathID;
        this.iRXConfigID = iRXConfigID;
        this.iRXCatID = iRXCatID;
        this.iRXSerial = iRXSerial;
        this.iRYBuildID = iRYBuildID;
        this.iRYMeterID = iRYMeterID;
        this.iRYFormulaID = iRYFormulaID;
        
        // Category and event are zeroed, while the meter and formula ids stay recorded for
        // C4/C5/C6 rules named in secondary clauses.
        this.m_RYCatID = 0L;
        this.m_RYEventID = 0L;
        return checkFM(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID, iRYMeterID, iRYFormulaID);
    
    }         
    
    public CMJudgement checkLabel(int iRevision, long iRXPathID, long iRXConfigID, long iRYBuildID, long iRYLabelID) 
        throws RapException, SQLException {
        
        if (!iApplicabilityDirectivesSet) {
            return result(-99);
        }
        iApplicabilityDirectivesSet = false;
        
        this.iRevision = iRevision;
        this.iRXPathID = iRXPathID;
        this.iRXConfigID = iRXConfigID;
        this.iRYBuildID = iRYBuildID;
        this.iRYLabelID = iRYLabelID;
        
        // A label has no category or serial, so these are cleared; secondaryRule then skips
        // position, part, event and formula rules, because each of those needs a category and a
        // serial.
        this.iRXCatID = 0L;
        this.iRXSerial = null;
        this.m_RYCatID = 0L;
        this.m_RYEventID = 0L;
        return checkLA(iRevision, iRXPathID, iRXConfigID, iRYBuildID, iRYLabelID);
    
    }    
    
    /******************************************************************************
     * High level compound validation methods
     * 
     ******************************************************************************/

    private CMJudgement checkPO(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID) 
        throws RapException, SQLException {
            
        // Each failing step is combined into this default judgement with and(), so more than one
        // failure can feed the same result rather than stopping at the first.
        CMJudgement iResult = new CMJudgement();

        if (iInstallPathDir) {
            if (!checkX1(iRevision, iRXPathID, iRYBuildID)) {
                iResult.and(result(-1));
            }
        }
        
        if (iConfigurationDir) {
            if (!checkXF(iRevision, iRXConfigID, iRYBuildID)) {
                iResult.and(result(-2));
            }
        }
        
        if (iSerialEffectivityDir) {
            // Passes the build id into checkSE's path slot as well as its build slot; checkSE
            // reads only the build slot.
            if (!checkSE("XE", iRevision, iRYBuildID, iRXCatID, iRXSerial, iRYBuildID, 0L, 0L, 0L, 0L)) {
                iResult.and(result(-3));
            }
        }            
            
    	return iResult;
    }


    private CMJudgement checkPA(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID, long iRYCatID, boolean recurse) 
        throws RapException, SQLException {
            
        CMJudgement iResult = new CMJudgement();

        // The position checks run first under the same directives, and their judgement is combined
        // before the part steps.
        if (recurse) {
            iResult.and(checkPO(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID));
        }            

        if (iInstallPathDir) {
            if (!checkH1(iRevision, iRXPathID, iRYBuildID, iRYCatID)) { 
                iResult.and(result(-4));
            }
        }
        
        if (iConfigurationDir) {
            if (!checkHO(iRevision, iRXConfigID, iRYBuildID, iRYCatID)) { 
                iResult.and(result(-5));
            }
        }
        
        if (iSerialEffectivityDir) {
            if (!checkSE("HN", iRevision, iRYBuildID, iRXCatID, iRXSerial, iRYBuildID, iRYCatID, 0L, 0L, 0L)) { 
                iResult.and(result(-6));
            }
        }
        
    	return iResult;
    }    

    private CMJudgement checkEV(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID, long iRYCatID, long iRYEventID, boolean recurse) 
        throws RapException, SQLException {
        CMJudgement iResult = new CMJudgement();

        // Recursing through checkPA with recurse true also pulls in the position checks.
        if (recurse) {
            iResult.and(checkPA(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID, iRYCatID, true));
        }            

        if (iInstallPathDir) {
            if (!checkC1(iRevision, iRXPathID, iRYBuildID, iRYCatID, iRYEventID)) { 
                // Unlike the other compound checks, a failing event step returns at once with only
                // its own code, so failures collected by recursion and any later event steps are
                // not reported.
                return result(-7);
            }
        }
        
        if (iConfigurationDir) {
            if (!checkC2(iRevision, iRXConfigID, iRYBuildID, iRYCatID, iRYEventID)) { 
                return result(-8);
            }
        }

        if (iSerialEffectivityDir) {
            if (!checkSE("C3", iRevision, iRYBuildID, iRXCatID, iRXSerial, iRYBuildID, iRYCatID, iRYEventID, 0L, 0L)) { 
                return result(-9);
            }
        }

    	return iResult;
    }    

    private CMJudgement checkFM(int iRevision, long iRXPathID, long iRXConfigID, long iRXCatID, String iRXSerial, long iRYBuildID, long iRYMeterID, long iRYFormulaID) 
        throws RapException, SQLException {
        
    	CMJudgement iResult = new CMJudgement();

        if (iInstallPathDir) {
            if (!checkC4(iRevision, iRXPathID, iRYBuildID, iRYMeterID, iRYFormulaID)) { 
            	iResult.and(result(-21));
            }
        }
        
        if (iConfigurationDir) {
            if (!checkC5(iRevision, iRXConfigID, iRYBuildID, iRYMeterID, iRYFormulaID)) { 
            	iResult.and(result(-22));
            }
        }

        if (iSerialEffectivityDir) {
            // The meter and formula ids take checkSE's category and event slots; there they narrow
            // the rule lookup and reach checkC6 as its meter and formula ids.
            if (!checkSE("C6", iRevision, iRYBuildID, iRXCatID, iRXSerial, iRYBuildID, iRYMeterID, iRYFormulaID, 0L, 0L)) { 
            	iResult.and(result(-23));
            }
        }
        
    	return iResult;
    }  
    
    private CMJudgement checkLA(int iRevision, long iRXPathID, long iRXConfigID, long iRYBuildID, long iRYLabelID) 
    	throws RapException, SQLException {

    	CMJudgement iResult = new CMJudgement();
        
        // Labels get only install-path and configuration steps, with codes -31 and -32; the serial
        // directive has no effect here.
        if (iInstallPathDir) {
            if (!checkX4(iRevision, iRXPathID, iRYBuildID, iRYLabelID)) { 
            	iResult.and(result(-31));
            }
        }
        
        if (iConfigurationDir) {
            if (!checkX5(iRevision, iRXConfigID, iRYBuildID, iRYLabelID)) { 
            	iResult.and(result(-32));
            }
        }

        return iResult;
    }        
   /**
    *  Serial effectivity check. Passes when the category has no serial ranges or
    *  no rule of this type exists for the build; otherwise passes only if an
    *  applying range contains the serial and no non-applying range does.
    */
    private boolean checkSE(String type, int iRevision, long iRX2PathID, long iRX2CatID, String iRX2Serial, long iRY1BuildID, long iRY2CatID, long iRY2EventID, long iRY2MeterID, long iRY2FormulaID) 
        throws RapException, SQLException {
        
        // A category with no serial ranges passes at once; the count comes back as text and is
        // parsed with parseInt.
        if (Integer.parseInt(rap().query("select count(*) from PLUSACACATSR where CATID = " + iRX2CatID)) == 0) return true;

        String iSQL;
        // Looks only for any rule row of this type for the build, with no revision filter,
        // narrowed by ry2 and ry3 when those ids are positive. A null answer means no such rule
        // exists, and the check passes.
        iSQL = "select 1 from PlusACMApple where appleType = '" + type + "' and ry1 = " + iRY1BuildID + "";
        if (iRY2CatID > 0) 
            iSQL += " and ry2 = " + iRY2CatID;
        if (iRY2EventID > 0) 
            iSQL += " and ry3 = " + iRY2EventID;
        if (rap().query(iSQL) == null) return true;
        
        Statement iStatement = rap().dbStatement();
        ResultSet iQuery = null;
        try {
        iQuery = iStatement.executeQuery("select PLUSACACATSRID, SREXPRESSION from PLUSACACATSR where CATID = " + iRX2CatID);
        
        long iSerialRangeID;
        String iSRExpress;
        
        // The check passes only if some range whose rule applies holds the serial and no range
        // whose rule does not apply holds it. Example: range A (applies, serial inside) and range
        // B (does not apply, serial outside) give true; if B also held the serial the loop breaks
        // and the result is false. A serial in no range gives false.
        boolean iApplysAndInRange = false;
        boolean iApplysAndNotInRange = false;
        
        while (iQuery.next()) {
            iSerialRangeID = iQuery.getLong(1);
            iSRExpress = iQuery.getString(2);
            boolean iRuleApplies = false;

            						// The per-range rule check uses the serial range id as its rx1
            						// filter; a type not listed here leaves iRuleApplies false.
            						if (type.equals("XE")) {
                                    	iRuleApplies = checkXE(iRevision, iSerialRangeID, iRY1BuildID);
                                    } else if (type.equals("HN")) {
                                    	iRuleApplies = checkHN(iRevision, iSerialRangeID, iRY1BuildID, iRY2CatID);
                                	} else if (type.equals("C3")) {
                                		iRuleApplies = checkC3(iRevision, iSerialRangeID, iRY1BuildID, iRY2CatID, iRY2EventID);
                                	} else if (type.equals("C6")) {
                                		iRuleApplies = checkC6(iRevision, iSerialRangeID, iRY1BuildID, iRY2CatID, iRY2EventID);
                                	}
                                
                                	boolean iIsInRange = (new CMSRExp(iSRExpress)).inRange(iRX2Serial);
                                	if (iRuleApplies) {
                                		if (iIsInRange) {
                                			iApplysAndInRange = true;
                                		} 
                                	} else {
                                		if (iIsInRange) { 
                                			iApplysAndNotInRange = true;
                                			break;
                                		}
                                	}
        }
        return (iApplysAndInRange && !iApplysAndNotInRange);
        } finally {
            // The result set is closed before its statement, and both are closed on the exception
            // path as well.
            if (iQuery != null) iQuery.close();
            iStatement.close();
        }
    } 
    
    
    
    
    
    /******************************************************************************
     * Each apple has a specific fixed length of rx/ry's
     * 
     ******************************************************************************/
     
    public boolean checkX1(int iRevision, long iRX1PathID, long iRY1BuildID) 
        throws RapException, SQLException {
        
        // Each wrapper fixes the rule type and puts its ids into the rx/ry slots of checkRule;
        // slots left at 0 are not filtered.
        return checkRule("X1", iRevision, iRX1PathID, 0L, 0L, iRY1BuildID, 0L, 0L, 0L, 0L);     
    }

    public boolean checkXF(int iRevision, long iRX1ConfigID, long iRY1BuildID) 
        throws RapException, SQLException {
        
        return checkRule("XF", iRevision, iRX1ConfigID, 0L, 0L, iRY1BuildID, 0L, 0L, 0L, 0L);     
    }
	
    /**
     * The serial range id goes in rx1 and the build in ry1. XE defaults to false, so with no
     * matching rule row this returns false.
     */
    public boolean checkXE(int iRevision, long iSerialRangeID, long iRY1EngModelOBSOLETE) 
        throws RapException, SQLException {
        
        return checkRule("XE", iRevision, iSerialRangeID, 0L, 0L, iRY1EngModelOBSOLETE, 0L, 0L, 0L, 0L);     
    }
    
    public boolean checkX4(int iRevision, long iRX1PathID, long iRY1BuildID, long iRY2LabelID) 
        throws RapException, SQLException {
        
        return checkRule("X4", iRevision, iRX1PathID, 0L, 0L, iRY1BuildID, iRY2LabelID, 0L, 0L, 0L);     
    }

    public boolean checkX5(int iRevision, long iRX1PathID, long iRY1BuildID, long iRY2LabelID) 
        throws RapException, SQLException {
        
        return checkRule("X5", iRevision, iRX1PathID, 0L, 0L, iRY1BuildID, iRY2LabelID, 0L, 0L, 0L);     
    }
    
    public boolean checkH1(int iRevision, long iRX1PathID, long iRY1BuildID, long iRY2CatID) 
        throws RapException, SQLException {
        
        return checkRule("H1", iRevision, iRX1PathID, 0L, 0L, iRY1BuildID, iRY2CatID, 0L, 0L, 0L);     
    }

    /**
     * H2 defaults to false, so a missing rule fails rather than passes.
     */
    public boolean checkH2(int iRevision, long iRX1PathID, long iRX2CatID, long iRY1BuildID, long iRY2MeterID) 
        throws RapException, SQLException {
        
        return checkRule("H2", iRevision, iRX1PathID, iRX2CatID, 0L, iRY1BuildID, iRY2MeterID, 0L, 0L, 0L);     
    }
    
    /**
     * Filters on three rx columns; like H2, a missing H3 rule fails.
     */
    public boolean checkH3(int iRevision, long iRX1PathID, long iRX2CatID, long iRX3AttID, long iRY1BuildID, long iRY2EngModelOBSOLETE) 
        throws RapException, SQLException {
        
        return checkRule("H3", iRevision, iRX1PathID, iRX2CatID, iRX3AttID, iRY1BuildID, iRY2EngModelOBSOLETE, 0L, 0L, 0L);     
    }    
    
    public boolean checkHO(int iRevision, long iRX1ConfigID, long iRY1BuildID, long iRY2CatID) 
        throws RapException, SQLException {
        
        return checkRule("HO", iRevision, iRX1ConfigID, 0L, 0L, iRY1BuildID, iRY2CatID, 0L, 0L, 0L);     
    }
  
    /**
     * Called per serial range from checkSE; HN defaults to false.
     */
    public boolean checkHN(int iRevision, long iSerialRangeID, long iRY1BuildID, long iRY2CatID) 
        throws RapException, SQLException {
        
        return checkRule("HN", iRevision, iSerialRangeID, 0L, 0L, iRY1BuildID, iRY2CatID, 0L, 0L, 0L);     
    }
    public boolean checkC1(int iRevision, long iRX1PathID, long iRY1BuildID, long iRY2CatID, long iRY3EventID) 
        throws RapException, SQLException {
        
        return checkRule("C1", iRevision, iRX1PathID, 0L, 0L, iRY1BuildID, iRY2CatID, iRY3EventID, 0L, 0L);     
    }

    public boolean checkC2(int iRevision, long iRX1ConfigID, long iRY1BuildID, long iRY2CatID, long iRY3EventID) 
        throws RapException, SQLException {
        
        return checkRule("C2", iRevision, iRX1ConfigID, 0L, 0L, iRY1BuildID, iRY2CatID, iRY3EventID, 0L, 0L);     
    }
    
    /**
     * Called per serial range from checkSE for event rules; C3 defaults to false.
     */
    public boolean checkC3(int iRevision, long iSerialRangeID, long iRY1BuildID, long iRY2CatID, long iRY3EngModelOBSOLETE) 
        throws RapException, SQLException {
        
        return checkRule("C3", iRevision, iSerialRangeID, 0L, 0L, iRY1BuildID, iRY2CatID, iRY3EngModelOBSOLETE, 0L, 0L);     
    }

    public boolean checkC4(int iRevision, long iRX1PathID, long iRY1BuildID, long iRY2MeterID, long iRY3FormulaID) 
        throws RapException, SQLException {
        
        return checkRule("C4", iRevision, iRX1PathID, 0L, 0L, iRY1BuildID, iRY2MeterID, iRY3FormulaID, 0L, 0L);     
    }

    public boolean checkC5(int iRevision, long iRX1ConfigID, long iRY1BuildID, long iRY2MeterID, long iRY3FormulaID) 
        throws RapException, SQLException {
        
        return checkRule("C5", iRevision, iRX1ConfigID, 0L, 0L, iRY1BuildID, iRY2MeterID, iRY3FormulaID, 0L, 0L);     
    }	

    /**
     * Called per serial range from checkSE with meter and formula ids; C6 defaults to false.
     */
    public boolean checkC6(int iRevision, long iSerialRangeID, long iRY1BuildID, long iRY2MeterID, long iRY3FormulaID) 
        throws RapException, SQLException {
        
        return checkRule("C6", iRevision, iSerialRangeID, 0L, 0L, iRY1BuildID, iRY2MeterID, iRY3FormulaID, 0L, 0L);     
    }	

    
    // convenience method
    public boolean checkRule(String iAppleType, int iRevision, long iFilterRX1ID, long iFilterRX2ID, long iFilterRX3ID, long iFilterRY1ID, long iFilterRY2ID, long iFilterRY3ID, long iFilterRY4ID, long iFilterRY5ID) 
        throws RapException, SQLException {
        
        // Asks readRules for the first matching rule only. When nothing matches, readRules returns
        // a single default entry for types whose default is positive and null otherwise, so for
        // example X1 with no rule row gives true while XE gives false.
        ArrayList iAppleList = readRules(iAppleType, iRevision, primary(), iFilterRX1ID, iFilterRX2ID, iFilterRX3ID, iFilterRY1ID, iFilterRY2ID, iFilterRY3ID, iFilterRY4ID, iFilterRY5ID, true);
        if (iAppleList != null) {
            // Element 1 of each entry is that rule's combined judgement.
            return ((CMJudgement)((Object[])iAppleList.get(0))[1]).isPositive();
        }
        return false;
    }   

    public ArrayList readRules(String iAppleType, int iRevision, boolean iPrimary, long iFilterRX1ID, long iFilterRX2ID, long iFilterRX3ID, long iFilterRY1ID, long iFilterRY2ID, long iFilterRY3ID, long iFilterRY4ID, long iFilterRY5ID, boolean iFirstOnly) 
        throws RapException, SQLException {

        // For each rule id among rows of this type, primary flag (1 for a primary judge, 0 for a
        // child) and filters, the inner select finds the highest REVISION not above iRevision; the
        // outer join keeps only the row at that revision. Example: rule 7 with rows at revisions
        // 1, 3 and 5 and iRevision 4 yields its revision-3 row.
        String iSQL = "select a.PLUSACMAPPLEID, a.RULEPOSITIVE, a.SECONDARYCLAUSE, "     +
                              "      a.RX1, a.RX2, a.RX3, a.RY1, a.RY2, a.RY3, a.RY4, a.RY5 " + 
                      " from PLUSACMAPPLE a, (select b.PLUSACMAPPLEID, max(b.REVISION) as MAXREVISION " + 
                              " from PLUSACMAPPLE b where b.APPLETYPE = '"+iAppleType+"'" +
                              "   and b.REVISION <= "+iRevision+"   and b.PRIMARY = " + (iPrimary ? 1 : 0);
        // A filter of 0 adds no condition, so 0 can never be used to match a column directly.
        if (iFilterRX1ID != 0L) {
            iSQL += " and b.RX1 = "+iFilterRX1ID;
        }

        if (iFilterRX2ID != 0L) {
            iSQL += " and b.RX2 = "+iFilterRX2ID;
        }

        if (iFilterRX3ID != 0L) {
            iSQL += " and b.RX3 = "+iFilterRX3ID;
        }

        if (iFilterRY1ID != 0L) {
            iSQL += " and b.RY1 = "+iFilterRY1ID;
        }

        if (iFilterRY2ID != 0L) {
            iSQL += " and b.RY2 = "+iFilterRY2ID;
        }

        if (iFilterRY3ID != 0L) {
            iSQL += " and b.RY3 = "+iFilterRY3ID;
        }

        if (iFilterRY4ID != 0L) {
            iSQL += " and b.RY4 = "+iFilterRY4ID;
        }

        if (iFilterRY5ID != 0L) {
            iSQL += " and b.RY5 = "+iFilterRY5ID;
        }

        iSQL += " group by b.PLUSACMAPPLEID) ss where a.PLUSACMAPPLEID = ss.PLUSACMAPPLEID "   + 
                "   and a.REVISION = ss.MAXREVISION" ;
    
    
        Statement iStatement = null;
        ResultSet iQuery = null;
        
        ArrayList iAppleList = null;
        // Each row starts from the type's default, is updated with RULEPOSITIVE (1 counts as
        // positive), and is then combined with its secondary clause's outcome when that column is
        // not null.
        CMJudgement iMultipleJudgement = defaultJudgement(iAppleType);  // start off with default
        try{
            iStatement = rap().dbStatement();
            iQuery = iStatement.executeQuery(iSQL);
            
            while (iQuery.next()) {
                long iAppleID = iQuery.getLong(1);
                iMultipleJudgement.update(iQuery.getInt(2) == 1);
                String iSecondaryClause = iQuery.getString(3);
                if (iSecondaryClause != null) iMultipleJudgement.and(evaluate(iSecondaryClause));

                if (iAppleList == null) iAppleList = new ArrayList();
                // Entries hold the rule id, its judgement and the values of the eight rx/ry
                // columns, in that order.
                iAppleList.add(new Object[] {new Long(iAppleID), 
                                             iMultipleJudgement,
                                             new Long(iQuery.getLong(4)),
                                             new Long(iQuery.getLong(5)),
                                             new Long(iQuery.getLong(6)),
                                             new Long(iQuery.getLong(7)),
                                             new Long(iQuery.getLong(8)),
                                             new Long(iQuery.getLong(9)),
                                             new Long(iQuery.getLong(10)),
                                             new Long(iQuery.getLong(11))
                                             });
                
                // The query has no ORDER BY, so with iFirstOnly the row used is whichever the
                // database returns first.
                if (iFirstOnly) break;
                //reset for next
                iMultipleJudgement = defaultJudgement(iAppleType);
            }
    
        } finally {
            if (iQuery != null) iQuery.close();
            if (iStatement != null) iStatement.close();
        }
        // When no row matched, iMultipleJudgement is still the untouched default, so a positive
        // default is reported as one entry with a null id and no rx/ry values. Callers passing
        // iFirstOnly false get null instead.
        if (iFirstOnly && iAppleList == null && iMultipleJudgement.isPositive()) {
            iAppleList = new ArrayList();
            iAppleList.add(new Object[] {null, iMultipleJudgement});
        }
        
        return iAppleList;
    }  
    
    private CMJudgement defaultJudgement(String iAppleType) {
        // Types H2, XE, HN, C3, C6 and H3 fail when no rule row matches, and every other type
        // passes.
        boolean iDefault = true;
        if (iAppleType.equals("H2")) iDefault = false;
        if (iAppleType.equals("XE")) iDefault = false;
        if (iAppleType.equals("HN")) iDefault = false;
        if (iAppleType.equals("C3")) iDefault = false;
        if (iAppleType.equals("C6")) iDefault = false;
        if (iAppleType.equals("H3")) iDefault = false;
        
        return new CMJudgement(iDefault);
    }
    
    private CMJudgement evaluate(String iSecondaryClause) 
        throws RapException, SQLException {
        
        /***** 
         *  Expected input form of iSecondaryClause, 
         *  -- parenthesis and '&|!' are significant for boolean ops
         *  -- integer is the id of another rule, replaced by that rule's outcome
         *
         */
        String iClause = "";
        String iToken;
        RapString iTokenList = new RapString(iSecondaryClause);

        // Builds a new expression string: operator and parenthesis tokens are copied as they are,
        // and every other token is parsed as a rule id and replaced by RapBoolean.charBoolean of
        // that rule's outcome. Example: "(12 & !15)" becomes "(", rule 12's character, "&", "!",
        // rule 15's character, ")" with the spaces dropped. A token that is not a number makes
        // parseLong throw.
        while (iTokenList.length() > 0) {

            iToken = RapTokenizer.nextToken(iTokenList, "() |&!");
            // A run of spaces comes back as its own token
            if (iToken.trim().equals("")) continue;
            

            if (iToken.equals("(") || iToken.equals(")") || iToken.equals("&") || iToken.equals("|") || iToken.equals("!")) {
                iClause += iToken;
            } else {
                iClause += RapBoolean.charBoolean(secondaryRule(Long.parseLong(iToken)));
            }
        }
            
        //evaluate iClause as boolean expression
        boolean iEvalResult = false;
        // A RapException from evaluation goes to rap().handleException and, if that returns,
        // leaves the result false.
        try {
            iEvalResult = RapBoolean.evaluate(iClause);
        } catch (RapException e) {
            rap().handleException(e);
        }
            
        CMJudgement iResult = new CMJudgement(iEvalResult);
        // Only a false outcome adds a message, and it quotes the raw clause, not the substituted
        // one.
        if (!iEvalResult) iResult.addMessage("Interdependent rule applies: " + iSecondaryClause);
        return iResult;
    }   
    
    private boolean secondaryRule(long iAppleID) 
        throws RapException, SQLException {

        // With this judge as parent, primary() is false in the child, so its readRules sees only
        // rows with PRIMARY = 0. The child is armed here because each public check needs its own
        // arming.
        CMApplicabilityJudge iSubJudge = new CMApplicabilityJudge(rap(), this);
        iSubJudge.setApplicabilityDirectives(iInstallPathDir, iConfigurationDir, iSerialEffectivityDir);
        
        //lookup the apple_type from iAppleID
        String iAppleType = rap().query("select APPLETYPE from PLUSACMAPPLE where PLUSACMAPPLEID = " + iAppleID);
        // A rule id with no row counts as satisfied.
        if (iAppleType == null) return true;

        CMJudgement iResult = null;
                
        // Each branch replays the whole public check for the rule's family on the child, using the
        // context this judge recorded, not just the named rule. The rule counts as satisfied when
        // any id that family needs is 0 or the serial is null. Part and event replays recurse, so
        // their position (and part) rules run too.
        if (iAppleType.equals("X1") || iAppleType.equals("XF") || iAppleType.equals("XE")) {

            if (iRXPathID == 0L || iRXConfigID == 0L || iRXCatID == 0L || iRXSerial == null || iRYBuildID == 0L) return true;
            iResult = iSubJudge.checkPosition(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID);
            
        } else if (iAppleType.equals("X4") || iAppleType.equals("X5")) {
            
            if (iRXPathID == 0L || iRXConfigID == 0L || iRYBuildID == 0L || iRYLabelID == 0L) return true;
            iResult = iSubJudge.checkLabel(iRevision, iRXPathID, iRXConfigID, iRYBuildID, iRYLabelID);
            
        } else if (iAppleType.equals("H1") || iAppleType.equals("H2") || iAppleType.equals("H3") || iAppleType.equals("HO") || iAppleType.equals("HN")) {
            
            if (iRXPathID == 0L || iRXConfigID == 0L || iRXCatID == 0L || iRXSerial == null || iRYBuildID == 0L || m_RYCatID == 0L) return true;
            iResult = iSubJudge.checkPart(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID, m_RYCatID, true);
            
        } else if (iAppleType.equals("C1") || iAppleType.equals("C2") || iAppleType.equals("C3")) {
        
            if (iRXPathID == 0L || iRXConfigID == 0L || iRXCatID == 0L || iRXSerial == null || iRYBuildID == 0L || m_RYCatID == 0L || m_RYEventID == 0L) return true;
            iResult = iSubJudge.checkEvent(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID, m_RYCatID, m_RYEventID, true);
            
        } else if (iAppleType.equals("C4") || iAppleType.equals("C5") || iAppleType.equals("C6")) {
            
            if (iRXPathID == 0L || iRXConfigID == 0L || iRXCatID == 0L || iRXSerial == null || iRYBuildID == 0L || iRYMeterID == 0L || iRYFormulaID == 0L) return true;
            iResult = iSubJudge.checkFormula(iRevision, iRXPathID, iRXConfigID, iRXCatID, iRXSerial, iRYBuildID, iRYMeterID, iRYFormulaID);
        }

        return iResult.isPositive();
    }   
    
    
    
    
    /******************************************************************************
     * Helper methods
     * 
     ******************************************************************************/
    private static CMJudgement result(int iCode) {
        // Builds a failing judgement carrying the text for iCode; for example -4 looks up key
        // bdiJudge-4 in the plusabdi group.
        CMJudgement iResult = new CMJudgement(false);
        iResult.addMessage(message(iCode));
        return iResult;
    }
    
    private static CMJudgement result(String iCode) {
        CMJudgement iResult = new CMJudgement(false);
        iResult.addMessage(iCode);
        return iResult;
    }
    
    public static String message(int iCode) {
        return getTranslatedMessage(iCode);
    }

	private static String getTranslatedMessage(int iCode) {		
		String iMessage = null;
		// The key is "bdiJudge" followed by the signed code, looked up in the server's base
		// language. On RemoteException or MXException the stack trace is printed and null is
		// returned, so the judgement then carries a null message.
		MXApplicationException iApplicationException = new MXApplicationException("plusabdi", "bdiJudge" + iCode);
		try {
			iMessage = MXServer.getMXServer().getMessage(iApplicationException, MXServer.getMXServer().getBaseLang());
		} catch (RemoteException re) {
			re.printStackTrace();
		} catch (MXException e) {
			e.printStackTrace();
		}
		return iMessage;
	}
    
}
