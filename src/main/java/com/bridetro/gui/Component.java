/*
 * Serves as the base container for custom-drawn widgets. A shared GUI is passed to Component
 * children whenever one is added or the GUI changes. A semi-transparent background is cut from the
 * parent's background image at this component's absolute location and shaded; it is rebuilt
 * whenever bounds, alpha or the source image change, then drawn by paint before the contents and
 * children. Action events go to a multicaster of listeners. Tooltips use a low-priority thread
 * that sleeps for the GUI delay and then asks the top Applet to show them, if the pointer has not
 * left.
 */
package com.bridetro.gui;

import com.bridetro.util.GameTools;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

public class Component extends Container
  implements MouseListener, Runnable, Serializable
{
  /**
   * Multicaster chain of listeners; null while none are registered.
   */
  ActionListener actionListener = null;

  protected GUI gui = null;
  /**
   * background is the shaded copy that paint draws; parentBackground is the full image received
   * from the parent, from which the shaded region is cut.
   */
  protected Image buffer, background, parentBackground;

  /**
   * Replaced by gui.backgroundAlpha each time a non-null GUI is set.
   */
  int backgroundAlpha = 128;
  boolean layedOut = false, transparent = false, fillBackground = false,
    showHandCursor = false;

  // Last bounds, used to detect bounds changes that require a new background.
  Rectangle oldBounds = null;

  /**
   * parent is set only through setParent, which add does via checkSetBackground; topParent is
   * cached by run for clearing the tooltip later.
   */
  public Container parent, topParent;


  // Tooltip to display when the mouse is stationary above this Component.
  String toolTip;
  /**
   * Identifies the current activator; setting it to null makes a sleeping activator give up when
   * it wakes.
   */
  Thread toolTipThread;
  /**
   * The same Point object is returned by getTooltipLocation and changed in place by
   * setTooltipLocation.
   */
  Point toolTipLocation = new Point(0,0);

  //==========================================================================
  //----------------------- Construction -------------------------------------
  //==========================================================================
  /** Construct a default <code>Component</code>. Use
  * <code>setGUI(GUI gui)</code> method to set the
  * <code>GUI</code> object that specifies how this control will look.
  * @see #setGUI */
  public Component()
  {
    // Lets AWT deliver ActionEvents to processEvent, which forwards them to the listeners.
    enableEvents(AWTEvent.ACTION_EVENT_MASK);
    // Null layout: children keep the bounds they are given explicitly.
    setLayout(null);
  }

 /** Constructor.
  * @param gui <code>GUI</code> object specifies how this control
  * will look. */
  public Component(GUI gui)
  {
    this();
    setGUI(gui);
  }

  //==========================================================================
  //----------------------- GUI ----------------------------------------------
  //==========================================================================
  /** Set the <code>GUI</code> object used as a reference when drawing this
  * component. */
  public void setGUI(GUI value)
  {
    // Override this function to notify when the GUI changes.
    GUI oldValue = gui;
    // Assigned before the child loop so children receive the new GUI.
    gui = value;

    // Resets the alpha to the GUI's default, overriding any earlier setBackgroundAlpha.
    if (gui != null)
      backgroundAlpha = gui.backgroundAlpha;

    // Set the GUI of all subcomponents.
    java.awt.Component[] c = getComponents();
    for (int i = 0; i < c.length; i++)
    {
      // Only Component children are updated; plain AWT children are skipped.
      if (c[i] instanceof Component)
        ((Component)c[i]).setGUI(gui);
    }

    // If a new GUI was set, delete the old one.
    if (oldValue != null && oldValue != gui)
      oldValue.finalize();

    repaint();
  }

  /** Return true if <code>GUI</code> object is not <code>null</code> and
  * images are loaded. */
  public boolean isGUILoaded()
  {
    return (gui != null && gui.imagesLoaded());
  }

  /** Return <code>GUI</code> object used in this <code>Container</code>. */
  public GUI getGUI()
  {
    return gui;
  }

  //==========================================================================
  //-------------------- Container/Component Interface -----------------------
  //==========================================================================
  /** Set the parent of this component.
  * Override to notify when parent container is set. */
  protected void setParent(Container parent)
  {
    this.parent = parent;
  }

  /** Return the topmost parent reached through <code>Component</code>
  * parents, ending at an <code>Applet</code> if there is one. */
  public Container getTopParent()
  {
    // Climbs while the next parent is a Component or an Applet, and stops at a null parent or a
    // plain AWT container, returning the last container reached.
    Container p = this;
    while (p instanceof Component &&
      ((Component)p).parent != null &&
      (((Component)p).parent instanceof Component ||
      ((Component)p).parent instanceof Applet))
      p = ((Component)p).parent;
    return p;
  }

  /** Return the absolute location of this <code>Component</code> by adding
  * it's parent locations. A parent that is not a <code>Component</code> is
  * considered to have a zero position. */
  public Point getAbsoluteLocation()
  {
    // Without a Component-set parent, this is just the position within its AWT parent.
    if (parent == null)
      return getLocation();

    Point p1 = getLocation();
    Point p2;

    // Offsets add up recursively: at (10, 5) inside a Component at (100, 50) whose parent is not a
    // Component, the result is (110, 55).
    if (parent instanceof Component)
      p2 = ((Component)parent).getAbsoluteLocation();
    else
      p2 = new Point(0, 0);

    return new Point(p1.x + p2.x, p1.y + p2.y);
  }

  /** Override to update parent Container, set background, and GUI.
  * @see #checkSetBackground */
  public void add(Component c, Object constraints)
  {
    // Every add overload prepares the child first, so parent, GUI and background are set and
    // wasAdded runs before the child is in this container's list.
    checkSetBackground(c);
    super.add(c, constraints);
  }

  /** Override to update parent Container, set background, and GUI.
  * @see #checkSetBackground */
  public void add(Component c, Object constraints, int index)
  {
    checkSetBackground(c);
    super.add(c, constraints, index);
  }

  /** Override to update parent Container, set background, and GUI.
  * @see #checkSetBackground */
  public java.awt.Component add(String name, Component c)
  {
    checkSetBackground(c);
    super.add(name, c);

    return c;
  }

  /** Override to update parent Container, set background, and GUI.
  * @see #checkSetBackground */
  public java.awt.Component add(java.awt.Component c)
  {
    checkSetBackground(c);
    super.add(c);

    return c;
  }

  /** Override to update parent Container, set background, and GUI.
  * @see #checkSetBackground */
  public java.awt.Component add(java.awt.Component c, int index)
  {
    checkSetBackground(c);
    super.add(c, index);

    return c;
  }

  /**
   * Order matters: the parent is set before setGUI, and setGUI before setBackground, because
   * building the shaded background reads the absolute location and gui.backgroundColor.
   */
  void checkSetBackground(java.awt.Component c)
  {
    if (c instanceof Component)
    {
      Component ec = (Component)c;
      ec.setParent(this);
      ec.setGUI(gui);
      ec.setBackground(parentBackground);
      ec.wasAdded();
    }
  }

  //==========================================================================
  //------------------------- Events ---------------------------------------
  //==========================================================================
  public void addActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void removeActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  /** Override to handle ActionEvent. */
  public void processEvent(AWTEvent e)
  {
    // With listeners present, ActionEvents go only to them; other events, and ActionEvents with no
    // listeners, take the normal AWT path.
    if (e instanceof ActionEvent && actionListener != null)
      actionListener.actionPerformed((ActionEvent)e);
    else
      super.processEvent(e);
  }

  //==========================================================================
  //-------------------- Component Appearance --------------------------------
  //==========================================================================
  /** Enable drawing the component background as a shaded copy of the parent
  * background. */
  public void setTransparent(boolean value)
  {
    // Each appearance setter rebuilds the background at once.
    transparent = value;
    makeBackground();
  }

  /** Return true if component background images are drawn transparently. */
  public boolean isTransparent()
  {
    return transparent;
  }

  /** Set transparent background alpha. */
  public void setBackgroundAlpha(int alpha)
  {
    backgroundAlpha = alpha;
    makeBackground();
  }

  /** Transparent background alpha. */
  public int getBackgroundAlpha()
  {
    return backgroundAlpha;
  }

  /** Set whether to fill the background when there is no background image. */
  public void setFillBackground(boolean value)
  {
    fillBackground = value;
    makeBackground();
  }

  /** Return true if the background is filled when there is no background
  * image. */
  public boolean isFillBackground()
  {
    return fillBackground;
  }

  //==========================================================================
  //------------------------ Rendering ---------------------------------------
  //==========================================================================
  /** Override to react when added to a parent <code>Component</code>. */
  public void wasAdded()
  {
  }

  /** Override to detect change in bounds and rebuild the semi-transparent
  * background.
  * @see #oldBounds */
  public void setBounds(int x, int y, int width, int height)
  {
    // The background is rebuilt only when the resulting bounds differ from those recorded last
    // time.
    super.setBounds(x, y, width, height);
    Rectangle newBounds = getBounds();

    if (!newBounds.equals(oldBounds))
        makeBackground();

    oldBounds = newBounds;
  }

  /** Override to rebuild the semi-transparent background after moving. */
  public void setLocation(int x, int y)
  {
    // Always rebuilds, because the shaded region depends on the absolute location.
    super.setLocation(x, y);
    makeBackground();
  }

  /** Set location without rebuilding the semi-transparent background. */
  public void setLocationNoBackground(int x, int y)
  {
    // Calls the superclass setBounds directly, skipping this class's override, so neither the
    // background nor oldBounds is updated.
    super.setBounds(x, y, getSize().width, getSize().height);
  }

  /** Override to rebuild the semi-transparent background after resizing. */
  public void setSize(int width, int height)
  {
    super.setSize(width, height);
    makeBackground();
  }

  public Dimension getSize()
  {
    Dimension d = super.getSize();

    return d;
  }

  /** Set the parent background image from which this component's
  * semi-transparent background is made. */
  public void setBackground(Image bg)
  {
    // Don't repeat a background.
    if (bg != parentBackground)
    {
      // Compared by identity; passing the same image object again does nothing.
      parentBackground = bg;
      makeBackground();
    }
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    // Enable components.
    java.awt.Component[] comp = getComponents();
    // Enabling cascades to every child, including plain AWT ones.
    if (comp != null)
    {
      for (int i = 0; i < comp.length; i++)
        comp[i].setEnabled(enabled);
    }

    if (isVisible())
      repaint();
  }

  boolean makeBackground()
  {
    // Flushes the previous shaded image before it is replaced or cleared.
    if (background != null)
      background.flush();

    // Don't paint a background if none was set, or it is not loaded yet.
    if (parentBackground == null || parentBackground.getWidth(null) == -1)
      return false;

    // Shading happens only when transparent with a positive alpha; otherwise background is null
    // and paint falls back to a fill or nothing.
    if (transparent && backgroundAlpha > 0)
    {
      // Only do when component has a valid size.
      Dimension s = getSize();
      Point p = getAbsoluteLocation();
      // A zero width or height, as before layout, returns false without updating children; a later
      // size change tries again.
      if (s.width > 0 && s.height > 0)
        background = GameTools.shadeImage(parentBackground, p.x, p.y, s.width,
          s.height, gui != null ? gui.backgroundColor : Color.white, backgroundAlpha);
      else
        return false;
    } else
      background = null;

    // Set parent's background for all sub-components.
    java.awt.Component[] comp = getComponents();
    if (comp != null)
    {
      for (int i = 0; i < comp.length; i++)
      {
        // Children get the same full parent image, not this one's shaded copy, so each cuts its
        // own region at its own absolute location.
        if (comp[i] instanceof Component)
        {
          Component cc = (Component)comp[i];
          if (cc.parentBackground == parentBackground)
            cc.makeBackground();
          else
            cc.setBackground(parentBackground);
        }
      }
    }

    // True once the background is rebuilt or cleared and children are updated; false when the
    // source is missing, not yet loaded, or the size is zero.
    return true;
  }

  /** Cause an immediate repaint bypassing the event queue. */
  public void syncRepaint()
  {
    // Walk up the parents to the first one that is not a Component or is an
    // Applet.
    Container c = parent;
    // Climbs past Component parents to the first Applet or non-Component container, which is the
    // one painted.
    while (c != null && !(c instanceof Applet) && c instanceof Component)
      c = ((Component)c).parent;

    if (c != null)
    {
      // Paint component's area
      Graphics pg = c.getGraphics();
      Graphics g = getGraphics();

      if (g != null && pg != null)
      {
        // This component's clip shape is applied to the ancestor's graphics, then the ancestor
        // paints synchronously instead of queuing a repaint.
        Rectangle s = g.getClipBounds();
        for (Container p = this; p != c && s != null; p = ((Component)p).parent)
          s.translate(p.getX(), p.getY());
        pg.setClip(s);
        c.paint(pg);
        pg.dispose();
        g.dispose();
        return;
      }
      if (pg != null)
        pg.dispose();
      if (g != null)
        g.dispose();
    }

    // Just call repaint if cannot get clip.
    repaint();
  }

  /**
   * Paints directly, without AWT's default clear of the area first.
   */
  public void update(Graphics g)
  {
    // Don't repaint background.
    paint(g);
  }

  // Default paint
  public void paint(Graphics g)
  {
    Dimension s = super.getSize();

    // Order: shaded image or fill, then drawWindowContents, then the children through super.paint.
    if (background != null)
      g.drawImage(background, 0, 0, null);
    else if (fillBackground)
    {
      // Fill the area since the background image was not set.
      if (gui != null)
        g.setColor(gui.backgroundColor);
      else
        g.setColor(Color.white);

      Rectangle r = getFillBackgroundRect();
      g.fillRect(r.x, r.y, r.width, r.height);
    }

    drawWindowContents(g);

    // Limit drawing to parent's bounds and make sure all sub-components draw
    // inside this component's bounds.
    java.awt.Component cParent = getParent();
    if (cParent != null)
    {
      Rectangle clip = g.getClipBounds();
      Dimension sp = cParent.getSize();
      Point l = getLocation();

      // Keeps children inside the parent: with a 200-wide parent, this at x = 150 and width 100,
      // the clip width becomes min(50, 100) = 50.
      g.clipRect(0, 0,
        Math.min(sp.width - l.x, s.width),
        Math.min(sp.height - l.y, s.height));
    }

    super.paint(g);
  }

  /** Override to draw the component's own contents. */
  public void drawWindowContents(Graphics g)
  {
  }

  //==========================================================================
  //---------------------- Mouse Methods -------------------------------------
  //==========================================================================
  public void mouseClicked(MouseEvent e)
  {
  }

  // Implement MouseListener
  public void mouseEntered(MouseEvent e)
  {
    // The hand cursor is set only when showHandCursor is on; the tooltip activator starts either
    // way.
    if (showHandCursor)
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    showToolTip(true);
  }

  // Implement MouseListener
  public void mouseExited(MouseEvent e)
  {
    if (showHandCursor)
      setCursor(Cursor.getDefaultCursor());
    showToolTip(false);
  }

  // Implement MouseListener
  public void mousePressed(MouseEvent e)
  {
    showToolTip(false);
    // Focus is requested on every press handled here.
    requestFocus();
  }

  // Implement MouseListener
  public void mouseReleased(MouseEvent e)
  {
  }

  //==========================================================================
  //---------------------- Tooltip Methods -----------------------------------
  //==========================================================================
  /** Override to change rectangle filled when using
  * <code>isFillBackground()</code>. */
  public Rectangle getFillBackgroundRect()
  {
    // Default fill area is the whole component.
    return new Rectangle(0, 0, getSize().width, getSize().height);
  }

  /** Override to perform custom method when run on a thread other than the
  * tool tip thread. */
  public void myRun()
  {
  }

  public void run()
  {
    // Threads other than the tooltip activator run myRun first, then still sleep but never show a
    // tooltip.
    if (Thread.currentThread() != toolTipThread)
      myRun();

    // Display tooltip only if stationary.
    try {
      // Delay comes from the GUI; interruptions are ignored.
      Thread.currentThread().sleep(gui.getToolTipDelay());
    } catch (Exception e) {}

    // Update applet if still in location and on top parent.
    synchronized (this)
    {
      if (isEnabled() && toolTip != null &&
        toolTipThread == Thread.currentThread())
      {
        // Shown only if this thread is still the current activator, so a showToolTip(false) during
        // the sleep cancels it.
        topParent = getTopParent();
        if (topParent instanceof Applet)
          ((Applet)topParent).showToolTip(this);
      }
    }
  }

  /** Set tooltip or clear as required. */
  public synchronized void showToolTip(boolean show)
  {
    // A new activator starts only when none is active, so repeated enters don't start several
    // threads.
    if (show && isEnabled())
    {
      // Start a new activator thread.
      if (toolTip != null && toolTipThread == null)
      {
        toolTipThread = new Thread(this, "TooltipActivator");
        toolTipThread.setPriority(Thread.MIN_PRIORITY);
        toolTipThread.start();
      }
    } else
    {
      // Stop the tooltip activator thread.
      toolTipThread = null;

      // Clear any offending text
      if (topParent instanceof Applet)
        ((Applet)topParent).showToolTip(null);
    }
  }

  /** Set the tooltip to display when the mouse is stationary over this
  * <code>Component</code>. */
  public void setToolTip(String tip)
  {
    toolTip = tip;
    // The top parent is known only after an activator has run; until then, nothing is repainted.
    if (topParent != null)
      topParent.repaint();
  }

  /** Get the tip to display when the mouse is stationary over this
  * <code>Component</code>. */
  public String getToolTip()
  {
    return toolTip;
  }

  /** Set the offset position of the tooltip. */
  public void setTooltipLocation(int x, int y)
  {
    toolTipLocation.x = x;
    toolTipLocation.y = y;
    if (topParent != null)
      topParent.repaint();
  }

  /** Return the offset position of the tooltip. */
  public Point getTooltipLocation()
  {
    return toolTipLocation;
  }

  /** Let a <code>MouseListener</code> receive tooltip messages along with
  * this component. */
  public void enableToolTip(Component comp, boolean enable)
  {
    // Registers comp as a mouse listener on this component, so comp's enter and exit handlers
    // start and stop its own tooltip while the pointer is here.
    if (enable)
      addMouseListener(comp);
    else
      removeMouseListener(comp);
  }

  /** Set flag to show hand cursor over component. */
  public void setShowHandCursor(boolean value)
  {
    showHandCursor = value;
  }

}
