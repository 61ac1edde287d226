package psdi.plusa.orapiranha;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

/**
*  LFInstall - Life Format Item Installations
*  .  = resolve highers (find the direct higher and above)
**/

public class LFInstall extends RapLogic
{
  /**
   * Each instance covers one asset over one time window. iHighers holds one LFInstall per parent
   * installation that overlaps that window, clipped to it, so building one object builds the whole
   * chain up to assets that have no parent in the window.
   */
  public long iAssetID;
  private java.util.Date iStartDateTime;
  private java.util.Date iStopDateTime;
  private java.util.Vector iHighers;

  public LFInstall(Rap rap, long assetID, java.util.Date startDateTime, java.util.Date stopDateTime) throws RapException, SQLException
  {
    super(rap);

    iHighers = new java.util.Vector();

    iAssetID = assetID;
    iStartDateTime = startDateTime;
    iStopDateTime = stopDateTime;

    highers();  // resolve all higher components up to the top (aircraft/engine)
  }

  /**
  *  Find the direct higher that the iAssetID is on from startTime to stopTime,
  *  find his higher and his higher, until the Aircraft/Engine is found
  **/
  private void highers() throws RapException, SQLException
  {
    // Overlap test: installed by the stop time and not removed before the start, so rows touching
    // either edge are included.
    String sql = "select PARENTASSETID, ONTIME, OFFTIME " + 
                 " from PLUSASAONOFF where ASSETID = " + iAssetID +  // find the asset of interest
                 "   and PARENTASSETID is not null" +
                 "   and ONTIME <= " + RapDate.dbToDate(rap(), iStopDateTime) +
                 "   and (OFFTIME is null or OFFTIME >= " + RapDate.dbToDate(rap(), iStartDateTime) + ")" +
                 " order by ONTIME"; // could be more than one higher during the time span

    Statement stmt = rap().dbStatement();
    ResultSet rs = stmt.executeQuery(sql);
    while(rs.next())
    {
      long parentAssetID = rs.getLong(1);

      java.util.Date onTime = rs.getTimestamp(2);
      // Clip the installation to this window so the parent's window never exceeds the child's.
      // Example: window 100..200 and a row 80..150 give the parent 100..150.
      if (onTime.getTime() < iStartDateTime.getTime())
        onTime = iStartDateTime;

      java.util.Date offTime = rs.getTimestamp(3);
      // A null OFFTIME means still installed. It is cut to the stop time, as is any removal after
      // the window ends.
      if (offTime == null || offTime.getTime() > iStopDateTime.getTime())
        offTime = iStopDateTime;

      LFInstall lfInstall = new LFInstall(rap(), parentAssetID, onTime, offTime);
      iHighers.addElement(lfInstall);
    }

    rs.close();
    stmt.close();
  }

  /**
  *  Select out a sorted (by date time) map of build dates for Config events
  *  and include the start and stop dates as well
  **/
  private void eventDates(java.util.TreeMap map) throws RapException, SQLException
  {
    // Only assets with a PLUSACONFIGID add config change dates. Others add just their window
    // bounds.
    if (isEndItem())
      configEventDates(map); // no configs on components

    // info for sorting to chronologically
    // note - all items must have same startDateTime and stopDateTime as traversed and not linear down
    map.put(Rap.lZeroPad(iStartDateTime.getTime(), 20) + "", iStartDateTime);
    map.put(Rap.lZeroPad(iStopDateTime.getTime(), 20) + "", iStopDateTime);

    // add the config events of the highers
    for (LFInstall higher : (java.util.Vector<LFInstall>)iHighers)
      higher.eventDates(map);
  }

  // does this asset have a Config?
  private boolean isEndItem() throws RapException, SQLException
  {
    // Null when the asset row is absent or its PLUSACONFIGID is null.
    Object colVal = rap().query("select PLUSACONFIGID from ASSET where ASSETID = " + iAssetID);
    return colVal != null;
  }

  /**
  *  Find all Config changes that occured between startDateTime and stopDateTime
  **/
  private void configEventDates(java.util.TreeMap map) throws RapException, SQLException
  {
    // TRANSTIME < stop excludes a change exactly at the stop time. The stop date is added
    // separately by eventDates.
    String sql = "select TRANSTIME " + 
                 " from PLUSASAEICONFIG where ASSETID = " + iAssetID + // find the asset of interest
                 "   and TRANSTIME >= " + RapDate.dbToDate(rap(), iStartDateTime) +
                 "   and TRANSTIME < " + RapDate.dbToDate(rap(), iStopDateTime) +
                 " order by TRANSTIME"; // could have more than one config entries during the time span
    Statement stmt = rap().dbStatement();
    ResultSet rs = stmt.executeQuery(sql);
    while(rs.next())
    {
      java.util.Date transTime = rs.getTimestamp(1);
      map.put(Rap.lZeroPad(transTime.getTime(), 20) + "", transTime);
    }
    rs.close();
    stmt.close();
  }

