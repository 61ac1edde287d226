/*
 * Looks up formula text and picks the formula that applies to a job card and meter.
 * getDynamicFormulaID turns a meter name into its ID and collects candidate formula IDs from
 * PLUSACMApple. chooseApplicableFormula then tests each candidate through CMApplicabilityJudge.
 * readFormula fetches formula text by ID, and getMeterNames pulls the bracketed names out of a
 * formula.
 */
package psdi.plusa.orapiranha;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

public class CMFormula {
    public CMFormula() {}

    public static String getStaticFormula(Rap rap, String formula) throws RapException {
	return rap.query("select Formula from PLUSACMFormula where Name = '" + escape(formula) + "'");
    }

    public static long getDynamicFormulaID(Rap rap, int revision, long buildID, 
					   long catID, long parentSetID, 
					   String parentSerial, 
					   long jobCardID, String meter) throws RapException, SQLException  {
	long meterID = rap.queryLong("select MeterID from Meter where MeterName = '" + escape(meter) + "'");
	
	String sql = 
	    "select distinct RY3 " +
	    " from PLUSACMApple where AppleType in ('C4', 'C5', 'C6') " +
	    "   and Primary = 1 " +
	    "   and RY1 = " + jobCardID +
	    "   and RY2 = " + meterID;
	Statement stat = rap.dbStatement();
	Vector formulas = new Vector();
	// The nested finally blocks close the result set and the statement even if reading fails.
	try {
	    ResultSet rs = stat.executeQuery(sql);
	    try {
		while (rs.next()) {
		    formulas.addElement(new Long(rs.getLong(1)));
		}
	    } finally {
		rs.close();
	    }
	} finally {
	    stat.close();
	}
	return chooseApplicableFormula(rap, formulas, revision, buildID, catID, parentSetID, parentSerial, jobCardID, meterID);
    }

    /**
     * Returns the single formula judged applicable, or 0 when none is or when more than one is:
     * with candidates 11 and 12 both positive, the second hit returns 0 at once.
     */
    private static long chooseApplicableFormula(Rap rap, Vector formulas, int revision, long buildID, long catID, 
						long parentSetID, String parentSerial, long jobCardID, long meterID) 
	throws RapException, SQLException {
	long applicableFormulaID = 0;
	CMApplicabilityJudge cmApplicabilityJudge = new CMApplicabilityJudge(rap);
	Iterator formulasIter = formulas.iterator();
	while (formulasIter.hasNext()) {
	    long formulaID = ((Long) formulasIter.next()).longValue();
	    // The directives are reset before every check, so each candidate is judged under the same
	    // settings.
	    cmApplicabilityJudge.setApplicabilityDirectives(true, true, true);
	    CMJudgement verdict = cmApplicabilityJudge.checkFormula(revision, buildID, catID,
								    parentSetID, parentSerial, 
								    jobCardID, meterID, formulaID);
	    if (verdict.isPositive()) {
		if (applicableFormulaID != 0) {
		    return 0;
		}
		applicableFormulaID = formulaID;
	    }
	}
	return applicableFormulaID;
    }

 
    public static String readFormula(Rap rap, long dynamicFormula) 
	throws RapException, SQLException {
	return rap.query("select Formula from PLUSACMFormula " + 
			 "where PLUSACMFormulaID = " + dynamicFormula);
    }

    /**
     * Collects each bracketed part in order, brackets included: "[A]+[B]" gives "[A]" and "[B]".
     * The array is sized by Rap.count of "[", so when an opening bracket has no closing one the
     * loop stops early and unfilled entries stay null.
     */
    public static String[] getMeterNames(Rap rap, String formula) throws RapException, SQLException {
	String[] res = new String[Rap.count(formula, "[")];
	int next = 0, found = 0, iOB = 0, iCB = 0;

	while (true) {
	    iOB = formula.indexOf("[", next);
	    if (iOB == -1) {
		break;
	    }
	    iCB = formula.indexOf("]", next + 1);
	    if (iCB == -1) {
		break;
	    }
	    next = iCB + 1;
	    
	    res[found++] = formula.substring(iOB, iCB + 1);
	}
	return res;
    }

    //doubles single quotes for use inside an SQL string literal
    private static String escape(String value) {
	if (value == null) {
	    return null;
	}
	return value.replace("'", "''");
    }

}
