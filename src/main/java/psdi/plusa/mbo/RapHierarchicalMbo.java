package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plusa.orapiranha.RapBoolean;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Abstract tree node. It keeps a parent pointer, a child set read on demand, and expansion,
 * checkbox and style state. Changes reach the client as updates queued on the tree set of the top
 * node. Subclasses supply readChildren() and normally the parent.
 */
public
abstract
class RapHierarchicalMbo extends RapMbo
implements RapHierarchicalMboRemote 
{
  
  // Constructor
  public
  RapHierarchicalMbo( MboSet mboSet )
  throws RemoteException
  {
    super( mboSet );
  }
  
  // Inherited Overrides
  public void init()
  throws MXException
  {
    super.init();
    
    // RAP initialization calls...
    try {
      // Order matters. The parent must be set before registration, because treeSet() walks up
      // through parents. refreshValues() comes last and, with read-ahead just switched on, reads
      // the children through hasChildren().
      initNode();          // node set-up, e.g. the parent pointer
      initRapTreeNode();   // registers this node with its tree set
      refreshValues();     // define fields to carry info on CONTENT display
    }
    catch( Exception e )
    { throw new MXApplicationException( "RapHierarchicalMbo", "", e ); }
    
  }
  
  // Initialize the node; by default this Mbo has no parent
  public void initNode()
  throws MXException,RemoteException {
    
    // Subclasses override this to set m_Parent. With a null parent this node is its own top, so
    // treeSet() is this Mbo's own set.
    m_Parent = null;      
  }
  
  // Is this the top of the tree? Is this the entry-point tree node?
  public boolean isTop()
  throws MXException,RemoteException {
    return !hasParent();
  }
  
  // Same as hasParent()
  public boolean hasParents() 
  throws MXException,RemoteException {
    return hasParent();
  }
  
  // Copy the node state into the CONTENT row fields
  public void refreshValues()
  throws MXException,RemoteException
  {
    
    // These calls can do real work. HASCHILDREN may read the children, and READONLY consults the
    // top tree set.
    setValue( "OBJECTNAME",     objectName(),           2L );
    setValue( "HASCHILDREN",    hasChildren(),          2L );
    setValue( "HASPARENT",      hasParent(),            2L );
    setValue( "READONLY",       !isCheckboxEnabled(),   2L );
    setValue( "CHECKBOX",       isCheckboxChecked(),    2L );
    setValue( "NODEIMAGE",      displayImage(),         2L );
    setValue( "CHECKBOXVISIBLE",isCheckboxVisible(),    2L );

  }
  
  // Assign the node index and register this node with its tree set
  protected void initRapTreeNode()
  throws RemoteException,MXException {
    // The index stays 0 when there is no tree set. It only matters as the key() fallback when the
    // unique id cannot be read.
    m_iNodeIndex = 0;
    if ( treeSetNotNull() )
      m_iNodeIndex = treeSet().nextNodeIndex();
    clearRapTreeNode();
    m_bReadAhead = true;
    // The node is registered under key(). getTreeNode() normalizes keys the same way, so later
    // lookups by the same key find this node.
    treeSet().addTreeNode( key(), this );
  }
  
  // Reset expansion, children and style state of this node
  public void clearRapTreeNode() {
    // The cached child count (m_iNumberOfChildren) is reset here as well.
    m_iNumberOfChildren    = null;
    m_bExpanded            = false;
    m_bChildrenFetched     = false;
    m_bAlreadyBeenExpanded = false;
    m_Children             = null;
    m_bCheckboxChecked     = false;
    m_sColor               = null;
    m_bBold                = false;
    m_bItalic              = false;
  }
  
  // Definition of the Naming structure
  public String objectName()
  {
    return getName();
  }
  
  // Definition of a Naming structure to stamp on the <div n='..'> tag
  public String nodeKeyName()
  throws RemoteException,MXException {
    return getUniqueIDName();
  }  
  
  /* Start RAP Overrides --------------------------------------------------------------- */
  
  // Short hand for the RapTreeSet of the top node of this tree // implements RapTreeNode
  public RapTreeSet treeSet()
  throws RemoteException,MXException {
    // Requires the set owning the top node to implement RapTreeSet, or the cast throws.
    return (RapTreeSet)((MboRemote)top()).getThisMboSet();
  }
  
  // Does this Mbo have a tree-set reference to the root of the tree it's on...
  public boolean treeSetNotNull()
  throws RemoteException,MXException {
    return (treeSet() != null);
  }
  
  // Does this mbo have a parent? Is this a root element? An entry point of a TreeSet?
  public boolean hasParent() {
    return (m_Parent != null);
  }
  
  // Pointer to PARENT RapTreeNode if any
  public RapTreeNode parent() {    // implements RapTreeNode
    return m_Parent;
  }
  
  // Pointer to top-most party of the tree... Use isTop to test for entry-point
  public RapTreeNode top()         // implements RapTreeNode
  throws RemoteException,MXException {
    // Recursion follows the parent chain, so a node at level 3 makes two recursive calls. The
    // chain must end in a node without a parent.
    if (!hasParent())              // we're either orphaned or we're top
      return this;               // we've BECOME top
    else
      return parent().top();     // keep looking as long as there's parents...
  }
  
  // How deep are we into the tree? A.K.A. Level in the Tree Set
  public int level()               // implements RapTreeNode
  throws RemoteException,MXException {
    // The top node is level 1, its child level 2 and a grandchild level 3.
    if (!hasParent())
      return 1;                    // we're either orphaned or we're top
    else
      return parent().level()+1;   // keep looking as long as there's parents...
  }
  
  // Unique node key, i.e. '7'. This index has no MEANING per se, just a FIXED REFERENCE to a TREENODE
  public String key()              // implements RapTreeNode
  {
    // Unique id 1042 gives "1042". On any failure the node index is used instead, so a fallback
    // key can coincide with an id-based key.
    try
    { return Long.toString( getUniqueIDValue() ); }
    catch (Exception e)
    {
      // fall back to the node index when no unique id is available
      e.printStackTrace();
      return Integer.toString( m_iNodeIndex );
    }
    
  }
  
  // Image shown for the tree item
  public String displayImage()     // implements RapTreeNode
  {
    return null;                 // don't show image by default
  }
  
  // Display of a tree item CONTENT, i.e. Employee Title in a DIV of class "tmText"
  public String displayLine()      // implements RapTreeNode
  { 
    // By default the key is shown. Subclasses override this for readable text.
    return key(); 
  }
  
  // Is the checkbox, if any, enabled?
  public boolean isCheckboxEnabled()
  throws RemoteException,MXException
  { 
    // Disabled when there is no tree set or the set disables the tree. READONLY stores the
    // negation.
    return treeSetNotNull() && treeSet().isTreeEnabled();            
  }
  
  // Is the checkbox, if any, checked?
  public boolean isCheckboxChecked()
  { return m_bCheckboxChecked; }
  
  // Or maybe you don't want the checkbox to be visible...
  public boolean isCheckboxVisible()
  {
    return true;
  }
  
  // Does this Mbo have any childen, then?
  public boolean hasChildren()
  throws RemoteException,MXException
  {  
    // With read-ahead off the count is assumed to be 1, so every such node reports children.
    return (numberOfChildNodes() > 0);
  }
  
  // Does the parent of this node have more than one child?
  public boolean hasSiblings()
  throws RemoteException,MXException
  {
    return ( parent() != null && 
             parent().numberOfChildNodes() > 1 );
  }
  
  // Does this child have at least one older brother?
  public boolean hasSiblingsAbove()
  throws RemoteException,MXException
  {
    // indexOf() returns -1 when this node is not among the children, which gives false.
    return ( hasSiblings() && 
             parent().children().indexOf( this ) > 0 );
  }
  
  // Does this child have at least one sibling below it?
  public boolean hasSiblingsBelow()
  throws RemoteException,MXException
  {
    // With 3 children, index 1 gives 1 < 2 (true) and index 2 gives 2 < 2 (false).
    return ( hasSiblings() && 
             parent().children().indexOf( this ) <  // last ITEM
             parent().children().size() - 1      ); 
  }
  
  // Have children's data been fetched?
  public boolean childrenFetched()
  {
    return m_bChildrenFetched;
  }
  
  // Pointer to Tree Set of Child Nodes
  public RapTreeSet childSet()     // implements RapTreeNode
  {
    return m_Children;
  }
  
  // Pointer to Tree Set of Child Nodes
  public Vector children()         // implements RapTreeNode
  {
    // Null until readChildren() sets m_Children. The child set must be a RapHierarchicalMboSet for
    // the cast.
    if ( m_Children == null )
      return null;
    else
      return ((RapHierarchicalMboSet)m_Children).mboVec();
  }
  
  // Pointer to Tree Set of all Sibling Nodes
  public RapTreeSet siblingSet()
  throws RemoteException,MXException {
    if ( !hasSiblings() ) return null;
    else                  return parent().childSet();
  }
  
  // Pointer to a Sibing Node
  public RapTreeNode sibling(      // implements RapTreeNode
    int iSiblingOffset )
  {
    // An offset of -1 is the previous sibling and +1 the next one. Out of range, no parent or no
    // children all yield null, because any exception is caught.
    try
    { return (RapTreeNode)parent().children().elementAt(
        parent().children().indexOf( this ) + iSiblingOffset ); 
    }
    catch( Exception e )
    { return null; }
  }
  
  // Style object mark-up
  public void setColor( String sColorMark )
  throws RemoteException,MXException {
    m_sColor = sColorMark;
    // Every call queues a client update, even when the value has not changed.
    styleChanged( "color", sColorMark );
  }
  
  // Style object mark-up
  public String getColor() {
    return m_sColor;
  }
  
  // Style object mark-up
  public void setBold( boolean bBoldMark )
  throws RemoteException,MXException {
    m_bBold = bBoldMark;
    styleChanged( "bold", bBoldMark ? "bold" : "normal" );
  }
  
  // Style object mark-up
  public boolean getBold() {
    return m_bBold;
  }
  
  // Style object mark-up
  public void setItalic( boolean bItalicMark )
  throws RemoteException,MXException {
    m_bItalic = bItalicMark;
    styleChanged( "italic", bItalicMark ? "italic" : "normal" );
  }
  
  // Style object mark-up
  public boolean getItalic() {
    return m_bItalic;
  }
  
  /* End RAP Overrides ----------------------------------------------------------------- */
  
  /* Start Tree Operations-------------------------------------------------------------- */
  
  // JavaScript call-back off the tree-node for CHECKBOX events, if any
  public void checkBoxChanged()
  throws MXException,RemoteException
  {
    // This toggles rather than sets, so a repeated callback reverts the state. The fields are
    // refreshed before the "Y"/"N" update is queued.
    m_bCheckboxChecked = !m_bCheckboxChecked;
    refreshValues();
    String[] aParam = {RapBoolean.YN(m_bCheckboxChecked)};
    treeSet().addUpdate( this, "SetCheckbox", aParam );
  }
  
  // Queue a style update for the client
  private void styleChanged( String sAttribute, String sValue )
  throws RemoteException,MXException {
    String[] aParam = {sAttribute,sValue};
    treeSet().addUpdate( this, "SetStyle", aParam );
  }
  
  // Activate read-ahead for this Mbo and it's tree-node
  public void setReadAhead( boolean bFetchChildren )
  { m_bReadAhead=bFetchChildren;  }
  
  // Number of childen, if any? As an int (primitive), computed once
  public int numberOfChildNodes()  // implements RapTreeNode
  throws RemoteException,MXException 
  {
    // Computed once, until clearRapTreeNode() or a filtered re-read of the children resets it.
    if ( m_iNumberOfChildren == null )
      m_iNumberOfChildren = new Integer( numberOfChildren() );
    return m_iNumberOfChildren.intValue();
  }
  
  // Number of childen, if any?
  public int numberOfChildren()  // implements RapTreeNode
  throws RemoteException,MXException 
  {
    
    // Without read-ahead the children are unknown, assume one
    if ( !m_bReadAhead ) 
    {
      // Assuming one child lets the client show an expander without querying.
      return 1;
    }
    
    // Otherwise go read the children YOURSELF...
    expand( false );
    // expand(false) reads the children once and announces nothing to the client. If
    // readChildren() left m_Children unset, there are no children.
    return children() == null ? 0 : children().size();
  }
  
  // Number of childen, if any?
  public int numberOfChildren( String[] saAttrs, String[] saVals )  // implements RapTreeNode
  throws RemoteException,MXException 
  {
    
    // Without read-ahead the children are unknown, assume one
    if ( !m_bReadAhead ) 
    {
      // The filter arguments are not used. The result equals numberOfChildren().
      return 1;
    }
    
    // Otherwise go read the children YOURSELF...
    expand( false );
    return children() == null ? 0 : children().size();
  }
  
  // Expand this node and all nodes below it
  public void expandAll()
  throws RemoteException,MXException 
  {
    
    // Expand our own information retrieval
    expand( true );
    
    // Loop throgh all children and force expansions as well
    for( Enumeration e=children().elements(); e.hasMoreElements(); )
    { 
      RapTreeNode mbo = (RapTreeNode)e.nextElement();
      // Depth-first: each child's subtree is expanded before the client is told that child is
      // expanded.
      mbo.expandAll();
      
      // Record expansion, if any, on client also
      if ( treeSetNotNull() && mbo.hasChildren() )
        treeSet().displayExpand( mbo );
    }
  }
  
  // Set the expanded indicator on this object
  public void expand( boolean bFetchChildren )
  throws RemoteException,MXException 
  {
    // Children are read once, until clearRapTreeNode() resets the flag. The flag is set after the
    // read, so a failing read is retried on the next call.
    if ( !m_bChildrenFetched )
    {
      expandRead();
      m_bChildrenFetched = true;
    }
    
    // A data-only read. It neither marks the node expanded nor uses up the first-expansion
    // announcement.
    if ( !bFetchChildren ) return; 
    
    // alreadyBeenExpanded() marks the node as a side effect. The marker is used up even when there
    // is no tree set, so children are then never announced for this node.
    boolean bFirst = alreadyBeenExpanded(); // announce children only once
    
    // Must have pointer back to client tree control to be able, and we must have childen
    if (  !bFirst  &&  treeSetNotNull() )
    {
      // The client protocol is start (parent key, position 0, count), one add per child, then
      // finish. This order must hold.
      int nChildren = numberOfChildNodes();
      if (  nChildren > 0  )
      {
        // start Node insertion...
        treeSet().addNodesStart( key(), 0, nChildren );
        
        // Loop through all children and anounce them to the nodeListener, with name and all...
        for( Enumeration e=children().elements(); e.hasMoreElements(); )
        { 
          RapTreeNode mbo = (RapTreeNode)e.nextElement();
          treeSet().addNodesAdd( mbo );
        }
        
        treeSet().addNodesFinish();
      }
    }
    
    // set ourselves, THROUGH read-ahead and possible expansion
    m_bExpanded = true;
    
    // Expand...
    return;
  }
  
  // Same as expand(boolean), but re-reads the children with the given filter
  public void expand( boolean bFetchChildren,String[] saWhereAttrs, 
    String[] saWhereVals, String sSearchVal, boolean bFetchParents )
    throws RemoteException,MXException
  {
    
    // Unlike expand(boolean), this always re-reads with the filter. Children are still announced
    // only on the first expansion. The cached count is reset after the re-read.
    expandRead( saWhereAttrs, saWhereVals, sSearchVal, bFetchParents );
    m_bChildrenFetched = true;
    m_iNumberOfChildren = null;
    
    
    if ( !bFetchChildren ) return; 
    
    boolean bFirst = alreadyBeenExpanded(); // announce children only once
    
    // Must have pointer back to client tree control to be able, and we must have childen
    if (  !bFirst  &&  treeSetNotNull() )
    {
      int nChildren = numberOfChildNodes();
      if (  nChildren > 0  )
      {
        // start Node insertion...
        treeSet().addNodesStart( key(), 0, nChildren );
        
        // Loop through all children and anounce them to the nodeListener, with name and all...
        for( Enumeration e=children().elements(); e.hasMoreElements(); )
        { 
          RapTreeNode mbo = (RapTreeNode)e.nextElement();
          treeSet().addNodesAdd( mbo );
        }
        
        treeSet().addNodesFinish();
      }
    }
    
    // set ourselves, THROUGH read-ahead and possible expansion
    m_bExpanded = true;
    
    // Expand...
    return;
  }
  
  public void expandRead() 
  throws RemoteException,MXException
  {
    readChildren();
  }
  
  public void expandRead( String[] saWhereAttrs, String[] saWhereVals, 
    String sSearchVal, boolean bFetchParents )
    throws RemoteException,MXException
  {
    readChildren( saWhereAttrs, saWhereVals, sSearchVal, bFetchParents );
  }
  
  // Read the children; no children by default
  protected void readChildren()
  throws MXException,RemoteException {
  }
  
  // Read the filtered children; no children by default
  public void readChildren( String[] saWhereAttrs, String[] saWhereVals, 
    String sSearchVal, boolean bFetchParents ) 
  throws MXException,RemoteException
  {
  }
  
  // Set the expanded indicator OFF
  public void collapse()
  { m_bExpanded = false; }
  
  // Manage expand-state
  public boolean expanded()
  { return m_bExpanded; }
  
  // Returns whether this node was expanded before, and marks it as expanded
  public boolean alreadyBeenExpanded()
  { 
    // Test-and-set: the first call returns false, every later call true, until clearRapTreeNode().
    if ( m_bAlreadyBeenExpanded )
      return true;
    else
    {
      m_bAlreadyBeenExpanded = true;
      return false;
    }
  }
  
  // Rebuild the nodes below this one, keeping the current expansions
  public void refreshNodes()
  throws RemoteException,MXException
  {
    // Remember the expansions currently highlighted (for this Mbo and all children)
    Vector vExpanded = new Vector();
    // Forcing includes this node's key even if it is collapsed, so reExpand() starts here.
    buildExpandedList( vExpanded, true );
    
    // Remove the child nodes from the client
    if (  children() != null )
    for(  Iterator i=children().iterator() ;
          i.hasNext() ; )
    {                                                 
      // Client nodes are deleted before clearRapTreeNode(), which nulls m_Children. It also resets
      // the fetch flags so reExpand() reads and announces the children again.
      treeSet().deleteNode ( key(), 0, 
                             ((RapTreeNode)i.next()).key() );
    }        
    
    // Remember to set it back to virgin status
    clearRapTreeNode();
    
    // RE-expand what HAD / HAS been there before
    reExpand( vExpanded );
  }
  
  // Recurses the tree, collecting the keys of all expanded nodes into the given Vector
  public void buildExpandedList( Vector vExpandedList, boolean bForce )
  throws RemoteException,MXException {
    
    // Descendants are visited only when their parent was included. An expanded node under a
    // collapsed one is not recorded.
    if ( bForce || expanded() ) 
    {
      vExpandedList.addElement( key() );
      
      // Do this also for ALL CHILDREN until we run out!
      if ( children() != null )  
      for( Iterator i=children().iterator() ;
           i.hasNext() ; )
      { 
        ((RapTreeNode)i.next())
        .buildExpandedList( vExpandedList, false );
      }      
    }
  }
  
  // Do we expand this Mbo and all it's children
  public void reExpand( Vector vExpandedObjects )
  throws RemoteException,MXException
  {
    // Matching is by key string through a linear Vector search.
    if ( vExpandedObjects.contains( key() ) )
    {
      // The flags were cleared, so this re-reads the children and announces them again.
      expand( true );
      
      // Record change to client side
      treeSet().displayExpand( this );
      
      // RE-expand this for all of this Mbo's children
      if ( children() != null )
      for( Iterator i=children().iterator();
           i.hasNext(); )      
      { 
        ((RapTreeNode)i.next()).reExpand( vExpandedObjects );
      }
    }
  }
  
  // Refresh the representation of this node and all nodes below it
  public void refreshRepresentation()
  throws RemoteException,MXException {
    // Pre-order: this node is updated before its children.
    treeSet().setNodeRepresentation( this );
    if ( children() != null )
    for( Iterator i=children().iterator();
         i.hasNext(); )
    { 
      ((RapTreeNode)i.next()).refreshRepresentation();
    }
  }
  
  /* End Tree Operations ---------------------------------------------------------------- */
  
  // Mbo Members
  protected            RapTreeNode       m_Parent;           // Parent member pointer, null if no parent exists for this object
  /**
   * Set from nextNodeIndex(), so it starts at 1. It is 0 when there is no tree set.
   */
  protected            int               m_iNodeIndex;       // Unique index of the node within its tree set
  protected            boolean           m_bExpanded;        // Expanded indicator, ON if all nodes have been recursed
  /**
   * True once readChildren() has run. Reset by clearRapTreeNode().
   */
  protected            boolean           m_bChildrenFetched;
  protected            boolean           m_bAlreadyBeenExpanded; // Expanded once
  protected            RapTreeSet        m_Children;         // Tree Set of childen, can be null, RECURsive on THIS tree-node
  protected            boolean           m_bReadAhead;       // Read-ahead (children) indicator
  protected            boolean           m_bCheckboxChecked; // Checkbox state
  protected            String            m_sColor;           // Style mark-up for tree node
  protected            boolean           m_bBold;            // Style mark-up for tree node
  protected            boolean           m_bItalic;          // Style mark-up for tree node
  
  // Helper members
  private Integer          m_iNumberOfChildren;
  
}
