/*
 * Draws an image-based slider that maps an integer value in min..max, snapped to granularity, to a
 * pixel position of its button, either across or down the component. Mouse presses and drags move
 * the button, calcValue turns that position back into a value, and an ActionEvent carrying the
 * value is fired. When a SliderGroup is attached, value changes go through the group, which
 * rebalances the other members. A checkbox then appears, and its state marks this slider as locked
 * against that rebalancing. Layout math reserves room for the checkbox only when a group is set,
 * and for the value label through getMaxValueWidth.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class Slider extends Component implements MouseMotionListener, ActionListener
{
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;
  static final int TOP = 0;
  static final int CENTER = 1;
  static final int BOTTOM = 2;
  
  int type = HORIZONTAL;
  int min = 0;
  int max = 100;
  int value = 0;
  /**
   * Baseline copied from value by SliderGroup.setOldValues; during one drag the group scales the
   * other sliders from these snapshots, not from their live values.
   */
  int oldValue; //für SliderGroup
  int granularity = 1;
  /**
   * Pixel offset of the button's leading edge: its left edge when horizontal, its top edge when
   * vertical.
   */
  int sliderPos;
  int width;
  boolean isPressed = false;
  /**
   * When true, SliderGroup leaves this slider's value unchanged and counts it as fixed;
   * actionPerformed copies it from the checkbox.
   */
  boolean isLocked = false;
  boolean isValueVisible = true;
  SliderGroup sliderGroup;
  String valueSuffix = "";
  Checkbox checkbox;
  



//Konstruktoren ---------------------------------------------------------------

  public Slider()
  {
    super.showHandCursor = true;
 
    // The checkbox stays hidden until setSliderGroup shows it; its action events come back to
    // actionPerformed to update isLocked.
    checkbox = new Checkbox();
    checkbox.addActionListener(this);
    checkbox.setVisible(false);
    add(checkbox);
    setCheckboxToolTip("fixieren");
    
    addMouseListener(this);
    addMouseMotionListener(this);
  }
  
  public Slider(GUI gui, int value, int min, int max, int granularity)
  {
    this();
    setGUI(gui);
    
    // Granularity is set before the bounds and value so that setValue already snaps the initial
    // value; setMin caps min at the max current at that moment, so the order of the two bounds
    // calls matters.
    this.granularity = Math.max(1, granularity);
    setMin(min);
    setMax(max);
    setValue(value);
  }


  public void setBounds(int x, int y, int w, int h)
  {
    super.setBounds(x, y, w, h);
    
    // The checkbox is centered at the bottom of vertical sliders and at the left of horizontal
    // ones; calcSliderPos and calcValue subtract this space when a group is present.
    Dimension s = checkbox.getPreferredSize();
    if (type == VERTICAL)
      checkbox.setBounds((w - s.width) / 2, h - s.height, s.width, s.height);
    else
      checkbox.setBounds(0, (h - s.height) / 2, s.width, s.height);
      
    calcSliderPos();
  }
  

  
  
  
  
