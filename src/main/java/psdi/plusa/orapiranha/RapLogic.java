/*
 * Holds one Rap, fixed at construction, and returns it through rap().
 */
package psdi.plusa.orapiranha;

public class RapLogic {

  private Rap iRap;
  
  public RapLogic(Rap rap){
    iRap=rap;
  }
  
  public Rap rap(){
    return iRap;
  }

}
