package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.List;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This class validates the LCN structure for the model.
 * The first digit determines how long the top level is, the next
 * digits how long each lower level is
 */
public class PlusAFldCMModelLCNStructure extends MboValueAdapter
{
    public PlusAFldCMModelLCNStructure(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * The value must be non-null, contain no '0' and parse as an int, since each digit is a level
     * length and a zero-length level is meaningless. A leading '-' parses but is rejected as
     * negative. Too many digits overflow int and give invalidnumber.
     */
    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();

        // a value is required
        if (mbv.isNull()) 
            throw new MXApplicationException("system", "invalidnumber");

        String value = mbv.getString();

        // check for 0's, since they're not allowed
        if (value.indexOf("0") != -1)
          throw new MXApplicationException("system", "invalidnumber");

        try
        {
            int structure = Integer.parseInt(value);
            if (structure < 0)
                throw new MXApplicationException("system", "mustbepositive", new String[] {mbv.getColumnTitle()});
        }
        catch (NumberFormatException nfe)
        {
            throw new MXApplicationException("system", "invalidnumber");
        }
    }

    public void action() throws MXException, RemoteException
    {
        super.action();

        // first, adjust the model's higher LCN, since we need this for
        // adjusting the lower items' LCNs

        MboValue mbv   = getMboValue();
        Mbo      mbo   = mbv.getMbo();
        String   lcnStructure = mbv.getString();
        String   topLCN = mbo.getString("toplcn");


        // The first digit is the top-level length. With toplcn "AB", a structure starting with 3
        // pads it to "ABB", using the last character. A structure starting with 1 truncates it to
        // "A", keeping the leading characters.
        int topLength = Integer.parseInt(lcnStructure.charAt(0) + "");
        if (topLength < topLCN.length())
        {
            // truncate the higher LCN
            topLCN = topLCN.substring(0, topLength);
            // NOVALIDATION_AND_NOACTION keeps the top LCN's own checks and action from running.
            // The lower LCNs are rebuilt below instead.
            mbo.setValue("toplcn", topLCN, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
        }
        else if (topLength > topLCN.length())
        {
            // pad the higher LCN
            char lastChar = topLCN.charAt(topLCN.length() - 1);
            for (int i = topLCN.length(); i < topLength; i++)
                topLCN = topLCN + lastChar;
            mbo.setValue("toplcn", topLCN, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
        }

        MboSetRemote mboset; 
        // A new model reaches its build rows through PLUSACMPARENTBUILD, a saved one through
        // PLUSACMBUILD.
        if (mbo.toBeAdded())
            mboset = mbo.getMboSet("PLUSACMPARENTBUILD");
        else
            mboset = mbo.getMboSet("PLUSACMBUILD");

        
	MboRemote    lowerMbo;
        for (lowerMbo = mboset.moveFirst(); lowerMbo != null; lowerMbo = mboset.moveNext())
        {
            // The existing LCNs were built under the previous structure, so they are split using
            // the previous value.
            List lcnPieces = ((PlusACMBuildRemote)lowerMbo).splitLCN(mbv.getPreviousValue().asString());
            StringBuffer newLCN = new StringBuffer(topLCN);
            // start at 1, as we want the Model information as part of the 
            // lower MBOs LCNs
            for (int i = 1; i < lcnPieces.size(); i++)
            {
                String LCNpiece = (String)lcnPieces.get(i);

                // now see how long this piece should be
                int pieceLen = 4;
                // Levels beyond the structure's digits get 4 characters. With structure "32",
                // level 1 is 2 long and every later level is 4.
                if (i < lcnStructure.length())
                    pieceLen = Integer.parseInt(lcnStructure.charAt(i) + "");

                // bring the piece to the length it should have
                if (pieceLen < LCNpiece.length())
                {
                    // truncate the piece            
                    LCNpiece = LCNpiece.substring(LCNpiece.length() - pieceLen);
            
                }
                else if (pieceLen > LCNpiece.length())
                {
                    // pad the piece
                    for (int j = LCNpiece.length(); j < pieceLen; j++)
                        LCNpiece = "0" + LCNpiece;
                }

                // if it's the last piece, set higherlcn and lcnsuffix
                if (i == lcnPieces.size() - 1)
                {
                    lowerMbo.setValue("higherlcn", newLCN.toString(), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
                    lowerMbo.setValue("lcnsuffix", LCNpiece, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
                }

                newLCN.append(LCNpiece);
            }
            
            lowerMbo.setValue("lcn", newLCN.toString(), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
        }
    }
}
