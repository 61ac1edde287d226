/*
 * Mutable int holder whose mutators return the new value, plus a static converter from Object to
 * int.
 */
package psdi.plusa.orapiranha;

public class RapInteger {

  private int iValue;
  
  public RapInteger(){
    setValue(0);
  }
  
  public RapInteger(int v){
    setValue(v);
  }
  
  public int value(){
    return iValue;
  }
  
  public int setValue(int v){
    iValue=v;
    return iValue;
  }
  
  public int inc(){
    return ++iValue;
  }
  
  public int dec(){
    return --iValue;
  }
  
  public int add(int v){
    iValue+=v;
    return iValue;
  }
  
  public int subtract(int v){
    iValue-=v;
    return iValue;
  }

  /**
   * Null, an empty string and types other than Integer or String give 0. Strings are trimmed
   * before parsing, so "  " trims to "" and then throws NumberFormatException.
   */
  static public int value(Object obj) {
    if (obj==null) {
      return 0;
    }else if(obj instanceof java.lang.Integer){
      return ((Integer)obj).intValue();
    }else if(obj instanceof java.lang.String){
      String str=(String)obj;
      if (str.equals("")) {
        return 0;
      } else { 
        return Integer.parseInt(str.trim()); 
      }
    }else
      return 0;
  }

}
