package psdi.webclient.controls;

import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.beans.DataBeanListener;
import psdi.webclient.system.controller.DatasrcInstance;

/**
 * A tree will subscribe to its data source. When it receives a data changed
 * event it will set the property structchangedevent which the client uses as
 * its signal to refresh.
 *
 * <p>
 * To force a refresh of the tree the refreshtree method may be used, which
 * sets the property refreshtreeevent regardless of whether the datasrc has
 * fired.
 */
public class VTree extends DatasrcInstance implements DataBeanListener {
    DataBean vtreeBean;
    private boolean ignoreSCE;

    public VTree() {
        vtreeBean = null;
    }

    /**
     * Suppresses structchangedevent until listenSCE is called; refreshtree is unaffected.
     */
    public void ignoreSCE() {
        ignoreSCE = true;
    }

    public void listenSCE() {
        ignoreSCE = false;
    }

    @Override
    public void initialize() {
        // Initialization runs once, so the tree registers itself as a listener only once.
        if (amIinitialize) {
            return;
        }

        amIinitialize = true;
        super.initialize();
        vtreeBean = getDataBean();
        vtreeBean.addListener(this);
    }
    public int refreshtree() {
        setProperty("refreshtreeevent", "true");
        setChangedFlag();
        return 1;
    }

    /**
     * Occurs when the current data has changed.
     */
    @Override
    public void dataChangedEvent(DataBean db) {
        // Data changes get the same handling as structural changes.
        structureChangedEvent(db);
    }

    /**
     * Occurs after a structural change to the data bean.
     *
     * <p>
     * Do not fire the event in design mode. Don't fire when a tree node or
     * record is being selected.
     *
     * @param db The data bean that fired the event.
     */
    @Override
    public void structureChangedEvent(DataBean db) {
        if (getWebClientSession().getCurrentApp().get("designmode").equals("true")) {
            return;
        }

        // A pending node or record selection skips both the property and the changed flag.
        if (getWebClientSession().getCurrentApp().containsKey("selectnode") || getWebClientSession().getCurrentApp().containsKey("selectrecord")) {
            return;
        }

        if (!ignoreSCE) {
            setProperty("structchangedevent", "true");
        }

        // The changed flag is set even while ignoreSCE holds, so the tree re-renders without the
        // refresh signal.
        setChangedFlag();
    }
}
