package psdi.plusa.util;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMSRExp {
	
	private String m_sExp;
	private MXException m_sError;
	private String[][] m_SR;
	
	public void setExp(String sExp) {
		m_sExp = sExp;
		try {
			m_SR = parse();
			m_sError = null;
		} catch (MXException pEx) {
			m_sError = pEx;
		}
	}
	
	public boolean isValid() {
		if (m_sExp == null) return false;
		return (m_sError == null);
	}
	
	public String getErrorMessage() {
		return m_sError.toString();
	}
	
	public MXException getException() {
		return m_sError;
	}
	
	public String getFormattedExp() {
		String sFormatted = new String("");
		for (int i=0 ; i<m_SR.length ; i++) {
			if (m_SR[i] != null) {
				if (sFormatted.equals("")==false) sFormatted += ",";
				String sRangeLo = m_SR[i][0];
				String sRangeHi = m_SR[i][1];
				if ((m_SR[i][1] != null) && (!m_SR[i][1].equals(""))) {
					sFormatted += sRangeLo + ".." + sRangeHi;
				} else 	{
					if (sRangeLo != null) sFormatted += sRangeLo;
				}
			}
		}
		// In case there was a singleton at the end of the list we were trying to append, leaving a comma at the end, remove it.
		if (sFormatted.endsWith(",")) sFormatted = sFormatted.substring(0,sFormatted.length()-1);
		return sFormatted;
	}
	
	public boolean inRange(String sRecord) {
		for (int i=0 ; i<m_SR.length ; i++) {
			// Entries removed as duplicates during parsing are null
			if (m_SR[i] == null) continue;
			String sRangeLo = m_SR[i][0];
			if (m_SR[i][1] == null) {
				if (PlusACMSerial.EQ(sRangeLo, sRecord)) return true;  
			} else {
				if (PlusACMSerial.InRange(sRangeLo, m_SR[i][1], sRecord)) return true;
			}
		}
		return false;
	}

	private String[][] parse() throws MXException {
		// Before parsing, we want to be sure we remove any anomalies.
		while (m_sExp.indexOf(",,") != -1) {
			m_sExp = m_sExp.replaceFirst(",,", ",");
		}
		
		String[] sSections = m_sExp.split(",");
		String[][] sRange = new String[sSections.length][];
		for (int i=0 ; i<sSections.length ; i++) {
			while (sSections[i].indexOf("...") != -1) {
				sSections[i] = sSections[i].replaceFirst("\\.\\.\\.", "..");
			}
			String[] sRangeColon = sSections[i].split("\\.\\.");
			if (sRangeColon.length == 0) throw new MXApplicationException("plusaca", "invalidSRExpression");
			for (int j=0 ; j<sRangeColon.length ; j++) {
				if (sRangeColon[j].trim().indexOf(" ") > -1) throw new MXApplicationException("plusaca", "invalidSRExpression");
			}
			sRange[i] = new String[2];
			if (sRangeColon.length > 0) sRange[i][0] = sRangeColon[0].trim(); 
			if (sRangeColon.length > 1 && !PlusACMSerial.EQ(sRangeColon[0].trim(),sRangeColon[1].trim())) {
				if (PlusACMSerial.LT(sRangeColon[0].trim(),sRangeColon[1].trim())) {
					sRange[i][1] = sRangeColon[1].trim();
				} else {
					sRange[i][0] = sRangeColon[1].trim();
					sRange[i][1] = sRangeColon[0].trim(); 
				}				
			}
			// The following code segment looks for duplicates
			if (sRangeColon.length > 0) {
				if (sRange[i][1] == null) {
					// If there's no high value, everything is relatively simple
					String sRecord = sRange[i][0];
					for (int j=0 ; j<i; j++) {
						// If no value set to examine, skip to next
						if (sRange[j] == null) continue;
						// If this singleton has already been defined, blow it away
						if (sRange[j][0].equalsIgnoreCase(sRecord)) {
							sRange[i] = null;
							break;
						}
						// If this singleton exists inside a previously entered range, blow it away
						if (sRange[j][1] != null) {
							if (sRange[j][1].equalsIgnoreCase(sRecord)) {
								sRange[i] = null;
								break;
							} else {
								if (PlusACMSerial.GT(sRecord, sRange[j][0]) && PlusACMSerial.LT(sRecord, sRange[j][1])) {
									sRange[i] = null;
									break;
								}
							}
						}
						
					}
				} else {
					// Since there is a high value, we'll have to deal with lots of possibilities
					String sRangeLo = sRange[i][0];
					String sRangeHi = sRange[i][1];
					for (int j=0 ; j<i; j++) {
						// If no value set to examine, skip to next
						if (sRange[j] == null) continue;						
						// If this new range engulfs a single value in a previous singleton, blow it away.
						if (sRange[j][1] == null) {
							String sRecord = sRange[j][0];
							if (sRecord.equalsIgnoreCase(sRangeLo) || sRecord.equalsIgnoreCase(sRangeHi) ||
								(PlusACMSerial.GT(sRecord, sRangeLo) && PlusACMSerial.LT(sRecord, sRangeHi))) {
								sRange[j] = null;
							}							
						} else {
							// Here is where we have to deal with a combination scenarios
							String sRangeLo2 = sRange[j][0];
							String sRangeHi2 = sRange[j][1];
							// If the previous range starts at or below the lower bound of the new range
							if (PlusACMSerial.LTE(sRangeLo2, sRangeLo)) {
								// and also ends at or above its upper bound
								if (PlusACMSerial.GTE(sRangeHi2, sRangeHi)) {
									// the new range fits inside an old; blow it away, we have nothing to register
									sRange[i] = null;
									break;
								} else if (PlusACMSerial.GTE(sRangeHi2, sRangeLo)) {
									// the ranges overlap, so extend the new range downwards
									// and blow the previous range away.
									sRange[i][0] = sRangeLo2;
									sRange[j] = null;
								}
							} else if (PlusACMSerial.LTE(sRangeHi2, sRangeHi)) {
								// the previous range lies within the confines of this entered range, so we blow it away.
								sRange[j] = null;
							} else if ( PlusACMSerial.LTE(sRangeLo2, sRangeHi) ) {
								// the previous range overlaps the top of this range,
								// so we must move forward the upper value of the range.
								sRange[i][1] = sRangeHi2;
								// and of course, we blow away the previous range that overlaps.
								sRange[j] = null;
							}
						}
					}	
				}
			}
		}
		return sRange;
	}
	
}
