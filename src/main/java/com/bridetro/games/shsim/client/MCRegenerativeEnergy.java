/*
 * Judges the regenerative-energy mission, which has no streak: one period is enough. Within
 * numYears years of 12 periods each, that period needs a regenerative share of at least 99, a
 * blackout risk below 0.05 and no imported power. The result is 1 when all three hold, 0 while
 * periods remain, and 2 after the deadline or when the base check is nonzero.
 */
package com.bridetro.games.shsim.client;

public class MCRegenerativeEnergy extends MissionChecker {
    int numYears;

    public int isMissionComplete() {
        int result = super.isMissionComplete();
        if (result == 0) {
            if (parent.periodCount <= (numYears * 12)) {
                if ((parent.map.regenerativeShare >= 99) &&
                        (parent.map.noPowerRisk < 0.05) &&
                        (parent.map.importedPower == 0)) {
                    result = 1;
                } else {
                    // cause is rebuilt from empty on each call, so it lists only the conditions
                    // missed in the current period.
                    cause = "";
                    if (parent.map.regenerativeShare < 99) {
                        cause += "Der Anteil regenerativer Energiequellen liegt immer "+
                                "noch unter 100%!\n\n";
                    }
                    if (parent.map.noPowerRisk >= 0.05) {
                        cause += "Das Risiko f\u00fcr einen Stromausfall durch ung\u00fcnstige "+
                                "Wetterlage liegt \u00fcber der Schmerzgrenze von 5%!\n\n";
                    }
                    if (parent.map.importedPower > 0) {
                        cause += "Es wird immer noch Strom aus dem Ausland bezogen!";
                    }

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
        numYears = Integer.parseInt(paramString);
    }
}
