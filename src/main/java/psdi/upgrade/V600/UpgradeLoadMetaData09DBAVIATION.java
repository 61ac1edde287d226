/*
 * Upgrade step that recreates seven named views, on database type 3 only, when they are missing.
 * Each CREATE VIEW statement is generated from the view's stored metadata rather than written as
 * fixed SQL. process() calls rebuildViews once and returns true. Views that already exist are left
 * untouched, so running the step again after it succeeds issues no SQL. These views are the same
 * ones the 04 step drops.
 */
package psdi.upgrade.V600;

import java.util.HashMap;

import psdi.configure.CommonShell;
import psdi.configure.UpgConstants;
import psdi.configure.UpgTemplate;

public class UpgradeLoadMetaData09DBAVIATION extends UpgTemplate implements UpgConstants {

	public UpgradeLoadMetaData09DBAVIATION(CommonShell commonShell)
			throws Exception {
		super(commonShell);
	}
	private void rebuildViews() throws Exception {
		
		int dbIn = getDbIn();
		// missing views are only recreated from metadata for database type 3
		if (dbIn == 3) {
			// The negated check is the reverse of the drop step's: SQL is built and run only when
			// the view is absent.
			if (!getUtil().nativeViewExists("PLUSAVPATHCHILDM")){
				// getObjectMeta returns a map keyed by object name, so the entry for this one view
				// is looked up by the same name and cast to HashMap. That map is what
				// buildCreateViewStatement needs to build the SQL.
				HashMap thisViewMeta = (HashMap) getUtil().getObjectMeta("PLUSAVPATHCHILDM", false, true, false, true, false, false, false).get("PLUSAVPATHCHILDM");
				// Unlike the drop step, no separate commit is issued after each create.
				doSql(getUtil().buildCreateViewStatement(thisViewMeta,false,false));
			}
			if (!getUtil().nativeViewExists("PLUSACMVBUILD")) {
				HashMap thisViewMeta = (HashMap) getUtil().getObjectMeta("PLUSACMVBUILD", false, true, false, true, false, false, false).get("PLUSACMVBUILD");
				doSql(getUtil().buildCreateViewStatement(thisViewMeta,false,false));
			}
			if (!getUtil().nativeViewExists("PLUSACMVCONFIG")) {
				HashMap thisViewMeta = (HashMap) getUtil().getObjectMeta("PLUSACMVCONFIG", false, true, false, true, false, false, false).get("PLUSACMVCONFIG");
				doSql(getUtil().buildCreateViewStatement(thisViewMeta,false,false));
			}
			if (!getUtil().nativeViewExists("PLUSAVHIGHERPART")) {
				HashMap thisViewMeta = (HashMap) getUtil().getObjectMeta("PLUSAVHIGHERPART", false, true, false, true, false, false, false).get("PLUSAVHIGHERPART");
				doSql(getUtil().buildCreateViewStatement(thisViewMeta,false,false));
			}
			if (!getUtil().nativeViewExists("PLUSACMXCAT")) {
				HashMap thisViewMeta = (HashMap) getUtil().getObjectMeta("PLUSACMXCAT", false, true, false, true, false, false, false).get("PLUSACMXCAT");
				doSql(getUtil().buildCreateViewStatement(thisViewMeta,false,false));
			}
			if (!getUtil().nativeViewExists("PLUSALOGENTRY")) {
				HashMap thisViewMeta = (HashMap) getUtil().getObjectMeta("PLUSALOGENTRY", false, true, false, true, false, false, false).get("PLUSALOGENTRY");
				doSql(getUtil().buildCreateViewStatement(thisViewMeta,false,false));
			}
			if (!getUtil().nativeViewExists("PLUSALOGS")) {
				HashMap thisViewMeta = (HashMap) getUtil().getObjectMeta("PLUSALOGS", false, true, false, true, false, false, false).get("PLUSALOGS");
				doSql(getUtil().buildCreateViewStatement(thisViewMeta,false,false));
			}
		}
	}

	@Override
	public boolean process() throws Exception {
		rebuildViews();
		// The result is true whether or not any view was created; errors from metadata lookup or
		// doSql propagate as exceptions.
		return true;
	}

}
