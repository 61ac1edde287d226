package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Static entry points that run rule checks against a caller-supplied JDBC Connection. Every method
 * except calcLife wraps the connection in a new Rap, builds a fresh checker object (CMValidPart,
 * CMValidForInstall, CMFlag or CMApplicabilityJudge) around it, and returns that object's answer
 * unchanged. No state survives between calls, so the methods can be called in any order. Only
 * checkPosition, checkPart, checkEvent and checkFormula call
 * setApplicabilityDirectives(true,true,true) before delegating. The single-rule checks leave the
 * judge as its constructor set it. Exceptions from the checkers propagate to the caller.
 */
public class RapCall
{
	/**
	 * Forwards directly to LFCalculateLife.calcLife and inserts 0L as the fifth argument, between
	 * atDate and gemSCode. It is the only method here that builds no Rap.
	 */
	public static double calcLife(Connection db, long assetid, String lifeTypeCode,
		Date atDate, String gemSCode) throws Exception {
		return LFCalculateLife.calcLife(db, assetid, lifeTypeCode, atDate, 0L, gemSCode);
	}	
	
	/**
	 * Checks validity by position id. postOnly and atDate pass through untouched to
	 * CMValidPart.isValid.
	 */
	public static CMJudgement isValid(
		Connection db, 
		long positionId, 
		Date atDate, 
		boolean postOnly 
	)
	throws Exception
	{
		Rap rap ;
		
		rap = new Rap(db);
		return new CMValidPart(rap).isValid(positionId, atDate, postOnly) ;
	}

	/**
	 * Checks validity by part id, condition code and customer id rather than by position. The
	 * arity differs from the other overload, so the call always resolves unambiguously. Note that
	 * customerId is an int while the other ids are long.
	 */
	public static CMJudgement isValid(
		Connection db, 
		long partId, 
		long conditionCode, 
		int customerId,
		Date atDate, 
		boolean 
		postOnly 
	)
	throws Exception
	{
		Rap rap ;
		
		rap = new Rap(db);
		return new CMValidPart(rap).isValid(partId, conditionCode, 
					customerId, atDate, postOnly) ;
	}

	//----------------------------------------------------------------------
	// Check if the new spare-part might be instantiated on the specified 
	// position, by taking into account:
	// * position -> ...
	//	 * fixed interval, 
	//   * not in range, 
	//   * not in the past
	// * new-position -> ... 
	//   * part-condition not on office
	// * config-rules 
	//   * flags, 
	//   * remove compatibility 
	// * effectivity rules 
	//----------------------------------------------------------------------

	public static CMJudgement isValidForInstall(
		Connection db, 
		long positionId, 
		long potPartId, 
		Date atDate 
	)
	throws Exception
	{
		// A new Rap is created per call; the connection is not closed here and stays owned by the
		// caller.
		Rap rap ;
		
		rap = new Rap(db);
		// Arguments reach CMValidForInstall in the same order: positionId, potPartId, atDate.
		return new CMValidForInstall(rap).
				isValidForInstall(positionId, potPartId, atDate) ;
	}
	
	//----------------------------------------------------------------------
	// Get the value of a flag, for a specific part on a specific position.
	//
	// 0. Formulas: substitute parameters with their value.
	// 1. Fixed: if fixed for the position, return fixed value for the part
	// 2. Inherit: if fixed for the part, return fixed value for the part
	// 3. Default: if default for the part, return default value for the part
	// 4. Otherwise return the inherit value for the position.
	//---------------------------------------------------------------------*
	
	public static boolean getFlagValue(
		Connection db, 
		int refType, 
		long refId, 
		long partId, 
		String flagCode
	)
	throws Exception
	{
		Rap rap ;
		
		rap = new Rap(db);
		// refType is an int code and refId a long, and both are forwarded untouched. How they
		// select the reference is decided inside CMFlag.
		return new CMFlag(rap).getFlagValue(refType, refId, partId, flagCode) ;
	}

	//---------------------------------------------------------------------*
	// Check the feasibility of the candidate part of a position.
	//---------------------------------------------------------------------*
	