//get/set - Methoden ----------------------------------------------------------

  public void setValue(int v)
  {
    setValueInternal(v, false);
  }

  /**
   * Stores the value directly even when grouped, skipping redistribution, then makes the current
   * values the group's new baseline.
   */
  public void forceValue(int v)
  {
    setValueInternal(v, true);
    if (sliderGroup != null)
      sliderGroup.setOldValues();
  }
    
  public void setValueVisible(boolean b)
  { isValueVisible = b;
  }

  void setValueInternal(int v, boolean calledFromGroup)
  {
    // Clamps to min..max, then truncates toward zero to a multiple of granularity; with
    // granularity 5, a request of 37 becomes 35 and -37 becomes -35.
    v = Math.min(max, Math.max(min, v)) / granularity * granularity;
    
    // A grouped slider hands the value to SliderGroup.setValue, which rebalances the others and
    // calls back here with calledFromGroup true to store it, so the round trip ends after one
    // step.
    if (calledFromGroup || sliderGroup == null)
      value = v;
    else
      sliderGroup.setValue(this, v);
      
    calcSliderPos();
    repaint();
  }
    
  public int getValue()
  { return value;
  }

  public boolean getLocked()
  { return isLocked;
  }
  
  public void setLocked(boolean b)
  { isLocked = b;
  }  
  
  public Dimension getPreferredSize()
  { return getMinimumSize();
  }

  public Dimension getMinimumSize()
  { if (isGUILoaded())
    {
      // Minimum length is the sum of the three track images (start cap, middle tile, end cap) and
      // the thickness is fixed at 20; 100x20 is used before the images are loaded.
      if (type == VERTICAL)
        return new Dimension(20, gui.iSlider[1][0].getHeight(null) + gui.iSlider[1][1].getHeight(null) + gui.iSlider[1][2].getHeight(null));
      else
        return new Dimension(gui.iSlider[0][0].getWidth(null) + gui.iSlider[0][1].getWidth(null) + gui.iSlider[0][2].getWidth(null), 20);
    }
    else return new Dimension(100, 20);
  }

  public void drawWindowContents(Graphics g)
  {
    Dimension s = getSize();

    if (isGUILoaded())
    {
      if (type == VERTICAL)
      {
        int x = (s.width - gui.iSlider[1][0].getWidth(null)) / 2;
        int y = gui.fontMetrics[0].getAscent();
        // The vertical track starts one font ascent down, which leaves room for the value label
        // above the button, and it ends above the checkbox when grouped.
        int height = sliderGroup == null ? s.height : s.height - gui.iCheckbox[0][0].getHeight(null);

        g.drawImage(gui.iSlider[1][0], x, y, null);
        y += gui.iSlider[1][0].getHeight(null);
        // Middle tiles repeat until one more would overlap the end cap; one final middle tile
        // aligned against the end cap closes any gap left over.
        while (y < height - gui.iSlider[1][2].getHeight(null) - gui.iSlider[1][1].getHeight(null))
        {
          g.drawImage(gui.iSlider[1][1], x, y, null);
          y += gui.iSlider[1][1].getHeight(null);
        }

        if (height > gui.iSlider[1][2].getHeight(null) + gui.iSlider[1][1].getHeight(null))
          g.drawImage(gui.iSlider[1][1], x, height - gui.iSlider[1][2].getHeight(null) - gui.iSlider[1][1].getHeight(null), null);
        g.drawImage(gui.iSlider[1][2], x, height - gui.iSlider[1][2].getHeight(null), null);

        // The button image is chosen by orientation, pressed state and enabled state (0 enabled, 1
        // disabled).
        g.drawImage(gui.iSliderButton[1][isPressed ? 1 : 0][isEnabled() ? 0 : 1], x, sliderPos, null);

        if (isValueVisible)
        {
          String v = "\\e" + value + valueSuffix;
          int h = gui.fontMetrics[0].getAscent() - 2;

          int a = 0;
          h = gui.iSliderButton[1][0][0].getHeight(null);
          g.setColor(gui.foregroundColor);
          gui.drawString(g, v, a, sliderPos - 1, s.width);
        }
      }
      else
      {
        int y = (s.height - gui.iSlider[0][0].getHeight(null)) / 2;
        int x = sliderGroup == null ? 0 : gui.iCheckbox[0][0].getWidth(null);
        // The right end of a horizontal track is kept free for the value label.
        int width = s.width - getMaxValueWidth();

        g.drawImage(gui.iSlider[0][0], x, y, null);
        x += gui.iSlider[0][0].getWidth(null);
        while (x < width - gui.iSlider[0][2].getWidth(null) - gui.iSlider[0][1].getWidth(null))
        {
          g.drawImage(gui.iSlider[0][1], x, y, null);
          x += gui.iSlider[0][1].getWidth(null);
        }

        if (width > gui.iSlider[0][2].getWidth(null) + gui.iSlider[0][1].getWidth(null))
          g.drawImage(gui.iSlider[0][1], width - gui.iSlider[0][2].getWidth(null) - gui.iSlider[0][1].getWidth(null), y, null);
        g.drawImage(gui.iSlider[0][2], width - gui.iSlider[0][2].getWidth(null), y, null);

        g.drawImage(gui.iSliderButton[0][isPressed ? 1 : 0][isEnabled() ? 0 : 1], sliderPos, y, null);

        if (isValueVisible)
        {
          g.setColor(gui.foregroundColor);
          String v = "" + value + valueSuffix;
          int w = gui.stringWidth(v);
          int wb = gui.iSliderButton[0][0][0].getWidth(null);

          // The label normally follows the button on its right; if it would run past the right
          // edge of the component, it is drawn to the left of the button instead.
          if (sliderPos + wb + w > s.width)
            gui.drawString(g, v, sliderPos - w - 1, s.height / 2 + gui.fontMetrics[0].getDescent(), s.width);
          else
            gui.drawString(g, v, sliderPos + wb + 1, s.height / 2 + gui.fontMetrics[0].getDescent(), s.width);
        }
      }
    }
    else
    {
      g.setColor(Color.black);
      g.drawRect(0, 0, s.width - 1, s.height - 1);
    }
  }
  

  /**
   * Reserves the width of four digits plus the suffix, so the track length does not change as the
   * value's digit count changes; returns zero when the label is hidden or the images are not
   * loaded.
   */
  int getMaxValueWidth()
  { if (isGUILoaded() && isValueVisible)
      return gui.fontMetrics[0].stringWidth("0000" + valueSuffix);
    else return 0;
  }

  void calcSliderPos()
  {
    if (!isGUILoaded())
      return;

    if (type == VERTICAL)
    {
      // h is the travel range of the button's top edge: the height minus the checkbox, the button
      // itself and the label ascent at the top.
      int h = getSize().height - (sliderGroup == null ? 0 : gui.iCheckbox[0][0].getHeight(null)) - gui.iSliderButton[1][0][0].getHeight(null) - gui.fontMetrics[0].getAscent();
      // Vertical positions are inverted so that max sits at the top: value=max gives sliderPos
      // equal to the ascent, and value=min gives h plus the ascent. Math.max avoids a division by
      // zero when max equals min.
      sliderPos = h - (value - min) * h / Math.max(1, max - min) + gui.fontMetrics[0].getAscent();
    }
    else
    {
      int h = getSize().width - (sliderGroup == null ? 0 : gui.iCheckbox[0][0].getWidth(null)) - getMaxValueWidth() - gui.iSliderButton[0][0][0].getWidth(null);
      // Example: width 200, no group, label width 30 and button width 10 give h=160; with min 0,
      // max 100 and value 50, the button lands at 50*160/100 = 80.
      sliderPos = (value - min) * h / Math.max(1, max - min) + (sliderGroup == null ? 0 : gui.iCheckbox[0][0].getWidth(null));
    }
  }

  /**
   * Inverse of calcSliderPos; the result goes through setValue, so it is clamped, snapped and,
   * when grouped, redistributed before calcSliderPos moves the button onto the snapped spot.
   */
  void calcValue()
  {
    if (!isGUILoaded())
      return;

    if (type == VERTICAL)
    {
      int h = getSize().height - (sliderGroup == null ? 0 : gui.iCheckbox[0][0].getHeight(null)) - gui.fontMetrics[0].getAscent() - gui.iSliderButton[1][0][0].getHeight(null);
      setValue(min + (h - sliderPos + gui.fontMetrics[0].getAscent())* (max - min) / h);
    }
    else
    {
      int h = getSize().width - (sliderGroup == null ? 0 : gui.iCheckbox[0][0].getWidth(null)) - getMaxValueWidth() - gui.iSliderButton[0][0][0].getWidth(null);
      // Continuing the example above, sliderPos 80 with h=160 yields 0 + 80*100/160 = 50.
      setValue(min + (sliderPos - (sliderGroup == null ? 0 : gui.iCheckbox[0][0].getWidth(null))) * (max - min) / h);
    }
  }

  void fireAction()
  {
    // The command string carries the new value as decimal text.
    processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""+value));
  }

  

  public void mousePressed(MouseEvent e)
  {
    super.mousePressed(e);
    
    if (type == VERTICAL)
    {
      int y = e.getY();
      // isPressed only changes the button image; the press then runs the drag logic, so clicking
      // anywhere on the track makes the button jump there.
      if (y >= sliderPos && y < sliderPos + gui.iSliderButton[1][0][0].getHeight(null))
        isPressed = true;

      mouseDragged(e);
    }
    else
    {
      int x = e.getX();
      if (x >= sliderPos && x < sliderPos + gui.iSliderButton[0][0][0].getWidth(null))
        isPressed = true;

      mouseDragged(e);
    }
  }

  public void mouseReleased(MouseEvent e)
  { isPressed = false;
    repaint();
    // Makes the released values the group's baseline, so the next drag scales the other sliders
    // from where this gesture left them.
    if (sliderGroup != null)
      sliderGroup.setOldValues();  //newest values as base
  }

  public void mouseDragged(MouseEvent e)
  { if (type == VERTICAL)
    {
      int h = gui.iSliderButton[1][0][0].getHeight(null);
      // Centers the button on the cursor and clamps it between the ascent at the top and the
      // bottom edge minus the button height.
      sliderPos = Math.min(getSize().height - h, Math.max(gui.fontMetrics[0].getAscent(), e.getY() - h / 2));
      calcValue();
      fireAction();
      repaint();
    }
    else
    {
      int w = gui.iSliderButton[0][0][0].getWidth(null);
      // Centers the button on the cursor and keeps it right of the checkbox when grouped and left
      // of the label area.
      sliderPos = Math.min(getSize().width - w - getMaxValueWidth(), Math.max(sliderGroup == null ? 0 : gui.iCheckbox[0][0].getWidth(null), e.getX() - w / 2));
      calcValue();
      fireAction();
      repaint();
    }
  }


  public void mouseMoved(MouseEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    // Keeps the lock flag in step with the checkbox the user toggles.
    isLocked = checkbox.isChecked();
  }
  

  


