/*
 * Parses a comma-separated list of serial values and "a..b" ranges, and tests whether a serial
 * falls within any of them using CMSerial comparisons.
 */
package psdi.plusa.orapiranha;

public class CMSRExp {
    private String iExp;
    private String[][] iSR;
    
    public CMSRExp(String expression) {
	iExp = expression;
	iSR = parse();
    }
    
    public boolean inRange(String val) {
	for (int i=0 ; i<iSR.length ; i++) {
	    String XX_CD = iSR[i][0];
	    if (iSR[i][1] == null) {
		if (CMSerial.EQ(XX_CD, val)) {
		    return true;
		}
	    } else {
		if (CMSerial.inRange(XX_CD, iSR[i][1], val)) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Range bounds are put low-first by CMSerial.LT, and equal bounds become a single value:
     * "100..50, 200" yields [50, 100] and [200].
     */
    private String[][] parse() {
	String[] commas = Rap.split(iExp, ",");
	String[][] results = new String[commas.length][];
	for (int i=0 ; i<commas.length ; i++) {
	    String[] dots = Rap.split(commas[i], "..");
	    results[i] = new String[2];
	    if (dots.length > 0) {
		results[i][0] = dots[0].trim();
	    }
	    if (dots.length > 1 && !CMSerial.EQ(dots[0].trim(), dots[1].trim())) {
		if (CMSerial.LT(dots[0].trim(), dots[1].trim())) {
		    results[i][1] = dots[1].trim();
		} else {
		    results[i][0] = dots[1].trim();
		    results[i][1] = dots[0].trim();
		}
	    }
	}
	return results;
    }
}
