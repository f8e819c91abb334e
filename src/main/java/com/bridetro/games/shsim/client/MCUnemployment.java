/*
 * Judges the unemployment mission, which has no streak. Within numYears years of 12 periods each,
 * the unemployed share of employable people must reach targetRatio percent or less in any single
 * period. The result is 1 then, 0 while periods remain, and 2 after the deadline or when the base
 * check is nonzero.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.StringUtil;

import java.util.Vector;

public class MCUnemployment extends MissionChecker {
    int numYears;
    int targetRatio;

    public int isMissionComplete() {
        int result = super.isMissionComplete();
        if (result == 0) {
            if (parent.periodCount <= (numYears * 12)) {
                // The rate is in percent: 300 unemployed out of 4000 employable gives 7.5, which
                // misses a target of 7.
                double ratio = parent.map.unemployment * 100.0 /
                        parent.map.employAbles;
                if (ratio <= targetRatio) {
                    result = 1;
                } else {
                    cause = "Das vorgegebene Ziel einer Arbeitslosenquote von "+
                            targetRatio + "% wurde nicht erreicht!\n\n";

                    if (parent.periodCount < (numYears * 12)) {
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
        Vector paramList = StringUtil.tokenize(paramString, ",");
        numYears = Integer.parseInt((String) paramList.elementAt(0));
        targetRatio = Integer.parseInt((String) paramList.elementAt(1));
    }
}
