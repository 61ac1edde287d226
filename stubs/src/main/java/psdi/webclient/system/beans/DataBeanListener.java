package psdi.webclient.system.beans;

/** Stand-in for the host platform's listener to a data bean's changes. */
public interface DataBeanListener
{
   void dataChangedEvent( DataBean bean );

   void structureChangedEvent( DataBean bean );
}
