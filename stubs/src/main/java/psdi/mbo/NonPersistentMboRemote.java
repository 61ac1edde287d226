package psdi.mbo;

/** Stand-in for the host platform's remote view of a business object that has no table. */
public interface NonPersistentMboRemote extends MboRemote
{
}
