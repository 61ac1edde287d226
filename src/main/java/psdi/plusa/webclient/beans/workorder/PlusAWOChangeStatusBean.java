/*
 * Extends the work order status-change dialog so that completing, closing or cancelling a work
 * package head first deals with its open child work orders. showChildren handles the single
 * current work order and showChildrenList handles the selected rows of the results list. Each
 * opens a children dialog when open children exist, and otherwise runs the normal status change.
 * execute detaches each child or marks it to follow the parent and saves them; for the list dialog
 * it then reselects the results rows named in the stored wonum list before running the base
 * change. woChangeStatusList carries, per client session, the dialog record holding the chosen
 * status and wonum list between these steps, and is cleared on finish or cancel.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.WOChangeStatusBean;

public class PlusAWOChangeStatusBean extends WOChangeStatusBean
{
  /**
   * Keyed by client session, with the status dialog record as value. PlusAWOListChildrenBean reads
   * the wonum list from this map through its parent bean.
   */
  protected Hashtable woChangeStatusList = new Hashtable();

  @Override
  public void initialize() throws MXException, RemoteException
  {
    super.initialize();

    MboRemote cachedMbo = null;

    // Only the list_status dialog uses the cache. When it reopens for the same session, the saved
    // status, as-of date and memo are copied into the new record; otherwise the current record is
    // cached.
    if (getId().equalsIgnoreCase("list_status"))
    {
      if ((cachedMbo = (MboRemote) woChangeStatusList.get(clientSession)) != null)
      {
        getMbo().setValue("status", cachedMbo.getString("status"));
        getMbo().setValue("asofdate", cachedMbo.getDate("asofdate"));
        getMbo().setValue("memo", cachedMbo.getString("memo"));
      } else
      {
        woChangeStatusList.put(clientSession, getMbo());
      }
    }
  }

  public int showChildren() throws MXException, RemoteException
  {
    // Translating to the internal value lets synonym statuses count as COMP, CAN or CLOSE.
    String strStatus = MXServer.getMXServer().getDataDictionary().getTranslator()
        .toInternalString("WOSTATUS", getMbo().getString("STATUS"));
    MboRemote currentWo = app.getAppBean().getMbo();

    // The children check runs only for a package head, where PLUSAREFERENCE is WRKPKG and
    // PLUSAREFERENCEID equals its own wonum, that is moving to a final status.
    if ((strStatus.equals("COMP") || strStatus.equals("CAN")
        || strStatus.equals("CLOSE"))
        && currentWo.getString("PLUSAREFERENCE").equals("WRKPKG") && currentWo
        .getString("PLUSAREFERENCEID").equals(currentWo.getString("wonum")))
    {
      // Open children point at this head, are not heads themselves and are not in a final status.
      // :wonum comes from the dialog record given to SqlFormat, and :1 is bound to the current
      // work order's site.
      SqlFormat wosqf = new SqlFormat(getMbo(),
          "plusareferenceid = :wonum and plusareference = 'WRKPKG' and status not in ('CLOSE', 'COMP', 'CAN') and plusareferenceid <> wonum and siteid = :1");
      wosqf.setObject(1, "WORKORDER", "SITEID", currentWo.getString("siteid"));
      MboSetRemote children = getMbo().getMboSet("$children", "WORKORDER",
          wosqf.format());

      if (!children.isEmpty())
      {
        clientSession.loadDialog("wo_children_status_change");
        return 1;
      }
    }

    return super.execute();
  }

  public int showChildrenList() throws MXException, RemoteException
  {
    String strStatus = MXServer.getMXServer().getDataDictionary().getTranslator()
        .toInternalString("WOSTATUS", getMbo().getString("STATUS"));

    // A null translated status raises nullReqField without any children lookup.
    if (strStatus != null)
    {
      if (strStatus.equals("COMP") || strStatus.equals("CAN")
          || strStatus.equals("CLOSE"))
      {
        MboSetRemote children = getChildrenList();

        if (children != null && !children.isEmpty())
        {
          clientSession.loadDialog("list_wo_children_status_change");
          return 1;
        }
      }
    } else
    {
      throw new MXApplicationException("plusawo", "nullReqField");
    }

    // No children dialog is needed, so the session's cached record is dropped before the normal
    // change.
    woChangeStatusList.remove(clientSession);
    return super.execute();
  }

  @Override
  public int execute() throws MXException, RemoteException
  {
    MboRemote currWo = null;
    MboSetRemote childList = null;

    // The single-status dialog reads wochildren_table; any other id reads list_wochildren_table.
    if (getId().equalsIgnoreCase("status"))
    {
      childList = (app.getDataBean("wochildren_table")).getMboSet();
    } else
    {
      childList = (app.getDataBean("list_wochildren_table")).getMboSet();
    }

    if (childList != null)
    {
      for (currWo = childList.moveFirst(); currWo != null; currWo = childList
          .moveNext())
      {
        // Each child row needs one of the two flags, and removal wins if both are set. A row with
        // neither throws notAllChildrenSet before anything is saved.
        if (currWo.getBoolean("PLUSAREMOVECHILD"))
        {
          // Parent is cleared only when it equals the package reference, so a child under a
          // different parent keeps that parent.
          if (currWo.getString("PLUSAREFERENCE").equals("WRKPKG")
              && currWo.getString("PLUSAREFERENCEID")
              .equals(currWo.getString("parent")))
          {
            currWo.setValueNull("parent");
          }

          currWo.setValueNull("PLUSAREFERENCE");
          currWo.setValueNull("PLUSAREFERENCEID");
        } else if (currWo.getBoolean("PLUSACHANGECHILDSTATUS"))
        {
          currWo.setValue("PARENTCHGSSTATUS", true);
        } else
        {
          throw new MXApplicationException("plusawo", "notAllChildrenSet");
        }
      }

      childList.save();
    }

    if (getId().equalsIgnoreCase("list_status"))
    {
      // Sets flag 32768, the same flag getChildrenList checks before selecting every results row.
      app.getResultsBean().setTableFlag(32768L, true);
      MboRemote currentWo = (MboRemote) woChangeStatusList.get(clientSession);
      // Holds the list built by getChildrenList, e.g. ('WO1','O''B').
      String workOrderList = currentWo.getString("description_longdescription");

      // strip the surrounding parentheses of the stored wonum list
      workOrderList = workOrderList.substring(1, workOrderList.length() - 1);

      StringTokenizer st = new StringTokenizer(workOrderList, ",");
      Vector allTokens = new Vector();

      while (st.hasMoreTokens())
        allTokens.addElement(st.nextToken());

      int rowNo = 0;
      MboRemote mbo = app.getResultsBean().getMbo(rowNo);

      while (mbo != null)
      {
        // The row's wonum is quoted and escaped the same way the list was built so the tokens
        // match, e.g. O'B becomes 'O''B'.
        if (allTokens.contains("'" + mbo.getString("wonum").replace("'", "''") + "'"))
          app.getResultsBean().select(rowNo, 1);

        rowNo++;
        mbo = app.getResultsBean().getMbo(rowNo);
      }

      woChangeStatusList.remove(clientSession);
    }

    // After the base change, the table is refreshed and the dialog set reset so the next open
    // starts from fresh data.
    int resultCode = super.execute();
    app.getResultsBean().refreshTable();
    getMbo().getThisMboSet().reset();

    return resultCode;
  }

  private MboSetRemote getChildrenList() throws MXException, RemoteException
  {
    int rowNo = 0;
    MboSetRemote childList = null;

    if (!app.getResultsBean().isEmpty())
    {
      // Unless execute has set the flag, every results row is selected first.
      if (!app.getResultsBean().getTableStateFlags()
          .isFlagSet(32768L))
      {
        while (app.getResultsBean().getMbo(rowNo) != null)
          app.getResultsBean().getMbo(rowNo++).select();
      }

      rowNo = 0;
      StringBuffer wonumList = new StringBuffer("(");

      while (app.getResultsBean().getMbo(rowNo) != null)
      {
        // rowNo advances on both branches, and the loop ends at the first row getMbo cannot
        // return.
        if (app.getResultsBean().getMbo(rowNo).isSelected())
        {
          MboRemote mbo = app.getResultsBean().getMbo(rowNo++);

          // Only selected package heads are added, each quoted with inner quotes doubled and comma
          // separated, e.g. ('WO1','O''B').
          if (mbo.getString("PLUSAREFERENCE").equals("WRKPKG")
              && mbo.getString("PLUSAREFERENCEID")
              .equals(mbo.getString("wonum")))
          {
            wonumList.append(wonumList.length() > 1 ? "," : "");
            wonumList.append("'" + mbo.getString("wonum").replace("'", "''") + "'");
          }
        } else
        {
          rowNo++;
        }
      }

      wonumList.append(")");

      // A length above 2 means at least one wonum was added between the parentheses.
      if (wonumList.length() > 2)
      {
        MboRemote currentWo = app.getAppBean().getMbo();
        SqlFormat wosqf = new SqlFormat(getMbo(),
            "plusareferenceid in " + wonumList
            + " and plusareference = 'WRKPKG' and status not in ('CLOSE', 'COMP', 'CAN') and plusareferenceid <> wonum and siteid = :1");
        wosqf.setObject(1, "SITE", "SITEID", currentWo.getString("siteid"));
        childList = getMbo().getMboSet("$children", "WORKORDER",
            wosqf.format());

        if (!childList.isEmpty())
        {
          // Only when open children exist is the list kept in the long description and the record
          // cached for execute and PlusAWOListChildrenBean.
          getMbo().setValue("description_longdescription", wonumList.toString(),
              MboConstants.NOACCESSCHECK |
              MboConstants.NOVALIDATION_AND_NOACTION);
          woChangeStatusList.put(clientSession, getMbo());
        }
      }
    }

    // Null when the results are empty or no selected row is a head; the caller treats null as no
    // children.
    return childList;
  }

  @Override
  public MboSetRemote getMboSet() throws MXException, RemoteException
  {
    return super.getMboSet();
  }

  @Override
  public int cancelDialog() throws MXException, RemoteException
  {
    // Clears the session's cached record so the next open does not restore the cancelled values.
    woChangeStatusList.remove(clientSession);
    return super.cancelDialog();
  }
}
