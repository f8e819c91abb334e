/*
 * Single-line editable text input drawn with the GUI's skin images, with a fixed prefix shown in
 * front of the text. Key handlers edit text at cursorPos and move startPos so that the cursor
 * stays within the width minus a 10-pixel margin. drawText shows the text from startPos, trimmed
 * on the right to fit. While the field is shown, a background thread increments frame every 200
 * ms and repaints, which blinks the cursor and, while clearOnClick is set, the text itself. Edits
 * can send an ActionEvent on every key, or on Enter only.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

public class TextField extends Component implements FocusListener, KeyListener {
  String text = "";
  String prefix = "";
  /**
   * Zero or less means unlimited, since keyTyped checks only positive values.
   */
  int maxLength;
  /**
   * null allows any character; otherwise only characters contained in this string can be typed.
   */
  String limitChars;
  boolean hasFocus = false;
  boolean editable = true;
  /**
   * One-shot: the text blinks until the first mouse press clears it.
   */
  boolean clearOnClick = false;
  boolean eventOnKeyStroke = false;
  Thread animThread;
  /**
   * Odd values are the visible phase of the blink.
   */
  int frame;
  int cursorPos; //location of the cursor in text
  int startPos; //first char in text displayed on the screen

  public TextField() {
    addMouseListener(this);
    addFocusListener(this);
    addKeyListener(this);
  }

  public TextField(GUI gui, String text, int maxLength, String limitChars) {
    this(gui, text, maxLength, limitChars, null);
  }

  public TextField(GUI gui, String text, int maxLength, String limitChars,
      String toolTip) {
    this();
    setGUI(gui);
    this.text = text;
    // The cursor starts at the end, so text must not be null here.
    cursorPos = text.length();
    this.maxLength = maxLength;
    this.limitChars = limitChars;
    setToolTip(toolTip);
  }

