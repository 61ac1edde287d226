/*
 * Stores and reads a boolean flag in the PLUSACMFLAG set, where a row is found by its foreign
 * entity, foreign key and flag type. GetFlag reports false when there is no key or no matching
 * row. SetFlag updates the first matching row, or adds one with the three key fields, and then
 * saves it. Each call opens its own set and closes it in a finally block, so calls share no state.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusACMBooleanFlag
{
	/**
	 * Test the status of a boolean flag
	 */
	public static boolean GetFlag
		(UserInfo ui,
		 String sForeignEntity,
		 String sForeignKey,
		 String sFlagType) throws RemoteException, MXException
	{
		// A null key skips the query, so an unkeyed owner always reads as false.
		if (sForeignKey == null)
			return false;

        MboSetRemote sFlag = MXServer.getMXServer().getMboSet("PLUSACMFLAG", ui);
        try
        {
        SqlFormat sf = new SqlFormat("foreignentity = :1 and foreignkey = :2 and flagtype = :3");
        sf.setObject(1, "PLUSACMFLAG", "foreignentity", sForeignEntity);
        sf.setObject(2, "PLUSACMFLAG", "foreignkey", sForeignKey);
        sf.setObject(3, "PLUSACMFLAG", "flagtype", sFlagType);

        sFlag.setWhere(sf.format());
        // The reset makes the set run the new where clause before the first row is read.
        sFlag.reset();

        // Only the first matching row is used; any duplicate rows for the same key are ignored.
        MboRemote mFlag = sFlag.getMbo(0);
        return (mFlag != null) && mFlag.getBoolean("flag");
        }
        finally
        {
            // Closing here releases the set even when the query or the read throws.
            sFlag.close();
        }
	}

	/**
	 * Set the status of a boolean flag
	 */
	public static void SetFlag
		(UserInfo ui,
		 String sForeignEntity,
		 String sForeignKey,
		 String sFlagType,
		 boolean bFlag) throws RemoteException, MXException
	{
		// Mirrors GetFlag: with a null key nothing is written and no set is opened.
		if (sForeignKey == null)
			return;

        MboSetRemote sFlag = MXServer.getMXServer().getMboSet("PLUSACMFLAG", ui);
        try
        {
        SqlFormat sf = new SqlFormat("foreignentity = :1 and foreignkey = :2 and flagtype = :3");
        sf.setObject(1, "PLUSACMFLAG", "foreignentity", sForeignEntity);
        sf.setObject(2, "PLUSACMFLAG", "foreignkey", sForeignKey);
        sf.setObject(3, "PLUSACMFLAG", "flagtype", sFlagType);

        sFlag.setWhere(sf.format());
        sFlag.reset();

        MboRemote mFlag = sFlag.getMbo(0);
		// When no row exists yet, the key fields are filled in so that a later GetFlag finds this
		// row.
		if (mFlag == null)
		{
			mFlag = sFlag.add();
			mFlag.setValue("foreignentity", sForeignEntity, 11L);
			mFlag.setValue("foreignkey", sForeignKey, 11L);
			mFlag.setValue("flagtype", sFlagType, 11L);
		}

		mFlag.setValue("flag", bFlag, 11L);
		// The same save persists both a newly added row and an updated one.
		sFlag.save();
        }
        finally
        {
            sFlag.close();
        }
	}
}
