/*
 * Wraps one JDBC Statement and its ResultSet, and reads the metadata and column count once at
 * construction. Accessors turn SQLException into RapException after closing both objects, so after
 * any failed call the wrapper can no longer be used. Numeric getters map SQL NULL to 0, which
 * makes NULL look the same as zero. Column indexes follow JDBC and start at 1.
 */
package psdi.plusa.orapiranha;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class RapResultSet {

  private Statement iStatement;
  private ResultSet iResultSet;
  private ResultSetMetaData iMetaData;
  private int iColumnCount;
  
  public RapResultSet(Statement s, ResultSet r) throws RapException{
    iStatement=s;
    iResultSet=r;
    try{
      iMetaData=r.getMetaData();
      iColumnCount=iMetaData.getColumnCount();
    } catch(Exception e){
      // A failure here throws without closing the statement or result set.
      throw(new RapException("Couldn't get column count: "+e));
    }
  }
  
  public boolean next() throws RapException{
    try{
      return iResultSet.next();
    }catch(SQLException e){
      close();
      throw(new RapException("ResultSet couldn't return .next(): "+e));
    }
  }
  
  public int getColumnCount() throws RapException{
    return iColumnCount;
  }
  
  public String getColumnLabel(int col) throws RapException{
    try{
      return iMetaData.getColumnLabel(col);
    }catch(SQLException e){
      close();
      throw(new RapException("Couldn't get column("+col+")'s label: "+e));
    }
  }
  
  public Object getColumn(int col) throws RapException{
    try{
      return iResultSet.getObject(col);
    }catch(SQLException e){
      close();
      throw(new RapException("Couldn't get column("+col+"): "+e));
    }
  }
  
  public String getString(int col) throws RapException{
    // The cast needs the driver to return a String or null. Any other type throws
    // ClassCastException.
    return (String)getColumn(col);
  }
  
  public double getDouble(int col) throws RapException{
    Object o = getColumn(col);
    if(o == null) return 0;
    // Only BigDecimal values are accepted. Any other non-null type throws ClassCastException.
    return ((BigDecimal)o).doubleValue();
  }
  
  public long getLong(int col) throws RapException{
    Object o = getColumn(col);
    if(o == null) return 0;
    // Accepts Integer or BigDecimal. BigDecimal.longValue drops any fraction, so 3.9 becomes 3.
    if(o instanceof Integer)
      return ((Integer)o).longValue();
    else
      return ((BigDecimal)o).longValue();
  }
  
  public Date getDate(int col) throws RapException{
    return (Date)getColumn(col);
  }
  
  public Object getColumn(String name) throws RapException{
    try{
      return iResultSet.getObject(name);
    }catch(SQLException e){
      close();
      throw(new RapException("Couldn't get column("+name+"): "+e));
    }
  }
  
  public void close() throws RapException{
    try{
      // If closing the ResultSet throws, the Statement close below is never reached.
      iResultSet.close();
    }catch(SQLException e){
      throw(new RapException("Couldn't close ResultSet: "+e));
    }
    try{
      iStatement.close();
    }catch(SQLException e){
      throw(new RapException("Couldn't close Statement: "+e));
    }
  }
}
