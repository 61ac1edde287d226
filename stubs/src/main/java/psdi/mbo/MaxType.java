package psdi.mbo;

/** Stand-in for the host platform's typed value (MboValue.getPreviousValue/getInitialValue), read like the MboValue. */
public class MaxType implements java.io.Serializable
{
   private final transient MboValue of;
   private final Object value;

   MaxType( MboValue of, Object value )
   {
      this.of = of;
      this.value = value;
   }

   public boolean isNull() { return value == null; }

   public String asString() { return of.text( value ); }

   public double asDouble() { return value instanceof Number ? ( (Number)value ).doubleValue() : MboValue.toLong( value ); }
}
