package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * This script upgrades Maximo to 7110_83.
 */
public class V7110_83 extends AutoUpgradeTemplateIS
{

    /**
     * Constructor - calls super constructor
     */
    public V7110_83(Connection con) throws Exception
    {
        super(con);
    }

    /**
     * Constructor - calls super constructor with a PrintStream.
     */
    public V7110_83(Connection con, PrintStream out) throws Exception
    {
        super(con, out);
    }
    
    /**
     * Constructor - calls super constructor with a parameter map and a PrintStream.
     */
    public V7110_83(Connection con, HashMap parameterMap, PrintStream out) throws Exception
    {
        super(con, parameterMap, out);
    }
    /**
     * Initializes the script - sets the script file name and adds the
     * PLUSANEWAS application to the ASSET module menu.
     */
    @Override
    protected void init() throws Exception
    {
        scriptFileName = "V7110_83";
        super.init();
        
        // The position is looked up from the ASSET module menu when the script runs, not fixed, so
        // it depends on the entries already there.
        menuAddRow("MODULE","ASSET", "APP","PLUSANEWAS", menuGetNextPosition("MODULE","ASSET","10246"), "0", null);
    }

}
