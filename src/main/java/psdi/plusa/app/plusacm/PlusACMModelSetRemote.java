/*
 * Declares the remote interface for model sets. Its constants are implicitly public static final
 * and name the relationships and objects that PlusACMModelSet inherits, such as PLUSACMBUILDITEM.
 */
package psdi.plusa.app.plusacm;

import psdi.plusa.mbo.RapMboSetRemote;

public interface PlusACMModelSetRemote extends RapMboSetRemote {
	static final String PLUSACMBUILD = "PLUSACMBUILD";
	static final String PLUSACMBUILDITEM = "PLUSACMBUILDITEM";
	static final String PLUSACMBUILDXITEM = "PLUSACMBUILDXITEM";
	static final String PLUSACMCONFIG = "PLUSACMCONFIG";
	static final String PLUSACMPARENTBUILD = "PLUSACMPARENTBUILD";
	static final String PLUSACMREVISION = "PLUSACMREVISION";
	static final String PLUSACMSELECTEDBUILD = "PLUSACMSELECTEDBUILD";
	static final String PLUSANEWBUILD = "PLUSANEWBUILD";
	static final String PLUSANEWCONFIG = "PLUSANEWCONFIG";
	static final String PLUSACMAPPLE = "PLUSACMAPPLE";

}
