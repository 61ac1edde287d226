/*
 * Splits an LCN into steps whose widths are the digits of a structure string, and rebuilds LCN
 * prefixes from those steps. The width is 4 for a digit 0, for any position past the structure's
 * end, and for every step after the first one-character step of a null structure.
 */
package psdi.plusa.orapiranha;

import java.util.ArrayList;

public class CMLCNControl {
    private String iStructure;
    private ArrayList iSteps;

    public CMLCNControl(String structure, String lcn) {
	iStructure = structure;
	parse(lcn);
    }
    
    /**
     * Example: structure "13" and LCN "A001" give the steps "A" and "001"; a last chunk shorter
     * than its width is padded by Rap.lPad with '0'.
     */
    private void parse(String lcn) {
	iSteps = new ArrayList();
	if (lcn == null) {
	    return;
	}
	int stepIndex = 0, iChar = 0, retrieve;
	while (true) {
	    retrieve = chars(stepIndex++);
	    String step = charsAt(lcn, iChar, retrieve);
	    if (step == null) {
		break;
	    }
	    iSteps.add(step);
	    iChar += retrieve;
	}
    }
    
    private int chars(int step) {
	if (iStructure == null && step == 0) {
	    return 1;
	}
	if (iStructure != null && step <= iStructure.length() - 1) {
	    int chars = Integer.parseInt(String.valueOf(iStructure.charAt(step)));
	    if (chars == 0) {
		return 4;
	    }
	    return chars;
	}
	return 4;
    }

    private String charsAt(String s, int at, int count) {
	int len = s.length();
	if (at >= len) {
	    return null;
	}
	if (at + count > len) {
	    return Rap.lPad(s.substring(at, len), '0', count);
	}
	return s.substring(at, at + count);
    }
    
    public int steps() {
	return iSteps.size();
    }
    
    public String LCNStep(int stepNumber) {
	if (stepNumber < 1) {
	    return null;
	}
	// Steps past the parsed ones are filled by formatStep from "0" at that step's width.
	if (stepNumber > steps()) {
	    return formatStep("0", stepNumber);
	}
	return (String) iSteps.get(stepNumber - 1);
    }

    public String LCNToStep(int stepNumber) {
	if (stepNumber < 1) {
	    return null;
	}
	String lcn = "";
	for (int i=0 ; i<stepNumber ; i++) {
	    lcn += (LCNStep(i + 1));
	}
	return lcn;
    }
    
    public String formatStep(String withSerial, int step) {
	int chars = chars(step - 1);
	int len = withSerial.length();
	if (len == chars) {
	    return withSerial;
	}
	// Longer values keep their rightmost characters: "12345" at width 3 becomes "345".
	if (len > chars) {
	    return withSerial.substring(len - chars, len);
	}
	return Rap.lPad(withSerial, '0', chars);
    }

}
