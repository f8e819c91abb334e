/*
 * Shows the pop-up list of a Choice, selecting the row under the moving mouse. A click on the list
 * body, or a focus loss while the pointer is inside, fires an action event that Choice receives as
 * listener, and the list then removes itself from the applet. isInside and isScrolling follow
 * enter and exit events on the list body and its scrollbar.
 */
package com.bridetro.gui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

class ChoiceDropdown extends ListBox implements FocusListener
{
  Choice choice;
  boolean isInside, isScrolling;

  public ChoiceDropdown(Choice choice)
  {
    selectOnMouseMoved = true;
    this.choice = choice;
    addFocusListener(this);
  }

  public void mouseClicked(MouseEvent e)
  {
    // Ignore mouse on scrollbar.
    if (e.getSource() != this || (sb.isVisible() &&
      e.getX() >= getSize().width - gui.iChoice[0][0].getWidth(null)))
      return;

    // Send action event to parent Choice.
    processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

    // Close the dropdown.
    Applet ap = (Applet)getTopParent();
    ap.remove(this);
    ap.repaint();
  }

  public void mouseEntered(MouseEvent e)
  {
    super.mouseEntered(e);
    if (e.getSource() == this)
      isInside = true;
    else if (e.getSource() == sb)
      isScrolling = true;
  }

  public void mouseExited(MouseEvent e)
  {
    super.mouseExited(e);
    if (e.getSource() == this)
      isInside = false;
    else if (e.getSource() == sb)
      isScrolling = false;
  }

  public void focusLost(FocusEvent e)
  {
    if (isInside)
      processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

    // Losing focus to the scrollbar keeps the list open.
    if (!isScrolling)
    {
      Applet ap = (Applet)getTopParent();
      ap.remove(this);
      ap.repaint();
    }
  }

  public void focusGained(FocusEvent e)
  {
    isInside = true;
  }

}
