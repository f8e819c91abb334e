/*
 * The isometric map view. It holds the tile grid (three layers of 3-byte cells: tileset id, row,
 * column), the per-cell element tags, the tilesets indexed by id and the MapEntity sprites and
 * labels. A cell is 64 map pixels square and is drawn as a 96x46 diamond; array x runs towards the
 * upper right of the screen and y towards the lower right. mapX/mapY is the scroll position in map
 * pixels; the panel centre shows map point (mapX+CX, mapY+CY). updateFrame advances scrolling,
 * animations and entities and renders one frame into the FrameBuffer. The grid is read from and
 * written to a plain text .map.txt file (see loadMap).
 */
package com.bridetro.games.shsim.client;

import com.bridetro.e2d.FrameBuffer;
import com.bridetro.e2d.Sprite;
import com.bridetro.e2d.SpriteObject;
import com.bridetro.gui.FrameBufferPanel;
import com.bridetro.util.IniFile;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

public class MapPanel extends FrameBufferPanel implements Constants
{
	/** Map pixels per cell, and half a cell's diamond in screen pixels. */
	static final int CELL = 64, HW = 48, HH = 23;

	/** Offset in map pixels from the scroll position to the point shown at the panel centre. */
	static final int CX = 4 * CELL, CY = 10 * CELL;

	static final String LINEBREAK = "\r\n";

	/** map[layer][y][x] = {tileset id (-1 empty, bit 0x80 translucent), row, column}. */
	byte[][][][] map = new byte[3][0][0][];
	int[][] tags = new int[0][0];
	int mWidth, mHeight;

	/** Scroll position in map pixels. */
	int mapX, mapY;

	/** Indexed by tileset id. */
	TileSet[] tilesets = new TileSet[128];

	Vector entities = new Vector();

	// scroll limits for mapX/mapY, set by setScrollLimits, otherwise derived from the map size
	boolean hasLimits;
	int limitX1, limitY1, limitX2, limitY2;

	// pending scrollTo target
	boolean scrolling;
	int scrollX, scrollY;

	// last mouse position, and the position and scroll position at the last press
	int mouseX, mouseY, pressX, pressY, pressMapX, pressMapY;

	// tutorial trigger point (map pixels)
	boolean triggerArmed;
	int triggerX, triggerY;

	int coloredTag = -1, coloredRGB;
	boolean winter;
	long lastFrame;

