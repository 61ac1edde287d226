/*
 * Builds the list dialog's children table from the wonum list that the parent
 * PlusAWOChangeStatusBean cached for this session. The quoted list is parsed back into wonums,
 * each bound as a parameter in an IN clause using the same open-child filter. The result is null
 * when the parent is another bean type or the list is null or empty.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusAWOListChildrenBean extends DataBean
{
  @Override
  public MboSetRemote getMboSetRemote() throws MXException, RemoteException
  {
    MboSetRemote children = null;

    if (getParent() instanceof PlusAWOChangeStatusBean)
    {
      PlusAWOChangeStatusBean parentBean = (PlusAWOChangeStatusBean) getParent();
      // Assumes getChildrenList has already cached a record for this session.
      String wonumList = ((MboRemote) parentBean.woChangeStatusList
          .get(clientSession)).getString("description_longdescription");

      if (wonumList != null)
      {
        List<String> wonums = parseWonumList(wonumList);

        if (!wonums.isEmpty())
        {
          StringBuilder inList = new StringBuilder();

          // Builds numbered placeholders; for example, three wonums give :1,:2,:3.
          for (int i = 0; i < wonums.size(); i++)
            inList.append(i > 0 ? "," : "").append(":").append(i + 1);

          MboRemote parent = app.getAppBean().getMbo();
          SqlFormat wosqf = new SqlFormat(parent,
              "plusareferenceid in (" + inList
              + ") and plusareference = 'WRKPKG' and status not in ('CLOSE', 'COMP', 'CAN') and plusareferenceid <> wonum and siteid = :siteid");

          // Each wonum is bound as a value typed like WORKORDER.WONUM rather than pasted into the
          // SQL text.
          for (int i = 0; i < wonums.size(); i++)
            wosqf.setObject(i + 1, "WORKORDER", "WONUM", wonums.get(i));

          children = parent.getMboSet("$woPkgChildren", "WORKORDER",
              wosqf.format());
        }
      }
    }

    this.structureChangedEvent(this);
    this.fireChildChangedEvent();
    return children;
  }

  /**
   * Collects each single-quoted value and skips text between values, such as parentheses and
   * commas. For example, ('WO1','O''B') gives WO1 and O'B; an unterminated last value is dropped.
   */
  private static List<String> parseWonumList(String wonumList)
  {
    List<String> wonums = new ArrayList<String>();
    StringBuilder current = null;

    for (int i = 0; i < wonumList.length(); i++)
    {
      char c = wonumList.charAt(i);

      if (current == null)
      {
        if (c == '\'')
          current = new StringBuilder();
      } else if (c == '\'')
      {
        // Two quotes in a row are an escaped quote, so both are consumed and one is kept; a lone
        // quote ends the value.
        if (i + 1 < wonumList.length() && wonumList.charAt(i + 1) == '\'')
        {
          current.append(c);
          i++;
        } else
        {
          wonums.add(current.toString());
          current = null;
        }
      } else
      {
        current.append(c);
      }
    }

    return wonums;
  }
}
