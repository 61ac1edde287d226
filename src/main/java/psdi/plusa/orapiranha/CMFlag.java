/*
 * Reads a yes/no flag of a given type for a build and configuration, keeping for each flag ID the
 * row at the highest revision not above the requested one, newest first.
 */
package psdi.plusa.orapiranha;

public class CMFlag extends RapLogic {

    public CMFlag(Rap rap) {
        super(rap);
    }

    public boolean getFlagValue(int revision, long buildID, long configID, String flag) throws RapException {
	String sql = "select a.flag " + 
	    " from plusacmflag a, " +
	    "(select b.plusacmflagid, max(b.revision) as maxrevision " +
	    " from plusacmflag b " +
	    "where b.flagtype = '" + escape(flag) + "'" +
	    "   and b.buildid = " +  buildID +
	    "   and b.revision <= " + revision +
	    "   and b.foreignentity = 'PLUSACMCONFIG'" +
	    "   and b.foreignkey = '" + configID + "'" +
	    " group by b.plusacmflagid) ss" +
	    " where a.plusacmflagid = ss.plusacmflagid" + 
	    "    and a.revision = ss.maxrevision" +
	    " order by a.revision desc";
        // The flag is true only when the value read by queryInt is exactly 1; any other value
        // means false.
        return rap().queryInt(sql) == 1;
    }

    //doubles single quotes for use inside an SQL string literal
    private static String escape(String value) {
	if (value == null) {
	    return null;
	}
	return value.replace("'", "''");
    }
}
