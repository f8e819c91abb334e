/*
 * Judges the recycling mission on each call. It succeeds when the map's recycling share is at
 * least REC_SHARE and a run of numOKTarget years of such periods exists, all within numYears years
 * of 12 periods each. The result is 1 on success and 0 while periods remain. It is 2 after the
 * deadline or when the base check is nonzero.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.StringUtil;

import java.util.Vector;

public class MCRecycling extends MissionChecker {
    int numYears;
    /**
     * Counts consecutive periods with the share at or above REC_SHARE; any period below it resets
     * this to 0.
     */
    int numOKPeriods = 0;
    int numOKTarget;

    final static int REC_SHARE = 50;

    public int isMissionComplete() {
        int result = super.isMissionComplete();
        if (result == 0) {
            if (parent.periodCount <= (numYears * 12)) {
                if ((parent.map.recyclingShare >= REC_SHARE) &&
                        (numOKPeriods >= (numOKTarget * 12))) {
                    result = 1;
                } else {
                    cause = "";
                    if (parent.map.recyclingShare < REC_SHARE) {
                        cause += "Der Recyclinganteil am Gesamtm\u00fcll liegt noch "+
                                "immer unter " + REC_SHARE + "%!\n\n";
                    }
                    if (numOKPeriods < (numOKTarget * 12)) {
                        cause += "Die Missionsziele wurden nicht dauerhaft f\u00fcr den " +
                                "Zeitraum von "+ numOKTarget +" Jahren erreicht!";
                    }

                    // The run is counted after the success test, so a period's share first counts
                    // on the next call. In the period equal to numYears*12, a miss yields 2
                    // instead of 0.
                    if (parent.periodCount < (numYears * 12)) {
                        if (parent.map.recyclingShare >= REC_SHARE) {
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
        // The format is "years,streakYears", e.g. "10,2" allows 120 periods and needs 24 in a row.
        Vector paramList = StringUtil.tokenize(paramString, ",");
        numYears = Integer.parseInt((String) paramList.elementAt(0));
        numOKTarget =
                Integer.parseInt((String) paramList.elementAt(1));
    }
}
