/*
 * Loads and saves a tile map as an INI-style tiles file plus a companion map file, and decorates
 * the map panel with sprite entities. load reads the tilesets into the tilesets vector, hands the
 * grid to the panel, then builds spriteObjects from the config file. Every spawn method looks
 * sprites up by name in that array, so load must run before any of them. spawnFixedObjects adds
 * labels, signs and randomly placed ambient sprites, while spawnEntitiesForElement replaces the
 * sprites one element owns, which are tracked in its entities vector, according to its kind and
 * state. Grid cells are 64 pixels wide, and sprites are centred in their cell.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.e2d.ImageFont;
import com.bridetro.e2d.MediaLoader;
import com.bridetro.e2d.SpriteObject;
import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

public class Map extends SimMap {

    /**
     * Windows-style line ending written after every line of the saved tiles file.
     */
    static final String LINEBREAK = "\r\n";

    /**
     * Base path without the .tiles.txt suffix; load and save append .tiles.txt and .map.txt to it.
     */
    String mapFileName;

    /**
     * Holds TileSet objects in file order, and save numbers its sections TILESET0, TILESET1 and so
     * on by that index.
     */
    Vector tilesets = new Vector(); // Collection of tilesets used for this map

    /**
     * Filled by load from the config's SpriteObjects list; spawnEntity scans it linearly by name.
     */
    SpriteObject[] spriteObjects;

    /**
     * Created on the first spawnFixedObjects call and reused for every city and road label after
     * that.
     */
    ImageFont imageFont;

    /**
     * When true, load keeps tileset images in memory and skips loadElements; otherwise the images
     * are flushed once loaded.
     */
    boolean isEditMode = false;

    public void setEditMode(boolean v) {
        isEditMode = v;
    }

    /**
     * Spawns an entity with the specified name on the given map grid location
     */
    public MapEntity spawnEntity(MapPanel mapPanel, String objName, int x, int y, int z) {
        // Takes the first sprite object whose name matches exactly, and turns the grid cell into
        // the pixel centre of its 64-pixel cell, e.g. cell (3, 2) gives (224, 160).
        for (int i = 0; i < spriteObjects.length; i++) {
            if (spriteObjects[i].name.equals(objName)) {
                return new MapEntity(mapPanel, spriteObjects[i], x * 64 + 32, y * 64 + 32, z);
            }
        }
        // No sprite object with that name yields null.
        return null;
    }

    /**
     * Loads the given map
     */
    public void load(MapPanel mapPanel, String fileName, String configName) {

        int totalMem = 0;

        // Accepts either the base name or the full tiles file name, e.g. "a.tiles.txt" becomes
        // "a".
        if (fileName.endsWith(".tiles.txt"))
            fileName = fileName.substring(0, fileName.lastIndexOf(".tiles.txt"));

        IniFile ini = new IniFile(this, fileName + ".tiles.txt");
        mapFileName = fileName;

        // Clears tilesets from any earlier load so that a reload does not append to the old list.
        tilesets.removeAllElements();

        // A missing MAP/numTileSets key gives 0, so no tilesets are read.
        int numTileSets = ini.readInt("MAP", "numTileSets", 0);
        for (int i = 0; i < numTileSets; i++) {
            String tsfn = ini.readString("TILESET" + i, "fileName");
            int id = ini.readInt("TILESET" + i, "id");
            int w = ini.readInt("TILESET" + i, "width");
            int h = ini.readInt("TILESET" + i, "height");
            // The panel loads each tileset's image, and its id, width and height come from section
            // TILESETi.
            TileSet ts = mapPanel.loadTileSet(tsfn, w, h, id);

            // animation possibly:
            boolean animate = ini.readBoolean("TILESET" + i, "animate", false);
            // Animation length defaults to the tileset's numTilesH and the delay defaults to 1000.
            int len = ini.readInt("TILESET" + i, "animLength", ts.numTilesH);
            int delay = ini.readInt("TILESET" + i, "delay", 1000);
            ts.animate = animate;
            ts.animLength = len;
            ts.delay = delay;

            tilesets.addElement(ts);
            // The tileset image is flushed and dropped after registration except in edit mode.
            if (!isEditMode) {
                ts.sprite.image.flush();
                ts.sprite.image = null;
            }
        }
        // The panel loads the grid from the companion .map.txt file, after all tilesets are
        // registered.
        mapPanel.loadMap(mapFileName + ".map.txt");

        // Read entityLib
        ini = new IniFile(this, configName + ".cfg.txt");

        MediaLoader mLoader = new MediaLoader(mapPanel);

        // GLOBAL/SpriteObjects is a comma-separated name list, and each name becomes one
        // SpriteObject queued on the MediaLoader before startLoading runs.
        String sObjects[] = StringUtil.aTokenize(ini.readString("GLOBAL", "SpriteObjects"), ",");
        spriteObjects = new SpriteObject[sObjects.length];
        for (int i = 0; i < sObjects.length; i++) {
            spriteObjects[i] = new SpriteObject(sObjects[i]);
            mLoader.addSpriteObject(spriteObjects[i]);
        }
        mLoader.startLoading();

        // Elements are only loaded outside edit mode.
        if (!isEditMode)
            loadElements(mapPanel, configName);

        // Requests a garbage collection after the tileset image data was released.
        System.gc();
    }

    /**
     * Saves the given map; false if it could not be written
     */
    public boolean save(MapPanel panel, String fileName) {
        try {
            // Strips the suffix as load does, and the saved name becomes the current mapFileName.
            if (fileName.endsWith(".tiles.txt"))
                fileName = fileName.substring(0, fileName.lastIndexOf(".tiles.txt"));
            mapFileName = fileName;
            FileWriter fw = new FileWriter(new File(fileName + ".tiles.txt"));
            try {

            // write MAP section
            fw.write("[MAP]" + LINEBREAK);
            // numTileSets must match the number of TILESET sections written below, because load
            // reads exactly that many.
            fw.write("numTileSets=" + tilesets.size() + LINEBREAK);
            fw.write(LINEBREAK);

            // write TILESET x sections
            for (int i = 0; i < tilesets.size(); i++) {
                TileSet ts = (TileSet)tilesets.elementAt(i);

                // Writes the id, fileName, width and height keys that load reads; animate,
                // animLength and delay are not written, so rereading the file gives their
                // defaults.
                fw.write("[TILESET" + i + "]" + LINEBREAK);
                fw.write("id=" + ts.tileSetID + LINEBREAK);
                fw.write("fileName=" + ts.path + LINEBREAK);
                fw.write("width=" + ts.tWidth + LINEBREAK);
                fw.write("height=" + ts.tHeight + LINEBREAK);
                fw.write(LINEBREAK);
            }

            } finally {
            // The tiles file is closed before the panel writes the map file.
            fw.close();
            }

            // And save the map information
            panel.saveMap(mapFileName + ".map.txt");
            return true;
        } catch (Exception e) {
            // Any exception, including one from saveMap, is printed to standard output, and the
            // method returns false.
            System.out.println(e);
            return false;
        }
    }

    /**
     * Puts a Rauch at height 10 and a Tanker in the same cell, both with variant 1; MapEntity ends
     * variant-1 Tanker and Rauch sprites once their timer passes 60000 ms.
     */
    public void spawnTanker(MapPanel mapPanel, int x, int y) {
        MapEntity me = spawnEntity(mapPanel, "Rauch", x, y, 10);
        me.variant = 1;
        mapPanel.addEntity(me);
        me = spawnEntity(mapPanel, "Tanker", x, y, 0);
        me.variant = 1;
        mapPanel.addEntity(me);
    }

    public void spawnFixedObjects(MapPanel mapPanel) {
        // Built with bold 12-point Dialog over a fixed character set.
        if (imageFont == null)
            imageFont = new ImageFont(mapPanel, new Font("Dialog", Font.BOLD, 12), " ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "ÄÖÜabcdefghijklmnopqrstuvwxyz" + "ß" + "äöü" + "0123456789" + "-");

        // Place all additional objects (like city names etc.) which are not on the map yet
        for (int i = 0; i < cities.length; i++) {
            // Each city gets an opaque black label with yofs 96 plus half the font height, and an
            // Ortsschild sprite in the same cell.
            mapPanel.addEntity(new MapEntity(cities[i].name, imageFont, 0xff000000, cities[i].x * 64 + 32, cities[i].y * 64 + 32, 0, 96 + imageFont.height / 2));
            mapPanel.addEntity(spawnEntity(mapPanel, "Ortsschild", cities[i].x, cities[i].y, 0));
        }

        // Only ways whose name starts with "A " get a white label and a Strassenschild.
        for (int i = 0; i < ways.length; i++)
            if (ways[i].name.startsWith("A ")) {
                mapPanel.addEntity(new MapEntity(ways[i].name, imageFont, 0xffffffff, ways[i].x * 64 + 32, ways[i].y * 64 + 32, 0, 10 + imageFont.height / 2));
                mapPanel.addEntity(spawnEntity(mapPanel, "Strassenschild", ways[i].x, ways[i].y, 0));
            }

        int y;
        int x;

        // Spawn some seagulls and tankers
        for (y = 0; y < mapPanel.mHeight; y++)
            for (x = 0; x < mapPanel.mWidth; x++) {
                // Cells whose layer-0 value is 2 get a Möwe with about a 3 percent chance, and
                // cells with value 1 get a Tanker with about a 0.1 percent chance; the else-if
                // limits each cell to one of these.
                if (mapPanel.map[0][y][x][0] == 2 && Math.random() > 0.97)
                    mapPanel.addEntity(spawnEntity(mapPanel, "Möwe", x, y, 64));
                else if (mapPanel.map[0][y][x][0] == 1 && Math.random() > 0.999)
                    mapPanel.addEntity(spawnEntity(mapPanel, "Tanker", x, y, 0));
            }

        // now place some clouds
        for (int i = 0; i < 20; i++) {
            // Each of 20 clusters picks a centre within the first half of each dimension, then
            // scatters 10 Wolken within about 3 cells of it.
            x = (int)(Math.random() * mapPanel.mWidth / 2);
            y = (int)(Math.random() * mapPanel.mHeight / 2);
            for (int a = 0; a < 10; a++) {
                int x2 = x + (int)(Math.random() * 6 - 3);
                int y2 = y + (int)(Math.random() * 6 - 3);
                // The offset is rotated onto the map as column mWidth/2 + x2 - y2 and row x2 + y2;
                // e.g. with mWidth 40, x2 5 and y2 2, the cloud lands in cell (23, 7).
                MapEntity e = spawnEntity(mapPanel, "Wolken", mapPanel.mWidth / 2 + x2 - y2, x2 + y2, 80);
                // A random animation from 0 to 5 and a delay of up to 2000 keep the clouds out of
                // step.
                e.setAnimation((int)(Math.random() * 6));
                e.delay = (int)(Math.random() * 2000);
                mapPanel.addEntity(e);
            }
        }

        // Place ONE zeppelin and ONE plane
        x = (int)(Math.random() * mapPanel.mWidth / 2);
        y = (int)(Math.random() * mapPanel.mHeight / 2);
        mapPanel.addEntity(spawnEntity(mapPanel, "Zeppelin", x, y, 100));
        x = (int)(Math.random() * mapPanel.mWidth / 2);
        y = (int)(Math.random() * mapPanel.mHeight / 2);
        mapPanel.addEntity(spawnEntity(mapPanel, "Flugzeug", x, y, 100));
    }

    /**
     * Takes every entity the element owns off the panel, then empties the list, so the element
     * owns none afterwards.
     */
    public void removeEntitiesForElement(MapPanel mapPanel, Element e) {
        for (int i = 0; i < e.entities.size(); i++)
            mapPanel.removeEntity((MapEntity)e.entities.elementAt(i));
        e.entities.removeAllElements();
    }

    public void spawnEntitiesForElement(MapPanel mapPanel, Element e) {
        // Clearing first makes repeated calls after a state change replace the element's sprites
        // rather than stack them.
        removeEntitiesForElement(mapPanel, e);
        MapEntity me;

        /**
         * Spawn entities
         */
        if (e instanceof Way) {
            // A Way at 80 percent or more gets a Warnschild showing animation 1.
            int p = ((Way)e).getPercent();
            if (p >= 80) {
                me = spawnEntity(mapPanel, "Warnschild", e.x, e.y, 64);
                me.setAnimation(1);
                mapPanel.addEntity(me);
                e.entities.addElement(me);
            }
        } else if (e instanceof DisposalPlant) {
            // An enabled DisposalPlant of type 41 gets two Rauch sprites shifted 64 pixels right
            // and raised by 64 and by 32 pixels.
            if (((DisposalPlant)e).type == BT_DP_INCINERATOR && ((DisposalPlant)e).enable) {
                me = spawnEntity(mapPanel, "Rauch", e.x, e.y, 64);
                me.mx += 64;
                me.my -= 64;
                mapPanel.addEntity(me);
                e.entities.addElement(me);
                me = spawnEntity(mapPanel, "Rauch", e.x, e.y, 64);
                me.mx += 64;
                me.my -= 32;
                mapPanel.addEntity(me);
                e.entities.addElement(me);
            }
        } else if (e instanceof PowerPlant && ((PowerPlant)e).enable) {
            // Type 31 gets six Wolken in the row above, with timer 1 to select MapEntity's rising
            // mode and progress staggered 0, 15 … 75 across its 100-step cycle, then two Rauch
            // sprites at height 128.
            if (((PowerPlant)e).type == BT_PP_COAL) {
                for (int i = 0; i < 6; i++) {
                    me = spawnEntity(mapPanel, "Wolken", e.x, e.y - 1, 0);
                    me.setAnimation(6);
                    me.delay = (int)(Math.random() * 500);
                    me.timer = 1;
                    me.progress = i * 15;
                    mapPanel.addEntity(me);
                    e.entities.addElement(me);
                }
                me = spawnEntity(mapPanel, "Rauch", e.x, e.y, 128);
                me.mx += 32;
                me.my -= 64;
                mapPanel.addEntity(me);
                e.entities.addElement(me);
                me = spawnEntity(mapPanel, "Rauch", e.x, e.y, 128);
                me.mx += 32;
                me.my -= 32;
                mapPanel.addEntity(me);
                e.entities.addElement(me);
            } else if (((PowerPlant)e).type == BT_PP_NUCLEAR) {
                // Type 30 gets the same six rising Wolken in two cells: column e.x+1 of rows e.y
                // and e.y-1.
                for (int x = 0; x < 2; x++) {
                    for (int i = 0; i < 6; i++) {
                        me = spawnEntity(mapPanel, "Wolken", e.x + 1, e.y - x, 0);
                        me.setAnimation(6);
                        me.delay = (int)(Math.random() * 500);
                        me.timer = 1;
                        me.progress = i * 15;
                        mapPanel.addEntity(me);
                        e.entities.addElement(me);
                    }
                }
            }
        } else if (e instanceof City) {
            // spawn chimney smoke by chance
            if (e.getSeason() != 1)
                for (int y = e.minY; y <= e.maxY; y++)
                    for (int x = e.minX; x <= e.maxX; x++)
                        if (mapPanel.tags[y][x] == e.tag && mapPanel.isFullLandTile(x, y) && Math.random() > 0.95) {
                            me = spawnEntity(mapPanel, "Rauch", x, y, 40);
                            me.setAnimation(Math.random() < 0.5 ? "Rauch1" : "Rauch2");
                            mapPanel.addEntity(me);
                            e.entities.addElement(me);
                        }

            // A city at 80 percent or more on getAPPercent gets one Rauch showing the smog
            // animation.
            if (((City)e).getAPPercent() >= 80) {
                me = spawnEntity(mapPanel, "Rauch", e.x, e.y, 40);
                me.setAnimation("smog");
                mapPanel.addEntity(me);
                e.entities.addElement(me);
            }
        } else if (e instanceof Land) {
            if (((Land)e).isWillow) {
                // Returning here also skips the hasCrisis Warnschild at the end.
                if (e.getSeason() == 2) return;
                // One coin flip per call makes every animal on this land either cows or sheep,
                // placed on about 10 percent of its tagged full land tiles.
                boolean cows = (Math.random() < 0.5);
                for (int y = e.minY; y <= e.maxY; y++)
                    for (int x = e.minX; x <= e.maxX; x++)
                        if (mapPanel.tags[y][x] == e.tag && mapPanel.isFullLandTile(x, y) && Math.random() > 0.9) {
                            me = spawnEntity(mapPanel, "AckerDeko", x, y, 0);
                            me.setAnimation(cows ? (Math.random() < 0.5 ? "Kuh1" : "Kuh2") : (Math.random() < 0.5 ? "Schaf1" : "Schaf2"));
                            mapPanel.addEntity(me);
                            e.entities.addElement(me);
                        }
            } else if (((Land)e).type == L_NATURELAND && e.getSeason() == 1) {
                // place one dragon on this land by chance
                for (int y = e.minY; y <= e.maxY; y++)
                    for (int x = e.minX; x <= e.maxX; x++)
                        if (mapPanel.tags[y][x] == e.tag && Math.random() > 0.95) {
                            // The scan stops at the first hit, so there is at most one Drache, and
                            // the return also skips the crisis sign; this case does not require
                            // isFullLandTile.
                            me = spawnEntity(mapPanel, "Drache", x, y, 0);
                            mapPanel.addEntity(me);
                            e.entities.addElement(me);
                            return;
                        }
            } else if (((Land)e).type < L_NATURELAND) {
                // Spawn Lohnunternehmer and Kornkreise
                String vehicle = "Traktor";
                boolean hasVehicle = false, scareCrow = false;
                for (int y = e.minY; y <= e.maxY; y++)
                    for (int x = e.minX; x <= e.maxX; x++)
                        if (mapPanel.tags[y][x] == e.tag && mapPanel.isFullLandTile(x, y)) {
                            // Place crop circle?
                            if (mapPanel.map[1][y][x][1] == 2 && Math.random() > 0.995) {
                                // A cell whose layer-1 value is 2 gets Kornkreis1, 2 or 3 with
                                // about a 0.5 percent chance.
                                me = spawnEntity(mapPanel, "AckerDeko", x, y, 0);
                                me.setAnimation("Kornkreis" + ((int)(Math.random() * 3 + 1)));
                                mapPanel.addEntity(me);
                                e.entities.addElement(me);
                            }
                            // Place scarecrow?
                            if (!scareCrow && ((Land)e).type == L_ECOLOGY && Math.random() > 0.95 && mapPanel.map[1][y][x][1] == 0) {
                                // Only type 10 land gets a scarecrow, at most one, and only on
                                // cells whose layer-1 value is 0.
                                me = spawnEntity(mapPanel, "AckerDeko", x, y, 0);
                                me.setAnimation("Vogelscheuche");
                                mapPanel.addEntity(me);
                                e.entities.addElement(me);
                                scareCrow = true;
                            }
                            // Place Lohnunternehmer on this field?
                            if (!hasVehicle && Math.random() > 0.9) {
                                // Layer-1 value 3 picks Traktor and value 1 picks Mähdrescher; any
                                // other value ends the whole method, skipping the remaining tiles
                                // and the crisis sign.
                                if (mapPanel.map[1][y][x][1] == 3)
                                    vehicle = "Traktor";
                                else if (mapPanel.map[1][y][x][1] == 1)
                                    vehicle = "Mähdrescher";
                                else
                                    return;
                                me = spawnEntity(mapPanel, vehicle, x, y, 0);
                                mapPanel.addEntity(me);
                                e.entities.addElement(me);
                                // Allows at most one vehicle per call.
                                hasVehicle = true;
                            }
                        }
            }
            // Any positive hasCrisis adds a Warnschild in the element's cell.
            if (((Land)e).hasCrisis > 0) {
                me = spawnEntity(mapPanel, "Warnschild", e.x, e.y, 64);
                mapPanel.addEntity(me);
                e.entities.addElement(me);
            }
        }
    }
}
