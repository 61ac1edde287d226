/*
 * Holds one attribute assignment as an attribute id, a value id and an effective date, with the
 * attribute's name and value read on demand through the shared Rap. supersedes decides between two
 * sets, and getDefault builds an undated set from the attribute's default value row.
 */
package psdi.plusa.orapiranha;

import java.util.Date;

/** SAAttrSet
 *  An attribute value assigned to an asset at a given date.
 */
public class SAAttrSet extends RapLogic {

    long iAttrID;
    long iAttrVID;
    Date iDate;

    public SAAttrSet(Rap rap,
                     long fAttrID,
                     long fAttrVID,
                     Date fDate) {
        super(rap);
        setAttrID(fAttrID);
        setAttrVID(fAttrVID);
        setDate(fDate);
    }

    //
    // Sets and gets
    //

    public void setAttrID(long fAttrID) {
        iAttrID = fAttrID;
    }

    public void setAttrVID(long fAttrVID) {
        iAttrVID = fAttrVID;
    }

    public void setDate(Date fDate) {
        iDate = fDate;
    }

    public long getAttrID() {
        return iAttrID;
    }

    public long getAttrVID() {
        return iAttrVID;
    }

    public Date getDate() {
        return iDate;
    }

    public String getName() throws RapException {
        return rap().query("select NAME from PLUSACMATTR where PLUSACMATTRID = " + iAttrID);
    }

    public String getValue() throws RapException {
        return rap().query("select VALUE from PLUSACMATTRV where PLUSACMATTRVID = " + iAttrVID);
    }

    /**
     * A zero id or a missing date counts as null, so a set built by getDefault, whose date is
     * null, is null here.
     */
    public boolean isNull() {
        return (getAttrID() == 0 || getAttrVID() == 0 || getDate() == null);
    }

    /**
     * Wins over a null or empty other set, or over one with the same attribute id and an equal or
     * earlier date; dated day 10 against day 5 wins, and a tie also wins.
     */
    public boolean supersedes(SAAttrSet fThat) {
        return (!isNull() && (fThat == null || fThat.isNull() || iAttrID == fThat.getAttrID() && iDate.getTime() >= fThat.getDate().getTime()));
    }

    static public SAAttrSet getDefault(Rap rap, long fAttrID) throws RapException {
        long attrVID = rap.queryLong("select PLUSACMATTRVID from PLUSACMATTRV where PLUSACMATTRID = " + fAttrID + " and DEFAULTVALUE = 1");
        // A zero value id is taken to mean no default row, which raises RapException.
        if (attrVID == 0) {
            throw new RapException("No default value for AttrID = "+fAttrID);
        }
        return new SAAttrSet(rap, fAttrID, attrVID, null);
    }
}
