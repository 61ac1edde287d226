/*
 * Decides whether a sequence of tokens conforms to a syntax written in an EBNF-like rule text, and
 * keeps a localized message describing the outcome. Check quotes each token and passes the start
 * syntax and rule text to eval. eval keeps a shared Vector of Checker objects, each holding the
 * syntax still to be matched along one possible path. Every token is offered to every live checker
 * in turn: checkers fork children for alternatives, options and repetitions, and kill themselves
 * on a mismatch, with dead ones pruned after each round. A final pass with no token decides
 * success, and Message returns the text from the latest Check.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMLinear
{
    /**
     * Trims and quotes each token in place, so the caller's array is changed and any token quoted
     * in the failure message appears in its quoted form. The check counter and the furthest match
     * index live in the EBNF built for each call, so both start fresh on every Check.
     */
    public boolean Check(String x, String[] y, String e) throws MXException
    { 
        for (int i = 0; i < y.length; i++)
        {
            y[i] = PlusAString.addQuotes(y[i].trim());
        }

        return evaluate( x.trim(), y ,e); 
    }

    /**
     * Holds the message from the most recent Check; it is empty before the first call and becomes
     * null if the message lookup throws.
     */
    private String m_sResultMessage = "";
    public String Message()
    {
        return m_sResultMessage;
    }

    private boolean evaluate(String x, String[] y, String e) throws MXException
    {
        return eval(x,y,new EBNF(e));  
    }

    private boolean eval(String x, String[] y, EBNF e) throws MXException
    {
        Vector m_Checkers = new Vector();  
        m_Checkers.add(new Checker(x, e, m_Checkers));
        
        for (int k = 0; k < y.length; k++)
        {    
           // Iterates a copy because check adds forked children to m_Checkers; those children were
           // already checked against y[k] when they were created, so they must not see it a second
           // time.
           for (Iterator i = ((Vector)m_Checkers.clone()).iterator(); i.hasNext();)
           {
                Checker b = (Checker)i.next();
                // p = 1 marks a real token and is also the starting repetition depth; k is the
                // token's index, recorded when the token matches.
                b.check(1, y[k], k);
           }

           removeDeadCheckers(m_Checkers);
        }
        
        // Final pass: only checkers whose remaining syntax is fully optional survive
        for (Iterator i = ((Vector)m_Checkers.clone()).iterator(); i.hasNext();)
        {
            Checker b = (Checker)i.next();
            // p = 0 with a null token means end of input: required terms kill the checker, while
            // optional and repeated terms are skipped.
            b.check(0, null, -1);
        }

        removeDeadCheckers(m_Checkers);

        // Example: start syntax "a" with tokens a, b: a matches, then b finds the syntax exhausted
        // and kills the only checker, so p is false.
        boolean p = m_Checkers.size() > 0;
        result(p , y , e);

        return p;
    }

    private void removeDeadCheckers(Vector m_Checkers)
    {
        for (Iterator i = m_Checkers.iterator(); i.hasNext();)
        {
            Checker b = (Checker)i.next();

            if (!b.isAlive())
            {
                i.remove();
            }
        }
    }

    /**
     * Chooses the failure message from the furthest token index any checker matched. With three
     * tokens and furthest match 2, every token matched but the syntax wanted more, so bdiIncAftPos
     * gets position 3. With furthest match 0, bdiInvPos blames y[1] at position 2, and with no
     * match at all (-1) it blames y[0] at position 1. With an empty token array, -1 equals
     * y.length - 1, so the incomplete message is used with position 0.
     */
    private void result(boolean p, String[] y, EBNF e)
    {
        if (p)
        {
            String m = null;

            // A failed message lookup is only printed, leaving m null, and that null is what gets
            // stored.
            try
            {
                MXApplicationException mxae1 = new MXApplicationException("plusabdi", "bdiOK"); 
                m = MXServer.getMXServer().getMessage(mxae1, MXServer.getMXServer().getBaseLang());
            }
            catch (RemoteException ex1)
            {
                ex1.printStackTrace();
            }
            catch (MXException ex2)
            {
                ex2.printStackTrace();
            }

            m_sResultMessage = m;
        }
        else
        {
            if (e.getMatch() == y.length - 1)
            {
                String m = null;
                try
                {
                    MXApplicationException mxae1 = new MXApplicationException("plusabdi", "bdiIncAftPos", new Object[] {Integer.valueOf(e.getMatch() + 1)}); 
                    m = MXServer.getMXServer().getMessage(mxae1, MXServer.getMXServer().getBaseLang());
                }
                catch (RemoteException ex1)
                {
                    ex1.printStackTrace();
                }
                catch (MXException ex2)
                {
                    ex2.printStackTrace();
                }

                m_sResultMessage = m;
            }
            else
            {
                String m = null;	
                try
                {
                    MXApplicationException mxae1 = new MXApplicationException("plusabdi", "bdiInvPos", new Object[] { y[e.getMatch() + 1], Integer.valueOf(e.getMatch() + 2)});
                    m = MXServer.getMXServer().getMessage(mxae1, MXServer.getMXServer().getBaseLang());
                }
                catch (RemoteException ex1)
                {
                    ex1.printStackTrace();
                }
                catch (MXException ex2)
                {
                    ex2.printStackTrace();
                }

                m_sResultMessage = m;
            }
        }
    }

    /**
     * One parsing path: x is the syntax left to match, e the grammar and shared counters,
     * m_Checkers the shared list that forks are added to, and m_iStep the index of the token being
     * checked.
     */
    private class Checker 
    {
        private PlusAString x;
        private EBNF e;
        private Vector m_Checkers;
        private int m_iStep;
        
        public Checker(String x, EBNF e, Vector c)
        {
            this.x = new PlusAString(x);
            this.e = e;
            m_Checkers = c;
        }
        
        private boolean m_bAlive = true;
        public boolean isAlive()
        {
            return m_bAlive;
        }
 
        private String id()
        {
            return PlusARap.RPad("- " + this.hashCode(), 10);
        }
        
        private void match()
        {
            e.setMatch(m_iStep);
        }
        
        private void kill()
        {
            m_bAlive = false;    
        }
        
        /**
         * p is zero at end of input; otherwise it is the nesting depth of repetition expansions,
         * starting at 1. The loop takes terms off the head of x until one consumes the token
         * (match), rejects it (kill) or forks. Terms that only rewrite x, such as meta identifiers
         * and factors, send the loop round again.
         */
        public void check(int p, String y, int k) throws MXException
        {
            if (p > 0)
            {
                e.incCheck();
                // The counter is shared by every checker of the call and counts only real-token
                // checks, so with the default 5000 the 5001st such check throws maxChecks.
                if (e.getChecks() > m_iMaxChecks)
                {
                    throw new MXApplicationException("plusautil", "maxChecks", new String[] {Integer.toString(e.getChecks())});
                }
            }

            m_iStep = k;

            // With the syntax exhausted, a further token cannot be consumed; at end of input the
            // checker survives as a complete parse.
            if (x.Length() == 0)
            {
                if (p > 0)
                {
                    kill();
                }
  
                return;
            }
            
            while (x.Length() > 0)
            {
                String sHead = next(x);
                if (isSimple(sHead))
                {
                    // A required literal with no token left means the input ended too soon.
                    if (p == 0)
                    {
                        kill();
                        break;
                    }
                    else
                    {
                        if (sHead.equals(y))
                        {
                            // The checker stays alive with the rest of x for the next token; match
                            // raises the shared furthest index to k if k is higher.
                            match();
                            break;
                        }
                        else
                        {
                            kill();
                            break;
                        }
                    }
                }
                else
                {
                    // An optional literal is consumed when it equals the token. Otherwise it is
                    // dropped and the next term is tried against the same token, or the checker
                    // dies if no term is left.
                    if (isOptional(sHead) && isSimple(removeOptional(sHead)))
                    {
                        if (p == 0)
                        {
                            continue;
                        }
                        else
                        {
                            if (removeOptional(sHead).equals(y))
                            {
                                match();
                                break;
                            }
                            else
                            {
                                if (x.Length() == 0)
                                {
                                    kill();
                                    break;
                                }
                                else
                                {
                                    continue;
                                }
                            }
                        }  
                    }
                    else
                    {
                        if (isAlt(sHead))
                        {
                            // Each alternative continues in a checker of its own
                            Iterator it = getAlts(sHead);
                            while (it.hasNext())
                            {
                                String y2 = ((String)it.next()).trim();
                                // The child's syntax is the alternative followed by what remained
                                // after the head. It is checked at once against the same token,
                                // and this checker dies because the children replace its path.
                                Checker b = new Checker(y2 + x.Value(), e, m_Checkers);
                                m_Checkers.add(b);
                                b.check(p, y, k);
                            }
                            kill();
                            break;
                        }
                        else
                        {
                            if (isOptional(sHead))
                            {
                                if (p == 0)
                                {
                                    continue;
                                }
                                else
                                {
                                    String y2 = removeOptional(sHead);
                                    // The child takes the option's content and is checked with the
                                    // same p; this checker goes on as if the option were
                                    // absent.
                                    Checker b = new Checker(y2 + x.Value(), e, m_Checkers);
                                    m_Checkers.add(b);
                                    b.check(p, y, k);

                                    // If the option was the last term, this path has nothing left
                                    // to consume the token, so it dies.
                                    if (x.Length() == 0)
                                    {
                                        kill();
                                        break;
                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }  
                            }
                            else
                            {
                                if (isRepeated(sHead))
                                {
                                    if (p == 0)
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        // Bounds the recursion, since each repetition child is
                                        // checked with p + 1 and its head can expand again before
                                        // consuming the token. With the default limit 5, a child
                                        // that would be checked at depth 6 dies.
                                        if (p > m_iMaxRecursiveDepth)
                                        { 
                                            kill();
                                            break;
                                        }

                                        // One more repetition followed by the repeated term again
                                        String y2 = removeRepeated(sHead);
                                        // For head {"a"}, the child's syntax starts with "a", then
                                        // {"a"} again, then whatever followed the head, so after
                                        // consuming a it can repeat. Meanwhile this checker
                                        // continues as if there were zero repetitions.
                                        Checker b = new Checker(y2 + ", " + sHead + x.Value(), e, m_Checkers);

                                        m_Checkers.add(b);

                                        b.check(p+1, y, k);

                                        if (x.Length() == 0)
                                        {
                                            kill();
                                            break;
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }  
                                }
                                else
                                {
                                    if (isFactored(sHead))
                                    {
                                        // Prepends the term getFactor times, so 3 * "a" puts three
                                        // copies of "a" ahead of the rest; a factor of 0 adds
                                        // nothing.
                                        for (int i = 0; i < getFactor(sHead); i++)
                                        {
                                            x.AddHead(getFactoredTerm(sHead) + ",");
                                        }

                                        // With factor 0 and nothing following, no term is left to
                                        // match the token.
                                        if (p > 0 && x.Length() == 0)
                                        {
                                            kill();
                                            break;
                                        }
                                    }
                                    else
                                    {
                                        // Any other head is taken as a meta identifier and
                                        // replaced in x by its rule body; an undefined name
                                        // throws.
                                        expand(sHead, x, e);
                                    }
                                }
                            }
                        }
                    } 
                }
            }
        }
        
        public boolean isSimple(String x)
        {
            // A literal is a term that hasBrks reports as quoted with '"', provided it is not a
            // list, an alternation or a repetition.
            return (!isList(x) && !isAlt(x) && !isRepeated(x) && PlusAString.hasBrks(x, '"'));
        }

        public boolean isList(String x)
        {
            return x.indexOf(",") > -1;
        }

        public boolean isAlt(String x)
        {
            return x.indexOf('|') > -1;
        }
        
        public Iterator getAlts(String sHead)
        {
            // Splits the head at '|' into the alternatives; the caller trims each piece.
            Vector vTokenData = PlusARap.Vectorize(sHead, '|');

            return vTokenData.iterator(); 
        }
        
        public boolean isOptional(String x)
        {
            return PlusAString.hasBrks(x, '[', ']');
        }

        public String removeOptional(String x)
        {
            return PlusAString.remBrks(x , '[' , ']').trim();
        }

        public String makeOptional(String x)
        {
            return PlusAString.addBrks(x , '[' , ']');
        }

        public boolean isRepeated(String x)
        {
            return PlusAString.hasBrks(x, '{', '}');
        }

        public String removeRepeated(String x)
        {
            return PlusAString.remBrks(x , '{' , '}').trim();
        }

        public boolean isFactored(String x) throws MXException
        {
            // The non-short-circuit & evaluates getFactoredTerm even when the factor test fails,
            // so a repeated term after '*' always throws. A negative factor fails the test, and
            // the head then goes on to expand.
            return x.indexOf('*') > -1 && (getFactor(x) > -1  & getFactoredTerm(x) != null);
        }

        public int getFactor(String x)
        {
            // throws NumberFormatException if the factor is not a number
            return Integer.parseInt(x.substring(0, x.indexOf('*')).trim());
        }

        public String getFactoredTerm(String x) throws MXException
        {
            String y = x.substring(x.indexOf('*') + 1).trim();

            if (isRepeated(y))
            {
                throw new MXApplicationException("plusautil", "factoredTerm", new String[] {x});
            }

            return y;
        }

        public void expand(String x, PlusAString y, EBNF b) throws MXException
        {
            y.AddHead(b.getSyntax(x));
        }
        
        /**
         * Skips tokens that are only a comma and returns the first other token, trimmed and
         * consumed from x. If x is blank at the start, the result is an empty string.
         */
        public String next(PlusAString x)
        {
            String token = "";
            while (x.Trim().length() > 0)
            {
                token = PlusATokenizer.NextToken(x, ",");
                if (!token.trim().equals(","))
                {
                    break;
                }
            }  
            
            return token.trim();
        }
    }
    
    /**
     * Holds the grammar as a map from meta identifier to rule body, plus the check counter and
     * furthest match index that all checkers of one call share.
     */
    private class EBNF 
    {
        private HashMap m_map;
        
        public EBNF(String e) 
        {
           // Single quotes become double quotes, so literals written in either style pass the '"'
           // test in isSimple.
           m_map = BuildMetaIdentifiers(PlusARap.Replace(e, "'", "\""));
           printRules();
        }

        /**
         * Splits the text at ';' into rules and stores each one under the identifier and value
         * parts given by PlusARap.LEI and LEV. Delimiter tokens are skipped, and a later rule with
         * the same identifier replaces the earlier one.
         */
        private HashMap BuildMetaIdentifiers(String x)
        {
            HashMap map = new HashMap();
            PlusAString MetaIdentifiers = new PlusAString(x);     

            while (MetaIdentifiers.Trim().length() > 0)
            {
                String Metaidentifier = PlusATokenizer.NextToken(MetaIdentifiers, ";");

                if (Metaidentifier.trim().equals(";"))
                {
                    continue;
                }

                map.put(PlusARap.LEI(Metaidentifier).trim(), PlusARap.LEV(Metaidentifier).trim()); 
            }

            return map;
        }

        private String getSyntax(String x) throws MXException
        {
            if (m_map.containsKey(x))
            {
                return (String)m_map.get(x);
            }
            else
            {
                throw new MXApplicationException("plusautil", "undefinedMetaIdentifier", new String[] {x});
            }
        }

        private int m_iChecks = 0;
        public void incCheck()
        {
            m_iChecks++;
        }

        public int getChecks()
        {
            return m_iChecks;
        }

        private int m_iMatch = -1;
        /**
         * Keeps only the highest index, so getMatch reports the furthest token any path matched;
         * -1 means none did.
         */
        public void setMatch(int y)
        {
            if ( m_iMatch < y)
            {
                this.m_iMatch = y;
            }
        }

        public int getMatch()
        {
            return m_iMatch;
        }

        private void printRules()
        {
            Set s = m_map.entrySet();
            Iterator it = s.iterator();
            while (it.hasNext())
            {
                it.next();
            }
        }
    }
    
    /**
     * Defaults: repetition depth 5 and at most 5000 token checks per call.
     */
    public PlusACMLinear()
    {
        this.m_iMaxRecursiveDepth = 5;
        this.m_iMaxChecks = 5000;
        this.m_bPrint = false;
    }
    
    public PlusACMLinear(int iRecDepth, int iMaxChecks, boolean b)
    {
        this.m_iMaxRecursiveDepth = iRecDepth;
        this.m_iMaxChecks = iMaxChecks;
        this.m_bPrint = b;
    }
    
    /**
     * Deepest repetition nesting a checker may expand before it dies.
     */
    private int m_iMaxRecursiveDepth;
    /**
     * Upper bound on real-token checks in one Check call; exceeding it throws maxChecks.
     */
    private int m_iMaxChecks;
    private boolean m_bPrint;
}
