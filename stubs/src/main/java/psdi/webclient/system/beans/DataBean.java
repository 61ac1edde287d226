package psdi.webclient.system.beans;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.session.WebClientSession;

/**
 * Stand-in for the host platform's data bean: it sits over a set of business objects, the related set of its parent
 * bean's current record (taken again when that record changes), a set of an object (owned by the parent's record,
 * a dialog's row made ready), or its parent's set, with a current row (at first the set's current one); the UI's
 * events on it are its int methods. Listeners hear of data and structure changes; a bean follows its parent's.
 */
public class DataBean
{
   protected AppInstance app;
   protected WebClientSession clientSession;
   protected DataBean parent;
   protected MboSetRemote mboSetRemote;
   protected int currentRow;
   protected int startrow;
   protected BitFlag tableStateFlags = new BitFlag();
   protected Object tableData;
   protected boolean mbosetfromzombie;
   private String id;
   private String relationship;
   private String objectName;
   private String qbeWhere;
   private MboRemote record;
   private int removeOnCancel = -1;
   private boolean newRowUnedited;
   private final List<DataBeanListener> listeners = new ArrayList<>();

   /** Placed by its application: id, parent bean and relationship from its record, or an object; then initialize(). */
   public void setup( AppInstance app, String id, DataBean parent, String relationship, String objectName ) throws MXException, RemoteException
   {
      this.app = app;
      this.clientSession = app.getWebClientSession();
      this.id = id;
      this.parent = parent;
      this.relationship = relationship;
      this.objectName = objectName;
      if ( parent != null )
         parent.addListener( new DataBeanListener()
         {
            public void dataChangedEvent( DataBean bean ) { }

            public void structureChangedEvent( DataBean bean ) { DataBean.this.structureChangedEvent( bean ); }
         } );
      initialize();
   }

   protected void initialize() throws MXException, RemoteException { }

   public String getId() { return id; }

   public void setId( String id ) { this.id = id; }

   public DataBean getParent() { return parent; }

   public void setParent( DataBean parent, String relationship )
   {
      this.parent = parent;
      this.relationship = relationship;
      mboSetRemote = null;
   }

   public void addListener( DataBeanListener listener ) { listeners.add( listener ); }

   protected MboSetRemote getMboSetRemote() throws MXException, RemoteException
   {
      if ( relationship != null )
      {
         MboRemote owner = parent.getMbo();
         return owner == null ? null : owner.getMboSet( relationship );
      }
      if ( objectName != null )
      {
         MboSetRemote set = MXServer.getMXServer().getMboSet( objectName, clientSession.getUserInfo() );
         if ( parent != null )
            set.setOwner( parent.getMbo() );
         if ( set instanceof NonPersistentMboSetRemote )
            ( (NonPersistentMboSetRemote)set ).setup();
         return set;
      }
      return parent == null ? null : parent.getMboSet();
   }

   public MboSetRemote getMboSet() throws MXException, RemoteException
   {
      if ( mboSetRemote == null || relationship != null && parent.getMbo() != mboSetRemote.getOwner() )
      {
         mboSetRemote = getMboSetRemote();
         record = null;
         currentRow = mboSetRemote == null ? 0 : Math.max( 0, mboSetRemote.getCurrentPosition() );
      }
      return mboSetRemote;
   }

   public MboRemote getMbo() throws MXException, RemoteException
   {
      MboSetRemote set = getMboSet();
      return record != null ? record : set == null || currentRow < 0 ? null : set.getMbo( currentRow );
   }

   public MboRemote getMbo( int row ) throws MXException, RemoteException
   {
      MboSetRemote set = getMboSet();
      return set == null ? null : set.getMbo( row );
   }

   public void setCurrentRecordData( MboRemote mbo ) { record = mbo; }

   public void setCurrentRow( int row ) throws MXException, RemoteException
   {
      currentRow = row;
      record = null;
      if ( getMboSet() != null )
         getMboSet().moveTo( row );
   }

   public int getCurrentRow() { return currentRow; }

   public int count() throws MXException, RemoteException
   {
      return getMboSet() == null ? 0 : getMboSet().count();
   }

   public String getUniqueIdName() throws MXException, RemoteException
   {
      return getMboSet().getMboSetInfo().getUniqueIDName();
   }

   public BitFlag getTableStateFlags() { return tableStateFlags; }

   static MXException remote( RemoteException x )
   {
      return new MXSystemException( "system", "remoteexception", null, x );
   }

   /** Queries the set again (current row 0); listeners hear of a structure change. */
   public void reset() throws MXException
   {
      try
      {
         if ( getMboSet() != null )
            getMboSet().reset();
      }
      catch ( RemoteException x ) { throw remote( x ); }
      record = null;
      currentRow = 0;
      fireStructureChangedEvent();
   }

   /** Query by example on an attribute (it replaces a where given to setQbe(String)). */
   public void setQbe( String attribute, String value ) throws MXException
   {
      try
      {
         if ( qbeWhere != null )
            getMboSet().setWhere( qbeWhere = null );
         getMboSet().setQbe( attribute, value );
      }
      catch ( RemoteException x ) { throw remote( x ); }
   }

