/*
 * A movable panel drawn with the GUI's window frame images, with an optional title and an optional
 * background image placed by compass alignment. Pressing inside the top strip, as tall as the
 * first frame image, records the press point and window position. Dragging then moves the window
 * within its parent, and releasing calls makeBackground and repaints. A dragX of -1 means no drag
 * is in progress. Before images load, it draws a plain outline with a title line instead.
 */
package com.bridetro.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class Window extends Component implements MouseMotionListener {

	// Alignment values
	public static final int CENTER = 0;
	/**
	 * Bit flags so a vertical and a horizontal value combine, e.g. NORTHEAST is 1 | 2 = 3; CENTER
	 * (0) centres on both axes.
	 */
	public static final int NORTH = 1;
	public static final int EAST = 2;
	public static final int SOUTH = 4;
	public static final int WEST = 8;
	public static final int NORTHEAST = NORTH | EAST;
	public static final int SOUTHEAST = SOUTH | EAST;
	public static final int SOUTHWEST = SOUTH | WEST;
	public static final int NORTHWEST = NORTH | WEST;
	protected String title;
	protected String backgroundImagePath;
	/**
	 * The press point inside the window, or -1 in dragX when no drag is active.
	 */
	private int dragX;
	private int dragY;
	/**
	 * Window location at the press, refreshed after each move.
	 */
	private int winX;
	private int winY;
	private int backgroundImageAlignment;
	private Image bgImage;

	/**
	 * Creates new form Window
	 */
	public Window() {
		initComponents();
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		setBackground(Color.white);
	}

	public Window(GUI gui, String title) {
		super(gui);
		this.title = title;
	}

	public Rectangle getFillBackgroundRect() {
		if (!isGUILoaded()) {
			return super.getFillBackgroundRect();
		}
		Dimension s = getSize();
		// The inner area is inset by the size of image 0 at the top left and image 7 at the bottom
		// right, e.g. a 200x100 window with 8x20 and 8x8 corners gives (8, 20, 184, 72).
		int x = gui.iWindow[0].getWidth(null);
		int y = gui.iWindow[0].getHeight(null);
		return new Rectangle(x, y, s.width - gui.iWindow[7].getWidth(null) - x,
				s.height - gui.iWindow[7].getHeight(null) - y);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setBackgroundImagePath(String path) {
		backgroundImagePath = path;
		bgImage = GUI.getImageFromResource(this, backgroundImagePath);
	}

	public String getBackgroundImagePath() {
		return backgroundImagePath;
	}

	public void setBackgroundImageAlignment(int alignment) {
		backgroundImageAlignment = alignment;
	}

	public int getBackgroundImageAlignment() {
		return backgroundImageAlignment;
	}

	@Override
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(50, 50);
	}

	@Override
	public void drawWindowContents(Graphics g) {
		Dimension s = getSize();
		Rectangle r;
		int x, y;
		int width = s.width;
		int height = s.height;

		if (!isGUILoaded()) {
			g.setColor(Color.black);
			g.drawRect(0, 0, s.width - 1, s.height - 1);
			g.drawLine(0, 14, s.width, 14);
			if (title != null)
				g.drawString(title, 6, 12);
			return;
		}
		Image[] img = gui.iWindow;
		gui.drawFrame(g, img, 0, 0, s.width, s.height);
		if (bgImage != null) {
			r = getFillBackgroundRect();
			int w = bgImage.getWidth(null);
			int h = bgImage.getHeight(null);
			// Centred on the whole window by default; flags override this using the inner area,
			// and NORTH wins over SOUTH and WEST over EAST when both are set.
			x = (s.width - w) / 2;
			y = (s.height - h) / 2;
			if ((backgroundImageAlignment & NORTH) != 0)
				y = r.y;
			else if ((backgroundImageAlignment & SOUTH) != 0)
				y = r.y + r.height - h;
			if ((backgroundImageAlignment & WEST) != 0)
				x = r.x;
			else if ((backgroundImageAlignment & EAST) != 0)
				x = r.x + r.width - w;
			g.drawImage(bgImage, x, y, null);
		}
		if (title != null) {
			// The title is drawn twice: first a shadow one pixel right and down, then in the title
			// colour, limited to the width between images 0 and 2.
			g.setColor(gui.shadeColor);
			gui.drawString(g, title, img[0].getWidth(null) + 1, img[0]
					.getHeight(null)
					/ 2 + gui.fontMetrics[0].getDescent() + 2, width
					- img[0].getWidth(null) - img[2].getWidth(null));
			g.setColor(gui.titleColor);
			gui.drawString(g, title, img[0].getWidth(null), img[0].getHeight(null) / 2
					+ gui.fontMetrics[0].getDescent() + 1, width
					- img[0].getWidth(null) - img[2].getWidth(null));
		}
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		// Only presses in the top strip start a drag.
		if (gui != null && gui.imagesLoaded() && e.getY() < gui.iWindow[0].getHeight(null)) {
			dragX = e.getX();
			dragY = e.getY();
			winX = getLocation().x;
			winY = getLocation().y;
		}
		else dragX = -1;
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		if (dragX != -1) {
			// While dragging, moves skip the background; it is rebuilt once when the drag ends.
			makeBackground();
			repaint();
			dragX = -1;
		}
	}

	public void mouseMoved(MouseEvent e) {
		if (gui != null && gui.imagesLoaded() && e.getY() < gui.iWindow[0].getHeight(null))
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		else
			setCursor(Cursor.getDefaultCursor());
	}

	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		Rectangle r = parent.getBounds();
		Dimension s = getSize();
		if (dragX != -1) {
			// x is clamped so at most half the window leaves either side, e.g. parent width 400
			// and window 100 give x from -50 to 350; y runs from 0 to the parent height minus the
			// top inset.
			setLocationNoBackground(Math.max(-s.width / 2,
					Math.min(r.width - s.width / 2,
							winX + x - dragX)), Math.max(0,
							Math.min(r.height - getFillBackgroundRect().y,
									winY + y - dragY)));
			// Event coordinates are relative to the moved window, so the base location is
			// refreshed and the same press offset keeps applying.
			winX = getLocation().x;
			winY = getLocation().y;
		}
	}
}
