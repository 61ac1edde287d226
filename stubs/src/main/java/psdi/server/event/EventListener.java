package psdi.server.event;

import psdi.util.MXException;

/** Stand-in for the host platform's listener of event topics (see EventTopicTree for when each call comes). */
public interface EventListener
{
   boolean eventValidate( EventMessage event ) throws MXException;

   void preSaveEventAction( EventMessage event ) throws MXException;

   void eventAction( EventMessage event ) throws MXException;

   void postCommitEventAction( EventMessage event ) throws MXException;
}
