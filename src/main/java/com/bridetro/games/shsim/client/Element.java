/*
 * Abstract base of the simulation's map objects. It holds a position with extents relative to it,
 * an id and a name, links to the SimMap and the client, and a list of following entities.
 * Subclasses such as Dump supply the per-round update, the pollution figures, the tooltip, the
 * popup and options dialog, and loading from an ini section; the static distance helper works on
 * any two elements.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.util.Vector;

/**
 * Base class for every element of the simulation.
 */
public abstract class Element {
	
    /** Tag to distinguish different classes */
    public int tag;

    /** Center of the element */
    public int x, y;

    /** Minimal expansion on x of the element relative to center */
    public int minX;
    /** Maximal expansion on x of the element relative to center */
    public int maxX;

    /** Minimal expansion on y relative to center */
    public int minY;
    /** Maximal expansion on y relative to center */
    public int maxY;

    /** id of the element */
    public int id;

    /** name of the element */
    public String name;
    
    /** the internal SimMap of this simulation */
    public SimMap map;

    /** Reference to the parent client */
    public SHSimClient parent;

    /** List of Entities following this Element */
    public Vector entities;

    public Element() {
    	// Created here so every element starts with an empty, non-null entity list.
    	entities = new Vector();
	}

	public int getSeason() {
		// Needs parent to be set before the first call.
		return parent.oldSeason;
	}
    /** Calculates the distance between two elements based on their position */
    public static int distance(Element start, Element dest) {
        // Straight-line distance in map units, truncated to int; (0,0) to (3,4) gives 5, and (0,0)
        // to (1,1) gives 1.
        return (int)Math.sqrt((start.x - dest.x) * (start.x - dest.x) +
            (start.y - dest.y) * (start.y - dest.y));
    }

    /**
     * Returns a tooltip for this element.
     */
    abstract public String getTooltip();

    /**
     * showPopUp takes screen coordinates for the popup; showOptionsDialog and hideDialogs open and
     * close the element's windows, as Dump does with the client's shared windows.
     */
    abstract public void showPopUp(int x, int y);
    abstract public void showOptionsDialog();
    abstract public void hideDialogs();

    /**
     * Is called exactly once a round for every element.
     */
    abstract public void update();
    
    /** Returns the airpollution of the whole element for the actual
     * round. This might be zero or positive values.
     */
    abstract public long getAirPollution();

    /**
     * Returns the waterpollution of the whole element for the actual round.
     * This might be zero or positive values.
     */

    abstract public long getWaterPollution();

    /** Deserialize the values from the 'ini' file for tag 'sect' */
    abstract public void loadValues(IniFile ini, String sect);
}
