/*
 * Shows one TabbedPanel at a time inside an image-drawn frame with a row of tabs along the top.
 * Panels registered through add are sized by setBounds to the inner rectangle from
 * getFillBackgroundRect and overlap there, and setSelectedIndex makes only the chosen one visible.
 * Painting records each tab's right edge in tabPos, which mouseMoved and mousePressed search to
 * find the tab under the cursor. Hit testing therefore finds nothing until at least one paint has
 * filled tabPos.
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
import java.util.Vector;

public class TabbedPane extends Component implements MouseMotionListener
{
  private Vector panels = new Vector();
  private int selectedIndex = 0;
  /**
   * Right edge x of each drawn tab, in increasing order; filled by drawWindowContents.
   */
  private int[] tabPos = new int[100];
  private TabbedPanel toolTipPanel;
  /**
   * True until the first paint with images loaded, which repeats setBounds so the panels get the
   * image-based inner rectangle instead of the fallback one.
   */
  private boolean checkLayout = true;
  
  
//Konstruktoren ---------------------------------------------------------------
  
  public TabbedPane()
  { initComponents();
    addMouseMotionListener(this);
    addMouseListener(this);
  }
  

  private void initComponents()
  { setLayout(new java.awt.BorderLayout());
  }
  
  public Dimension getPreferredSize()
  { return new Dimension(100, 80);
  }

  public void setSelectedIndex(int i)
  {
    selectedIndex = i;
    repaint();

    // The index is stored even when out of range; visibility changes only for a valid index.
    if (i < panels.size())
    {
      TabbedPanel tp = (TabbedPanel)panels.elementAt(i);

      for (int a=0; a<panels.size(); a++)
        ((TabbedPanel)panels.elementAt(a)).setVisible(a == selectedIndex);
    }
  }

  public void setBounds(int x, int y, int w, int h)
  {
    super.setBounds(x,y,w,h);

    Rectangle r = getFillBackgroundRect();
    java.awt.Component[] c = getComponents();

    for (int i = 0; i < c.length; i++)
    {
      // Every page gets the same rectangle, and visibility decides which one shows.
      if (c[i] instanceof TabbedPanel)
        c[i].setBounds(r.x, r.y, r.width, r.height);
    }
  }

  public int getSelectedIndex()
  { return selectedIndex;
  }

  public void add(Component c)
  { super.add(c);
    
    // Other components are added as children but get no tab.
    if (c instanceof TabbedPanel)
      panels.addElement(c);
  }
  
  public void drawWindowContents(Graphics g)
  {
    Dimension s = getSize();
    int x = 0;
    int y = 0;
    
    if (!isGUILoaded() || panels.isEmpty())
    {
      g.setColor(Color.black);
      g.drawRect(0, 0, s.width - 1, s.height - 1);
    }
    else
    {
      if (checkLayout)
      {
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);
        checkLayout = false;
      }

      //borders
      Image[] img = null;
      for (int i=0; i<panels.size(); i++)
      {
        // t selects the image set: 1 for the selected tab, 0 otherwise.
        int t = selectedIndex == i ? 1 : 0;
        img = gui.iTab[t];
        // A tab directly left of the selected one takes its closing image from the selected set,
        // and the last tab uses closing index 3 instead of 2, shifted by t.
        Image imgEnd = i == selectedIndex - 1 ? gui.iTab[1][1] : img[(i == panels.size() - 1 ? 3 : 2) + t];

        if (i == 0)
        {
          g.drawImage(img[0], x, y, null);
          x += img[0].getWidth(null);
        }

        TabbedPanel tp = (TabbedPanel)panels.elementAt(i);
        int xs = x;
        // The tab width is the panel's content width plus the closing image; middle tiles fill up
        // to it, and a final tile aligned to the closing image covers any gap.
        int width = x + tp.getTabWidth() + imgEnd.getWidth(null);

        while (x <= width - imgEnd.getWidth(null) - img[1 + t].getWidth(null))
        {
          g.drawImage(img[1 + t], x, y, null);
          x += img[1 + t].getWidth(null);
        }

        if (width > img[0].getWidth(null) + imgEnd.getWidth(null))
          g.drawImage(img[1+t], width - imgEnd.getWidth(null) - img[1+t].getWidth(null), y, null);
        g.drawImage(imgEnd, width - imgEnd.getWidth(null), y, null);
        x = width;

        // For example, tabs ending at 60, 130 and 190 give tabPos {60, 130, 190}.
        tabPos[i] = x;

        // The icon is centered vertically at the tab's left, and the caption follows 5 pixels
        // after it.
        if (tp.icon != null)
        { g.drawImage(tp.icon, xs, (img[0].getHeight(null) - tp.icon.getHeight(null)) / 2, null);
          xs += tp.icon.getWidth(null) + 5;
        }

        if (tp.caption != null)
        { int ys = img[0].getHeight(null) / 2 + gui.fontMetrics[0].getDescent();
          g.setColor(gui.foregroundColor);
          gui.drawString(g, tp.caption, xs, ys, s.width);
        }
      }

      // The space right of the tabs is filled with border tiles and closed by a corner image.
      while (x <= s.width - gui.iTabBorder[1].getWidth(null))
      { g.drawImage(gui.iTabBorder[0], x, y, null);
        x += gui.iTabBorder[0].getWidth(null);
      }
      g.drawImage(gui.iTabBorder[1], s.width - gui.iTabBorder[1].getWidth(null), y, null);

      y += img[0].getHeight(null);
      img = gui.iTabBorder;

      // The left and right sides are tiled down toward the bottom border, and then one aligned
      // piece each closes the gap.
      while (y < s.height - img[5].getHeight(null) - img[3].getHeight(null))
      { g.drawImage(img[2], 0, y, null);
        g.drawImage(img[3], s.width - img[3].getWidth(null), y, null);
        y += img[3].getHeight(null);
      }

      if (s.height > img[0].getWidth(null) + img[5].getWidth(null))
      { g.drawImage(img[2], 0, s.height - img[4].getHeight(null) - img[2].getHeight(null), null);
        g.drawImage(img[3], s.width - img[3].getWidth(null), s.height - img[6].getHeight(null) - img[3].getHeight(null), null);
      }

      x = 0;
      g.drawImage(img[4], x, s.height - img[4].getHeight(null), null);
      x += img[4].getWidth(null);

      while (x < s.width - img[6].getWidth(null) - img[5].getWidth(null))
      { g.drawImage(img[5], x, s.height - img[5].getHeight(null), null);
        x += img[5].getWidth(null);
      }

      g.drawImage(img[5], s.width - img[6].getWidth(null) - img[5].getWidth(null), s.height - img[5].getHeight(null), null);
      g.drawImage(img[6], s.width - img[6].getWidth(null), s.height - img[6].getHeight(null), null);
    }
  }

  public Rectangle getFillBackgroundRect()
  {
    if (!isGUILoaded()) return super.getFillBackgroundRect();

    Dimension s = getSize();
    int x = gui.iTabBorder[2].getWidth(null);
    int y = gui.iTab[0][0].getHeight(null);
    
    // The inner area excludes the side borders, the tab row at the top and the bottom border.
    return new Rectangle(x, y, s.width - gui.iTabBorder[3].getWidth(null) - x, s.height - gui.iTabBorder[5].getHeight(null) - y);
  }

  public void mouseMoved(MouseEvent e)
  {
    // The cursor is over the tabs when it lies left of the last tab's right edge and within the
    // height of the tab row.
    if (isGUILoaded() && !panels.isEmpty() && e.getX() < tabPos[panels.size() - 1] && e.getY() < gui.iTab[0][0].getHeight(null))
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      // The previous tooltip is hidden first, so at most one stays shown.
      if (toolTipPanel != null)
        toolTipPanel.showToolTip(false);

      for (int i=0; i<panels.size(); i++)
      {
        // Picks the first tab whose right edge lies past the cursor; with tabPos {60,130,190},
        // x=100 selects index 1.
        if (e.getX() < tabPos[i])
        {
          toolTipPanel = (TabbedPanel)panels.elementAt(i);
          // Places the tooltip 20 pixels above the tab, left of its right edge by half the panel
          // width plus 20.
          toolTipPanel.setTooltipLocation(tabPos[i] - toolTipPanel.getSize().width / 2 - 20, -20);
          toolTipPanel.showToolTip(true);
          break;
        }
      }
    }
    else
    {
      setCursor(Cursor.getDefaultCursor());
      if (toolTipPanel != null)
        toolTipPanel.showToolTip(false);
    }
  }

  public void mouseExited(MouseEvent e)
  { if (toolTipPanel != null)
      toolTipPanel.showToolTip(false);
  }

  public void mouseDragged(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
    // Uses the same hit test as mouseMoved; clicking a tab selects its panel.
    if (isGUILoaded() && !panels.isEmpty() && e.getX() < tabPos[panels.size() - 1] && e.getY() < gui.iTab[0][0].getHeight(null))
    {
      for (int i=0; i<panels.size(); i++)
      { if (e.getX() < tabPos[i])
        { setSelectedIndex(i);
          break;
        }
      }
    }
  }
}
