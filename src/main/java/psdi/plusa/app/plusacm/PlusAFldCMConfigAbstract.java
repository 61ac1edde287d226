/*
 * Guards and applies the switch of a CM Config to abstract. Validation rejects the change when any
 * asset has a plusaconfigid equal to this config, and asks an interactive user to confirm when the
 * config is already saved. Action then deletes, through rx1, the config's PLUSACMAPPLE rows of
 * five listed applicability types. Clearing the flag neither prompts nor deletes, and a new config
 * is checked for assets but never prompted and has nothing deleted.
 */
package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusAFldCMConfigAbstract extends MboValueAdapter
{

    public PlusAFldCMConfigAbstract(MboValue mbv)
    {
        super(mbv);
    }

    public void validate() throws MXException, java.rmi.RemoteException
    {
        super.validate();

        // If we are turning this CM Config to abstract, ensure that it is
        // not attached to an asset
        Mbo mbo = getMboValue().getMbo();
        if (mbo.getBoolean("abstract"))
        {
            MboRemote la = mbo.getMboSet("$PLUSARELATEDASSETS", "ASSET",
                    "plusaconfigid = :plusacmconfigid").getMbo(0);
            if (la != null)
                throw new MXApplicationException("plusacm", "configHasAsset");

            if (!mbo.toBeAdded())
            {
                UserInfo ui = mbo.getUserInfo();
                // Non-interactive sessions skip the prompt. A result of -1 from getUserInput
                // throws the yes/no/cancel exception so that the question is put to the user; any
                // other returned answer lets validation finish.
                if (ui.isInteractive())
                {
                    switch (MXApplicationYesNoCancelException.getUserInput("plusaWarnAbstractConfig",
                            MXServer.getMXServer(), ui))
                    {
                    default:
                        break;
                    case -1:
                        throw new MXApplicationYesNoCancelException("plusaWarnAbstractConfig", "plusacm",
                                "warnAbstractConfig");
                    }
                }
            }
        }
    }

    public void action() throws MXException, java.rmi.RemoteException
    {
        super.action();
        MboValue abstractVal = getMboValue();
        Mbo cmConfig = abstractVal.getMbo();

        if (!cmConfig.toBeAdded())
        {
            // If we are turning this CM Config to abstract, delete its related
            // applicability records of the listed types
            if (abstractVal.getBoolean())
            {
                // The five types are bound as parameters 1 to 5 against PLUSACMAPPLE.APPLETYPE,
                // and rx1 is matched to this config's plusacmconfigid.
                SqlFormat sqf = new SqlFormat(cmConfig, "appletype in (" + ":1," + ":2," + ":3," + ":4," + ":5) and "
                        + "rx1 = :plusacmconfigid");
                sqf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "XF");
                sqf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "X5");
                sqf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "HO");
                sqf.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "C2");
                sqf.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "C5");

                MboSetRemote relatedApples = cmConfig.getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqf.format());
                // Every row the query returns is deleted, so none of the listed applicability
                // types remains after the switch.
                relatedApples.deleteAll();
            }
        }
    }
}
