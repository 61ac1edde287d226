/*
 * Builds readable names and validated secondary clauses for PLUSACMAPPLE records. CompileRule
 * writes both onto a record: RuleName joins the record's type code with labels looked up from its
 * RX and RY ids, and SecondaryClause checks that a boolean expression over rule ids is well
 * formed. Compile handles one record and saves its set, CompileAll handles every record whose ry1
 * equals a build id, and CompileAllStar handles every record the set holds. The label helpers each
 * open a set, fetch one record by unique id and close the set they opened.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.plusacm.PlusACMPathCompiler;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMRuleCompiler 
{
    /**
     * Saves the set the record belongs to rather than the single record.
     */
    public static void Compile(MboRemote mbo) throws RemoteException, MXException
    {
        CompileRule(mbo);
        mbo.getThisMboSet().save();
    }

    public static void CompileAll(UserInfo ui, long buildID) throws RemoteException, MXException
    {
        // Restricts the set to records whose ry1 column equals buildID.
        SqlFormat sf = new SqlFormat("ry1 = :1");
        sf.setLong(1, buildID);
        MboSetRemote ps = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", ui);
        try
        {
        ps.setWhere(sf.format());
        ps.reset();
        
        MboRemote mbo = ps.moveFirst();  
          
        while(mbo != null)
        {
            CompileRule(mbo);
            mbo = ps.moveNext();
        }

        // One save after the loop stores all compiled records together; the finally block closes
        // the set even when a compile throws.
        ps.save(); 
        }
        finally
        {
            ps.close();
        }
    }

    public static void CompileAllStar(UserInfo ui) throws RemoteException, MXException
    {
        MboSetRemote ps = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", ui);

        MboRemote mbo = ps.moveFirst();  
          
        while(mbo != null)
        {
            CompileRule(mbo);
            mbo = ps.moveNext();
        }

        ps.save(); 
    }
      
    private static void CompileRule(MboRemote mbo) throws RemoteException, MXException
    {
         // Rule is set with the 2L flag argument, while SecondaryClause uses the plain overload; a
         // blank clause is stored as null.
         mbo.setValue("Rule", RuleName(mbo) , 2L);
         mbo.setValue("SecondaryClause", SecondaryClause(mbo.getUserInfo(), mbo.getString("SecondaryClause")));
    }

    private static String RuleName(MboRemote mbo) throws RemoteException, MXException
    {
        String AT = mbo.getString("AppleType");
        long X1 =  mbo.getLong("RX1");
        long X2 =  mbo.getLong("RX2");
        long X3 =  mbo.getLong("RX3");
        long Y1 =  mbo.getLong("RY1");
        long Y2 =  mbo.getLong("RY2");
        long Y3 =  mbo.getLong("RY3");
        long Y4 =  mbo.getLong("RY4");
        long Y5 =  mbo.getLong("RY5");

        return RuleName(mbo.getUserInfo(), AT,X1,X2,X3,Y1,Y2,Y3,Y4,Y5);
    }
 
    /**
     * Appends one part per nonzero id in a fixed order: '-' before the RX1 part, '.' before later
     * RX parts, '<-' before RY1 and '.' before later RY parts. A zero id skips both its part and
     * its separator. Example: type C4 with RX1 7, RY1 9, RY2 11 and the other ids 0 gives
     * C4-[path]<-[model:lcn:alc].name. The last part there is a meter name, which carries no
     * brackets.
     */
    public static String RuleName(UserInfo ui, String AT ,long X1, long X2, long X3, long Y1, long Y2, long Y3, long Y4, long Y5) throws RemoteException, MXException
    {
        String rn = AT;

        if (X1 != 0)
        { 
            rn += "-" + RX1(ui, AT, X1);
        }
        if (X2 != 0)
        {
            rn += "." + RX2(ui, AT, X2);
        }
        if (X3 != 0) 
        {
            rn += "." + RX3(ui, AT, X3); 
        }
        if (Y1 != 0)
        {
            rn += "<-" + RY1(ui, AT, Y1);
        }
        if (Y2 != 0)
        {
            rn += "." + RY2(ui, AT, Y2);
        }
        if (Y3 != 0)
        {
            rn += "." + RY3(ui, AT, Y3);
        }
        if (Y4 != 0)
        {
            rn += "." + RY4(AT, Y4);
        }
        if (Y5 != 0)
        {
            rn += "." + RY5(AT, Y5);
        }

        return rn;
    }

    /**
     * Picks the lookup by type code: path, configuration variation, serial record or build
     * position. For any type not listed, it returns null.
     */
    private static String RX1(UserInfo ui, String AT, long id) throws RemoteException, MXException
    {
        if (AT.equals("X1"))
        {
            return UserPath(ui, id);
        }
        else if (AT.equals("XF"))
        {
            return UserConfig(ui, id);
        }
        else if (AT.equals("XE"))
        {
            return UserSR(ui, id);
        }
        else if (AT.equals("X4"))
        {
            return UserPath(ui, id);
        }
        else if (AT.equals("X5"))
        {
            return UserConfig(ui, id);
        }
        else if (AT.equals("H1"))
        {
            return UserPath(ui, id);
        }
        else if (AT.equals("H2"))
        {
            return UserPosition(ui, id);
        }
        else if (AT.equals("H3"))
        {
            return UserPosition(ui, id);
        }
        else if (AT.equals("HO"))
        {
            return UserConfig(ui, id);
        }
        else if (AT.equals("HN"))
        {
            return UserSR(ui, id);
        }
        else if (AT.equals("C1"))
        {
            return UserPath(ui, id);
        }
        else if (AT.equals("C2"))
        {
            return UserConfig(ui, id);
        }
        else if (AT.equals("C3"))
        {
            return UserSR(ui, id);
        }
        else if (AT.equals("C4"))
        {
            return UserPath(ui, id);
        }
        else if (AT.equals("C5"))
        {
            return UserConfig(ui, id);
        }
        else if (AT.equals("C6"))
        {
            return UserSR(ui, id);
        }

        return null;
    }

    private static String RX2(UserInfo ui, String AT, long id) throws RemoteException, MXException
    {
        return UserCat(ui, id);
    }

    private static String RX3(UserInfo ui, String AT, long id) throws RemoteException, MXException
    {
        return UserSR(ui, id);
    }

    private static String RY1(UserInfo ui, String AT, long id) throws RemoteException, MXException
    {
        return UserPosition(ui, id);
    }

    /**
     * X4 and X5 use labels, the H types and C1 to C3 use catalog parts, and C4 to C6 use meters;
     * other types give null.
     */
    private static String RY2(UserInfo ui, String AT, long id) throws RemoteException, MXException
    {
        if (AT.equals("X4"))
        {
            return UserLabel(ui, id);
        }
        else if (AT.equals("X5"))
        {
            return UserLabel(ui, id);
        }
        else if (AT.equals("H1"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("H2"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("H3"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("HO"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("HN"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("C1"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("C2"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("C3"))
        {
            return UserCat(ui, id);
        }
        else if (AT.equals("C4"))
        {
            return userMeter(ui, id);
        }
        else if (AT.equals("C5"))
        {
            return userMeter(ui, id);
        }
        else if (AT.equals("C6"))
        {
            return userMeter(ui, id);
        }

        return null;
    }

    /**
     * C1 to C3 resolve a master PM number and C4 to C6 a formula name; other types give null.
     */
    private static String RY3(UserInfo ui, String AT, long id) throws RemoteException, MXException
    {
        if (AT.equals("C1"))
        {
            return userPM(ui, id);
        }
        else if (AT.equals("C2"))
        {
            return userPM(ui, id);
        }
        else if (AT.equals("C3"))
        {
            return userPM(ui, id);
        }
        else if (AT.equals("C4"))
        {
            return UserFormula(ui, id);
        }
        else if (AT.equals("C5"))
        {
            return UserFormula(ui, id);
        }
        else if (AT.equals("C6"))
        {
            return UserFormula(ui, id);
        }
        
        return null;
    }
    
    private static String RY4(String AT, long id)
    {
        return null;
    }

 
    private static String RY5(String AT, long id)
    {
        return null;
    }
    
    private static String UserPath(UserInfo ui, long id) throws RemoteException, MXException
    {
        // Wraps the path text that PlusACMPathCompiler builds for this id in brackets.
        return "[" + PlusACMPathCompiler.userPath(id, ui) + "]";  
    }

    /**
     * Yields [] when no configuration has this unique id, so the rule name still gets a bracketed
     * part.
     */
    private static String UserConfig(UserInfo ui, long id) throws RemoteException, MXException
    {
        String x = "";
        MboSetRemote ms = MXServer.getMXServer().getMboSet("PLUSACMCONFIG", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        if (mbo != null)
        {
            x = mbo.getString("variation");
        }
        ms.close();

        return "[" + x + "]";
    }

    /**
     * Follows the same pattern as UserConfig over PLUSACACATSR, reading the serialuoc field.
     */
    private static String UserSR(UserInfo ui, long id) throws RemoteException, MXException
    {
        String x = "";
        MboSetRemote ms = MXServer.getMXServer().getMboSet("PLUSACACATSR", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        
        if (mbo != null)
        {
            x = mbo.getString("serialuoc");
        }
        ms.close();
        
        return "[" + x + "]";
    }

    /**
     * Follows the build record's $PLUSACMMODEL relationship, whose where clause binds :modelid
     * from the build record, to prefix the model name. If either record is missing, the result is
     * []. Example: model M, lcn 01 and alc 0 give [M:01:0].
     */
    private static String UserPosition(UserInfo ui, long id) throws RemoteException, MXException
    {
        String x = "";
        MboSetRemote ms = MXServer.getMXServer().getMboSet("PLUSACMBUILD", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        if (mbo != null)
        {
            MboSetRemote msr = mbo.getMboSet("$PLUSACMMODEL","PLUSACMMODEL" , "plusacmmodelid = :modelid");
            MboRemote mboModel = msr.getMbo(0);
            if (mboModel != null)
            {
                x = mboModel.getString("model") + ":" + mbo.getString("lcn") + ":" + mbo.getString("alc");
            }
        }
        ms.close();

        return "[" + x + "]";
    }

    private static String UserLabel(UserInfo ui, long id) throws RemoteException, MXException
    {
        String x = "";
        MboSetRemote ms = MXServer.getMXServer().getMboSet("PLUSACMLABEL", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        if (mbo != null)
        {
            // Joins label system and label with ':' inside the brackets.
            x = mbo.getString("labelsystem") + ":" + mbo.getString("label");
        }
        ms.close();

        return "[" + x + "]";
    }

    private static String UserCat(UserInfo ui, long id) throws RemoteException, MXException
    {
        String x = "";
        MboSetRemote ms = MXServer.getMXServer().getMboSet("PLUSACACAT", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        if (mbo != null)
        {
            x = mbo.getString("part");
        }
        ms.close();

        return "[" + x + "]";
    }

    /**
     * Unlike the other helpers, the name is not bracketed, and a missing meter falls back to the
     * id as decimal text, so 42 gives 42.
     */
    private static String userMeter(UserInfo ui, long id) throws RemoteException, MXException
    {
        MboSetRemote ms = MXServer.getMXServer().getMboSet("METER", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        if (mbo != null)
        {
            String name = mbo.getString("metername");
            ms.close();
            return name;
        } 
        
        ms.close();
        return Long.toString(id);
    }
    
    private static String userPM(UserInfo ui, long id) throws RemoteException, MXException
    {
        String x = "";
        MboSetRemote ms = MXServer.getMXServer().getMboSet("MASTERPM", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        if (mbo != null)
        {
            x = mbo.getString("masterpmnum");
        }
        ms.close();
        
        return "[" + x + "]";
    }

    private static String UserFormula(UserInfo ui, long id) throws RemoteException, MXException
    {
        String x = "";
        MboSetRemote ms = MXServer.getMXServer().getMboSet("PLUSACMFORMULA", ui);
        MboRemote mbo = ms.getMboForUniqueId(id);

        if (mbo != null)
        {
            x = mbo.getString("name");
        }
        ms.close();
        
        return "[" + x + "]";
    }

    /**
     * Rewrites the clause into an expression for PlusABoolean: operators and parentheses are kept
     * with a leading space, and each rule id becomes T. Example: 12 & (13 | !14) becomes T & (T |
     * !T ) when all three ids exist. Evaluation only serves to raise syntax errors; the trimmed
     * original text is returned, and a blank clause gives null.
     */
    public static String SecondaryClause(UserInfo ui, String x) throws MXException, RemoteException
    {
        if (PlusARap.Trim(x).equals(""))
        {  
            return null;
        }

        String booleanExpression = "";
        PlusAString tokens = new PlusAString(x);

        while (tokens.Length() > 0)
        {
            String token = PlusATokenizer.NextToken(tokens, "() |&!");

            // A run of spaces comes back as its own token
            if (token.trim().equals(""))
                continue;

            if (token.equals("(") || 
                token.equals(")") ||
                token.equals("&") ||
                token.equals("|") ||
                token.equals("!"))
            {
                booleanExpression += " " + token; 
            }
            else
            {
                // Each rule id counts as true when checking the clause's logical form
                if (SecondaryClauseCheckRule(ui, token))
                {
                    booleanExpression += "T";
                }
                else
                { 
                    // Any token that is not the numeric id of an existing PLUSACMAPPLE record
                    // stops the compile, with that token in the message.
                    throw new MXApplicationException("plusautil", "ruleCompilerUnknownToken", new String[] {token});
                }
            }   
        }

        try
        {
            PlusABoolean.Evaluate(booleanExpression);
        }
        catch (MXException mxae)
        {
            String errorGroup = mxae.getErrorGroup();
            String errorKey = mxae.getErrorKey();

            // The two syntax errors are rethrown with the user's original clause as the parameter,
            // so the message shows it rather than the T form; other errors pass through unchanged.
            if (errorGroup.equals("plusautil") &&
                (errorKey.equals("plusaBooleanLogicalError") || errorKey.equals("plusaBooleanInvalidChar")))
            {
                throw new MXApplicationException(errorGroup, errorKey, new Object[] {x});
            }
                    
            throw mxae;
        }                

        return x.trim(); 
    }
    
    /**
     * Returns false for a non-numeric token instead of throwing, so the caller reports it as
     * unknown. A numeric token is looked up as a PLUSACMAPPLE unique id, and the set is closed in
     * finally.
     */
    private static boolean SecondaryClauseCheckRule(UserInfo ui, String token) throws RemoteException, MXException
    {
        long id;
        
        try 
        {
            id = Long.parseLong(token);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        MboSetRemote ms = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", ui);
        try
        {
            return ms.getMboForUniqueId(id) != null;
        }
        finally
        {
            ms.close();
        }
    }
    
}
