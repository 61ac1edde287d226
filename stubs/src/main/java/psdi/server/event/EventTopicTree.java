package psdi.server.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's event topics. A saved business object raises the topic "<prefix>.<object>.<add|
 * update|delete>" (its object name in lower case); a listener registered under any topic that ends in
 * ".<object>.<kind>" hears it. MboSet.save calls eventValidate and preSaveEventAction before it writes, eventAction
 * after, and postCommitEventAction after the commit.
 */
public class EventTopicTree
{
   private final Map<Integer, Object[]> listeners = new LinkedHashMap<>();
   private int lastId;

   public synchronized int register( String topic, EventListener listener )
   {
      listeners.put( ++lastId, new Object[] { topic.toLowerCase(), listener } );
      return lastId;
   }

   public synchronized void unregister( String topic, int id )
   {
      listeners.remove( id );
   }

   /** The messages, one per listener, of an event about the object of the given name and kind. */
   public synchronized List<Object[]> listenersOf( String objectName, String kind, Object eventObject )
   {
      String end = "." + objectName.toLowerCase() + "." + kind;
      List<Object[]> out = new ArrayList<>();
      for ( Object[] l : listeners.values() )
         if ( ( (String)l[0] ).endsWith( end ) )
            out.add( new Object[] { l[1], new EventMessage( (String)l[0], eventObject ) } );
      return out;
   }
}
