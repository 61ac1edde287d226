package psdi.mbo;

import java.util.Date;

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

   public long asLong() { return MboValue.toLong( value ); }

   public int asInt() { return (int)asLong(); }

   public double asDouble() { return value instanceof Number ? ( (Number)value ).doubleValue() : asLong(); }

   public boolean asBoolean() { return value instanceof Boolean ? (Boolean)value : asLong() != 0; }

   public Date asDate() { return value instanceof Date ? (Date)value : null; }
}
