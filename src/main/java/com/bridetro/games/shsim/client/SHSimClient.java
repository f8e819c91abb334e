/*
 * Runs a tile-map simulation game as an applet that hosts itself in its own frame: the no-argument
 * instance only builds the frame and a second, embedded instance, and that embedded instance does
 * all the work. The embedded instance's animation thread loads components, plays the intro and
 * then loops every 50 ms to repaint, carry out layout switches, time tooltips, blink consultant
 * icons and expire queued events. A separate simulation thread advances one period each time
 * options.speed milliseconds have passed, and updates the map, info panel, seasons, ways, cities,
 * consultants and mission outcome. Mouse and action handlers turn clicks into dialogs, popups,
 * building placement and demolition. Every modal window goes through enableLayout, which pauses
 * and resumes the simulation via waitSim and resumeSim. Fields such as periodCount, the five event
 * queues, the preview tile and simSuspended are read and written by both worker threads and the
 * AWT event thread.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.audio.AudioClip;
import com.bridetro.gui.Applet;
import com.bridetro.gui.Bubble;
import com.bridetro.gui.Component;
import com.bridetro.gui.ImageButton;
import com.bridetro.gui.Label;
import com.bridetro.gui.MessageBox;
import com.bridetro.gui.Window;
import com.bridetro.util.IniFile;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * One class plays two roles: a launcher that owns the frame, and the embedded game panel that runs
 * the threads, handles mouse and GUI events and renders all layouts; the isLauncher flag tells the
 * two apart.
 */
