package psdi.plusa.app.plusatr;


/**
 * Technical record service (PLUSATR).
 */
public interface PlusATRServiceRemote {}
