package psdi.server;

/** Stand-in for the host platform's cron task: the work a scheduled run does. */
public interface CronTask
{
   void cronAction();
}
