package psdi.configure;

/** Stand-in for the host platform's upgrade constants: the add-on's steps use none of them, only the type. */
public interface UpgConstants
{
}
