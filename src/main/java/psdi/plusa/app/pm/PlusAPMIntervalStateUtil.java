/*
 * Converts a PM's alert and warning intervals between three modes: an absolute amount, a percent
 * of the frequency, and the frequency minus the absolute amount. The conversion is applied to the
 * PM and to each secondary PM reached through the given relationship.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusAPMIntervalStateUtil
{
    /**
     * Codes for the interval mode being left. getIntervals matches on these values.
     */
    public static final int ABS_TO_PERCENT = 0;
    public static final int ABS_TO_PRIOR = 1;
    public static final int PERCENT_TO_ABS = 2;
    public static final int PERCENT_TO_PRIOR = 3;
    public static final int PRIOR_TO_ABS = 4;
    public static final int PRIOR_TO_PERCENT = 5;

    /**
     * The PM is converted first, then each secondary, all with the same conversion code.
     */
    public static void updateIntervals(int oldState, MboRemote pm, String primaryToSecondaryRel)
    throws MXException, RemoteException
    {
        updateIntervals(oldState, pm);

        MboSetRemote msSecondaries = pm.getMboSet(primaryToSecondaryRel);
        for(MboRemote secPM = msSecondaries.moveFirst();secPM != null;secPM = msSecondaries.moveNext())
            updateIntervals(oldState, secPM);
    }

    private static void updateIntervals(int oldState, MboRemote pm)
    throws MXException, RemoteException
    {
        double frequency = pm.getDouble("frequency");
        // A PM with zero frequency is left untouched, so the divisions in getIntervals are never
        // reached with zero here.
        if(frequency != 0.0D) {
            boolean piLeft = true;
            boolean wiLeft = true;
            // Null intervals are still converted but never written back, so they stay null.
            if(pm.isNull("plusaalertint")) piLeft = false;
            if(pm.isNull("plusawarnint")) wiLeft = false;

            double pi = pm.getDouble("plusaalertint");
            double wi = pm.getDouble("plusawarnint");
            double converted[] = getIntervals(oldState, frequency, pi, wi);
            pi = converted[0];
            wi = converted[1];
            if(piLeft) pm.setValue("plusaalertint", pi, 11L);
            if(wiLeft) pm.setValue("plusawarnint", wi, 11L);
        }
    }

    /**
     * With frequency 30 and interval 6: ABS_TO_PERCENT gives 20, ABS_TO_PRIOR gives 24,
     * PERCENT_TO_ABS on 20 gives 6, PERCENT_TO_PRIOR on 20 gives 24, and PRIOR_TO_PERCENT on 24
     * gives 20.
     */
    public static double[] getIntervals(int oldState, double frequency, double pi, double wi)
    {
        switch(oldState) {
            case ABS_TO_PERCENT:
                pi = (pi * 100D) / frequency;
                wi = (wi * 100D) / frequency;
                break;

            // Subtracting from the frequency is its own inverse, so one formula serves both
            // directions.
            case ABS_TO_PRIOR:
            case PRIOR_TO_ABS:
                pi = frequency - pi;
                wi = frequency - wi;
                break;

            case PERCENT_TO_ABS:
                pi = (pi * frequency) / 100D;
                wi = (wi * frequency) / 100D;
                break;

            case PERCENT_TO_PRIOR:
                pi = frequency - (pi * frequency) / 100D;
                wi = frequency - (wi * frequency) / 100D;
                break;

            case PRIOR_TO_PERCENT:
                pi = ((frequency - pi) * 100D) / frequency;
                wi = ((frequency - wi) * 100D) / frequency;
                break;

        }
        // Any other code returns both intervals unchanged.
        return (new double[] {
            pi, wi
        });
    }
}
