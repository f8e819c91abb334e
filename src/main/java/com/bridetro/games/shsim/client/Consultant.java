/*
 * Drives an on-screen adviser made of an image button and a speech bubble that sit on top of the
 * client window. Work arrives by two routes: eventPopup forwards short messages to the client's
 * event list, and tutorialPopup shows a tutorial step in the bubble. For a tutorial step that has
 * map points, run, on its own thread, scrolls the map from point to point. The same thread also
 * restores a temporary text once its time runs out. Clicks on the bubble come back through
 * actionPerformed and confirm, which report to the client; the client then usually calls hide, and
 * hide ends the thread by clearing tSwitchPoints.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Bubble;
import com.bridetro.gui.GUI;
import com.bridetro.gui.ImageButton;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class Consultant implements ActionListener, Runnable, Constants {

    /**
     * The mode selects how confirm reacts: NORMAL only closes the adviser on a bubble click, while
     * TUTORIAL also matches the step's confirmID and handles the redo click.
     */
    public static final int TUTORIAL = 1, NORMAL = 2;
    public static final int C_EASYGOING = 1, C_CRITICAL = 2, C_ANGRY = 3;
    /**
     * Timing in milliseconds: the first map point is shown 2500 ms after a tutorial step starts,
     * and then a new point every 3000 ms.
     */
    public static final int TIME_START = 2500, TIME_SWITCH = 3000;
    public static final int BUBBLE_WIDTH = 300, BUBBLE_HEIGHT = 200;
    public static final int TEMPORARY_TEXT_DELAY = 3000;

    public int mode;

    public Bubble bHint;

    public ImageButton btnConsultant;

    public long lastTimeShown = 0;

    boolean isVisible = false;
    boolean wasConfirmed = false;

    SHSimClient parent;
    String sPathEasy;
    String sPathCritical;
    String sPathAngry;
    String oldText;

    SimMap map;

    /**
     * Set when a tutorial step is shown; run measures the map-point schedule from this moment.
     */
    long tutorialStartTime;
    // if temporaryTextStart does not equal -1, a temporary text is currently shown
    long temporaryTextStart = -1;

    /**
     * Used by run to know when to stop: the loop keeps going only while this field still refers to
     * the running thread, so setting it to null ends the loop.
     */
    volatile Thread tSwitchPoints = null;
    volatile TutorialEvent tutorialEvent = null;
    /**
     * Index of the map point shown last; -1 means none, so run scrolls only when the computed
     * index changes.
     */
    int pointCount = -1;

    int id;
    Point oldPoint;

    /**
     * Neither the button nor the bubble is added at index 0 by accident: in AWT the component at
     * index 0 is painted on top of the others. Both are created hidden and wait for a tutorial
     * step.
     */
    int rewarn = 0;

    public Consultant(SHSimClient parent, GUI gui) {
        oldText = "";
        btnConsultant = new ImageButton();
        btnConsultant.addActionListener(this);
        btnConsultant.setDrawBorder(false);
        btnConsultant.setVisible(false);
        btnConsultant.setGUI(gui);
        parent.add(btnConsultant, 0);
        bHint = new Bubble();
        bHint.setGUI(gui);
        bHint.setVisible(false);
        bHint.addActionListener(this);
        parent.add(bHint, 0);
        this.parent = parent;
    }

    public void setMap(SimMap map) {
        this.map = map;
    }

    public abstract void loadParams(String params);

    public void setMode(int mode) {
        this.mode = mode;
    }

    public abstract void checkValues();

    /**
     * This variant passes the adviser's id as the event id with an empty title, and does not check
     * whether advisers are switched on.
     */
    public void eventPopup(String text, int mood, int x, int y) {
        parent.addEvent(id, "", text, x, y, mood);
    }

    public void eventPopup(String text, int mood) {
        // Returns without any effect when the client reports advisers turned off.
        if (!parent.isConsultant()) return;
        // ohne Koordinaten wird -1,-1 übergeben
        eventPopup(text, mood, -1, -1);
    }

    public void tutorialPopup(TutorialEvent te) {
        tutorialEvent = te;
        // Stores the current map position before any automatic scrolling begins.
        oldPoint = new Point(parent.mapPanel.mapX, parent.mapPanel.mapY);
        // check event for mapPoints if the consultant has to zoom across the map
        if (te.getMapPoints() != null && tSwitchPoints == null) {
            // a timer thread switches between the points
            tSwitchPoints = new Thread(this);
            tSwitchPoints.start();
        }
        tutorialStartTime = System.currentTimeMillis();
        // Resetting these fields makes run restart the point sequence from the first point for the
        // new step.
        pointCount = -1;
        wasConfirmed = false;
        bHint.setText(te.sText);
        bHint.setVisible(true);
        btnConsultant.setVisible(true);
        setMood(te.mood);
        // hide removes both components from the parent, so they must be added again before they
        // can be seen.
        if (!isVisible) {
            parent.add(btnConsultant, 0);
            parent.add(bHint, 0);
            isVisible = true;
        }
    }

    /**
     * A mood that matches none of the three constants leaves the current image unchanged.
     */
    public void setMood(int mode) {
        switch (mode) {
        case C_EASYGOING:
            btnConsultant.setImageNormal(sPathEasy);
            break;
        case C_CRITICAL:
            btnConsultant.setImageNormal(sPathCritical);
            break;
        case C_ANGRY:
            btnConsultant.setImageNormal(sPathAngry);
            break;
        }
    }

    public void hide(boolean isBack) {
        parent.remove(bHint);
        parent.remove(btnConsultant);
        // When a tutorial step ends, the map is left at its last point instead of at the point
        // where it stood before the step.
        if (tutorialEvent != null && mode == TUTORIAL) {
            if (tutorialEvent.getMapPoints() != null && tutorialEvent.getMapPoints().size() > 0 && tutorialEvent.confirmID != TUT_MAP_POS) {
                // MapPos auf den zuletzt gezeigten Punkt setzen,
                // but only if the BACK-Button was not pressed
                if (!isBack) {
                    Point p = (Point) tutorialEvent.getMapPoints().elementAt(tutorialEvent.getMapPoints().size() - 1);
                    // Moves the map so that the point sits near the view centre. For example, with
                    // a width of 960 and a height of 460: 960/2/48 - 3 = 7 and 7*64 = 448, and
                    // 460/2/23 = 10 and 10*64 = 640, so the map is placed at (p.x - 448, p.y -
                    // 640).
                    parent.mapPanel.setMapPos(p.x - (parent.mapPanel.getBounds().width / 2 / 48 - 3) * 64, p.y - (parent.mapPanel.getBounds().height / 2 / 23) * 64);
                }
            }
        }
        // Clearing this field makes the condition of the loop in run false, so the thread ends
        // after its current pass.
        if (tSwitchPoints != null) tSwitchPoints = null;
        isVisible = false;
        temporaryTextStart = -1;
        tutorialEvent = null;
    }

    /**
     * An id of -1 means a left click on the bubble and -2 a right click. Any other id is compared
     * with the current tutorial step's confirmID.
     */
    public void confirm(int id) {
        if (mode == NORMAL) {
            if (id == -1) {
                // the bubble was clicked - hide it
                parent.confirmConsultant();
            }
        }
        else if (mode == TUTORIAL) {
            // Setting wasConfirmed matters to run: once a temporary text expires, run closes the
            // adviser instead of restoring the old text.
            TutorialEvent te = tutorialEvent;
            if (te != null && te.confirmID == id) {
                wasConfirmed = true;
                parent.confirmConsultant();
            }
            else if (id == -1) {
                // the bubble was clicked - hide it
                parent.confirmConsultant();
            }
            else if (id == -2) {
                // Redoknopf wurde gedrückt
                parent.redoConsultant();
            }
        }
    }

    public void setText(String text, boolean temporary) {
        // The previous text is saved so that run can put it back once a temporary text expires.
        oldText = bHint.getText();
        bHint.setText(text);
        if (temporary) {
            // Starting this timer makes run treat the text as temporary; the text only expires
            // while the switching thread is running.
            temporaryTextStart = System.currentTimeMillis();
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == bHint) {
            if (e.getActionCommand().equals("LEFT")) confirm(-1);
            else if (e.getActionCommand().equals("RIGHT")) confirm(-2);
        }
    }

    public void run() {
        long diff;
        while (Thread.currentThread() == tSwitchPoints) {
            // check if points on the map have to switched:
            TutorialEvent te = tutorialEvent;
            diff = System.currentTimeMillis() - tutorialStartTime;
            if (diff > TIME_START && te != null) {
                // Example: 8000 ms after the start, (8000 - 2500) / 3000 = 1, so the second map
                // point is shown. Once pc reaches the number of points, scrolling stops.
                int pc = (int) ((diff - TIME_START) / TIME_SWITCH);
                if (pc < te.getMapPoints().size() && pc != pointCount && te.confirmID != TUT_MAP_POS) {
                    Point p = (Point) te.getMapPoints().elementAt(pc);
                    parent.mapPanel.scrollTo(p.x, p.y);
                    pointCount = pc;
                }
            }
            if (temporaryTextStart != -1) {
                // consultant is temporary showing text
                diff = System.currentTimeMillis() - temporaryTextStart;
                if (diff > TEMPORARY_TEXT_DELAY) {
                    if (wasConfirmed) {
                        // The step was already confirmed while the temporary text was shown, so
                        // the adviser is closed instead of going back to the old text.
                        confirm(-1);
                    }
                    else {
                        // restore the text that was shown before setText
                        setText(oldText, false);
                        temporaryTextStart = -1;
                    }
                }
            }
            try {
                // The loop checks its conditions about ten times per second.
                Thread.currentThread().sleep(100);
            }
            catch (Exception e) {}
        }
    }

}
