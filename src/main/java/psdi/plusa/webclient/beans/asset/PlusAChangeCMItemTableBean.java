/*
 * On initialization, every asset-catalog row in the set is updated from its CM item; addfirstrow
 * inserts a new row and scrolls the table back to its first page.
 */
package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusa.app.plusasa.PlusASAAssetCatRemote;
import psdi.plusa.app.plusasa.PlusASAAssetCatSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusAChangeCMItemTableBean extends DataBean {

	@Override
	protected void initialize() throws MXException, RemoteException
	{
		super.initialize();
		
		PlusASAAssetCatSetRemote msr = (PlusASAAssetCatSetRemote) getMboSet();
		
		MboRemote mbo = null;
		
		// Walks the set with moveFirst and moveNext until null, so an empty set does nothing.
		for( mbo = msr.moveFirst(); mbo!=null; mbo=msr.moveNext() )
		{
			((PlusASAAssetCatRemote) mbo).updateFromCMItem();
		}
	}

	public int addfirstrow() throws MXException {

		try {
			// Adding is refused with table_cannotadd when there is no set or mbosetfromzombie is
			// set.
			if (getMboSet() == null || (mbosetfromzombie)) 
			{
				throw new MXApplicationException("jspmessages",
						"table_cannotadd");
			}
			validateRow();
			insert();
			// Scrolling back until startrow is below 1 makes the new row visible on the first
			// page.
			while (startrow >= 1) {
				scrollprev();
			}

			// The new row is removed if the user cancels.
			setRemoveOnCancel(currentRow);
			setNewRowUnedited(true);
			tableStateFlags.setFlag(64L, true);
		} catch (RemoteException e) {
		
			handleRemoteException(e);
		}
		
		
		setDefaultFieldFocus();
		return 1;
	}

	private void setDefaultFieldFocus() {
	}
}
