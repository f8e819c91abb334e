/*
 * Shows a dependency graph one item at a time. The constructor reads item names and weighted links
 * from an ini file into items, indexed by id. setCurrentID picks a center item. It collects into
 * prequels every item that links to it and into sequels every item it links to, and stores each
 * link's level on the item. drawWindowContents lays these out in a left, center and right column
 * colored by level, and records each box's rectangle on its first paint after a change. The mouse
 * handlers hit-test those rectangles through movers, and a click recenters the view on the clicked
 * item.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Component;
import com.bridetro.util.IniFile;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class HelpComponent extends Component implements MouseMotionListener{
	SHSimClient parent;
	/**
	 * Stays -1 until setCurrentID runs, and drawWindowContents indexes items with it, so a center
	 * must be set before the first paint.
	 */
	int currentID = -1;
    /**
     * Indexed directly by item id, so slot 0 and every id with an empty name hold null.
     */
    HelpItem[] items;
    Vector sequels = new Vector(); /* of HelpItem */
    Vector prequels = new Vector(); /* of HelpItem */

	/**
	 * Union of prequels and sequels: the boxes that can be clicked or hovered.
	 */
	Vector movers = new Vector(); /* of HelpItem */

    /**
     * Set while setCurrentID rebuilds the lists, so a paint arriving mid-rebuild is skipped.
     */
    boolean isChanging = false;

	Image imgArrow;
	
    public HelpComponent(SHSimClient parent, String filename) {
		this.parent = parent;
		imgArrow = parent.getImage("/img/arrow_right.gif");
        // Clicks arrive in mouseReleased and motion in mouseMoved.
        this.addMouseListener(this);
		addMouseMotionListener(this);
        IniFile ini = new IniFile(parent, filename);
        int count = ini.readInt("Variables", "count");
        // One extra slot, so ids 1..count are used as array indices without shifting.
        items=new HelpItem[count+1];
        for(int i = 1; i <= count; i++)
        {
            String name = ini.readString("Variables",
                                         "" + i,
                                         "");
            if(!name.equals(""))
            {
                items[i] = new HelpItem();
                items[i].id = i;
                items[i].name = name;
            }
            else
            {
                items[i] = null;
            }
        }

        for(int i = 0; i <= count; i++)
        {
            if(items[i] != null)
            {
                // Each key of the "Connection:<id>" section is a target id and its value a level;
                // both are kept as one "id=level" string, which setCurrentID splits again.
                Vector v = ini.readSectionKeys("Connection:"+i);
                for(int t = 0; t < v.size(); t++)
                {
                    items[i].vSucceeding.addElement(
                            (String)v.elementAt(t) +
                                           "="
                                           + ini.readString("Connection:" + i,
                                                 (String)v.elementAt(t)));
                }
            }
        }
    }

	/** Hierbei wird berücksichtigt, daß die succedingItemLevels als String vorliegen:
	 * id=level
	 */
    public void setCurrentID(int ID) {
        // Each call first clears every cached rectangle, so stale hit areas from the previous
        // layout are never tested again.
        isChanging = true;
        currentID = ID;
		movers.removeAllElements();
        prequels.removeAllElements();
        for(int i = 0; i < items.length; i++) {
            if(items[i] != null)
                items[i].rect = null;
            // The center item is skipped here, so it never appears as its own prequel.
            if(items[i] != null && i != ID) {
                for(int t = 0; t < items[i].vSucceeding.size(); t++) {
                    String s = (String)items[i].vSucceeding.elementAt(t);
                    // Example: the entry "7=-2" gives index 7 and level -2, meaning this item
                    // links into ID with medium negative strength.
                    int index = Integer.parseInt(s.substring(0, s.indexOf("=")));
                    int level = Integer.parseInt(s.substring(s.indexOf("=")+1));
                    if(index == ID) {
                        // The level lives on the shared HelpItem, so an item that is both prequel
                        // and sequel ends with the sequel level, since sequels are processed after
                        // this loop.
                        items[i].level = level;
                        prequels.addElement(items[i]);
						movers.addElement(items[i]);
                    }
                }
            }
        }

        sequels.removeAllElements();
        for(int i = 0; i < items[ID].vSucceeding.size(); i++) {
            String s = (String)items[ID].vSucceeding.elementAt(i);
			int index = Integer.parseInt(s.substring(0, s.indexOf("=")));
			int level = Integer.parseInt(s.substring(s.indexOf("=")+1));
			System.out.println("index : " + index);
            // Only the center item's own links are read here, giving the right-hand column.
            items[index].level = level;
            sequels.addElement(items[index]);
			movers.addElement(items[index]);
        }
        isChanging = false;
        repaint();
    }

    
    public void drawWindowContents(Graphics g) {
        if(isChanging) {
            return;
        }
        
        // Indexed by abs(level) - 1: levels -1..-3 use the red shades and 1..3 the green ones,
        // from darkest to brightest.
        final Color[] CNEGLEVEL = new Color[]{Color.red.darker().darker(), Color.red.darker(), Color.red};
        final Color[] CPOSLEVEL = new Color[]{Color.green.darker().darker(), Color.green.darker(), Color.green};
        final String[] SNEGLEVEL = new String[]{
            "schwach negativ abhängig",
            "mittel negativ abhängig",
            "stark negativ abhängig"
        };

        final String[] SPOSLEVEL = new String[]{
            "schwach positiv abhängig",
            "mittel positiv abhängig",
            "stark positiv abhängig"
        };
        
        // With the bounds set in HelpWindow (695 × 425) this gives three 231-px columns, and 70 px
        // at the bottom are kept for the legend.
        int colWidth = getBounds().width / 3;
        int colHeight = getBounds().height - 70;

        final int Y_SPACE = 5;
        final int BOXHEIGHT = 20;
        final int X_START = 0;
        final int BOXWIDTH = 160;

        int max = 0;

        g.setFont(new Font("Helvetica", Font.PLAIN, 10));

        // Centers the stack vertically: with colHeight 355 and 3 prequels, (355 - 3*20 - 2*5) / 2
        // = 142 is the first box's top.
        int ystart = (colHeight - prequels.size() * BOXHEIGHT -
                      (prequels.size() - 1) * Y_SPACE) / 2;
        for(int i = 0; i < prequels.size(); i++)
        {
            HelpItem hi = (HelpItem)prequels.elementAt(i);
            if(hi.level < 0) {
                g.setColor(CNEGLEVEL[Math.abs(hi.level)-1]);
            }
            else {
                g.setColor(CPOSLEVEL[hi.level-1]);
            }

            g.fillRect(X_START, ystart, BOXWIDTH, BOXHEIGHT);
            // Rectangles are recorded only on the first paint after setCurrentID cleared them, and
            // the hit tests read these values.
            if(hi.rect == null) {
                hi.rect = new Rectangle(X_START, ystart, BOXWIDTH, BOXHEIGHT);
            }
            g.setColor(Color.black);
            g.drawRect(X_START, ystart, BOXWIDTH, BOXHEIGHT);
            // Text stays black only on the brightest green (level 3); every other box gets white
            // text.
            if(hi.level!=3) {
                g.setColor(Color.white);
            }
            g.drawString(hi.name,
                         X_START + (BOXWIDTH - gui.stringWidth(hi.name))/2,
                         ystart + 13);
            ystart+=BOXHEIGHT + Y_SPACE;
        }

        ystart = (colHeight - BOXHEIGHT*2)/2;
        // The box width is measured over the same string with the prefix plus 16 px, matching the
        // 8-px inset used when the name is drawn.
        int wi = gui.stringWidth("\\g" + items[currentID].name) + 16;
        int xstart = colWidth + (colWidth - wi)/2;
        // A rectangle with width and height -1 can never contain a point under the half-open tests
        // below, so the center box is never clickable.
        items[currentID].rect = new Rectangle(-1,-1,-1,-1);
        g.setColor(gui.getToolTipColor());
        g.fillRect(xstart, ystart, wi, BOXHEIGHT*2);
        g.setColor(Color.black);
        g.drawRect(xstart, ystart, wi, BOXHEIGHT*2);
        g.setFont(gui.getGiantFont());
        g.drawString(items[currentID].name, xstart + 8, ystart+26);

        if(prequels.size() > 0) {
            // Centers the arrow horizontally in the gap between the left column's right edge and
            // the center box.
            g.drawImage(imgArrow,X_START + BOXWIDTH + (xstart - X_START - BOXWIDTH - imgArrow.getWidth(null))/2,
                        (colHeight - imgArrow.getHeight(null))/2, null);
        }

        if(sequels.size() > 0) {
            // Centers the arrow between the center box's right edge and the left edge of the
            // right-hand column.
            g.drawImage(imgArrow,xstart + wi + (3*colWidth-X_START-BOXWIDTH-1 - (xstart + wi) - imgArrow.getWidth(null))/2 ,
                        (colHeight - imgArrow.getHeight(null))/2, null);
        }

        ystart = (colHeight - sequels.size() * BOXHEIGHT -
                  (sequels.size() - 1) * Y_SPACE) / 2;
        Font smallF = new Font("Helvetica", Font.PLAIN, 10);
        g.setFont(smallF);
        for(int i = 0; i < sequels.size(); i++) {
            HelpItem hi = (HelpItem)sequels.elementAt(i);
            if(hi.level < 0) {
                g.setColor(CNEGLEVEL[Math.abs(hi.level)-1]);
            }
            else {
                g.setColor(CPOSLEVEL[hi.level-1]);
            }

            // The right column's boxes are drawn 1 px left of the rectangle stored for
            // hit-testing.
            g.fillRect(3*colWidth-X_START - BOXWIDTH - 1, ystart, BOXWIDTH, BOXHEIGHT);
            if(hi.rect == null) {
                hi.rect = new Rectangle(3*colWidth-X_START - BOXWIDTH, ystart, BOXWIDTH, BOXHEIGHT);
            }
            g.setColor(Color.black);
            g.drawRect(3*colWidth-X_START - BOXWIDTH - 1, ystart, BOXWIDTH, BOXHEIGHT);
            if(hi.level!=3) {
                g.setColor(Color.white);
            }
            g.drawString(hi.name,
                         3*colWidth-X_START - BOXWIDTH + (BOXWIDTH - gui.stringWidth(hi.name))/2,
                         ystart + 13);
            ystart+=BOXHEIGHT + Y_SPACE;
        }
        g.setFont(gui.getFont());

        // Legend: three rows 20 px apart under the graph, positive levels at x 130 and negative
        // ones at x 397.
        for(int i = 0; i < 3; i++) {
            g.setColor(CPOSLEVEL[i]);
            g.fillRect(130, colHeight + i*20 - 1, 15, 15);
            g.setColor(Color.black);
            g.drawRect(130, colHeight + i*20 - 1, 15, 15);
            g.drawString(SPOSLEVEL[i], 150, colHeight + i*20 + 12);

            g.setColor(CNEGLEVEL[i]);
            g.fillRect(397, colHeight + i*20 - 1, 15, 15);
            g.setColor(Color.black);
            g.drawRect(397, colHeight + i*20 - 1, 15, 15);
            g.drawString(SNEGLEVEL[i], 417, colHeight + i*20 + 12);
        }

        g.setFont(smallF);
        g.setColor(Color.gray);
        g.drawString("Positiv und negativ bezieht sich ohne Wertung nur auf die Zahlen.", 180, colHeight + 68);
    }

	public void mouseReleased(MouseEvent e) {
		int newID = -1;
        if(e.getSource() == this) {
			// The first mover whose rectangle contains the point wins, and the bounds are
			// half-open, so adjacent boxes never both match.
			for(int i = 0; i < movers.size(); i++) {
				HelpItem hi = (HelpItem)movers.elementAt(i);
				if(hi.rect == null) {
					break;
				}
				if(e.getX() >= hi.rect.x && e.getX() < hi.rect.x+hi.rect.width) {
					if(e.getY() >= hi.rect.y && e.getY() < hi.rect.y+hi.rect.height) {
						newID = hi.id;
						break;
					}
				}
			}
			
			if(newID != -1) {
				setCurrentID(newID);
			}
		}
	}
  public void mouseMoved(MouseEvent e) {
	  boolean isOver = false;
	  for(int i = 0; i < movers.size(); i++) {
		  HelpItem hi = (HelpItem)movers.elementAt(i);
		  // Before the first paint after a change no rectangles exist yet, so the scan stops and
		  // the default cursor is shown.
		  if(hi.rect == null) {
			  break;
		  }
		  if(e.getX() >= hi.rect.x && e.getX() < hi.rect.x+hi.rect.width) {
			  if(e.getY() >= hi.rect.y && e.getY() < hi.rect.y+hi.rect.height) {
				  isOver = true;
				  break;
			  }
		  }
	  }
	  
	  if(isOver) {
		  setCursor(new Cursor(Cursor.HAND_CURSOR));
	  }
	  else {
		  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	  }
  }
  public void mouseDragged(MouseEvent e) {}
}
