/*
 * Declares three new persistent tables, PLUSALOGS, PLUSALOGENTRY and PLUSACREW, with their columns
 * and a unique index on each table's id column. All of this goes through inherited arrays set in
 * init, and there is no process override.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_20 extends AutoUpgradeTemplateIS
{

    public V7110_20(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_20(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_20(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V7110_20";
        // PLUSALOGS comes before the two tables whose columns name it or name PLUSALOGENTRY.
        newPTables = (new String[] {
                "PLUSALOGS", "PLUSALOGENTRY", "PLUSACREW"
        });
        // A two-entry row gives a table and a new column. A four-entry row adds a second table and
        // column, for example PLUSALOGENTRY.LOGID naming PLUSALOGS.LOGID, or PLUSACREW.TRIPNUM
        // naming PLUSALOGENTRY.TRIPNUM. Java accepts the trailing comma after the last row.
        colsNewPTables = (new String[][] {
            {"PLUSALOGS", "PLUSALOGSID"}, 
            {"PLUSALOGS", "ASSETNUM", "ASSET", "ASSETNUM"},
            {"PLUSALOGS", "LOGID"}, {"PLUSALOGS", "ORGID", "ORGANIZATION", "ORGID"}, 
            {"PLUSALOGS", "SITEID", "SITE", "SITEID"}, 
            
            {"PLUSALOGENTRY", "PLUSALOGENTRYID"},            {"PLUSALOGENTRY", "COMMENTS"}, 
             {"PLUSALOGENTRY", "DESTINATION"}, 
            {"PLUSALOGENTRY", "OPERATOR", "LABOR", "LABORCODE"}, 
            {"PLUSALOGENTRY", "ENDDATETIME"}, {"PLUSALOGENTRY", "ASSETNUM", "ASSET", "ASSETNUM"}, 
            {"PLUSALOGENTRY", "FUELQTY"}, 
            {"PLUSALOGENTRY", "LOGID", "PLUSALOGS", "LOGID"}, 
             {"PLUSALOGENTRY", "MILES"}, 
            {"PLUSALOGENTRY", "ORGID", "ORGANIZATION", "ORGID"},
             {"PLUSALOGENTRY", "PORIGIN"}, 
            {"PLUSALOGENTRY", "SITEID", "SITE", "SITEID"}, {"PLUSALOGENTRY", "STARTDATETIME"},             
            {"PLUSALOGENTRY", "UTILIZATION"}, 
            {"PLUSALOGENTRY", "TRIPDATE"},            {"PLUSALOGENTRY", "TRIPNUM"}, 
            {"PLUSALOGENTRY", "UNITS", "MEASUREUNIT", "MEASUREUNITID"},
            {"PLUSALOGENTRY", "TRIPQTY"}, 
            {"PLUSALOGENTRY", "TRIPUNITS", "MEASUREUNIT", "MEASUREUNITID"},
          {"PLUSALOGENTRY", "DURATION"}, 
            {"PLUSALOGENTRY", "DELAYDURATION"}, 
            {"PLUSALOGENTRY", "DELAYCODE"},
             {"PLUSALOGENTRY", "CALLSIGN"}, 
            {"PLUSALOGENTRY", "PASSENGERS"}, 
            {"PLUSALOGENTRY", "REPORTEDBY", "PERSON", "PERSONID"},
                    
            {"PLUSACREW", "PLUSACREWID"}, 
           {"PLUSACREW", "TRIPNUM", "PLUSALOGENTRY", "TRIPNUM"},
            {"PLUSACREW", "PERSON", "PERSON", "PERSONID"}, 
            {"PLUSACREW", "CERTIFICATION", "QUALIFICATION", "QUALIFICATIONID"}, 
            {"PLUSACREW", "DATEUSED"},
            {"PLUSACREW", "DURATION"},            {"PLUSACREW", "COUNT"}, 
            {"PLUSACREW", "QUALIFIED"}, 
            {"PLUSACREW", "COMMENTS"},
            {"PLUSACREW", "SITEID", "SITE", "SITEID"}, 
            {"PLUSACREW", "ORGID", "ORGANIZATION", "ORGID"},
            
        });
        // There is one index per new table, on the id column listed first for that table above,
        // with names in lower case.
        newUniqueIndexArray=(new String [][][] {
                {{"plusalogs"},{"1"},{"plusalogsid"}}, {{"plusalogentry"},{"1"},{"plusalogentryid"}}, 
                {{"plusacrew"},{"1"},{"plusacrewid"}}
        });
    }
}
