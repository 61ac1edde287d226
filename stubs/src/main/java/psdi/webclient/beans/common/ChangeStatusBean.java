package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

/**
 * Stand-in for the host platform's bean of a change-status dialog: its OK (DataBean.execute) carries out the status
 * change of its set; the add-on's bean extends it.
 */
public class ChangeStatusBean extends DataBean
{
}
