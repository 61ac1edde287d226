/*
 * Command-line bulk loader that fills existing Oracle tables from text files under the directory
 * given as the first argument. It reads the connection settings, connects and sets the session
 * date format. It then loads each subdirectory of Reference_Data and then of Operational_Data as
 * one table, named by the directory name after its first four characters. For each table, four
 * text files are read into maps, and each InputData.txt line is merged with defaults and lookup
 * directives into one insert. The static connection and error log are shared by every step, so
 * initialize must run first.
 */
package psdi.plusa.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.jdbc.driver.OracleDriver;

public class PlusADataLoader
{
	
	// Database Connection
	private static Connection dbConn;
	/**
	 * Opening the log truncates any earlier file; the log is deleted at the end if nothing was
	 * written.
	 */
	private static FileOutputStream errorLog;

	// Miscellaneous settings
	private static String rootDirectory;
	private static String carriageReturnLineFeed = "\r\n";

	/**
	 * Any exception that escapes stops the whole load and skips cleanUp; failed single inserts are
	 * handled inside insertData instead.
	 */
	public static void main(String args[]) 
	{
		rootDirectory = args[0];
		try
		{
			initialize();
			createData();
			cleanUp();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			logError(e.getMessage());
		}
	}
	
	private static void initialize() throws Exception 
	{
		System.out.println("Starting Maximo CM Data Load");
		errorLog = new FileOutputStream(rootDirectory + "/errorLog.txt");
		connectToDB(loadPropertiesFile());
		setDateFormat();
	}
	
