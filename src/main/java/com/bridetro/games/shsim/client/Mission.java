/*
 * Holds one mission's settings, read from a section of an ini file, and starts it on the client.
 * start() loads the simulation values, map, events and optional scroll limits, then hands over to
 * the parent's startGame(). A MissionChecker is created by class name, and the win, fail and cause
 * queries are passed to it.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.awt.Rectangle;

public class Mission implements Constants {
    public String name, description, param, simFile, mapName, imgName, configName, tutorialName;
    public String eventsName;
    public String sectionName;
    public Consultant[] consultants;
    public MissionChecker mc;
    public Rectangle rtPartOfMap;
    public boolean disableWater = false;
    public SHSimClient parent;

    public Mission(SHSimClient parent) {
        this.parent = parent;
    }

    public void readParams(IniFile ini, String section) {
        name = ini.readString(section, "NAME");
        sectionName = section;
        description = ini.readString(section, "DESCRIPTION");
        rtPartOfMap = ini.readRect(section, "PARTOFMAP");
        param = ini.readString(section, "MISSIONPARAM");
        simFile = ini.readString(section, "SIMFILE");
        mapName = ini.readString(section, "MAP");
        // CONFIG falls back to the map name when it is absent.
        configName = ini.readString(section, "CONFIG", mapName);
        eventsName = ini.readString(section, "EVENTFILE");
        imgName = ini.readString(section, "IMGFILE");
        tutorialName = ini.readString(section, "TUTORIALFILE");
        // Only a value of exactly 1 disables water. Any other value leaves water managed.
        disableWater = ini.readInt(section, "DISABLEWATER", 0) == 1;
    }

    public void setMissionChecker(String mcName, int failRatio) {
        try {
            // Instantiates the checker by class name, so the class needs a public no-argument
            // constructor and must extend MissionChecker. On any failure mc is left null, and the
            // methods that delegate to mc need it to be set.
            mc = (MissionChecker) Class.forName(mcName).newInstance();
            mc.setParamString(this.param);
            mc.setFailRatio(failRatio);
            mc.setParent(parent);
        } catch (Exception e) {
            mc = null;
            System.out.println("Class " + mcName + " not found!");
        }
    }

    public String getMissionCheckerName() {
        return mc.getClass().getName();
    }

    public int getMissionCheckerNumFail() {
        return mc.getNumFail();
    }

    public void setMissionCheckerNumFail(int v) {
        mc.setNumFail(v);
    }

    public int getFailRatio() {
        return mc.failRatio;
    }

    public void save(String name) {
    }

    public void start(boolean isSaveGame) {
        try {
            // A missing or unreadable sim file is only logged, and loading goes on with the map.
            Sim.readAllValues(parent.mapPanel, simFile);
        } catch (Exception e) {
            System.out.println("simfile not found!" + e);
        }
        parent.map.load(parent.mapPanel, mapName, configName);
        parent.map.loadEvents(eventsName);
        // A zero-width PARTOFMAP rectangle means no scroll limits. Otherwise the rectangle's
        // corners become the panel's limits.
        if (rtPartOfMap.width != 0) {
            parent.mapPanel.setScrollLimits(rtPartOfMap.x, rtPartOfMap.y, rtPartOfMap.x + rtPartOfMap.width, rtPartOfMap.y + rtPartOfMap.height);
        }
        parent.map.isWaterManaged = !disableWater;
        // Saved games run without a tutorial, so events left from an earlier mission are dropped.
        // The map is fully configured before startGame() is called.
        if (!isSaveGame) readTutorialEvents();
        else parent.vTutorialEvents.removeAllElements();
        parent.startGame();
    }

    public void readTutorialEvents() {
        // Replaces any earlier tutorial events. Sections EVENT0 to EVENT(count-1) are read, each
        // with POINT0 to POINT(NUMPOINTS-1).
        parent.vTutorialEvents.removeAllElements();
        IniFile ini = new IniFile(parent, tutorialName + ".tutorial.txt");
        int count = ini.readInt("GLOBAL", "EVENTCOUNT");
        for (int i = 0; i < count; i++) {
            TutorialEvent te = new TutorialEvent(
                    ini.readInt("EVENT" + i, "CONSULTANTID", -1),
                    ini.readString("EVENT" + i, "TEXT", ""),
                    ini.readInt("EVENT" + i, "CONFIRMID", -1),
                    -1L, -1
            );
            // read mappoints
            int numPoints = ini.readInt("EVENT" + i, "NUMPOINTS", 0);
            for (int t = 0; t < numPoints; t++) {
                te.addMapPoint(ini.readPoint("EVENT" + i, "POINT" + t));
            }
            parent.vTutorialEvents.addElement(te);
        }
    }

    public void stop() {

    }

    public int isMissionComplete() {
        return mc.isMissionComplete();
    }

    public String getCause() {
        return mc.getCauseString();
    }

}
