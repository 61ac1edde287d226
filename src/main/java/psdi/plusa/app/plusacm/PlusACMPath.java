/*
 * Defines the path record for a configuration model, which serves both as a stored record and as a
 * node in a checkbox tree. As a stored record, delete and undelete carry over to its PLUSACMSTEP
 * rows and to its PLUSACMAPPLE rules of types X1, X4, H1, C1 and C4 linked through rx1.
 * Deactivating a path on save removes those rules. As a tree node, initNode reads nine positional
 * parameters staged on the owning RapTreeSet, and readChildren builds the next level from them:
 * type R lists models, S gives one X node, and M expands build steps into more M nodes. A node
 * whose step model is the current model looks up a matching PLUSACMPATH record. That record makes
 * its checkbox visible, and the box is read and written through PlusACMApplicabilityJudge, chosen
 * by the relation name of the tree's top set.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.mbo.RapHierarchicalMbo;
import psdi.plusa.mbo.RapTreeNode;
import psdi.plusa.mbo.RapTreeSet;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusACMPath extends RapHierarchicalMbo implements PlusACMPathRemote
{
  public PlusACMPath(MboSet ms) throws RemoteException
   {
     super(ms);
   }

   /**
    * A RemoteException from the owner checks or from the parent init is printed and not rethrown,
    * so init returns normally either way.
    */
   public void init() throws MXException
   {
     try
     {
       // RapHierarchicalMbo#init is skipped when there is no owner
       // or the owner is a PLUSASAONOFF record.
       if (getOwner() == null || getOwner().isBasedOn("PLUSASAONOFF"))
       {
         return;
       }
       super.init();
     }
     catch (RemoteException e)
     {
       e.printStackTrace();
     }
   }

   /**
    * Ties a new path to the owning model and marks it active.
    */
   public void add() throws MXException, RemoteException
   {
      // The superclass add runs first, so the modelid and active values set below override any
      // defaults it assigns.
      super.add();
      MboRemote owner = getOwner();
      // modelid is filled only when the owner is a model; under any other owner it keeps whatever
      // value add gave it.
      if (owner != null && owner instanceof PlusACMModelRemote)
      {
        setValue("modelid", owner.getUniqueIDValue(), 11L);
      }
      setValue("active", true, 11L);
   }

  public void delete(long accessModifier) throws MXException, RemoteException
  {
    // The steps relationship binds :plusacmpathid to this record's id, so only this path's steps
    // are removed, with the same access modifier.
    super.delete(accessModifier);
    getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "pathid = :plusacmpathid").deleteAll(accessModifier);
    MboRemote owner = getOwner();
    // Applicability rules are removed in every case except when the owner is a PLUSACMMODEL that
    // is itself marked for deletion.
    if (owner == null || !owner.isBasedOn("PLUSACMMODEL") || !owner.toBeDeleted())
    {
      deleteAppleRules(accessModifier);
    }
  }

  public void undelete() throws MXException, RemoteException
  {
    super.undelete();
    getMboSet("$PLUSACMSTEP", "PLUSACMSTEP", "pathid = :plusacmpathid").undeleteAll();
    // Unlike delete, undelete always restores the applicability rules, whatever the owner is
    // doing; the query matches the one in deleteAppleRules.
    SqlFormat qbe = new SqlFormat(this, "appletype in (:1,:2,:3,:4,:5) and rx1 = :plusacmpathid");
    qbe.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "X1");
    qbe.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "X4");
    qbe.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "H1");
    qbe.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "C1");
    qbe.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "C4");
    getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", qbe.format()).undeleteAll();
  }

  protected void save() throws MXException, RemoteException
  {
    super.save();
    // The rules are removed only when active changed and is now false on a record that is not
    // being deleted. For example, true to false removes them, but false to true or an unchanged
    // flag does nothing.
    if (!toBeDeleted() 
         && isModified("active")
         && !getBoolean("active"))
    {
      deleteAppleRules(2L);
    }    
  }
  
  private void deleteAppleRules(long accessModifier) throws RemoteException, MXException
  {
    // Selects this path's rules of the five applicability types through a relationship named with
    // a leading $, then deletes all of them with the caller's access modifier.
    SqlFormat qbe = new SqlFormat(this, "appletype in (:1,:2,:3,:4,:5) and rx1 = :plusacmpathid");
    qbe.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "X1");
    qbe.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "X4");
    qbe.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "H1");
    qbe.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "C1");
    qbe.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "C4");
    getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", qbe.format()).deleteAll(accessModifier);
  }

  /**
   * Model whose path steps the tree shows, taken from parameter 1 and passed on unchanged to every
   * child node.
   */
  private MboRemote m_CMModel;
  /**
   * Stored path record matched to this node by ReadCMRPath; when it is null the checkbox is
   * hidden.
   */
  private MboRemote m_CMPath;
  /**
   * Key from parameter 2; key() falls back to it, and child keys are built by appending to it.
   */
  private String key;
  private String displayLine;
  /**
   * Model and build of the step this node stands for, from parameters 4 and 5; zero means none and
   * stops both the path lookup and the PathSteps chain.
   */
  private long stepModelID = 0;
  private long stepBuildID = 0;
  /**
   * Node kind from parameter 6; only R, S and M have children.
   */
  private char type;
  /**
   * Depth from parameter 7; each child is given this value plus one, and ReadCMRPath matches step
   * number indenture - 1.
   */
  private int indenture;
  /**
   * From parameter 8; disables the checkbox and is passed unchanged to every child.
   */
  private boolean readonly;
  /**
   * Set once isCheckboxChecked has asked the judge, so the lookup runs at most once after each
   * initNode.
   */
  private boolean checkboxInitialized;
     
  /**
   * Initialize this as a node in a hierarchical path
   * 
   * in the Params object are nine values.
   * 
   * Parameters:
   *    0: Reference to parent node
   *
   *    1: MboRemote for the CMModel whose PathSteps are being worked on
   *
   *    2: Key used to uniquely identify this path
   *
   *    3: Path display line
   *
   *    4: Model ID for this step
   *
   *    5: Build ID for this step
   *   
   *    6: Type of path element (one of the following):
   *   "X" = this is relationship to "global" set of paths for the model
   *   "R" = this is the root element
   *   "S" = this is the element that says "model is standalone"
   *   "M" = this is the child of something in the plusacmbuild
   *   
   *    7: Indenture level
   * 
   *    8: Readonly flag
   */
  public void initNode() throws MXException, RemoteException
  {
    super.initNode();
    RapTreeSet set = (RapTreeSet)getThisMboSet();
    // With no staged parameters the fields keep their defaults: type stays the null character, so
    // readChildren yields an empty set, and m_CMPath stays null.
    if (set.params() != null)
    {
      m_Parent = (RapTreeNode)set.p(0);
      m_CMModel = (MboRemote)set.p(1);
      
      key = (String)set.p(2);
      displayLine = (String)set.p(3);

      // Each cast needs the exact boxed type that ReadChildrenNewChild stages (Long, Long,
      // Character, Integer, Boolean); another type throws ClassCastException.
      stepModelID = ((Long)set.p(4)).longValue();
      stepBuildID = ((Long)set.p(5)).longValue();
      type = ((Character)set.p(6)).charValue();
      indenture = ((Integer)set.p(7)).intValue();
      readonly = ((Boolean)set.p(8)).booleanValue();
      
      // Only steps belonging to this model get a PlusACMPath of their own
      if (stepModelID != 0 && stepModelID == m_CMModel.getUniqueIDValue())
        m_CMPath = ReadCMRPath();
    }

    // Reset on every initNode, so the checked state is recomputed for a re-initialised node.
    checkboxInitialized = false;
  }
  
  /**
   * Look up the PlusACMPath of this model that matches this node's
   * indenture and chain of build steps.
   */
  private MboRemote ReadCMRPath() throws RemoteException, MXException
  {
    // Type X finds the model's path with length 0. Other types find the model's path that has a
    // step numbered indenture - 1 whose pathsteps string equals PathSteps(). For example, a node
    // at indenture 3 with chain "<10><20>" matches step 2 with pathsteps "<10><20>".
    SqlFormat qbe;
    if (type == 'X')
    {
      qbe = new SqlFormat("modelid = :1 and length = :2");
      qbe.setLong(1, m_CMModel.getUniqueIDValue());
      qbe.setInt(2, 0);
    }
    else
    {
      qbe = new SqlFormat("modelid = :1 and plusacmpathid in (select pathid from plusacmstep where step = :2 and pathsteps = :3)");
      qbe.setLong(1, m_CMModel.getUniqueIDValue());
      qbe.setInt(2, indenture - 1);
      qbe.setObject(3, "PLUSACMSTEP", "PATHSTEPS", PathSteps());
    }

    // A fresh set is queried each time and owned by this node's owner; getMbo(0) gives the first
    // match, or null when none matches, which leaves the checkbox hidden.
    MboSetRemote cmSet = MXServer.getMXServer().getMboSet("PLUSACMPATH", getUserInfo());
    cmSet.setWhere(qbe.format());
    cmSet.reset();
    cmSet.setOwner(getOwner());
    return cmSet.getMbo(0);
  }                       
  
  /**
   * Return the chain of PlusACMBuild records
   */
  public String PathSteps() throws RemoteException
  {
    // Builds the chain by recursing through parents and stops at the first node whose build id is
    // zero. For example, parents with builds 0 and 10 above a node with build 20 give "" + "<10>"
    // + "<20>" = "<10><20>". The parent must be a PlusACMPathRemote for the cast to succeed.
    if (stepBuildID == 0)
    {
      return "";
    }
    else
    {
      String ps = "<" + stepBuildID + ">";
      
      if (m_Parent != null)
        ps = ((PlusACMPathRemote)m_Parent).PathSteps() + ps;

      return ps;
    }
  }
  
  /**
   * Returns a string that uniquely identifies this path
   */
  public String key()
  {
    try
    {
      // The stored key is returned only when reading the unique id throws, whatever the exception.
      return Long.toString(getUniqueIDValue());
    }
    catch (Exception e)
    {
      return key;
    }
  }

  /**
   * Return the string to be used to display this path
   */
  public String displayLine()
  {
    return displayLine;
  }

  /**
   * Read the PlusACMPath records attached to this path.
   */
  public void readChildren() throws RemoteException, MXException
  {
    // Each call replaces m_Children with a new set; types X and unset get an empty set, because
    // the where clause 1=2 matches no rows.
    if (type == 'R')
      ReadChildren_R();

    else if (type == 'S')
      ReadChildren_S();

    else if (type == 'M')
      ReadChildren_M();

    else
    {
      MboSetRemote rs = MXServer.getMXServer().getMboSet("PLUSACMPATH", getUserInfo());
      rs.setWhere("1=2");
      rs.reset();
      rs.setOwner(getOwner());
      m_Children = (RapTreeSet)rs;
    }
  }

  /**
   * type= 'R' : Read children for root (list of models)
   */
  private void ReadChildren_R() throws RemoteException, MXException
  {
    // Get the list of "stand-alone" models and models "near" this model

    String criteria =
        "plusacmmodelid in (select modelid from plusacmbuild where plusacmbuildid "
        + "in (select buildid from plusacmstep where pathid "
        + "in (select plusacmpathid from plusacmpath where active = :yes and modelid = :1))) "
        + "or plusacmmodelid in (select modelid from plusacmpath where modelid = :2)";
    // Matches models that build anything reached by this model's active paths, plus this model
    // itself when it has at least one path; both binds take this model's id.
    SqlFormat qbe = new SqlFormat(criteria);
    qbe.setLong(1, m_CMModel.getUniqueIDValue());
    qbe.setLong(2, m_CMModel.getUniqueIDValue());

    MboSetRemote modelSet = MXServer.getMXServer().getMboSet("PLUSACMMODEL", getUserInfo());
    modelSet.setWhere(qbe.format());
    modelSet.setOrderBy("model");
    modelSet.reset();

    int cnum = 0;

    // An empty PLUSACMPATH set owned like this node, which receives the staged children through
    // add.
    MboSetRemote cmSet = MXServer.getMXServer().getMboSet("PLUSACMPATH", getUserInfo());
    cmSet.setWhere("1=2");
    cmSet.reset();
    cmSet.setOwner(getOwner());
    RapTreeSet children = (RapTreeSet)cmSet;

    for (MboRemote model = modelSet.moveFirst(); model != null; model = modelSet.moveNext())
    {
      long mid = model.getUniqueIDValue();
      String modelName = model.getString("model");

      // Build the new key string

      String childKey = key + ++cnum;
      String childShort = modelName;

      // The current model becomes an S node with zero ids, so it gets no checkbox. Any other model
      // becomes an M node whose stepModelID differs from m_CMModel, so it gets no checkbox either.
      if (mid == m_CMModel.getUniqueIDValue())
        ReadChildrenNewChild(children, childKey, childShort, 0, 0, 'S');
      else
        ReadChildrenNewChild(children, childKey, childShort, mid, 0, 'M');

      // Parameters are staged on the set just before each add, and initNode reads them back by
      // position from the same set, so this order must hold.
      cmSet.add();
    }

    cmSet.setFlag(8L, true);

    m_Children = children;
  }

  /**
   * type = 'S' : Read children "global" paths: The special model "Stand-Alone"
   */
  private void ReadChildren_S() throws RemoteException, MXException
  {
    // Set up the new path's display line
    
    String key1 = key + ";S";
    String disp = getMessage("plusacm", "standalone");

    MboSetRemote cmSet = MXServer.getMXServer().getMboSet("PLUSACMPATH", getUserInfo());
    cmSet.setWhere("1=2");
    cmSet.reset();
    cmSet.setOwner(getOwner());

    // The single X child carries this model's id and build 0. Its initNode therefore looks up the
    // model's length-0 path, and it shows a checkbox only if that path exists.
    ReadChildrenNewChild((RapTreeSet)cmSet, key1, disp, m_CMModel.getUniqueIDValue(), 0, 'X');

    cmSet.add();
    cmSet.setFlag(8L, true);

    m_Children = (RapTreeSet)cmSet;
  }

  /**
   * type = 'M' : Very complicated.  Read PlusACMSteps to get new paths
   */
  private void ReadChildren_M() throws RemoteException, MXException
  {
    // Reads view rows for this model's paths whose build belongs to the node's step model at step
    // number equal to this node's indenture, ordered by name and then position.
    SqlFormat qbe = new SqlFormat("pathmodelid = :1 and buildmodelid = :2 and step = :3");
    qbe.setLong(1, m_CMModel.getUniqueIDValue());
    qbe.setLong(2, stepModelID);
    qbe.setInt(3, indenture);

    MboSetRemote steps = MXServer.getMXServer().getMboSet("PLUSAVPATHCHILDM", getUserInfo());
    steps.setWhere(qbe.format());
    steps.setOrderBy("name, position");
    steps.reset();

    int cnum = 0;   // Dummy variable used for constructing keys

    MboSetRemote cmSet = MXServer.getMXServer().getMboSet("PLUSACMPATH", getUserInfo());
    cmSet.setWhere("1=2");
    cmSet.reset();
    cmSet.setOwner(getOwner());
    RapTreeSet children = (RapTreeSet)cmSet;

    for (MboRemote step = steps.moveFirst(); step != null; step = steps.moveNext())
    {
      long buildID = step.getLong("buildid");
      String name = step.getString("name");
      String position = step.getString("position");
      // This local shadows the field, so the field keeps this node's value while each child gets
      // the row's model.
      long stepModelID = step.getLong("plusacmmodelid");
      String stepModel = step.getString("model");

      // Build the new key string

      String childKey = key + ";" + ++cnum;
      String childShort = name;
      if (position != null)
        childShort += " " + position;
      // Steps from another model are tagged with that model. For example, name "Engine", position
      // "1" and model "B" give "Engine 1 <- B".
      if (stepModelID != m_CMModel.getUniqueIDValue())
        childShort += " <- " + stepModel;

      ReadChildrenNewChild(children, childKey, childShort, stepModelID, buildID, 'M');

      cmSet.add();
    }

    cmSet.setFlag(8L, true);

    m_Children = (RapTreeSet)cmSet;
  }

  protected void ReadChildrenNewChild(RapTreeSet rs, String key1, String disp, long modelID, long buildID, char type) throws RemoteException, MXException
  {
    // The nine set calls must follow the order in which initNode reads p(0) to p(8): parent,
    // model, key, display, model id, build id, type, indenture + 1 and readonly.
    rs.initConstruction();
    rs.set(this);
    rs.set(m_CMModel);
    rs.set(key1);
    rs.set(disp);
    rs.set(new Long(modelID));
    rs.set(new Long(buildID));
    rs.set(new Character(type));
    rs.set(new Integer(indenture + 1));
    rs.set(new Boolean(readonly));
  }

  /**
   * Return TRUE if this checkbox is editable
   */
  public boolean isCheckboxEnabled() throws RemoteException, MXException
  {
    // A readonly node is never editable, whatever the superclass would allow.
    if (readonly)
      return false;

    return super.isCheckboxEnabled();
  }

  /**
   * Return TRUE if this is a visible checkbox
   */
  public boolean isCheckboxVisible()
  {
    // Visible only for nodes that found a stored path in initNode, which needs a matching
    // stepModelID and a matching record.
    return (m_CMPath != null);
  }

  /**
   * Return TRUE if this checkbox is checked
   * 
   * The checked state is evaluated once, on the first request.
   */
  public boolean isCheckboxChecked()
  {
    // The judge result is written into the inherited m_bCheckboxChecked before the superclass
    // value is returned. If an exception occurs, checkboxInitialized stays false and the lookup is
    // tried again on the next call.
    if (isCheckboxVisible() && !checkboxInitialized)
    {
      try
      {
        // Determine what kind of PlusACMPath this is
        MboSetRemote pathSet = ((MboRemote)top()).getThisMboSet();
        String relname = pathSet.getRelationName();
        if (relname != null)  // Root paths have no owner
        {
          PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge(getUserInfo());
          MboRemote parent = getOwner();
          // Each relation name walks up a fixed owner chain to a PLUSACMBUILD: position goes
          // directly to the build (X1), item goes through PLUSACMXCAT (H1), PM goes through
          // PLUSACAXMASTERPM and PLUSACMXCAT (C1), formula goes through PLUSACMFORMULA and METER
          // (C4), and label goes through PLUSACMLABEL (X4). If any link has the wrong type, the
          // checked value is left as it was.
          if (relname.equals("PLUSACMPOSITIONPATH"))
          {
            if (parent != null && parent.isBasedOn("PLUSACMBUILD"))
              m_bCheckboxChecked = judge.CheckX1(parent.getInt("revisioncontext"), 
                                                 m_CMPath.getUniqueIDValue(),
                                                 parent.getUniqueIDValue());
          }
          else if (relname.equals("PLUSACMITEMPATH"))
          {
            if (parent != null && parent.isBasedOn("PLUSACMXCAT"))
            {
              MboRemote build = parent.getOwner();
              if (build != null && build.isBasedOn("PLUSACMBUILD"))
                m_bCheckboxChecked = judge.CheckH1(build.getInt("revisioncontext"), 
                                                   m_CMPath.getUniqueIDValue(), 
                                                   build.getUniqueIDValue(),
                                                   parent.getLong("catid"));
            }
          }
          else if (relname.equals("PLUSACMPMPATH"))
          {
            if (parent != null && parent.isBasedOn("PLUSACAXMASTERPM"))
            {
              MboRemote xcat = parent.getOwner();
              if (xcat != null && xcat.isBasedOn("PLUSACMXCAT"))
              {
                MboRemote build = xcat.getOwner();
                if (build != null && build.isBasedOn("PLUSACMBUILD"))
                  m_bCheckboxChecked = judge.CheckC1(build.getInt("revisioncontext"), 
                                                     m_CMPath.getUniqueIDValue(), 
                                                     build.getUniqueIDValue(),
                                                     xcat.getLong("catid"), 
                                                     parent.getLong("masterpmid"));
              }
            }
          }
          else if (relname.equals("PLUSACMFORMULAPATH"))
          {
            if (parent != null && parent.isBasedOn("PLUSACMFORMULA"))
            {
              MboRemote meter = parent.getOwner();
              if (meter != null && meter.isBasedOn("METER"))
              {
                MboRemote build = meter.getOwner();
                if (build != null && build.isBasedOn("PLUSACMBUILD"))
                  m_bCheckboxChecked = judge.CheckC4(build.getInt("revisioncontext"), 
                                                     m_CMPath.getUniqueIDValue(), 
                                                     build.getUniqueIDValue(),
                                                     meter.getUniqueIDValue(), 
                                                     parent.getUniqueIDValue());
              }
            }
          }
          else if (relname.equals("PLUSACMLABELPATH"))
          {
            if (parent != null && parent.isBasedOn("PLUSACMLABEL"))
            {
              MboRemote build = parent.getOwner();
              if (build != null && build.isBasedOn("PLUSACMBUILD"))
                m_bCheckboxChecked = judge.CheckX4(build.getInt("revisioncontext"), 
                                                   m_CMPath.getUniqueIDValue(), 
                                                   build.getUniqueIDValue(),
                                                   parent.getUniqueIDValue());
            }
          }
        }

        // Set even when no branch matched, so an unknown relation name is not checked again until
        // the next initNode.
        checkboxInitialized = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return super.isCheckboxChecked();
  }

  public void checkBoxChanged() throws MXException, RemoteException
  {
    // A hidden or disabled box is reverted by refreshing values, and nothing is sent to the judge.
    if (!isCheckboxVisible() || !isCheckboxEnabled())
    {
      refreshValues();
      return;
    }

    // Runs before the Make calls, which pass m_bCheckboxChecked as it stands after the superclass
    // has handled the change.
    super.checkBoxChanged();

    // Determine what kind of PlusACMPath this is
    MboSetRemote pathSet = ((MboRemote)top()).getThisMboSet();
    String relname = pathSet.getRelationName();
    if (relname != null)  // Root paths have no owner
    {
      PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge(getUserInfo());
      MboRemote parent = getOwner();
      // Uses the same relation names and owner chains as isCheckboxChecked, but writes the rule
      // for X1, H1, C1, C4 or X4; these are the five types that delete, undelete and deactivation
      // act on.
      if (relname.equals("PLUSACMPOSITIONPATH"))
      {
        if (parent != null && parent.isBasedOn("PLUSACMBUILD"))
          judge.MakeX1(parent.getInt("revisioncontext"), 
                       m_CMPath.getUniqueIDValue(),
                       parent.getUniqueIDValue(), 
                       m_bCheckboxChecked);
      }
      else if (relname.equals("PLUSACMITEMPATH"))
      {
        if (parent != null && parent.isBasedOn("PLUSACMXCAT"))
        {
          MboRemote build = parent.getOwner();
          if (build != null && build.isBasedOn("PLUSACMBUILD"))
            judge.MakeH1(build.getInt("revisioncontext"), 
                         m_CMPath.getUniqueIDValue(), 
                         build.getUniqueIDValue(),
                         parent.getLong("catid"), 
                         m_bCheckboxChecked);
        }
      }
      else if (relname.equals("PLUSACMPMPATH"))
      {
        if (parent != null && parent.isBasedOn("PLUSACAXMASTERPM"))
        {
          MboRemote xcat = parent.getOwner();
          if (xcat != null && xcat.isBasedOn("PLUSACMXCAT"))
          {
            MboRemote build = xcat.getOwner();
            if (build != null && build.isBasedOn("PLUSACMBUILD"))
              judge.MakeC1(build.getInt("revisioncontext"), 
                           m_CMPath.getUniqueIDValue(), 
                           build.getUniqueIDValue(),
                           xcat.getLong("catid"), 
                           parent.getLong("masterpmid"), 
                           m_bCheckboxChecked);
          }
        }
      }
      else if (relname.equals("PLUSACMFORMULAPATH"))
      {
        if (parent != null && parent.isBasedOn("PLUSACMFORMULA"))
        {
          MboRemote meter = parent.getOwner();
          if (meter != null && meter.isBasedOn("METER"))
          {
            MboRemote build = meter.getOwner();
            if (build != null && build.isBasedOn("PLUSACMBUILD"))
              judge.MakeC4(build.getInt("revisioncontext"), 
                           m_CMPath.getUniqueIDValue(), 
                           build.getUniqueIDValue(),
                           meter.getUniqueIDValue(), 
                           parent.getUniqueIDValue(), 
                           m_bCheckboxChecked);
          }
        }
      }
      else if (relname.equals("PLUSACMLABELPATH"))
      {
        if (parent != null && parent.isBasedOn("PLUSACMLABEL"))
        {
          MboRemote build = parent.getOwner();
          if (build != null && build.isBasedOn("PLUSACMBUILD"))
            judge.MakeX4(build.getInt("revisioncontext"), 
                         m_CMPath.getUniqueIDValue(), 
                         build.getUniqueIDValue(),
                         parent.getUniqueIDValue(), 
                         m_bCheckboxChecked);
        }
      }
    }
  }
}
