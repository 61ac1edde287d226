package psdi.mbo;

/** Stand-in for the host platform's fixed description of an attribute (MAXATTRIBUTE): name, title, type, size. */
public class MboValueInfoStatic implements java.io.Serializable
{
   final String objectName;
   final String attributeName;
   final String title;
   final String maxType;
   final int length;
   final int scale;
   final boolean required;
   final boolean persistent;

   MboValueInfoStatic( String objectName, String attributeName, String title, String maxType, int length, int scale,
         boolean required, boolean persistent )
   {
      this.objectName = objectName;
      this.attributeName = attributeName;
      this.title = title == null ? attributeName : title;
      this.maxType = maxType == null ? "ALN" : maxType.toUpperCase();
      this.length = length;
      this.scale = scale;
      this.required = required;
      this.persistent = persistent;
   }

   public String getAttributeName() { return attributeName; }

   public String getName() { return attributeName; }

   public String getTitle() { return title; }
}