public class SHSimClient extends Applet implements Runnable,
                                                   MouseListener,
                                                   MouseMotionListener,
                                                   Constants {

  // Version
  static final String VERSION = "v1.32";

  // Globale Konstanten
  static final int MAX_TAG = 32767;
  /**
   * First tag given to a building placed during play. currentBuildTag counts up from here, and
   * mouseMoved refuses any build site whose tag is already at or above this value, so placed
   * buildings never become the ground for another placement.
   */
  static final int NEWBUILD_TAG = 4000;
	/**
	 * Season codes produced by the simulation thread's month mapping; setLandsSeason passes season
	 * + 1 as the tile variant for land types 13 and 14 and the plain code for types 10 to 12.
	 */
	static final int SPRING = 0;
	static final int SUMMER = 1;
	static final int AUTUMN = 2;
	static final int WINTER = 3;

  /**
   * Layer indices for mapPanel.getTile and setTile: BETONLAYER is read for the concrete check on
   * type 33, LAYER holds the main object tiles, and BUILDINGLAYER carries the transparent building
   * preview drawn while the mouse moves.
   */
  static final int LAYER = 1;
  static final int BUILDINGLAYER = 2;
  static final int BETONLAYER = 0;

  /**
   * Milliseconds a map tooltip may stay up after the GUI tooltip delay has passed; the animation
   * loop shows a tooltip only while the time since the last mouse activity lies between the delay
   * and the delay plus this value.
   */
  static final int TOOLTIP_DURANCE = 5000;

  /**
   * Indexed by (startMonth + periodCount) % 12 in updateInfoPanel, so the array must keep exactly
   * twelve entries starting with January.
   */
  static final String[] MONTH_NAMES = new String[] { "Januar", "Februar",
                                                     "März", "April",
                                                     "Mai", "Juni",
                                                     "Juli", "August",
                                                     "September", "Oktober",
                                                     "November", "Dezember" };

	/**
	 * GAME_TITLE is the frame title on the title screen; INGAME_MISSION is the prefix to which
	 * startMission appends the mission name.
	 */
	static final String GAME_TITLE = "Lebensland - Das Schleswig-Holstein Spiel";
	static final String INGAME_MISSION = "Lebensland - ";

	// Fenstergeometrie
	static final int WIDTH = 720;
	/**
	 * Size of the embedded panel; the launcher grows the frame by its insets so the client area is
	 * exactly this size, and paint allocates its back buffer at this size.
	 */
	static final int HEIGHT = 480;

	// PROGRAMMMODI

	static final int ONLINE = 1;
	/**
	 * DEBUG gates the window-closing handler, which calls System.exit only when DEBUG is 1; with 0
	 * closing the frame does nothing there. ONLINE and STANDALONE are distinct from the gameMode
	 * values 0 to 2.
	 */
	static final int STANDALONE = 2;
  static final int DEBUG = 0;

	// Aktuelle Version des Spiel-Outputs
	final int gameVersion = 2;

	// Die Componenten
	Frame frame;
  /**
   * parent is the frame the embedded instance sits in, used for titles and hiding on quit;
   * contextApplet is the launcher, whose dir field createLayout reads as the session key and whose
   * applet context showInfoBox uses.
   */
  Frame parent;
	SHSimClient contextApplet;

	/**
	 * Set true on the launcher only, after it has created and started the embedded instance; init,
	 * start, paint and every mouse handler return early when it is true, so the launcher never
	 * runs game code itself.
	 */
	boolean isLauncher = false;
  /**
   * Set when the quit dialog is confirmed; resumeSim then calls stop instead of restarting the
   * simulation thread.
   */
  boolean isQuitting = false;

	/**
	 * Set by mousePressed on a right button press and cleared by mouseDragged and at the end of
	 * mouseReleased; in building mode a release with this set cancels placement instead of
	 * building.
	 */
	boolean wasRightKeyPressed = false;

  /**
   * 0 while loading and during the intro, 1 on the title screen, 2 in a running game. createLayout
   * assigns it only at the end, so the layout code still sees the previous mode while it runs.
   */
  int gameMode = 0;
	/**
	 * -1 means no pending request. Other code stores a layout number here and the animation loop
	 * calls createLayout with it, so layout switches always run on the animation thread.
	 */
	int layoutRequest = -1;
	/**
	 * currentTag is the tag under the last left or right click on the map; the message-box
	 * handlers in actionPerformed look the building up by it. currentElement is the element whose
	 * dialog or popup was opened last and is hidden before another opens.
	 */
	int currentTag = 0;
	Element currentElement = null;
	/**
	 * isGameRunning enables the in-game main menu buttons. isLoading makes paint draw the progress
	 * bar. isNewGame makes createLayout(2) initialise a fresh run; wasDragged and wasCancelled
	 * carry state from one mouse event to the next.
	 */
	boolean isGameRunning = false;
  boolean isLoading = false;
  boolean isNewGame = false;
  boolean wasDragged = false;
  boolean wasCancelled = false;
	/**
	 * isLoadingSaveGame tells startGame and initGameParams to keep the loaded period count;
	 * isStartingMission holds back mapPanel.updateFrame in the animation loop until startGame has
	 * finished.
	 */
	boolean isLoadingSaveGame = false;
	boolean isStartingMission = true;
  /**
   * Map payload split off by loadGame(int); it stays here until startGame passes it to
   * map.loadGameParams and then clears it.
   */
  String saveGame;

  // Server
  DataExchange dataExchange;

	// Missionsdatei
  String missionFile;
	/**
	 * infoServer is the base URL showInfoBox appends "?id=" to; sessionKey is taken once from the
	 * launcher's dir and handed to dataExchange before the options are loaded.
	 */
	String infoServer;
  String sessionKey;


  // Konsultanten
  public Vector vTutorialEvents = new Vector();
  /**
   * While isTutorial is true the simulation thread skips every period and enableLayout neither
   * pauses nor resumes. teCount is the index of the tutorial step on screen inside
   * vTutorialEvents.
   */
  boolean isTutorial = false;
  int teCount = 0;
	/**
	 * Consultant whose popup is open or was last chosen; confirmConsultant and redoConsultant act
	 * on it, and its mode tells a tutorial step (1) from a queued event (2).
	 */
	Consultant currentConsultant = null;

  // Knöpfe für die Konsultanten
  ImageButton ibOeco;
  /**
   * Icon buttons along the bottom edge; pressing one opens the oldest queued event of its
   * consultant through checkEvent, and the animation loop swaps their images to blink when events
   * wait.
   */
  ImageButton ibTraffic;
  ImageButton ibEco;
  ImageButton ibFinance;
  ImageButton ibEnergy;

  /**
   * Stays null until createLayout(1) loads it through dataExchange or builds defaults;
   * isConsultant, showOptions and the simulation thread dereference it.
   */
  Options options;

	// Laufzeitverhalten
  long simStart;
  /**
   * simStart is the time the current period began; the simulation thread fires a period when now -
   * simStart reaches options.speed. simDiff is the elapsed part saved by waitSim, at most 10000
   * ms, so resumeSim can backdate simStart by it.
   */
  long simDiff;

	// Aktuelle Zeitangabe
	long startYear = 2002;
	/**
	 * startYear and startMonth are overwritten from the system clock in the game constructor;
	 * periodCount counts simulated months. directBudget is the income shown in the bottom label
	 * between periods.
	 */
	long startMonth = 0;
	long periodCount = 0;
	long directBudget = 0;
	long loadPeriodCount;
	/**
	 * oldSeason starts at -1 so the first period always applies seasonal tiles; loadPeriodCount
	 * and loadNumFail hold values parsed by loadGame(int) until startGame applies them.
	 */
	int oldSeason = -1;
	int season;
	int loadNumFail;

	// Dialoge
	MainMenu mmTitle = null;
	/**
	 * Dialogs created in run or initOwnComponents; each is shown by adding it at index 0 after
	 * enableLayout(false) and removed again in actionPerformed.
	 */
	SelectMissionDialog dlgNewGame = null;
  SaveGameDialog dlgSaveGame = null;
  OptionsDialog dlgOptions = null;
  MiniMap miniMap = null;
  CitySelect dlgCitySelect = null;
  /**
   * Cities sorted by name in startMission; the index returned by dlgCitySelect is looked up in
   * this list, so it must match the order passed to setCities.
   */
  Vector vAlphabeticCities;

	// Missionsliste
	MissionList missionList = null;

	// Aktuelle Mission
	Mission currentMission = null;

	// Statistiken
	StatisticsWindow statsWin = null;
  /**
   * isStatsVisible is set while the statistics window is open; isConsultantVisible while a
   * consultant popup is on screen.
   */
  StatisticsView statsView = null;
  NameWindow dlgBuildingName = null;
  CityRankingWindow dlgCityRank = null;
  HelpWindow dlgHelpWindow = null;
  boolean isStatsVisible = false;
  boolean isConsultantVisible = false;

  // Visuelle Komponenten, die nicht von GUI ersetzt werden
  RelationBar rbAirPollution;
  /**
   * Bars placed inside the info tabs by initOwnComponents and refreshed in updateInfoPanel.
   */
  RelationBar rbWaterPollution;
  RelationBar rbMaxPower;
  RelationBar rbAvgPower;
  RelationBar rbDumpCapacity;
  RelationBar rbFlowCapacity;
  RelationBar rbTrafficUsage;
  ColorBar cbLegend;

  // Tooltiphandling
  Tooltip tooltip = null;
  /**
   * Time of the last mouse activity. The animation loop measures elapsed time against it, and
   * pushing it into the future is how it holds a tooltip back.
   */
  long tooltipTicker;
  /**
   * isTooltipProhibited blocks new tooltips while a window is up or the mouse is outside the map;
   * isWindowVisible is set by message boxes and enableLayout and stops checkEvent from opening a
   * popup.
   */
  boolean isTooltipVisible = false;
  boolean isTooltipProhibited = false;
  boolean isWindowVisible = false;
  int mouseX, mouseY;

  /**
   * 0 while the simulation runs, 1 after waitSim. The simulation thread skips periods while it is
   * not 0, and showTooltip then stores the text without adding the tooltip.
   */
  int simSuspended = 0;

	// Grafikpuffer
	Image imgBuffer = null;

	// Stadt
	public CityDialog dlgCity = null;
	/**
	 * Popups and dialogs for cities, free land, disposal plants, power plants and traffic ways;
	 * created in initOwnComponents and given the shared gui there.
	 */
	public CityPopup popupCity = null;

	// Freie Flaeche
	public LandDialog dlgLand = null;
	public LandPopup popupLand = null;

	// Muellkraftwerk/Recyclinganlage
	public DisposalPlantDialog dlgDisposal = null;
	public DisposalPopup popupDisposal = null;

	// Energiekraftwerk
	public PowerPlantDialog dlgPower = null;
	public PowerPlantPopup popupPower = null;

	// Verkehrswege
	public TrafficWayDialog dlgTraffic = null;
	public TrafficWayPopup popupTraffic = null;

	// Game-Over-Screen
	public GameOverWindow gameOverWindow = null;

  // Soundobjekte
  public AudioClip acBuild;
  /**
   * Clips loaded from the sounds folder in initOwnComponents and played on clicks, building and
   * dialog openings.
   */
  public AudioClip acCity;
  public AudioClip acHorn;
  public AudioClip acLand;
  public AudioClip acEnergy;
  public AudioClip acPop;
  public AudioClip acConsultant;

  // Beratungsobjekte
  EnergyConsultant energyConsultant = null;
  /**
   * One instance per consultant ID 20 to 24, created anew by initConsultants each time startGame
   * runs and given the map in startMission.
   */
  EconomyConsultant economyConsultant = null;
  TrafficConsultant trafficConsultant = null;
  OecoConsultant oecoConsultant = null;
  FinanceConsultant financeConsultant = null;
  /**
   * Five event queues indexed by consultantID - 20, so ID 20 uses slot 0 and ID 24 slot 4. They
   * are allocated in initOwnComponents, filled by addEvent, capped at five entries and pruned by
   * age in the animation loop.
   */
  Vector[] eventQueue = new Vector[5];

	// Neue Gebaeude
  BuildNewDialog bnd = null;
	/**
	 * NewBuilding records for buildings under construction; the simulation thread finishes and
	 * removes each when its build time has passed.
	 */
	Vector vNewBuildings = new Vector();
	/**
	 * isBuildingMode is on between choosing a building in the BuildNewDialog and placing or
	 * cancelling it; isBuildingPossible is recomputed on every mouse move and decides whether a
	 * click builds.
	 */
	boolean isBuildingMode = false;
	boolean isBuildingPossible = false;
	Building newBuilding = null;

	/**
	 * Three bytes of the BUILDINGLAYER tile under the preview, restored before the preview moves
	 * on; null means there is nothing to restore.
	 */
	byte[] oldTile = null;			// Alte Kachel
	int oldTileX = -1;				// Alte X-Position
	int oldTileY = -1;				// Alte Y-Position
	int oldTileTag;						// Alter Tag
	/**
	 * Incremented after each placement, so every placed building gets its own tag at or above
	 * NEWBUILD_TAG.
	 */
	int currentBuildTag = NEWBUILD_TAG;		// Momentaner Tag

	// Infopanel
  int oldPopulation = -1;
  /**
   * -1 marks "no previous value", in which case updateInfoPanel leaves the trend arrow image
   * unchanged on the first update.
   */
  int oldSatisfaction = -1;
  int oldEcoTrend = -1;
  double oldUnemployment = -1;
  /**
   * One formatter shared by updateInfoPanel and actualizeBudget; each caller applies its pattern
   * right before formatting because the last pattern stays in force.
   */
  DecimalFormat df;

  // Karte
	public MapPanel mapPanel;

	// Spiel
	public Map map;

	// Thread
	Thread animThread = null;
	/**
	 * Each thread runs this object's run method, which branches on Thread.currentThread(); setting
	 * a field to null ends that thread's loop.
	 */
	Thread simThread = null;

  /**
   * Prevents a second quit question while one is open; reset when the tag 5 message box closes.
   */
  boolean isQuitBoxVisible = false;

  /**
   * Percentage from 0 to 100 drawn by paint as the width of the loading bar.
   */
  int loadingProgress = 0;

  /**
   * Set on the launcher through setDir; the embedded instance reads it once as its session key.
   */
  public String dir;

	/**
	* Nimmt die Ausgaben von der Superklasse auf
	* @param g Das Grafikobjekt auf das gezeichnet werden soll.
	**/

  public void update(Graphics g) {
    // Calls paint without clearing first; paint always covers the whole area, from a full-size
    // buffer or from the superclass.
    paint(g);
  }

  /**
   * Chooses between three renderings: a progress bar while loading, the title screen with a
   * blinking prompt in mode 1, and the plain component paint otherwise; any exception during
   * painting is swallowed.
   */
  public void paint(Graphics g) {
    try {
      if (!isLauncher) {
        if (isLoading) {
          // A fresh WIDTH x HEIGHT buffer each paint; the whole frame is drawn off screen and
          // copied in one drawImage.
          imgBuffer = createImage(WIDTH, HEIGHT);
          Graphics gr = imgBuffer.getGraphics();
          gr.setColor(Color.gray.darker().darker());
          gr.fillRect(30, 35, 660, 5);
          gr.setColor(Color.gray);
          Font f = new Font("Helvetica", Font.PLAIN, 11);
          gr.setFont(f);
          gr.drawString("Lade...", 30, 30);

          // Bar width scales the 660-pixel track by the percentage, e.g. loadingProgress 35 gives
          // 35 * 660 / 100 = 231 pixels.
          gr.fillRect(30, 35, loadingProgress * 660 / 100, 5);

          g.drawImage(imgBuffer, 0, 0, null);
          gr.dispose();
        }
        else if (gameMode == GM_TITLE) {
          imgBuffer = createImage(WIDTH, HEIGHT);
          Graphics gr = imgBuffer.getGraphics();

          // The title screen's background and controls are painted into the buffer first, so the
          // prompt is drawn over them.
          super.paint(gr);

          // The prompt shows until showMainMenu sets mainMenuStarted, and only while the clock's
          // remainder modulo 500 exceeds 250, which makes it blink at half duty every half second.
          if (gameMode == GM_TITLE && !mainMenuStarted &&
              System.currentTimeMillis() % 500 > 250) {
            Font f = new Font("Helvetica", Font.BOLD, 16);
            FontMetrics fm = getFontMetrics(f);
            gr.setFont(f);
            gr.setColor(Color.black);
            // The black copy is drawn one pixel right and down before the red copy, giving the red
            // text a drop shadow; both are centred from the string width.
            gr.drawString("Klicken zum Starten!",
                          (getBounds().width - fm.stringWidth("Klicken zum Starten!")) / 2 + 1,
                          HEIGHT - 19);
            gr.setColor(Color.red);
            gr.drawString("Klicken zum Starten!",
                          (getBounds().width - fm.stringWidth("Klicken zum Starten!")) / 2,
                          HEIGHT - 20);
          }

          g.drawImage(imgBuffer, 0, 0, null);
          gr.dispose();
        }
        else {
          // In-game layouts and loading mode 0 go straight to the superclass without the back
          // buffer.
          super.paint(g);
        }
      }
    }
    catch (Exception e) { }
  }

	/**
	 * Launcher constructor: builds a fixed-size frame, creates the embedded game instance with
	 * this as its context, runs its init and start itself and only then marks itself as the
	 * launcher.
	 */
	public SHSimClient() {
		frame = new Frame(GAME_TITLE);
		frame.setResizable(false);

		// The frame is shown before getInsets so the insets reflect the real border, which the
		// size calculation below adds to WIDTH and HEIGHT.
		frame.show();

		Insets i = frame.getInsets();
		frame.setSize(WIDTH + i.left + i.right,
									HEIGHT + i.top + i.bottom);

		frame.setLayout(null);

    // The embedded instance's own constructor sets isLauncher false, so its init and start go
    // through the full setup.
    SHSimClient sh = new SHSimClient(frame, this);
    sh.setBounds(i.left, i.top, WIDTH, HEIGHT);
    sh.init();
    sh.setToolTipOffset(i.left, 0);
		sh.start();

		frame.add(sh);

		// Set last so the launcher's own init, start and paint return early from now on.
		this.isLauncher = true;
	}

  /**
   * Stores the value that the embedded instance later adopts as sessionKey in createLayout.
   */
  public void setDir(String s) {
    this.dir = s;
  }

	/**
	* Konstruktor fuer das eigentliche Spielfenster
	**/

	public SHSimClient(Frame parent,
                     SHSimClient contextApplet) {
		// Puffer an Fenstergroesse anpassen
		this.imgBuffer = createImage(WIDTH, HEIGHT);
		// Game-panel constructor: records the parent frame and the launcher, stamps startMonth and
		// startYear from the clock and registers a window listener; the heavier setup waits for
		// init and run.
		this.isLauncher = false;
    this.parent = parent;
		parent.setResizable(false);
    this.contextApplet = contextApplet;
		// getMonth is zero-based, matching MONTH_NAMES, and getYear counts from 1900, hence the +
		// 1900.
		Date d = new Date(System.currentTimeMillis());
		this.startMonth = d.getMonth();
		this.startYear = d.getYear() + 1900;

		// Listen fuer Applet-Operationen registrieren
		parent.addWindowListener(new WindowAdapter() {
   	   // Exits the VM only when DEBUG equals 1.
   	   public void windowClosing(WindowEvent e) {
        if (DEBUG == 1) System.exit(0);
      }
    });
    // Closing the window during a game asks first, as the menu's quit does.
    parent.addWindowListener(new QuitWindowListener(this));
	}

	/**
	* Initialisierung
	**/

	public void init() {
		// Applet laden
		if (isLauncher)
			return;

    // Black background and a repaint before loading starts, so the panel is not blank while run
    // loads.
    setBackground(Color.black);
    repaint();

    // The offline exchange must exist before readConfig, which passes the configured server URL
    // and port into it.
    dataExchange = new DataExchangeOffline();
    readConfig();

    setLayout(null);
    df = new DecimalFormat();
    // German symbols make grouping use dots and the decimal mark a comma, e.g. 1234567 with
    // "###,###,###" prints as 1.234.567.
    df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
    options = null;
  }

	/**
	 * Ends both threads and clears the references, so a later start would create a fresh animation
	 * thread.
	 */
	public void destroy() {
		// Loesche auch die Threads!
		if (animThread != null)
			animThread.stop();
		if (simThread != null)
			simThread.stop();
		simThread = null;
		animThread = null;
	}

	/**
	 * The animation thread is created only once; the simulation thread is started here only when
	 * the game layout is already active.
	 */
	public void start() {
		if (isLauncher)
			return;
		super.start();
		// Starte Animations-Thread
		if (animThread == null) {
			animThread = new Thread(this);
			animThread.start();
		}
		// Simulation Thread
		if (this.gameMode == GM_GAME && simThread == null) {
			startSim();
		}
  }

	/**
	 * Both threads are stopped and cleared; their loops also end on their own because they compare
	 * themselves with these fields.
	 */
	public void stop() {
		if (animThread != null) {
			animThread.stop();
			animThread = null;
		}
    if (simThread != null) {
      simThread.stop();
      simThread = null;
    }
  }

	/**
	* Zeigt das Firmenlogo
	**/

	protected void playIntro() {
    // Blocks the calling thread, polling isDone every 500 ms, until the intro canvas has finished;
    // the canvas is removed afterwards.
    IntroCanvas introCanvas = new IntroCanvas(this);
    introCanvas.setBounds(0, 0, WIDTH, HEIGHT);
    add(introCanvas);
    repaint();
    // Thread starten
    introCanvas.start();
    // Warten, bis das Intro beendet ist
    while (!introCanvas.isDone()) {
      try {
        Thread.currentThread().sleep(500);
      }
      catch (Exception e) { }
    }
    remove(introCanvas);
  }

	/**
	 * Re-enables every Bubble child, since the layout enable and disable calls before it switch
	 * them off with the rest.
	 */
	void enableBubble() {
    for (int i = 0; i < getComponentCount(); i++) {
      if (getComponent(i) instanceof Bubble) {
        getComponent(i).setEnabled(true);
      }
    }
  }

	/**
	 * With force false this is the plain enableLayout(b). With force true it skips the search for
	 * open windows and, outside a tutorial, resumes the simulation when enabling in mode 2 and
	 * suspends it in every other case.
	 */
	public void enableLayout(boolean b, boolean force) {
    if (!force)
      enableLayout(b);
    else {
  		super.enableLayout(b);
      // Tooltips are blocked and isWindowVisible is set exactly while the layout is disabled.
      isTooltipProhibited = isWindowVisible = !b;
  		if (!isTutorial) {
    		if (b && gameMode == GM_GAME)
      		resumeSim();
    		else
      		waitSim();
      }
    }
		// The water tab is switched back off after any enabling when the map does not manage
		// water, because the layout call above turns it on with the rest; map must already exist.
		if (!map.isWaterManaged)
			tpWater.setEnabled(false);
    enableBubble();
  }

  /**
   * When enabling while a visible Window child remains, only the Window children are enabled and
   * the base layout stays as it is; otherwise the whole layout follows b. Outside a tutorial the
   * simulation resumes only if the layout was fully enabled in mode 2, and any disabling suspends
   * it.
   */
  public void enableLayout(boolean b) {
    boolean isAnyWindowThere = false;
    if (b) {
      for (int i = 0; i < getComponentCount(); i++) {
        // Any visible Window counts, including dialogs added at index 0 by the show methods.
        if (getComponent(i) instanceof Window && getComponent(i).isVisible()) {
        isAnyWindowThere = true;
        break;
      }
    }
    if (!isAnyWindowThere)
      super.enableLayout(b);
    // Nur einzelne Fenster ein/ausschalten
    else
      for (int i = 0; i < getComponentCount(); i++) {
        if (getComponent(i) instanceof Window) {
          ((Component) getComponent(i)).setEnabled(b);
		    }
      }
    }
		else
      super.enableLayout(b);
    if (!map.isWaterManaged)
      tpWater.setEnabled(false);
    // Same coupling as the forced path: a disabled layout means tooltips are blocked and a window
    // is considered open.
    isTooltipProhibited = isWindowVisible = !b;
    if (!isTutorial) {
      // A partial enable with a window still open leaves the simulation paused, so it resumes only
      // when the last window closes.
      if (b && !isAnyWindowThere && gameMode == GM_GAME)
        resumeSim();
      else
        if (!b) waitSim();
    }
    enableBubble();
  }

  /**
   * Marks a window open and pauses the clock before the superclass shows the box; actionPerformed
   * clears the flag and resumes when the box is answered.
   */
  public void yesNoBox(String text, int tag) {
    isWindowVisible = true;
    waitSim();
    super.yesNoBox(text, tag);
  }

  /**
   * Same pause as yesNoBox; answers with tag 7 do not resume the simulation but return to the main
   * menu.
   */
  public void messageBox(String text, int tag) {
    isWindowVisible = true;
    waitSim();
    super.messageBox(text, tag);
  }

	/**
	 * Recreated on each startGame, so no consultant state carries over between missions.
	 */
	public void initConsultants() {
		oecoConsultant = new OecoConsultant(this, gui);
		economyConsultant = new EconomyConsultant(this, gui);
		energyConsultant = new EnergyConsultant(this, gui);
		trafficConsultant = new TrafficConsultant(this, gui);
		financeConsultant = new FinanceConsultant(this, gui);
	}

	public void finalize() {
		this.stop();
	}

	/**
	 * Reads mission file, info server and server URL and port from SHSimClient.ini.txt;
	 * dataExchange must already exist.
	 */
	public void readConfig() {
		IniFile ini = new IniFile(this, "SHSimClient.ini.txt");

		missionFile = ini.readString("GLOBAL", "MISSIONFILE");
		infoServer = ini.readString("GLOBAL", "INFOSERVER");
		dataExchange.setServer(ini.readString("SERVER", "URL"),
                           ini.readInt("SERVER", "PORT"));
	}

  /**
   * Setting isLoading also makes paint switch to the progress bar, and the cursor shows wait while
   * it is true.
   */
  public void setLoadingState(boolean b) {
    this.isLoading = b;
    if (b)
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    else
      this.setCursor(Cursor.getDefaultCursor());
  }

	/**
	 * Hides every child, then shows the set for the requested mode: 0 blank, 1 title screen, 2
	 * game screen. A new game is initialised here on first entry to mode 2, and gameMode is set
	 * last.
	 */
	public void createLayout(int mode) {
    // Session-Key holen, falls noch nicht geschehen
    if (sessionKey == null) {
      // The session key is taken once from the launcher and reused for all later loads and saves.
      sessionKey = this.contextApplet.dir;
    }
    for (int i = 0; i < getComponentCount(); i++) {
      getComponent(i).setVisible(false);
    }
    repaint();
		if (mode == GM_INTRO) {
      this.setBackgroundImagePath("");
		}
		else if (mode == GM_TITLE) {
			// Returning to the title screen marks no game as running, so showMainMenu disables the
			// in-game buttons.
			this.parent.setTitle(GAME_TITLE);
			this.isGameRunning = false;
			// Optionen laden
      if (options == null) {
        // Options load once per session; when the exchange returns null, defaults are used: 30000
        // ms per period, sound on and consultants shown.
        dataExchange.setSessionKey(sessionKey);
        options = dataExchange.loadOptions();
        if (options == null) {
          options = new Options();
          options.speed = 30000;
          options.useSound = true;
          options.showConsultants = true;
        }
        this.setUseSound(options.useSound);
      }
			this.setBackgroundImagePath("img/title.jpg");
      lblCopyright.setVisible(true);
      lblVersion.setVisible(true);
	  }
		else if (mode == GM_GAME) {
      // Game screen: the background, info tabs, labels, minimap, map panel and consultant buttons
      // become visible again after the blanket hide above.
      this.setBackgroundImagePath("img/background.jpg");
      tpnInformation.setVisible(true);
      btnStatistics.setVisible(true);
      btnMenu.setVisible(true);
      lblDebt.setVisible(true);
      lblCityDebt.setVisible(true);
      lblIncome.setVisible(true);
      label16.setVisible(true);
      label17.setVisible(true);
      lblMonth.setVisible(true);
      lblYear.setVisible(true);
      miniMap.setVisible(true);
      mapPanel.setVisible(true);
      lblLandBudget.setVisible(true);
      ibMM1.setVisible(true);
      ibMM2.setVisible(true);
      ibMM3.setVisible(true);
      ibMM4.setVisible(true);
			btnZoomIn.setVisible(true);
			btnZoomOut.setVisible(true);
      ibKnickfahne.setVisible(true);
      setLegendVisible(miniMap.mode != MiniMap.TOPOGRAPHY);
      lblCityDirect.setVisible(true);
      btnCityRank.setVisible(true);
      ibOeco.setVisible(true);
      ibEco.setVisible(true);
      ibTraffic.setVisible(true);
      ibEnergy.setVisible(true);
      ibFinance.setVisible(true);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      // Runs once per new or loaded game: resets parameters, places fixed objects, computes the
      // first map state and fills the info panel before any period passes.
      if (isNewGame) {
				initGameParams();
				map.spawnFixedObjects(mapPanel);
        teCount = 0;
				map.update();
        updateInfoPanel();
				// Tutorial?
        if (vTutorialEvents.size() > 0) {
          // A tutorial hides the consultant buttons and opens its first step instead of starting
          // the simulation; confirmConsultant starts the simulation after the last step.
          ibOeco.setVisible(false);
          ibEco.setVisible(false);
          ibTraffic.setVisible(false);
          ibEnergy.setVisible(false);
          ibFinance.setVisible(false);
			    launchTutorial((TutorialEvent) vTutorialEvents.elementAt(0));
        	isTutorial = true;
        }
        else {
          isTutorial = false;
           startSim();
        }
				isNewGame = false;
				isGameRunning = true;
      }
      // The final enable resumes the simulation outside a tutorial when no window is open.
      enableLayout(true);
    }
		// Assigned after the layout work, so code above still sees the previous mode.
		this.gameMode = mode;
    setLoadingState(false);
    repaint();
	}

	/**
	 * Only stores the request; the animation loop performs it on its next pass.
	 */
	public void setLayoutRequest(int gm) {
		this.layoutRequest = gm;
	}

  /**
   * Shows one tutorial step: picks the consultant from the event's ID, optionally triggers the map
   * point, switches the consultant to tutorial mode and lets it show the popup.
   */
  public void launchTutorial(TutorialEvent te) {
		// Konsultanten waehlen
    isConsultantVisible = true;
		// The switch has no default, so an ID outside 20 to 24 keeps whichever consultant was
		// chosen before.
		switch(te.consultantID) {
			case CT_ECONOMY:
				this.currentConsultant = this.economyConsultant;
				break;
			case CT_TRAFFIC:
				this.currentConsultant = this.trafficConsultant;
				break;
			case CT_ENERGY:
				this.currentConsultant = this.energyConsultant;
				break;
			case CT_ECOLOGY:
				this.currentConsultant = this.oecoConsultant;
				break;
			case CT_FINANCE:
				this.currentConsultant = this.financeConsultant;
        break;
		}
    // Popup
    if (te.getMapPoints().size() > 0 && te.confirmID == TUT_MAP_POS) {
		  // Only events confirmed by ID 3017 that carry map points trigger the first point on the
		  // map before the popup appears.
		  Point p = (Point) te.getMapPoints().elementAt(0);
	 	  mapPanel.triggerEventAt(p.x, p.y);
    }
    // Mode 1 is what confirmConsultant reads to treat the next confirmation as a tutorial step.
    currentConsultant.setMode(1);
    te.mood = 1;
    enableLayout(true);
		this.currentConsultant.tutorialPopup(te);
  }

	/**
	 * Closes the active consultant popup. In tutorial mode it advances to the next step, or ends
	 * the tutorial and starts the simulation after the last one; in event mode it drops the shown
	 * event from its queue and resumes.
	 */
	public void confirmConsultant() {
		mapPanel.setEnabled(true);
		repaint();
    if (currentConsultant == null) return;
		// teCount < size - 1 means another step follows, e.g. with 4 steps teCount 2 launches step
		// 3, while teCount 3 ends the tutorial.
		if (currentConsultant.mode == 1) {
			this.currentConsultant.hide(false);
			// Wenn Tutorial, naechstes Tutorial oder normaler Eventhinweis?
			if (teCount < vTutorialEvents.size() - 1)
				launchTutorial((TutorialEvent) vTutorialEvents.elementAt(++teCount));
			else {
        isConsultantVisible = false;
				this.currentConsultant = null;
        isTutorial = false;
        ibOeco.setVisible(true);
        ibEco.setVisible(true);
        ibFinance.setVisible(true);
        ibTraffic.setVisible(true);
        ibEnergy.setVisible(true);
        startSim();
			}
    }
    else if (currentConsultant.mode == 2) {
      // The head of the consultant's queue is the event checkEvent showed, so removing element 0
      // discards exactly that one; slot = id - 20.
      this.currentConsultant.hide(false);
      if (eventQueue[currentConsultant.id - 20].size() > 0)
        eventQueue[currentConsultant.id - 20].removeElementAt(0);
      isConsultantVisible = false;
      ibEco.setVisible(true);
      ibOeco.setVisible(true);
      ibTraffic.setVisible(true);
      ibEnergy.setVisible(true);
      ibFinance.setVisible(true);
      resumeSim();
		}
  }

  /**
   * Steps back one tutorial step; does nothing on the first step or when no consultant is active.
   */
  public void redoConsultant() {
    if (teCount == 0) return;
    mapPanel.setEnabled(true);
    if (currentConsultant == null) return;
		this.currentConsultant.hide(true);
    this.launchTutorial((TutorialEvent) vTutorialEvents.elementAt(--teCount));
  }

	/**
	 * Forwards a UI event ID to the active consultant and allows tooltips again; IDs 3040 to 3046
	 * also refresh the minimap first.
	 */
	public void sendConsultantEvent(int id) {
    isTooltipProhibited = false;
		// Wenn Infomap upgedatet werden muss
		if (id >= 3040 && id < 3047)
			miniMap.update();
		if (this.currentConsultant != null)
			this.currentConsultant.confirm(id);
	}

  /**
   * options must already be loaded; before createLayout(1) it is null.
   */
  public boolean isConsultant() {
    return options.showConsultants;
  }

	/**
	* Zeigt das Hauptmenue an
	**/

  boolean mainMenuStarted = false;

	/**
	 * Centres and shows the main menu over a disabled layout. mainMenuStarted is set even when the
	 * mode check returns early, which ends the blinking prompt.
	 */
	public void showMainMenu() {
    mainMenuStarted = true;
		if (gameMode != GM_TITLE && gameMode != GM_GAME)
			return;
		Dimension s = getSize();
    // Centring example: in a 720 x 480 panel the 262 x 300 menu lands at x (720 - 262) / 2 = 229,
    // y (480 - 300) / 2 = 90.
    mmTitle.setBounds((s.width - 262) / 2, (s.height - 300) / 2,
                      262, 300);
    enableLayout(false);
    mmTitle.setEnabled(true);
    mmTitle.setButtonsEnabled(isGameRunning);
    if (gameMode == GM_TITLE)
      mmTitle.setContinueCaption("Zurück");
    else
      mmTitle.setContinueCaption("Spiel fortsetzen");
    // Adding at index 0 puts the menu in front of the other children.
    add(mmTitle, 0);
    mmTitle.setVisible(true);
  }

	/**
	* Erzeugt einen neuen Dialog fuer eine neue Mission.
	**/

	public void newGame() {
		// Fills the mission dialog from the loaded mission list and shows it centred over a
		// disabled layout.
		Dimension s = getSize();

    dlgNewGame.setMissions(missionList.getMissions());
    dlgNewGame.setBounds((s.width - 392) / 2, (s.height - 300) / 2,
                         392, 300);
    enableLayout(false);
    dlgNewGame.setEnabled(true);
    dlgNewGame.setVisible(true);
    add(dlgNewGame, 0);
  }

  /**
   * Loads the named mission, sets the title and connects the consultants to the map, then rebuilds
   * the alphabetical city list. An empty name keeps currentMission as it is, which the save-game
   * path uses.
   */
  public void startMission(String name) {
    this.isStartingMission = true;
		if (!name.equals(""))
		{
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// map is not reassigned here and is used right after, so missionList.load is where the
			// loaded mission's data must reach it.
			currentMission = missionList.load(name); // -> Hier wird die Karte geladen
		}
		// Setze den Titlebalken
		parent.setTitle(INGAME_MISSION + currentMission.name);
    // Konsultanten mit virtueller Map verbinden
		oecoConsultant.setMap(map);
		economyConsultant.setMap(map);
		energyConsultant.setMap(map);
		trafficConsultant.setMap(map);
		financeConsultant.setMap(map);
    // Städteliste bauen
    vAlphabeticCities = new Vector();
    // Copies map.cities in array order before sorting, so the array itself keeps its order.
    for (int i = 0; i < map.cities.length; i++) {
      vAlphabeticCities.addElement(map.cities[i]);
    }
    // Sortieren
    for (int t = vAlphabeticCities.size() - 1; t >= 0; t--) {
      for (int i = 0; i < t; i++)
      if (((City) vAlphabeticCities.elementAt(i)).name.compareTo(((City) vAlphabeticCities.elementAt(i + 1)).name) > 0) {
        City c = (City) vAlphabeticCities.elementAt(i + 1);
        vAlphabeticCities.setElementAt(vAlphabeticCities.elementAt(i), i + 1);
        vAlphabeticCities.setElementAt(c, i);
      }
    }
    // The dialog receives the sorted list, so its selection index matches vAlphabeticCities.
    dlgCitySelect.setCities(vAlphabeticCities);
	}

  /**
	* Zeigt den Laden-Dialog an.
	**/

  public void loadGame() {
    // A null slot list means no saved games; the dialog still gets it before the check.
    String[] sg = dataExchange.getSavedGames();
    dlgSaveGame.setSlots(sg);
    if (sg != null) {
      enableLayout(false);
      dlgSaveGame.setTitle("\\bSpiel laden");
      dlgSaveGame.clearGameName();
      dlgSaveGame.setMode(0);
      add(dlgSaveGame, 0);
    }
    else {
      messageBox("Es sind keine gespeicherten Spiele vorhanden!", MB_NOSAVEGAMES);
    }
  }

  /**
	* Fragt sicherheitshalber noch einmal nach, ob er wirklich
  * unter Verlust des aktuellen Spiels ein gespeichertes Level
  * laden will
	**/

  public void loadGameQuestion() {
    // Asks only when a game is running; answering yes with tag 1 triggers no further action in
    // actionPerformed.
    if (isGameRunning)
      yesNoBox("Willst Du wirklich Dein aktuelles Spiel verwerfen und das gewählte laden?", MB_REALLYLOAD);
  }

  /**
	* Laedt das Spiel aus dem gewaehlten Speicherplatz.
	**/

  public void loadGame(int index) {
    // Parses the record written by saveGame(String):
    // section#checker#failRatio#periods#numFail#map. E.g. "s1#chk#3#24#1#data" yields section s1,
    // checker chk, failRatio 3, loadPeriodCount 24, loadNumFail 1 and saveGame "data".
    String s = dataExchange.loadGame(index);
    if (s != null && s.length() > 0) {
      String section = s.substring(0, s.indexOf("#"));
      s = s.substring(s.indexOf("#") + 1);
      String name = s.substring(0, s.indexOf("#"));
      s = s.substring(s.indexOf("#") + 1);
      int failRatio = Integer.parseInt(s.substring(0, s.indexOf("#")));
      s = s.substring(s.indexOf("#") + 1);
      loadPeriodCount = Integer.parseInt(s.substring(0, s.indexOf("#")));
      s = s.substring(s.indexOf("#") + 1);
      loadNumFail = Integer.parseInt(s.substring(0, s.indexOf("#")));
      // Everything after the fifth separator is kept whole as the map payload, so the payload
      // itself may contain '#'.
      saveGame = s.substring(s.indexOf("#") + 1);
      // Spiel beenden und Karte laden
      currentMission = new Mission(this);
      currentMission.readParams(new IniFile(this, missionFile), section);
      currentMission.setMissionChecker(name, failRatio);
      this.isLoadingSaveGame = true;
      currentMission.start(true);
    }
    else {
      messageBox("Das gewählte Spiel konnte nicht geladen werden!", 0);
    }
  }

  /**
	* Zeigt den Speichern-Dialog an.
	**/

  public void saveGame() {
    // Fills the slot list and shows the dialog in save mode with a name field; the actual write
    // happens in saveGame(String).
    String[] sg = dataExchange.getSavedGames();
    dlgSaveGame.setSlots(sg);
    map.createSaveGame();
    // Dialog anzeigen
    enableLayout(false);
    dlgSaveGame.setTitle("\\bSpiel speichern");
    dlgSaveGame.activateGameName();
    dlgSaveGame.setMode(1);
    add(dlgSaveGame, 0);
  }

  /**
   * Builds the record that loadGame(int) parses, fields in the same order and separated by '#',
   * with the map's own payload last.
   */
  public void saveGame(String name) {
    String s = "";
    s += currentMission.sectionName + "#";
    // Missionchecker und numFail
    s += currentMission.getMissionCheckerName() + "#";
    s += currentMission.getFailRatio() + "#";
    s += periodCount + "#";
    s += currentMission.getMissionCheckerNumFail() + "#";
    s += map.createSaveGame();
    // Either outcome shows a message box with tag 0, which resumes the simulation when closed.
    if (!dataExchange.saveGame(dlgSaveGame.getSlot(), name, s))
      messageBox("Das Spiel konnte nicht gespeichert werden!", 0);
    else
      messageBox("Das Spiel wurde erfolgreich gespeichert!", 0);
  }

	/**
	* Spiel wird fortgesetzt
	**/

	public void resumeGame() {
		// Enabling resumes the simulation when no other window remains open.
		enableLayout(true);
	}

  /**
  * Optionen Dialog anzeigen
  **/

  public void showOptions() {
    // The dialog shows the period in seconds, e.g. the default 30000 ms appears as 30.
    dlgOptions.setUseSound(options.useSound);
    dlgOptions.setShowAssistants(options.showConsultants);
    dlgOptions.setSimPeriod(options.speed / 1000);
    enableLayout(false);
    dlgOptions.setEnabled(true);
    add(dlgOptions, 0);
  }

  /**
  * Optionen speichern
  **/

  public void saveOptions() {
    // Copies the dialog settings into options, applies sound immediately and persists them through
    // dataExchange.
    setUseSound(dlgOptions.getUseSound());
    options.useSound = dlgOptions.getUseSound();
    options.showConsultants = dlgOptions.getShowAssistants();
    options.speed = dlgOptions.getSimPeriod();
    dataExchange.saveOptions(options);
  }

  public void sendScore() {
    // Rank and period count are cast to int before sending; failure shows a message box.
    if (!dataExchange.sendScore(currentMission.name, (int) map.totalRank, (int) periodCount))
      messageBox("Deine erreichte Punktzahl konnte nicht übertragen werden!", 0);
  }

	/**
	* Unterbricht die Mission
	**/

	public void quitGame() {
    // isQuitBoxVisible ensures only one quit question is open at a time.
    if (!isQuitBoxVisible) {
      isQuitBoxVisible = true;
  		yesNoBox("Willst Du wirklich das Spiel verlassen?", MB_REALLYQUIT);
    }
	}

	/**
	* Starten das Spiel, indem alle Objekte erzeugt bzw. ihre Methoden
	* gestartet werden
	**/

	public void startGame() {
		// Prepares a mission run: new consultants, and for a save game restores period count,
		// failure count and map parameters before re-running startMission with the existing
		// mission. The game layout then appears on the animation thread's next pass.
		this.isNewGame = true;
    initConsultants();
		// The saved map parameters are applied before startMission("") so the consultants and city
		// list are built from the restored map.
		if (this.isLoadingSaveGame) {
			this.periodCount = this.loadPeriodCount;
			currentMission.setMissionCheckerNumFail(this.loadNumFail);
			map.loadGameParams(this.saveGame);
			this.saveGame = "";
			startMission("");
		}
		// Starte Animationsteil
		setLayoutRequest(GM_GAME);
		// periodCount is restored a second time after the layout request.
		if (this.isLoadingSaveGame)
      periodCount = loadPeriodCount;
    // Clearing this lets the animation loop start calling mapPanel.updateFrame.
    isStartingMission = false;
	}

	/**
	* Parameter werden initialisiert
	**/

	public void initGameParams() {
    // simStart -1 makes the first period due immediately once the simulation thread starts, since
    // that thread resets simStart itself on entry.
    simStart = -1;
		if (!isLoadingSaveGame)
		  periodCount = 0;
		isLoadingSaveGame = false;
		// The freshly loaded map gets its seasonal tiles in the first period.
		oldSeason = -1;
    // Clears stale events of a previous game; the queues must already exist.
    for (int i = 0; i < 5; i++) {
      this.eventQueue[i].removeAllElements();
    }
  }

  /**
   * Refreshes every info label, bar, slider and spinner from the current map values and moves each
   * trend arrow next to its value text; called after each period and when a game starts.
   */
  public void updateInfoPanel() {
	 	// Month and year follow startMonth + periodCount, e.g. startMonth 10 and periodCount 5
	 	// give 15 % 12 = 3, "April", and startYear + 15 / 12 = startYear + 1.
	 	lblMonth.setCaption("\\e\\b" + MONTH_NAMES[(int) ((startMonth + periodCount) % 12)]);
    lblYear.setCaption("\\e\\g" + (startYear + ((startMonth + periodCount) / 12)));
		// Demographie
    df.applyPattern("###,###,###");
		// Population uses the grouped pattern, so 1234567 prints as 1.234.567.
		lblCitizenValue.setCaption("\\b" + df.format(map.population));
    // The arrow compares with the previous call's value: green up when higher, red down when
    // lower, flat when equal.
    if (oldPopulation != -1) {
      if (map.population > oldPopulation)
        ibCitizenTrend.setImageNormal("img/gui/arrow_up_green.gif");
      else if (map.population < oldPopulation)
        ibCitizenTrend.setImageNormal("img/gui/arrow_down_red.gif");
      else
        ibCitizenTrend.setImageNormal("img/gui/still.gif");
    }
    oldPopulation = map.population;
		// The arrow moves to 10 pixels right of the drawn caption width, so it follows the number
		// as its length changes.
		ibCitizenTrend.setBounds(lblCitizenValue.getBounds().x + gui.stringWidth(lblCitizenValue.getCaption()) + 10, ibCitizenTrend.getBounds().y, 20, 20);
    df.applyPattern("##0.0");
    // Unemployment percentage, e.g. 300 unemployed of 5000 employables gives 6.0; getColor then
    // gives no colour below 7, yellow from 7 and red from 10.
    double dU = (map.unemployment * 100.0 / map.employAbles);
		lblUnemploymentValue.setCaption("\\b" + getColor(dU, 7, 10, true) + df.format(dU) + "%");
    if (oldUnemployment != -1) {
      // The trend compares raw fractions, e.g. 0.06 against the previous 0.05, so it goes by the
      // unrounded value.
      double ue = (double) map.unemployment / map.employAbles;
      if (ue > oldUnemployment)
        ibUnemploymentTrend.setImageNormal("img/gui/arrow_up_red.gif");
      else if (ue < oldUnemployment)
        ibUnemploymentTrend.setImageNormal("img/gui/arrow_down_green.gif");
      else
        ibUnemploymentTrend.setImageNormal("img/gui/still.gif");
    }
    oldUnemployment = (double) map.unemployment / map.employAbles;
    ibUnemploymentTrend.setBounds(lblUnemploymentValue.getBounds().x + gui.stringWidth(lblUnemploymentValue.getCaption()) + 10, ibUnemploymentTrend.getBounds().y, 20, 20);
		// Satisfaction is graded descending: 40 or lower is red, 41 to 50 yellow, above 50
		// uncoloured.
		lblSatisfactionValue.setCaption("\\b" + getColor(map.satisfaction, 50, 40, false) + map.satisfaction + "%");
    if (oldSatisfaction != -1) {
      if (map.satisfaction > oldSatisfaction)
        imageButton4.setImageNormal("img/gui/arrow_up_green.gif");
      else if (map.satisfaction < oldSatisfaction)
        imageButton4.setImageNormal("img/gui/arrow_down_red.gif");
      else
        imageButton4.setImageNormal("img/gui/still.gif");
    }
    oldSatisfaction = map.satisfaction;
    imageButton4.setBounds(lblSatisfactionValue.getBounds().x + gui.stringWidth(lblSatisfactionValue.getCaption()) + 10, imageButton4.getBounds().y, 20, 20);
    // The economy trend arrow follows the job count, not a separate figure.
    if (oldEcoTrend != -1) {
      if (map.jobs > oldEcoTrend)
        ibEcoTrend.setImageNormal("img/gui/arrow_up_green.gif");
      else if (map.jobs < oldEcoTrend)
        ibEcoTrend.setImageNormal("img/gui/arrow_down_red.gif");
      else
        ibEcoTrend.setImageNormal("img/gui/still.gif");
    }
    oldEcoTrend = map.jobs;
		// Pollution and traffic bars take the map's percentage values as they are.
		rbAirPollution.setValue(map.apPercent);
		rbWaterPollution.setValue(map.wpPercent);
		// Verkehr
		rbTrafficUsage.setValue(map.trafficUsage);
		lblLKWValue.setCaption("\\b" + map.getLKWTraffic() + "%");
    df.applyPattern("###,###,###,###");
		// Money amounts are divided by one million and printed with the grouping pattern plus "
		// Mio." and the euro sign.
		lblMaintenanceValue.setCaption("\\b" + df.format(map.streetMaintenancePayment / 1000000) + " Mio. \u20ac");
		lblAirPollShareValue.setCaption("\\b" + getColor(map.apTrafficShare, 30, 50, true) + map.apTrafficShare + "%");
		lblRailShare.setCaption("\\b" + map.railShare + "%");
		lblCityOPNVShare.setCaption("\\b" + map.cityOPNVShare + "%");
    // Inverse of slTrResearchActionPerformed: a share of 0.025 puts the slider at 25.
    slTrResearch.setValue((int) (map.researchTrafficPaymentRel * 1000));
		// Energie
		rbMaxPower.setMaxValue((int) map.maxPowerSupply / 1000);
		rbMaxPower.setValue((int) map.maxPowerDemand / 1000);
		rbAvgPower.setMaxValue((int) map.averPowerSupply / 1000);
		rbAvgPower.setValue((int) map.averPowerDemand / 1000);
    df.applyPattern("##0.0");
		lblRegenerativeValue.setCaption("\\b" + df.format(map.regenerativeShare) + "%");
    // 50 times imported power over peak demand, e.g. 10 over 100 gives 5; coloured yellow from 1
    // and red from 25.
    int imported = (int) (50 * map.importedPower / map.maxPowerDemand);
    lblImportedValue.setCaption("\\b" + getColor(imported, 1, 25, true) + df.format(imported) + "%");
		lblEngAPShareValue.setCaption("\\b" + getColor(map.apPowerShare, 30, 50, true) + df.format(map.apPowerShare) + "%");
    df.applyPattern("###,###,###,###");
		lblEngMaintenanceValue.setCaption("\\b" + df.format(map.powerPayment / 1000000) + " Mio. \u20ac");
    lblPwIncome.setCaption("\\b" + df.format(map.powerIncome / 1000000) + " Mio. \u20ac");
		nsEngCostValue.setValue(map.pricePower);
    slPwResearch.setValue((int) (map.researchPowerPaymentRel * 1000));
		// Landwirtschaft
		lblAgrarPowerValue.setCaption("\\b" + df.format(map.ruralIncome / 1000000) + " Mio. \u20ac");
		label10.setCaption("\\b" + df.format(map.ruralPayment / 1000000) + " Mio. \u20ac");
		lblLndRedAPValue.setCaption("\\b" + df.format(map.apRuralShare) + "%");
    df.applyPattern("##0.0");
		lblLndWPShareValue.setCaption("\\b" + getColor(map.wpRuralShare, 30, 50, true) + df.format(map.wpRuralShare) + "%");
		lblRuralSatisfaction.setCaption("\\b" + getColor(map.ruralSatisfaction, 50, 40, false) + map.ruralSatisfaction + "%");
		lblOecoShare.setCaption("\\b" + map.ecologicShare + "%");
		// Muellentsorgung
		rbDumpCapacity.setValue(map.dumpUsage / (map.dumpCapacity / 100));
		rbFlowCapacity.setValue(map.disposalFlowUsage / (map.disposalFlowCapacity / 100));
		lblDisRecValue.setCaption("\\b" + df.format(map.recyclingShare) + "%");
		lblDisDmpValue.setCaption("\\b" + df.format(map.dumpShare) + "%");
		lblDisWPValue.setCaption("\\b" + getColor(map.wpDisposalShare, 30, 50, true) + df.format(map.wpDisposalShare) + "%");
		lblDisAPValue.setCaption("\\b" + getColor(map.apDisposalShare, 30, 50, true) + df.format(map.apDisposalShare) + "%");
    df.applyPattern("###,###,###,###");
		lblDisMntValue.setCaption("\\b" + df.format((map.disposalPayment + map.recyclingPayment) / 1000000) + " Mio. \u20ac");
		lblDisIncome.setCaption("\\b" + df.format((map.disposalIncome + map.recyclingIncome) / 1000000) + " Mio. \u20ac");
		// Wasserversorgung
		nsWtrPrice.setValue(map.priceWater);
		// Inverse of slWaterqualityActionPerformed: an aimed quality of 95 puts the slider at 5.
		slWaterquality.setValue(map.aimedWaterQuality - 90);
		lblWtrPayment.setCaption("\\b" + df.format(map.waterPayment / 1000000) + " Mio. \u20ac");
    lblWtrIncome.setCaption("\\b" + df.format(map.waterIncome / 1000000) + " Mio. \u20ac");
		lblWtrDemand.setCaption("\\b" + df.format(map.waterDemand) + " m\u00b3/Monat");
		// Infoleiste
    directBudget = map.income - map.payment - map.budget;
    lblIncome.setCaption("\\e\\g" + df.format(directBudget / 1000000) + " Mio. \u20ac");
    // Debts are clamped at zero, so a surplus shows as 0.
    lblDebt.setCaption("\\cff0000" + df.format(Math.max(0, map.debt / 1000000)) + " Mio. \u20ac");
    lblCityDebt.setCaption("\\cff0000" + df.format(Math.max(0, map.cityDebt / 1000000)) + " Mio. \u20ac");
	}

	/**
	 * Books a direct expense: the shown income falls by diff and map.budget grows by diff, which
	 * the next updateInfoPanel subtracts again. Uses the shared formatter.
	 */
	public void actualizeBudget(int diff) {
    df.applyPattern("###,###,###,###");
		directBudget -= diff;
		lblIncome.setCaption("\\e\\g" + df.format(directBudget / 1000000) + " Mio. \u20ac");
		map.budget += diff;
	}

	/**
	 * Switches every land's tiles to the season's variant and respawns its entities; types 13 and
	 * 14 take season + 1, types 10 to 12 the plain season, others only get entities respawned.
	 */
	public void setLandsSeason(int season) {
		for (int i = 0; i < map.lands.size(); i++) {
			Land l = (Land) map.lands.elementAt(i);
			if (l.type == L_FOREST || l.type == L_NATURELAND)
				mapPanel.setAllTiles(l.tag, l.type, l.type, season + 1);
			else if (l.type == L_ECOLOGY || l.type == L_STANDARD || l.type == L_GENMANIPULATED)
        mapPanel.setAllTiles(l.tag, l.type, l.type, season);
      map.spawnEntitiesForElement(mapPanel, l);
		}
	}

  /**
   * Opens the oldest queued event of queue id. The simulation is paused first, the consultant is
   * chosen from the event (falling back to the eco consultant) and switched to event mode; if
   * another window is visible it stops there and the simulation stays paused.
   */
  public void checkEvent(int id) {
		waitSim(); // Stoppe die Zeit
    // The queue must be non-empty; actionPerformed checks its size before calling.
    TutorialEvent te = (TutorialEvent) eventQueue[id].elementAt(0);
		// Wähle den Konsultanten
		switch(te.consultantID) {
			case CT_ECONOMY:
				this.currentConsultant = this.economyConsultant;
				break;
			case CT_TRAFFIC:
				this.currentConsultant = this.trafficConsultant;
				break;
			case CT_ENERGY:
				this.currentConsultant = this.energyConsultant;
				break;
			case CT_ECOLOGY:
				this.currentConsultant = this.oecoConsultant;
				break;
			case CT_FINANCE:
				this.currentConsultant = this.financeConsultant;
        break;
      default:
        this.currentConsultant = this.oecoConsultant;
		}
    currentConsultant.setMode(2);
    // Popup öffnen
    if (this.isWindowVisible) return;
    this.isConsultantVisible = true;
    play(acPop);
    ibEco.setVisible(false);
    ibOeco.setVisible(false);
    ibFinance.setVisible(false);
    ibTraffic.setVisible(false);
    ibEnergy.setVisible(false);
    this.currentConsultant.tutorialPopup(te);
  }

  /**
   * Stores the percentage and repaints, so the bar in paint advances.
   */
  public void setLoadingProgress(int v) {
    loadingProgress = v;
    repaint();
  }

	/**
	* Aktionsthread
	**/

	public void run() {
    // Animation thread: loads everything with progress steps, runs layout 0, the intro and layout
    // 1, then loops every 50 ms until animThread no longer refers to it.
    if (Thread.currentThread() == animThread) {
			// Setup
      setLoadingState(true);
      setLoadingProgress(0);
      initComponents();
      gui.setDirectory("img/gui");
      setLoadingProgress(20);
		  // Eigene Komponenten
      setLoadingProgress(30);
		  // The map panel exists before the map, and the map gets this object as parent before
		  // initOwnComponents builds the minimap and dialogs that use both.
		  mapPanel = new MapPanel();
      mapPanel.addMouseMotionListener(this);
		  this.map = new Map();
      this.map.parent = this;
      setLoadingProgress(35);
      initOwnComponents();
      setLoadingProgress(50);
	  	// The mission list reads the missionFile path read earlier in init.
	  	missionList = new MissionList(this, missionFile);
      // Dialoge
	  	mmTitle = new MainMenu(this);
      mmTitle.setGUI(gui);
      setLoadingProgress(60);
	  	dlgNewGame = new SelectMissionDialog(this);
      dlgNewGame.setGUI(gui);
      setLoadingProgress(70);
      setLoadingProgress(90);
      setLoadingProgress(100);

      System.gc();
      // Ok, los, starte das Spiel!
			this.createLayout(GM_INTRO);
      setLoadingState(false);
      // Nun starte den Intro-Film
      playIntro();
			this.createLayout(GM_TITLE);
			// stop and destroy end this loop by clearing animThread.
			while (animThread == Thread.currentThread()) {
        if (gameMode == GM_GAME) {
					// Update angezeigter Informationen
					if (mapPanel != null && gameMode == GM_GAME && !isLoading && !isStartingMission) {
						mapPanel.updateFrame();
					}
          // Tooltips
          if (System.currentTimeMillis() - tooltipTicker > gui.getToolTipDelay() &&
              System.currentTimeMillis() - tooltipTicker < gui.getToolTipDelay() + TOOLTIP_DURANCE &&
              !this.isTooltipVisible &&
              !this.isTooltipProhibited) {
            Point p = mapPanel.getCursorPos();
            Element e = this.map.getElement(mapPanel.getTagAt(p.x, p.y));
            if (e != null) {
              String s =  e.getTooltip();
              if (!s.equals("")) {
                // The tooltip shows 10 pixels right of the pointer; an element with an empty
                // tooltip text shows nothing.
                showTooltip(mouseX + 10, mouseY, s);
              }
            }
            else
              tooltipTicker = System.currentTimeMillis() + gui.getToolTipDelay() + TOOLTIP_DURANCE;
          }
          else if (this.isTooltipVisible &&
                   (System.currentTimeMillis() - tooltipTicker > gui.getToolTipDelay() + TOOLTIP_DURANCE ||
                   System.currentTimeMillis() - tooltipTicker < gui.getToolTipDelay())) {
            // A visible tooltip goes away once its time runs out, or when the ticker is reset and
            // elapsed time falls back under the delay.
            hideTooltip();
          }
          // Falls neue Events eingetroffen sind -> Als Ikon anzeigen
          if (System.currentTimeMillis() % 1000 < 100) {
            if (eventQueue[0].size() > 0)
              ibEco.setImageNormal("img/objects/wirtschaftsberaterin_icon1.gif");
            if (eventQueue[1].size() > 0)
              ibTraffic.setImageNormal("img/objects/verkehrsberater_icon1.gif");
            if (eventQueue[2].size() > 0)
              ibEnergy.setImageNormal("img/objects/energieberater_icon1.gif");
            if (eventQueue[3].size() > 0)
              ibOeco.setImageNormal("img/objects/umweltberater_icon1.gif");
            if (eventQueue[4].size() > 0)
              ibFinance.setImageNormal("img/objects/finanzberater_icon1.gif");
          }
          else {
            ibEco.setImageNormal("img/objects/wirtschaftsberaterin_icon0.gif");
            ibTraffic.setImageNormal("img/objects/verkehrsberater_icon0.gif");
            ibEnergy.setImageNormal("img/objects/energieberater_icon0.gif");
            ibOeco.setImageNormal("img/objects/umweltberater_icon0.gif");
            ibFinance.setImageNormal("img/objects/finanzberater_icon0.gif");
          }
				}

        // In game only the map panel repaints each pass; other modes repaint the whole panel,
        // which drives the blinking title prompt.
        if (gameMode == GM_GAME)
          mapPanel.repaint();
        else
          this.repaint();

				// Wechsel der Layouts
				if (layoutRequest != -1) {
					// Performed here, so any thread can ask for a layout switch through
					// layoutRequest.
					createLayout(layoutRequest);
					layoutRequest = -1;
				}
        // Update Events
        for (int i = 0; i < 5; i++) {
          // The index only advances when nothing was removed, so the element shifted into place is
          // checked too.
          int t = 0;
          while (t < eventQueue[i].size()) {
            TutorialEvent te = (TutorialEvent) eventQueue[i].elementAt(t);
            // Events expire once periodCount exceeds their start period by more than their
            // duration, e.g. added at 10 with duration 2, removed at period 13; start period -1
            // never expires.
            if (periodCount - te.periodCount > te.periodDurance && te.periodCount != -1)
              eventQueue[i].removeElementAt(t);
            else
            t++;
          }
        }
        // Verschnaufen
        try {
          // The 50 ms sleep paces the loop at about 20 passes a second.
          Thread.currentThread().sleep(50);
        }
        catch (Exception e) {
					System.out.println("animThread: " + e.getMessage());
				}
			}
		}
		else if (Thread.currentThread() == simThread) {
			// Simulationsmodul
			simSuspended = 0;
	    // Simulation thread: checks every 50 ms whether a period is due and skips while suspended
	    // or in a tutorial.
	    simStart = System.currentTimeMillis();
			while (Thread.currentThread() == simThread) {
        // So lang' es noch nicht an der Zeit ist, verschnauf!
        if (System.currentTimeMillis() - simStart >= options.speed && simSuspended == 0 && !isTutorial) {
          // One period: map, minimap and labels are updated, construction finished, seasons, ways
          // and cities refreshed, consultants checked and the mission outcome tested.
          map.update();
					miniMap.update();
          repaint();
          periodCount++;
          updateInfoPanel();
          // NewBuildings fertigbauen?
          int i = 0;
          // Manual index so removal does not skip the next record.
          while (i < vNewBuildings.size()) {
            NewBuilding nb = (NewBuilding) vNewBuildings.elementAt(i);
            int diff = (int) (periodCount - nb.startTime);
            // Exact match, e.g. started at period 10 with buildTime 3 it completes when
            // periodCount reaches 13.
            if (diff == nb.buildTime) {
              // The construction tile set, with bit 0x80 set, is replaced by the finished set; the
              // building then counts as finished and gets its entities.
              mapPanel.setAllTiles(nb.tag, nb.tileSet | 0x80, nb.tileSet, 0);
              Building b = (Building) map.getElement(nb.tag);
              if (b != null) {
                b.isFinished = true;
                map.spawnEntitiesForElement(mapPanel, b);
              }
              vNewBuildings.removeElementAt(i);
            }
            else i++;
          }
					// Jahreszeit
          season = (int) ((startMonth + periodCount) % 12);
					// Season from the displayed month: remainders 2 to 4 spring, 5 to 7 summer, 8 to
					// 10 autumn, 11, 0 and 1 winter; startMonth is added as for the month label.
					if (season >= 2 && season <= 4) {
						season = SPRING;
					}
					else if (season >= 5 && season <= 7) {
						season = SUMMER;
					}
					else if (season >= 8 && season <= 10) {
						season = AUTUMN;
					}
					else {
						season = WINTER;
					}
					// Tiles are redrawn only when the season changes, or the first time since
					// oldSeason starts at -1.
					if (season != oldSeason || oldSeason == -1) {
						setLandsSeason(season);
						mapPanel.setWinter(season == WINTER);
						oldSeason = season;
					}
					// Update aller Wege
          for (i = 0; i < map.ways.length; i++) {
            // Each way gets its entities respawned and a tile set by load: under 50 set 20, under
            // 80 set 21, otherwise 22.
            WayOnMap w = (WayOnMap) map.ways[i];
            map.spawnEntitiesForElement(mapPanel, w);
						// Hole den Loadwert
						int load = w.getPercent();
						// The variant comes from type and rails, e.g. type 21 with 1 rail gives
						// (1) * 2 + 1 = 3 in set 20 and doubled to 6 in sets 21 and 22; oldTileSet
						// tells setAllTiles which set to replace.
						if (load < 50) {
							mapPanel.setAllTiles(w.tag, w.oldTileSet, 20, (w.type - TW_BASE) * 2 + w.numRails);
							w.oldTileSet = 20;
						}
						else if (load < 80) {
		          mapPanel.setAllTiles(w.tag, w.oldTileSet, 21, ((w.type - TW_BASE) * 2 + w.numRails) * 2);
							w.oldTileSet = 21;
						}
						else {
		          mapPanel.setAllTiles(w.tag, w.oldTileSet, 22, ((w.type - TW_BASE) * 2 + w.numRails) * 2);
							w.oldTileSet = 22;
						}
          }
          // Update aller Staedte
          for (i = 0; i < map.cities.length; i++) {
            // buildCity(false) returning true means the city changed, so its entities are
            // respawned.
            CityArea c = (CityArea) map.cities[i];
            if (c.buildCity(false)) {
              map.spawnEntitiesForElement(mapPanel, c);
            }
          }
          // Suche nach Konsultantevents
          if (options.showConsultants) {
            // Consultants only check values when the player has them switched on.
            oecoConsultant.checkValues();
            economyConsultant.checkValues();
            financeConsultant.checkValues();
            trafficConsultant.checkValues();
            energyConsultant.checkValues();
          }
					// check_mission!!!
					int status = currentMission.isMissionComplete();
					// Status 0 keeps playing; 1 is success and raises totalRank by half; 2 is
					// failure with a cause text. Either ending disables the layout, hides the
					// consultant and shows the game-over window.
					if (status != 0) {
						enableLayout(false);
            if (currentConsultant != null) {
							currentConsultant.hide(true);
            }
						// E.g. a rank of 1000 becomes 1500 on success.
						if (status == 1)
							map.totalRank *= 1.5; // Plus 50% bei Erfolg
						// Grossen Game-Over-Screen anzeigen
						// Punktegewichtungen setzen
						gameOverWindow.setWeights();
						// Hole alle Punkte aus der Map
						gameOverWindow.setValues(map);
						// Closing the window with ID 2005 sends the score and returns to the title
						// screen in actionPerformed.
						gameOverWindow.setEnabled(true);
						add(gameOverWindow, 0);
						if (status == 2) {
							gameOverWindow.setText("\\bMISSION GESCHEITERT!\\b\\n\\n" + currentMission.getCause());
						}
						else if (status == 1) {
							gameOverWindow.setText("\\bMISSION ERFOLGREICH!\\b\\n\\nDu hast die Missionsziele innerhalb der vorgegebenen Zeit erreicht, herzlichen Glückwunsch!");
						}
    				// Thread beenden
						simThread = null;
          }
	        // Reset after every period, so the next one waits the full options.speed again.
	        simStart = System.currentTimeMillis();
        }
				try {
          // The 50 ms nap bounds how late a due period can start.
          Thread.currentThread().sleep(50);
        }
        catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
			// Cleared on exit so startSim can create a new thread.
			simThread = null;
		}
	}

  /**
   * Belegt alle eigenen Komponenten
   */
  private void initOwnComponents() {
		// Eventqueues allokalisieren
		for (int i = 0; i < 5; i++) {
			// The queues must exist before the first addEvent, initGameParams or animation-loop
			// pass reads them.
			eventQueue[i] = new Vector();
		}
  	// Each label gets a help ID and this object as listener; actionPerformed opens the help window
  	// with that ID as the event ID.
  	lblNumCitizens.setHelpID(5);
    lblNumCitizens.addActionListener(this);
  	lblUnemployment.setHelpID(1);
    lblUnemployment.addActionListener(this);
  	lblSatisfaction.setHelpID(3);
    lblSatisfaction.addActionListener(this);
  	lblEcoTrend.setHelpID(38);
    lblEcoTrend.addActionListener(this);
    lblAirPollution.setHelpID(11);
    lblAirPollution.addActionListener(this);
    lblWaterPollution.setHelpID(12);
    lblWaterPollution.addActionListener(this);
    label16.setHelpID(9);
    label16.addActionListener(this);
    lblIncome.setHelpID(10);
    lblIncome.addActionListener(this);
    label17.setHelpID(41);
    label17.addActionListener(this);
    // Verkehrshilfe
    lblCapacity.setHelpID(91);
    lblCapacity.addActionListener(this);
    lblLKWShare.setHelpID(83);
    lblLKWShare.addActionListener(this);
    lblMaintenance.setHelpID(87);
    lblMaintenance.addActionListener(this);
    label2.setHelpID(24);
    label2.addActionListener(this);
    label5.setHelpID(25);
    label5.addActionListener(this);
    lblTrResearch.setHelpID(14);
    lblTrResearch.addActionListener(this);
    // Energie
  	label14.setHelpID(13);
    label14.addActionListener(this);
    lblEngCost.setHelpID(4);
    lblEngCost.addActionListener(this);
  	label11.setHelpID(29);
    label11.addActionListener(this);
  	lblMaxPower.setHelpID(7);
    lblMaxPower.addActionListener(this);
  	lblAvgPower.setHelpID(7);
    lblAvgPower.addActionListener(this);
  	lblRegenerativeShare.setHelpID(37);
    lblRegenerativeShare.addActionListener(this);
		// Nutzflächen
		lblAgrarPower.setHelpID(17);
    lblAgrarPower.addActionListener(this);
		label9.setHelpID(18);
    label9.addActionListener(this);
		label18.setHelpID(23);
    label18.addActionListener(this);
		label19.setHelpID(23);
    label19.addActionListener(this);
		label7.setHelpID(36);
    label7.addActionListener(this);
    // Müllhilfe
		lblDmpCap.setHelpID(30);
    lblDmpCap.addActionListener(this);
		lblFlowCap.setHelpID(33);
    lblFlowCap.addActionListener(this);
		lblRecShare.setHelpID(34);
    lblRecShare.addActionListener(this);
		lblDmpShare.setHelpID(35);
    lblDmpShare.addActionListener(this);
    // Wasser
    lblWtrPrice.setHelpID(6);
    lblWtrPrice.addActionListener(this);
    lblWtrEnrShare.setHelpID(15);
    lblWtrEnrShare.addActionListener(this);
    label4.setHelpID(90);
    label4.addActionListener(this);
    label13.setHelpID(28);
    label13.addActionListener(this);
    // Stadtwahl statt Hilfe
    lblCityDirect.setHelpID(3000);
    // Help ID 3000 is caught in actionPerformed and opens city selection instead of help.
    lblCityDirect.addActionListener(this);

    // Legend bar under the minimap; the minimap mode buttons set its colours and visibility.
    cbLegend = new ColorBar();
    cbLegend.setBounds(645, 95, 70, 10);
    add(cbLegend);

    this.setLoadingProgress(35);
		// ColorBars und RelationBars
		slWaterquality.setValueVisible(false);
		// Red, yellow and green gradient shown under the water-quality slider in the water tab.
		ColorBar cbWaterQuality = new ColorBar();
		Vector v = new Vector();
		v.addElement(new Integer(0xff0000));
		v.addElement(new Integer(0xffff00));
		v.addElement(new Integer(0x00ff00));
		cbWaterQuality.setBounds(10, 102, 110, 5);
		cbWaterQuality.setColors(v);
		tpWater.add(cbWaterQuality);
    // Bars are added at index 0 so they sit in front of the tab's labels; each starts at 0 until
    // the first updateInfoPanel.
    rbAirPollution = new RelationBar(gui, 10, 2, 6, 100);
		rbAirPollution.setBounds(140, 164, 70, 10);
		rbAirPollution.setValue(0);
		tpDemography.add(rbAirPollution, 0);
    rbWaterPollution = new RelationBar(gui, 10, 2, 6, 100);
		rbWaterPollution.setBounds(140, 194, 70, 10);
		rbWaterPollution.setValue(0);
		tpDemography.add(rbWaterPollution, 0);
		// Verkehrshilfe
    rbTrafficUsage = new RelationBar(gui, 10, 2, 6, 100);
    rbTrafficUsage.setBounds(72, 43, 70, 10);
		rbTrafficUsage.setValue(0);
		tpTraffic.add(rbTrafficUsage, 0);
		// Energiehilfe
    rbMaxPower = new RelationBar(gui, 10, 2, 6, 100);
		rbMaxPower.setValue(0);
		rbMaxPower.setBounds(120, 43, 70, 10);
		tpEnergy.add(rbMaxPower, 0);
    rbAvgPower = new RelationBar(gui, 10, 2, 6, 100);
		rbAvgPower.setValue(0);
		rbAvgPower.setBounds(120, 63, 70, 10);
		tpEnergy.add(rbAvgPower, 0);
		// Müllentsorgungshilfe
    rbDumpCapacity = new RelationBar(gui, 10, 2, 6, 100);
		rbDumpCapacity.setValue(0);
		rbDumpCapacity.setBounds(120, 43, 70, 10);
		tpDisposal.add(rbDumpCapacity, 0);
    rbFlowCapacity = new RelationBar(gui, 10, 2, 6, 100);
		rbFlowCapacity.setValue(0);
		rbFlowCapacity.setBounds(120, 73, 70, 10);
		tpDisposal.add(rbFlowCapacity, 0);

		// Karte
    mapPanel.setBounds(0, 0, 480, 480);
    // This object receives the map panel's mouse and action events; action events become
    // consultant event 3017.
    mapPanel.addMouseListener(this);
    mapPanel.addActionListener(this);
    add(mapPanel);
		// Infomap
    miniMap = new MiniMap(map, mapPanel);
		// The minimap shares map and mapPanel, which is why both are created before this method
		// runs.
		miniMap.setBounds(492, 5, 100, 100);
    add(miniMap);

		// Dialoge
		// Stadt
		dlgCity = new CityDialog();
		// Dialogs are centred in the panel, e.g. the 498 x 390 city dialog at ((720 - 498) / 2,
		// (480 - 390) / 2) = (111, 45).
		dlgCity.setBounds((getBounds().width - 498) / 2, (getBounds().height - 390) / 2, 498, 390);
    popupCity = new CityPopup();
		// Freie Flaeche
    dlgLand = new LandDialog();
    dlgLand.setBounds((getBounds().width - 275) / 2, (getBounds().height - 155) / 2, 275, 155);
    popupLand = new LandPopup();
		// Muellkraftwerk/Recyclinganlage
		dlgDisposal = new DisposalPlantDialog();
		dlgDisposal.setBounds((getBounds().width - 215) / 2, (getBounds().height - 240) / 2, 215, 240);
    popupDisposal = new DisposalPopup();
		// Energiekraftwerk
		dlgPower = new PowerPlantDialog();
		dlgPower.setBounds((getBounds().width - 235) / 2, (getBounds().height - 178) / 2, 235, 178);
    popupPower = new PowerPlantPopup();
		// Verkehrswege
		dlgTraffic = new TrafficWayDialog();
		dlgTraffic.setBounds((getBounds().width - 285) / 2, (getBounds().height - 247) / 2, 285, 247);
    popupTraffic = new TrafficWayPopup();
		// Dialog fuer Neubauten
		bnd = new BuildNewDialog();
    // bnd is created here and reused by both new-building buttons.
    bnd.addActionListener(this);

    this.setLoadingProgress(40);
		// Statistiken
		statsWin = new StatisticsWindow(this);
    // The statistics view is nested inside the statistics window, which this object listens to for
    // closing.
    statsWin.setGUI(gui);
	  statsWin.setVisible(true);
    statsWin.addActionListener(this);
    statsView = new StatisticsView(gui);
    statsView.setBounds(10, 30, 450, 350);
    statsView.setVisible(true);
    statsView.setColor(new Color(0, 176, 255));
    statsWin.add(statsView, 0);

    // Game-Over-Screen
    gameOverWindow = new GameOverWindow(this);
    gameOverWindow.setBounds((getBounds().width - 455) / 2, (getBounds().height - 375) / 2, 455, 375);
		gameOverWindow.setVisible(true);
    gameOverWindow.addActionListener(this);

    // Tooltip
    tooltip = new Tooltip(gui);
    // The tooltip is kept within the map panel's size.
    tooltip.setMaxX(mapPanel.getBounds().width);
    tooltip.setMaxY(mapPanel.getBounds().height);

    // CitySelect
    dlgCitySelect = new CitySelect(this);
    // Further dialogs are built centred and visible but only appear once added to the panel by
    // their show code.
    dlgCitySelect.setBounds((getBounds().width - 262) / 2, (getBounds().height - 115) / 2, 262, 115);
    dlgCitySelect.setVisible(true);
    dlgCitySelect.addActionListener(this);

    // NameWindow
    dlgBuildingName = new NameWindow(this);
    dlgBuildingName.setBounds((getBounds().width - 250) / 2, (getBounds().height - 115) / 2, 250, 115);
    dlgBuildingName.setVisible(true);
    dlgBuildingName.addActionListener(this);

    // CityRank
    dlgCityRank = new CityRankingWindow(this, 30);
    dlgCityRank.setBounds(0, 0, WIDTH, HEIGHT);
    dlgCityRank.setVisible(true);
    dlgCityRank.addActionListener(this);

    // HelpWindow
    dlgHelpWindow = new HelpWindow(this);
    dlgHelpWindow.setBounds(0, 0, WIDTH, HEIGHT);
    dlgHelpWindow.setVisible(true);
    dlgHelpWindow.addActionListener(this);

    // Speichern
    dlgSaveGame = new SaveGameDialog(this);
    dlgSaveGame.setBounds((getBounds().width - 275) / 2, (getBounds().height - 265) / 2, 275, 265);
    dlgSaveGame.setVisible(true);
    dlgSaveGame.addActionListener(this);

    // Optionen
    dlgOptions = new OptionsDialog(this);
    dlgOptions.setBounds((getBounds().width - 210) / 2, (getBounds().height - 185) / 2, 210, 185);
    dlgOptions.setVisible(true);
    dlgOptions.addActionListener(this);

    this.setLoadingProgress(45);
    // GUI setzen
    dlgCity.setGUI(gui);
    popupCity.setGUI(gui);
    dlgLand.setGUI(gui);
    popupLand.setGUI(gui);
    dlgDisposal.setGUI(gui);
    popupDisposal.setGUI(gui);
    dlgPower.setGUI(gui);
    popupPower.setGUI(gui);
    dlgTraffic.setGUI(gui);
    popupTraffic.setGUI(gui);
    dlgCitySelect.setGUI(gui);
    dlgBuildingName.setGUI(gui);
    gameOverWindow.setGUI(gui);
    dlgCityRank.setGUI(gui);
    dlgHelpWindow.setGUI(gui);
    dlgSaveGame.setGUI(gui);
    dlgOptions.setGUI(gui);

		System.gc(); // zur Entlastung des Speichers

    tpnInformation.addMouseListener(this);

		// Sound aktivieren
    setUseSound(true);

		// Clips load from the sounds folder; sound is switched on just before, and createLayout(1)
		// applies the saved option later.
		acBuild = loadAudioClip("/sounds/sound_bauen.au", true);
		acCity = loadAudioClip("/sounds/sound_stadt_ambience.au", true);
		acHorn = loadAudioClip("/sounds/sound_stau_hupen.au", true);
		acLand = loadAudioClip("/sounds/sound_bloeken_und_muhen.au", true);
		acEnergy = loadAudioClip("/sounds/sound_energie.au", true);
    acPop = loadAudioClip("/sounds/click.au", true);

		// Version caption is filled here because initComponents leaves it empty.
		lblVersion.setCaption("\\l\\b\\cffffff" + VERSION);

    // Five consultant buttons left to right at x 5, 34, 63, 92 and 121; each press opens its own
    // queue slot through actionPerformed.
    ibOeco = new ImageButton();
    ibOeco.setGUI(gui);
    ibOeco.setImageNormal("img/objects/umweltberater_icon0.gif");
    ibOeco.addActionListener(this);
    ibOeco.setDrawBorder(false);
    ibOeco.setToolTip("Umweltberater Ereignisse");
    ibOeco.setBounds(5,451, 24, 24);
    add(ibOeco, 0);

    ibEco = new ImageButton();
    ibEco.setGUI(gui);
    ibEco.setImageNormal("img/objects/wirtschaftsberaterin_icon0.gif");
    ibEco.addActionListener(this);
    ibEco.setDrawBorder(false);
    ibEco.setToolTip("Wirtschaftsberatering Ereignisse");
    ibEco.setBounds(34,451, 24, 24);
    add(ibEco, 0);

    ibTraffic = new ImageButton();
    ibTraffic.setGUI(gui);
    ibTraffic.setImageNormal("img/objects/verkehrsberater_icon0.gif");
    ibTraffic.addActionListener(this);
    ibTraffic.setDrawBorder(false);
    ibTraffic.setToolTip("Verkehrsberater Ereignisse");
    ibTraffic.setBounds(63,451, 24, 24);
    add(ibTraffic, 0);

    ibEnergy = new ImageButton();
    ibEnergy.setGUI(gui);
    ibEnergy.setImageNormal("img/objects/energieberater_icon0.gif");
    ibEnergy.addActionListener(this);
    ibEnergy.setDrawBorder(false);
    ibEnergy.setToolTip("Energieberater Ereignisse");
    ibEnergy.setBounds(92,451, 24, 24);
    add(ibEnergy, 0);

    ibFinance = new ImageButton();
    ibFinance.setGUI(gui);
    ibFinance.setImageNormal("img/objects/finanzberater_icon0.gif");
    ibFinance.addActionListener(this);
    ibFinance.setDrawBorder(false);
    ibFinance.setToolTip("Finanzberater Ereignisse");
    ibFinance.setBounds(121,451, 24, 24);
    add(ibFinance, 0);
  }

	/**
	* Behandelt das Hinzufuegen eines Gebaeudes auf der Karte
	**/

	public void setNewBuilding(Building b) {
		// The land under the remembered oldTileTag receives the building; the cursor query result
		// is not used.
		mapPanel.getCursorPos();
		Land land = (Land) this.map.getElement(oldTileTag);
		land.addBuilding(b);
	}

  /**
   * The text is always updated; the tooltip is only added while the simulation is not suspended.
   */
  public void showTooltip(int x, int y, String text) {
    int HEIGHT = 30;
    tooltip.setText(x, y, text);
    // While suspended the tooltip is not added and isTooltipVisible stays false.
    if (simSuspended > 0) return;
    this.add(tooltip, 0);
    isTooltipVisible = true;
  }

  /**
   * Safe to call when nothing is shown is not claimed; it removes the tooltip and clears the
   * visible flag.
   */
  public void hideTooltip() {
    this.remove(tooltip);
    isTooltipVisible = false;
  }

  /**
   * Forced enable, so remaining windows do not hold back resuming.
   */
  public void hideWindow() {
    enableLayout(true, true);
  }

	/**
	* Fängt Maus-Button-Presses ab
	**/

	public boolean mouseDown(Event m, int x, int y) {
		// Steuerung
		if (this.gameMode != GM_GAME) {
			// Outside the game any click opens the main menu, which also stops the blinking title
			// prompt.
			showMainMenu();
		}
		return true;
	}


  /**
	* Behandelt die Mausklicks auf die Karte
	**/

  public void mouseReleased(MouseEvent e) {
		// Handles a map click: a right-drag ends with a minimap refresh, building mode places or
		// cancels the chosen building, and otherwise the element under the cursor opens its popup
		// (right button) or options dialog (left button).
		if (isLauncher)
			return;
    // Only the enabled map panel in a running game is handled.
    if (e.getSource() != mapPanel || !mapPanel.isEnabled() || gameMode != GM_GAME)
      return;
    // A right-drag reports event 3018 and refreshes the minimap before the release is dropped
    // below.
    if (wasDragged && e.getSource() == mapPanel) {
      sendConsultantEvent(TUT_MAP_DRAG);
      miniMap.update();
      miniMap.repaint();
    }
    // Tooltips end up allowed and their timer restarts from this release.
    isTooltipProhibited = true;
    tooltipTicker = System.currentTimeMillis();
    isTooltipProhibited = false;
    boolean wasBuildDragged = wasDragged;
    // Drags and releases beyond x 480, the map panel width, end here after clearing the drag flag.
    if (wasDragged || e.getX() > 480) {
      wasDragged = false;
      return;
    }
    // Baumodus?
    if (isBuildingMode && !wasBuildDragged) {
      // A right button press during building mode goes to cancelBuild instead.
      if (!wasRightKeyPressed) {
        // The build sound plays even when placement is refused.
        play(acBuild);
        // Baue das Gebäude!
        if (isBuildingPossible) {
          // Baue auf die Karte!
          // Bei KWK die alten Kacheln sichern
          if (newBuilding.type == BT_PP_WIND) {
            // For type 33 the concrete-layer and main-layer tiles under the site are saved into
            // the building's oldTile slots 0 and 1, so demolition and ground restoring have them.
            byte[] ts = mapPanel.getTile(BETONLAYER, oldTileX, oldTileY);
            // A concrete value of 0 to 2 doubles the plant's average power.
            if (ts[0] >= 0 && ts[0] <= 2)
              ((PowerPlant) newBuilding).averagePower *= 2;
            System.arraycopy(ts, 0, newBuilding.oldTile[0], 0, ts.length);
            System.arraycopy(mapPanel.getTile(LAYER, oldTileX, oldTileY), 0, newBuilding.oldTile[1], 0, ts.length);
          }
          // Baue die neues Building in die Land-Ebene ein
	        if (newBuilding.type != BT_PP_WIND)
            setNewBuilding(newBuilding);
          // Setze neues Gelaende
					actualizeBudget(newBuilding.costs);
          // Restores the tile that the preview covered, with the same byte order as mouseMoved.
          mapPanel.setTile(BUILDINGLAYER, oldTileX, oldTileY, oldTile[0] & 0xff, oldTile[2] & 0xff, oldTile[1] & 0xff, 0);
          // Other types get ground tile 4 with no tag; type 33 gets back its saved ground tile
          // below.
          if (newBuilding.type != BT_PP_WIND)
            mapPanel.setTile(0, oldTileX, oldTileY, 4, 0, 0, -1);
          else {
            // Slot 1 holds the saved main-layer tile; if its first byte is -1 the saved
            // concrete-layer tile in slot 0 is used instead.
            int index = 1;
            if (newBuilding.oldTile[index][0] == -1)
              index--;
            mapPanel.setTile(0, oldTileX, oldTileY, newBuilding.oldTile[index][0], newBuilding.oldTile[index][2], newBuilding.oldTile[index][1], -1);
          }
          // Festlegen des neuen Gebaeudes
          mapPanel.setTile(1, oldTileX, oldTileY, newBuilding.type | 0x80, 0, 0, currentBuildTag);
          // Weitere Zellen belegen
          for (int i = 0; i < newBuilding.getAdditionalPoints().size(); i++) {
            // Every extra point of the footprint gets the same ground and the new building's tag,
            // so a click on any part finds it.
            mapPanel.setTile(0, oldTileX + ((Point) newBuilding.getAdditionalPoints().elementAt(i)).x, oldTileY + ((Point) newBuilding.getAdditionalPoints().elementAt(i)).y, 4, 0, 0, -1);
            mapPanel.setTag(oldTileX + ((Point) newBuilding.getAdditionalPoints().elementAt(i)).x, oldTileY + ((Point) newBuilding.getAdditionalPoints().elementAt(i)).y, currentBuildTag);
          }
          // Position and ground tag let demolition restore the tiles and remove the building from
          // its land later.
          newBuilding.setPos(oldTileX, oldTileY);
          newBuilding.setGroundTag(oldTileTag);
					// Gebaeude zur Map hinzufuegen
					newBuilding.tag = currentBuildTag;
          // Plants also join the map's lists by kind so later lookups by kind find them.
          if (newBuilding instanceof PowerPlant) {
            map.powerPlants.addElement(newBuilding);
					}
          else if (newBuilding instanceof DisposalPlant) {
						map.disposalPlants.addElement(newBuilding);
					}
					// Unfinished buildings ignore clicks until the simulation thread completes
					// them.
					newBuilding.isFinished = false;
          map.elements.addElement(newBuilding);
          map.addNewBuilding(newBuilding);
					// Construction starts at the current period; the simulation thread finishes it
					// when buildingTime periods have passed.
					vNewBuildings.addElement(new NewBuilding(currentBuildTag, newBuilding.type, (int) periodCount, newBuilding.buildingTime));
					// The next placement gets the next tag.
					currentBuildTag++;
          oldTile = null;
					// Types 32 and 33 stay in building mode so several can be placed in a row;
					// others end it and re-enable the two new-building buttons.
					if (newBuilding.type != BT_PP_SOLAR && newBuilding.type != BT_PP_WIND) {
            isBuildingMode = false;
						btnNewPP.setEnabled(true);
						btnNewDP.setEnabled(true);
					}
					// Konsultantennachricht
					switch (newBuilding.type) {
						// Each building type sends its own confirmation event to the active
						// consultant; other types send nothing.
						case BT_PP_NUCLEAR:
							sendConsultantEvent(TUT_BUILDING_AKW);
							break;
						case BT_PP_COAL:
							sendConsultantEvent(TUT_BUILDING_KKW);
							break;
						case BT_PP_SOLAR:
							sendConsultantEvent(TUT_BUILDING_SOLAR);
							break;
						case BT_PP_WIND:
							sendConsultantEvent(TUT_BUILDING_WIND);
							break;
						case BT_PP_BIOGAS:
							sendConsultantEvent(TUT_BUILDING_BIOGAS);
							break;
						case BT_DP_RECYCLING:
							sendConsultantEvent(TUT_BUILDING_RECYCLING);
							break;
						case BT_DP_INCINERATOR:
							sendConsultantEvent(TUT_BUILDING_INCINERATOR);
							break;
					}
          // Frage Namen ab
          enableLayout(false);
          // The naming dialog gets the type prefix from PP_NAMES by type - 30 or DP_NAMES by type
          // - 40.
          String s;
          if (newBuilding instanceof PowerPlant)
            s = PP_NAMES[newBuilding.type - PP_BASE];
          else
            s = DP_NAMES[newBuilding.type - DP_BASE];
          // After confirming, actionPerformed sets the building's name to this prefix plus the
          // entered name.
          dlgBuildingName.setBuildingType(s);
          dlgBuildingName.setEnabled(true);
          add(dlgBuildingName, 0);
       		dlgBuildingName.setTextFocus();
        }
        else
          messageBox("Bauen ist nur auf Flächen möglich, die vorher in Bauland umgewandelt wurden!", MB_NOBUILDLAND);
      }
      else
        cancelBuild(e);
    }
    else if (e.getSource() == mapPanel) {
      // Element lookup goes from cursor tile to tag to element; empty tags and unfinished
      // buildings are ignored.
      Point p = mapPanel.getCursorPos();
      currentTag = mapPanel.getTagAt(p.x, p.y);
      Element el = map.getElement(currentTag);
      if (el == null) return;
      // Clicks on buildings still under construction are ignored.
      if (el instanceof Building && !((Building) el).isFinished) return;
      // Aktuelles Dialog weg
      if (currentElement != null)
        currentElement.hideDialogs();
      // Right button opens the popup. wasCancelled stays false: the release that ends building
      // mode goes to cancelBuild above and never reaches this branch.
      if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0) {
        if (!wasCancelled) {
          hideTooltip();
          enableLayout(false);
          el.showPopUp(e.getX(), e.getY());
          play(acPop);
        }
        else
          wasCancelled = false;
      }
      else {
        // Dialog holen und ersetzen
        enableLayout(false);
        // The left button plays a type-specific sound, then the click sound, and opens the
        // element's options dialog over a disabled layout.
        hideTooltip();
        if (el instanceof City) {
          play(acCity);
        }
        else if (el instanceof Land) {
          play(acLand);
        }
        else if (el instanceof Way) {
          play(acHorn);
        }
        else if (el instanceof PowerPlant) {
          play(acEnergy);
        }
        // The click sound plays for every element, after any type sound.
        play(acPop);
        el.showOptionsDialog();
      }
      // Remembered so the next click can hide its dialogs first.
      currentElement = el;
    }
    // Press and drag flags are cleared for the next click.
    wasRightKeyPressed = false;
    wasDragged = false;
  }

  /**
   * Tracks the pointer for tooltips and, in building mode, moves the building preview to the tile
   * under the cursor and colours it green or red depending on whether the site is buildable.
   */
  public void mouseMoved(MouseEvent e) {
		if (isLauncher)
			return;
    if (gameMode != GM_GAME)
      return;
    mouseX = e.getX();
    mouseY = e.getY();
    // Tooltips are held back while the pointer is right of the map panel.
    if (mouseX > mapPanel.getBounds().width)
      isTooltipProhibited = true; // Nur wenn Mausrand innerhalb des MapPanels ist
    else
      isTooltipProhibited = false;
    // Every move restarts the tooltip timer, so a tooltip appears only after the pointer rests.
    tooltipTicker = System.currentTimeMillis();
    // Wenn sich die Maus über dem Mappanel befindet und es in Baumodus ist
    if (e.getSource() == mapPanel) {
      // A disabled map panel means a dialog is open, so no preview is drawn then.
      if (isBuildingMode && mapPanel.isEnabled()) { // das ist wichtig für das beenden des Baumodus
        // The previous preview tile is restored before the new one is saved; in the other order
        // the preview would leave a trail.
        if (oldTile != null) {
          // Setze alte Kachel wieder
          mapPanel.setTile(BUILDINGLAYER, oldTileX, oldTileY, oldTile[0] & 0xff, oldTile[2] & 0xff, oldTile[1] & 0xff, oldTileTag);
        }
        Point p = mapPanel.getCursorPos();
        // Hole aktuelle Kachel
        oldTile = new byte[3];
        // Three bytes are copied so later changes to the map tile do not touch the saved copy.
        System.arraycopy(mapPanel.getTile(BUILDINGLAYER, p.x, p.y), 0, oldTile, 0, 3);
        oldTileX = p.x;
        oldTileY = p.y;
        // The ground tag at the preview position decides the land the building would stand on.
        oldTileTag = mapPanel.getTagAt(p.x, p.y);
        // Male jeden Punkt an, den das Gebäude benötigt und hole das Gelände
        Vector v = newBuilding.getAdditionalOriginPoints();
        // Assumed buildable until a footprint tile rules it out.
        isBuildingPossible = true;
        Point po = null;
        for (int i = 0; i < v.size(); i++) {
          po = (Point) v.elementAt(i);
          byte[] t = mapPanel.getTile(LAYER, p.x + po.x, p.y + po.y);
          // Every type except 33 needs main-layer value 15 under each footprint point.
          if (newBuilding.type != BT_PP_WIND) {
            // Any footprint point without 15 rules out the site.
            if (t[0] != 15) {
              isBuildingPossible = false;
              break;
            }
          }
          else {
            // KWK: bestimmte Kacheln sind ausgeschlossen, auf Beton erst ab Forschungsstand 1200
            if (t[0] >= 5 && t[0] < 9 || t[0] >= 20 && t[0] < 22 || t[0] == 50 ||
              t[0] == 127) {
                isBuildingPossible = false;
                break;
										}
										// Type 33 also looks at the concrete layer, where values 0
										// to 2 are allowed only from PowerPlant.researchGrade
										// 1200.
										t = mapPanel.getTile(BETONLAYER, p.x + po.x, p.y + po.y);
                    // Below research grade 1200, concrete values 0 to 2 rule out the site.
                    if (t[0] >= 0 && t[0] <= 2 && PowerPlant.researchGrade < 1200) {
                      isBuildingPossible = false;
                      break;
                    }
          }
        }
        // Beyond the tiles, the site must lie on a Land and must not overlap a building already on
        // it.
        if (isBuildingPossible) {
          // Ermittle, ob sich das Gebaeude noch auf einem Land befindet und ob es sich mit anderen Gebaeuden auf dem Land vertraegt
          Element el = map.getElement(oldTileTag);
          // Tags from NEWBUILD_TAG upward belong to placed buildings, so the site is refused.
          if (oldTileTag >= NEWBUILD_TAG)
            isBuildingPossible = false;
          else if (el != null) {
            if (el instanceof Land) {
              Land l = (Land) el;
              // Each building already on the land is compared point by point with the new
              // footprint.
              for (int i = 0; i < l.buildingList.size(); i++) {
                Building b = (Building) l.buildingList.elementAt(i);
                Vector ap = b.getAdditionalOriginPoints();
                for (int t = 0; t < ap.size(); t++) {
                  for (int k = 0; k < v.size(); k++) {
                    Point p1 = (Point) ap.elementAt(t);
                    Point p2 = (Point) v.elementAt(k);
                    // Two points clash when both map to the same tile, e.g. new origin (5,5) with
                    // offset (1,0) and existing origin (6,4) with offset (0,1) both give (6,5).
                    if (p.x + p2.x == b.x + p1.x && p.y + p2.y == b.y + p1.y) {
                      isBuildingPossible = false;
                      break;
                    }
                  }
                  if (!isBuildingPossible)
                    break;
                }
              }
            }
            else {
              // A tagged element that is not a Land refuses the site.
              isBuildingPossible = false;
            }
          }
        }
        // Selektiere die aktuelle Kachel und das Gebäude und setze es auf grün oder rot
        mapPanel.setTile(BUILDINGLAYER, p.x, p.y, newBuilding.type | 0x80, 0, 0, 32767);
        // The preview uses MAX_TAG 32767 as its tag, which setColoredTag tints green when
        // buildable and red otherwise.
        if (isBuildingPossible)
          mapPanel.setColoredTag(32767, 0x00ff00);
        else
          mapPanel.setColoredTag(32767, 0xff0000);
      }
    }
  }

  /**
   * Records the pointer and restarts the tooltip timer; only a right-button drag marks wasDragged,
   * and any drag clears the right-press flag so release will not cancel building mode.
   */
  public void mouseDragged(MouseEvent e) {
		if (isLauncher)
			return;
    if (gameMode != GM_GAME)
      return;
    if (e.getSource() != mapPanel)
      return;
    if (!mapPanel.isEnabled())
      return;

    mouseX = e.getX();
    mouseY = e.getY();
    tooltipTicker = System.currentTimeMillis();
    // Only right-button drags count, which mouseReleased turns into a minimap refresh.
    if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0) {
      wasDragged = true;
    }
    // Cleared so a right-drag release in building mode does not count as cancelling.
    wasRightKeyPressed = false;

  }

  /**
   * Leaves building mode: restores the previewed tile when one is held, allows tooltips and
   * re-enables the two new-building buttons.
   */
  public void cancelBuild(MouseEvent e) {
    if (isBuildingMode && e.getSource() == mapPanel) {
      if (oldTile != null) {
        // Literal layer 2 is BUILDINGLAYER, the layer the preview was drawn on.
        mapPanel.setTile(2, oldTileX, oldTileY, oldTile[0] & 0xff, oldTile[2] & 0xff, oldTile[1] & 0xff, oldTileTag);
      }
    }
    // Everything below runs whether or not a preview was shown.
    isTooltipProhibited = false;
    isBuildingMode = false;
		btnNewPP.setEnabled(true);
		btnNewDP.setEnabled(true);
  }

  /**
   * Marks right-button presses for mouseReleased and, when the info tabs are pressed, reports the
   * now-selected tab to the active consultant as events 3019 to 3024.
   */
  public void mousePressed(MouseEvent e) {
		if (isLauncher)
			return;
		if (gameMode != GM_GAME)
			return;
		if (e.getSource() == mapPanel && !mapPanel.isEnabled())
			return;
    tooltipTicker = System.currentTimeMillis();
    // Read by mouseReleased to cancel building mode.
    if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0) {
			wasRightKeyPressed = true;
    }
		// Konsultantenevents beim Wechseln der Registerkarte
		if (e.getSource() == tpnInformation) {
			// Tab index 0 to 5 maps to events 3019 to 3024 in order.
			switch (tpnInformation.getSelectedIndex()) {
				case 0: // Demographie
					sendConsultantEvent(TUT_PANEL_DEMOGRAPHY);
					break;
				case 1: // Verkehr
					sendConsultantEvent(TUT_PANEL_TRAFFIC);
					break;
				case 2: // Energie
					sendConsultantEvent(TUT_PANEL_ENERGY);
					break;
				case 3: // Landwirtschaft
					sendConsultantEvent(TUT_PANEL_LAND);
					break;
				case 4: // Muellentsorgung
					sendConsultantEvent(TUT_PANEL_DISPOSAL);
					break;
				case 5: // Wasserversorgung
					sendConsultantEvent(TUT_PANEL_WATER);
					break;
			}
		}
  }

  /**
   * Clicks only restart the tooltip timer.
   */
  public void mouseClicked(MouseEvent e) {
		if (isLauncher)
			return;
    tooltipTicker = System.currentTimeMillis();
  }

  /**
   * Entering restarts the tooltip timer so a tooltip does not pop up at once.
   */
  public void mouseEntered(MouseEvent e) {
		if (isLauncher)
			return;
		tooltipTicker = System.currentTimeMillis();
  }

  /**
   * Removes the preview when the pointer leaves the map; oldTile is kept, so the next move
   * restores the same tile again before drawing anew.
   */
  public void mouseExited(MouseEvent e) {
		if (isLauncher)
			return;
		if (gameMode != GM_GAME)
			return;
		tooltipTicker = System.currentTimeMillis();
    // Löschen des Transparenten Gebäudes
    if (isBuildingMode && e.getSource() == mapPanel) {
      if (oldTile != null) {
        mapPanel.setTile(2, oldTileX, oldTileY, oldTile[0] & 0xff, oldTile[2] & 0xff, oldTile[1] & 0xff, oldTileTag);
      }
    }
  }

  /**
	* Behandelt alle GUI-Komponenten
	**/

  public void actionPerformed(ActionEvent e) {
		// Nur im Hauptmenue und im Spiel zulaessig
		if (gameMode != GM_TITLE && gameMode != GM_GAME)
			return;

		// The superclass handles the event first; the branches below react to this program's
		// windows.
		super.actionPerformed(e);

    // Message-box answers are told apart by the tag given when the box was opened: 1 load, 2
    // demolish, 3 reactivate, 4 deactivate, 5 quit, 6 rename, 7 back to menu.
    if (e.getSource() instanceof MessageBox) {

			// Messagebox
			MessageBox mb = (MessageBox) e.getSource();

      // Confirming the load question does nothing further here.
      if (mb.tag == MB_REALLYLOAD && mb.getResult() == MessageBox.YES) {
				// keine weitere Aktion
      }
			else if (mb.tag == MB_REALLYENABLE_BLDG && mb.getResult() == MessageBox.YES) {
				// Gebaeude reaktivieren
				Building b = (Building) map.getElement(currentTag);
				// Reactivation drops the building from the changed list, enables it, respawns its
				// entities and redraws types 33, 42 and 40 on the main layer.
				map.removeChangedBuilding(b);
				b.enable = true;
				map.spawnEntitiesForElement(mapPanel, b);
        // Types 33, 42 and 40 get their tile redrawn; deactivation draws the same tile with 20 in
        // the third tile byte.
        if (b.type == BT_PP_WIND || b.type == BT_DP_DUMP || b.type == BT_DP_RECYCLING)
          mapPanel.setTile(LAYER, b.x, b.y, b.type, 0, 0, currentTag);
				currentElement.hideDialogs();
				enableLayout(true);
			}
			else if (mb.tag == MB_REALLYDISABLE_BLDG && mb.getResult() == MessageBox.YES) {
				// Gebaeude deaktivieren
				Building b = (Building) map.getElement(currentTag);
				// Mirrors reactivation: the building goes onto the changed list and is disabled.
				map.addChangedBuilding(b);
				b.enable = false;
				map.spawnEntitiesForElement(mapPanel, b);
        // The same three types get their tile redrawn in the deactivated form.
        if (b.type == BT_PP_WIND || b.type == BT_DP_DUMP || b.type == BT_DP_RECYCLING)
          mapPanel.setTile(LAYER, b.x, b.y, b.type, 0, 20, currentTag);
				currentElement.hideDialogs();
				enableLayout(true);
			}
      else if (mb.tag == MB_REALLYREMOVE_BLDG && mb.getResult() == MessageBox.YES) {
        // Gebäude abreissen -> Löschen von allen Listen
        if (currentElement instanceof PowerPlant || currentElement instanceof Dump)
          remove(dlgPower);
        else
          remove(dlgDisposal);
        // Demolition removes the open plant dialog, restores the ground tiles, charges the removal
        // costs, removes entities and takes the building out of every list that can hold it.
        repaint();
        // currentElement is assumed to be a Building here, the element whose dialog asked the
        // question.
        Building b = (Building) currentElement;
				map.addRemovedBuilding(b);
        Vector v = b.getAdditionalPoints();
        // The main tile gets ground 4 for most types and -1 for type 33, tagged with the saved
        // ground tag so the land owns it again.
        Point p = b.getPos();
        // Die Hauptkachel
        if (b.type == BT_PP_WIND)
          mapPanel.setTile(LAYER, p.x, p.y, -1, 0, 0, b.getGroundTag());
        else
          mapPanel.setTile(LAYER, p.x, p.y, 4, 0, 0, b.getGroundTag());
        // Weitere Kacheln
        if (v != null) {
					// Extra footprint tiles are cleared with -1 and given back to the ground tag.
					for (int i = 0; i < v.size(); i++) {
						Point po = (Point) v.elementAt(i);
						mapPanel.setTile(LAYER, p.x + po.x, p.y + po.y, -1, -1, -1, b.getGroundTag());
          }
        }
        // Actualisiere Budget
        actualizeBudget(b.removeCosts);
        // Lösche alle Animationen von diesem Gebäude!!!
        map.removeEntitiesForElement(mapPanel, b);
        // Lösche aus der Map und allen PowerPlantObjekten/DisposalPlantObjekten
        map.elements.removeElement(currentElement);
        System.out.println(map.disposalPlants.indexOf(currentElement) + " " + map.powerPlants.indexOf(currentElement));
        // Removal from both plant lists and from each city's plant lists is done unconditionally;
        // removeElement ignores lists that lack it.
        map.disposalPlants.removeElement(currentElement);
        map.powerPlants.removeElement(currentElement);
        // Cities keep their own references to recycling and disposal plants, so each must drop it
        // too.
        for (int i = 0; i < map.cities.length; i++) {
          City c = map.cities[i];
          c.recyclingPlants.removeElement(currentElement);
          c.disposalPlants.removeElement(currentElement);
        }
        // Lösche aus der Liste der Gebäude vom aktuellen Land
        Element el = map.getElement(b.getGroundTag());
        // The building is also taken off its land, freeing the site for new placements.
        if (el != null) {
          Land l = (Land) el;
          l.removeBuilding(b);
        }
        enableLayout(true);
			}
			else if (mb.tag == MB_REALLYQUIT) {
        // The quit flag clears whatever the answer; a yes hides the frame and sets isQuitting so
        // resumeSim stops the threads and ends the program.
        isQuitBoxVisible = false;
				if (mb.getResult() == MessageBox.YES) {
          // Hauptfenster ausblenden und beenden
					parent.hide();
					isQuitting = true;
				}
			}
			else if (mb.tag == MB_NOSAVEGAMES) {
        // Zurück zum Hauptmenü!
        showMainMenu();
      }
      // Every box except tag 7 resumes the simulation; tag 7 goes back to the main menu instead.
      if (mb.tag != MB_NOSAVEGAMES)
        resumeSim();
      isWindowVisible = false;
      // Tag 6 follows a duplicate name and reopens the naming dialog over a disabled layout.
      if (mb.tag == MB_NAMEINUSE) {
        enableLayout(false);
        dlgBuildingName.setEnabled(true);
        play(acPop);
        add(dlgBuildingName, 0);
      }
		}

    else if (e.getSource() instanceof BuildNewDialog) {
      // ID 2000 starts building mode with the chosen item and disables the new-building buttons;
      // any other ID just closes the dialog.
      if (e.getID() == EVENT_DLG_CONFIRM) {
				// Erzeuge ein neues Gebäude
        isBuildingMode = true;
        btnNewPP.setEnabled(false);
				btnNewDP.setEnabled(false);
        oldTile = null;
        newBuilding = bnd.getItem();
      }
      // The dialog closes for both outcomes and the layout is enabled again.
      remove(bnd);
      enableLayout(true);
      repaint();
    }
    // CitySelect -> Einfach verschwinden lassen
    else if (e.getSource() == dlgCitySelect) {
      // The selected index refers to vAlphabeticCities, and the map scrolls to the city's
      // coordinates times 64.
      remove(dlgCitySelect);
      enableLayout(true);
      City c = (City) vAlphabeticCities.elementAt(dlgCitySelect.getSelectedIndex());
      mapPanel.scrollTo(c.x * 64, c.y * 64);
      repaint();
    }

		// Löscht die Statistikenansicht
    else if (e.getSource() instanceof StatisticsWindow) {
      // Closing statistics backdates simStart by the saved simDiff, so the pause does not cost
      // period time.
      isStatsVisible = false;
      enableLayout(true);
      simStart = System.currentTimeMillis() - simDiff;
    }
		// Wenn das Game zuende ist
    else if (e.getSource() instanceof GameOverWindow) {
      // ID 2005 sends the score and asks for layout 1, the title screen; the animation loop
      // carries it out.
      if (e.getID() == EVENT_GAMEOVER) {
				remove(gameOverWindow);
        // Und jetzt? Zurück zum Hauptlayer und Tschüss!
        sendScore();
        layoutRequest = GM_TITLE;
        enableLayout(true);
        repaint();
      }
    }
		// Mapevent
    else if (e.getSource() == mapPanel) {
      // Action events from the map panel go to the consultant as event 3017.
      sendConsultantEvent(TUT_MAP_POS);
    }
    else if (e.getSource() == dlgBuildingName) {
      // Naming result: 2007 sets the building name from prefix and entry; 2008 reports a name
      // already in use with tag 6, which reopens the dialog after the box closes.
      remove(dlgBuildingName);
      repaint();
      enableLayout(true);
      if (e.getID() == EVENT_NEWNAMEOK) {
        String s;
        if (newBuilding instanceof PowerPlant)
          s = PP_NAMES[newBuilding.type - PP_BASE];
        else
          s = DP_NAMES[newBuilding.type - DP_BASE];
        newBuilding.name = s + " " + dlgBuildingName.getName();
        // Types 32 and 33 stay in building mode; the next placement needs a plant of its own.
        if (isBuildingMode) {
          PowerPlant p = new PowerPlant();
          p.setType(newBuilding.type);
          p.map = map;
          p.parent = this;
          p.loadDefaults();
          newBuilding = p;
        }
      }
      else if (e.getID() == EVENT_NEWNAMEINUSE) {
        messageBox("Der gewählte Name ist bereits vergeben!", MB_NAMEINUSE);
      }
    }
    else if (e.getSource() == dlgCityRank) {
      // Closing the ranking with 2009 scrolls to the city chosen there.
      remove(dlgCityRank);
      repaint();
      enableLayout(true);
      if (e.getID() == EVENT_CITYRANK) {
        City c = dlgCityRank.getCity();
        mapPanel.scrollTo(c.x * 64, c.y * 64);
      }
    }
    // Hilfe angefordert?
    else if (e.getSource() instanceof Label && e.getActionCommand().equals("HELP")) {
      // Hilfefenster öffnen
      if (e.getID() != 3000) {
        // Help labels send their help ID as the event ID; every ID except 3000 opens the help
        // window with it.
        enableLayout(false);
        dlgHelpWindow.setHelpID(e.getID());
        dlgHelpWindow.setEnabled(true);
        play(acPop);
        add(dlgHelpWindow, 0);
      }
      else lblCityDirectActionPerformed(e);
    }
    else if (e.getSource() instanceof HelpWindow) {
      // Closing the help window only removes it and re-enables the layout.
      remove(dlgHelpWindow);
      repaint();
      enableLayout(true);
    }
    else if (e.getSource() instanceof ImageButton) {
      // Consultant buttons open their queue slot 0 to 4 only when it holds events.
      if (e.getSource() == ibEco) {
        if (eventQueue[0].size() > 0)
          checkEvent(0);
      }
      else if (e.getSource() == ibTraffic) {
        if (eventQueue[1].size() > 0)
          checkEvent(1);
      }
      else if (e.getSource() == ibEnergy) {
        if (eventQueue[2].size() > 0)
          checkEvent(2);
      }
      else if (e.getSource() == ibOeco) {
        if (eventQueue[3].size() > 0)
          checkEvent(3);
      }
      else if (e.getSource() == ibFinance) {
        if (eventQueue[4].size() > 0)
          checkEvent(4);
      }
    }
  }
	
  /**
   * Einen neuen Tipp hinzufügen
   */

  public void addEvent(int consultantID, String title, String text, int x, int y, int mood) {
    // Queues a consultant hint: a non-empty title is set in bold before the text and makes the
    // event last 5 periods instead of 2; map coordinates, if given, are stored times 64.
    if (!title.equals(""))
      title = "\\b" + title + "\\b\\n\\n";
    // The duration depends on whether the original title was empty, e.g. a titled hint added in
    // period 10 expires at period 16.
    TutorialEvent te = new TutorialEvent(consultantID, title + text, -1, periodCount, (title.equals("")) ? 2 : 5);
    // -1 for either coordinate means no map point.
    if (x != -1 && y != -1) {
			te.addMapPoint(new Point(x * 64, y * 64));
		}
    te.setMood(mood);
    // Slot is consultantID - 20, so IDs must lie between 20 and 24.
    eventQueue[consultantID - 20].addElement(te);
    // At most five events per consultant; the oldest is dropped first.
    if (eventQueue[consultantID - 20].size() > 5)
      eventQueue[consultantID - 20].removeElementAt(0);
  }

  /**
   * Opens the info page for an ID in a browser window named "Informationen", e.g. id 7 gives
   * infoServer + "?id=7"; failures are only printed.
   */
  public void showInfoBox(int id) {
    try {
      contextApplet.getAppletContext().showDocument(new URL(infoServer + "?id=" + String.valueOf(id)), "Informationen");
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Linear search over all map elements by exact name; any match means the name is taken.
   */
  public boolean isNameInUse(String name) {
    boolean isInUse = false;
		for (int i = 0; i < map.elements.size(); i++) {
			if (name.equals(((Element) map.elements.elementAt(i)).name)) {
        isInUse = true;
				break;
      }
    }
    return isInUse;
  }

	/**
	 * Respawns the tagged element's entities and refreshes the minimap.
	 */
	public void setCrisisArea(int tag, boolean isCrisis) {
		map.spawnEntitiesForElement(mapPanel, map.getElement(tag));
    miniMap.update();
  }

  /**
   * Returns a colour prefix for a value: ascending scales turn red at bad and yellow at middle,
   * descending scales the other way round; an empty string leaves the default colour. E.g.
   * getColor(8, 7, 10, true) is yellow.
   */
  public static String getColor(double v, int middle, int bad, boolean isAscending) {
    final String YELLOW = "\\ce0b000";
    final String RED = "\\cff0000";
    // Ascending means higher is worse, as for unemployment or pollution shares.
    if (isAscending) {
      if (v >= bad) return RED;
      if (v >= middle) return YELLOW;
      return "";
    }
    else {
      if (v <= bad) return RED;
      if (v <= middle) return YELLOW;
      return "";
    }
  }

	/**
	* Erzeugt ein neues Statistikenfenster
	**/

  public void showStatistics() {
    // Centres the 600 x 425 window, e.g. at (60, 27) in a 720 x 480 panel, re-initialises it and
    // shows it in front.
    statsWin.setBounds((getBounds().width - 600) / 2,
                       (getBounds().height - 425) / 2,
                       600, 425);
    statsView.setXUnit("Monat");
		statsWin.setEnabled(true);
		statsWin.init();
		play(acPop);
    add(statsWin, 0);
	}

  /**
   * Creates and positions all fixed widgets: the info tabs (demography, traffic, energy, land,
   * disposal, water), the bottom bar, minimap mode buttons and zoom buttons. Everything shares the
   * single gui object created first.
   */
  private void initComponents() {// GEN-BEGIN:initComponents
    gui = new com.bridetro.gui.GUI();
    rbgMiniMap = new com.bridetro.gui.RadioButtonGroup();
    sliderGroup1 = new com.bridetro.gui.SliderGroup();
    tpnInformation = new com.bridetro.gui.TabbedPane();
    tpDemography = new com.bridetro.gui.TabbedPanel();
    lblDemographyTitle = new com.bridetro.gui.Label();
    lblNumCitizens = new com.bridetro.gui.Label();
    lblUnemployment = new com.bridetro.gui.Label();
    lblSatisfaction = new com.bridetro.gui.Label();
    lblEcoTrend = new com.bridetro.gui.Label();
    lblAirPollution = new com.bridetro.gui.Label();
    lblWaterPollution = new com.bridetro.gui.Label();
    ibEcoTrend = new com.bridetro.gui.ImageButton();
    lblCitizenValue = new com.bridetro.gui.Label();
    lblUnemploymentValue = new com.bridetro.gui.Label();
    lblSatisfactionValue = new com.bridetro.gui.Label();
    ibCitizenTrend = new com.bridetro.gui.ImageButton();
    ibUnemploymentTrend = new com.bridetro.gui.ImageButton();
    imageButton4 = new com.bridetro.gui.ImageButton();
    tpTraffic = new com.bridetro.gui.TabbedPanel();
    lblTrafficTitle = new com.bridetro.gui.Label();
    lblCapacity = new com.bridetro.gui.Label();
    lblMaintenance = new com.bridetro.gui.Label();
    lblLKWShare = new com.bridetro.gui.Label();
    lblAirPollShare = new com.bridetro.gui.Label();
    lblLKWValue = new com.bridetro.gui.Label();
    lblMaintenanceValue = new com.bridetro.gui.Label();
    lblAirPollShareValue = new com.bridetro.gui.Label();
    label2 = new com.bridetro.gui.Label();
    lblRailShare = new com.bridetro.gui.Label();
    label5 = new com.bridetro.gui.Label();
    lblCityOPNVShare = new com.bridetro.gui.Label();
    lblTrResearch = new com.bridetro.gui.Label();
    slTrResearch = new com.bridetro.gui.Slider();
    tpEnergy = new com.bridetro.gui.TabbedPanel();
    lblEnergyTitle = new com.bridetro.gui.Label();
    lblMaxPower = new com.bridetro.gui.Label();
    label1 = new com.bridetro.gui.Label();
    lblAvgPower = new com.bridetro.gui.Label();
    label3 = new com.bridetro.gui.Label();
    lblRegenerativeShare = new com.bridetro.gui.Label();
    lblRegenerativeValue = new com.bridetro.gui.Label();
    lblEngMaintenance = new com.bridetro.gui.Label();
    lblEngMaintenanceValue = new com.bridetro.gui.Label();
    lblEngAPShare = new com.bridetro.gui.Label();
    lblEngAPShareValue = new com.bridetro.gui.Label();
    lblEngCost = new com.bridetro.gui.Label();
    nsEngCostValue = new com.bridetro.gui.NumberSpinner();
    lblEngCostEUR = new com.bridetro.gui.Label();
    btnNewPP = new com.bridetro.gui.Button();
    label8 = new com.bridetro.gui.Label();
    label12 = new com.bridetro.gui.Label();
    label14 = new com.bridetro.gui.Label();
    slPwResearch = new com.bridetro.gui.Slider();
    label15 = new com.bridetro.gui.Label();
    lblPwIncome = new com.bridetro.gui.Label();
    label11 = new com.bridetro.gui.Label();
    lblImportedValue = new com.bridetro.gui.Label();
    tpLand = new com.bridetro.gui.TabbedPanel();
    lblLndTitle = new com.bridetro.gui.Label();
    lblAgrarPower = new com.bridetro.gui.Label();
    lblLndWPShare = new com.bridetro.gui.Label();
    lblLndRedAP = new com.bridetro.gui.Label();
    lblLndRedAPValue = new com.bridetro.gui.Label();
    lblLndWPShareValue = new com.bridetro.gui.Label();
    lblAgrarPowerValue = new com.bridetro.gui.Label();
    label9 = new com.bridetro.gui.Label();
    label10 = new com.bridetro.gui.Label();
    label18 = new com.bridetro.gui.Label();
    lblRuralSatisfaction = new com.bridetro.gui.Label();
    label7 = new com.bridetro.gui.Label();
    lblOecoShare = new com.bridetro.gui.Label();
    label19 = new com.bridetro.gui.Label();
    tpDisposal = new com.bridetro.gui.TabbedPanel();
    lblDisTitle = new com.bridetro.gui.Label();
    lblDmpCap = new com.bridetro.gui.Label();
    lblFlowCap = new com.bridetro.gui.Label();
    lblRecShare = new com.bridetro.gui.Label();
    lblDmpShare = new com.bridetro.gui.Label();
    lblDisMaintenance = new com.bridetro.gui.Label();
    lblDisWPShare = new com.bridetro.gui.Label();
    lblDisAPShare = new com.bridetro.gui.Label();
    lblDisRecValue = new com.bridetro.gui.Label();
    lblDisDmpValue = new com.bridetro.gui.Label();
    lblDisMntValue = new com.bridetro.gui.Label();
    lblDisWPValue = new com.bridetro.gui.Label();
    lblDisAPValue = new com.bridetro.gui.Label();
    btnNewDP = new com.bridetro.gui.Button();
    label20 = new com.bridetro.gui.Label();
    lblDisIncome = new com.bridetro.gui.Label();
    tpWater = new com.bridetro.gui.TabbedPanel();
    lblWtrTitle = new com.bridetro.gui.Label();
    lblWtrPrice = new com.bridetro.gui.Label();
    nsWtrPrice = new com.bridetro.gui.NumberSpinner();
    lblWtrEnrShare = new com.bridetro.gui.Label();
    lblWaterUnit = new com.bridetro.gui.Label();
    slWaterquality = new com.bridetro.gui.Slider();
    label4 = new com.bridetro.gui.Label();
    label6 = new com.bridetro.gui.Label();
    lblWtrPayment = new com.bridetro.gui.Label();
    lblWtrIncome = new com.bridetro.gui.Label();
    label13 = new com.bridetro.gui.Label();
    lblWtrDemand = new com.bridetro.gui.Label();
    btnStatistics = new com.bridetro.gui.Button();
    btnMenu = new com.bridetro.gui.Button();
    lblDebt = new com.bridetro.gui.Label();
    lblIncome = new com.bridetro.gui.Label();
    lblMonth = new com.bridetro.gui.Label();
    lblYear = new com.bridetro.gui.Label();
    label16 = new com.bridetro.gui.Label();
    label17 = new com.bridetro.gui.Label();
    lblCityDebt = new com.bridetro.gui.Label();
    ibMM1 = new com.bridetro.gui.ImageButton();
    ibMM2 = new com.bridetro.gui.ImageButton();
    ibMM3 = new com.bridetro.gui.ImageButton();
    ibMM4 = new com.bridetro.gui.ImageButton();
    lblLLeft = new com.bridetro.gui.Label();
    lblLRight = new com.bridetro.gui.Label();
    btnCityRank = new com.bridetro.gui.Button();
    lblCopyright = new com.bridetro.gui.Label();
    lblVersion = new com.bridetro.gui.Label();
    lblCityDirect = new com.bridetro.gui.Label();
    ibKnickfahne = new com.bridetro.gui.ImageButton();
    lblLandBudget = new com.bridetro.gui.Label();
    btnZoomIn = new com.bridetro.gui.ImageButton();
    btnZoomOut = new com.bridetro.gui.ImageButton();

    // The shared GUI look is set before any widget receives it.
    gui.setForegroundColor(Color.black);
    gui.setGiantFont(new Font("Arial", Font.BOLD, 18));
    setLayout(null);

    // This panel's background is the game background until createLayout chooses per mode.
    setGUI(gui);
    setBackgroundImagePath("img/background.jpg");
    tpnInformation.setLayout(null);

    tpnInformation.setGUI(gui);
    tpDemography.setLayout(null);

    tpDemography.setGUI(gui);
    tpDemography.setCaption("");
    tpDemography.setFillBackground(true);
    tpDemography.setIconPath("img/gui/demographie.gif");
    tpDemography.setToolTip("Demographische Daten");
    lblDemographyTitle.setGUI(gui);
    lblDemographyTitle.setCaption("\\b\\c198128Demographie\\b");
    tpDemography.add(lblDemographyTitle);
    lblDemographyTitle.setBounds(10, 10, 120, 19);

    lblNumCitizens.setGUI(gui);
    lblNumCitizens.setCaption("Einwohner:");
    lblNumCitizens.setToolTip("gesamte Einwohnerzahl");
    tpDemography.add(lblNumCitizens);
    lblNumCitizens.setBounds(10, 40, 60, 19);

    lblUnemployment.setGUI(gui);
    lblUnemployment.setCaption("Arbeitslosigkeit:");
    lblUnemployment.setToolTip("Anteil Erwerbsloser an der arbeitsfähigen Bevölkerung");
    tpDemography.add(lblUnemployment);
    lblUnemployment.setBounds(10, 70, 80, 19);

    lblSatisfaction.setGUI(gui);
    lblSatisfaction.setCaption("Zufriedenheit:");
    tpDemography.add(lblSatisfaction);
    lblSatisfaction.setBounds(10, 100, 70, 19);

    lblEcoTrend.setGUI(gui);
    lblEcoTrend.setCaption("Wirtschaftstrend:");
    tpDemography.add(lblEcoTrend);
    lblEcoTrend.setBounds(10, 130, 90, 19);

    lblAirPollution.setGUI(gui);
    lblAirPollution.setCaption("Luftverschmutzung:");
    tpDemography.add(lblAirPollution);
    lblAirPollution.setBounds(10, 160, 100, 19);

    lblWaterPollution.setGUI(gui);
    lblWaterPollution.setCaption("Wasserverschmutzung:");
    tpDemography.add(lblWaterPollution);
    lblWaterPollution.setBounds(10, 190, 120, 19);

    ibEcoTrend.setGUI(gui);
    ibEcoTrend.setDrawBorder(false);
    ibEcoTrend.setFillBackground(true);
    ibEcoTrend.setImageNormal("img/gui/still.gif");
    tpDemography.add(ibEcoTrend);
    ibEcoTrend.setBounds(105, 130, 20, 18);

    lblCitizenValue.setGUI(gui);
    lblCitizenValue.setCaption("");
    lblCitizenValue.setToolTip("test");
    tpDemography.add(lblCitizenValue);
    lblCitizenValue.setBounds(80, 40, 60, 19);

    lblUnemploymentValue.setGUI(gui);
    lblUnemploymentValue.setCaption("");
    tpDemography.add(lblUnemploymentValue);
    lblUnemploymentValue.setBounds(100, 70, 40, 19);

    lblSatisfactionValue.setGUI(gui);
    lblSatisfactionValue.setCaption("");
    tpDemography.add(lblSatisfactionValue);
    lblSatisfactionValue.setBounds(90, 100, 30, 19);

    ibCitizenTrend.setGUI(gui);
    ibCitizenTrend.setDrawBorder(false);
    tpDemography.add(ibCitizenTrend);
    ibCitizenTrend.setBounds(130, 40, 15, 18);

    ibUnemploymentTrend.setGUI(gui);
    ibUnemploymentTrend.setDrawBorder(false);
    tpDemography.add(ibUnemploymentTrend);
    ibUnemploymentTrend.setBounds(130, 70, 15, 18);

    imageButton4.setGUI(gui);
    imageButton4.setDrawBorder(false);
    imageButton4.setImageNormal("");
    tpDemography.add(imageButton4);
    imageButton4.setBounds(120, 100, 15, 18);

    tpnInformation.add(tpDemography);
    tpDemography.setBounds(0, 0, 150, 260);

    tpTraffic.setLayout(null);

    tpTraffic.setGUI(gui);
    tpTraffic.setCaption("");
    tpTraffic.setFillBackground(true);
    tpTraffic.setIconPath("img/gui/verkehrswirtschaft.gif");
    tpTraffic.setToolTip("Verkehrsrelevante Daten");
    lblTrafficTitle.setGUI(gui);
    lblTrafficTitle.setCaption("\\b\\c198128Verkehr\\b");
    tpTraffic.add(lblTrafficTitle);
    lblTrafficTitle.setBounds(10, 10, 50, 19);

    lblCapacity.setGUI(gui);
    lblCapacity.setCaption("Kapazität:");
    tpTraffic.add(lblCapacity);
    lblCapacity.setBounds(10, 40, 60, 19);

    lblMaintenance.setGUI(gui);
    lblMaintenance.setCaption("Instandhaltungskosten:");
    lblMaintenance.setToolTip("hochgerechnete Instandhaltungskosten für das laufende Jahr");
    tpTraffic.add(lblMaintenance);
    lblMaintenance.setBounds(10, 100, 120, 19);

    lblLKWShare.setGUI(gui);
    lblLKWShare.setCaption("LKW-Anteil:");
    lblLKWShare.setToolTip("Anteil Lastverkehr auf der Straße");
    tpTraffic.add(lblLKWShare);
    lblLKWShare.setBounds(10, 70, 60, 19);

    lblAirPollShare.setGUI(gui);
    lblAirPollShare.setCaption("Luftverschmutzungsanteil:");
    lblAirPollShare.setToolTip("Anteil des Verkehrs an der gesamten Luftverschmutzung");
    tpTraffic.add(lblAirPollShare);
    lblAirPollShare.setBounds(10, 130, 140, 19);

    lblLKWValue.setGUI(gui);
    lblLKWValue.setCaption("");
    tpTraffic.add(lblLKWValue);
    lblLKWValue.setBounds(72, 70, 50, 19);

    lblMaintenanceValue.setGUI(gui);
    lblMaintenanceValue.setCaption("");
    tpTraffic.add(lblMaintenanceValue);
    lblMaintenanceValue.setBounds(126, 100, 60, 19);

    lblAirPollShareValue.setGUI(gui);
    lblAirPollShareValue.setCaption("");
    tpTraffic.add(lblAirPollShareValue);
    lblAirPollShareValue.setBounds(144, 130, 30, 19);

    label2.setGUI(gui);
    label2.setCaption("Bahnanteil Überlandverkehr:");
    tpTraffic.add(label2);
    label2.setBounds(10, 160, 146, 19);

    lblRailShare.setGUI(gui);
    lblRailShare.setCaption("");
    tpTraffic.add(lblRailShare);
    lblRailShare.setBounds(152, 160, 30, 19);

    label5.setGUI(gui);
    label5.setCaption("Städtischer ÖPNV-Anteil:");
    tpTraffic.add(label5);
    label5.setBounds(10, 190, 131, 19);

    lblCityOPNVShare.setGUI(gui);
    lblCityOPNVShare.setCaption("");
    tpTraffic.add(lblCityOPNVShare);
    lblCityOPNVShare.setBounds(136, 190, 50, 19);

    lblTrResearch.setGUI(gui);
    lblTrResearch.setCaption("Forschung:");
    lblTrResearch.setToolTip("Anteil am Haushalt für Verkehrsforschung (max. 10%)");
    tpTraffic.add(lblTrResearch);
    lblTrResearch.setBounds(10, 220, 65, 19);

    slTrResearch.setGUI(gui);
    slTrResearch.setValueSuffix("/1000");
    // Slider and spinner listeners write straight into map fields through the small handler
    // methods below.
    slTrResearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        slTrResearchActionPerformed(evt);
      }
    });

    tpTraffic.add(slTrResearch);
    slTrResearch.setBounds(74, 220, 146, 20);

    tpnInformation.add(tpTraffic);
    tpTraffic.setBounds(150, 0, 190, 260);

    tpEnergy.setLayout(null);

    tpEnergy.setGUI(gui);
    tpEnergy.setCaption("");
    tpEnergy.setFillBackground(true);
    tpEnergy.setIconPath("img/gui/energie.gif");
    tpEnergy.setToolTip("Energiedaten");
    lblEnergyTitle.setGUI(gui);
    lblEnergyTitle.setCaption("\\b\\c198128Energie\\b");
    tpEnergy.add(lblEnergyTitle);
    lblEnergyTitle.setBounds(10, 10, 50, 19);

    lblMaxPower.setGUI(gui);
    lblMaxPower.setCaption("Spitzenleistung:");
    lblMaxPower.setToolTip("Spitzenleistung/-auslastung gesamt");
    tpEnergy.add(lblMaxPower);
    lblMaxPower.setBounds(10, 40, 80, 20);

    label1.setGUI(gui);
    label1.setCaption("GWh");
    tpEnergy.add(label1);
    label1.setBounds(190, 40, 30, 19);

    lblAvgPower.setGUI(gui);
    lblAvgPower.setCaption("Durchschn. Leistung:");
    tpEnergy.add(lblAvgPower);
    lblAvgPower.setBounds(10, 60, 110, 19);

    label3.setGUI(gui);
    label3.setCaption("GWh");
    tpEnergy.add(label3);
    label3.setBounds(190, 60, 30, 20);

    lblRegenerativeShare.setGUI(gui);
    lblRegenerativeShare.setCaption("Anteil regenerativ:");
    lblRegenerativeShare.setToolTip("Anteil der regenerativen Energien an der gesamten Stromerzeugung");
    tpEnergy.add(lblRegenerativeShare);
    lblRegenerativeShare.setBounds(10, 100, 90, 19);

    lblRegenerativeValue.setGUI(gui);
    lblRegenerativeValue.setCaption("");
    tpEnergy.add(lblRegenerativeValue);
    lblRegenerativeValue.setBounds(120, 100, 50, 19);

    lblEngMaintenance.setGUI(gui);
    lblEngMaintenance.setCaption("Kosten:");
    tpEnergy.add(lblEngMaintenance);
    lblEngMaintenance.setBounds(10, 138, 60, 19);

    lblEngMaintenanceValue.setGUI(gui);
    lblEngMaintenanceValue.setCaption("");
    tpEnergy.add(lblEngMaintenanceValue);
    lblEngMaintenanceValue.setBounds(74, 138, 90, 19);

    lblEngAPShare.setGUI(gui);
    lblEngAPShare.setCaption("Anteil Luftverschmutzung:");
    tpEnergy.add(lblEngAPShare);
    lblEngAPShare.setBounds(10, 160, 130, 19);

    lblEngAPShareValue.setGUI(gui);
    lblEngAPShareValue.setCaption("");
    tpEnergy.add(lblEngAPShareValue);
    lblEngAPShareValue.setBounds(146, 160, 50, 19);

    lblEngCost.setGUI(gui);
    lblEngCost.setCaption("Strompreis:");
    tpEnergy.add(lblEngCost);
    lblEngCost.setBounds(10, 190, 60, 19);

    nsEngCostValue.setGUI(gui);
    nsEngCostValue.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        nsEngCostValueActionPerformed(evt);
      }
    });

    tpEnergy.add(nsEngCostValue);
    nsEngCostValue.setBounds(74, 190, 50, 16);

    lblEngCostEUR.setGUI(gui);
    lblEngCostEUR.setCaption("\\bCent/kWh");
    tpEnergy.add(lblEngCostEUR);
    lblEngCostEUR.setBounds(130, 190, 70, 19);

    btnNewPP.setGUI(gui);
    btnNewPP.setCaption("Neubau");
    btnNewPP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnNewPPActionPerformed(evt);
      }
    });

    tpEnergy.add(btnNewPP);
    btnNewPP.setBounds(120, 10, 70, 20);

    label8.setGUI(gui);
    label8.setCaption("");
    tpEnergy.add(label8);
    label8.setBounds(10, 55, 10, 19);

    label12.setGUI(gui);
    label12.setCaption("");
    tpEnergy.add(label12);
    label12.setBounds(10, 85, 10, 19);

    label14.setGUI(gui);
    label14.setCaption("Forschung:");
    label14.setToolTip("Anteil am Haushalt für Energieforschung (max. 10%)");
    tpEnergy.add(label14);
    label14.setBounds(10, 220, 65, 19);

    slPwResearch.setGUI(gui);
    slPwResearch.setValueSuffix("/1000");
    slPwResearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        slPwResearchActionPerformed(evt);
      }
    });

    tpEnergy.add(slPwResearch);
    slPwResearch.setBounds(74, 220, 146, 20);

    label15.setGUI(gui);
    label15.setCaption("Einnahmen:");
    tpEnergy.add(label15);
    label15.setBounds(10, 122, 65, 19);

    lblPwIncome.setGUI(gui);
    lblPwIncome.setCaption("");
    tpEnergy.add(lblPwIncome);
    lblPwIncome.setBounds(74, 122, 90, 19);

    label11.setGUI(gui);
    label11.setCaption("Anteil importiert:");
    tpEnergy.add(label11);
    label11.setBounds(10, 80, 90, 19);

    lblImportedValue.setGUI(gui);
    lblImportedValue.setCaption("");
    tpEnergy.add(lblImportedValue);
    lblImportedValue.setBounds(120, 80, 60, 19);

    tpnInformation.add(tpEnergy);
    tpEnergy.setBounds(340, 0, 0, 260);

    tpLand.setLayout(null);

    tpLand.setGUI(gui);
    tpLand.setCaption("");
    tpLand.setFillBackground(true);
    tpLand.setIconPath("img/gui/landwirtschaft.gif");
    tpLand.setToolTip("Nutzflächendaten");
    lblLndTitle.setGUI(gui);
    lblLndTitle.setCaption("\\b\\c198128Nutzflächen\\b");
    tpLand.add(lblLndTitle);
    lblLndTitle.setBounds(10, 10, 110, 19);

    lblAgrarPower.setGUI(gui);
    lblAgrarPower.setCaption("Wirtschaftliche Leistung:");
    tpLand.add(lblAgrarPower);
    lblAgrarPower.setBounds(10, 40, 122, 19);

    lblLndWPShare.setGUI(gui);
    lblLndWPShare.setCaption("Anteil Wasserbelastung:");
    tpLand.add(lblLndWPShare);
    lblLndWPShare.setBounds(10, 100, 120, 19);

    lblLndRedAP.setGUI(gui);
    lblLndRedAP.setCaption("Abbau Luftverschmutzung:");
    tpLand.add(lblLndRedAP);
    lblLndRedAP.setBounds(10, 130, 140, 19);

    lblLndRedAPValue.setGUI(gui);
    lblLndRedAPValue.setCaption("");
    tpLand.add(lblLndRedAPValue);
    lblLndRedAPValue.setBounds(150, 130, 50, 19);

    lblLndWPShareValue.setGUI(gui);
    lblLndWPShareValue.setCaption("");
    tpLand.add(lblLndWPShareValue);
    lblLndWPShareValue.setBounds(138, 100, 60, 19);

    lblAgrarPowerValue.setGUI(gui);
    lblAgrarPowerValue.setCaption("");
    tpLand.add(lblAgrarPowerValue);
    lblAgrarPowerValue.setBounds(140, 40, 80, 19);

    label9.setGUI(gui);
    label9.setCaption("Unterhaltungskosten:");
    tpLand.add(label9);
    label9.setBounds(10, 160, 110, 19);

    label10.setGUI(gui);
    label10.setCaption("");
    tpLand.add(label10);
    label10.setBounds(120, 160, 100, 19);

    label18.setGUI(gui);
    label18.setCaption("Zufriedenheit der");
    label18.setToolTip("Zufriedenheit der Landbevölkerung");
    tpLand.add(label18);
    label18.setBounds(10, 185, 100, 19);

    lblRuralSatisfaction.setGUI(gui);
    lblRuralSatisfaction.setCaption("");
    tpLand.add(lblRuralSatisfaction);
    lblRuralSatisfaction.setBounds(104, 190, 40, 19);

    label7.setGUI(gui);
    label7.setCaption("Anteil ökologischer Anbau:");
    tpLand.add(label7);
    label7.setBounds(10, 70, 140, 19);

    lblOecoShare.setGUI(gui);
    lblOecoShare.setCaption("");
    tpLand.add(lblOecoShare);
    lblOecoShare.setBounds(145, 70, 50, 19);

    label19.setCaption("Landbevölkerung:");
    tpLand.add(label19);
    label19.setBounds(10, 195, 110, 19);

    tpnInformation.add(tpLand);
    tpLand.setBounds(560, 0, 225, 260);

    tpDisposal.setLayout(null);

    tpDisposal.setGUI(gui);
    tpDisposal.setCaption("");
    tpDisposal.setFillBackground(true);
    tpDisposal.setIconPath("img/gui/muellents.gif");
    tpDisposal.setToolTip("Müllentsorgungsdaten");
    lblDisTitle.setGUI(gui);
    lblDisTitle.setCaption("\\b\\c198128Abfallentsorgung\\b");
    tpDisposal.add(lblDisTitle);
    lblDisTitle.setBounds(10, 10, 110, 19);

    lblDmpCap.setGUI(gui);
    lblDmpCap.setCaption("Deponiekapazität:");
    tpDisposal.add(lblDmpCap);
    lblDmpCap.setBounds(10, 40, 90, 19);

    lblFlowCap.setGUI(gui);
    lblFlowCap.setCaption("Durchlaufkapazität:");
    tpDisposal.add(lblFlowCap);
    lblFlowCap.setBounds(10, 70, 100, 19);

    lblRecShare.setGUI(gui);
    lblRecShare.setCaption("Recyclinganteil:");
    tpDisposal.add(lblRecShare);
    lblRecShare.setBounds(10, 100, 90, 19);

    lblDmpShare.setGUI(gui);
    lblDmpShare.setCaption("Deponieanteil:");
    tpDisposal.add(lblDmpShare);
    lblDmpShare.setBounds(10, 130, 80, 19);

    lblDisMaintenance.setGUI(gui);
    lblDisMaintenance.setCaption("Instandhaltungskosten:");
    tpDisposal.add(lblDisMaintenance);
    lblDisMaintenance.setBounds(10, 167, 120, 19);

    lblDisWPShare.setGUI(gui);
    lblDisWPShare.setCaption("Anteil Wasserbelastung:");
    tpDisposal.add(lblDisWPShare);
    lblDisWPShare.setBounds(10, 190, 128, 19);

    lblDisAPShare.setGUI(gui);
    lblDisAPShare.setCaption("Anteil Luftverschmutzung:");
    tpDisposal.add(lblDisAPShare);
    lblDisAPShare.setBounds(10, 220, 130, 19);

    lblDisRecValue.setGUI(gui);
    lblDisRecValue.setCaption("");
    tpDisposal.add(lblDisRecValue);
    lblDisRecValue.setBounds(90, 100, 50, 19);

    lblDisDmpValue.setGUI(gui);
    lblDisDmpValue.setCaption("");
    tpDisposal.add(lblDisDmpValue);
    lblDisDmpValue.setBounds(90, 130, 50, 19);

    lblDisMntValue.setGUI(gui);
    lblDisMntValue.setCaption("");
    tpDisposal.add(lblDisMntValue);
    lblDisMntValue.setBounds(130, 167, 90, 19);

    lblDisWPValue.setGUI(gui);
    lblDisWPValue.setCaption("");
    tpDisposal.add(lblDisWPValue);
    lblDisWPValue.setBounds(144, 190, 50, 19);

    lblDisAPValue.setGUI(gui);
    lblDisAPValue.setCaption("");
    tpDisposal.add(lblDisAPValue);
    lblDisAPValue.setBounds(144, 220, 50, 19);

    btnNewDP.setGUI(gui);
    btnNewDP.setCaption("Neubau");
    btnNewDP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnNewDPActionPerformed(evt);
      }
    });

    tpDisposal.add(btnNewDP);
    btnNewDP.setBounds(120, 10, 70, 20);

    label20.setGUI(gui);
    label20.setCaption("Einnahmen:");
    tpDisposal.add(label20);
    label20.setBounds(10, 153, 65, 19);

    lblDisIncome.setGUI(gui);
    lblDisIncome.setCaption("");
    tpDisposal.add(lblDisIncome);
    lblDisIncome.setBounds(130, 153, 90, 19);

    tpnInformation.add(tpDisposal);
    tpDisposal.setBounds(785, 0, 0, 260);

    tpWater.setLayout(null);

    tpWater.setGUI(gui);
    tpWater.setCaption("");
    tpWater.setFillBackground(true);
    tpWater.setIconPath("img/gui/wasserwirtschaft.gif");
    tpWater.setToolTip("Trinkwasserdaten");
    lblWtrTitle.setGUI(gui);
    lblWtrTitle.setCaption("\\b\\c198128Trinkwasser\\b");
    tpWater.add(lblWtrTitle);
    lblWtrTitle.setBounds(10, 10, 80, 19);

    lblWtrPrice.setGUI(gui);
    lblWtrPrice.setCaption("Preis:");
    tpWater.add(lblWtrPrice);
    lblWtrPrice.setBounds(10, 40, 37, 19);

    nsWtrPrice.setGUI(gui);
    nsWtrPrice.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        nsWtrPriceActionPerformed(evt);
      }
    });

    tpWater.add(nsWtrPrice);
    nsWtrPrice.setBounds(50, 40, 50, 16);

    lblWtrEnrShare.setGUI(gui);
    lblWtrEnrShare.setCaption("Wasserqualität:");
    tpWater.add(lblWtrEnrShare);
    lblWtrEnrShare.setBounds(10, 70, 170, 19);

    lblWaterUnit.setGUI(gui);
    lblWaterUnit.setCaption("\\b€/m³");
    tpWater.add(lblWaterUnit);
    lblWaterUnit.setBounds(100, 40, 70, 19);

    slWaterquality.setGUI(gui);
    // Range 0 to 10 maps to an aimed water quality of 90 to 100 through
    // slWaterqualityActionPerformed; the start value 5 means 95.
    slWaterquality.setMax(10);
    slWaterquality.setValue(5);
    slWaterquality.setValueSuffix("%");
    slWaterquality.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        slWaterqualityActionPerformed(evt);
      }
    });

    tpWater.add(slWaterquality);
    slWaterquality.setBounds(10, 82, 110, 20);

    label4.setGUI(gui);
    label4.setCaption("Aufbereitungskosten:");
    tpWater.add(label4);
    label4.setBounds(10, 140, 114, 19);

    label6.setGUI(gui);
    label6.setCaption("Einnahmen:");
    tpWater.add(label6);
    label6.setBounds(10, 120, 65, 19);

    lblWtrPayment.setGUI(gui);
    lblWtrPayment.setCaption("");
    tpWater.add(lblWtrPayment);
    lblWtrPayment.setBounds(120, 140, 100, 19);

    lblWtrIncome.setGUI(gui);
    lblWtrIncome.setCaption("");
    tpWater.add(lblWtrIncome);
    lblWtrIncome.setBounds(120, 120, 100, 19);

    label13.setCaption("Verbrauch:");
    label13.setToolTip("Verbrauch an Trinkwasser pro Monat");
    tpWater.add(label13);
    label13.setBounds(10, 170, 60, 19);

    lblWtrDemand.setGUI(gui);
    lblWtrDemand.setCaption("");
    tpWater.add(lblWtrDemand);
    lblWtrDemand.setBounds(75, 170, 145, 19);

    tpnInformation.add(tpWater);
    tpWater.setBounds(785, 0, 0, 260);

    // The tabbed pane holds all six info tabs at the right side of the screen.
    add(tpnInformation);
    tpnInformation.setBounds(490, 110, 224, 280);

    btnStatistics.setGUI(gui);
    btnStatistics.setCaption("Statistik");
    btnStatistics.setToolTip("Statistiken über den bisherigen Spielverlauf");
    btnStatistics.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStatisticsActionPerformed(evt);
      }
    });

    add(btnStatistics);
    btnStatistics.setBounds(490, 456, 70, 20);

    btnMenu.setGUI(gui);
    btnMenu.setCaption("Menü");
    btnMenu.setToolTip("Zurück zum Hauptmenü");
    btnMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnMenuActionPerformed(evt);
      }
    });

    add(btnMenu);
    btnMenu.setBounds(645, 456, 70, 20);

    lblDebt.setGUI(gui);
    lblDebt.setCaption("");
    add(lblDebt);
    lblDebt.setBounds(610, 416, 80, 19);

    lblIncome.setGUI(gui);
    lblIncome.setCaption("");
    add(lblIncome);
    lblIncome.setBounds(610, 393, 100, 22);

    lblMonth.setGUI(gui);
    lblMonth.setCaption("");
    add(lblMonth);
    lblMonth.setBounds(650, 5, 60, 19);

    lblYear.setGUI(gui);
    lblYear.setCaption("\\e\\g2002");
    add(lblYear);
    lblYear.setBounds(650, 16, 60, 30);

    label16.setGUI(gui);
    label16.setCaption("\\cff0000Landesschulden:");
    add(label16);
    label16.setBounds(520, 416, 90, 19);

    label17.setGUI(gui);
    label17.setCaption("\\cff0000Stadtschulden:");
    add(label17);
    label17.setBounds(520, 433, 90, 19);

    lblCityDebt.setGUI(gui);
    lblCityDebt.setCaption("");
    add(lblCityDebt);
    lblCityDebt.setBounds(610, 430, 80, 20);

    // The four minimap buttons form a radio group; topography is checked first to match minimap
    // mode 0.
    ibMM1.setGUI(gui);
    ibMM1.setChecked(true);
    ibMM1.setImageNormal("img/gui/topographie.gif");
    ibMM1.setRadioButtonGroup(rbgMiniMap);
    ibMM1.setToolTip("Ansicht Topographie");
    ibMM1.setType(1);
    ibMM1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ibMM1ActionPerformed(evt);
      }
    });

    add(ibMM1);
    ibMM1.setBounds(594, 5, 20, 20);

    ibMM2.setGUI(gui);
    ibMM2.setImageNormal("img/gui/arbeitslosigkeit.gif");
    ibMM2.setRadioButtonGroup(rbgMiniMap);
    ibMM2.setToolTip("Ansicht Arbeitslosigkeit");
    ibMM2.setType(1);
    ibMM2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ibMM2ActionPerformed(evt);
      }
    });

    add(ibMM2);
    ibMM2.setBounds(594, 30, 20, 20);

    ibMM3.setGUI(gui);
    ibMM3.setImageNormal("img/gui/verkehrsauslastung.gif");
    ibMM3.setRadioButtonGroup(rbgMiniMap);
    ibMM3.setToolTip("Ansicht Verkehrsauslastung");
    ibMM3.setType(1);
    ibMM3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ibMM3ActionPerformed(evt);
      }
    });

    add(ibMM3);
    ibMM3.setBounds(594, 55, 20, 20);

    ibMM4.setGUI(gui);
    ibMM4.setImageNormal("img/gui/wasserbelastung.gif");
    ibMM4.setRadioButtonGroup(rbgMiniMap);
    ibMM4.setToolTip("Ansicht Wasserbelastung");
    ibMM4.setType(1);
    ibMM4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ibMM4ActionPerformed(evt);
      }
    });

    add(ibMM4);
    ibMM4.setBounds(594, 80, 20, 20);

    lblLLeft.setGUI(gui);
    lblLLeft.setCaption("");
    add(lblLLeft);
    lblLLeft.setBounds(640, 82, 30, 19);

    lblLRight.setGUI(gui);
    lblLRight.setCaption("");
    add(lblLRight);
    lblLRight.setBounds(690, 82, 30, 19);

    btnCityRank.setGUI(gui);
    btnCityRank.setCaption("Übersicht");
    btnCityRank.setToolTip("Zeigt eine Tabelle mit allen Städten im Vergleich an");
    btnCityRank.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnCityRankActionPerformed(evt);
      }
    });

    add(btnCityRank);
    btnCityRank.setBounds(567, 456, 70, 20);

    lblCopyright.setGUI(gui);
    lblCopyright.setCaption("\\r\\cffffff\\b© 2002");
    add(lblCopyright);
    lblCopyright.setBounds(640, 460, 80, 19);

    lblVersion.setGUI(gui);
    lblVersion.setCaption("");
    add(lblVersion);
    lblVersion.setBounds(10, 460, 50, 19);

    lblCityDirect.setGUI(gui);
    lblCityDirect.setCaption("\\eStadtwahl");
    add(lblCityDirect);
    lblCityDirect.setBounds(650, 65, 60, 19);

    ibKnickfahne.setGUI(gui);
    ibKnickfahne.setDrawBorder(false);
    ibKnickfahne.setImageNormal("img/munf_klein.gif");
    add(ibKnickfahne);
    ibKnickfahne.setBounds(660, 40, 38, 27);

    lblLandBudget.setCaption("\\gLandesetat:");
    add(lblLandBudget);
    lblLandBudget.setBounds(490, 390, 120, 30);

    btnZoomIn.setGUI(gui);
    btnZoomIn.setImageNormal("img/gui/zoomin.gif");
    btnZoomIn.setToolTip("Ansicht vergrößern");
    btnZoomIn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnZoomInActionPerformed(evt);
      }
    });

    add(btnZoomIn);
    btnZoomIn.setBounds(618, 5, 20, 20);

    btnZoomOut.setGUI(gui);
    btnZoomOut.setImageNormal("img/gui/zoomout.gif");
    btnZoomOut.setToolTip("Ansicht verkleinern");
    btnZoomOut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnZoomOutActionPerformed(evt);
      }
    });

    add(btnZoomOut);
    btnZoomOut.setBounds(618, 30, 20, 20);

  }// GEN-END:initComponents

