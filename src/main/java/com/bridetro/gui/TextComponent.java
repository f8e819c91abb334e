/*
 * Shows a scrollable block of text split into display rows that fit its width. Each addText call
 * stores the raw string in lines and appends its wrapped rows to wrappedLines through the static
 * wrapLine, which carries still-open formatting tags from one row into the next. Layout changes
 * and setMaxLines rebuild every row from lines through wrapAllLines. scrollPos is a pixel offset
 * shared by drawing, the scrollbar and actionPerformed. After new text is appended, it follows the
 * bottom if the view was already showing the last rows.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class TextComponent extends Component implements ActionListener {
  /**
   * The scrollbar is both a child component and an event source; its events come back through
   * actionPerformed.
   */
  Scrollbar sb;
  boolean drawBorder = true;
  boolean hasScrollbar;
  /**
   * A value of -1 means no limit; otherwise it caps both the raw lines and the wrapped rows.
   */
  int maxLines = -1;
  Vector<String> lines = new Vector<String>();
  /**
   * Derived from lines and rebuilt from them whenever the width or the cap changes.
   */
  Vector<String> wrappedLines = new Vector<String>();
  int numRows = 8;
  /**
   * Measured in pixels, not rows; the first visible row is scrollPos / rowHeight.
   */
  int scrollPos = 0;
  int rowHeight;
  String text;
  /**
   * Tags that toggle on and off: an odd total count up to the end of a row means the tag is still
   * open there.
   */
  public static final String[] TAGS =
    {"\\b", "\\i", "\\u", "\\g", "\\e"};

  public TextComponent() {
    sb = new Scrollbar();
    add(sb);
    sb.setVisible(false);
    sb.addActionListener(this);
    setHasScrollbar(true);
    rowHeight = 16;
  }

  public TextComponent(GUI gui, int maxLines, boolean transparent,
      boolean drawBorder, boolean hasScrollbar) {
    this();
    setGUI(gui);
    setTransparent(transparent);
    setDrawBorder(drawBorder);
    setHasScrollbar(hasScrollbar);
    // setMaxLines runs last because it rewraps, which needs the GUI and scrollbar settings already
    // in place.
    setMaxLines(maxLines);
  }

  public Dimension getPreferredSize() {
    return new Dimension(100, 70);
  }

  public void setGUI(GUI gui) {
    super.setGUI(gui);
    sb.setGUI(gui);
    if (gui != null) {
      // Row height follows the first font, so the scroll arithmetic matches the drawn text.
      rowHeight = gui.fontMetrics[0].getHeight();
    }
  }

  public void setDrawBorder(boolean draw) {
    drawBorder = draw;
  }

  public boolean isDrawBorder() {
    return drawBorder;
  }

  public void setHasScrollbar(boolean scrollbar) {
    hasScrollbar = scrollbar;
    sb.setVisible(scrollbar);
  }

  public boolean isHasScrollbar() {
    return hasScrollbar;
  }

  public void setMaxLines(int count) {
    maxLines = count;
    wrapAllLines();
  }

  public int getMaxLines() {
    return maxLines;
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    setupLayout();
  }

  void setupLayout() {
    Dimension s = getSize();
    int sbWidth = sb.getPreferredSize().width;
    sb.setBounds(s.width - sbWidth, 0, sbWidth, s.height);
    // Counts only whole rows, e.g. height 70 and rowHeight 16 give 4.
    numRows = s.height / rowHeight;
    // The position is clamped against the old rows first; wrapAllLines then rewraps for the new
    // width and clamps again.
    setScrollPos(scrollPos, true);
    wrapAllLines();
  }

  public void drawWindowContents(Graphics g) {
    Dimension s = getSize();
    if(gui == null || !gui.imagesLoaded()) {
      g.setColor(Color.black);
      g.drawRect(0, 0, s.width - 1, s.height - 1);
      return;
    }
    int width = s.width - (hasScrollbar ? sb.getSize().width : 0);
    int fh = gui.fontMetrics[0].getHeight() - 1;
    int y = rowHeight;
    // Example: scrollPos 40 with rowHeight 16 starts at row 2, shifted up 8 pixels (40 % 16), so
    // one extra row (numRows + 1) fills the gap at the bottom.
    int row = scrollPos / rowHeight;
    g.setColor(gui.foregroundColor);
    for (int i = 0; i < numRows + 1; i++) {
      if (row + i < wrappedLines.size()) {
        String l = wrappedLines.elementAt(row + i);
        gui.drawString(g, l, 5, y - (scrollPos % rowHeight) + i * rowHeight,
          width);
      }
    }
    if(drawBorder) {
      gui.drawFrame(g, gui.iBox, 0, 0, width, s.height);
    }
  }

  public void setScrollPos(int pos, boolean updateScrollbar) {
    // The upper bound is the height of the rows that do not fit, e.g. 10 rows, 4 visible and 16
    // pixels give 96; with fewer rows than fit, the bound is negative and the outer max makes it
    // 0.
    scrollPos = Math.max(0,
      Math.min((wrappedLines.size() - numRows) * rowHeight, pos));
    if(hasScrollbar && updateScrollbar) {
      // The total range is kept at least 1 even when there are no rows.
      sb.setValues(scrollPos, numRows * rowHeight, 0,
        Math.max(1, wrappedLines.size() * rowHeight));
    }
    repaint();
  }

  public static int countOccurences(String text, String sub) {
    int n = 0;
    int p = 0;
    // Counts non-overlapping matches, because p jumps past each one found.
    while (p < text.length() && text.indexOf(sub, p) != -1) {
      p = text.indexOf(sub, p) + sub.length();
      n++;
    }
    return n;
  }

  public void setText(String text) {
    lines.removeAllElements();
    wrappedLines.removeAllElements();
    // Starts from an empty string so the concatenation in addText never begins from null.
    this.text = "";
    addText(text);
  }

  public String getText() {
    return text;
  }

  public void addText(String text) {
    // text keeps everything added since the last setText, including lines later dropped by
    // maxLines.
    this.text = (this.text == null ? "" : this.text) + text;
    lines.addElement(text);
    if (maxLines != -1 && lines.size() > maxLines) {
      lines.removeElementAt(0);
    }
    // Only the new text is wrapped and appended; rows already built are kept.
    wrapLine(text);
  }

  void wrapAllLines() {
    int oldPos = scrollPos;
    boolean atBottom = scrollPos / rowHeight >= Math.max(0, wrappedLines.size() - numRows);
    wrappedLines.removeAllElements();
    for (int i = 0; i < lines.size(); i++) {
      wrapLine(lines.elementAt(i));
    }
    if (!atBottom) {
      setScrollPos(oldPos, true);
    }
  }

  public void wrapLine(String text) {
    // Without a GUI nothing can be measured; rows are rebuilt by wrapAllLines on the next layout
    // or setMaxLines.
    if(gui == null) {
      return;
    }
    int oldSize = wrappedLines.size();
    // The usable width leaves 8 pixels of margin, plus the scrollbar when it is shown.
    wrapLine(gui, text, getSize().width - 8 -
      (hasScrollbar ? sb.getSize().width : 0),
      wrappedLines);
    while (maxLines != -1 && wrappedLines.size() > maxLines) {
      wrappedLines.removeElementAt(0);
    }
    // Follow the bottom only if the view was already showing the last rows before the append, e.g.
    // oldSize 10 and numRows 4 require a top row of at least 6.
    if (scrollPos / rowHeight >= Math.max(0, oldSize - numRows)) {
      scrollPos = Math.max(0, wrappedLines.size() - numRows) * rowHeight;
    }
    setScrollPos(scrollPos, true);
  }

  final static String[] WHITESPACE = {" ", "-", "\t"};

  /**
   * Returns the earliest index of any break character, or -1 if there is none.
   */
  static int findWhiteSpace(String text) {
    int p = -1;
    for (int i = 0; i < WHITESPACE.length; i++) {
      int c = text.indexOf(WHITESPACE[i]);
      if (c != -1 && (p == -1 || c < p)) {
        p = c;
      }
    }
    return p;
  }

  /**
   * Appends rows to the given Vector. Each row is prefixed with the tags still open from the
   * previous row, so it can be drawn on its own.
   */
  public static void wrapLine(GUI gui, String text, int width, Vector lines) {
    int lineWidth;
    String oldFlags = "";
    if(text == null || width <= 0) {
      return;
    }
    int pos2;
    for (int pos = 0; pos < text.length(); pos += pos2) {
      lineWidth = 0;
      String teil = text.substring(pos);
      String nextLine;
      int a;
      // A two-character "\n" marker ends the row if the text before it fits; the marker stays in
      // the row.
      if ((a = teil.indexOf("\\n")) != -1 && (lineWidth = gui.stringWidth(oldFlags +
          teil.substring(0, a), width)) <= width) {
        pos2 = a+2;
        nextLine = teil.substring(0, pos2);
      }
      else {
        if ( (a = findWhiteSpace(teil)) != -1) {
          // Extends the candidate one word at a time; pos2 keeps the last break that fit. For "ab
          // cd ef" where only "ab cd " fits, the row becomes "ab cd ". A first word that is too
          // wide still becomes a row on its own.
          do {
            pos2 = a;
            if (a < teil.length() && findWhiteSpace(teil.substring(a)) != -1) {
              a += findWhiteSpace(teil.substring(a)) + 1;
            }
            else {
              a = teil.length();
            }

          }
          while (pos2 < teil.length() && gui.stringWidth(oldFlags +
              teil.substring(0, a), width) <= width);
        }
        else {
          // With no break character, the row grows one character at a time and never ends right
          // after a backslash, so a tag is not split; each row takes at least one character.
          pos2 = 0;
          do{
            pos2++;
          } while (pos2 < teil.length() && teil.charAt(pos2 - 1) == '\\' ||
            (pos2 < teil.length() &&
             gui.stringWidth(oldFlags + teil.substring(0, pos2), width) <=
             width));
        }
        nextLine = teil.substring(0, pos2);
      }
      lines.addElement(oldFlags + nextLine);
      String nextOldFlags = "";
      for(int i = 0; i < TAGS.length; i++) {
        // Example: inherited "\b" plus one "\b" in this row makes 2, which is even, so bold is
        // closed and not carried forward.
        if((countOccurences(nextLine, TAGS[i]) + countOccurences(oldFlags, TAGS[i]))%2 == 1) {
          nextOldFlags += TAGS[i];
        }
      }
      int c;
      // The last "\c" together with its six following characters is carried forward, taken from
      // this row if present and otherwise from the inherited prefix.
      if((c = nextLine.lastIndexOf("\\c")) != -1 && nextLine.length() >= c + 8) {
        nextOldFlags += nextLine.substring(c, c + 8);
      }
      else if((c = oldFlags.lastIndexOf("\\c")) != -1 && oldFlags.length() >= c + 8) {
        nextOldFlags += oldFlags.substring(c, c + 8);
      }
      oldFlags = nextOldFlags;
    }
  }

  public void actionPerformed(ActionEvent e) {
    switch (e.getID()) {
      // IDs 601 and 602 step one row; 603 to 605 carry an absolute pixel position in the action
      // command, which is not written back to the scrollbar that sent it.
      case 601:
        setScrollPos(scrollPos - rowHeight, true);
        break;
      case 602:
        setScrollPos(scrollPos + rowHeight, true);
        break;
      case 603:
      case 604:
      case 605:
        setScrollPos(Integer.parseInt(e.getActionCommand()), false);
        break;
    }
  }
}
