/*
 * Holds builds as a hierarchy and gives each new build an indenture level and an LCN, made of a
 * higher LCN plus a zero-padded suffix. setupNewBuild takes the level and higher LCN from the
 * owner. nextLCN scans every build in this set for suffixes already used under that higher LCN,
 * and the build then splits off its suffix via separateLCNSuffix. validate reports a missing
 * builditemid under the builditem title. Fixed strings supply the filter and sort settings.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboValueInfoStatic;
import psdi.plusa.mbo.RapHierarchicalMboSet;
import psdi.plusa.orapiranha.RapException;
import psdi.plusa.util.PlusARap;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMBuildSet extends RapHierarchicalMboSet implements PlusACMBuildSetRemote
{
   public PlusACMBuildSet(MboServerInterface ms)
      throws RapException, RemoteException
   {
      super(ms);
   }
   
   protected Mbo getMboInstance(MboSet ms)
      throws MXException, RemoteException
   {
      return new PlusACMBuild(ms);
   }
   
   public void validate() throws MXException, RemoteException
   {
      try
      {
         super.validate();
      }
      catch (MXException mxe)
      {
         // Only a system/null error whose first parameter is the builditemid title is rewritten;
         // every other error is rethrown unchanged below.
         if (mxe.getErrorGroup().equals("system"))
         {
            if (mxe.getErrorKey().equals("null"))
            {
               MboRemote mbo = getMbo();
               // report a missing builditemid under the builditem title
               MboValueInfoStatic mvis = mbo.getMboValueInfoStatic("builditemid");
               Object[] parms = mxe.getParameters();
               if (parms != null && parms.length > 0)
               {
                  String mvisTitle = mvis.getTitle();
                  if (parms[0].equals(mvisTitle))
                  {
                     throw new MXApplicationException("system", "null", new Object[]{mbo.getMboValueInfoStatic("builditem").getTitle()});                  
                  }
               }
            }
         }
         
         throw mxe;
      }
   }
   
   public void setupNewBuild(MboRemote ownerMbo, MboRemote build, int type, String lcnPattern) throws MXException, RemoteException
   {
      int higherIndenture = ownerMbo.getInt("indenture");
      String higherLCN = ownerMbo.getString("higherlcn");
      // Type 0 puts the new build one level below the owner, with the owner's lcn as prefix; any
      // other type makes it a sibling sharing the owner's indenture and higherlcn.
      if (type == 0)
      {
         // one more level down, from higher lcn
         higherIndenture++;
         higherLCN = ownerMbo.getString("lcn");         
      }
      
      String lcn = nextLCN(higherIndenture, lcnPattern, higherLCN);
      build.setValue("indenture", higherIndenture, 11L);
      build.setValue("lcn", lcn, 11L);
      ((PlusACMBuildRemote)build).separateLCNSuffix(lcnPattern);            
   }
   
   private String nextLCN(int indenture, String pattern, String higherLCN)
      throws RemoteException, MXException
   {
      int digitLength = 4;
      StringBuffer buffer = new StringBuffer("");
      
      // The pattern holds one digit per indenture level giving the suffix width, e.g. pattern
      // "432" at indenture 2 gives width 3; levels past the pattern's length keep width 4.
      if (pattern.length() >= indenture)
      {
         String digitStr = pattern.charAt(indenture - 1) + "";
         digitLength = Integer.parseInt(digitStr);
      }
      
      // work through every build
      MboSetEnumeration buildEnum = new MboSetEnumeration(this);
      while (buildEnum.hasMoreElements())
      {
         MboRemote build = buildEnum.nextMbo();
         // Sibling suffixes, those with the same indenture and higherlcn, are gathered into one
         // comma-separated string.
         if (build.getInt("indenture") == indenture && build.getString("higherlcn").equals(higherLCN))
         {
            buffer.append(build.getString("lcnsuffix") + ",");
         }
      }
      
      // now loop from 1 to Math.pow(10, digitLength) and check for an available suffix
      for (int i = 1; i < Math.pow(10, digitLength); i++)
      {
         String lcnSuffix = PlusARap.LPad(String.valueOf(i), '0', digitLength);
         if (buffer.indexOf(lcnSuffix) == -1)
         {
            return higherLCN + lcnSuffix;
         }
      }
      
      // completely full, just return X for the suffix
      return higherLCN + PlusARap.LPad("", 'X', digitLength);
   }
   
   public String getFilterFields()
   {
      return "plusacmbuilditem.name,lcn";
   }
   
   public String getSortFields() throws MXException, RemoteException
   {
      return "lcn,plusacmbuilditem.name,lcn";
   }
   
   public String getSortLabels() throws MXException, RemoteException
   {
      // Labels are the titles of the build item name and lcn fields, comma-separated.
      return getMboValueInfoStatic("plusacmbuilditem.name").getTitle() 
         + "," + getMboValueInfoStatic("lcn").getTitle();
   }
   
   public String getSortPresets() throws MXException, RemoteException
   {
      return "true,true,true";
   }
}