//Bean-Eigenschaften ----------------------------------------------------------

  public void setMin(int i)
  { min = Math.min(max, i);
    // Re-applying the current value clamps it into the new range.
    setValue(value);
  }

  public int getMin()
  { return min;
  }

  public void setMax(int i)
  { max = Math.max(min, i);
    setValue(value);
  }

  public int getMax()
  { return max;
  }

  public void setGranularity(int i)
  { granularity = Math.max(1, i);
    // calcValue turns the current button position into a value snapped to the new granularity, and
    // calcSliderPos then places the button on it.
    calcValue();
    calcSliderPos();
  }

  public int getGranularity()
  { return granularity;
  }

  public void setType(int i)
  { type = i;
  }

  public int getType()
  { return type;
  }

  public void setSliderGroup(SliderGroup sg)
  { sliderGroup = sg;
    // Registering also refreshes the group's baseline; once the checkbox is visible, the layout
    // reserves its space.
    if (sg != null) sg.addSlider(this);
    checkbox.setVisible(true);
  }

  public SliderGroup getSliderGroup()
  { return sliderGroup;
  }

  public void setValueSuffix(String s)
  { valueSuffix = s;
  }

  public String getValueSuffix()
  { return valueSuffix;
  }

  public void setCheckboxToolTip(String s)
  { checkbox.setToolTip(s);
  }

  public String getCheckboxToolTip()
  { return checkbox.getToolTip();
  }  
}