/**
 * Zoom buttons only scale the minimap.
 */
private void btnZoomInActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnZoomInActionPerformed
  miniMap.zoomIn();
}//GEN-LAST:event_btnZoomInActionPerformed

private void btnZoomOutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnZoomOutActionPerformed
  miniMap.zoomOut();
}//GEN-LAST:event_btnZoomOutActionPerformed

/**
 * Fills the ranking window with all cities and shows it full size over a disabled layout.
 */
private void btnCityRankActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCityRankActionPerformed
  // Werte setzen
  enableLayout(false);
  dlgCityRank.setValues(map.cities);
  dlgCityRank.setEnabled(true);
  play(acPop);
  add(dlgCityRank, 0);
}//GEN-LAST:event_btnCityRankActionPerformed

/**
 * Opens the city selection, reached through help ID 3000 on the "Stadtwahl" label.
 */
private void lblCityDirectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lblCityDirectActionPerformed
  // Stadtdialog
  enableLayout(false);
  dlgCitySelect.setEnabled(true);
  play(acPop);
  add(dlgCitySelect, 0);
}//GEN-LAST:event_lblCityDirectActionPerformed

  /**
   * Legend bar and its end labels are switched together.
   */
  private void setLegendVisible(boolean b) {
    cbLegend.setVisible(b);
    lblLLeft.setVisible(b);
    lblLRight.setVisible(b);
  }

