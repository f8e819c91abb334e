/*
 * Rules of the map view: the cell under a screen point, tile writes, the .map.txt round trip,
 * tag areas, the tutorial trigger, a tanker's way over the sea, a plane's re-entry and saving a
 * map.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import com.bridetro.e2d.SpriteObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 480x480 panel holding the given map file text. */
	MapPanel panel(String text) throws Exception {
		File f = tmp.newFile();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		MapPanel mp = new MapPanel();
		mp.setBounds(0, 0, 480, 480);
		mp.loadMap(f.getPath());
		return mp;
	}

	MapPanel panel16() throws Exception {
		return panel("[MAP]\r\nwidth=16\r\nheight=16\r\nlayers=3\r\n");
	}

	Point cursorAt(MapPanel mp, int id, int mods, int x, int y) {
		mp.dispatchEvent(new MouseEvent(mp, id, 0, mods, x, y, 0, false));
		return mp.getCursorPos();
	}

	@Test
	public void cursorCellFollowsTheIsometricGrid() throws Exception {
		MapPanel mp = panel16();
		mp.scrollTo(8 * 64, 8 * 64);
		for (int i = 0; i < 50; i++)
			mp.updateFrame();
		int moved = MouseEvent.MOUSE_MOVED;
		assertEquals(new Point(8, 8), cursorAt(mp, moved, 0, 240, 240));
		// as on the minimap: right is (+1,+1) and down is (-1,+1); a cell is 96x46 pixels
		assertEquals(new Point(9, 9), cursorAt(mp, moved, 0, 240 + 96, 240));
		assertEquals(new Point(7, 9), cursorAt(mp, moved, 0, 240, 240 + 46));
		assertEquals(new Point(9, 8), cursorAt(mp, moved, 0, 240 + 48, 240 - 23));
		// outside the map the cursor stays on the border cells
		assertEquals(new Point(15, 15), cursorAt(mp, moved, 0, 2000, 240));

		// a right drag grabs the map: the cell under the pointer moves with it
		cursorAt(mp, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, 240, 240);
		assertEquals(new Point(8, 8), cursorAt(mp, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_MASK, 240 + 100, 240 + 50));

		// Consultant.hide puts a tutorial point here, left of and below the centre
		Point p = new Point(5 * 64, 9 * 64);
		mp.setMapPos(p.x - (480 / 2 / 48 - 3) * 64, p.y - (480 / 2 / 23) * 64);
		assertEquals(new Point(5, 9), cursorAt(mp, moved, 0, 192, 286));
	}

	@Test
	public void setTileKeepsBytesForNegativeArgumentsAndFogsOutside() throws Exception {
		MapPanel mp = panel16();
		mp.setTile(1, 3, 4, 15, 2, 3, 500);
		mp.setTile(1, 3, 4, 33 | 0x80, -1, -1, -1);
		assertArrayEquals(new byte[] {(byte)(33 | 0x80), 3, 2}, mp.getTile(1, 3, 4));
		assertEquals(500, mp.getTagAt(3, 4));
		assertEquals(33, mp.getTileSetAt(3, 4));
		// demolition stores -1 literally
		mp.setTile(1, 3, 4, -1, -1, -1, -1);
		assertArrayEquals(new byte[] {-1, 3, 2}, mp.getTile(1, 3, 4));

		// footprints reaching off the map see fog of war; vehicles see no land there
		assertEquals(127, mp.getTile(1, 16, 0)[0]);
		assertEquals(127, mp.getTileSetAt(-1, 0));
		assertFalse(mp.isFullLandTile(0, -1));
		assertEquals(0, mp.getTagAt(0, 16));
	}

	@Test
	public void savedMapReadsBackEqual() throws Exception {
		MapPanel mp = panel("// grid\r\n[MAP]\r\nwidth=3\r\nheight=2\r\nlayers=3\r\n"
			+ "[LAYER0]\r\nrow0=4,0,0 3,0,0 1,0,0\r\nrow1=4,0,0\r\n"
			+ "[LAYER1]\r\nrow1=-1,0,0 158,20,1 15,2,3\r\n"
			+ "[TAGS]\r\nrow1=0 1300 1300\r\n");
		assertArrayEquals(new byte[] {-1, 0, 0}, mp.getTile(0, 1, 1));
		assertArrayEquals(new byte[] {-98, 20, 1}, mp.getTile(1, 1, 1));
		assertEquals(1300, mp.getTagAt(2, 1));
		assertTrue(mp.isFullLandTile(0, 0));
		mp.setTile(2, 0, 0, 41, 1, 2, 4000);

		File f = tmp.newFile("x.map.txt");
		mp.saveMap(f.getPath());
		MapPanel back = new MapPanel();
		back.loadMap(f.getPath());
		assertEquals(3, back.mWidth);
		assertEquals(2, back.mHeight);
		assertTrue(Arrays.deepEquals(mp.map, back.map));
		assertTrue(Arrays.deepEquals(mp.tags, back.tags));
	}

	@Test
	public void tagsGiveAreaBoundariesAndRetiling() throws Exception {
		MapPanel mp = panel16();
		mp.setTile(1, 1, 2, 15, 5, 0, 1300);
		mp.setTile(1, 2, 2, 15, 6, 0, 1300);
		mp.setTile(1, 2, 3, 20, 7, 0, 1300);
		// only tiles of the old set change; their column (shape) stays
		mp.setAllTiles(1300, 15, 10, 3);
		assertArrayEquals(new byte[] {10, 3, 6}, mp.getTile(1, 2, 2));
		assertArrayEquals(new byte[] {20, 0, 7}, mp.getTile(1, 2, 3));
		assertEquals(3, mp.getAreaSize(1300));

		Node n = new Node();
		n.tag = 1300;
		mp.findBoundaries(n);
		assertEquals(Arrays.asList(1, 2, 2, 3), Arrays.asList(n.minX, n.maxX, n.minY, n.maxY));
		n.tag = 1301;
		mp.findBoundaries(n);
		assertEquals(Arrays.asList(0, -1, 0, -1), Arrays.asList(n.minX, n.maxX, n.minY, n.maxY));
	}

	@Test
	public void triggerFiresOnceWhenThePointIsBroughtIntoView() throws Exception {
		MapPanel mp = panel16();
		int[] fired = new int[1];
		mp.addActionListener(e -> fired[0]++);
		mp.setMapPos(0, 0);
		mp.triggerEventAt(15 * 64, 15 * 64);
		mp.updateFrame();
		EventQueue.invokeAndWait(() -> { });
		assertEquals(0, fired[0]);

		mp.scrollTo(15 * 64, 15 * 64);
		for (int i = 0; i < 50; i++)
			mp.updateFrame();
		EventQueue.invokeAndWait(() -> { });
		assertEquals(1, fired[0]);
	}

	@Test
	public void tankerKeepsToTheSeaItStartsOn() throws Exception {
		// open sea (set 1) in rows 6 to 9 and columns 3 to 12, deep water round it
		StringBuilder map = new StringBuilder("[MAP]\r\nwidth=16\r\nheight=16\r\nlayers=3\r\n[LAYER0]\r\n");
		for (int y = 0; y < 16; y++) {
			map.append("row" + y + "=");
			for (int x = 0; x < 16; x++)
				map.append(y >= 6 && y <= 9 && x >= 3 && x <= 12 ? "1 " : "0 ");
			map.append("\r\n");
		}
		MapPanel mp = panel(map.toString());
		MapEntity tanker = new MapEntity(mp, new SpriteObject("objects/tanker.ini.txt"), 7 * 64 + 32, 7 * 64 + 32, 0);
		for (int i = 0; i < 400; i++) {
			// one call reaches the next cell, the next one chooses the way on
			assertTrue(tanker.doAnimate(10000));
			assertEquals(1, mp.map[0][tanker.my / 64][tanker.mx / 64][0]);
		}
	}

	@Test
	public void planeReentersAnywhereAlongHalfAnEdge() throws Exception {
		MapPanel mp = panel16();
		MapEntity plane = new MapEntity(mp, new SpriteObject("objects/flugzeug.ini.txt"), 0, 0, 100);
		int far = 0;
		for (int i = 0; i < 50; i++) {
			plane.mx = 16 * 64;
			assertTrue(plane.doAnimate(20));
			assertTrue(Math.min(plane.mx, plane.my) == 0 && Math.max(plane.mx, plane.my) < 8 * 64);
			far = Math.max(far, plane.mx + plane.my);
		}
		// the edges are 1024 map pixels long; re-entries spread over the first 512
		assertTrue(far + " px", far > 64);
	}

	@Test
	public void mapSaveTellsWhetherTheMapWasWritten() throws Exception {
		Map map = new Map();
		File dir = tmp.newFolder();
		assertTrue(map.save(panel16(), new File(dir, "m").getPath()));
		assertTrue(new File(dir, "m.map.txt").exists());
		assertFalse(map.save(panel16(), new File(dir, "none/m").getPath()));
	}
}
