/*
 * Looks up a meter's anchor (a date and a count) for one asset at one site, relative to a given
 * date. The latest anchor on or before that date wins; when there is none, the earliest anchor
 * after it is used instead. All work is done in one static method that builds SQL text and reads
 * one row through a statement taken from the supplied Rap.
 */
package psdi.plusa.orapiranha;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class LFItemLife extends RapLogic
{
  public LFItemLife(Rap rap)
  {
    super(rap);
  }

  public static Object[] readAnchor(Rap rap, long assetID, String meterName, Date date, String rootSiteID) throws RapException, SQLException
  {
    // Descending order on the anchor date makes the first row the latest anchor not after date, so
    // only rs.next() once is needed.
    String sql = "select m.PLUSAANCHORDATE, m.PLUSAANCHORCOUNT " +
                 " from ASSET a, ASSETMETER m where a.ASSETID = " + assetID +
                 "   and m.ASSETNUM = a.ASSETNUM" +
                 "   and m.METERNAME = '" + quote(meterName) + "'" + 
                 "   and m.PLUSAANCHORDATE <= " + RapDate.dbToDate(rap, date) +
                 "   and m.siteid = '" + quote(rootSiteID) + "'" +
                 " order by m.PLUSAANCHORDATE desc";

    Statement stmt = rap.dbStatement();
    try
    {
    ResultSet rs = stmt.executeQuery(sql);
    if (rs.next())
    {
      // Element 0 holds a java.util.Date or null, and element 1 holds the count as a Double;
      // getDouble yields 0.0 when the count column is SQL NULL.
      Object anchor[] = new Object[2];

      Timestamp t = rs.getTimestamp(1);
      if (rs.wasNull())
        anchor[0] = null;
      else
        anchor[0] = new Date(t.getTime());

      anchor[1] = new Double(rs.getDouble(2));

      rs.close();
      stmt.close();
      return anchor;
    }
    else // if nothing, return what comes next ("virgin installation")
    {
      // Same filters but with a strict greater-than and ascending order, so the first row is the
      // nearest anchor after date.
      ResultSet rs1 = stmt.executeQuery("select m.PLUSAANCHORDATE, m.PLUSAANCHORCOUNT " +
                                        " from ASSET a, ASSETMETER m where a.ASSETID = " + assetID +
                                        "   and m.ASSETNUM = a.ASSETNUM" +
                                        "   and m.METERNAME = '" + quote(meterName) + "'" + 
                                        "   and m.PLUSAANCHORDATE > " + RapDate.dbToDate(rap, date) +
                                        "   and m.siteid = '" + quote(rootSiteID) + "'" +
                                        " order by m.PLUSAANCHORDATE asc");
      if (rs1.next())
      {
        Object anchor[] = new Object[2];

        Timestamp t = rs1.getTimestamp(1);
        if (rs1.wasNull())
          anchor[0] = null;
        else
          anchor[0] = new Date(t.getTime());

        anchor[1] = new Double(rs1.getDouble(2));

        rs1.close();
        stmt.close();
        return anchor;
      }
    }

    stmt.close();
    // Reached only when neither query finds a row, so callers must handle a null result.
    return null;
    }
    finally
    {
      stmt.close();
    }
  }

  // escape single quotes for use inside an SQL string literal
  private static String quote(String value)
  {
    // Doubles each single quote so the value stays inside the quoted literal, e.g. A'B becomes
    // A''B; null stays null.
    return value == null ? null : value.replace("'", "''");
  }
}
