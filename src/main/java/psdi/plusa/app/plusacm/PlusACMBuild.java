/*
 * Business object for one build node in a model's tree of builds, placed by an indenture depth and
 * a level-coded lcn string. add sets defaults, and init splits the lcn into higherlcn and
 * lcnsuffix and sets read-only flags. When a build is or was an installation point, save registers
 * a post-commit listener that rebuilds related models. Delete and undelete cascade to revision,
 * config, apple and flag rows, and undelete also restores step rows. changePosition renumbers the
 * suffix and shifts siblings and descendants in the same set, recording oldLCN so rollBackLCN can
 * undo it. The tree methods count and load children by next indenture and lcn prefix.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.mbo.RapHierarchicalMbo;
import psdi.plusa.mbo.RapTreeNode;
import psdi.plusa.mbo.RapTreeSet;
import psdi.plusa.util.PlusACMLabelUtil;
import psdi.plusa.util.PlusARap;
import psdi.server.MXServer;
import psdi.server.event.EventListener;
import psdi.server.event.EventMessage;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Business logic for the PlusACMBuild class (PLUSACMBUILD)
 *
 */
public class PlusACMBuild extends RapHierarchicalMbo
    implements PlusACMBuildRemote
{
    public PlusACMBuild(MboSet mboset)
        throws RemoteException
    {
        super(mboset);
    }

    /**
     *  Initialize attributes
     */

    public void add() throws MXException, RemoteException
    {
        // The inherited add runs before the build-specific defaults below are applied.
        super.add();
        
        //  Default ALC
        setValue("alc", "00", 11L);
        
        //  Default indicator: specific
        setValue("indicator", getTranslator().toExternalDefaultValue("PLUSACMINDICATOR","S", this), 11L);
        
        //  Default model id
        MboRemote mbo = getOwner();
        // The model id is copied only when the build is created under a model; with any other
        // owner, or none, modelid is left as the base add set it.
        if (mbo != null && mbo instanceof PlusACMModelRemote)
            setValue("modelid", mbo.getLong("plusacmmodelid"), NOACCESSCHECK);
    }
    
    // save information to determine whether to rebuild model after save
    private boolean installPoint = false;
    /**
     * The lcn held before changePosition rewrote it; non-null marks the build as already moved,
     * which changePosition uses to skip it and rollBackLCN uses to restore it.
     */
    private String oldLCN;
	/**
	 * Prepares an existing or new build for editing: the inherited init runs only in some owner
	 * contexts, stored rows get their lcn split and install-point state recorded, and field locks
	 * are applied by indenture.
	 */
	public void init() throws MXException 
	{
	        
	    // A RemoteException from any step is printed and swallowed, so init returns normally with
	    // whatever flags were already set.
	    try
	    {
	        // Only completely init the object if there is an owner that is not based on either a label or an
	        // extension condition.
	        MboRemote mbo = getOwner();
	        // The inherited init runs only when there is an owner that is not based on
	        // PLUSACMLABEL or PLUSASAONOFF; with no owner it is also skipped, yet the steps below
	        // still run.
	        if (mbo != null && !mbo.isBasedOn("PLUSACMLABEL") && !mbo.isBasedOn("PLUSASAONOFF"))
	        	super.init();
	        
            // Only rows already stored get the lcn split and install-point snapshot; new rows skip
            // both.
            if (!toBeAdded())
	        {
                // When the owner is not the model, the model is fetched through the PLUSACMMODEL
                // relationship instead.
                if (mbo == null || !mbo.isBasedOn("PLUSACMMODEL"))
                    mbo = getMboSet("PLUSACMMODEL").getMbo(0);
                
                // The split uses the model's saved lcnstructure; if that structure has been edited
                // and not yet saved, the split is skipped and higherlcn and lcnsuffix keep their
                // current values.
                if (mbo!= null && mbo.isBasedOn("PLUSACMMODEL") && !mbo.isModified("lcnstructure"))
                	separateLCNSuffix(mbo.getString("lcnstructure"));
                // Records whether the build was an installation point (internal indicator I) when
                // loaded, so save can still trigger a rebuild after the indicator is changed away
                // from I.
                installPoint = getTranslator().toInternalString("PLUSACMINDICATOR", getString("indicator"),this).equals("I")?true:false;
	        }
	        
	        // for base build, only allow updating attributes in root surrogate
	        if (getInt("indenture")==1)
	        {
		        	// Indenture 1 is the base build, so its structural fields and quantities are
		        	// all locked; other builds lock only minqty and maxqty, and only when the row
		        	// is new or not nonserialized.
		        	setFieldFlag(new String[]{"lcnsuffix", "builditemid", "builditem", "position", 
		                                      "indicator", "lcn", "nonserialized", "minqty", "maxqty"}, 
		                         READONLY, true);		        
	        }
	        else
	        	if (toBeAdded() || !getBoolean("nonserialized"))
		            setFieldFlag(new String[]{"minqty", "maxqty"}, 
	                            READONLY, true);
	    }
	    catch (RemoteException e)
	    {
	        e.printStackTrace();
        }
    }
	
	protected void save() throws MXException, RemoteException
	{
		super.save();
		
		if (installPoint || getTranslator().toInternalString("PLUSACMINDICATOR", getString("indicator"),this).equals("I"))
		{ 
	        // if build item is used as installation point, rebuild model paths and ranges to reflect the change
            new PostCommitRebuildModel(this);
		}
	}  
    
    /**
     * PostCommitRebuildModel 
     * Post commit event listener that rebuilds the related models
     */
    class PostCommitRebuildModel implements EventListener
    {
        /**
         * Field initialisers register the listener for plusacmbuild add, update and delete events
         * as soon as it is constructed, so the constructor only stores the build; each returned id
         * is kept for cancel.
         */
        private int changeIDAdd_PLUSACMBUILD = MXServer.getEventTopicTree().register(listenedForEventAdd_PLUSACMBUILD, this);
        /**
         * The build whose commit triggers the rebuild; events for any other object are ignored.
         */
        private MboRemote cmBuild;

        private int changeIDUpdate_PLUSACMBUILD = MXServer.getEventTopicTree().register(listenedForEventUpdate_PLUSACMBUILD, this);

        private int changeIDDelete_PLUSACMBUILD = MXServer.getEventTopicTree().register(listenedForEventDelete_PLUSACMBUILD, this);

        private final static String listenedForEventAdd_PLUSACMBUILD = "maximo.plusacmbuild.add";

        private final static String listenedForEventUpdate_PLUSACMBUILD = "maximo.plusacmbuild.update";

        private final static String listenedForEventDelete_PLUSACMBUILD = "maximo.plusacmbuild.delete";

        public PostCommitRebuildModel(MboRemote plusaCMBuild) throws MXException, RemoteException
        {
            this.cmBuild = plusaCMBuild;
        }

        /**
         * Cancels the listener.
         * 
         * @throws MXException
         */
        public void cancel() throws MXException
        {
            // The ids returned by register are passed back, so only this listener's three
            // registrations are removed.
            MXServer.getEventTopicTree().unregister(listenedForEventAdd_PLUSACMBUILD, changeIDAdd_PLUSACMBUILD);
            MXServer.getEventTopicTree().unregister(listenedForEventUpdate_PLUSACMBUILD, changeIDUpdate_PLUSACMBUILD);
            MXServer.getEventTopicTree().unregister(listenedForEventDelete_PLUSACMBUILD, changeIDDelete_PLUSACMBUILD);
        }

        /**
         * Every event is accepted here; filtering by object happens in postCommitEventAction.
         */
        public boolean eventValidate(EventMessage event) throws MXException
        {
            return true;
        }

        /**
         * No work is done before save or at event time; the rebuild waits for the commit.
         */
        public void preSaveEventAction(EventMessage event) throws MXException
        {
        }

        public void eventAction(EventMessage event) throws MXException
        {
        }

        public void postCommitEventAction(EventMessage event) throws MXException
        {
            try
            {
                // Identity check: only the event for the build this listener was created for is
                // acted on; events for other builds leave it registered.
                if (event.getEventObject() == cmBuild)
                {
                    // Selects every other model that owns a build item sharing a catid in
                    // plusacmxcat with any build item of this build's model. Example: if item A of
                    // this model and item B of model 7 both map to catid 5, then model 7 is
                    // rebuilt.
                    SqlFormat sqf = new SqlFormat("plusacmmodelid != :1 and exists (select 1 from plusacmbuilditem where modelid = plusacmmodelid and plusacmbuilditemid in (select builditemid from plusacmxcat where catid in (select catid from plusacmxcat where builditemid in (select plusacmbuilditemid from plusacmbuilditem where modelid = :2))))");
                    sqf.setLong(1, cmBuild.getLong("modelid"));
                    sqf.setLong(2, cmBuild.getLong("modelid"));
                    // The models are read into a new set from the server under the build's user
                    // info, separate from the set the build belongs to.
                    MboSetRemote models = MXServer.getMXServer().getMboSet("PLUSACMMODEL", cmBuild.getUserInfo());
                    models.setWhere(sqf.format());
                    models.reset();
                    for (MboRemote model = models.moveFirst(); model != null; model = models.moveNext())
                    {
                        PlusACMPathCompiler.rebuildModel(model);
                    }
                    // All rebuilt models are saved together, then the set is closed and the
                    // listener unregisters itself, so later commits of the same build do not
                    // repeat the rebuild.
                    models.save();
                    models.close();
                    cancel();
                }
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    } // end of PostCommitRebuildModel
   
    /*
     * action:
     *  cannot delete the base build
     */
	
	public void canDelete() throws MXException, RemoteException
	{
		// Inherited checks run first, and the base build (indenture 1) is then refused in every
		// case.
		super.canDelete();	
		
		if (getInt("indenture") == 1)
			throw new MXApplicationException("plusacm", "cannotDeleteBaseBuild");
	}   
	
    /**
     action:
     1) Delete the build's revisions, configurations, apples and flags as well
    */
   public void delete(long accessModifier) throws MXException, RemoteException
   {
       // Dependants are deleted after the build itself, each through a $-named relationship keyed
       // on this build's id.
       super.delete(accessModifier);

       MboSetRemote mboset = getMboSet("$PLUSACMREVISION", "PLUSACMREVISION", "buildid = :plusacmbuildid");
       mboset.deleteAll(accessModifier);
       
       mboset = getMboSet("$PLUSACMCONFIG", "PLUSACMCONFIG", "buildid = :plusacmbuildid");
       // Configs are deleted with the caller's access modifier plus bit 2.
       mboset.deleteAll(accessModifier|2L);
       
       MboRemote model = getOwner();
       // Apples are deleted unless the owning model is itself being deleted. The match covers H2
       // or H3 apples whose rx1 is this build, and any apple whose ry1 is this build.
       if (model == null || !model.isBasedOn("PLUSACMMODEL") || !model.toBeDeleted())
       {
	       SqlFormat sqf = new SqlFormat(this, "(appletype in (:1,:2) and rx1 = :plusacmbuildid) or ry1 = :plusacmbuildid");
	       // The H2 and H3 values are bound through the APPLETYPE attribute of PLUSACMAPPLE rather
	       // than spliced in as text.
	       sqf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "H2");
	       sqf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "H3");
	       mboset = getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqf.format());
	       mboset.deleteAll(accessModifier);
       }
       
       mboset = getMboSet("$PLUSACMFLAG", "PLUSACMFLAG", "buildid = :plusacmbuildid");
       mboset.deleteAll(accessModifier);
       
   }	
   
   public void undelete() throws MXException, RemoteException
   {
       // Restores the same dependant sets that delete removes, using the same where clauses, plus
       // PLUSACMSTEP rows. Apples are undeleted without the model check that delete applies.
       super.undelete();

       MboSetRemote mboset = getMboSet("$PLUSACMREVISION", "PLUSACMREVISION", "buildid = :plusacmbuildid");
       mboset.undeleteAll();
       
       mboset = getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "buildid = :plusacmbuildid");
       mboset.undeleteAll();
       
       mboset = getMboSet("$PLUSACMCONFIG", "PLUSACMCONFIG", "buildid = :plusacmbuildid");
       mboset.undeleteAll();
       
       SqlFormat sqf = new SqlFormat(this, "(appletype in (:1,:2) and rx1 = :plusacmbuildid) or ry1 = :plusacmbuildid");
       sqf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "H2");
       sqf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "H3");
       mboset = getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqf.format());
       mboset.undeleteAll();
       
       mboset = getMboSet("$PLUSACMFLAG", "PLUSACMFLAG", "buildid = :plusacmbuildid");
       mboset.undeleteAll();
   }   
   
   /**
    * For PLUSAVHIGHERPART on a database whose product name does not contain ora, the relationship
    * is replaced by a set built here from the build's ancestor ids. Every other relationship, and
    * any database whose name contains ora, goes to the normal lookup.
    */
   public MboSetRemote getMboSet(String relationship)
           throws MXException, RemoteException
   {
       if (relationship.equals("PLUSAVHIGHERPART")
               && MXServer.getMXServer().getDatabaseProductName().toLowerCase().indexOf("ora") < 0)
       {
           MboRemote plusACMModel = getOwner();
           if (plusACMModel != null && plusACMModel.isBasedOn("PLUSACMMODEL"))
           {
               // Finds this build's own node in the model's PLUSACMPARENTBUILD tree by unique id,
               // so that the tree's hasParent and parent can walk upward from it.
               PlusACMBuildRemote topBuild =
                       (PlusACMBuildRemote)plusACMModel.getMboSet("PLUSACMPARENTBUILD").getMboForUniqueId(
                           getUniqueIDValue());
               if (topBuild != null)
               {
                   StringBuffer plusacmbuildIds = new StringBuffer("");
                   // Collects ancestor ids nearest first, each followed by a comma; example:
                   // parent 12 under base build 4 gives 12,4, and the trailing comma is trimmed
                   // below.
                   while (topBuild.hasParent())
                   {
                       topBuild = (PlusACMBuildRemote)topBuild.parent();
                       plusacmbuildIds.append(topBuild.getUniqueIDValue() + ",");
                   }
                   // With no ancestors, as for the base build, nothing is collected and the empty
                   // set below is returned.
                   if (plusacmbuildIds.length() > 0)
                   {
                       plusacmbuildIds.deleteCharAt(plusacmbuildIds.length() - 1);
                       MboSetRemote mbos =
                               getMboSet("$PLUSAVHIGHERPART", "PLUSAVHIGHERPART", "modelid = :modelid and " + "plusacmbuildid in (" + plusacmbuildIds.toString()
                                       + ")");
                       // The returned set carries the requested relationship name, so callers see
                       // it as PLUSAVHIGHERPART.
                       mbos.setRelationName(relationship);
                       return mbos;
                   }
               }
           }
           // The clause 1=2 matches no rows, so a build with no model owner, no tree node or no
           // ancestors gets an empty set rather than null.
           MboSetRemote mbos = getMboSet("$PLUSAVHIGHERPART", "PLUSAVHIGHERPART", "1=2");
           mbos.setRelationName(relationship);
           return mbos;
       }
       return super.getMboSet(relationship);
   }
   
   /**
    * Splits this build's lcn into level segments, joins all but the last into higherlcn and stores
    * the last as lcnsuffix. Example: structure 22 and lcn 0102 give segments 01 and 02, so
    * higherlcn is 01 and lcnsuffix is 02.
    */
   public void separateLCNSuffix(String lcnStructure) throws RemoteException, MXException
   {
   	 List levelLCN = splitLCN(lcnStructure);
   	 Iterator it = levelLCN.iterator();
   	 StringBuffer higherlcn = new StringBuffer("");
   	 // The loop stops one short, leaving the iterator on the final segment for lcnsuffix.
   	 for (int i = 0;i<levelLCN.size() - 1;i++)
   	 {
   	    higherlcn.append(it.next());
   	 }
   	 setValue("higherlcn", higherlcn.toString(), 11L);
   	 setValue("lcnsuffix", (String)it.next(), 11L);
   }
   /**
    * Splits this build's own lcn, not an argument. Each structure character gives one level's
    * length and must be a digit, or parseInt throws. Levels past the structure default to 4
    * characters. Example: structure 2 and lcn 01ABC take 01, then need 4 more with only 3 left, so
    * invalidLCN is thrown.
    */
   public List splitLCN(String structure) throws RemoteException, MXException
   {
	     List levelLCN = new ArrayList();
	     String lcn = getString("lcn");	
	     int length = lcn.length();
	     int start = 0;
	     // item's indenture
	     for (int i=0; start < length;i++)
	     {
	        // default length of 1 indenture is 4
	        int indentureLength = 4;
	        if (i<structure.length())
	        {
	        	// Example: structure 242 makes levels 0, 1 and 2 take 2, 4 and 2 characters, and
	        	// level 3 onward takes 4.
	        	indentureLength = Integer.parseInt(structure.charAt(i)+"");
	        }
	        if ((start + indentureLength) > length)//check string end
	        {
	        	throw new MXApplicationException("plusacm","invalidLCN");
	        }
	        else
	        {	
	          levelLCN.add(lcn.substring(start, start+indentureLength));//get lcn for each indenture
	          start = start + indentureLength;
	        }
	     }
	     return levelLCN;
   }
   
   /**
    * Restores only the lcn saved by setOldLCN and clears the marker; higherlcn and lcnsuffix are
    * not touched, and nothing happens when no move is pending.
    */
   public void rollBackLCN() throws RemoteException, MXException
   {
       if (isModifiedLCN()) 
       {
           setValue("lcn", oldLCN, 11L);

           oldLCN = null;
       }
   }
    
   /**
    * Snapshots the current lcn, which both enables rollback and marks the build as moved for
    * changePosition's sibling scan.
    */
   public void setOldLCN() throws RemoteException, MXException
   {	       	
       oldLCN = getString("lcn");     
   }
   public boolean isModifiedLCN() throws RemoteException
   {      
       return oldLCN != null ;   	
   }
   
   /**
    * Clears the moved marker while keeping the current, moved lcn.
    */
   public void resetOldLCN()  throws RemoteException
   {
	   oldLCN = null;
   }
   /**
    * Increment or decrement this build's lcnsuffix and change all potentialy affected descendants' lcns 
    * @param up set to true if want to move upwards 
    * @param dirUp set to true if the movement is upwards  
    */
   public void changePosition(boolean up,boolean dirUp) throws MXException, RemoteException
   {
	   // The base build cannot be moved, and any other build is marked with setOldLCN before its
	   // lcn changes.
	   int indenture = getInt("indenture");
	   if (indenture==1) //cannot move base build
		   throw new MXApplicationException("plusacm", "cannotMoveRootBuild"); 
	   
	   // for rollback
	   setOldLCN();
	   
       // value of the current lcnsuffix 
       String strSuffix = getString("lcnsuffix");  
       int intSuffix = Integer.parseInt(strSuffix);
       if (up) 
       {
		   // Moving up stops at suffix 1, while moving down has no upper limit here; a non-numeric
		   // suffix makes parseInt throw.
		   if (intSuffix == 1)
		   {
			   throw new MXApplicationException("plusacm", "cannotMoveUpFirstLCN", new Object[]{getString("lcnsuffix")});
		   }
		   else
		   {	 
			   intSuffix--;
		   }
       }
       else
       {
    	   // Example: suffix 03 moved down becomes 4, which is padded back to the original width
    	   // as 04 and appended to higherlcn to form the new lcn.
    	   intSuffix++;
       }
       // pad left 0's to string representation
       String newSuffix = PlusARap.LPad(String.valueOf(intSuffix), '0', strSuffix.length());
       //concatenate to the build's lcn
       String newLCN = getString("higherlcn") + newSuffix;
       
       //set new lcn     
       setValue("lcn", newLCN, 11L);

       // Scans this build's own set by index until getMbo returns null, so builds outside the
       // loaded set are not renumbered.
       MboSetRemote set = getThisMboSet();
       	       
       int i = 0;
       for(MboRemote mbo = set.getMbo(i); mbo != null; mbo = set.getMbo(i))
       {
    	   // Builds carrying an oldLCN are skipped, which excludes this build and any build
    	   // already shifted in this move.
    	   if (!((PlusACMBuildRemote)mbo).isModifiedLCN())  // already changed ones are skipped
    	   {
	    	   int curIndenture = mbo.getInt("indenture");
	    	   String curLCN = mbo.getString("lcn");
	    	   // A sibling at the same indenture that now holds the new lcn is moved recursively
	    	   // to free it. Example with dirUp false: this build goes from 02 to 03, and the
	    	   // holder of 03 is called with up true and goes to 02, swapping the two.
	    	   if (curIndenture == indenture && mbo.getUniqueIDValue() != this.getUniqueIDValue())
	    	   {    		   
	    		   //shift a build at the same level that now has the same lcn
	    		   if (curLCN.equals(newLCN))
	    		   {
	        		   if (dirUp)
	        			   ((PlusACMBuildRemote)mbo).changePosition(up, dirUp);
	        		   else
	        			   ((PlusACMBuildRemote)mbo).changePosition(!up, dirUp);
	    		   }
	    		   
	    	   }
	    	   else if (curIndenture > indenture)
	    	   {
	    		   /*
	    		    * replace the old lcn prefix of deeper level builds with the new lcn
	    		    */
	    		   if (curLCN.startsWith(oldLCN))
	    		   {
	    			   ((PlusACMBuildRemote)mbo).setOldLCN();
		        	   String formerLCN = mbo.getString("lcn");
		        	   // Descendants are matched by this build's old lcn as a prefix, and the
		        	   // prefix is replaced while the rest is kept. Example: old 0102 and new 0103
		        	   // turn 010201 into 010301. Each descendant is marked with setOldLCN first,
		        	   // so rollBackLCN can restore it.
		        	   mbo.setValue("lcn", newLCN + formerLCN.substring(oldLCN.length()), 11L);
	    		   }
	    	   }
    	   }
    	   i++;
       }
   }
   
   /*
    * action:
    * set build's flags -- mandatory, mel, any part and events in inactive state 
    * based on flag in bom item info that is the latest revision in context.
    */
   public void updateFlags(MboRemote bomItem) throws MXException, RemoteException
   {
       // Each flag's attribute name doubles as the flagtype searched in PLUSACMFLAG.
       updateFlag(bomItem, getMboValue("mandatory").getAttributeName());
       updateFlag(bomItem, getMboValue("mel").getAttributeName());
       updateFlag(bomItem, getMboValue("allowanypart").getAttributeName());
       updateFlag(bomItem, getMboValue("eventsinactive").getAttributeName());         
   }
   
   /**
    * Sets the boolean attribute flagType from the newest PLUSACMFLAG row for this build and
    * bomItem whose revision is at most revisioncontext, or to false when none exists. Example:
    * flags at revisions 1 and 3 with context 2 use the revision 1 value.
    */
   public void updateFlag(MboRemote bomItem, String flagType) throws RemoteException, MXException
   {
	   SqlFormat sqf = new SqlFormat(this, 
	      "foreignentity = :1 and " +
	      "foreignkey = :2 and " +
	      "flagtype = :3 and " +
	      "buildid = :plusacmbuildid and " +
	      "revision <= :revisioncontext");
       sqf.setObject(1, "PLUSACMFLAG", "foreignentity", bomItem.getName());
       // bomItem must have a plusacmconfigid attribute, and its value is bound to foreignkey as a
       // string.
       sqf.setObject(2, "PLUSACMFLAG", "foreignkey", bomItem.getLong("plusacmconfigid") + "");
       sqf.setObject(3, "PLUSACMFLAG", "flagtype", flagType);
       // The relationship name includes the revision context, flag type and bomItem's unique id,
       // so each combination gets its own named set with its own where clause.
       MboSetRemote flags = getMboSet("$PLUSACMFLAG_"+getInt("revisioncontext")+flagType+bomItem.getUniqueIDValue(), "PLUSACMFLAG", sqf.format());
       flags.setOrderBy("revision desc");
       // reset reloads the set with the new where and order before row 0 is read as the latest
       // revision.
       flags.reset();
       // latest flag revision within the revision context
       MboRemote flag = flags.getMbo(0);
       if (flag == null)
    	   setValue(flagType, false, 11L);
       else
    	   setValue(flagType, flag.getBoolean("flag"), 11L);
   }
   
    ///////////////////// Tree methods /////////////////////////////////////////

    //
    // Get first parent node in a tree
    //
    public void	initNode() throws MXException
    {
	    // When the tree set has parameters, the parent node is taken from its first parameter;
	    // otherwise m_Parent stays as it was.
	    if ( ((RapTreeSet)getThisMboSet()).params() != null )
	    {
		    m_Parent = (RapTreeNode)((RapTreeSet)getThisMboSet()).p(1);
        }
    }
    
	/**
	 * Counts direct children in SQL without loading them: rows in the same model one indenture
	 * deeper whose lcn starts with this lcn. Example: lcn 01 at indenture 1 counts indenture 2
	 * rows such as 0101 and 0102.
	 */
	public int numberOfChildren() throws java.rmi.RemoteException, MXException
	{
	    String strIndenture = Integer.toString(getInt("indenture")+1);
        SqlFormat sqf = new SqlFormat(this, "modelid = :modelid and indenture = :1 and lcn like :2");
        sqf.setObject(1, "PLUSACMBUILD", "INDENTURE", strIndenture);
        sqf.setObject(2, "PLUSACMBUILD", "LCN", getString("lcn") + "%");
        return selectCount("select count(*) from plusacmbuild where " + sqf.format());
	}
	
	public int numberOfChildren(String[] namesOfQbe, String[] valuesOfQbe) throws RemoteException, MXException
	{	
	    String strIndenture = Integer.toString(getInt("indenture")+1);
        SqlFormat sqf = new SqlFormat(this, "modelid = :modelid and indenture = :1 and lcn like :2");
        sqf.setObject(1, "PLUSACMBUILD", "INDENTURE", strIndenture);
        sqf.setObject(2, "PLUSACMBUILD", "LCN", getString("lcn") + "%");
		// The tree set is built only so its QBE can be folded into getCompleteWhere; it is never
		// read, and it is closed once the count's where clause is taken. valuesOfQbe must be at
		// least as long as namesOfQbe, and null or empty values are ignored.
		MboSetRemote set = MXServer.getMXServer().getMboSet("PlusACMBuild", getUserInfo() );
		RapTreeSet treeSet = (RapTreeSet)set; 
		treeSet.initConstruction();
		treeSet.set("Sub");		
	    treeSet.set(this);
	    set.setWhere(sqf.format());
        for (int i = 0; i < namesOfQbe.length; i++)
        {
            if (valuesOfQbe[i] != null && !valuesOfQbe[i].equals(""))
            {
                set.setQbe(namesOfQbe[i], valuesOfQbe[i]);
            }
        }
        // The set's complete where clause, which includes any QBE values, becomes the filter of
        // the count query.
        int numbChildren = selectCount("select count(*) from plusacmbuild where " + set.getCompleteWhere());
        set.close();
	    return numbChildren;
	}
	
	/**
	 * Runs one count query on a connection borrowed with the user's connection key and returns
	 * column 1 of the first row, after passing the statement through SqlFormat with the user's
	 * info.
	 */
	private int selectCount(String statement) throws MXException, RemoteException
	{
	    Connection con = null;
	    Statement stmt = null;
	    int numbRows = 0;
	    try
	    {
	        con = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
	        stmt = con.createStatement();
	        ResultSet rs = stmt.executeQuery( (new SqlFormat(getUserInfo(), statement)).format() );
	        rs.next();
	        numbRows = rs.getInt(1);
	        rs.close();
	        stmt.close();
	        return numbRows;
	    }
	    catch (SQLException e)
	    {
	        Object[] args = {new Integer(e.getErrorCode()).toString()};
	        // SQL errors are rethrown as an MXSystemException carrying the database error code.
	        throw new MXSystemException("system", "sql", args, e);
	    }
        catch (RemoteException ex)
	    {
	        throw ex;
        }
	    finally
	    {
	        // The statement is closed again here and the connection is freed on every path,
	        // including after an exception.
	        if (stmt != null)
	            try { stmt.close(); } catch (SQLException se) { }
	        if (con != null)
	            getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
	    }
	}
	
	//
	// populate child node set for current node 'this'
	// Used to get current child MboSet
	//
	protected void readChildren() throws MXException, RemoteException
	{
	    // Builds a new tree set of direct children ordered by lcn, ties it to this node as a Sub
	    // set, and stores it in m_Children; its owner is set to this build's owner, not to this
	    // build.
	    String strIndenture = Integer.toString(getInt("indenture")+1);
        SqlFormat sqf = new SqlFormat(this, "modelid = :modelid and indenture = :1 and lcn like :2");
        sqf.setObject(1, "PLUSACMBUILD", "INDENTURE", strIndenture);
        sqf.setObject(2, "PLUSACMBUILD", "LCN", getString("lcn") + "%");
		MboSetRemote set = MXServer.getMXServer().getMboSet("PlusACMBuild", getUserInfo() );
		RapTreeSet treeSet = (RapTreeSet)set; 
		// The tree set is configured with initConstruction and the two set calls before the where
		// clause and reset load it.
		treeSet.initConstruction();
		treeSet.set("Sub");		
	    treeSet.set(this);
        set.setWhere(sqf.format());
        set.setOrderBy("lcn");
        set.reset();
		set.setOwner(getOwner());
	    m_Children = treeSet;
	}
    
    /**
     * Same child query as readChildren, with the caller's order and QBE filters; valuesOfQbe must
     * be at least as long as namesOfQbe, and empty or null values are ignored.
     */
    public void readChildren(String[] namesOfQbe, String[] valuesOfQbe, String orderByCriteria, boolean asc)
        throws MXException, RemoteException {
	    String strIndenture = Integer.toString(getInt("indenture")+1);
        SqlFormat sqf = new SqlFormat(this, "modelid = :modelid and indenture = :1 and lcn like :2");
        sqf.setObject(1, "PLUSACMBUILD", "INDENTURE", strIndenture);
        sqf.setObject(2, "PLUSACMBUILD", "LCN", getString("lcn") + "%");
		MboSetRemote set = MXServer.getMXServer().getMboSet("PlusACMBuild", getUserInfo() );
		RapTreeSet treeSet = (RapTreeSet)set; 
		treeSet.initConstruction();
		treeSet.set("Sub");		
	    treeSet.set(this);
        set.setWhere(sqf.format());
        // Example: orderByCriteria lcn with asc false becomes lcn desc; with asc true it is used
        // unchanged.
        orderByCriteria += (asc ? "" : " desc");
        set.setOrderBy(orderByCriteria);
        
        for (int i = 0; i < namesOfQbe.length; i++)
        {
            if (valuesOfQbe[i] != null && !valuesOfQbe[i].equals(""))
            {
                set.setQbe(namesOfQbe[i], valuesOfQbe[i]);
            }
        }
        	    
        // reset runs only after the order and QBE are set, so the load applies both.
        set.reset();
		set.setOwner(getOwner());
	    m_Children = treeSet;
    }

	/**
	 *   Displays 1 line of the node
	 *   
	 *   label, position, build item, lcn
	 */
	 
	public String displayLine()
	{
		// Builds a fixed-width line of label, position, build item name and lcn, each padded by
		// PlusARap.RPad and followed by a space, with - for a missing value. Label and position
		// widths come from PLUSALABELWIDTH and PLUSAPOSCODEWIDTH, and the last two columns are 30
		// wide. Any exception is printed and null is returned.
		try
		{
			StringBuffer line = new StringBuffer("");
			
			int labelWidth = getMboServer().getMaxVar().getInt("PLUSALABELWIDTH", getOrgSiteForMaxvar("PLUSALABELWIDTH"));
			//	Get MBO SET PLUSACMMODEL to get MBO "PlusACMModel"
			MboRemote mbo = null; String labelSystem = null;
			// The label system comes from the related model; with no model it stays null and is
			// passed to PlusACMLabelUtil that way.
			mbo = getMboSet("PLUSACMMODEL").getMbo(0);
			if (mbo != null)
				labelSystem = mbo.getString("labelsystem");
			PlusACMLabelUtil util = new PlusACMLabelUtil(getUserInfo(), getLong("plusacmbuildid"), getLong("builditemid"), labelSystem, getString("position")); 
			
			 //Label
			if (util.getLabel() != null)
			{
				line.append(PlusARap.RPad(util.getLabel(), labelWidth) + " ");
			}
			else
			{
				line.append(PlusARap.RPad("-", labelWidth) + " ");
			}
			
			 //Position
			int posWidth = getMboServer().getMaxVar().getInt("PLUSAPOSCODEWIDTH", getOrgSiteForMaxvar("PLUSAPOSCODEWIDTH"));
			if (!isNull("position")) 
			{
				line.append(PlusARap.RPad(getString("position"), posWidth) + " "); 
			}
			else
			{
				line.append(PlusARap.RPad("-", posWidth) + " "); 
			}

			// Build Item
			mbo = getMboSet("PLUSACMBUILDITEM").getMbo(0);
			if (mbo != null)
			{
				line.append(PlusARap.RPad(mbo.getString("name"), 30) + " ");
			}
			else
			{
				line.append(PlusARap.RPad("-", 30) + " ");
			}

			// LCN
			line.append(PlusARap.RPad(getString("lcn"), 30) + " ");
			
			return line.toString();
		}
	 	catch (RemoteException e)
		{
			e.printStackTrace();
		}
	 	catch (MXException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns string reference to image for the current record
	 * 
	 * @return
	 */
	public String displayImage()
	{	

		// Returns the related build item's icon, or null when there is no build item, its icon is
		// null, or a lookup throws.
		try
		{
			MboRemote mbo = getMboSet("PLUSACMBUILDITEM").getMbo(0);
			if ( (mbo != null) && !mbo.isNull("icon") )
				return mbo.getString("icon");
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		catch (MXException e)
		{
			e.printStackTrace();
		}

		return null;
	}

}
