/*
 * Manual check: registers the Oracle JDBC driver, opens a connection, wraps it in Rap and prints
 * which database type it reports. It then constructs RapTestData with that Rap and runs range,
 * validity, install and flag calls, printing each result. An Exception anywhere is caught in the
 * constructor and only its text is printed.
 */
package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Iterator;

import oracle.jdbc.driver.OracleDriver;

public class RapTest {

	public static void main(String[] args) {
		new RapTest();
	}

	public RapTest() {
		try {
			test();
		} catch(Exception e) {
			System.out.println(e);
		}
	}

	private void test() throws Exception {

		DriverManager.registerDriver(new OracleDriver());

		Connection dbConn = DriverManager.getConnection(
				"jdbc:oracle:thin:@localhost:1521:maximo", "maximo", "<password>");

		Rap r = new Rap(dbConn);
		if(r.isDB2()) {
			System.out.println("Connected to DB2");
		} else if(r.isOracle()) {
			System.out.println("Connected to Oracle");
		}
		
		// RapTestData is built before the checks run.
		new RapTestData(r);
		tests(r);
		
		System.out.println("--- end of RapTest ---");
	}

	  private void tests(Rap r) throws Exception {
		  CMJudgement jdg;
	    String range = "AA..ZZ, AAA..DDD";
	    String val = "CCC";
	    CMSRExp rng = new CMSRExp(range);
	    boolean contained = rng.inRange(val);
	    System.out.println("Is "+val+" in range "+range+" = "+contained);
	    // The judgement's messages, if any, are printed after its result.
	    jdg = RapCall.isValid(r.dbConn(),3000,null, true);
	    System.out.println("Asset 3000 has a valid part = "+jdg.isPositive());
	    if(jdg.numberOfMessages()>0) {
	    	for(Iterator iter =  jdg.getMessages().iterator(); iter.hasNext();) {
	    		String msg = (String)iter.next();
	    		System.out.println(" -- "+msg);
	    	}
	    }
	 
	    jdg = RapCall.isValidForInstall(r.dbConn(),3002, 3003,null);
	    System.out.println("Asset 3003 is valid for install = "+jdg.isPositive());
	    if(jdg.numberOfMessages()>0) {
	    	for(Iterator iter =  jdg.getMessages().iterator(); iter.hasNext();) {
	    		String msg = (String)iter.next();
	    		System.out.println(" -- "+msg);
	    	}
	    }
	    
	    // Prints the boolean flag returned for the given ids and the "MEL" name.
	    boolean flag = RapCall.getFlagValue(r.dbConn(),5,3000, 3000,"MEL");
	    System.out.println("MEL flag for BuildID "+3000+" = "+flag);

	    System.out.println("Tests Completed.");
	  }

}
