/*
 * Base class for mission goal checks. Subclasses parse their own parameter string. The shared
 * isMissionComplete() counts checks where the parent map's satisfaction is below failRatio and
 * reports failure when the counter reaches MAX_FAIL.
 */
package com.bridetro.games.shsim.client;

public abstract class MissionChecker {

    static final int MISSION_OK = 0;
    static final int MISSION_COMPLETE = 1;
    static final int MISSION_FAIL = 2;
    static final int MAX_FAIL = 6;
    SHSimClient parent = null;
    int failRatio = 0,
            numFail = 0;
    String cause = "";

    public abstract void setParamString(String param);

    public int isMissionComplete() {
        if (parent.map.satisfaction < failRatio) {
            // Low checks raise the counter and good checks lower it, never below 0. For example,
            // six low checks in a row fail, while low, low, good leaves numFail at 1.
            numFail++;
            if (numFail == MAX_FAIL) {
                cause = "Die Zufriedenheit in der Bevölkerung ist zu lange unter " + failRatio + "% gewesen, Du wurdest abgewählt!";
                return MISSION_FAIL;
            } else
                return MISSION_OK;
        } else {
            numFail = Math.max(numFail - 1, 0);
            return MISSION_OK;
        }
    }

    public int getNumFail() {
        return numFail;
    }

    public void setNumFail(int v) {
        numFail = v;
    }

    public String getCauseString() {
        return cause;
    }

    public void setParent(SHSimClient parent) {
        this.parent = parent;
    }

    public void setFailRatio(int v) {
        failRatio = v;
    }
}
