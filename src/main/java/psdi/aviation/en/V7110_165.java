/*
 * Runs the base upgrade processing first. On DB2 only, it then widens PLUSADUEDATEEXP to 4000 in
 * the attribute metadata for PM, MASTERPM and A_PM and calls rebuildTable on eight tables. After
 * that it calls updateMaxDomainLink on every database. init sets only scriptFileName.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_165 extends AutoUpgradeTemplateIS
{

    public V7110_165(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_165(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_165(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V7110_165";
    }

    //DEFINE CUSTOM PROCESSING
    protected void process()
        throws Exception
    {    
        // The inherited processing finishes before any of the DB2-specific changes below.
        super.process();
        
        // DB2 only
        if( dbIn == 3 )
        {
            // The metadata lengths change before masterpm, pm and a_pm are rebuilt.
            updatePlusADueDateExpLength( 4000 );
            rebuildTable( "masterpm" );
            rebuildTable( "pm" );
            rebuildTable( "a_pm" );
            rebuildTable( "plusacmflag" );
            rebuildTable( "plusadef" );
            rebuildTable( "plusadefext" );
            rebuildTable( "plusalogs" );
            rebuildTable( "ticket" );
        }
        
        // This call is outside the DB2 block, so it runs whatever dbIn is.
        updateMaxDomainLink();
        
    }    
    
    private void updatePlusADueDateExpLength( int newLength ) throws Exception
    {
        // Each object gets the same length in both maxattribute and maxattributecfg. The six
        // updates run one at a time, each through its own executeSql call.
        executeSql( "update maxattribute set length = " + newLength + " where objectname = 'PM' and attributename = 'PLUSADUEDATEEXP'" );
        executeSql( "update maxattributecfg set length = " + newLength + " where objectname = 'PM' and attributename = 'PLUSADUEDATEEXP'" );
        
        executeSql( "update maxattribute set length = " + newLength + " where objectname = 'MASTERPM' and attributename = 'PLUSADUEDATEEXP'" );
        executeSql( "update maxattributecfg set length = " + newLength + " where objectname = 'MASTERPM' and attributename = 'PLUSADUEDATEEXP'" );

        executeSql( "update maxattribute set length = " + newLength + " where objectname = 'A_PM' and attributename = 'PLUSADUEDATEEXP'" );
        executeSql( "update maxattributecfg set length = " + newLength + " where objectname = 'A_PM' and attributename = 'PLUSADUEDATEEXP'" );
    }    

}
