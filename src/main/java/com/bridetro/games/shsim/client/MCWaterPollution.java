/*
 * Judges the water-pollution mission. Within numYears years of 12 periods each, the pollution
 * percentage must be at or below targetWPRatio, and a run of numOKTarget years of qualifying
 * periods must exist. The result is 1 on success, 0 while periods remain, and 2 after the deadline
 * or when the base check is nonzero.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.StringUtil;

import java.util.Vector;

public class MCWaterPollution extends MissionChecker {
    int targetShare, numYears;
    /**
     * Counts consecutive periods that meet both the pollution limit and the rural-satisfaction
     * limit.
     */
    int numOKPeriods = 0;
    int numOKTarget;
    int targetWPRatio;
    int targetSatisfaction;

    public int isMissionComplete() {
        int result = super.isMissionComplete();
        if (result == 0) {
            if (parent.periodCount <= (numYears * 12)) {
                if ((parent.map.wpPercent <= targetWPRatio) &&
                        (numOKPeriods >= (numOKTarget * 12))) {
                    result = 1;
                } else {
                    cause = "";
                    if (parent.map.wpPercent > targetWPRatio) {
                        cause += "Der vorgegebene Schwellenwert f\u00fcr Wasserverschmutzung "+
                                "von "+ targetWPRatio +"% wurde nicht erreicht!\n\n";
                    }
                    if (numOKPeriods < (numOKTarget * 12)) {
                        cause += "Die Zielvorgaben wurde nicht \u00fcber den "+
                                "Zeitraum von "+ numOKTarget +" Jahren gehalten!";
                    }

                    if (parent.periodCount < (numYears * 12)) {
                        // The run also needs rural satisfaction, while the success test and the
                        // messages above check only pollution. A period with low satisfaction
                        // therefore resets the run even when pollution is within the limit.
                        if ((parent.map.wpPercent <= targetWPRatio) &&
                                (parent.map.ruralSatisfaction >= targetSatisfaction)) {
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
        // The format is "years,streakYears,pollution,satisfaction", e.g. "10,2,20,60" needs 24
        // periods with pollution at most 20 and satisfaction at least 60.
        Vector paramList = StringUtil.tokenize(paramString, ",");
        numYears = Integer.parseInt((String) paramList.elementAt(0));
        numOKTarget =
                Integer.parseInt((String) paramList.elementAt(1));
        targetWPRatio =
                Integer.parseInt((String) paramList.elementAt(2));
        targetSatisfaction =
                Integer.parseInt((String) paramList.elementAt(3));
    }
}
