/*
 * Checks, for one CM item and a top-level asset, that the assets installed at certain build
 * positions have the expected category and serial number. check gathers positive rules per build
 * and category, plus their serial-range rules, from CMApplicabilityJudge. It finds each build's
 * installed asset by walking PARENTASSETID links down the build's LCN, then ANDs the per-build
 * verdicts into one CMJudgement with localized failure messages.
 */
package psdi.plusa.orapiranha;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class CMDependentPart extends RapLogic {

    public CMDependentPart(Rap rap) {
        super(rap);
    }
    
    /**
     * The result is positive when every build that has a positive rule and an installed asset
     * passes: that asset's category must equal a rule category whose range rules accept its
     * serial. Builds with no installed asset are skipped, so with no rules at all the result stays
     * positive.
     */
    public CMJudgement check(int revision, long executionDate, long CMItemID, 
			     long assetID, Date ontime) throws RapException, SQLException {
	CMApplicabilityJudge cmAJ = new CMApplicabilityJudge(rap());
	//buildID -> catID -> range rule ID -> expected applicability
	HashMap opportunities = new HashMap();
	ArrayList rules = cmAJ.readRules("H2", revision, true, 0, 0, 0, 
					 executionDate, CMItemID, 
					 0, 0, 0, false);
	if (rules != null) {
	    Iterator rulesIter = rules.iterator();
	    while (rulesIter.hasNext()) {
		// Rule rows are Object arrays: index 1 holds the CMJudgement, index 2 the build ID and
		// index 3 the category ID; only positive rules count.
		Object[] aRule = (Object[]) rulesIter.next();
		CMJudgement tested = (CMJudgement) aRule[1];
		if (!tested.isPositive()) {
		    continue;
		}
		Long buildID = (Long) aRule[2];
		Long catID = (Long) aRule[3];
		// A build and category pair seen twice reuses its maps, and the range rules read again
		// overwrite entries that have the same rule ID.
		if (!opportunities.containsKey(buildID)) {
		    opportunities.put(buildID, new HashMap());
		}
		HashMap buildsHash = (HashMap) opportunities.get(buildID);
		if (!buildsHash.containsKey(catID)) {
		    buildsHash.put(catID, new HashMap());
		}
		//rule ID -> expected applicability
		HashMap catsHash = (HashMap) buildsHash.get(catID);
		ArrayList rangeRules = cmAJ.readRules("H3", 
						      revision, true, 
						      buildID, catID, 0, 
						      executionDate, 
						      CMItemID, 0, 
						      0, 0, false);
		if (rangeRules != null) {
		    Iterator rangeRulesIter = rangeRules.iterator();
		    while (rangeRulesIter.hasNext()) {
			Object[] aRangeRule = 
			    (Object[]) rangeRulesIter.next();
			CMJudgement shouldBeApp = 
			    (CMJudgement) aRangeRule[1];
			// Index 4 is the range rule ID, later looked up as PLUSACACATSRID; the Boolean says
			// whether a serial inside that range passes.
			catsHash.put(aRangeRule[4], 
				     new Boolean(shouldBeApp.isPositive()));
		    }
		}
	    }
	}

	//for each applicable build
	CMJudgement judgement = new CMJudgement();
	Iterator opportunitiesIter = opportunities.entrySet().iterator();
	while (opportunitiesIter.hasNext()) {
	    Map.Entry opportunity = (Map.Entry) 
		opportunitiesIter.next();
	    //check applicable rules
	    long buildID = ((Long) opportunity.getKey()).longValue();
	    //cat ID -> (rule ID -> expected applicability)
	    HashMap cats = (HashMap) opportunity.getValue();
	    //find asset in this build position
	    Object[] assetAt = getAssetAt(buildID, assetID, 
					  ontime);
	    // With no asset at the build's position at ontime, this build neither passes nor fails.
	    if (assetAt == null) {
		continue;
	    }
	    long cat0 = ((Long) assetAt[0]).longValue();
	    String serial = (String) assetAt[1];
	    String assetNum = (String) assetAt[2];
	    String position = (String) assetAt[3];
	    // A judgement built with a message starts negative, so if no rule category equals cat0 the
	    // build fails with this generic message.
	    CMJudgement catJudgement = new CMJudgement
		(depMessage1(CMItemID, cat0, assetNum, position));
	    Iterator catsIter = cats.entrySet().iterator();
	    while (catsIter.hasNext()) {
		Map.Entry catsEntry = (Map.Entry) catsIter.next();
		long cat1 = ((Long) catsEntry.getKey()).longValue();
		HashMap ranges = (HashMap) catsEntry.getValue();
		if (cat0 != cat1) {
		    continue;
		}
		CMJudgement ruleJudgement = new CMJudgement();
		// With no range rules, the category match alone passes whatever the serial is.
		if (ranges.size() > 0) {
		    boolean foundPositiveRange = false;
		    boolean foundNegativeRange = false;
		    
		    Iterator rulesIter = ranges.entrySet().iterator();
		    
		    // Map order does not change the result: a negative range holding the serial ends the
		    // loop, while positive ranges only set a flag.
		    while (rulesIter.hasNext()) {
			Map.Entry ruleEntry = (Map.Entry) 
			    rulesIter.next();
			boolean ruleValue = 
			    ((Boolean) ruleEntry.getValue()).
			    booleanValue();
			String expression = rap().query
			    ("select SREXPRESSION from " + 
			     "PLUSACACATSR where PLUSACACATSRID = " + 
			     ruleEntry.getKey());
			CMSRExp exp = new CMSRExp(expression);
			boolean inRange = exp.inRange(serial);
			if (ruleValue) {
			    if (inRange) {
				foundPositiveRange = true;
			    }
			} else {
			    if (inRange) {
				foundNegativeRange = true;
				break;
			    }
			}
		    }
		    // Example: ranges {11: true, 12: false} with the serial only in 11 give a positive
		    // result; a serial in 12, or in neither range, gives a negative one.
		    boolean positive = (foundPositiveRange && 
					!foundNegativeRange);
		    ruleJudgement.update(positive);
		    if (!positive) {
			// The generic message is replaced by the serial-specific one, which or then carries
			// into catJudgement.
			catJudgement.clearMessages();
			ruleJudgement.addMessage
			    (depMessage2(CMItemID, cat0, 
					 serial, assetNum, position));
		    }
		}
		// A passing category clears catJudgement's messages and stops the search over the
		// remaining categories.
		catJudgement.or(ruleJudgement);
		if (catJudgement.isPositive()) {
		    break;
		}
	    }
	    judgement.and(catJudgement);
	}
	return judgement;
    }
    
    /**
     * Resolves the no-position message text in the base language, filling in item names through
     * getCMItem. It then replaces that text with the positioned variant when asset_pos is not
     * null.
     */
    private String depMessage1(long cat, long dep_cat, String depd_on,
			       String asset_pos) throws RapException {
	String msgStr = null;
        MXApplicationException mxae = new MXApplicationException
	    ("plusabdi", "bdiHasDepNoPos1", 
	     new Object[]{getCMItem(cat), 
			  depd_on, getCMItem(dep_cat)});
        try {
            msgStr = MXServer.getMXServer().getMessage
		(mxae, MXServer.getMXServer().getBaseLang());
	    if (asset_pos != null) {
		mxae = new MXApplicationException
		    ("plusabdi", "bdiHasDepPos1",
		     new Object[]{getCMItem(cat), 
				  depd_on, getCMItem(dep_cat),
				  asset_pos});
		msgStr = MXServer.getMXServer().getMessage
		    (mxae, MXServer.getMXServer().getBaseLang());
	    }
	} catch (RemoteException re) {
	    // If a lookup fails, the stack trace is printed and the text resolved so far, possibly
	    // null, still gets the fixed prefix.
	    re.printStackTrace();
	} catch (MXException mxe) {
	    mxe.printStackTrace();
	}
	return "HASDEPXDP$" + msgStr;
    }
    
    private String depMessage2(long cat, long dep_cat, 
			       String serial, String asset, 
			       String asset_pos) throws RapException {
	String msgStr = null;
        MXApplicationException mxae = new MXApplicationException
	    ("plusabdi", "bdiHasDepNoPos2", 
	     new Object[]{getCMItem(cat), 
			  asset, getCMItem(dep_cat), 
			  asset, serial});
        try {
            msgStr = MXServer.getMXServer().getMessage
		(mxae, MXServer.getMXServer().getBaseLang());
	    if (asset_pos != null) {
		mxae = new MXApplicationException
		    ("plusabdi", "bdiHasDepPos2",
		     new Object[]{getCMItem(cat), 
				  asset, getCMItem(dep_cat), 
				  asset_pos, asset, serial});
		msgStr = MXServer.getMXServer().getMessage
		    (mxae, MXServer.getMXServer().getBaseLang());
	    }
	} catch (RemoteException re) {
	    re.printStackTrace();
	} catch (MXException mxe) {
	    mxe.printStackTrace();
	}
	return "HASDEPXDP$" + msgStr;
    }

    private String getCMItem(long CMItemID) throws RapException {
	return rap().query("select ITEM from PLUSACACAT where PLUSACACATID = " + CMItemID);
    }
    
    private Object[] getAssetAt(long buildID, long setID, Date time) throws RapException, SQLException {
	String q = 
	    "select b.LCN, m.LCNSTRUCTURE " + 
	    " from PLUSACMBUILD b, PLUSACMMODEL m where b.PLUSACMBUILDID = " +
	    buildID + 
	    "   and m.PLUSACMMODELID = b.MODELID";
	
        Statement stat = rap().dbStatement();
        ResultSet rs = stat.executeQuery(q);
	if (!rs.next()) {
	    rs.close();
	    stat.close();
	    return null;
	}
	String lcn = rs.getString(1);
	String structure = rs.getString(2);
	rs.close();
	stat.close();
	CMLCNControl control = new CMLCNControl(structure, lcn);
	return getAssetAtLCN(setID, time, control, 1);
    }
    
    private Object[] getAssetAtLCN(long parentSetID, Date time,
				   CMLCNControl control, int step) throws RapException, SQLException {
	// step is incremented before use, so the first call (step 1) asks for the two-step LCN prefix.
	// With parsed steps "A" and "001", it queries LCN "A001" and, since step then equals steps(),
	// returns that asset's attributes.
	String q = "select ASSETID, POSITION from PLUSASAONOFF where " + 
	    "PARENTASSETID = " + parentSetID +
	    "   and LCN = '" + control.LCNToStep(++step) + "'" +
	    "   and ONTIME <= " + RapDate.dbToDate(rap(), time) +
	    " order by ONTIME desc";
	Statement stat = rap().dbStatement();
        ResultSet rs = stat.executeQuery(q);
	if (!rs.next()) {
	    rs.close();
	    stat.close();
	    return null;
	}
	long assetID = rs.getLong(1);
	String position = rs.getString(2);
	// The newest row at or before time decides; a zero ASSETID there means the position is empty.
	if (assetID == 0) {
	    rs.close();
	    stat.close();
	    return null;
	}
	rs.close();
	stat.close();
	if (step == control.steps()) {
	    return getAssetAttributes(assetID, position);
	}
	return getAssetAtLCN(assetID, time, control, step);
    }

    private Object[] getAssetAttributes(long assetID, String position) throws RapException, SQLException {
        Statement stat = rap().dbStatement();
        ResultSet rs = stat.executeQuery("select PLUSACATID, SERIALNUM, ASSETNUM from ASSET where ASSETID = " + 
				assetID);
	rs.next();
	Long cat = new Long(rs.getLong(1));
	String serial = rs.getString(2);
	String assetNum = rs.getString(3);
	rs.close();
	stat.close();
	return new Object[]{ cat, serial, assetNum, position };
    }

}
