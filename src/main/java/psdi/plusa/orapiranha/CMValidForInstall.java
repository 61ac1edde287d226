/*
 * Checks whether an asset may be installed under the parent asset named by an on/off record. It
 * builds a node for that parent at the date, or now, and calls CMValidPart.validate.
 */
package psdi.plusa.orapiranha;

import java.sql.SQLException;
import java.util.Date;

public class CMValidForInstall extends RapLogic
{
   public CMValidForInstall(Rap rap)
   {
      super(rap);
   }

   public CMJudgement isValidForInstall(long onOffID, long iAssetID, Date onDate) throws RapException, SQLException
   {
      if (onDate == null)
         onDate = RapDate.dateNow(rap());

      long parentAssetID = rap().queryLong("select PARENTASSETID from PLUSASAONOFF where PLUSASAONOFFID = " + onOffID);

      SABuildNode abn = new SABuildNode(rap(), parentAssetID, onDate);

      // Zero configuration and revision make validate use the parent node's own, and the check is
      // always strict.
      return CMValidPart.validate(rap(), abn, iAssetID, 0, 0, onDate, true);
   }
}
