package psdi.mbo;

/** Stand-in for the host platform's snapshot of one value for display: its text and whether it is null. */
public class MboValueData implements java.io.Serializable
{
   private final String data;
   private final boolean isNull;

   public MboValueData( String data, boolean isNull )
   {
      this.data = data;
      this.isNull = isNull;
   }

   public String getData() { return data; }

   public int getDataAsInt() { return Integer.parseInt( data.trim() ); }

   public boolean isNull() { return isNull; }
}
