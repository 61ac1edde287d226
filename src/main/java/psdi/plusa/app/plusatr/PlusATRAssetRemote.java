package psdi.plusa.app.plusatr;

import psdi.mbo.StatefulMboRemote;

/**
 * Asset of a technical record.
 */
public interface PlusATRAssetRemote extends StatefulMboRemote {}
