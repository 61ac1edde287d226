package psdi.mbo;

/** Stand-in for the host platform's description of an attribute: MboValueInfoStatic plus field class, domain, default. */
public class MboValueInfo extends MboValueInfoStatic
{
   final String className;
   final String domainId;
   final String defaultValue;
   String autoKeyName;

   MboValueInfo( String objectName, String attributeName, String title, String maxType, int length, int scale,
         boolean required, boolean persistent, String className, String domainId, String defaultValue )
   {
      super( objectName, attributeName, title, maxType, length, scale, required, persistent );
      this.className = className;
      this.domainId = domainId;
      this.defaultValue = defaultValue;
   }

   public String getClassName() { return className; }

   public String getDefaultValue() { return defaultValue; }
}
