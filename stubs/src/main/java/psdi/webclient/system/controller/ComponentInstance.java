package psdi.webclient.system.controller;

import psdi.webclient.system.session.WebClientSession;

/** Stand-in for the host platform's component: a part of a control that is drawn and gets events of its own id. */
public class ComponentInstance
{
   private String id;
   private ControlInstance control;

   /** Placed by its application. */
   public void setup( String id, ControlInstance control )
   {
      this.id = id;
      this.control = control;
   }

   public void initialize() { }

   public String getId() { return id; }

   public ControlInstance getControl() { return control; }

   public WebClientSession getWebClientSession() { return control.getWebClientSession(); }

   public void setChangedFlag() { control.setChangedFlag(); }
}
