package psdi.webclient.beans.asset;

import psdi.webclient.system.beans.AppBean;

/** Stand-in for the host platform's bean of the asset application's bean; the add-on's bean extends it. */
public class AssetAppBean extends AppBean
{
}