	public MapPanel()
	{
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	//==========================================================================
	//----------------------- Loading and saving -------------------------------
	//==========================================================================
	/** Loads a tileset image (classpath first, then file) and registers it under its id. */
	TileSet loadTileSet(String path, int w, int h, int id)
	{
		Image img = SpriteObject.getImageFromResource(this, path);
		if (img != null)
		{
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(img, 0);
			try
			{
				mt.waitForID(0);
			}
			catch (InterruptedException e)
			{
			}
			if (mt.isErrorID(0) || img.getWidth(null) <= 0)
				img = null;
		}
		if (img == null)
		{
			System.out.println("MapPanel: can't load tileset " + path);
			img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
		}
		TileSet ts = new TileSet(path, new Sprite(img), w, h, id);
		if (id >= tilesets.length)
			tilesets = Arrays.copyOf(tilesets, id + 1);
		tilesets[id] = ts;
		return ts;
	}

	/**
	 * Reads the grid of a .map.txt file: section [MAP] with width, height and layers, sections
	 * [LAYER0]..[LAYER2] with keys row0..row(height-1), each holding width cells "set,row,column"
	 * separated by spaces, and section [TAGS] with rows of width tags. Missing cells are -1,0,0
	 * with tag 0; a missing file leaves an empty map. Tilesets are kept, entities are dropped.
	 */
	void loadMap(String fileName)
	{
		IniFile ini = new IniFile(this, fileName);
		if (ini.getLines() == null)
			System.out.println("MapPanel: can't read map " + fileName);
		int w = Math.max(0, ini.readInt("MAP", "width", 0));
		int h = Math.max(0, ini.readInt("MAP", "height", 0));

		byte[][][][] m = new byte[3][h][w][];
		int[][] t = new int[h][w];
		for (int y = 0; y < h; y++)
		{
			for (int l = 0; l < 3; l++)
			{
				StringTokenizer st = rowTokens(ini, "LAYER" + l, y);
				for (int x = 0; x < w; x++)
				{
					byte[] b = m[l][y][x] = new byte[] {-1, 0, 0};
					if (st.hasMoreTokens())
					{
						StringTokenizer cell = new StringTokenizer(st.nextToken(), ",");
						for (int i = 0; i < 3 && cell.hasMoreTokens(); i++)
							b[i] = (byte)parse(cell.nextToken(), i == 0 ? -1 : 0);
					}
				}
			}
			StringTokenizer st = rowTokens(ini, "TAGS", y);
			for (int x = 0; x < w && st.hasMoreTokens(); x++)
				t[y][x] = parse(st.nextToken(), 0);
		}

		entities.removeAllElements();
		synchronized (this)
		{
			map = m;
			tags = t;
			mWidth = w;
			mHeight = h;
			hasLimits = false;
			scrolling = false;
			triggerArmed = false;
			coloredTag = -1;
			mapX = w * CELL / 2 - CX;
			mapY = h * CELL / 2 - CY;
			clampPos();
		}
	}

	StringTokenizer rowTokens(IniFile ini, String section, int y)
	{
		return new StringTokenizer(ini.readString(section, "row" + y, ""), " \t");
	}

	static int parse(String s, int def)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/** Writes the grid in the format loadMap reads. */
	void saveMap(String fileName) throws IOException
	{
		Writer fw = new BufferedWriter(new FileWriter(fileName));
		try
		{
			fw.write("// SHSim map grid, written by MapPanel.saveMap" + LINEBREAK);
			fw.write("[MAP]" + LINEBREAK);
			fw.write("width=" + mWidth + LINEBREAK);
			fw.write("height=" + mHeight + LINEBREAK);
			fw.write("layers=3" + LINEBREAK);
			for (int l = 0; l < 3; l++)
			{
				fw.write("[LAYER" + l + "]" + LINEBREAK);
				for (int y = 0; y < mHeight; y++)
				{
					StringBuffer sb = new StringBuffer("row" + y + "=");
					for (int x = 0; x < mWidth; x++)
					{
						byte[] b = map[l][y][x];
						if (x > 0)
							sb.append(' ');
						sb.append(b[0]).append(',').append(b[1]).append(',').append(b[2]);
					}
					fw.write(sb + LINEBREAK);
				}
			}
			fw.write("[TAGS]" + LINEBREAK);
			for (int y = 0; y < mHeight; y++)
			{
				StringBuffer sb = new StringBuffer("row" + y + "=");
				for (int x = 0; x < mWidth; x++)
				{
					if (x > 0)
						sb.append(' ');
					sb.append(tags[y][x]);
				}
				fw.write(sb + LINEBREAK);
			}
		}
		finally
		{
			fw.close();
		}
	}

	//==========================================================================
	//----------------------- Tiles and tags -----------------------------------
	//==========================================================================
	boolean inMap(int x, int y)
	{
		return x >= 0 && y >= 0 && x < mWidth && y < mHeight;
	}

	/** The live cell array; outside the map a fresh fog-of-war cell. */
	byte[] getTile(int layer, int x, int y)
	{
		if (!inMap(x, y))
			return new byte[] {(byte)FOGOFWAR, 0, 0};
		return map[layer][y][x];
	}

	/** set is always stored (-1 empties the cell); a negative col, row or tag keeps the old value. */
	void setTile(int layer, int x, int y, int set, int col, int row, int tag)
	{
		if (!inMap(x, y))
			return;
		byte[] b = map[layer][y][x];
		b[0] = (byte)set;
		if (col >= 0)
			b[2] = (byte)col;
		if (row >= 0)
			b[1] = (byte)row;
		if (tag >= 0)
			tags[y][x] = tag;
	}

	/** On every cell tagged tag, tiles of tileset oldSet become newSet with the given row; the column stays. */
	void setAllTiles(int tag, int oldSet, int newSet, int row)
	{
		for (int y = 0; y < mHeight; y++)
			for (int x = 0; x < mWidth; x++)
				if (tags[y][x] == tag)
					for (int l = 0; l < 3; l++)
					{
						byte[] b = map[l][y][x];
						if ((b[0] & 0xff) == (oldSet & 0xff))
						{
							b[0] = (byte)newSet;
							b[1] = (byte)row;
						}
					}
	}

	void setTag(int x, int y, int tag)
	{
		if (inMap(x, y))
			tags[y][x] = tag;
	}

	int getTagAt(int x, int y)
	{
		return inMap(x, y) ? tags[y][x] : 0;
	}

	/** Tileset id of the visible top tile, without the translucency bit; FOGOFWAR when empty. */
	int getTileSetAt(int x, int y)
	{
		byte[] b = getTile(1, x, y);
		if (b[0] == -1)
			b = getTile(0, x, y);
		return b[0] == -1 ? FOGOFWAR : b[0] & 0x7F;
	}

	/** True when the ground of the cell is plain land; false outside the map. */
	boolean isFullLandTile(int x, int y)
	{
		return inMap(x, y) && (map[0][y][x][0] & 0x7F) == T_LAND;
	}

	int getAreaSize(int tag)
	{
		int n = 0;
		for (int y = 0; y < mHeight; y++)
			for (int x = 0; x < mWidth; x++)
				if (tags[y][x] == tag)
					n++;
		return n;
	}

	/** Sets the absolute, inclusive cell box of the element's tag; (0,0)..(-1,-1) when it has no cell. */
	void findBoundaries(Element e)
	{
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
		for (int y = 0; y < mHeight; y++)
			for (int x = 0; x < mWidth; x++)
				if (tags[y][x] == e.tag)
				{
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
		e.minX = maxX < 0 ? 0 : minX;
		e.minY = maxY < 0 ? 0 : minY;
		e.maxX = maxX;
		e.maxY = maxY;
	}

	/** Cells carrying this tag are drawn tinted with rgb. */
	void setColoredTag(int tag, int rgb)
	{
		coloredTag = tag;
		coloredRGB = rgb & 0xffffff;
	}

	/** Draws tileset id|0x40 in place of id where such a winter tileset is loaded; the data stay as they are. */
	void setWinter(boolean winter)
	{
		this.winter = winter;
	}

	//==========================================================================
	//----------------------- Entities -----------------------------------------
	//==========================================================================
	void addEntity(MapEntity e)
	{
		if (e != null)
			entities.addElement(e);
	}

	void removeEntity(MapEntity e)
	{
		entities.removeElement(e);
	}

	//==========================================================================
	//----------------------- Position and scrolling ---------------------------
	//==========================================================================
	/** The map cell under the last mouse position, clamped to the map. */
	Point getCursorPos()
	{
		return cellAt(mouseX, mouseY);
	}

	Point cellAt(int sx, int sy)
	{
		int a = sx - getWidth() / 2, b = sy - getHeight() / 2;
		int px = mapX + CX + Math.floorDiv(a * CELL * HH - b * CELL * HW, 2 * HW * HH);
		int py = mapY + CY + Math.floorDiv(a * CELL * HH + b * CELL * HW, 2 * HW * HH);
		return new Point(Math.max(0, Math.min(mWidth - 1, Math.floorDiv(px, CELL))),
			Math.max(0, Math.min(mHeight - 1, Math.floorDiv(py, CELL))));
	}

	/** Screen x of map point (px, py). */
	int screenX(int px, int py)
	{
		return getWidth() / 2 + Math.floorDiv((px - mapX - CX + py - mapY - CY) * HW, CELL);
	}

	/** Screen y of map point (px, py) at height pz. */
	int screenY(int px, int py, int pz)
	{
		return getHeight() / 2 + Math.floorDiv((py - mapY - CY - (px - mapX - CX)) * HH, CELL) - pz;
	}

	Point getMapPos()
	{
		return new Point(mapX, mapY);
	}

	/** Jumps to the scroll position (map pixels) and cancels a running scrollTo. */
	synchronized void setMapPos(int x, int y)
	{
		scrolling = false;
		mapX = x;
		mapY = y;
		clampPos();
	}

	/** Scrolls smoothly until the cell holding map point (x, y) is at the panel centre. */
	synchronized void scrollTo(int x, int y)
	{
		scrollX = Math.floorDiv(x, CELL) * CELL + CELL / 2 - CX;
		scrollY = Math.floorDiv(y, CELL) * CELL + CELL / 2 - CY;
		scrolling = true;
	}

	/** Keeps mapX within [x1, x2] and mapY within [y1, y2] until the next loadMap. */
	synchronized void setScrollLimits(int x1, int y1, int x2, int y2)
	{
		hasLimits = true;
		limitX1 = x1;
		limitY1 = y1;
		limitX2 = x2;
		limitY2 = y2;
		clampPos();
	}

	void clampPos()
	{
		mapX = clampX(mapX);
		mapY = clampY(mapY);
	}

	// without limits the point at the panel centre stays on the map
	int clampX(int x)
	{
		return hasLimits ? Math.max(limitX1, Math.min(limitX2, x)) : Math.max(-CX, Math.min(mWidth * CELL - 1 - CX, x));
	}

	int clampY(int y)
	{
		return hasLimits ? Math.max(limitY1, Math.min(limitY2, y)) : Math.max(-CY, Math.min(mHeight * CELL - 1 - CY, y));
	}

	synchronized void stepScroll()
	{
		if (!scrolling)
			return;
		int tx = clampX(scrollX), ty = clampY(scrollY);
		int dx = tx - mapX, dy = ty - mapY;
		// a quarter of the remaining way per frame, at least 8 pixels
		int len = (int)Math.sqrt((double)dx * dx + (double)dy * dy);
		if (len <= 8)
		{
			mapX = tx;
			mapY = ty;
			scrolling = false;
			return;
		}
		int step = Math.max(8, len / 4);
		mapX += dx * step / len;
		mapY += dy * step / len;
	}

	/** Arms a one-shot ActionEvent for when the user has brought map point (x, y) into the middle of the view. */
	void triggerEventAt(int x, int y)
	{
		triggerX = x;
		triggerY = y;
		triggerArmed = true;
	}

	void checkTrigger()
	{
		if (!triggerArmed)
			return;
		int px = Math.floorDiv(triggerX, CELL) * CELL + CELL / 2, py = Math.floorDiv(triggerY, CELL) * CELL + CELL / 2;
		int sx = screenX(px, py), sy = screenY(px, py, 0);
		int w = getWidth(), h = getHeight();
		if (sx >= w / 4 && sx < w * 3 / 4 && sy >= h / 4 && sy < h * 3 / 4)
		{
			triggerArmed = false;
			// delivered later on the event thread, after the tutorial step that armed it is shown
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					processEvent(new ActionEvent(MapPanel.this, ActionEvent.ACTION_PERFORMED, null));
				}
			});
		}
	}

	//==========================================================================
	//----------------------- Mouse --------------------------------------------
	//==========================================================================
	// The position is recorded before the listeners (SHSimClient) run, as they ask getCursorPos.
	protected void processMouseEvent(MouseEvent e)
	{
		mouseX = e.getX();
		mouseY = e.getY();
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
		{
			pressX = mouseX;
			pressY = mouseY;
			pressMapX = mapX;
			pressMapY = mapY;
		}
		super.processMouseEvent(e);
	}

	// A right-button drag grabs the map: the map point under the pointer follows it.
	protected void processMouseMotionEvent(MouseEvent e)
	{
		mouseX = e.getX();
		mouseY = e.getY();
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0 && isEnabled())
		{
			int a = mouseX - pressX, b = mouseY - pressY;
			setMapPos(pressMapX - (a * CELL * HH - b * CELL * HW) / (2 * HW * HH),
				pressMapY - (a * CELL * HH + b * CELL * HW) / (2 * HW * HH));
		}
		super.processMouseMotionEvent(e);
	}

	//==========================================================================
	//----------------------- Frame --------------------------------------------
	//==========================================================================
	/** Advances scrolling, the trigger, tile animations and entities, and renders one frame. */
	void updateFrame()
	{
		long now = System.currentTimeMillis();
		int ms = lastFrame == 0 ? 0 : (int)Math.max(0, Math.min(200, now - lastFrame));
		lastFrame = now;

		stepScroll();
		checkTrigger();

		for (int i = 0; i < tilesets.length; i++)
		{
			TileSet ts = tilesets[i];
			if (ts != null && ts.animate && ts.delay > 0 && ts.animLength > 0)
				ts.animate(ms);
		}

		Object[] ents = entities.toArray();
		for (int i = 0; i < ents.length; i++)
		{
			MapEntity e = (MapEntity)ents[i];
			if (!e.doAnimate(ms))
				removeEntity(e);
		}

		FrameBuffer fb = frameBuffer;
		if (fb != null && mWidth > 0 && mHeight > 0)
		{
			render(fb);
			fb.endFrame();
		}
	}

	void render(FrameBuffer fb)
	{
		byte[][][][] m = map;
		int[][] t = tags;
		int h = m[0].length, w = h > 0 ? m[0][0].length : 0;

		// cells around the one at the panel centre; the tallest tile decides how far below the
		// bottom edge cells still reach into the view
		int maxH = HH * 2;
		for (int i = 0; i < tilesets.length; i++)
			if (tilesets[i] != null)
				maxH = Math.max(maxH, tilesets[i].tHeight);
		int r = (fb.width / (2 * HW) + fb.height / (2 * HH) + maxH / HH) / 2 + 4;
		int ccx = Math.floorDiv(mapX + CX, CELL), ccy = Math.floorDiv(mapY + CY, CELL);
		int x0 = Math.max(0, ccx - r), x1 = Math.min(w - 1, ccx + r);
		int y0 = Math.max(0, ccy - r), y1 = Math.min(h - 1, ccy + r);

		// ground first, then objects and preview from back to front (depth grows with y - x)
		for (int pass = 0; pass < 2; pass++)
			for (int d = y0 - x1; d <= y1 - x0; d++)
				for (int cx = Math.max(x0, y0 - d); cx <= x1 && cx + d <= y1; cx++)
				{
					int cy = cx + d;
					if (pass == 0)
						drawTile(fb, m[0][cy][cx], cx, cy);
					else
					{
						drawTile(fb, m[1][cy][cx], cx, cy);
						drawTile(fb, m[2][cy][cx], cx, cy);
						if (t[cy][cx] == coloredTag)
							tintCell(fb, cx, cy);
					}
				}
		fb.setClipArea(0, 0, fb.width, fb.height);

		// sprites back to front, labels on top
		Object[] ents = entities.toArray();
		Arrays.sort(ents, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				MapEntity a = (MapEntity)o1, b = (MapEntity)o2;
				int da = a.my - a.mx, db = b.my - b.mx;
				return da != db ? Integer.compare(da, db) : Integer.compare(a.mz, b.mz);
			}
		});
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < ents.length; i++)
			{
				MapEntity e = (MapEntity)ents[i];
				int sx = screenX(e.mx, e.my), sy = screenY(e.mx, e.my, e.mz);
				if (sx < -256 || sy < -256 || sx > fb.width + 256 || sy > fb.height + 256)
					continue;
				if (pass == 0 && e.object != null)
					fb.drawEntity(e, sx, sy);
				else if (pass == 1 && e.object == null && e.text != null)
					fb.drawString(e.text, e.font, sx - e.xofs, sy - e.yofs, e.color);
			}
	}

	/** Draws one cell's tile bottom-centred on its diamond, cut from the tileset sheet by clipping. */
	void drawTile(FrameBuffer fb, byte[] b, int cx, int cy)
	{
		if (b[0] == -1)
			return;
		int id = b[0] & 0x7F;
		TileSet ts = tilesets[id];
		if (winter && tilesets[id | 0x40] != null)
			ts = tilesets[id | 0x40];
		if (ts == null || ts.sprite.lineData == null)
			return;
		int col = b[2] & 0xFF, row = b[1] & 0xFF;
		// animated sets cycle through their rows; rows beyond the cycle (e.g. "deactivated") stay
		if (ts.animate && row + ts.yOfs < ts.numTilesH)
			row += ts.yOfs;
		if (col >= ts.numTilesW || row >= ts.numTilesH)
			return;
		int px = cx * CELL + CELL / 2, py = cy * CELL + CELL / 2;
		int dx = screenX(px, py) - ts.tWidth / 2, dy = screenY(px, py, 0) + HH - ts.tHeight;
		if (dx >= fb.width || dy >= fb.height || dx + ts.tWidth <= 0 || dy + ts.tHeight <= 0)
			return;
		fb.setClipArea(dx, dy, ts.tWidth, ts.tHeight);
		fb.drawSprite(ts.sprite, dx - col * ts.tWidth, dy - row * ts.tHeight, (b[0] & 0x80) != 0 ? Sprite.TRANSLUCENT : Sprite.NORMAL);
	}

	/** Lays the coloured tag's colour at half strength over the cell's diamond. */
	void tintCell(FrameBuffer fb, int cx, int cy)
	{
		int px = cx * CELL + CELL / 2, py = cy * CELL + CELL / 2;
		int sx = screenX(px, py), sy = screenY(px, py, 0);
		fb.setClipArea(0, 0, fb.width, fb.height);
		for (int j = 0; j < 2 * HH; j++)
		{
			int half = HW * (2 * Math.min(j, 2 * HH - 1 - j) + 1) / (2 * HH);
			fb.fillRect(sx - half, sy - HH + j, 2 * half, 1, 0x80000000 | coloredRGB);
		}
	}
}
