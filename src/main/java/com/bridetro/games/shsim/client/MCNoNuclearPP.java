/*
 * Succeeds once no enabled power plant of type 30 remains and map.importedPower is zero, within
 * numYears years. Until then it keeps running, and at the deadline it fails. cause holds the
 * reason from the latest unmet check.
 */
package com.bridetro.games.shsim.client;

public class MCNoNuclearPP extends MissionChecker implements Constants {
    int numYears;

    // returns 0 while running, 1 when complete, 2 when failed
    public int isMissionComplete () {
        if (super.isMissionComplete() == 0) {
            if (parent.periodCount <= numYears * 12) {
                boolean ok = true;
                for (int i = 0; i < parent.map.powerPlants.size(); i++) {
                    PowerPlant pp = (PowerPlant)parent.map.powerPlants.elementAt(i);
                    if (pp.type == BT_PP_NUCLEAR && pp.enable) {
                        ok = false;
                        cause = "Es sind immer noch Kernkraftwerke am Netz!";
                        break;
                    }
                }
                // Checked even after a plant was found, so cause names the imports when both
                // conditions apply.
                if (parent.map.importedPower > 0) {
                    cause = "Es wird immer noch Strom aus dem Ausland importiert!";
                    ok = false;
                }
                if (ok) return 1;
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
        numYears = Integer.parseInt(paramString);
    }
}