/**
 * Minimap mode 3 with a blue-to-red legend from 0% to 100%.
 */
private void ibMM4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ibMM4ActionPerformed
  // Belastung
  setLegendVisible(true);
  Vector v = new Vector();
  v.addElement(new Integer(0x00a0ff));
  v.addElement(new Integer(0xff0000));
  cbLegend.setColors(v);
  lblLLeft.setCaption("\\l0%");
  lblLRight.setCaption("\\r100%");
  miniMap.setMode(3);
  repaint();
}//GEN-LAST:event_ibMM4ActionPerformed

/**
 * Minimap mode 2 with a green-to-red legend from 0% to 100%.
 */
private void ibMM3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ibMM3ActionPerformed
  // Auslastung
  setLegendVisible(true);
  Vector v = new Vector();
  v.addElement(new Integer(0x00ff00));
  v.addElement(new Integer(0xff0000));
  cbLegend.setColors(v);
  lblLLeft.setCaption("\\l0%");
  lblLRight.setCaption("\\r100%");
  miniMap.setMode(2);
  repaint();
}//GEN-LAST:event_ibMM3ActionPerformed

/**
 * Minimap mode 1 with a lilac-to-red legend from 0% up to 20% and more.
 */
private void ibMM2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ibMM2ActionPerformed
  setLegendVisible(true);
  // Arbeitslosigkeit
  Vector v = new Vector();
  v.addElement(new Integer(0xa88eeb));
  v.addElement(new Integer(0xff0000));
  cbLegend.setColors(v);
  lblLLeft.setCaption("\\l0%");
  lblLRight.setCaption("\\rab 20%");
  miniMap.setMode(1);
  repaint();
}//GEN-LAST:event_ibMM2ActionPerformed

