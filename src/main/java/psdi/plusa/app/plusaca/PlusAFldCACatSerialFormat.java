/*
 * Rejects a serial format that ends with a dot, contains two dots in a row, or uses any character
 * outside a fixed set of letter, digit and symbol placeholders; an empty value passes.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * 시리얼 포맷의 값을 검증한다.
 */
public class PlusAFldCACatSerialFormat extends MboValueAdapter
{
	public PlusAFldCACatSerialFormat(MboValue mbv)
	{
		super(mbv);
	}
	
	/**
	 * 시리얼 포맷의 값을 검증한다.
	 */
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		MboValue mv = getMboValue();
		if (mv.isNull()) {
			return;
		}
		
		String serialFormat = mv.getString();
		// The dot checks run before the character scan, so 'A9.' reports the trailing-dot error
		// even though '.' is an allowed character.
		if (serialFormat.endsWith(".")) {
			throw new MXApplicationException("plusaca", "invalidSerialFormatDot");
		}
		if (serialFormat.indexOf("..") != -1) {
			throw new MXApplicationException("plusaca", "invalidSerialFormatDots");
		}
		// Only 'A', 'a', '9' and these symbols are allowed. For example, 'AA-99' passes, while
		// 'AB' fails on 'B', and that first bad character is passed to the message.
		String validCharacters = "Aa9~`!@#$%^&*()-_=+{}[]|\\:;.<>?/'";
		char[] serialFormatCharArray = serialFormat.toCharArray();
		for (int i = 0; i < serialFormatCharArray.length; i++) {
			if (validCharacters.indexOf(serialFormatCharArray[i]) == -1) {
				throw new MXApplicationException("plusaca", "invalidSerialFormat",
						new Object[] {new Character(serialFormatCharArray[i])});
			}
		}
	}
	
}