	private static HashMap loadPropertiesFile() throws Exception 
	{
		String propertiesFilePathOutput = rootDirectory + "/maximoCM.properties";
		System.out.println(carriageReturnLineFeed + "Reading properties file " + propertiesFilePathOutput);
		HashMap props = new HashMap();
		BufferedReader bufferedReader = new BufferedReader(new FileReader(propertiesFilePathOutput));
		for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine())
		{
			loadPropertyMap(props, line);
		}
		bufferedReader.close();
		return props;
	}

	private static void loadPropertyMap(HashMap props, String line) throws Exception 
	{
		loadPropertyValue(props, line, "mxe.db.url");
		loadPropertyValue(props, line, "mxe.db.user");
		loadPropertyValue(props, line, "mxe.db.password");
	}

	/**
	 * Matches the name anywhere in the line and keeps the trimmed text after the first = that
	 * follows it. A later matching line overwrites an earlier one. Example: mxe.db.user = admin
	 * stores admin.
	 */
	private static void loadPropertyValue(HashMap props, String line, String propertyName) throws Exception 
	{
		int index = line.indexOf(propertyName);
        if (index == -1)
		{
            return;
        }
		props.put(propertyName, line.substring(line.indexOf('=', index) + 1).trim());
    }
	
	private static void connectToDB(HashMap props) throws Exception 
	{
		String dbUrl = (String) props.get("mxe.db.url");
		System.out.println(carriageReturnLineFeed + "Connecting to Database " + dbUrl);
		DriverManager.registerDriver(new OracleDriver());
		dbConn = DriverManager.getConnection(dbUrl,
							(String) props.get("mxe.db.user"),
							(String) props.get("mxe.db.password"));
	}
	
	/**
	 * Values reach date columns as quoted text, so they must be written in this mm/dd/yyyy
	 * hh:mi:ss am form for implicit conversion.
	 */
	private static void setDateFormat() throws Exception
	{
		Statement s = dbConn.createStatement();
		s.executeUpdate("alter session set nls_date_format = 'mm/dd/yyyy hh:mi:ss am'");
		s.close();
	}
	
	private static void createData() throws Exception 
	{
		loadData("Reference");
		loadData("Operational");
	}
	
	private static void loadData(String dataType) throws Exception
	{
		System.out.println(carriageReturnLineFeed + "Loading " + dataType + " Data");
		String[] directories = new File(rootDirectory + "/" + dataType + "_Data").list();
		// File.list returns null when the directory is missing.
		if (directories == null)
		{
			logError(dataType + " Directory doesn't exist...no " + dataType + " Data loaded.");
		}
		else
		{
			// Sorting lets the four-character prefix set the load order; example: 010_asset loads
			// before 020_location and becomes table ASSET.
			Arrays.sort(directories);
			for (int i = 0; i < directories.length; i++)
			{
				loadTable(rootDirectory + "/" + dataType + "_Data" + "/" + directories[i],directories[i].substring(4).toUpperCase());
			}
		}
	}
	
	private static void loadTable(String tableDirectory, String tableName) throws Exception
	{
		System.out.println("Loading Table " + tableName);
		if (tableExists(tableName) == false)
		{
			logError("Table " + tableName + " doesn't exist.");
			return;
		}
		// Defaults must be read before the table columns that apply them. A missing file makes
		// FileReader throw, which ends the whole load.
		HashMap columnDirectives = loadColumnDirectives(tableDirectory);
		HashMap defaultValues = loadDefaultValues(tableDirectory);
		ArrayList inputColumns = loadInputColumns(tableDirectory);
		HashMap tableColumns = loadTableColumns(tableName, defaultValues);
		loadInputData(tableDirectory, tableName, columnDirectives, inputColumns, tableColumns);
	}
	
	/**
	 * user_tables lists only the connected user's tables, with names stored in uppercase.
	 */
	private static boolean tableExists(String tableName) throws Exception
	{
		boolean returnCode = false;
		PreparedStatement s = dbConn.prepareStatement("select 1 from user_tables where table_name = ?");
		s.setString(1, tableName);
		ResultSet rs = s.executeQuery();
		if (rs.next())
		{
			returnCode = true;
		}
		rs.close();
		s.close();
		return returnCode;
	}
	
	private static HashMap loadColumnDirectives(String tableDirectory) throws Exception
	{
		HashMap columnDirectives = new HashMap();
		BufferedReader reader = new BufferedReader(new FileReader(tableDirectory + "/" + "ColumnDirectives.txt"));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            // Each line is COLUMN - query, split at the first hyphen; lines without a hyphen are
            // ignored.
            int charIndex = line.indexOf('-');
            if (charIndex != -1)
			{
                String columnName = line.substring(0, charIndex).trim().toUpperCase();
                columnDirectives.put(columnName, line.substring(charIndex + 1).trim());
            }
        }
		reader.close();
		return columnDirectives;
	}
	
	private static HashMap loadDefaultValues(String tableDirectory) throws Exception
	{
		HashMap defaultValues = new HashMap();
		BufferedReader reader = new BufferedReader(new FileReader(tableDirectory + "/" + "DefaultValues.txt"));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            int charIndex = line.indexOf('=');
            if (charIndex != -1)
			{
                String columnName = line.substring(0, charIndex).trim().toUpperCase();
                defaultValues.put(columnName, line.substring(charIndex + 1).trim());
            }
        }
		reader.close();
		return defaultValues;
	}
	
	private static ArrayList loadInputColumns(String tableDirectory) throws Exception
	{
		ArrayList inputColumns = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(tableDirectory + "/" + "InputColumns.txt"));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
			// The line order gives each column's position in the InputData.txt fields.
			if (line.equals("") == false)
			{
				inputColumns.add(line.trim().toUpperCase());
			}
        }
		reader.close();
		return inputColumns;
	}
	
	/**
	 * Every table column gets a starting SQL literal. That is the DefaultValues.txt entry if
	 * present, else the database default, else 0 for a NOT NULL column. A nullable column with
	 * none of these starts as '', which Oracle stores as NULL.
	 */
	private static HashMap loadTableColumns(String tableName, HashMap defaultValues) throws Exception
	{
		HashMap tableColumns = new HashMap();
		PreparedStatement s = dbConn.prepareStatement("select column_name, nullable, data_default from user_tab_columns where table_name = ?");
		s.setString(1, tableName);
		ResultSet rs = s.executeQuery();
		while (rs.next())
		{
			String defaultValue = nullToString(rs.getString(3));
			if ((rs.getString(2).equals("N")) && (defaultValue.equals("")))
			{
				defaultValue = "0";
			}
			if (defaultValues.containsKey(rs.getString(1)))
			{
				defaultValue = (String) defaultValues.get(rs.getString(1));
			}
			tableColumns.put(rs.getString(1), prepareValue(defaultValue));
		}
		rs.close();
		s.close();
		return tableColumns;
	}
	
	private static String nullToString(String objValue) throws Exception
	{
		if (objValue == null)
		{
			objValue = "";
		}
		return objValue;
	}
	
	/**
	 * Text containing nextval or sysdate, or already wrapped in single quotes, is left as SQL.
	 * Anything else becomes a quoted literal with its inner quotes doubled. Each ^^ then becomes a
	 * comma, since plain commas split the input fields. Example: O'Brien^^Jr becomes
	 * 'O''Brien,Jr'.
	 */
	private static String prepareValue(String stringValue) throws Exception
	{
		if ((stringValue.indexOf("nextval") == -1) && 
			(stringValue.indexOf("sysdate") == -1) &&
			(!stringValue.startsWith("'") || !stringValue.endsWith("'")))
		{
			stringValue = "'" + stringValue.replace("'", "''") + "'";
		}
		int index = stringValue.indexOf("^^");
		while (index != -1)
		{
			stringValue = stringValue.substring(0,index) + "," + stringValue.substring(index + 2);
			index = stringValue.indexOf("^^");
		}
		return stringValue;
	}
	
	private static void loadInputData(String tableDirectory, String tableName, HashMap columnDirectives, ArrayList inputColumns, HashMap tableColumns) throws Exception
	{
		HashMap inputValues = new HashMap();
		int numInserted = 1;
		BufferedReader reader = new BufferedReader(new FileReader(tableDirectory + "/" + "InputData.txt"));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
			inputValues.clear();
			// The appended comma ends the last field. Example: A1,,X yields A1, an empty string
			// and X, mapped to the first three input columns.
			line = line.trim() + ",";
			int i = 0;
			int previousBreak = -1;
			int nextBreak = line.indexOf(",");
			while (nextBreak != -1)
			{
				inputValues.put((String) inputColumns.get(i), line.substring(previousBreak + 1, nextBreak));
				previousBreak = nextBreak;
				nextBreak = line.indexOf(",", nextBreak + 1);
				i++;
			}
			// Each row starts from a fresh copy of the defaults, so values never carry over from
			// the previous line.
			HashMap tableRow = new HashMap(tableColumns);
			tableRow = loadTableRow(tableRow, columnDirectives, inputValues);
			numInserted = insertData(tableName, tableRow, numInserted);
        }
		reader.close();
	}
	
	/**
	 * A directive beats an input value for the same column, columns with neither keep their
	 * default, and input fields that are not table columns are dropped. Put only replaces values
	 * of existing keys, so it is allowed during keySet iteration.
	 */
	private static HashMap loadTableRow(HashMap tableRow, HashMap columnDirectives, HashMap inputValues) throws Exception
	{
		Set keys = tableRow.keySet();
		Iterator i = keys.iterator();
		while (i.hasNext())
		{
			String currentColumn = (String) i.next();
			String currentValue;
			if (columnDirectives.containsKey(currentColumn))
			{
				currentValue = getDirectedValue(tableRow, currentColumn, (String) columnDirectives.get(currentColumn), inputValues);
			}
			else if (inputValues.containsKey(currentColumn))
			{
				currentValue = (String) inputValues.get(currentColumn);
			}
			else
			{
				continue;
			}
			tableRow.put(currentColumn, prepareValue(currentValue));
		}
		return tableRow;
	}
	
	/**
	 * Each [NAME] token becomes that input field as a quoted literal; unmatched tokens stay as
	 * written. Example: where assetnum = [ASSETNUM] with A1 runs where assetnum = 'A1'. The first
	 * column of the first row is the value; with no rows, the column keeps its current value.
	 */
	private static String getDirectedValue(HashMap tableRow, String currentColumn, String columnDirective, HashMap inputValues) throws Exception
	{
		int open = columnDirective.indexOf('[');
		while (open != -1)
		{
			int close = columnDirective.indexOf(']', open);
			String directiveToken = columnDirective.substring(open + 1, close).toUpperCase();
			String inputValue = (String) inputValues.get(directiveToken);
			if (inputValue != null)
			{
				inputValue = prepareValue(inputValue);
				columnDirective = columnDirective.substring(0, open) + inputValue + columnDirective.substring(close + 1);
			}
			open = columnDirective.indexOf('[', open + 1);
		}
		Statement s = dbConn.createStatement();
		ResultSet rs = s.executeQuery(columnDirective);
		String columnValue;
		if (rs.next())
		{
			columnValue = rs.getString(1);
		}
		else
		{
			columnValue = (String) tableRow.get(currentColumn);
		}
		rs.close();
		s.close();
		return columnValue;
	}

	/**
	 * Columns and values come from toString of the same map's keySet and values, with the brackets
	 * cut off, so the nth column lines up with the nth value. A failed insert is logged and the
	 * load goes on. Under JDBC's default auto-commit, each insert commits at once.
	 */
	private static int insertData(String tableName, HashMap tableRow, int numInserted) throws Exception
	{
		String keys = tableRow.keySet().toString();
		String values = tableRow.values().toString();
		Statement s = dbConn.createStatement();
		try
		{
			s.executeUpdate("insert into " + tableName + " (" + keys.substring(1, keys.length() - 1) + ") values (" + values.substring(1, values.length() - 1) + ")");
		}
		catch (SQLException sqlError)
		{
			logError("Insert into " + tableName + " failed: " + sqlError.getMessage());
		}
		s.close();
		// The counter includes failed rows and starts at 1 for each table.
		if (numInserted % 100 == 0)
		{
			System.out.println("Processed " + numInserted + " " + tableName + " rows so far...");
		}
		return numInserted + 1;
	}

	/**
	 * write(int) keeps only the low eight bits of each char. Exceptions are swallowed, so logging
	 * never stops the load, even when main calls it before the log was opened.
	 */
	private static void logError(String errorMessage)
	{
		try
		{
			errorMessage += carriageReturnLineFeed;
			for (int i = 0; i < errorMessage.length(); i++)
			{
				errorLog.write(errorMessage.charAt(i));
			}
		}
		catch (Exception e) {
		}
	}
	
	private static void cleanUp() throws Exception 
	{
		closeErrorLog();
		disconnectFromDB();
		// Waiting for Enter keeps a console window open until the output is read.
		System.out.println(carriageReturnLineFeed + "Press Enter to close this window");
		System.in.read();
	}

	/**
	 * Reopens the closed log to see whether anything was written, and deletes it when empty.
	 */
	private static void closeErrorLog() throws Exception 
	{
		errorLog.close();
		FileReader fileReader = new FileReader(rootDirectory + "/errorLog.txt");
		boolean emptyLog = (fileReader.read() == -1);
		fileReader.close();
		if (emptyLog)
		{
			(new File(rootDirectory + "/errorLog.txt")).delete();
		}
	}
	
	private static void disconnectFromDB() throws Exception 
	{
			System.out.println(carriageReturnLineFeed + "Maximo CM Data Load Complete...disconnecting from Database");
			dbConn.close();
	}
	
}
