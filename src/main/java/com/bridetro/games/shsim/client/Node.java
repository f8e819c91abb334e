/*
 * Graph node of the way network, with a relaxation step for shortest paths. addValue() keeps the
 * lowest value offered and the node it came from, and getBestWay() returns that predecessor.
 * getWay() finds the way joining this node to a neighbour. Most Element methods here do nothing.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.util.Vector;

public class Node extends Element {

    public Way[] ways;
    boolean isMarked = false;
    Node bestWayFrom;
    public int cTraffic = 0;
    public int rTraffic = 0;
    public int iTraffic = 0;
    public int lastTraffic = 0;
    public int value;
    Vector tempWays = new Vector();

    public Node() {
    }

    public void update() {
    }

    public String getTooltip() {
        return "";
    }

    public void showPopUp(int x, int y) {
    }

    public void showOptionsDialog() {
    }

    public void hideDialogs() {
    }

    public void calcTraffic() {
    }

    public long getWaterPollution() {
        return 0;
    }

    public long getAirPollution() {
        return 0;
    }

    public boolean hasTraffic() {
        return false;
    }

    public void addValue(Node fromNode, int v) {
        // A value of 0 counts as not yet set, so the first offer is always accepted. After that
        // only a strictly smaller value replaces it, together with its predecessor.
        if (v < value || value == 0) {
            value = v;
            bestWayFrom = fromNode;
        }
    }

    public Node getBestWay() {
        return bestWayFrom;
    }

    public Way getWay(Node toNode) {
        if (toNode == null) {
            System.out.println("toNode is null, bei Node " + name + "(" + tag + ")");
            return null;
        }
        int i;
        // Ways are undirected here: a match on either end counts. The search is linear, and when
        // nothing matches it logs and returns null.
        for (i = 0; i < ways.length; i++) {
            if (ways[i].fromNode == toNode || ways[i].toNode == toNode)
                break;
        }
        if (i >= ways.length) {
            System.out.println("Node " + name + " tagid=" + tag + " has no way to node:" + toNode.name + "(" + toNode.tag + ")");
            return null;
        } else
            return ways[i];
    }

    public void loadValues(IniFile ini, String sect) {
    }
}