/** Accessor methods */

  public void setText(String value) {
    text = value;
    cursorPos = value.length();
    // The view goes back to the start while the cursor moves to the end.
    startPos = 0;
    repaint();
  }
  public String getText() {
    return text;
  }

  public void setPrefix(String value) {
    prefix = value;
    repaint();
  }
  public String getPrefix() {
    return prefix;
  }
  
  public void setLimitChars(String value) {
    limitChars = value;
    repaint();
  }
  public String getLimitChars() {
    return limitChars;
  }

  public void setMaxLength(int length) {
    maxLength = length;
  }
  public int getMaxLength() {
    return maxLength;
  }

  public void setClearOnClick(boolean clear) {
    clearOnClick = clear;
  }
  public boolean isClearOnClick() {
    return clearOnClick;
  }
  
  public void setEventOnKeyStroke(boolean event) {
    eventOnKeyStroke = event;
  }

  public boolean isEventOnKeyStroke() {
    return eventOnKeyStroke;
  }

  public void setEditable(boolean allowed) {
    editable = allowed;
  }
  public boolean isEditable() {
    return editable;
  }
  
  /** mouse handling **/

  public void mouseEntered(MouseEvent e) {
    if (editable) {
      setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
    showToolTip(true);
  }

  public void mousePressed(MouseEvent e) {
    super.mousePressed(e);
    if (clearOnClick) {
      // The flag is turned off before clearing, so later presses keep the text.
      clearOnClick = false;
      setText("");
    }
  }
  
  /** windows stuff **/

  public void addNotify() {
    super.addNotify();
    // Started while the field is shown; myRun loops until animThread no longer refers to this
    // thread.
    animThread = new Thread(this, "bridetro.gui.TextField");
    animThread.start();
  }

  public void removeNotify() {
    // Ends the thread, which would otherwise keep the field reachable for ever.
    animThread = null;
    super.removeNotify();
  }

  public void myRun() {
    // The loop ends once animThread is changed, e.g. set to null by removeNotify.
    while (Thread.currentThread() == animThread) {
      frame++;
      if (isVisible()) {
        repaint();
      }
      try {
        Thread.currentThread().sleep(200);
      } catch (Exception e) {
      }
    }
  }

  public void finalize() {
    animThread = null;
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public Dimension getMinimumSize() {
    if (gui != null && gui.imagesLoaded()) {
      // The height matches the first spinner image; 16 is used until images are loaded.
      return new Dimension(80, gui.iSpinner[0][0].getHeight(null));
    }
    else {
      return new Dimension(80, 16);
    }
  }

  public void drawWindowContents(Graphics g) {
    Dimension s = getSize();
    if (gui != null && gui.imagesLoaded()) {
      gui.drawFrame(g, gui.iBox, 0, 0, s.width, s.height);
      drawText(g, s.width, s.height);
    }
    else {
      g.setColor(Color.black);
      g.drawRect(0, 0, s.width - 1, s.height - 1);
      if (text != null) {
        g.drawString(text, 0, s.height / 2);
      }
    }
  }

  void drawText(Graphics g, int width, int height) {
    String t;
    // Baseline at the vertical centre, plus the font descent plus 1.
    int y = height / 2 + gui.fontMetrics[0].getDescent() + 1;

    // While clearOnClick is set, the text is drawn only on odd frames, so it blinks; otherwise it
    // is always drawn.
    if (!clearOnClick || frame % 2 == 1) {
      t = text.substring(startPos);
      // Drops characters from the right until the prefix and visible text fit within width - 10.
      while (gui.stringWidth(prefix + t) > width - 10) {
        t = t.substring(0, t.length() - 1);
      }

      if (isEnabled()) {
        g.setColor(gui.foregroundColor);
      } else {
        g.setColor(gui.disabledColor);
      }
      gui.drawString(g, prefix + t, 5, y, width);
    }

    // The cursor appears only when the field is editable, enabled, focused, not waiting to clear,
    // and on an odd frame.
    if (editable && !clearOnClick && isEnabled() && hasFocus && frame % 2 == 1) {
      // Measured over the prefix and the characters from startPos to the cursor, from the same
      // 5-pixel origin as the text.
      int x = 5 + gui.stringWidth(prefix + text.substring(startPos, cursorPos));
      g.drawLine(x, y - gui.fontMetrics[0].getAscent() + 2,
          x, gui.fontMetrics[0].getAscent());
    }
  }

  public void setEnabled(boolean enable) {
    super.setEnabled(enable);
    if (!enable) {
      // A disabled field passes focus on; keyTyped and keyPressed also ignore input while
      // disabled.
      transferFocus();
    }
  }

/** input stuff **/
  public void focusGained(FocusEvent e) {
    hasFocus = true;
  }

  public void focusLost(FocusEvent e) {
    hasFocus = false;
    // Resets the blink phase; without focus, no cursor is drawn.
    frame = 0;
    repaint();
  }

  public void keyTyped(KeyEvent e) {
    if(!editable || !isEnabled()) {
      return;
    }
    char key = e.getKeyChar();
    // Control characters are ignored here; Backspace, Enter and the other keys are handled in
    // keyPressed.
    if(key < 0x20) {
      return;
    }

    Dimension s = getSize();

    // Checked before inserting, so typing never grows text past maxLength; setText has no such
    // limit.
    if (maxLength > 0 && text.length() >= maxLength) {
      return;
    }
    if (limitChars != null && limitChars.indexOf(key) == -1) {
      return;
    }
    /* insert key at the cursor */
    text = text.substring(0, cursorPos) + key + text.substring(cursorPos);
    cursorPos++;

    // At the end, scroll until the whole tail fits; in the middle, scroll only until the part up
    // to the cursor fits.
    if (cursorPos == text.length()) {
      while (gui.stringWidth(prefix + text.substring(startPos)) >=
          s.width - 10) {
        startPos++;
        // Make sure the cursor is visible
      }
    } else {
      while (gui.stringWidth(prefix + text.substring(startPos, cursorPos)) >=
          s.width - 10) {
        startPos++;
      }
    }
    frame = 0; // Restarts the cursor blink
    if(eventOnKeyStroke) {
      // A null command marks a keystroke event, distinct from the "ENTER" command.
      processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }
    repaint();
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    if(!editable || !isEnabled()) {
      return;
    }
    Dimension s = getSize();
    switch (e.getKeyCode()) {
      case KeyEvent.VK_BACK_SPACE: {
        if (cursorPos > 0) {
          text = text.substring(0, cursorPos - 1) + text.substring(cursorPos);
          cursorPos--;
          // Scrolls back left while one more earlier character still fits, filling the space freed
          // by the deletion.
          while (startPos > 0 && gui.stringWidth(prefix +
              text.substring(startPos - 1)) <= s.width - 10) {
            startPos--;
          }
          if (cursorPos < startPos) {
            startPos = cursorPos;
          }
          repaint();
        }
        break;
      }
      case KeyEvent.VK_ESCAPE: {
        text = "";
        startPos = 0;
        cursorPos = 0;
        repaint();
        break;
      }
      case KeyEvent.VK_HOME: {
        startPos = 0;
        cursorPos = 0;
        repaint();
        break;
      }
      case KeyEvent.VK_END: {
        cursorPos = text.length();
        // Scroll right until the text from startPos to the end fits.
        while (gui.stringWidth(prefix + text.substring(startPos)) >
            s.width - 10) {
          startPos++;
        }
        repaint();
        break;
      }
      case KeyEvent.VK_LEFT: {
        // Ctrl+Left skips spaces before the cursor and then the word, landing at the word's start,
        // e.g. "foo bar|" moves to index 4.
        if ( (e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
          // Move until current word is skipped
          int p = cursorPos;
          while (p > 0) {
            if (text.charAt(p - 1) != ' ') {
              break;
            }
            p--;
          }
          while (p > 0) {
            if (text.charAt(p - 1) == ' ') {
              break;
            }
            p--;
          }
          cursorPos = p;
        }
        else {
          cursorPos = Math.max(cursorPos - 1, 0);
        }

        // The view follows the cursor when it moves left of the first visible character.
        if (cursorPos < startPos) {
          startPos = cursorPos;
        }
        repaint();
        break;
      }
      case KeyEvent.VK_RIGHT: {
        // Ctrl+Right skips the rest of the word and then the spaces, landing at the next word's
        // start, e.g. "fo|o bar" moves to index 4.
        if ( (e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
          // Move until current word is skipped
          int p = cursorPos;
          while (p < text.length()) {
            if (text.charAt(p) == ' ') {
              break;
            }
            p++;
          }
          while (p < text.length()) {
            if (text.charAt(p) != ' ') {
              break;
            }
            p++;
          }
          cursorPos = p;
        }
        else {
          cursorPos = Math.min(cursorPos + 1, text.length());
        }
        // Scroll right until the text up to the cursor fits.
        while (gui.stringWidth(prefix + text.substring(startPos,
            cursorPos)) > s.width - 10) {
          startPos++;
        }
        repaint();
        break;
      }
      case KeyEvent.VK_DELETE: {
        if (cursorPos < text.length()) {
          // Removes the character after the cursor; the cursor and view stay put.
          text = text.substring(0, cursorPos) + text.substring(cursorPos + 1);
          repaint();
        }
        break;
      }
      case KeyEvent.VK_ENTER: {
        processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
          "ENTER"));
        break;
      }
    }
    // Sent for every key press, including keys with no case above; Enter is excluded because it
    // has already sent "ENTER".
    if(eventOnKeyStroke && e.getKeyCode() != KeyEvent.VK_ENTER) {
      processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }
  }

  /**
   * Returning true lets keyboard focus traversal reach this field.
   */
  public boolean isFocusTraversable() {
    return true;
  }
}
