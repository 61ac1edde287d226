package psdi.webclient.beans.workorder;

import psdi.webclient.system.beans.AppBean;

/** Stand-in for the host platform's bean of the work order application's bean; the add-on's bean extends it. */
public class WorkorderAppBean extends AppBean
{
}
