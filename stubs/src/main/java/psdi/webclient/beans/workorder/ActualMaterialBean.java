package psdi.webclient.beans.workorder;

import psdi.webclient.system.beans.DataBean;

/** Stand-in for the host platform's bean of the work order's actual materials table; the add-on's bean extends it. */
public class ActualMaterialBean extends DataBean
{
}