  /**
  *  Create a lifepath calc datastructure:
  *    - find events in chronological order (ie start/config changes/stop by startTime to stopTime)
  *    - set Rev, Path, Config, Serial, BuildID except for the stopTime event
  *  Return vector of events
  **/
  public class Event
  {
    /**
     * iD1..iD2 is the span in which the other fields hold. iD2 stays null on the last event.
     */
    public Date   iD1;
    public Date   iD2;
    public int    iRev;
    public long   iPathID;
    public long   iConfigID;
    public long   iEICatID;
    public long   iBuildID;
    public String iEISerial;

    public boolean Equals(Event event)
    {
      // Dates are ignored. Null and empty serials compare equal because both pass through
      // Rap.toString.
      return (iRev      == event.iRev      &&
              iPathID   == event.iPathID   &&
              iConfigID == event.iConfigID &&
              iEICatID  == event.iEICatID  &&
              Rap.toString(iEISerial).equals(Rap.toString(event.iEISerial)) &&
              iBuildID  == event.iBuildID);
    }
  }

  public Vector events() throws RapException, SQLException
  {
    Vector eventVector = new Vector();  // default empty

    java.util.TreeMap buildDatesMap = new java.util.TreeMap();
    eventDates(buildDatesMap); // sorted - assumes all life dates of the same time
    java.util.Set buildDateSet = buildDatesMap.entrySet();
    // Fewer than two distinct dates leave no span, so the empty vector is returned.
    if (buildDateSet.size() > 1)
    {
      Object[] buildDates = buildDateSet.toArray();
      for (int i=0; i<buildDateSet.size(); i++)
      {
        java.util.Map.Entry entry = (java.util.Map.Entry)buildDates[i];
        java.util.Date buildDate = (java.util.Date)entry.getValue();

        // build a node, increment by buildDate
        SABuildNode buildNode = new SABuildNode(rap(), iAssetID, buildDate);

        Event evt = new Event();
        evt.iD1       = buildDate;
        evt.iD2       = null;
        // The last entry is the stop date. Its fields stay zero or null and only mark the end.
        if (i<buildDateSet.size()-1)
        {
          evt.iRev      = buildNode.revision();
          evt.iPathID   = buildNode.pathID();
          evt.iConfigID = buildNode.configID();
          evt.iEICatID  = buildNode.endItemCatID();
          evt.iEISerial = buildNode.endItemSerial();
          evt.iBuildID  = buildNode.buildID();
        }

        boolean addEvent = true;
        if (eventVector.size() > 0)
        {
          // Consecutive dates whose build attributes match are merged. The earlier event keeps
          // running, and its iD2 moves only when a later event is added. Example: dates
          // t0,t1,t2,stop with t1 equal to t0 give t0 (iD2=t2), t2 (iD2=stop), stop.
          if (!(i == buildDateSet.size()-1)) // always insert the STOP node
          {
            Event prevEvt = (Event)eventVector.lastElement();
            if (evt.Equals(prevEvt))
              addEvent = false;
          }

          if(addEvent)      // set the previous events' through date
            ((Event)eventVector.lastElement()).iD2 = buildDate;
        }

        if (addEvent)
          eventVector.addElement(evt);
      }
    }

    return eventVector;
  }

  public static void print(Vector eventVector)
  {
    int lineNo = 0;
    for (Event evt : (Vector<Event>)eventVector)
    {
      System.out.println("(" + lineNo++ + ")--------------------");
      System.out.println("   DateTime -> " + RapDate.userDateTime(evt.iD1));
      System.out.println("   Through  -> " + RapDate.userDateTime(evt.iD2));
      System.out.println("   Rev      -> " + evt.iRev);
      System.out.println("   PathID   -> " + evt.iPathID);
      System.out.println("   ConfigID -> " + evt.iConfigID);
      System.out.println("   EICatID  -> " + evt.iEICatID);
      System.out.println("   EISerial -> " + Rap.toString(evt.iEISerial));
      System.out.println("   BuildID  -> " + evt.iBuildID);
      System.out.println();
    }
  }
}
