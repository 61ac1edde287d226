package psdi.plusa.orapiranha;

/**
 * Checked exception whose text only toString returns; getMessage stays null.
 */
public class RapException extends Exception {

  String iMessage;
  
  public RapException(String msg){
    super();
    iMessage=msg;
  }

  public String toString(){
    return iMessage;
  }
}