   /** Query by a where clause in place of the attribute queries. */
   public void setQbe( String where ) throws MXException
   {
      try
      {
         getMboSet().resetQbe();
         getMboSet().setWhere( qbeWhere = where );
      }
      catch ( RemoteException x ) { throw remote( x ); }
   }

   /** Saves the set (less a new row still unedited); when it hangs off the application's record, the app bean then reads that record again. */
   public void save() throws MXException
   {
      try
      {
         if ( newRowUnedited && removeOnCancel >= 0 )
            getMboSet().remove( getMbo( removeOnCancel ) );
         removeOnCancel = -1;
         if ( getMboSet() != null )
            getMboSet().save();
         if ( relationship != null )
            app.getAppBean().requery();
      }
      catch ( RemoteException x ) { throw remote( x ); }
   }

   public boolean toBeSaved() throws MXException
   {
      try { return getMboSet() != null && getMboSet().toBeSaved(); }
      catch ( RemoteException x ) { throw remote( x ); }
   }

   /** Drops the set; the next use takes it anew. */
   public void clearBean()
   {
      mboSetRemote = null;
      record = null;
      currentRow = 0;
   }

   public void invalidateTableData()
   {
      tableData = null;
      record = null;
      currentRow = -1;
   }

   public void reloadTable() throws MXException
   {
      tableData = null;
      fireDataChangedEvent();
   }

   public void fireDataChangedEvent()
   {
      for ( DataBeanListener l : new ArrayList<>( listeners ) )
         l.dataChangedEvent( this );
   }

   public void fireStructureChangedEvent()
   {
      for ( DataBeanListener l : new ArrayList<>( listeners ) )
         l.structureChangedEvent( this );
   }

   public void fireChildChangedEvent()
   {
      if ( parent != null )
         parent.fireDataChangedEvent();
   }

   /** The source changed: the set is taken anew and listeners hear of it. */
   public void structureChangedEvent( DataBean bean )
   {
      clearBean();
      fireStructureChangedEvent();
   }

   /** Selects count rows from row start. */
   public void select( int start, int count ) throws MXException, RemoteException
   {
      for ( int i = start; i < start + count && getMbo( i ) != null; i++ )
         getMbo( i ).select();
   }

   public MboValueData getMboValueData( int row, String attribute ) throws MXException, RemoteException
   {
      return getMbo( row ).getMboValueData( attribute );
   }

   // ---- events

   /** Sets the attribute that the event's control names (property dataattribute) to the event's value. */
   public int setvalue() throws MXException, RemoteException
   {
      newRowUnedited = false;
      getMbo().setValue( clientSession.getCurrentEventHandler().getProperty( "dataattribute" ),
            clientSession.getCurrentEvent().getValueString() );
      return 1;
   }

   public int highlightrow() throws MXException
   {
      return highlightrow( clientSession.getCurrentEvent().getRow() );
   }

   public int highlightrow( int row ) throws MXException
   {
      try { setCurrentRow( row ); }
      catch ( RemoteException x ) { throw remote( x ); }
      return 1;
   }

   /** Adds a record and makes it the current row. */
   public int addrow() throws MXException
   {
      try
      {
         getMboSet().add();
         setCurrentRow( getMboSet().getCurrentPosition() );
      }
      catch ( RemoteException x ) { throw remote( x ); }
      return 1;
   }

   public int insert() throws MXException, RemoteException { return addrow(); }

   public void validateRow() throws MXException, RemoteException
   {
      if ( getMbo() != null )
         getMbo().validate();
   }

   /** The dialog's OK: a change-status set carries out its row (the app bean then reads its record again), other
    *  records are saved; then the dialog closes. */
   public int execute() throws MXException, RemoteException
   {
      if ( getMboSet() instanceof ChangeStatusSet )
      {
         ( (ChangeStatusSet)getMboSet() ).execute( getMbo() );
         app.getAppBean().requery();
      }
      else
         save();
      clientSession.queueEvent( new WebClientEvent( "dialogclose", app.getCurrentPageId(), null, clientSession ) );
      return 1;
   }

   /** The new row at the index is taken out again when the dialog is cancelled. */
   public void setRemoveOnCancel( int row ) { removeOnCancel = row; }

   /** The new row counts as unedited until the user sets a value: a save leaves it out. */
   public void setNewRowUnedited( boolean unedited ) { newRowUnedited = unedited; }

   /** The dialog's Cancel: takes out the row to remove on cancel, closes the dialog. */
   public int cancelDialog() throws MXException, RemoteException
   {
      if ( removeOnCancel >= 0 && getMbo( removeOnCancel ) != null )
         getMboSet().remove( getMbo( removeOnCancel ) );
      removeOnCancel = -1;
      clientSession.queueEvent( new WebClientEvent( "dialogclose", app.getCurrentPageId(), null, clientSession ) );
      return 1;
   }

   public int scrollprev() throws MXException, RemoteException
   {
      startrow = Math.max( 0, startrow - 10 );
      return 1;
   }

   public void handleRemoteException( RemoteException x )
   {
      clientSession.recordError( remote( x ) );
   }
}
