/*
 * Judges whether an asset's catalogue part is valid in a build on a date. Both isValid overloads
 * build an SABuildNode for the given asset at the date, or now when it is null, then call the
 * static validate, which CMValidForInstall also uses with a parent node. validate gathers build,
 * path, configuration and end item from the node and asks CMApplicabilityJudge for a judgement.
 * Only a positive result is then combined with a CMDependentPart check.
 */
package psdi.plusa.orapiranha;

import java.sql.SQLException;
import java.util.Date;

public class CMValidPart extends RapLogic
{
   public CMValidPart(Rap rap)
   {
      super(rap);
   }

   public CMJudgement isValid(long assetID, Date onDate, boolean strict) throws RapException, SQLException
   {
      if (onDate == null)
         onDate = RapDate.dateNow(rap());

      SABuildNode abn = new SABuildNode(rap(), assetID, onDate);

      return validate(rap(), abn, assetID, 0, 0, onDate, strict);
   }

   public CMJudgement isValid(long assetID, long configID, int revision, Date onDate, boolean strict) throws RapException, SQLException
   {
      if (onDate == null)
         onDate = RapDate.dateNow(rap());

      SABuildNode abn = new SABuildNode(rap(), assetID, onDate);

      return validate(rap(), abn, assetID, configID, revision, onDate, strict);
   }

   // -----------------------------------------------------------------------------
   // | Validate a subassemblies installed part
   // -----------------------------------------------------------------------------

   public static CMJudgement validate(Rap rap, SABuildNode abn, long iAssetID,
                                      long configID, int revision, Date omsOnDate, boolean strict) throws RapException, SQLException
   {
      long    pathID;
      long    EItemID;
      String  EItemSerial;
      long    buildID;

      buildID    = abn.buildID();

      // An end item with an install point is judged against that point's build
      if (abn.isEndItem() && abn.endItemInstallPointBuildID() != 0)
         buildID = abn.endItemInstallPointBuildID();

      // No configuration given: use the node's own configuration and revision
      if (configID == 0)
      {
         configID = abn.configID();
         revision = abn.revision();
      }

      pathID     = abn.pathID();
      EItemID    = abn.endItemCatID();
      EItemSerial= abn.endItemSerial();

      long iPlusaCatID = rap.queryLong("select plusacatid from asset where assetid = " + iAssetID);

      // A zero plusacatid is taken to mean the asset was not found, and validation stops with
      // RapException.
      if (iPlusaCatID == 0)
         throw new RapException("AssetID " + iAssetID + " not found");

      CMApplicabilityJudge fb = new CMApplicabilityJudge(rap);
      // The third directive is switched on only when the node has an end item.
      fb.setApplicabilityDirectives(true,true,(EItemID!=0));
      CMJudgement judgement = fb.checkPart(revision, pathID, configID, EItemID, EItemSerial, buildID, iPlusaCatID, strict);
      
      long topAssetID = abn.topSABuildNode().iAssetID;

      // A negative applicability judgement is returned without the dependent-part check; that
      // check is given the top node's asset.
      if (judgement.isPositive())
         judgement.and(new CMDependentPart(rap).check(revision, buildID, iPlusaCatID, topAssetID, omsOnDate));

      return judgement;
   }

}
