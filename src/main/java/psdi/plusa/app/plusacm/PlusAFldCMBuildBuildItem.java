/*
 * Domain for a build's build item name field, linked through builditemid to PLUSACMBUILDITEM.
 * initValue shows the linked name, and action clears the id when the name is blanked. getList
 * limits the lookup to build items of the same model and then excludes some through a "not in"
 * clause. It excludes build items already taken by other builds of the model, and build items
 * whose categories clash by indicator with builds in other models. mapCatBuildItems, getCatIDs and
 * getBuildItemList supply those id lists. Each list piece ends in a comma, and the last comma is
 * trimmed once.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.Translate;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldCMBuildBuildItem extends psdi.mbo.MAXTableDomain
{
    public PlusAFldCMBuildBuildItem(psdi.mbo.MboValue mbv)
    {
        super(mbv);
        // Picking from the lookup copies plusacmbuilditemid into builditemid and name into
        // builditem.
        setRelationship("PLUSACMBUILDITEM", "plusacmbuilditemid = :builditemid");
        setLookupKeyMapInOrder(new String[] {
            "builditemid", "builditem"
        }, new String[] {
            "plusacmbuilditemid", "name"
        });
    }

    public void initValue()
        throws MXException, RemoteException
    {
        // The display name is filled from builditemid; a null id or a missing build item leaves
        // the field as it is.
        super.initValue();
        
        Mbo mbo = getMboValue().getMbo();
        
        MboRemote builditem;
        MboSetRemote builditems;
        if (!mbo.isNull("builditemid"))
        {
            builditems = mbo.getMboSet("$PLUSACMBUILDITEM", "PLUSACMBUILDITEM", "plusacmbuilditemid = :builditemid");
            builditem = builditems.getMbo(0);
            if (builditem != null)
                getMboValue().setValue(builditem.getString("name"), 2L);
        }
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        // Blanking the name also nulls builditemid, so the two fields cannot drift apart.
        if (getMboValue().isNull())
            getMboValue().getMbo().setValueNull("builditemid", 11L);
    }

    public void setValueFromLookup(psdi.mbo.MboRemote lookup)
        throws psdi.util.MXException, java.rmi.RemoteException
    {
    	try {
    		super.setValueFromLookup(lookup);
    	}
    	catch (MXException e) {
    		// An access/field error is rethrown with the column title as its parameter; every
    		// other error passes through unchanged.
    		if (e.getErrorGroup().equals("access") && e.getErrorKey().equals("field"))
    			e = new MXApplicationException("access", "field", new Object[] { getMboValue().getColumnTitle() });
    		throw e;
    	}
    }

    public psdi.mbo.MboSetRemote getList()
        throws psdi.util.MXException, java.rmi.RemoteException
    {
		MboRemote cmmbo;

        Mbo currentmbo = getMboValue().getMbo();
		StringBuffer builditems = new StringBuffer("modelid = :modelid");
        
        //don't allow selection of build items already used by the model's builds
        //or whose categories conflict by indicator
        
        cmmbo = currentmbo.getOwner();
        // Filtering only happens when the build is reached through a model; otherwise the list is
        // only the same-model items.
        if (cmmbo != null && cmmbo.isBasedOn("PLUSACMMODEL")) {
        	StringBuffer filteritems = new StringBuffer(filterBuildItems(currentmbo, cmmbo));
            Map catbuilds = mapCatBuildItems(cmmbo);
            String catids;
            catids = (String)catbuilds.get(ALLCATS);
            if (catids != null) {
				String krdim = currentmbo.getTranslator().toInternalString("PLUSACMINDICATOR", currentmbo.getString("indicator"), currentmbo).toUpperCase();
                List excluding = getCatIDs(currentmbo, catids.toString(), "E");
                List including = getCatIDs(currentmbo, catids.toString(), "I");
                List supplimenting = getCatIDs(currentmbo, catids.toString(), "S");

				// The indicator decides which clashes count. For example, a current E build drops
				// build items whose categories are used with E or S in other models, while an S
				// build drops those used with E or I.
				if (krdim.equals("E")) {
                    // exclude all E and S
					filteritems.append(getBuildItemList(catbuilds, excluding));
					filteritems.append(getBuildItemList(catbuilds, supplimenting));
                } else if (krdim.equals("I")) {
                    // exclude all supplimenting
					filteritems.append(getBuildItemList(catbuilds, supplimenting));
                } else if (krdim.equals("S")) {
                    // exclude all E and I
					filteritems.append(getBuildItemList(catbuilds, excluding));
					filteritems.append(getBuildItemList(catbuilds, including));
				}
            }
			if (filteritems.length() > 0) {
				// Every appended piece ends with a comma, so one trailing comma is removed. For
				// example, "12,15," becomes "12,15".
				builditems.append(" and plusacmbuilditemid not in (" + filteritems.deleteCharAt(filteritems.length()-1).toString() + ")");
			}
        }
		
        setListCriteria(builditems.toString());
        return super.getList();
    }
    
    private String filterBuildItems(Mbo currentmbo, MboRemote cmmbo) throws RemoteException, MXException {
    	MboSetRemote builds;
    	MboRemote bld;
    	
    	// A model that is not yet saved reads its builds through PLUSACMPARENTBUILD instead of
    	// PLUSACMBUILD.
    	if (cmmbo.toBeAdded())
    		builds = cmmbo.getMboSet("PLUSACMPARENTBUILD");
    	else
    		builds = cmmbo.getMboSet("PLUSACMBUILD");
    	
    	Translate tr = currentmbo.getTranslator();
    	String krdimension = tr.toInternalString("PLUSACMINDICATOR", currentmbo.getString("indicator"), currentmbo).toUpperCase();
    	
    	boolean currEngineered = krdimension.equals("E");
    	boolean currInduced = krdimension.equals("I");
    	boolean currSupplimenting = krdimension.equals("S");

    	StringBuffer filteritems = new StringBuffer("");
    	int i = 0;
    	bld = builds.getMbo(i++);
    	while (bld != null) {
	    	if (currentmbo.getUniqueIDValue() != bld.getUniqueIDValue() && 
	    			(currEngineered ||
	    				(currInduced && (!tr.toInternalString("PLUSACMINDICATOR", bld.getString("indicator"), bld).equalsIgnoreCase("I"))) ||
	    				(currSupplimenting && (!tr.toInternalString("PLUSACMINDICATOR", bld.getString("indicator"), bld).equalsIgnoreCase("S")))
	    			)
	    		)
					filteritems.append(bld.getLong("builditemid") + ",");
			bld = builds.getMbo(i++);
    	}

    	return filteritems.toString();
    }
    
    private List getCatIDs(Mbo currentmbo, String catids, String appliedto) throws RemoteException, MXException {
    	List returnlist = new ArrayList();
    	
		// Finds categories from the given list whose build item is used by a build in another
		// model with the given indicator. The internal indicator is turned into its external
		// default value before binding.
		SqlFormat sqlf = new SqlFormat(currentmbo, "catid in (" + catids + ") " +
												"and builditemid in (select builditemid from plusacmbuild " +
													"where modelid != :modelid and " +
													"indicator = :1)");
		sqlf.setObject(1, "PLUSACMBUILD", "INDICATOR", currentmbo.getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", appliedto, currentmbo));

		MboRemote mbocatid;
		
		MboSetRemote cats = currentmbo.getMboSet("$PLUSACMXCAT", "PLUSACMXCAT", sqlf.format());
		mbocatid = cats.moveFirst();
		while (mbocatid != null) {
			returnlist.add(new Long(mbocatid.getLong("catid")));
			mbocatid = cats.moveNext();
		}

    	return returnlist;
    }
    
	/**
	 * Each catid maps to its comma-joined build item ids, and each entry gets a trailing comma so
	 * pieces can be concatenated.
	 */
	private String getBuildItemList(Map catbuilds, List catids) {
    	StringBuffer returnbuffer = new StringBuffer("");

    	Long catid;
    	for (Iterator k = catids.iterator(); k.hasNext();) {
    		catid = (Long)k.next();
    		returnbuffer.append(catbuilds.get(catid) + ",");
    	}
return returnbuffer.toString();
	}
	
	/**
	 * Map key 0 holds the comma list of every catid found, not the build items of one category.
	 */
	private final Long ALLCATS = new Long(0);
	
	/**
	 * Walks every build item of the model and each of its categories. For example, item 5 with
	 * categories 1 and 2, and item 7 with category 1, give {1:"5,7", 2:"5", 0:"1,2,1"}; the
	 * repeated id is harmless inside an SQL IN list.
	 */
	private Map mapCatBuildItems(MboRemote model) throws RemoteException, MXException {
		Map catbuilds = new HashMap();
		StringBuffer allcats = new StringBuffer("");
		
		MboRemote catmbo, mbo;
		MboSetRemote builds, cats;
		String buffer;
		Long catid;
		String value;
		
		builds = model.getMboSet("PLUSACMBUILDITEM");
		int i =0;
		mbo = builds.getMbo(i++);
		while (mbo != null) {
			value = new Long(mbo.getUniqueIDValue()).toString();
			
			cats = mbo.getMboSet("PLUSACMXCAT");
			int j = 0;
			catmbo = cats.getMbo(j++);
			while (catmbo != null) {
				catid = new Long(catmbo.getLong("catid"));
				buffer = (String)catbuilds.get(catid);
				if (buffer == null) {
					catbuilds.put(catid, value);
				}
				else {
					catbuilds.put(catid, buffer + "," + value);
				}
				
				allcats.append(catid.toString() + ",");
				catmbo = cats.getMbo(j++);
			}
			mbo = builds.getMbo(i++);
		}
		
		// When no categories exist, key 0 is absent and getList skips the indicator filtering.
		if (allcats.length() > 0)
			catbuilds.put(ALLCATS, allcats.deleteCharAt(allcats.length()-1).toString());
		
		return catbuilds;
	}
}
