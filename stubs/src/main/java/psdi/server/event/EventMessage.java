package psdi.server.event;

/** Stand-in for the host platform's event: its topic and the object it is about (the saved business object). */
public class EventMessage
{
   private final String topic;
   private final Object eventObject;

   public EventMessage( String topic, Object eventObject )
   {
      this.topic = topic;
      this.eventObject = eventObject;
   }

   public Object getEventObject() { return eventObject; }
}
