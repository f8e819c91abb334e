/*
 * Acts as a non-editable drop-down selector. It owns a ChoiceDropdown list, passes item, selection
 * and appearance calls to it, and shows the selected item's text in its own text. A mouse press
 * toggles the list by adding it as the topmost child of the top-level Applet, just below this
 * field's absolute position, or by removing it. When the list fires an action, actionPerformed
 * copies the selected item into the text and fires a new action event to this control's own
 * listeners. isClicked records the pressed state so the arrow image can be drawn pressed.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * The mouse button handlers below override the MouseListener methods inherited through Component;
 * mouse motion is handled here for the cursor only.
 */
public class Choice extends TextField
  implements ActionListener, MouseMotionListener
{
  //Popup <code>ListBox</code> handles the selection
  ChoiceDropdown cDropdown;

  // Maximum number of lines in drop down list.
  int maxLinesDropdown = 8;

  /**
   * True from a press until release or exit; picks the pressed image column of gui.iChoice when
   * drawing.
   */
  boolean isClicked;

  //==========================================================================
  // Construction
  //==========================================================================
  /** Constructor. Use <code>setGUI(GUI gui)</code> method to set the
  * <code>GUI</code> object that specifies how this control will look.
  * @see #setGUI */
  public Choice()
  {
    // Listens to its own motion so mouseMoved can switch the cursor over the arrow strip.
    addMouseMotionListener(this);

    // Create drop down.
    cDropdown = new ChoiceDropdown(this);
    // The dropdown is never a child of this control, so its action events reach this control only
    // through this listener.
    cDropdown.addActionListener(this);
    // Stays hidden until mousePressed adds it to the applet.
    cDropdown.setVisible(false);

    // Not editable, so the text only changes through selection, setItems or removeAllItems;
    // showHandCursor makes Component's enter and exit handlers set the hand cursor.
    setEditable(false);
    showHandCursor = true;
  }

 /** Constructor.
  * @param gui <code>GUI</code> object specifies how this control will look. */
  public Choice(GUI gui)
  {
    // Chains to the no-arg constructor first so the dropdown exists before setGUI forwards to it.
    this();
    setGUI(gui);
  }

 /** Constructor.
  * @param gui <code>GUI</code> object specifies how this control will look.
  * @param toolTip Tooltip shown over this control. */
  public Choice(GUI gui, String toolTip)
  {
    this(gui);
    setToolTip(toolTip);
  }

  //==========================================================================
  // Public Methods
  //==========================================================================
  public void setGUI(GUI gui)
  {
    // The dropdown lives in the applet, not in this container, so Component.setGUI's child loop
    // never reaches it and it must be set here.
    super.setGUI(gui);
    cDropdown.setGUI(gui);
  }

  public void setDropdownTransparent(boolean value)
  {
    cDropdown.setTransparent(value);
  }

  public boolean isDropdownTransparent()
  {
    return cDropdown.isTransparent();
  }

  public void setDropdownFillBackground(boolean value)
  {
    cDropdown.setFillBackground(value);
  }

  public boolean isDropdownFillBackground()
  {
    return cDropdown.isFillBackground();
  }

  public void setDropdownBackgroundAlpha(int alpha)
  {
    cDropdown.setBackgroundAlpha(alpha);
  }

  public int getDropdownBackgroundAlpha()
  {
    return cDropdown.getBackgroundAlpha();
  }

  /** Return string at specified <code>index</code>. */
  public String getItems(int index)
  {
    return cDropdown.getItems(index);
  }

  /** Set string at specified <code>index</code>. */
  public void setItems(int index, String item)
  {
    cDropdown.setItems(index, item);
  }

  /** Return strings in the <code>ChoiceDropdown</code>. */
  public String[] getItems()
  {
    return cDropdown.getItems();
  }

  /** Set strings in the <code>ChoiceDropdown</code>. */
  public void setItems(String[] items)
  {
    // The previous array is read before replacement; only when the dropdown had no items before is
    // the text synced to the current selection, and later replacements leave the text alone.
    String[] oldItems = cDropdown.getItems();
    cDropdown.setItems(items);

    // Activate selected item.
    if (oldItems == null)
      setSelectedIndex(getSelectedIndex());
  }

  /** Add string to the <code>ChoiceDropdown</code>. */
  public void addItem(String item)
  {
    cDropdown.addItem(item);
  }

  /** Remove all strings from the <code>ChoiceDropdown</code>. */
  public void removeAllItems()
  {
    cDropdown.removeAllItems();
    // Cleared because no item remains to display.
    setText("");
  }

  /** Set the maximum number of items that will be displayed when the
  * <code>ChoiceDropdown</code> is activated. */
  public void setMaxLinesDropdown(int maxLines)
  {
    // Not validated; it is read only when mousePressed recomputes the popup bounds.
    maxLinesDropdown = maxLines;
  }

  /** Return the maximum number of items that will be displayed when the
  * <code>ChoiceDropdown</code> is activated. */
  public int getMaxLinesDropdown()
  {
    return maxLinesDropdown;
  }

  /** Return selected item index in the <code>ChoiceDropdown</code>. */
  public int getSelectedIndex()
  {
    return cDropdown.getSelectedIndex();
  }

  /** Set selected item index in the <code>ChoiceDropdown</code>. */
  public void setSelectedIndex(int index)
  {
    cDropdown.setSelectedIndex(index);
    // The same index is used for the text, so it must be valid for the dropdown's items.
    setText(cDropdown.getItems(index));
  }

  //==========================================================================
  // Override Methods
  //==========================================================================
  /** Override to handle null GUI. */
  public Dimension getPreferredSize()
  {
    // Preferred size is always the minimum size.
    return getMinimumSize();
  }

  /** Override to handle null GUI. */
  public Dimension getMinimumSize()
  {
    // Width is fixed at 100; height follows the arrow image, or 16 when there is no GUI or its
    // images are not loaded.
    if (gui != null && gui.imagesLoaded())
      return new Dimension(100, gui.iChoice[0][0].getHeight(null));
    else
      return new Dimension(100, 16);
  }

  /** Paint the <code>TextField</code> around it's already-painted
  * text area.
  * @see #paint */
  public void drawWindowContents(Graphics g)
  {
    Dimension s = getSize();

    // Draw Choice and text contents.
    if (gui != null && gui.imagesLoaded())
    {
      // The text box gets the width minus the arrow image and a 1-pixel gap: a 100-wide field with
      // a 16-wide image gives an 83-wide box, with the image drawn at x = 84.
      int width = s.width - gui.iChoice[0][0].getWidth(null) - 1;

      gui.drawFrame(g, gui.iBox, 0, 0, width, s.height);
      drawText(g, width, s.height);
      // First index is 0 when enabled and 1 when disabled; second index is 1 while pressed.
      g.drawImage(gui.iChoice[isEnabled() ? 0 : 1]
        [isClicked ? 1 : 0], width + 1, 0, null);
    } else
    {
      // Default drawing.
      g.setColor(Color.black);
      g.drawRect(0, 0, s.width - 1, s.height - 1);
      // Fallback text is drawn with its baseline at half the height, from x = 0.
      if (text != null)
        g.drawString(text, 0, s.height / 2);
    }
  }

  /** Remove the <code>ChoiceDropdown</code> from the applet if shown. */
  void removePopup()
  {
    // The dropdown is added to the top-level Applet, so it is removed from there; the cast
    // requires the top parent to be an Applet.
    Applet ap = (Applet)getTopParent();
    if (ap.isAncestorOf(cDropdown))
    {
      ap.remove(cDropdown);
      ap.repaint();
    }
  }

  //==========================================================================
  // Mouse Methods
  //==========================================================================
  public void mousePressed(MouseEvent e)
  {
    showToolTip(false);

    // No popup without loaded images or while disabled, because the layout below reads gui fonts
    // and sizes.
    if (gui == null || !gui.imagesLoaded() || !isEnabled())
      return;

    // Show or clear <code>ChoiceDropdown</code>.
    Dimension s = getSize();
    e.getX();

    // Set before the toggle so the pressed arrow shows even when the press closes the popup.
    isClicked = true;
    repaint();

    Applet ap = (Applet)getTopParent();
    // The press toggles the popup: it opens if the applet doesn't hold the dropdown yet, and
    // closes otherwise.
    if (!ap.isAncestorOf(cDropdown))
    {
      // Resize as required.
      Point p = getAbsoluteLocation();
      // Bounds are recomputed only when the field's absolute position differs from the dropdown's
      // current location, so a changed item count or line limit at the same position keeps the old
      // size.
      if (!p.equals(cDropdown.getLocation()))
      {
        // Each row is at least 17 pixels high; with 12 items, 8 max lines and a 14-pixel font, the
        // height is 8 × 17 + 3 = 139, at the field's width, directly below it.
        int rowHeight = Math.max(17, gui.fontMetrics[0].getHeight());
        cDropdown.setBounds(p.x, p.y + s.height, s.width,
          Math.min(cDropdown.getItems() == null ? 0 : cDropdown.getItems().length, maxLinesDropdown) *
          rowHeight + 3);
      }

      // Show in applet.
      ap.add(cDropdown, 0);
      // Adding at index 0 puts it first in the applet's children, which AWT paints on top; it is
      // made visible because the constructor hid it.
      cDropdown.setVisible(true);
      cDropdown.repaint();
    } else
    {
      // Hide ChoiceDropdown.
      removePopup();
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    // Release restores the normal arrow image.
    isClicked = false;
    repaint();
  }

  public void mouseExited(MouseEvent e)
  {
    showToolTip(false);
    // Exit also clears the pressed look, so dragging off the control and releasing elsewhere still
    // restores it.
    isClicked = false;
    repaint();
  }

  /**
   * The hand cursor shows only over the arrow strip: with width 100 and a 16-wide image, x > 84;
   * elsewhere the cursor depends on editable.
   */
  public void mouseMoved(MouseEvent e)
  {
    // Set cursor x > than button width
    if (gui != null && gui.imagesLoaded() &&
      e.getX() > getSize().width - gui.iChoice[0][0].getWidth(null))
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    else if (editable)
      setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    else
      setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Empty; required by MouseMotionListener.
   */
  public void mouseDragged(MouseEvent e)
  {
  }

  //==========================================================================
  // ActionPerformed
  //==========================================================================
  public void actionPerformed(ActionEvent e)
  {
    // Forward ChoiceDropdown action event to parent <code>Choice</code>.
    if (cDropdown.getSelectedIndex() != -1) setText(cDropdown.getItems(cDropdown.getSelectedIndex()));
    // Sent through processEvent, which Component routes to this control's action listeners, with
    // this Choice as the source instead of the dropdown.
    processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

    repaint();
  }

  //==========================================================================
  // Override Methods
  //==========================================================================

  /** Override to remove <code>ChoiceDropdown</code> when disabled. */
  public void setEnabled(boolean enabled)
  {
    // Disabling also closes an open popup.
    super.setEnabled(enabled);

    if (!enabled)
      removePopup();
  }

}
