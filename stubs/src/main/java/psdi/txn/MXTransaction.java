package psdi.txn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host platform's transaction: the sets that save together (setMXTransaction joins one), and
 * during a save the sets and rows already validated and the rows whose save hook ran.
 */
public class MXTransaction
{
   private final List<Object> joined = new ArrayList<>();
   private final Set<Object> done = new HashSet<>();

   public void add( Object mboSet )
   {
      if ( !joined.contains( mboSet ) )
         joined.add( mboSet );
   }

   public List<Object> joined()
   {
      return joined;
   }

   /** Whether the step (e.g. "validate", "save") is new for the object, marking it done. */
   public boolean first( String step, Object o )
   {
      return done.add( List.of( step, o ) );
   }

   /** Starts a save: no step done yet. */
   public void begin()
   {
      done.clear();
   }
}
