/*
 * Holds one sprite, or one text label, at pixel coordinates on the map panel and moves it each
 * frame according to its sprite object's id. The constructor seeds per-kind state, and doAnimate,
 * given the elapsed milliseconds, advances it and returns false once a variant-1 Tanker or Rauch
 * has run for 60000 ms. mx, my and mz hold the current position, while mx2, my2 and mz2 hold the
 * anchor that movement is computed from. progress, target, variant and timer take a different
 * meaning for each kind.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.e2d.Entity;
import com.bridetro.e2d.ImageFont;
import com.bridetro.e2d.SpriteObject;

public class MapEntity extends Entity implements Constants {

    /**
     * Compared with SpriteObject.id in the constructor and in doAnimate; other ids get no movement
     * of their own.
     */
    static final int
            ENT_MOEWE = 2,
            ENT_WOLKEN = 3,
            ENT_TRAKTOR = 4,
            ENT_TANKER = 5,
            ENT_PLANE = 6,
            ENT_RAUCH = 7;

    int mx, my, mz, mx2, my2, mz2, color, xofs, yofs, progress, target, variant, timer;
    String text;
    ImageFont font;
    MapPanel mapPanel;

    @Override
    public int hashCode() {
        // Packs my into the upper bits and mx into the lower 16, e.g. mx 96 and my 160 give
        // 160*65536+96 = 10485856.
        return my << 16 | mx;
    }

    public MapEntity(MapPanel mapPanel, SpriteObject obj, int x, int y, int z) {
        super(obj, 0, 0);
        // A random start delay keeps sprites of the same kind out of step.
        delay = (int)(Math.random() * 500);
        this.mapPanel = mapPanel;
        mx2 = mx = x;
        my2 = my = y;
        mz2 = mz = z;
        if (obj != null)
            switch (obj.id) {
                case ENT_MOEWE:
                    // A Möwe gets a random phase, a radius from 80 to 179 pixels, and x and y
                    // periods of 3000 to 5999.
                    progress = (int)(Math.random() * 6000);
                    target = 80 + (int)(Math.random() * 100);
                    variant = 3000 + (int)(Math.random() * 3000);
                    timer = 3000 + (int)(Math.random() * 3000);
                    break;
                case ENT_WOLKEN:
                    target = 3 + (int)(Math.random() * 10);
                    // variant lies from -3 to 2 and shifts a rising cloud sideways by twice that
                    // many pixels.
                    variant = -3 + (int)(Math.random() * 6);
                    break;
                case ENT_TRAKTOR:
                    // Starting with progress already full makes the first doAnimate choose a
                    // direction, and the start cell's tag keeps the vehicle on that field.
                    progress = TRAKTORSPEED;
                    target = mapPanel.tags[my / 64][mx / 64];
                    setAnimation((int)(Math.random() * 4));
                    break;
                case ENT_TANKER:
                    progress = TANKERSPEED;
                    // A Tanker sticks to cells whose value matches that of its start cell and
                    // starts in one of its 8 directions.
                    target = mapPanel.map[0][my / 64][mx / 64][0];
                    setAnimation((int)(Math.random() * 8));
                    break;
            }
    }

    public MapEntity(String text, ImageFont font, int color, int x, int y, int z, int yofs) {
        super(null, 0, 0);
        mx = x;
        my = y;
        mz = z;
        // Half the text width is kept so that the label can be centred on mx.
        xofs = font.getWidth(text) / 2;
        this.yofs = yofs;
        this.text = text;
        this.font = font;
        this.color = color;
    }

    public boolean doAnimate(int ms) {
        animate(ms);

        if (object != null)
            switch (object.id) {
                case ENT_MOEWE:
                    progress += ms;
                    // Separate sine and cosine periods move the bird on a looping path within
                    // target pixels of its anchor.
                    mx = mx2 + (int)(Math.sin(progress * Math.PI / variant) * target);
                    my = my2 + (int)(Math.cos(progress * Math.PI / timer) * target);
                    break;
                case ENT_WOLKEN:
                    if (timer == 0) {
                        progress += ms;
                        // In drift mode the cloud slides diagonally up to 320 pixels either way,
                        // over a 100000 ms period.
                        int d = (int)(Math.sin(progress * Math.PI / 50000) * 64 * 5);
                        mx = mx2 + d;
                        my = my2 + d;
                    } else {
                        // In rising mode the cloud steps once per call regardless of ms, rising 80
                        // to 179 above mz2 and drifting up-left, while alpha peaks at 160 when
                        // progress is 50.
                        progress = (progress + 1) % 100;
                        mz = mz2 + 80 + progress;
                        mx = mx2 - progress / 2 + variant * 2;
                        my = my2 - progress / 2;
                        alpha = (int)(Math.sin(progress * Math.PI / 100) * 160);
                    }
                    break;
                case ENT_TRAKTOR:
                    if (progress < TRAKTORSPEED) {
                        progress = Math.min(TRAKTORSPEED, progress + ms);
                        // The position is interpolated within one cell, e.g. progress 1500 moves
                        // 32 pixels in the current direction.
                        mx = mx2 + (TRAKTORDIRX[animNum] * progress * 64) / TRAKTORSPEED;
                        my = my2 + (TRAKTORDIRY[animNum] * progress * 64) / TRAKTORSPEED;
                        break;
                    } else {
                        // Clearing the low 6 bits snaps to the cell corner, e.g. 130 becomes 128.
                        mx = mx2 = (mx & ~63);
                        my = my2 = (my & ~63);
                        // Find next field
                        int n = 0, x = mx / 64 + TRAKTORDIRX[animNum], y = my / 64 + TRAKTORDIRY[animNum];
                        // When the cell ahead is not full land or has a different tag, up to ten
                        // random directions are tried; if all fail, progress stays full and the
                        // search repeats on the next call.
                        if (!mapPanel.isFullLandTile(x, y) || mapPanel.tags[y][x] != target) {
                            int a = 0;
                            do
                                n = (int)(Math.random() * 4);
                            while (++a < 10 && (!mapPanel.isFullLandTile(mx / 64 + TRAKTORDIRX[n], my / 64 + TRAKTORDIRY[n]) || mapPanel.tags[my / 64 + TRAKTORDIRY[n]][mx / 64 + TRAKTORDIRX[n]] != target));
                            if (a == 10) break;
                            setAnimation(n);
                        }
                        progress = 0;
                    }
                    break;
                case ENT_TANKER:
                    if (variant == 1) {
                        // A variant-1 Tanker stays still and expires after 60000 ms.
                        if ((timer += ms) > 60000) return false;
                    } else {
                        // Moves like the Traktor, but over 8 directions at 10000 ms per cell.
                        if (progress < TANKERSPEED) {
                            progress = Math.min(TANKERSPEED, progress + ms);
                            mx = mx2 + (TANKERDIRX[animNum] * progress * 64) / TANKERSPEED;
                            my = my2 + (TANKERDIRY[animNum] * progress * 64) / TANKERSPEED;
                            break;
                        } else {
                            mx = mx2 = (mx & ~63);
                            my = my2 = (my & ~63);
                            // Find next field
                            int n = 0, x = mx / 64 + TANKERDIRX[animNum], y = my / 64 + TANKERDIRY[animNum];
                            if (mapPanel.map[0][y][x][0] != target) {
                                int a = 0;
                                do
                                    n = (int)(Math.random() * 8);
                                while (++a < 10 && mapPanel.map[0][my / 64 + TANKERDIRY[n]][mx / 64 + TANKERDIRX[n]][0] != target);
                                if (a == 10) break;
                                setAnimation(n);
                            }
                            progress = 0;
                        }
                    }
                    break;
                case ENT_PLANE:
                    // The plane moves 5 pixels diagonally per call and, after leaving the map,
                    // re-enters on the left or top edge.
                    mx += 5;
                    my += 5;
                    if (mx > mapPanel.mWidth * 64 || my > mapPanel.mHeight * 64) {
                        mx = 0;
                        my = (int)(Math.random() * mapPanel.mHeight * 64 / 2);
                        if (Math.random() > 0.5) {
                            mx = my;
                            my = 0;
                        }
                    }
                    break;
                case ENT_RAUCH:
                    if (variant == 1) {
                        if ((timer += ms) > 60000) return false;
                    }
                    break;
            }
        return true;
    }

    /**
     * Indexed by animNum, so the chosen animation is also the heading.
     */
    static final int TRAKTORDIRX[] = {0, 0, 1, -1};

    static final int TRAKTORDIRY[] = {1, -1, 0, 0};

    static final int TRAKTORSPEED = 3000; // One map field in 3 secs

    static final int TANKERDIRX[] = {0, -1, -1, -1, 0, 1, 1, 1};

    static final int TANKERDIRY[] = {-1, -1, 0, 1, 1, 1, 0, -1};

    static final int TANKERSPEED = 10000; // One sea field in 10 secs
}
