/*
 * Meter reading whose behaviour changes when its direct owner is a PLUSASAONOFF record. In that
 * case add copies asset keys from the owner's unmoved asset and sets delta-reading defaults. init
 * flags fields and computes plusatotal for existing rows, and save shifts the deployed meter's
 * lifetodate by the change in delta. The base delete check is skipped for these readings.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;
import java.sql.Connection;

import psdi.app.asset.MeterReading;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.plusa.orapiranha.RapCall;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAMeterReading extends MeterReading implements PlusAMeterReadingRemote {
	public PlusAMeterReading(MboSet mboSet) throws MXException, RemoteException {
		super(mboSet);
	}
	
	public void init() throws MXException {
		super.init();
		MboRemote owner = getOriginalOwner();
		Connection conn = null;
		// Existing rows under an on/off record get the metername flag set and plusatotal
		// recomputed, while new rows have the flag cleared.
		if(owner != null && owner instanceof PlusASAOnOffRemote) {
			if(!toBeAdded()) {
				this.setFieldFlag("metername", 7L, true);
				try {
					conn = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
					updateTotal();
				}
				catch(RemoteException e) {
					e.printStackTrace();
				}
				finally {
					if(conn != null) {
						try {
							getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
						}
						catch(RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}
			else {
				this.setFieldFlag("metername", 7L, false);
			}
			this.setFieldFlag("readingdate", 7L, false);
			this.setFieldFlag("delta", 7L, false);
			this.setFieldFlag("delta", 128L, true);
		}
	}
	
	/**
	 * Set after the first modify, so setCreateTran on the owning asset runs at most once per
	 * reading object.
	 */
	private boolean modified = false;
	
	public void modify() throws MXException, RemoteException {
		super.modify();
		if(!modified) {
			MboRemote owner = getOriginalOwner();
			if(owner != null) {
				if(owner.isBasedOn("PLUSASAONOFF")) {
					MboRemote asset = owner.getOwner();
					if(asset != null && asset.isBasedOn("ASSET")) {
						((PlusAAssetRemote)asset).setCreateTran();
					}
				}
			}
		}
		modified = true;
	}
	
	/**
	 * Sets plusatotal from RapCall.calcLife using assetid, metername, readingdate and siteid. The
	 * connection is freed in finally, and any failure is printed while plusatotal stays unchanged.
	 */
	public void updateTotal() throws RemoteException, MXException {
		Connection conn = null;
		try {
			conn = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
			this.setValue("plusatotal", RapCall.calcLife(
					conn,
					this.getLong("assetid"),
					this.getString("metername"),
					this.getDate("readingdate"),
					this.getString("siteid")
			), 11L);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if(conn != null) {
				getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
			}
		}
	}
	
	public void add() throws MXException, RemoteException {
		MboRemote owner = getOriginalOwner();
		if(owner != null) {
			if(owner.isBasedOn("PLUSASAONOFF")) {
				// A reading cannot be added under an on/off record that has no asset.
				if(owner.isNull("assetid")) {
					throw new MXApplicationException("plusaasset", "emptyPosition");
				}
				// Keys come from the ASSET row with the owner's assetid and moved = :no. If no
				// such row is found, the keys stay unset while the defaults below still apply.
				MboRemote assetMbo = owner.getMboSet("$PLUSAASSET", "ASSET", "assetid = :assetid and moved = :no").getMbo(0);
				if(assetMbo != null) {
					this.setValue("assetnum", assetMbo.getString("assetnum"), 11L);
					this.setValue("siteid", assetMbo.getString("siteid"), 11L);
					this.setValue("orgid", assetMbo.getString("orgid"), 11L);
					this.setValue("assetid", assetMbo.getLong("assetid"), 11L);
				}
				// The base add is not called on this path, so these values replace its defaults.
				this.setValue("readingsource", getTranslator().toExternalDefaultValue("READINGSOURCE", "ENTERED", this), 11L);
				this.setValue("readingtype", getTranslator().toExternalDefaultValue("READINGTYPE", "DELTA", this), 11L);
				this.setValue("rollover", 0, 11L);
				this.setValue("inspector", getUserInfo().getPersonId(), 11L);
				this.setValue("rolldownsource", getTranslator().toExternalDefaultValue("ROLLDOWNSOURCE", "NONE", this), 11L);
				this.setValue("enterby", getUserInfo().getPersonId(), 11L);
				this.setValue("enterdate", MXServer.getMXServer().getDate(), 11L);
				this.setValue("modified", false, 11L);
				this.setValue("didrollover", false, 11L);
				this.setValue("delta", 0, 11L);
			}
			else {
				super.add();
			}
		}
		else {
			super.add();
		}
	}
	
  public void canDelete()
      throws MXException, RemoteException
  {
    MboRemote owner = getOriginalOwner();
    if(owner != null) {
      // Readings under an on/off record bypass the base delete check; all others run it, including
      // unowned readings.
      if(!owner.isBasedOn("PLUSASAONOFF")) {
        super.canDelete();
      }
    }
    else {
      super.canDelete();
    }
  }
	
	public void save() throws MXException, RemoteException {
		super.save();
		MboRemote owner = getOriginalOwner();
		if(owner != null) {
			if(owner.isBasedOn("PLUSASAONOFF")) {
				// Swaps the initial delta for the current one in lifetodate. For example,
				// lifetodate 100 with initial delta 5 and new delta 8 gives 103. A deleted
				// existing reading only subtracts its initial delta (100 - 5 = 95), and a reading
				// that is added and then deleted changes nothing.
				MboRemote meter = getMboSet("DEPLOYEDMETER").getMbo(0);
				if(meter != null) {
					if(!toBeDeleted()) {
						meter.setValue("lifetodate", 
								meter.getDouble("lifetodate") 
								- getMboValue("delta").getInitialValue().asDouble()
								+ getDouble("delta"), 2L);
					}
					else if(!toBeAdded()) {
						meter.setValue("lifetodate", 
								meter.getDouble("lifetodate") 
								- getMboValue("delta").getInitialValue().asDouble(), 2L);
					}
				}
			}
		}
	}
	
  /**
   * Returns the direct owner without getOwner's substitution; the on/off checks in this class
   * depend on it.
   */
  public MboRemote getOriginalOwner()
  {
    return super.getOwner();
  }
  
  // When owned through an on/off record, report the asset above it as the owner
  public MboRemote getOwner() {
    MboRemote mbo = super.getOwner();
    try {
      if(mbo != null) {
        if(mbo.isBasedOn("PLUSASAONOFF")) {
          MboRemote asset = mbo.getOwner();
          if(asset != null && asset.isBasedOn("ASSET")) {
            return asset;
          }
        }
      }
    }
    catch(RemoteException e) {
      e.printStackTrace();
    }
    return mbo;
  }
}
