/*
 * Succeeds as soon as -debt - cityDebt + income - payment - budget is zero or more within numYears
 * years. It fails at the deadline or when the base check fails. For example, debt 100, cityDebt 0,
 * income 50, payment 20 and budget 10 give -80, so the mission keeps running.
 */
package com.bridetro.games.shsim.client;

public class MCNoDebt extends MissionChecker {
    int numYears;

    // returns 0 while running, 1 when complete, 2 when failed
    public int isMissionComplete () {
        if (super.isMissionComplete() == 0) {
            if (parent.periodCount <= numYears * 12) {
                if ((-parent.map.debt - parent.map.cityDebt +
                        (parent.map.income -
                         parent.map.payment -
                         parent.map.budget)) >= 0) return 1;
                else if (parent.periodCount < numYears * 12) {
                    return 0;
                }
                else return 2;
            }
            else return 2;
        }
        else return 2;
    }


    public void setParamString (String paramString) {
        // A single number: the years allowed.
        numYears = Integer.parseInt(paramString);
    }
}
