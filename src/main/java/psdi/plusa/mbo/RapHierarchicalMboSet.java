package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import psdi.mbo.HierarchicalMboSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboValueData;
import psdi.plusa.util.PlusARap;
import psdi.security.UserInfo;
import psdi.txn.MXTransaction;
import psdi.util.MXException;

/**
 * Abstract tree set. It holds the top-level nodes, a key-to-node map for nodes registered here,
 * queued client updates and paging helpers that return MboValueData.
 */
public
abstract
class RapHierarchicalMboSet extends HierarchicalMboSet
implements RapHierarchicalMboSetRemote, RapTreeSet
{
  
  public
  RapHierarchicalMboSet( MboServerInterface iMboServer )
  throws RemoteException
  {
    super( iMboServer );
  }
  
  /* Extensions to HierarchicalMboSet ------------------------------------------*/
  
  // Returns the Mbo with the given unique id, querying for it if not loaded
  public MboRemote getMboForUniqueId( long iUnique )
  throws MXException,RemoteException
  {
    
    // Try to find Mbo in cache first
    MboRemote mboFound = getRapMboForUniqueId( iUnique );
    if ( mboFound != null ) return mboFound;
    
    // Replaces the set's query with a QBE on the unique id and resets the set, discarding loaded
    // Mbos. Returns the first match or null.
    setQbe( getMboSetInfo().getUniqueIDName(), 
            new Long( iUnique ).toString() );
    reset();
    
    // Only the first match is needed
    return moveNext();
    
  }
  
  // Searches the loaded Mbos and their children for the given unique id
  public MboRemote getRapMboForUniqueId( long iUnique )
  throws MXException,RemoteException
  {
    
    // Most of the time the Mbo SHOULD be in the mboVec
    MboRemote mboFound = null;

    // A first-level hit moves this set's current position. Hits found in child sets do not.
    for (int i=0; i < mboVec.size(); i++)
    {
      mboFound = (MboRemote)mboVec.elementAt(i);
      if ( !(mboFound==null)
           && mboFound.getUniqueIDValue()==iUnique )
      {
        moveTo( i );
        return mboFound;
      }
    }
    
    // No luck, scan children, expanding nodes not yet expanded
    mboFound = null;
    for (int i=0; i < mboVec.size(); i++)
    {
      RapHierarchicalMboRemote mboHier = (RapHierarchicalMboRemote)mboVec.elementAt(i);
      if ( !(mboHier==null)
           && !mboHier.alreadyBeenExpanded() )
      {
        // A lookup expands every not-yet-expanded top-level node completely, so a miss can read
        // the whole tree.
        mboHier.expandAll();
      }
      
      if (  !(mboHier==null) 
            && !(mboHier.childSet()==null)
         )
        if (     (mboFound=((RapHierarchicalMboSetRemote)mboHier.childSet())
                           .getRapMboForUniqueId( iUnique )
                  ) != null )
          return mboFound;
    }   
    
    return null;
    
  }
  
  // Returns the data of all children of the given node
  public
  MboValueData[][] getChildren( // TreeChildrenSet
    String           sTreeName, 
    String           sNodeKey, 
    String[]         uaAttrList, 
    int              iPageSize  
  ) 
  throws MXException,RemoteException 
  {
    
    RapTreeNode mboTop = getTreeNode( sNodeKey );
    
    // Expand data manually so pathing in JSP works right 
    mboTop.expand( true );

    RapHierarchicalMboSet mboChildTop = 
      (RapHierarchicalMboSet)mboTop.childSet(); // fetch expanded child set
    if (  mboChildTop == null  )
    { return null; }
    
    // No paging, all children are returned
    return mboChildTop.getMboValueData( 0, mboTop.numberOfChildNodes(), uaAttrList );
    
  }
  
  /* Extensions to RapMBO Interface ---------------------------------------------*/
  
  // Returns one page of the children of the given node
  public
  MboValueData[][] getPage( String sNodeKey, String[] uaAttrList, int iSkipStart, int iPageSize )
  throws MXException, RemoteException {
    
    // Find a node, any node, in the context of this set
    RapTreeNode mboTop = getTreeNode( sNodeKey );
    
    // check against current expansion, re-load data if necessary
    mboTop.expand( true );
    
    // re-cast as Subset-Class for paging method
    RapHierarchicalMboSet mboChildTop = 
      (RapHierarchicalMboSet)mboTop.childSet(); // fetch expanded child set
    if ( mboChildTop == null )
    { return null; }

    // Oblige the request for a single page
    return mboChildTop.getMboValueData( 
      iSkipStart, iPageSize, uaAttrList );
  } 
  
  // Returns one page of the filtered children of the given node
  public
  MboValueData[][] getPage( String sNodeKey, String[] uaAttrList, String[] saWhereAttrs, 
                              String[] saWhereVals, int iSkipStart, int iPageSize, 
                              String sSearchVal, boolean bFetchParents 
                            )
  throws MXException, RemoteException {
    
    // Find a node, any node, in the context of this set
    RapTreeNode mboTop = getTreeNode( sNodeKey );
    
    // check against current expansion, re-load data if necessary
    mboTop.expand( true, saWhereAttrs, saWhereVals, sSearchVal, bFetchParents  );
    
    // re-cast as Subset-Class for paging method
    RapHierarchicalMboSet mboChildTop = 
      (RapHierarchicalMboSet)mboTop.childSet(); // fetch expanded child set
    if ( mboChildTop == null )
    { return null; }

    // Set LINE attribute explicitly
    popDispLines( mboChildTop, iSkipStart, iPageSize ); 

    
    // Oblige the request for a single page
    return mboChildTop.getMboValueData( 
      iSkipStart, iPageSize, uaAttrList );
  } 
  
  // Fill the LINE attribute of the Mbos on the requested page
  private void popDispLines( RapHierarchicalMboSet mboChildSet,
                             int iStartPos, int iPageSize     )
  throws RemoteException,MXException {
    
    // Start 20, page 10 and 25 children fill rows 20 to 24. iCounter advances inside the loop
    // body.
    for( int iCounter = iStartPos, iDone = 0 ;
             iDone < iPageSize 
                     && iCounter < mboChildSet.count() 
       ; iDone++ )
    { 
      // The target Mbo's getMbo(iCounter) runs before the argument's getMbo(iCounter++), so both
      // refer to the same row.
      mboChildSet.getMbo( iCounter ).setValue( "LINE", ((RapHierarchicalMbo)mboChildSet.getMbo( iCounter++ )).displayLine(), 2L );
    }

  }
  
  public
  String getFilterFields()
  throws MXException,RemoteException {
    // An empty string offers no filter fields.
    return "";  // opt-out to begin with
  }
  
  public
  String getSortLabels()
  throws MXException,RemoteException {
    return "";  // opt-out to begin with
  }
  
  public
  String getSortFields()
  throws MXException,RemoteException {
    return "";  // opt-out to begin with
  }
  
  public
  String getSortPresets()
  throws MXException,RemoteException { 
    return "";   // in general AnyOrder
  }  
  
  // Number of children of the given node, 0 if the node is unknown
  public
  int childCount( String sNodeKey )
  throws MXException,RemoteException
  {
    RapTreeNode mboTop = getTreeNode( sNodeKey );
    // An unknown key yields 0.
    return  (  mboTop != null  )  
            ?  mboTop.numberOfChildNodes()
            :  0 ;
  }

  // Number of filtered children of the given node
  public
  int childCount( String sNodeKey, String[] saWhereAttrs, String[] saWhereVals)
  throws MXException,RemoteException
  {
    RapTreeNode mboTop = getTreeNode( sNodeKey );
    return  (  mboTop != null  )
            ?  mboTop.numberOfChildren( saWhereAttrs, saWhereVals )
            :  0 ;
  }
  
  // Parent lookup is not implemented
  public
  MboValueData[] getParent(                        // TreeNode returnField    
    String           sTreeName, 
    String           sNodeKey, 
    String[]         uaAttrList  
  ) 
  throws MXException,RemoteException 
  {
    
    return null;

  }
  
  // Returns the data of the sibling at the given offset from the node
  public
  MboValueData[] getSibling(                       // TreeNode returnField    
    String           sTreeName, 
    String           sNodeKey, 
    String[]         uaAttrList, 
    int              iSiblingOffset 
  ) 
  throws MXException,RemoteException 
  {
    
    // The offset is relative to the node's position among its parent's children.
    return ((RapHierarchicalMbo)getTreeNode( sNodeKey ).
              sibling( iSiblingOffset )).getMboValueData( uaAttrList );
  }
  
  // Returns a set of Mbos to the Mbo context
  public
  MboValueData[][] getSiblings(                     // TreeSiblingSet
    String           sTreeName, 
    String           sNodeKey, 
    String[]         uaAttrList, 
    int              iPageSize  
  ) 
  throws MXException,RemoteException 
  {
    
    return null; // PORTAL tree not-yet-implemented
    
  }

  public
  MboValueData[][] getTop( String[] uaAttrList, int iPageSize ) 
  throws MXException,RemoteException {
    
    // Only the first top-level row is returned, with LINE filled beforehand.
    if (  getMbo(0)  != null  )
        getMbo(0).setValue("LINE", 
        ((RapHierarchicalMbo)getMbo(0)).displayLine(), 2L );
    return getMboValueData( 0,1, uaAttrList ); 
  }
  
  public
  MboValueData[][] getPathToTop( 
    String           sTreeName, 
    String           sNodeKey, 
    String[]         uaAttrList, 
    int              iPageSize 
  )
  throws MXException,RemoteException {
    return null; // PORTAL tree not-yet-implemented
  }

  public
  void toggleCheckbox( String sTreeName, String sNodeKey )
  throws MXException,RemoteException {

    // Locate the object and mark it now
    getTreeNode( sNodeKey ).checkBoxChanged();
    
  }
  
  public
  boolean getRefreshFlag()
  throws MXException,RemoteException
  {
    return false;
  }
  
  /* Extensions to RapMboSet Interface ------------------------------------------*/
  
  private Connection m_Connection;
  
  public Connection rapDBConnection()
  throws RemoteException
  {
    // Opened on first use and kept until commit() or rollback() frees it by the user's connection key.
    if ( m_Connection == null ) 
      m_Connection = getMboServer().
      getDBConnection( getUserInfo().getConnectionKey() );
    return m_Connection;
  }
  public UserInfo rapUserInfo()
  throws RemoteException
  { return getUserInfo(); }
  
  public boolean validateTransaction( MXTransaction transaction )
  throws MXException, RemoteException
  {
    // rapValidate() runs only after base validation has passed.
    if(  !super.validateTransaction(transaction) )
      return false;
    return rapValidate();
  }

  public void saveTransaction(MXTransaction transaction)
    throws MXException, RemoteException {
      // Order: base save, set-level rapSave(), each Mbo's rapSave() (null slots skipped, every
      // element must be a RapMbo), then rapPreCommit().
      super.saveTransaction(transaction);
      rapSave();
      Enumeration eMbo = mboVec.elements();
      while(eMbo.hasMoreElements()) {
          RapMbo oMbo = (RapMbo) eMbo.nextElement();
          if(oMbo != null) oMbo.rapSave();
      }
      rapPreCommit();
  }

  public void commit()
  throws MXException, RemoteException
  {
    super.commit();
    rapCommit();
    // A RemoteException while freeing is ignored, and the reference is cleared either way.
    try {
      if ( m_Connection != null ) 
        getMboServer().freeDBConnection( getUserInfo().getConnectionKey() );
    }
    catch( RemoteException e )
    { }
    m_Connection = null;
  }
  public void rollback()
  throws MXException, RemoteException
  {
    try {
      super.rollback();
    }
    finally {
      try {
        if ( m_Connection != null ) 
          getMboServer().freeDBConnection( getUserInfo().getConnectionKey() );
      }
      catch( RemoteException e )
      { }
      m_Connection = null;
    }
  }
  protected boolean rapValidate()
  throws MXException,RemoteException
  { return true; }
  protected void rapSave()
  throws MXException,RemoteException
  {}
  protected void rapPreCommit()
  throws MXException,RemoteException
  {}
  protected void rapCommit() 
  {}
  
  /* Start Construction Parameters --------------------------------------------- */

  private Vector m_vConstructionParams;

  /**
   * Must be called before set(), params() or p(). Until then the parameter Vector is null.
   */
  public void initConstruction() 
  {
    m_vConstructionParams = new Vector();
  }
  
  public void set(Object o)
  {
    params().addElement(o);
  }
  
  public Vector params() 
  {
    return m_vConstructionParams;
  }
  
  public Object p(int i) 
  {
    // Index i is the i-th value passed to set(), counting from 0.
    return params().elementAt(i);
  }
  
  /* End Construction Parameters ----------------------------------------------- */ 
  
  /* MANAGE TREE SETS MERGED INTO THIS LIST -----------------------------------   */
  
  // Managing the root entry point this set
  public
  HashMap m_TreeNodes   = null;
  /**
   * Shared counter for node indexes. Pre-increment makes the first index 1.
   */
  public int m_iNodeIndex    = 0; // family index INCREMENTOR
  
  public void       addTreeNode( String sKey, RapTreeNode mbo )          // implements RapTreeSet
  {
    if ( m_TreeNodes  == null )
         m_TreeNodes  = new HashMap();    
    
    // Normalize numeric keys
    try             {  sKey = Long.toString( NumberFormat.getInstance().parse(sKey).longValue() ); }
    catch (ParseException e){ e.printStackTrace();
    // When parsing fails, commas and dots are stripped, e.g. "a.b" becomes "ab".
    sKey = PlusARap.Replace( 
                         PlusARap.Replace(sKey,",","")  ,".","");
    }
    // Numeric keys parse in the default locale and keep the integer part. In a US locale "1,042"
    // and "1042.7" both become "1042", and "12abc" becomes "12".
    m_TreeNodes.put( sKey, mbo );
    
  }
  public RapTreeNode getTreeNode( String sKey )             // implements RapTreeSet
  {
    
    // sanity check
    if ( m_TreeNodes == null ) return null;
    RapTreeNode rtn;
    
    // Normalize numeric keys
    try             {  sKey = Long.toString( NumberFormat.getInstance().parse(sKey).longValue() ); }
    catch (ParseException e){ e.printStackTrace();
    sKey = PlusARap.Replace( 
                         PlusARap.Replace(sKey,",","")  ,".","");
    }
    
    // Not registered here: search through the tree set of a registered node
    if (  (rtn = (RapTreeNode)m_TreeNodes.get(sKey)) == null
               && m_TreeNodes.size() > 0
    )
    {
      // Falls back to the tree set of one registered node, chosen by HashMap order; null when that
      // is this set. Lookup errors are printed and null is returned.
      RapHierarchicalMbo mboOpener = (RapHierarchicalMbo)m_TreeNodes.get(
        m_TreeNodes.keySet().iterator().next()
      );
                         
      try
      { if ( mboOpener.treeSet() != this ) rtn = mboOpener.treeSet().getTreeNode( sKey ); }
      catch( MXException e )
      { e.printStackTrace(); }
      catch( RemoteException e )
      { e.printStackTrace(); }
      
    }
    
    return rtn;
     
  }
  
  public Vector mboVec() // TreeSet only (now)
  { return mboVec; }
  
  public int nextNodeIndex()
  { return ++m_iNodeIndex; }
  
  /* NO-OP Implementation Of RapTreeSet ---------------------------------------------   */
  
  public void       addNodesStart( String sKey, int iAt, int iCount )    // implements RapTreeSet
  {
  }
  public void       addNodesAdd( RapTreeNode nodeAdd )                // implements RapTreeSet
  {
  }
  public void       addNodesFinish()                                // implements RapTreeSet
  {
  }
  
  public void       insertNode( String sKey, int iAt, RapTreeNode se )         // implements RapTreeSet
  {
  }
  public void       deleteNode( String sKey, int iAt, String sChildKey )       // implements RapTreeSet
  {
  }
  
  /**
   * Checkboxes are enabled unless a subclass overrides this.
   */
  public boolean    isTreeEnabled()                                          // implements RapTreeSet
  { return true; }
  
  public void       displayExpand( RapTreeNode node ){}    // dumb implementation
  public void       setNodeRepresentation( RapTreeNode node ){}    // dumb implementation

  /* Stack Management Of Untransmitted Updates ---------------------------------------   */
  
  // Updates are cached until they are fetched with getUpdates()
  private Vector m_vUpdates = new Vector();
  public  Vector  getUpdates()                                      // implements RapTreeSet
  {
    // Hands the queued updates to the caller and starts a fresh empty queue. Later updates go to
    // the new Vector.
    Vector vbuf = m_vUpdates;
    m_vUpdates = new Vector();
    return vbuf;
  }
  public  void addUpdate(RapTreeNode mbo,String sAction,String[] saParam)
                                                                    // implements RapTreeSet
  {
    // Updates are kept in the order they were queued.
    m_vUpdates.add( new RapTreeUpdate(mbo,sAction,saParam) );
  }
  
    
}
