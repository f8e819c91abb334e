/*
 * Holds the tag, tile set, start time and build time of one building under construction.
 */
package com.bridetro.games.shsim.client;

class NewBuilding {

    int tag,
            tileSet, startTime, buildTime;

    public NewBuilding(int tag, int tileSet, int startTime, int buildTime) {
        this.tag = tag;
        this.tileSet = tileSet;
        this.startTime = startTime;
        this.buildTime = buildTime;
    }
}
