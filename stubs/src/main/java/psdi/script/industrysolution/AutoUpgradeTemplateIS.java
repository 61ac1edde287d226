package psdi.script.industrysolution;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

/** Stand-in for the host platform's template of an industry-solution upgrade step: all of it is in AutoUpgradeTemplate. */
public class AutoUpgradeTemplateIS extends AutoUpgradeTemplate
{
   public AutoUpgradeTemplateIS( Connection con ) throws Exception
   {
      super( con );
   }

   public AutoUpgradeTemplateIS( Connection con, PrintStream out ) throws Exception
   {
      super( con, out );
   }

   public AutoUpgradeTemplateIS( Connection con, HashMap params, PrintStream out ) throws Exception
   {
      super( con, params, out );
   }
}
