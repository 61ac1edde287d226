package psdi.util;

/** Stand-in for the host platform's bit flags: a flag is set when all of its bits are. */
public class BitFlag implements java.io.Serializable
{
   private long flags;

   public BitFlag() { }

   public BitFlag( long flags )
   {
      this.flags = flags;
   }

   public boolean isFlagSet( long flag )
   {
      return ( flags & flag ) == flag;
   }

   public void setFlag( long flag, boolean on )
   {
      flags = on ? flags | flag : flags & ~flag;
   }
}
