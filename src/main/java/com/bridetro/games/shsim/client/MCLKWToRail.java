/*
 * Mission check for shifting freight to rail. map.railShare must stay at or above targetRatio
 * percent for numOKTarget years, counted in periods of 12 per year, before numYears years elapse.
 * Parameters are a comma list: years, hold years, target percent.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.StringUtil;

import java.util.Vector;

public class MCLKWToRail extends MissionChecker {
    int numYears;
    // numOKTarget: for how many years must the targets be reached?
    int numOKTarget, numOKPeriods = 0;
    int targetRatio;

    // returns 0 while running, 1 when complete, 2 when failed
    public int isMissionComplete () {
        if (super.isMissionComplete() == 0) {

            if (parent.periodCount <= numYears * 12) {
                if ((parent.map.railShare >= targetRatio) &&
                    (numOKPeriods >= numOKTarget * 12)) return 1;
                else {
                    // Rebuilt on each unmet check, so the reason matches the latest state.
                    cause = "";
                    if (parent.map.railShare < targetRatio) cause += "Die Verlagerung von " +
                            targetRatio + "% des Lastverkehrs auf die Schiene konnte innerhalb des vorgegebenen Zeitraums nicht realisiert werden!\n\n";
                    if (numOKPeriods < numOKTarget * 12) cause += "Die Zielvorgaben wurde nicht über den Zeitraum" +
                                                                    " von " + numOKTarget + " Jahren gehalten!";
                    // Once periodCount reaches numYears * 12, no more counting happens and an
                    // unmet target fails at once.
                    if (parent.periodCount < numYears * 12) {
                        if (parent.map.railShare >= targetRatio) numOKPeriods++;
                        else numOKPeriods = 0;
                        return 0;
                    }
                    else return 2;
                }
            }
            else return 2;

        }
        else return 2;
    }

    public void setParamString (String paramString) {
        Vector v = StringUtil.tokenize(paramString, ",");
        numYears = Integer.parseInt((String)v.elementAt(0));
        numOKTarget = Integer.parseInt((String)v.elementAt(1));
        targetRatio = Integer.parseInt((String)v.elementAt(2));
    }
}