/**
 * Minimap mode 0 hides the legend.
 */
private void ibMM1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ibMM1ActionPerformed
  // Keine zusätzlichen Anzeigen
  setLegendVisible(false);
  miniMap.setMode(0);
  repaint();
}//GEN-LAST:event_ibMM1ActionPerformed

/**
 * Flags statistics as open and disables the layout, which pauses the simulation, before showing
 * the window.
 */
private void btnStatisticsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnStatisticsActionPerformed
  isStatsVisible = true;
  enableLayout(false);
  showStatistics();
}//GEN-LAST:event_btnStatisticsActionPerformed

/**
 * The spinner value becomes the water price directly.
 */
private void nsWtrPriceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nsWtrPriceActionPerformed
  map.priceWater = nsWtrPrice.getValue();
}//GEN-LAST:event_nsWtrPriceActionPerformed

/**
 * The spinner value becomes the power price directly.
 */
private void nsEngCostValueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nsEngCostValueActionPerformed
  map.pricePower = nsEngCostValue.getValue();
}//GEN-LAST:event_nsEngCostValueActionPerformed

/**
 * Slider 0 to 10 maps to an aimed quality of 90 to 100, e.g. 3 gives 93.
 */
private void slWaterqualityActionPerformed(ActionEvent evt) {//GEN-FIRST:event_slWaterqualityActionPerformed
  map.aimedWaterQuality = 90 + slWaterquality.getValue();
}//GEN-LAST:event_slWaterqualityActionPerformed

