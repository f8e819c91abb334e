/*
 * Reads the mission catalogue from an ini file. MISSIONCOUNT sections named MISSION1 onward become
 * Mission objects, and their checker class names are kept in a parallel vector at the same index.
 * load() finds a mission by name, attaches its checker with the global fail ratio and starts it as
 * a new game.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.util.Vector;

public class MissionList {

    IniFile ini;
    SHSimClient parent;
    Vector missionList, missionCheckerNames;
    int missionCount,
            failRatio;

    public MissionList(SHSimClient parent, String fileName) {
        this.parent = parent;
        ini = new IniFile(parent, fileName);
        missionList = new Vector();
        missionCheckerNames = new Vector();
        missionCount = ini.readInt("GLOBAL", "MISSIONCOUNT");
        failRatio = ini.readInt("GLOBAL", "FAILRATIO");
        // Section numbering starts at 1. Index i - 1 in both vectors refers to the same mission.
        for (int i = 1; i <= missionCount; i++) {
            Mission m = new Mission(parent);
            m.readParams(ini, "MISSION" + i);
            missionList.addElement(m);
            missionCheckerNames.addElement(ini.readString("MISSION" + i, "MISSIONCLASS"));
        }
    }

    public Mission[] getMissions() {

        Mission[] m = new Mission[missionList.size()];
        for (int i = 0; i < missionList.size(); i++)
            m[i] = (Mission) missionList.elementAt(i);
        return m;
    }

    public Mission load(String name) {
        int i;
        Mission m = null;
        for (i = 0; i < missionList.size(); i++) {
            if (((Mission) missionList.elementAt(i)).name.equals(name)) {
                m = (Mission) missionList.elementAt(i);
                break;
            }
        }
        // An unknown name returns null without starting anything. Otherwise i still holds the
        // matching index for the checker name lookup.
        if (m != null) {
            m.setMissionChecker((String) missionCheckerNames.elementAt(i), failRatio);
            m.start(false);
        }
        return m;
    }
}
