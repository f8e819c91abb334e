/*
 * A tutorial message: which consultant says what, which confirm button it shows, optional map
 * points to mark, a mood, and when it happens. It is a plain holder, filled by the constructor,
 * addMapPoint and setMood.
 */
package com.bridetro.games.shsim.client;

import java.awt.Point;
import java.util.Vector;

/**
 * TutorialEvents represent an event in the Game followed by a notice
 */
public class TutorialEvent {
    /** consultant of the event */
    int consultantID;
    /** confirm button to display */
    int confirmID;
    /** event text*/
    String sText;
    /** mappoints if any */
    Vector vMapPoints = new Vector();
    /** event's mood*/
    int mood=1;
    /** period after which the event takes place**/
    int periodDurance;
    /** time of the event */
    long periodCount;
    
    /**
     * Mood is not a parameter and keeps its default of 1 until setMood is called.
     */
    public TutorialEvent(int consultantID, String sText,int confirmID, long periodCount, int periodDurance) {
        this.consultantID = consultantID;
        
        this.confirmID = confirmID;
        this.sText = sText;
        this.periodCount = periodCount;
        this.periodDurance = periodDurance;
    }
    public void addMapPoint(Point p) {
        vMapPoints.addElement(p);
    }
    /**
     * Returns the vector the event stores, so changes a caller makes to it also change the event's
     * points.
     */
    public Vector getMapPoints() {
        return vMapPoints;
    }
    public void setMood(int mood) {
        this.mood = mood;
    }
}
