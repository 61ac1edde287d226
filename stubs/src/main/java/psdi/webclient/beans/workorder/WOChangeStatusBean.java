package psdi.webclient.beans.workorder;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Stand-in for the host platform's bean of the work order change-status dialog: its row (status, asofdate, memo)
 * changes the status of the work order shown, or on the list tab of the work orders selected there, which are saved.
 */
public class WOChangeStatusBean extends DataBean
{
   public int execute() throws MXException, RemoteException
   {
      MboRemote row = getMbo();
      List<MboRemote> wos = new Vector<>();
      if ( app.onListTab() )
         wos.addAll( app.getResultsBean().getSelection() );
      else
         wos.add( app.getAppBean().getMbo() );
      for ( MboRemote wo : wos )
         ( (StatefulMboRemote)wo ).changeStatus( row.getString( "status" ), row.getDate( "asofdate" ), row.getString( "memo" ), 0L );
      app.getAppBean().save();
      clientSession.queueEvent( new WebClientEvent( "dialogclose", app.getCurrentPageId(), null, clientSession ) );
      return 1;
   }
}
