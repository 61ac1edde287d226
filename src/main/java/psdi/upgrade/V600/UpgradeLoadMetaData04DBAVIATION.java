/*
 * Upgrade step that drops seven named database views, and only on database type 3. process() calls
 * dropView once. Each view is first checked for existence, then dropped and followed by its own
 * commit. Views that are already gone are skipped, and on other database types nothing runs; in
 * both cases the step still reports success.
 */
package psdi.upgrade.V600;

import psdi.configure.CommonShell;
import psdi.configure.UpgConstants;
import psdi.configure.UpgTemplate;

public class UpgradeLoadMetaData04DBAVIATION extends UpgTemplate implements UpgConstants {

	public UpgradeLoadMetaData04DBAVIATION(CommonShell commonShell)
			throws Exception {
		super(commonShell);
	}

	private void dropView() throws Exception {
		int dbIn = getDbIn();
		// the views are only dropped for database type 3
		if (dbIn == 3) {
			// Checking first means a rerun, or a database where this view was never created, skips
			// the drop instead of failing on it.
			if (getUtil().nativeViewExists("PLUSAVPATHCHILDM")) {
				doSql("drop view PLUSAVPATHCHILDM");
				doSql("commit");
			}
			if (getUtil().nativeViewExists("PLUSACMVBUILD")) {
				doSql("drop view PLUSACMVBUILD");
				doSql("commit");
			}
			if (getUtil().nativeViewExists("PLUSACMVCONFIG")) {
				doSql("drop view PLUSACMVCONFIG");
				doSql("commit");
			}
			if (getUtil().nativeViewExists("PLUSAVHIGHERPART")) {
				doSql("drop view PLUSAVHIGHERPART");
				doSql("commit");
			}
			if (getUtil().nativeViewExists("PLUSACMXCAT")) {
				doSql("drop view PLUSACMXCAT");
				doSql("commit");
			}
			if (getUtil().nativeViewExists("PLUSALOGENTRY")) {
				doSql("drop view PLUSALOGENTRY");
				doSql("commit");
			}
			if (getUtil().nativeViewExists("PLUSALOGS")) {
				doSql("drop view PLUSALOGS");
				doSql("commit");
			}
		}
	}

	@Override
	public boolean process() throws Exception {
		dropView();
		// The result is true whether or not any view was dropped; a failing SQL statement surfaces
		// as an exception rather than as false.
		return true;
	}

}
