/*
 * Draws a small rotated overview of the tile map into an off-screen pixel buffer and shows the
 * main view's position as a rectangle on it. update() picks a window of tiles around the main
 * panel's position, samples one tile per pixel and colours it by the current mode: tile colours,
 * or a gradient for unemployment, traffic load or water pollution. drawWindowContents() creates
 * the buffer on first paint, then draws the image and the viewport marker. Clicks and drags turn a
 * pixel back into a map position and scroll the main panel. mapX, mapY and zoom are shared by all
 * three paths.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.e2d.Sprite;
import com.bridetro.gui.GUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.MemoryImageSource;

public class MiniMap extends com.bridetro.gui.Component implements MouseMotionListener, Constants {
    public final static int TOPOGRAPHY = 0;
    public final static int UNEMPLOYMENT = 1;
    public final static int TRAFFICLOAD = 2;
    public final static int WATERPOLLUTION = 3;
    /**
     * Gradient end points are packed 0xRRGGBB without alpha. An opaque alpha byte is ORed in only
     * when a gradient entry is written to the buffer.
     */
    public final static int C_UNEMPLOYMENTSTART = 0xa88eeb;
    public final static int C_UNEMPLOYMENTEND = 0xff0000;
    public final static int C_TRAFFICLOADSTART = 0xff00;
    public final static int C_TRAFFICLOADEND = 0xff0000;
    public final static int C_WATERPOLLSTART = 0xa0ff;
    public final static int C_WATERPOLLEND = 0xff0000;
    /**
     * Unlike the gradient constants, this one already carries the alpha byte, so it is stored into
     * the buffer as is.
     */
    public final static int C_NOTHING = 0xff505050;
    MapPanel mapPanel;
    SimMap bigMap;
    Image imgMap;
    MemoryImageSource source;
    /**
     * Row-major ARGB pixels, width * height long. It backs source, so writing here and calling
     * newPixels() changes imgMap.
     */
    int[] map;
    /**
     * Tile coordinates of the minimap window's origin. update() sets them, and
     * drawWindowContents() and mousePressed() read them to map between tiles and pixels.
     */
    int mapX;
    int mapY;
    int width;
    int height;
    int mode;
    /**
     * Stays between 256 and 768 in steps of 128. 256 shows the panel's full mWidth by mHeight
     * tiles, and 512 shows half of each.
     */
    int zoom = 256;
    int[] cUnemployment;
    int[] cTrafficLoad;
    int[] cWaterPollution;
    /**
     * Its data array is indexed by tile set number to give the topography colour for each tile.
     */
    Sprite sMapColors;

    public MiniMap(SimMap bigMap, MapPanel mapPanel) {
        setShowHandCursor(true);
        addMouseListener(this);
        addMouseMotionListener(this);
        this.mapPanel = mapPanel;
        this.bigMap = bigMap;
        sMapColors = new com.bridetro.e2d.Sprite(GUI.getImageFromResource(this, "img/minimap_colors.gif"));
        // Unemployment calculate Gradient:
        cUnemployment = new int[200];
        // Each channel moves from the start colour to the end colour over the array. Red 0xa8
        // (168) rises by 87 to 255, green 0x8e (142) and blue 0xeb (235) fall to 0. At the last
        // index, 199, this gives about 0xfe0101, close to C_UNEMPLOYMENTEND.
        double dr = (double) 87 / cUnemployment.length;
        double dg = (double) -142 / cUnemployment.length;
        double db = (double) -235 / cUnemployment.length;
        for (int i = 0; i < cUnemployment.length; i++) {
            cUnemployment[i] = C_UNEMPLOYMENTSTART +
                    ((int) (i * dr) << 16) +
                    ((int) (i * dg) << 8) +
                    (((int) (i * db)));
        }
        // TrafficLoad calculate Gradient:
        cTrafficLoad = new int[100];
        // Green fades from 0xff as red rises from 0, so index 0 is 0x00ff00 and index 99 is about
        // 0xfc0300.
        dr = (double) 255 / cTrafficLoad.length;
        dg = (double) -255 / cTrafficLoad.length;
        db = (double) 0 / cTrafficLoad.length;
        for (int i = 0; i < cTrafficLoad.length; i++) {
            cTrafficLoad[i] = C_TRAFFICLOADSTART +
                    ((int) (i * dr) << 16) +
                    ((int) (i * dg) << 8) +
                    (((int) (i * db)));
        }
        // Water Pollution calculate Gradient:
        cWaterPollution = new int[100];
        // Starts at 0x00a0ff. Red rises by 255, green falls by 160 and blue falls by 255, heading
        // for pure red.
        dr = (double) 255 / cWaterPollution.length;
        dg = (double) -160 / cWaterPollution.length;
        db = (double) -255 / cWaterPollution.length;
        for (int i = 0; i < cWaterPollution.length; i++) {
            cWaterPollution[i] = C_WATERPOLLSTART +
                    ((int) (i * dr) << 16) +
                    ((int) (i * dg) << 8) +
                    (((int) (i * db)));
        }
        mode = TOPOGRAPHY;
    }

    public void setMode(int mode) {
        // Skips the full pixel rebuild when the mode is unchanged.
        if (this.mode != mode) {
            this.mode = mode;
            update();
        }
    }

    public void zoomIn() {
        // For example 256 -> 384 -> 512 -> 640 -> 768, and it stays there. The window and buffer
        // are rebuilt straight away.
        zoom = Math.min(768, zoom + 128);
        update();
        repaint();
    }

    public void zoomOut() {
        zoom = Math.max(256, zoom - 128);
        update();
        repaint();
    }

    public void drawWindowContents(Graphics g) {
        // Draws nothing unless there is no parent or the parent's gameMode is 2. update() uses the
        // same test.
        if (bigMap.parent == null || bigMap.parent.gameMode == GM_GAME) {
            Dimension s = getSize();
            g.setColor(java.awt.Color.black);
            g.drawRect(0, 0, s.width - 1, s.height - 1);
            // The buffer size depends on the component size, which is only known at paint time, so
            // the buffer is created lazily, minus the one-pixel border. update() returns early
            // until imgMap exists.
            if (imgMap == null) {
                width = s.width - 2;
                height = s.height - 2;
                map = new int[width * height];
                source = new MemoryImageSource(width, height, map, 0, width);
                // Animated mode makes newPixels() push later changes to the map array to the shown
                // image.
                source.setAnimated(true);
                imgMap = createImage(source);
                update();
            }
            g.drawImage(imgMap, 1, 1, null);
            // Converts the main panel's position into tile units. The scale of 64 matches the
            // factor mousePressed() applies when calling setMapPos().
            int mpx = mapPanel.mapX / 64;
            int mpy = mapPanel.mapY / 64;
            int mph = (mapPanel.mHeight << 8) / zoom / 2;
            // Projects the panel's tile offset from mapX/mapY onto the rotated minimap. The x
            // offset adds the two axis differences and the y offset subtracts them. The result is
            // centred in the buffer.
            int cx = (mpx - mapX + (mpy - mapY - mph)) * (width / 2 * zoom) / (mapPanel.mWidth << 7) + width / 2;
            int cy = -(mpx - mapX - (mpy - mapY - mph - 8)) * (height / 2 * zoom) / (mapPanel.mHeight << 7) + height / 2;
            // The marker is square, and its side grows with zoom. At zoom 256 it is 32 * height /
            // mHeight pixels.
            int cw = 32 * (height * zoom) / (mapPanel.mHeight << 8);
            int ch = cw;
            // A black copy one pixel down and to the right sits under the white rectangle, so the
            // marker stays visible on light and dark tiles.
            g.setColor(java.awt.Color.black);
            g.drawRect(cx + 1, cy + 1, cw, ch);
            g.setColor(java.awt.Color.white);
            g.drawRect(cx, cy, cw, ch);
        }
    }

    public void update() {
        // Returns when there is no buffer yet, no panel, or the game is not in the mode
        // drawWindowContents() paints.
        if (imgMap == null || mapPanel == null || (bigMap.parent != null && bigMap.parent.gameMode != GM_GAME)) {
            return;
        }
        // The old*Tag values cache the last element looked up for each kind. Neighbouring pixels
        // of one element then reuse the index instead of calling getElement again. The cache lasts
        // for the whole frame, not one row.
        int p = 0, tag = 0, oldCityTag = -1, cityIndex = 0, wayIndex = 0, landIndex = 0, disposalIndex = 0;
        int oldWayTag = -1, oldLandTag = -1, oldDisposalTag = -1;
        Point mp = mapPanel.getMapPos();
        // Size of the tile window in tiles. At zoom 512 with mWidth 200, mpw is 100.
        int mpw = (mapPanel.mWidth << 8) / zoom;
        int mph = (mapPanel.mHeight << 8) / zoom;
        // Places the window's top half a window above the panel position, less an 8-tile offset,
        // and clamps it so the window stays inside the map height.
        mapY = Math.max(0, Math.min(mapPanel.mHeight - mph, mp.y / 64 - mph / 2 - 8));
        // The allowed horizontal range depends on mapY. It widens by mapY in the upper half and by
        // the distance to the bottom edge in the lower half, which follows the diamond shape of
        // the map.
        if (mapY < mapPanel.mHeight / 2 - mph / 2) {
            mapX = Math.max(Math.max(mpw / 2, mapPanel.mWidth / 2 - mapY),
                    Math.min(Math.min(mapPanel.mWidth - mpw / 2, mapPanel.mWidth / 2 + mapY), mp.x / 64));
        } else {
            int y = mapPanel.mHeight - mph - mapY;
            mapX = Math.max(Math.max(mpw / 2, mapPanel.mWidth / 2 - y),
                    Math.min(Math.min(mapPanel.mWidth - mpw / 2, mapPanel.mWidth / 2 + y), mp.x / 64));
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each pixel samples one tile on a 45-degree grid. Moving right raises both mx and
                // my, and moving down lowers mx and raises my. Both results are clamped to valid
                // tile indices.
                int mx = Math.max(0, Math.min(mapPanel.mWidth - 1, mapX + x * (mpw / 2) / width - y * (mph / 2) / height));
                int my = Math.max(0, Math.min(mapPanel.mHeight - 1, mapY + y * (mph / 2) / height + x * (mpw / 2) / width));
                int set = mapPanel.getTileSetAt(mx, my);
                if (mode == TOPOGRAPHY) {
                    if (set < 0 || set >= sMapColors.data.length) {
                        map[p++] = C_NOTHING;
                    } else if (((Map) bigMap).isEditMode || set < 10 || set >= 17) {
                        map[p++] = sMapColors.data[set];
                    } else {
                        tag = mapPanel.getTagAt(mx, my);
                        if (bigMap.getElement(tag) instanceof Land) {
                            Land l = (Land) bigMap.getElement(tag);
                            if (l.hasCrisis > 0) {
                                map[p++] = 0xffff00ff;
                            } else {
                                map[p++] = sMapColors.data[set];
                            }
                        } else {
                            map[p++] = sMapColors.data[set];
                        }
                    }
                } else if (mode == UNEMPLOYMENT) {
                    // Tile sets below 4 are black and set 4 or 9 and above are neutral grey. Only
                    // sets 5..8 are looked up as a City.
                    if (set < 4) {
                        map[p++] = 0xff000000; // black
                    } else if (set < 5 || set >= 9) {
                        map[p++] = C_NOTHING;
                    } else {
                        tag = mapPanel.getTagAt(mx, my);
                        if (tag != oldCityTag) {
                            Element el = bigMap.getElement(tag);
                            if (el != null) {
                                City c = ((City) el);
                                // Unemployed per thousand employables, capped at the last gradient
                                // index. For example, 30 of 1000 gives index 30.
                                cityIndex = Math.min(199, (c.unemployment * 1000) / c.employAbles);
                            } else {
                                cityIndex = 0;
                            }
                            oldCityTag = tag;
                        }
                        map[p++] = 0xff000000 | cUnemployment[cityIndex];
                    }
                } else if (mode == TRAFFICLOAD) {
                    if (set < 4) {
                        map[p++] = 0xff000000; // black
                    } else if (set < 5 || set >= 9) {
                        // Outside the city range, only tile set 20 is treated as a road and
                        // coloured by its usage.
                        if (set < 20 || set >= 21) {
                            map[p++] = C_NOTHING;
                        } else { // ROAD
                            tag = mapPanel.getTagAt(mx, my);
                            if (tag != oldWayTag) {
                                Element el = bigMap.getElement(tag);
                                if (el != null) {
                                    Way w = ((Way) el);
                                    // Usage as a percentage of capacity, capped at 99. For
                                    // example, 150 of 200 gives index 75.
                                    wayIndex = Math.min(99, (w.usage * 100 / w.capacity));
                                } else {
                                    wayIndex = 0;
                                }
                                oldWayTag = tag;
                            }
                            map[p++] = 0xff000000 | cTrafficLoad[wayIndex];
                        }
                    } else {
                        tag = mapPanel.getTagAt(mx, my);
                        if (tag != oldCityTag) {
                            Element el = bigMap.getElement(tag);
                            if (el != null) {
                                City c = ((City) el);
                                cityIndex = Math.min(99, (c.traffic * 100 / c.trafficCapacity));
                            } else {
                                cityIndex = 0;
                            }
                            oldCityTag = tag;
                        }
                        map[p++] = 0xff000000 | cTrafficLoad[cityIndex];
                    }
                } else if (mode == WATERPOLLUTION) {
                    if (set < 4) {
                        map[p++] = 0xff000000; // black
                    } else if (set < 5 || set >= 9) {
                        if (set < 20 || set >= 21) {
                            // The same split as in traffic mode, with two more groups coloured by
                            // each element's water-pollution percentage: sets 40..42 and sets
                            // 10..16.
                            if (set >= 40 && set < 43) { // disposal plant
                                tag = mapPanel.getTagAt(mx, my);
                                if (tag != oldDisposalTag) {
                                    Element el = bigMap.getElement(tag);
                                    if (el != null) {
                                        DisposalPlant dp = ((DisposalPlant) el);
                                        disposalIndex = Math.min(99, dp.getWPPercent());
                                    } else {
                                        disposalIndex = 0;
                                    }
                                    oldDisposalTag = tag;
                                }
                                map[p++] = 0xff000000 | cWaterPollution[disposalIndex];
                            } else if (set >= 10 && set < 17) { // land
                                tag = mapPanel.getTagAt(mx, my);
                                if (tag != oldLandTag) {
                                    Element el = bigMap.getElement(tag);
                                    if (el != null && el instanceof Land) {
                                        Land l = ((Land) el);
                                        landIndex = Math.min(99, l.getWPPercent());
                                    } else {
                                        landIndex = 0;
                                    }
                                    oldLandTag = tag;
                                }
                                // Clamps a negative percentage to 0 so it cannot index before the
                                // gradient.
                                map[p++] = 0xff000000 | cWaterPollution[Math.max(0, landIndex)];
                            } else {
                                map[p++] = C_NOTHING;
                            }
                        } else { // ROAD
                            tag = mapPanel.getTagAt(mx, my);
                            if (tag != oldWayTag) {
                                Element el = bigMap.getElement(tag);
                                if (el != null) {
                                    Way w = ((Way) el);
                                    wayIndex = Math.min(99, w.getWPPercent());
                                } else {
                                    wayIndex = 0;
                                }
                                oldWayTag = tag;
                            }
                            map[p++] = 0xff000000 | cWaterPollution[wayIndex];
                        }
                    } else {
                        tag = mapPanel.getTagAt(mx, my);
                        if (tag != oldCityTag) {
                            Element el = bigMap.getElement(tag);
                            if (el != null) {
                                City c = ((City) el);
                                cityIndex = Math.min(99, c.getWPPercent());
                            } else {
                                cityIndex = 0;
                            }
                            oldCityTag = tag;
                        }
                        map[p++] = 0xff000000 | cWaterPollution[cityIndex];
                    }
                }
            }
        }
        // Tells the animated source that the whole buffer changed.
        source.newPixels();
    }

    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        int mph = (mapPanel.mHeight << 8) / zoom / 2;
        // Reverses the projection in drawWindowContents(). The click's offset from the buffer
        // centre is scaled back to tiles, then the two screen axes are recombined into mx and my.
        int ex = (e.getX() - width / 2) * (mapPanel.mWidth << 7) / (width * zoom);
        int ey = (e.getY() - height / 2) * (mapPanel.mHeight << 7) / (height * zoom);
        int mx = mapX + ex - ey - 6;
        int my = mapY + mph + ex + ey - 8;
        // Scaled by 64 to the panel's position units. The minimap is rebuilt so its window follows
        // the new position.
        mapPanel.setMapPos(mx * 64, my * 64);
        update();
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
        // Dragging repeats the press logic, so the main view follows the pointer continuously.
        mousePressed(e);
    }

    public void mouseMoved(MouseEvent mouseEvent) {
    }

}
