/*
 * Judges the traffic mission. Road usage must be at or below targetRatio and must have stayed
 * there for numOKTarget years of consecutive periods, all within numYears years of 12 periods. The
 * result is 1 on success, 0 while periods remain, and 2 after the deadline or when the base check
 * is nonzero.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.StringUtil;

import java.util.Vector;

public class MCTrafficLoad extends MissionChecker {
    int numYears;
    /**
     * Counts consecutive periods with usage at or below targetRatio; any period above it resets
     * this to 0.
     */
    int numOKPeriods = 0;
    int numOKTarget;
    int targetRatio;

    public int isMissionComplete() {
        int result = super.isMissionComplete();
        if (result == 0) {
            if (parent.periodCount <= (numYears * 12)) {
                if ((parent.map.trafficUsage <= targetRatio) &&
                        (numOKPeriods >= (numOKTarget * 12))) {
                    result = 1;
                } else {
                    cause = "";
                    if (parent.map.trafficUsage > targetRatio) {
                        cause += "Die geforderte Reduzierung der Stra\u00dfenauslastung "+
                                "auf "+ targetRatio + "% wurde nicht erreicht!\n\n";
                    }
                    if (numOKPeriods < (numOKTarget * 12)) {
                        cause += "Die Zielvorgaben wurde nicht \u00fcber den Zeitraum "+
                                "von " + numOKTarget +" Jahren gehalten!";
                    }

                    // Only unsuccessful periods before the last one update the run, and they do so
                    // after the test. The period equal to numYears*12 is the last chance to
                    // succeed.
                    if (parent.periodCount < (numYears * 12)) {
                        if (parent.map.trafficUsage <= targetRatio) {
                            ++numOKPeriods;
                        } else {
                            numOKPeriods = 0;
                        }
                        result = 0;
                    } else {
                        result = 2;
                    }
                }
            } else {
                result = 2;
            }
        } else {
            result = 2;
        }

        return result;
    }

    public void setParamString(String paramString) {
        // The format is "years,streakYears,ratio", e.g. "8,1,60" allows 96 periods and needs 12 in
        // a row at or below 60.
        Vector paramList = StringUtil.tokenize(paramString, ",");
        numYears = Integer.parseInt((String) paramList.elementAt(0));
        numOKTarget =
                Integer.parseInt((String) paramList.elementAt(1));
        targetRatio =
                Integer.parseInt((String) paramList.elementAt(2));
    }
}
