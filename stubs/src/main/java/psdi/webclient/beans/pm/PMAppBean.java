package psdi.webclient.beans.pm;

import psdi.webclient.system.beans.AppBean;

/** Stand-in for the host platform's bean of the preventive maintenance application's bean; the add-on's bean extends it. */
public class PMAppBean extends AppBean
{
}