/**
 * The slider counts thousandths of the budget, e.g. 25 gives 0.025.
 */
private void slPwResearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_slPwResearchActionPerformed
  map.researchPowerPaymentRel = slPwResearch.getValue() / 1000.0;
}//GEN-LAST:event_slPwResearchActionPerformed

private void slTrResearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_slTrResearchActionPerformed
  map.researchTrafficPaymentRel = slTrResearch.getValue() / 1000.0;
}//GEN-LAST:event_slTrResearchActionPerformed

	/**
	 * Offers recycling and incinerator plants, both loaded with defaults and linked to the map;
	 * their captions are the first two DP_NAMES entries, matched by position.
	 */
	private void btnNewDPActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewDPActionPerformed
    Vector v = new Vector();
    Recycling rec = new Recycling();
    rec.map = map;
    rec.parent = this;
    rec.loadDefaults();
    v.addElement(rec);
    Incinerator inc = new Incinerator();
    inc.map = map;
    inc.parent = this;
    inc.loadDefaults();
    v.addElement(inc);
    String[] s = new String[2];
    // Names and items must stay in the same order, since the dialog pairs them by index.
    System.arraycopy(DP_NAMES, 0, s, 0, 2);
    bnd.setItems(s, v);
    bnd.setBounds((getBounds().width - 245) / 2,
                  (getBounds().height - 155) / 2,
                  245, 155);
    enableLayout(false);
    bnd.setVisible(true);
    bnd.setEnabled(true);
    play(acPop);
    add(bnd, 0);
	}//GEN-LAST:event_btnNewDPActionPerformed

	/**
	 * Offers power plant types 30 upward; how many depends on the research grade. Each item is a
	 * PowerPlant loaded with defaults and linked to the map.
	 */
	private void btnNewPPActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewPPActionPerformed
    // The dialog is created here if initOwnComponents has not made it yet.
    if (bnd == null) {
      bnd = new BuildNewDialog();
      bnd.addActionListener(this);
    }
    Vector v = new Vector();
    // Up to 7 types: research below 2400 offers 5 (types 30 to 34), below 4800 offers 6, otherwise
    // all 7.
    int max = 7;
    if (PowerPlant.researchGrade < 2400)
      max -= 2;
    else if (PowerPlant.researchGrade < 4800)
      max--;
    for (int i = 0; i < max; i++) {
      PowerPlant p = new PowerPlant();
      p.setType(30 + i);
      p.map = map;
      p.parent = this;
      p.loadDefaults();
      v.addElement(p);
    }
		// Ersetzte das PopUp
    String[] names = new String[max];
    // Names are the first max entries of PP_NAMES, in the same order as types 30 upward.
    System.arraycopy(PP_NAMES, 0, names, 0, max);
    bnd.setItems(names, v);
		// Positioniere PopUp
    bnd.setBounds((getBounds().width - 245) / 2,
                  (getBounds().height - 155) / 2,
                  245, 155);
    bnd.setVisible(true);
    enableLayout(false);
    bnd.setEnabled(true);
    play(acPop);
    add(bnd, 0);
	}//GEN-LAST:event_btnNewPPActionPerformed

	/**
	 * Starts the simulation thread only when none is running, so repeated calls do not create a
	 * second one. A thread still running from the game before (a mission started from the in-game
	 * menu) was suspended by the dialogs; it goes on with a fresh period, as a new thread starts.
	 */
	public void startSim() {
		if (simThread == null)
		{
			simThread = new Thread(this);
			simThread.start();
		}
		else {
			simStart = System.currentTimeMillis();
			simSuspended = 0;
		}
	}

	/**
	 * Suspends periods and remembers how far the current period had run, at most 10000 ms.
	 */
	public void waitSim() {
    simSuspended = 1;
    // E.g. 12000 ms into a 30000 ms period, simDiff is capped to 10000, so after resuming 20000 ms
    // remain instead of 18000.
    simDiff = Math.min(10000, System.currentTimeMillis() - simStart);
  }

	/**
	 * Backdates simStart by the saved simDiff and lifts the suspension; if the thread has ended
	 * and no quit is pending it starts a new one with a fresh period, and after a confirmed quit
	 * it stops the threads instead.
	 */
	public void resumeSim() {
		simStart = System.currentTimeMillis() - simDiff;
    simSuspended = 0;
    // A thread that ended, e.g. after a game-over, restarts with a full period, but only in a
    // running game; on the title screen there is no map to simulate.
    if (simThread == null && !this.isQuitting && gameMode == GM_GAME) {
      simStart = System.currentTimeMillis();
			startSim();
      }
    // isQuitting turns any resume into a full stop of both threads and ends the program.
    if (this.isQuitting) {
      stop();
      System.exit(0);
    }
	}

	/**
	 * The menu button shows the in-game main menu with "Spiel fortsetzen".
	 */
	private void btnMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMenuActionPerformed
    showMainMenu();
	}//GEN-LAST:event_btnMenuActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.bridetro.gui.GUI gui;
	private com.bridetro.gui.RadioButtonGroup rbgMiniMap;
	private com.bridetro.gui.SliderGroup sliderGroup1;
	/**
	 * Tab container and its six tabs; their order sets the indices mousePressed maps to events
	 * 3019 to 3024.
	 */
	private com.bridetro.gui.TabbedPane tpnInformation;
	private com.bridetro.gui.TabbedPanel tpDemography;
	private com.bridetro.gui.Label lblDemographyTitle;
	private com.bridetro.gui.Label lblNumCitizens;
	private com.bridetro.gui.Label lblUnemployment;
	private com.bridetro.gui.Label lblSatisfaction;
	private com.bridetro.gui.Label lblEcoTrend;
	private com.bridetro.gui.Label lblAirPollution;
	private com.bridetro.gui.Label lblWaterPollution;
	private com.bridetro.gui.ImageButton ibEcoTrend;
	private com.bridetro.gui.Label lblCitizenValue;
	private com.bridetro.gui.Label lblUnemploymentValue;
	private com.bridetro.gui.Label lblSatisfactionValue;
	private com.bridetro.gui.ImageButton ibCitizenTrend;
	private com.bridetro.gui.ImageButton ibUnemploymentTrend;
	private com.bridetro.gui.ImageButton imageButton4;
	private com.bridetro.gui.TabbedPanel tpTraffic;
	private com.bridetro.gui.Label lblTrafficTitle;
	private com.bridetro.gui.Label lblCapacity;
	private com.bridetro.gui.Label lblMaintenance;
	private com.bridetro.gui.Label lblLKWShare;
	private com.bridetro.gui.Label lblAirPollShare;
	private com.bridetro.gui.Label lblLKWValue;
	private com.bridetro.gui.Label lblMaintenanceValue;
	private com.bridetro.gui.Label lblAirPollShareValue;
	private com.bridetro.gui.Label label2;
	private com.bridetro.gui.Label lblRailShare;
	private com.bridetro.gui.Label label5;
	private com.bridetro.gui.Label lblCityOPNVShare;
	private com.bridetro.gui.Label lblTrResearch;
	private com.bridetro.gui.Slider slTrResearch;
	private com.bridetro.gui.TabbedPanel tpEnergy;
	private com.bridetro.gui.Label lblEnergyTitle;
	private com.bridetro.gui.Label lblMaxPower;
	private com.bridetro.gui.Label label1;
	private com.bridetro.gui.Label lblAvgPower;
	private com.bridetro.gui.Label label3;
	private com.bridetro.gui.Label lblRegenerativeShare;
	private com.bridetro.gui.Label lblRegenerativeValue;
	private com.bridetro.gui.Label lblEngMaintenance;
	private com.bridetro.gui.Label lblEngMaintenanceValue;
	private com.bridetro.gui.Label lblEngAPShare;
	private com.bridetro.gui.Label lblEngAPShareValue;
	private com.bridetro.gui.Label lblEngCost;
	private com.bridetro.gui.NumberSpinner nsEngCostValue;
	private com.bridetro.gui.Label lblEngCostEUR;
	private com.bridetro.gui.Button btnNewPP;
	private com.bridetro.gui.Label label8;
	private com.bridetro.gui.Label label12;
	private com.bridetro.gui.Label label14;
	private com.bridetro.gui.Slider slPwResearch;
	private com.bridetro.gui.Label label15;
	private com.bridetro.gui.Label lblPwIncome;
	private com.bridetro.gui.Label label11;
	private com.bridetro.gui.Label lblImportedValue;
	private com.bridetro.gui.TabbedPanel tpLand;
	private com.bridetro.gui.Label lblLndTitle;
	private com.bridetro.gui.Label lblAgrarPower;
	private com.bridetro.gui.Label lblLndWPShare;
	private com.bridetro.gui.Label lblLndRedAP;
	private com.bridetro.gui.Label lblLndRedAPValue;
	private com.bridetro.gui.Label lblLndWPShareValue;
	private com.bridetro.gui.Label lblAgrarPowerValue;
	private com.bridetro.gui.Label label9;
	private com.bridetro.gui.Label label10;
	private com.bridetro.gui.Label label18;
	private com.bridetro.gui.Label lblRuralSatisfaction;
	private com.bridetro.gui.Label label7;
	private com.bridetro.gui.Label lblOecoShare;
	private com.bridetro.gui.Label label19;
	private com.bridetro.gui.TabbedPanel tpDisposal;
	private com.bridetro.gui.Label lblDisTitle;
	private com.bridetro.gui.Label lblDmpCap;
	private com.bridetro.gui.Label lblFlowCap;
	private com.bridetro.gui.Label lblRecShare;
	private com.bridetro.gui.Label lblDmpShare;
	private com.bridetro.gui.Label lblDisMaintenance;
	private com.bridetro.gui.Label lblDisWPShare;
	private com.bridetro.gui.Label lblDisAPShare;
	private com.bridetro.gui.Label lblDisRecValue;
	private com.bridetro.gui.Label lblDisDmpValue;
	private com.bridetro.gui.Label lblDisMntValue;
	private com.bridetro.gui.Label lblDisWPValue;
	private com.bridetro.gui.Label lblDisAPValue;
	private com.bridetro.gui.Button btnNewDP;
	private com.bridetro.gui.Label label20;
	private com.bridetro.gui.Label lblDisIncome;
	private com.bridetro.gui.TabbedPanel tpWater;
	private com.bridetro.gui.Label lblWtrTitle;
	private com.bridetro.gui.Label lblWtrPrice;
	private com.bridetro.gui.NumberSpinner nsWtrPrice;
	private com.bridetro.gui.Label lblWtrEnrShare;
	private com.bridetro.gui.Label lblWaterUnit;
	private com.bridetro.gui.Slider slWaterquality;
	private com.bridetro.gui.Label label4;
	private com.bridetro.gui.Label label6;
	private com.bridetro.gui.Label lblWtrPayment;
	private com.bridetro.gui.Label lblWtrIncome;
	private com.bridetro.gui.Label label13;
	private com.bridetro.gui.Label lblWtrDemand;
	private com.bridetro.gui.Button btnStatistics;
	private com.bridetro.gui.Button btnMenu;
	private com.bridetro.gui.Label lblDebt;
	private com.bridetro.gui.Label lblIncome;
	private com.bridetro.gui.Label lblMonth;
	private com.bridetro.gui.Label lblYear;
	private com.bridetro.gui.Label label16;
	private com.bridetro.gui.Label label17;
	private com.bridetro.gui.Label lblCityDebt;
	private com.bridetro.gui.ImageButton ibMM1;
	private com.bridetro.gui.ImageButton ibMM2;
	private com.bridetro.gui.ImageButton ibMM3;
	private com.bridetro.gui.ImageButton ibMM4;
	private com.bridetro.gui.Label lblLLeft;
	private com.bridetro.gui.Label lblLRight;
	private com.bridetro.gui.Button btnCityRank;
	private com.bridetro.gui.Label lblCopyright;
	private com.bridetro.gui.Label lblVersion;
	private com.bridetro.gui.Label lblCityDirect;
	private com.bridetro.gui.ImageButton ibKnickfahne;
	private com.bridetro.gui.Label lblLandBudget;
	private com.bridetro.gui.ImageButton btnZoomIn;
	private com.bridetro.gui.ImageButton btnZoomOut;
	// End of variables declaration//GEN-END:variables
}
