package psdi.webclient.system.controller;

import psdi.webclient.system.beans.DataBean;

/** Stand-in for the host platform's control that is a data source: its data bean has the control's id. */
public class DatasrcInstance extends ControlInstance
{
   protected boolean amIinitialize;

   public void initialize()
   {
      app.showBean( getId() );
   }

   public DataBean getDataBean()
   {
      return app.getDataBean( getId() );
   }
}
