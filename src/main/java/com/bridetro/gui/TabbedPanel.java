/*
 * One page of a TabbedPane, carrying the caption and icon the pane draws on this page's tab and
 * reporting the pane's inner area as its preferred size.
 */
package com.bridetro.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

public class TabbedPanel extends Component
{
  //Bean-Eigenschaften
  protected String caption;
  protected String iconPath;
  protected Image icon;

  public TabbedPanel()
  { initComponents();
  }

  private void initComponents()
  { setLayout(new java.awt.BorderLayout());
  }

  public Dimension getPreferredSize()
  {
    java.awt.Component c = getParent();

    if(c != null && c instanceof TabbedPane)
    {
      Rectangle r = ((TabbedPane)c).getFillBackgroundRect();
      return new Dimension(r.width, r.height);
    }
    else
      return new Dimension(100,100);
  }

  //Attributeigenschaften
  public void setCaption(String s)
  { caption = s;
  }

  public String getCaption()
  { return caption;
  }

  public void setIconPath(String s)
  {
    iconPath = s;
    // The image is loaded once here and kept in icon for the pane's painting.
    icon = GUI.getImageFromResource(this, iconPath);
  }

  public String getIconPath()
  { return iconPath;
  }

  public int getTabWidth()
  {
    if(gui != null)
    {
      if (icon == null && caption == null)
        return 24;
      else
        return (icon != null?icon.getWidth(null):-5) + (caption != null?gui.stringWidth(caption)+5:0);
    }
    else
      return 24;
  }
}
