/*
 * Mission check for air pollution. After the base check passes, it succeeds once map.apPercent is
 * at or below targetAPRatio and has stayed there for numOKTarget years of 12 periods each. It
 * fails if numYears years pass first. Parameters are a comma list: years, hold years, target
 * percent.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.StringUtil;

import java.util.Vector;

public class MCAirPollution extends MissionChecker {
    int numYears;
    // numOKTarget: for how many years must the targets be reached?
    int numOKPeriods = 0,
        numOKTarget, targetAPRatio;

    // returns 0 while running, 1 when complete, 2 when failed
    public int isMissionComplete () {
        if (super.isMissionComplete() == 0) {
            if (parent.periodCount <= numYears * 12) {
                if ((parent.map.apPercent <= targetAPRatio) &&
                    (numOKPeriods >= numOKTarget * 12)) return 1;
                else {
                    // Rebuilt on every unmet check, so it holds the latest reason when 2 is
                    // returned.
                    cause = "";
                    if (parent.map.apPercent > targetAPRatio) cause = "Der vorgegebene Schwellenwert für Luftverschmutzung" +
                                                                       " von " + targetAPRatio + "% wurde nicht erreicht!\n\n";
                    if (numOKPeriods < numOKTarget * 12) cause += "Die Zielvorgaben wurde nicht über den Zeitraum" +
                                                                    " von " + numOKTarget + " Jahren gehalten!";
                    // Counting happens only before the deadline, e.g. with parameters 10,2,40
                    // success needs 24 qualifying periods and is reported on the 25th check.
                    if (parent.periodCount < numYears * 12) {
                        if (parent.map.apPercent <= targetAPRatio) numOKPeriods++;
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
        targetAPRatio = Integer.parseInt((String)v.elementAt(2));
    }
}