	public static CMJudgement checkPosition(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long potPartId,
		String potPartNumber, 
		long workTypeId 
	)
	throws Exception
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// All three directives are switched on before the check. Dropping this call would leave
		// the judge with its constructor settings.
		judge.setApplicabilityDirectives(true,true,true);
		// potPartNumber travels alongside potPartId. Both are passed as given, with no lookup or
		// consistency check in this method.
		return judge.checkPosition(reason, positionId, partId, potPartId, 
				potPartNumber, workTypeId) ;
	}

	//---------------------------------------------------------------------*
	// Check the feasibility of the candidate part of a position.
	//---------------------------------------------------------------------*
	
	public static CMJudgement checkPart(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long potPartId,
		String potPartNumber, 
		long potPartOrg, 
		long workTypeId, 
		boolean checkAttrs 
	)
	throws Exception
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
	    // Same directive setup as checkPosition. checkPart additionally forwards potPartOrg and
	    // the checkAttrs flag.
	    judge.setApplicabilityDirectives(true,true,true);
		return judge.checkPart(reason, positionId, partId, potPartId, 
				potPartNumber, potPartOrg, workTypeId, checkAttrs) ;
	}

	//---------------------------------------------------------------------*
	// Check the feasibility of the candidate part of a position.
	//---------------------------------------------------------------------*
	
	public static CMJudgement checkEvent(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long potPartId,
		String potPartNumber,
		long potPartOrg, 
		long workTypeId, 
		long locationId,
		boolean checkAttrs 
	)
	throws Exception
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
	    // Uses the same directive setup. locationId goes between workTypeId and checkAttrs in the
	    // delegated call.
	    judge.setApplicabilityDirectives(true,true,true);
		return judge.checkEvent(reason, positionId, partId, potPartId, 
					potPartNumber, potPartOrg, workTypeId, locationId, 
					checkAttrs) ;
	}

	/**
	 * Mirrors checkEvent without the checkAttrs flag, also with all three directives enabled.
	 */
	public static CMJudgement checkFormula(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long potPartId, 
		String potPartNumber,
		long potPartOrg, 
		long workTypeId, 
		long locationId)
	throws Exception
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
	    judge.setApplicabilityDirectives(true,true,true);
	    // The argument order matches checkEvent up to locationId. All the ids are long, so a
	    // swapped pair would still compile.
	    return judge.checkFormula(reason, positionId, partId, potPartId,
				potPartNumber, potPartOrg, workTypeId, locationId) ;
	}
	
	//----------------------------------------------------------------------*
	// Check Fixed Position applicability.
	// RAP.PURPOSE has_fx_XN_r(?,?) = true.
	// SC has_fixed_r(?,?).
	//----------------------------------------------------------------------*
	
	public static boolean checkX1(
		Connection db, 
		int reason, 
		long positionId, 
		long partId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		// The single-rule checks from here on skip setApplicabilityDirectives and declare only
		// RapException and SQLException rather than Exception.
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		return judge.checkX1(reason, positionId, partId) ;
	}

	//----------------------------------------------------------------------*
	// Check Fixed Part applicability.
	// RAP.PURPOSE has_fx_FN_r(?,?) = true.
	// SC has_fixed_r(?,?).
	//----------------------------------------------------------------------*
	
	public static boolean checkXF(
		Connection db, 
		int reason,
		long positionId, 
		long partId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// Same shape as checkX1, with the result taken from judge.checkXF.
		return judge.checkXF(reason, positionId, partId) ;
	}

	//----------------------------------------------------------------------*
	// Check Part applicability, when the part is specified
	// RAP.PURPOSE has_fx_FE_r(?,?) = true.
	//----------------------------------------------------------------------*
	
	public static boolean checkXE(
		Connection db, 
		int reason, 
		long positionId, 
		long eventId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// The third id here is an event id, not a part id. It is passed to judge.checkXE in that
		// position.
		return judge.checkXE(reason, positionId, eventId) ;
	}

	//----------------------------------------------------------------------*
	// Check Part applicability, when the part is specified
	// RAP.PURPOSE has_fx_FE_r(?,?) = true.
	//----------------------------------------------------------------------*
	
	public static boolean checkX4(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long potPartId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// potPartId is added after partId. These are four values of which three are long ids, so
		// keep the order exactly as written.
		return judge.checkX4(reason, positionId, partId, potPartId) ;
	}

	//----------------------------------------------------------------------*
	// Check WorkType applicability, when the part is specified.
	// RAP.PURPOSE has_fx_FOT_r(?) = true;
	//----------------------------------------------------------------------*
	
	public static boolean checkX5(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long workTypeId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// workTypeId takes the place that potPartId has in checkX4.
		return judge.checkX5(reason, positionId, partId, workTypeId) ;
	}

	//---------------------------------------------------------------------*
	// Check Order applicability.
	// RAP.PURPOSE has_H1_r(?,?) = true
	//---------------------------------------------------------------------*
	
	public static boolean checkH1(
		Connection db, 
		int reason, 
		long positionId, 
		long eventId, 
		long partId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// The order is positionId, eventId, partId, with eventId before partId, unlike checkX1.
		return judge.checkH1(reason, positionId, eventId, partId) ;
	}

	//----------------------------------------------------------------------*
	// Check Order applicability.
	// RAP.PURPOSE has_H2_r(?,?) = true.
	//----------------------------------------------------------------------*
	
	public static boolean checkH2(
		Connection db, 
		int reason, 
		long positionId, 
		long eventId, 
		long partId, 
		long onOrderId 

	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// onOrderId is appended after the arguments of checkH1.
		return judge.checkH2(reason, positionId, eventId, partId, onOrderId) ;
	}

	//----------------------------------------------------------------------*
	// Check Order applicability.
	// RAP.PURPOSE has_H3_r(?,?) = true.
	// SC has_hierachicO_r(?,?) && has_hierarchicP_r(?,?).
	//----------------------------------------------------------------------*
	
	public static boolean checkH3(
		Connection db, 
		int reason, 
		long positionId, 
		long eventId, 
		long partId, 
		long onOrderId, 
		long onPartId 

	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// Adds onPartId after onOrderId. This makes six long ids in a row after reason, so keep
		// the order exactly as written.
		return judge.checkH3(reason, positionId, eventId, partId, onOrderId, 
				onPartId) ;
	}

	//----------------------------------------------------------------------*
	// Check Order applicability.
	// RAP.PURPOSE has_HO_r(?,?) = true.
	// SC has_hierarchicO_r(?,?), not and-ed with any other condition.
	//----------------------------------------------------------------------*
	
	public static boolean checkHO(
		Connection db, 
		int reason, 
		long positionId, 
		long eventId, 
		long onOrderId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// Takes no part id. onOrderId follows eventId directly.
		return judge.checkHO(reason, positionId, eventId, onOrderId) ;
	}

	//----------------------------------------------------------------------*
	// Check Order applicability.
	// RAP.PURPOSE has_HN_r(?,?) = true.
	// SC NOT has_hierachicO_r(?,?), not and-ed with any other condition.
	//----------------------------------------------------------------------*
	
	public static boolean checkHN(
		Connection db, 
		int reason, 
		long positionId, 
		long eventId, 
		long partId)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// Uses the same argument set as checkH1, with the result from judge.checkHN.
		return judge.checkHN(reason, positionId, eventId, partId) ;
	}

	//----------------------------------------------------------------------*
	// RAP.PURPOSE has_C1_r(?,?) = true.
	// SC has_hierarchicC_r(?,?) && has_hierarchicP_r(?,?).
	//----------------------------------------------------------------------*
	
	public static boolean checkC1(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long checkPartId,
		long potPartId )
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// checkC1 through checkC6 share one signature (reason, positionId, partId, checkPartId,
		// potPartId) and differ only in which judge method they call.
		return judge.checkC1(reason, positionId, partId, checkPartId, potPartId) ;
	}

	//----------------------------------------------------------------------*
	// RAP.PURPOSE has_C2_r(?,?) = true.
	//----------------------------------------------------------------------*
	
	public static boolean checkC2(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long checkPartId,
		long potPartId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		return judge.checkC2(reason, positionId, partId, checkPartId, potPartId) ;
	}

	//----------------------------------------------------------------------*
	// RAP.PURPOSE has_C3_r(?,?) = true.
	// SC has_hierarchicC_r(?,?) && has_compatiblePP_r(?,?).
	//----------------------------------------------------------------------*
	
	public static boolean checkC3(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long checkPartId,
		long potPartId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		return judge.checkC3(reason, positionId, partId, checkPartId, potPartId) ;
	}

	//----------------------------------------------------------------------*
	// RAP.PURPOSE has_C4_r(?,?) = true.
	//----------------------------------------------------------------------*
	
	public static boolean checkC4(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long checkPartId,
		long potPartId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		return judge.checkC4(reason, positionId, partId, checkPartId, potPartId) ;
	}

	public static boolean checkC5(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long checkPartId,
		long potPartId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// Same shape as checkC1 through checkC4, with the result from judge.checkC5.
		return judge.checkC5(reason, positionId, partId, checkPartId, potPartId) ;
	}

	public static boolean checkC6(
		Connection db, 
		int reason, 
		long positionId, 
		long partId, 
		long checkPartId,
		long potPartId 
	)
	throws RapException, SQLException
	{
		Rap rap ;
		CMApplicabilityJudge judge ;
		
		rap = new Rap(db);
		judge = new CMApplicabilityJudge(rap) ;
		// Same shape again, with the result from judge.checkC6.
		return judge.checkC6(reason, positionId, partId, checkPartId, potPartId) ;
	}
}
