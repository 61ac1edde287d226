package psdi.mbo;

/**
 * Stand-in for the host platform's business-object constants. Access modifiers (setValue, delete, add) are bits:
 * the code passes 2L where it means NOACCESSCHECK, 11L for "no check, no validation, no action", 3L for "no check, no
 * validation" and 10L for "no check, no action". Field, record and set flags: 7L is READONLY, 128L REQUIRED, and set
 * flag 8L marks an in-memory set that is never written (DISCARDABLE).
 */
public interface MboConstants
{
   long NOVALIDATION = 1L;
   long NOACCESSCHECK = 2L;
   long NOACTION = 8L;
   long NOVALIDATION_AND_NOACTION = NOVALIDATION | NOACTION;

   long READONLY = 7L;
   long DISCARDABLE = 8L;
   long REQUIRED = 128L;
}
