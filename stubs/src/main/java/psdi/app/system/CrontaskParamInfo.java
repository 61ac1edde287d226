package psdi.app.system;

/** Stand-in for the host platform's declaration of a cron task parameter: name, default and description. */
public class CrontaskParamInfo
{
   private String name;
   private String defaultValue;
   private String description;

   public void setName( String name ) { this.name = name; }

   public String getName() { return name; }

   public void setDefault( String value ) { defaultValue = value; }

   public String getDefault() { return defaultValue; }

   /** The description is the message of group and key. */
   public void setDescription( String group, String key ) { description = group + "#" + key; }
}
