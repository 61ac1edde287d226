package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.mbo.SynonymDomain;
import psdi.mbo.Translate;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

// Enforces correct usage of CM Build Indicator: a CM Build with an indicator
// of 'Excluded' cannot share its Build Item with any other CM Build, and
// indicators of 'Included' and 'Indent' can only share a Build Item with CM
// Builds of the same indicator
public class PlusAFldCMBuildIndicator extends SynonymDomain
{
    /**
     * Domain on the CM Build indicator column. validate() runs two checks: one among builds of the
     * same model, one against builds of other models.
     */
    public PlusAFldCMBuildIndicator(MboValue value)
    {
        super(value);
    }

    public void validate() throws MXException, java.rmi.RemoteException
    {
        super.validate();

        MboValue mv = getMboValue();
        Mbo mbo = mv.getMbo();

        // Value is not null check
        if (mv.isNull())
            throw new MXApplicationException("system", "null", new Object[] {mv.getColumnTitle()});
        // A build with no build item has nothing to pair with, so both checks are skipped.
        if (mbo.isNull("builditemid"))
            return;
        validateBuildItem(mbo);
        validateCMItems(mbo);

    }

    // This method ensures that pairings of Indicator for a single Build Item
    // are valid
    private void validateBuildItem(Mbo mbo) throws java.rmi.RemoteException, MXException
    {
        // The in-model check only runs when the build is owned by a model. Otherwise it returns
        // without error.
        MboRemote model = mbo.getOwner();
        if (model == null || !model.isBasedOn("PLUSACMMODEL"))
            return;
        MboSetRemote buildItems;

        // A model that is still being added reads its builds through PLUSACMPARENTBUILD; a saved
        // model uses PLUSACMBUILD.
        if (model.toBeAdded())
            buildItems = model.getMboSet("PLUSACMPARENTBUILD");
        else
            buildItems = model.getMboSet("PLUSACMBUILD");

        Translate tran = mbo.getTranslator();
        // Indicators are compared by internal synonym value, so a relabelled external value still
        // matches. They are uppercased so case plays no part.
        String myIndicator = tran.toInternalString("PLUSACMINDICATOR", mbo.getString("indicator"), mbo).toUpperCase();
        boolean myIndicatorEqualsExcluded = myIndicator.equals("E"), myIndicatorEqualsIncluded = myIndicator.equals("I"), myIndicatorEqualsIndent = myIndicator
                .equals("S");

        // Loop through the model's CM Build records
        int i = 0;
        for (MboRemote mbo2 = buildItems.getMbo(i); mbo2 != null; mbo2 = buildItems.getMbo(++i))
        {
            // Don't compare a record with itself and make sure that both
            // records have the same associated Build Item
            if (mbo2.getUniqueIDValue() == mbo.getUniqueIDValue())
                continue;
            if (mbo2.getLong("builditemid") != mbo.getLong("builditemid"))
                continue;

            // An excluded build fails against any other build with the same item. Included and
            // indent fail only against a different indicator. Any other indicator value never
            // fails here.
            String indicator2 = tran.toInternalString("PLUSACMINDICATOR", mbo2.getString("indicator"), mbo2);

            // None of excluded, included, and indent can be combined with any
            // other indicator in the same CM Item
            if ((myIndicatorEqualsExcluded) ||

            (myIndicatorEqualsIncluded && !indicator2.equalsIgnoreCase("I")) ||

            (myIndicatorEqualsIndent && !indicator2.equalsIgnoreCase("S")))

                throw new MXApplicationException("plusacm", "invalidIndicatorBuildItem", new Object[] { getMboValue()
                        .getString() });
        }
    }

    /**
     * Rejects the indicator when a build in another model has a build item that shares a category
     * (PLUSACMXCAT catid) with this build's item and holds a conflicting indicator.
     */
    private void validateCMItems(Mbo mbo) throws java.rmi.RemoteException, MXException
    {

        MboRemote buildItem = null;
        MboRemote model = mbo.getOwner();
        // The model's own build item set is searched first. The PLUSACMBUILDITEM relationship is
        // used only when no match is found there.
        if (model != null && model.isBasedOn("PLUSACMMODEL"))
        {
            // If the CMBuild being validated is based on a model, search that
            // model's CMBuildItems for the correct one
            MboSetRemote buildItems = model.getMboSet("PLUSACMBUILDITEM");
            int i = 0;
            for (MboRemote buildItem2 = buildItems.getMbo(i); buildItem2 != null; buildItem2 = buildItems.getMbo(++i))
            {
                if (buildItem2.getUniqueIDValue() == mbo.getLong("builditemid"))
                    buildItem = buildItem2;
            }
        }
        if (buildItem == null)
            buildItem = mbo.getMboSet("PLUSACMBUILDITEM").getMbo(0);

        if (buildItem == null || !buildItem.isBasedOn("PLUSACMBUILDITEM"))
            return;

        MboSetRemote xcats = buildItem.getMboSet("PLUSACMXCAT");
        // Category ids are longs, so the list holds only digits and commas, e.g. "12,40" after the
        // trailing comma is dropped. An item with no categories cannot conflict, so the check
        // returns.
        StringBuffer list = new StringBuffer("");

        int i = 0;
        for (MboRemote xcat = xcats.getMbo(i); xcat != null; xcat = xcats.getMbo(++i))
        {
            list.append(new Long(xcat.getLong("catid")) + ",");
        }
        if (list.length() > 0)
            list.deleteCharAt(list.length() - 1);
        else
            return;

        // Generate a different SqlFormat based on the indicator the current
        // Build is changing to
        String indicator = mbo.getTranslator().toInternalString("PLUSACMINDICATOR", mbo.getString("indicator"), mbo)
                .toUpperCase();
        SqlFormat sqf;
        // Excluded conflicts with any build that is not Included, included with any Indent build,
        // and everything else with any build that is not Indent. :modelid is bound from this
        // build.
        if (indicator.equals("E"))
        {
            sqf = new SqlFormat(mbo, "modelid != :modelid and indicator != :1 and builditemid in "
                    + "(select builditemid from plusacmxcat where catid in (" + list + "))");
            sqf.setObject(1, "PLUSACMBUILD", "INDICATOR", mbo.getTranslator().toExternalDefaultValue(
                    "PLUSACMINDICATOR", "I", mbo));
        }
        else if (indicator.equals("I"))
        {
            sqf = new SqlFormat(mbo, "modelid != :modelid and indicator = :1 and builditemid in "
                    + "(select builditemid from plusacmxcat where catid in (" + list + "))");
            sqf.setObject(1, "PLUSACMBUILD", "INDICATOR", mbo.getTranslator().toExternalDefaultValue(
                    "PLUSACMINDICATOR", "S", mbo));
        }
        else
        {
            sqf = new SqlFormat(mbo, "modelid != :modelid and indicator != :1 and builditemid in "
                    + "(select builditemid from plusacmxcat where catid in (" + list + "))");
            sqf.setObject(1, "PLUSACMBUILD", "INDICATOR", mbo.getTranslator().toExternalDefaultValue(
                    "PLUSACMINDICATOR", "S", mbo));
        }

        // Any returned row is a conflict.
        MboSetRemote indents = mbo.getMboSet("$PLUSA_ASSOCIATED_BUILDS", "PLUSACMBUILD", sqf.format());
        if (indents.getMbo(0) != null)
            throw new MXApplicationException("plusacm", "invalidIndicatorCMItem", new Object[] { getMboValue()
                    .getString() });

    }
}
