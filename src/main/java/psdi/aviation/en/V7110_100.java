/*
 * Declares two new primary tables, PLUSADEF and PLUSADEFEXT, with a unique index on each table's
 * id column and the column list for both. The class only sets these arrays in init() and overrides
 * no other method.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_100 extends AutoUpgradeTemplateIS
{

	public V7110_100(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_100(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_100(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_100";
		/**********
        New primary tables with their unique indexes and columns
        ****************/
        newPTables = new String[] {
            "PLUSADEF","PLUSADEFEXT"
        };

        // Each entry groups three arrays: the lowercase table name, the value "1" and the indexed
        // id column. Entries follow the same order as newPTables.
        newUniqueIndexArray = (new String[][][] {
            { { "plusadef" }, { "1" }, { "plusadefid" } }, { { "plusadefext" }, { "1" }, { "plusadefextid" } }});

        // A two-string row gives a table and a column. A four-string row adds a second table and
        // column, such as PLUSADEFEXT.TYPE with PLUSADEF.TYPE, or LANGCODE with
        // LANGUAGE.MAXLANGCODE. The SOURCE columns of both tables come last instead of with the
        // rest of their table.
        colsNewPTables = (new String[][] {
            { "PLUSADEF", "PLUSADEFID" }, { "PLUSADEF", "TYPE" }, { "PLUSADEF", "STATUS" }, { "PLUSADEF", "REASON" }, { "PLUSADEF", "DURATION" }, { "PLUSADEF", "ORIGDATE" }, { "PLUSADEF", "EXTDATE" }, {
                "PLUSADEF", "COMMENTS" }, {
                "PLUSADEF", "LANGCODE", "LANGUAGE", "MAXLANGCODE" }, { "PLUSADEF", "COMMENTS_LONGDESCRIPTION" }, { "PLUSADEF", "ADJUST" }, { "PLUSADEF", "EXTENSION" }, { "PLUSADEF", "ORGID", "ORGANIZATION",
                "ORGID" }, { "PLUSADEF", "SITEID", "SITE", "SITEID" }, { "PLUSADEF", "UNIQUEID" }, { "PLUSADEFEXT", "PLUSADEFEXTID" }, { "PLUSADEFEXT", "TYPE", "PLUSADEF", "TYPE" }, {
                "PLUSADEFEXT", "STATUS", "PLUSADEF", "STATUS" }, {
                "PLUSADEFEXT", "REASON", "PLUSADEF", "REASON" }, {
                "PLUSADEFEXT", "DURATION" }, { "PLUSADEFEXT", "ORIGDATE" }, { "PLUSADEFEXT", "EXTDATE" }, {
                "PLUSADEFEXT", "COMMENTS" }, {
                "PLUSADEFEXT", "LANGCODE", "LANGUAGE", "MAXLANGCODE" }, { "PLUSADEFEXT", "COMMENTS_LONGDESCRIPTION" }, {
                "PLUSADEFEXT", "ADJUST" }, { "PLUSADEFEXT", "EXTENSION" }, { "PLUSADEFEXT", "ORGID", "ORGANIZATION",
                "ORGID" }, {
                "PLUSADEFEXT", "SITEID", "SITE", "SITEID" }, { "PLUSADEFEXT", "UNIQUEID" }, { "PLUSADEF", "SOURCE" }, { "PLUSADEFEXT", "SOURCE", "PLUSADEF", "SOURCE" }});

	}

}
