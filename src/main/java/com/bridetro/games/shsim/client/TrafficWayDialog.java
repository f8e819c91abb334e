/*
 * Shows and edits one traffic way's settings and keeps a live estimate of what the chosen changes
 * would cost. A caller fills the controls through the setters, passes the edited way to setParent,
 * then sets isInitFinished so control events start calling setCost. setCost compares the controls
 * with the parent way, or with a cached Way of a newly chosen type, and writes the sum to the cost
 * label. OK and Cancel both drop the cached way and fire an action event whose id tells them
 * apart.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Window;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TrafficWayDialog extends Window implements Constants{
	/**
	 * Way built for a street type other than the parent's. setCost creates it only when null, and
	 * it is cleared on a new parent, a new type choice, OK and Cancel, so it never outlives the
	 * choice it was built for.
	 */
	Way newWay = null;
	/**
	 * The way being edited; setCost reads it as the baseline, so it must be set before
	 * isInitFinished is turned on.
	 */
	Way parent;
	/**
	 * Formats whole millions with German grouping symbols, e.g. 12345678 becomes "12.345.678".
	 */
	DecimalFormat df;
	/**
	 * Handlers skip setCost until the caller sets this, because setCost dereferences parent, which
	 * stays null until setParent.
	 */
	public boolean isInitFinished = false;
	/**
	 * Passes label clicks on to the current parent's owner, so the labels need only one listener.
	 */
	private final java.awt.event.ActionListener helpForwarder = new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			((java.awt.event.ActionListener) parent.parent).actionPerformed(evt);
		}
	};
	private boolean helpListenersAdded = false;
	public TrafficWayDialog() {
	    df = new DecimalFormat();
    	df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
		df.applyPattern("###,###,###,###");

		initComponents();
		
    }
    /**
     * The cached newWay is dropped first because it was priced against the previous parent's
     * length and equipment.
     */
    public void setParent(Way parent){
        newWay = null;
    	this.parent = parent;
    	   
    	// Routes clicks on the descriptive labels to parent.parent, together with their
    	// help ids.
    	initOwnComponents();
    	
    }
	/**
	 * Also resets the cost label to zero, since no change has been priced yet.
	 */
	public void setTypes(String[] streetTypes, int type){
    	chStreetType.setItems(streetTypes);
    	// way type ids start at 20, the choice list at 0
    	chStreetType.setSelectedIndex(type-TW_BASE);
    	lblCost.setCaption("\\b0 \u20ac");
	}
	/**
	 * Returns the zero-based choice index, so the value is 20 less than the type id passed to
	 * setTypes.
	 */
	public int getType(){
		return chStreetType.getSelectedIndex();
	}
    public void setRail(boolean rail) {
        cbHasRailway.setChecked(rail);
    }
    public boolean hasRail() {
        return cbHasRailway.isChecked();
    }
    public void setLoadingRamp(boolean loadingRamp) {
        cbHasLoadSystem.setChecked(loadingRamp);
    }
    public boolean hasLoadingRamp() {
        return cbHasLoadSystem.isChecked();
    }
    public void setTrafficControl(boolean trafficControl) {
        cbHasControlSystem.setChecked(trafficControl);
    }
    public boolean hasTrafficControl() {
        return cbHasControlSystem.isChecked();
    }
    /**
     * 130 or more means no limit. The checkbox is cleared and the spinner disabled and zeroed, so
     * 150 reads back from getTempoLimit as 130, while 100 reads back as 100.
     */
    public void setTempoLimit(int tempoLimit) {
        cbHasTempoLimit.setChecked(tempoLimit<130);
        nsTempoLimit.setEnabled(tempoLimit<130);
        if (tempoLimit<130)
	        nsTempoLimit.setValue(tempoLimit);
        else nsTempoLimit.setValue(0);
    }
    /**
     * An unchecked box reports 130, the same value setTempoLimit treats as no limit.
     */
    public int getTempoLimit() {
        if (cbHasTempoLimit.isChecked()) 
            return nsTempoLimit.getValue();
        else return 130;
    }
    public void setNumLanes(int numLanes) {
        nsNumWays.setValue(numLanes);
    }
    public int getNumLanes() {
        return nsNumWays.getValue();
    }
	public void setTruckToll(int truckToll){
		nsLKWMaut.setValue(truckToll);
	}
	public int getTruckToll(){
		return nsLKWMaut.getValue();
	}
	public void setTruckOnRailToll(int truckOnRailToll){
		nsRailPriceLKW.setValue(truckOnRailToll);
	}
	public int getTruckOnRailToll(){
		return nsRailPriceLKW.getValue();
	}
	/**
	 * When the chosen type differs from the parent's, the base is a fresh way of that type with
	 * the parent's length, priced at buildCost plus the per-lane cost for every spinner lane. Its
	 * numLanes is copied from the spinner, so the lane terms below add nothing for it. With the
	 * same type, only differences from the parent are charged. Rail is charged only for numRails 0
	 * or 1. The label shows whole millions, truncated. Example: parent has 2 lanes, spinner 1,
	 * buildCostPerLane 5,000,000, so the cost is 1,250,000 and the label shows "1 Mio. €".
	 */
	public void setCost() {
	    long cost = 0 ;
	    Way way=null;
	    // Parent type ids are offset by 20 from the choice index, as in setTypes.
	    if (chStreetType.getSelectedIndex() != parent.type-TW_BASE) {
	        if (newWay==null) {
		        newWay = new Way();
		        newWay.type = TW_BASE+chStreetType.getSelectedIndex();
		        newWay.length = parent.length;
		        // Defaults are loaded only on creation. Later calls for the same choice reuse the
		        // way and overwrite just lanes and equipment.
		        newWay.loadDefaults();
	        }
	        way = newWay;
	        way.numLanes = nsNumWays.getValue();
	        way.loadingRamp = parent.loadingRamp;
	        way.trafficControl = parent.trafficControl;
	        way.numRails = parent.numRails;
	        // The long cast comes before the multiplication, so the product is computed in 64
	        // bits.
	        cost = way.buildCost + (long)way.numLanes * way.buildCostPerLane;
	    }else way = parent;
        // removing equipment costs a quarter of building it
        if (way.numLanes < nsNumWays.getValue()) cost += (long)(nsNumWays.getValue() - way.numLanes)* way.buildCostPerLane;
        else if (way.numLanes > nsNumWays.getValue()) cost += (long)(way.numLanes - nsNumWays.getValue())* way.buildCostPerLane/4;
        // Adding equipment costs its full build price. The branches compare the parent's state
        // with the checkbox, so an unchanged setting adds nothing.
        if (!way.loadingRamp && cbHasLoadSystem.isChecked()) cost += way.buildCostLoadRamp;
        else if (way.loadingRamp && !cbHasLoadSystem.isChecked()) cost += way.buildCostLoadRamp/4;
        if (!way.trafficControl && cbHasControlSystem.isChecked()) cost += way.buildCostControl;
        else if (way.trafficControl && !cbHasControlSystem.isChecked()) cost += way.buildCostControl/4;
        if (way.numRails==0 && cbHasRailway.isChecked()) cost += way.buildCostRail;
        else if (way.numRails==1 && !cbHasRailway.isChecked()) cost += way.buildCostRail/4;
        // Integer division drops the remainder below one million.
        lblCost.setCaption("\\b" + df.format(cost/(long)1e6) + " Mio. \u20ac");
	}
	public void initOwnComponents() {
        // setParent calls this every time, so the forwarding listener is added only once.
        if (!helpListenersAdded) {
        helpListenersAdded = true;
        lblLKWMaut.addActionListener(helpForwarder);
        lblRailPriceLKW.addActionListener(helpForwarder);
        lblRail.addActionListener(helpForwarder);
        lblLoadingRamp.addActionListener(helpForwarder);
        lblTrafficControl.addActionListener(helpForwarder);
        lblNumWays.addActionListener(helpForwarder);
        lblTempoLimit.addActionListener(helpForwarder);
        }
        lblLKWMaut.setHelpID(84);
        lblRailPriceLKW.setHelpID(85);

        lblRail.setHelpID(79);
        lblLoadingRamp.setHelpID(81);
        lblTrafficControl.setHelpID(82);
        lblNumWays.setHelpID(86);
        lblTempoLimit.setHelpID(80);
	}
	@SuppressWarnings("unchecked")
	private void initComponents() {
	
	
	// Controls are placed with absolute bounds, since the layout is set to null.
	gui = new com.bridetro.gui.GUI();
	lblStreetType = new com.bridetro.gui.Label();
	chStreetType = new com.bridetro.gui.Choice();
	cbHasRailway = new com.bridetro.gui.Checkbox();
	cbHasLoadSystem = new com.bridetro.gui.Checkbox();
	cbHasControlSystem = new com.bridetro.gui.Checkbox();
	lblNumWays = new com.bridetro.gui.Label();
	nsNumWays = new com.bridetro.gui.NumberSpinner();
	cbHasTempoLimit = new com.bridetro.gui.Checkbox();
	lblLKWMaut = new com.bridetro.gui.Label();
	lblRailPriceLKW = new com.bridetro.gui.Label();
	nsLKWMaut = new com.bridetro.gui.NumberSpinner();
	nsRailPriceLKW = new com.bridetro.gui.NumberSpinner();
	btnOK = new com.bridetro.gui.Button();
	btnCancel = new com.bridetro.gui.Button();
	nsTempoLimit = new com.bridetro.gui.NumberSpinner();
	label1 = new com.bridetro.gui.Label();
	label2 = new com.bridetro.gui.Label();
	label3 = new com.bridetro.gui.Label();
	lblCost = new com.bridetro.gui.Label();
	lblRail = new com.bridetro.gui.Label();
	lblLoadingRamp = new com.bridetro.gui.Label();
	lblTrafficControl = new com.bridetro.gui.Label();
	lblTempoLimit = new com.bridetro.gui.Label();
	
	gui.setForegroundColor(java.awt.Color.black);
	setLayout(null);
        
	
	setGUI(gui);
	setBackgroundImagePath("img/gui/bg_verkehr.gif");
	setFillBackground(true);
	
	setTitle("\\bVerkehrswegsparameter\\b");
	
	lblStreetType.setGUI(gui);
	lblStreetType.setCaption("Straße:");
	add(lblStreetType);
	lblStreetType.setBounds(10, 30, 46, 19);
	
	chStreetType.setGUI(gui);
	chStreetType.setDropdownFillBackground(true);
	chStreetType.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			chStreetTypeActionPerformed(evt);
		}
	});
	add(chStreetType);
	chStreetType.setBounds(60, 30, 210, 17);
	
	cbHasRailway.setGUI(gui);
	cbHasRailway.setCaption("");
	cbHasRailway.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			cbHasRailwayActionPerformed(evt);
		}
	});
	add(cbHasRailway);
	cbHasRailway.setBounds(10, 60, 16, 14);
	
	cbHasLoadSystem.setGUI(gui);
	cbHasLoadSystem.setCaption("");
	cbHasLoadSystem.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			cbHasLoadSystemActionPerformed(evt);
		}
	});
	add(cbHasLoadSystem);
	cbHasLoadSystem.setBounds(10, 80, 16, 14);
	
	cbHasControlSystem.setGUI(gui);
	cbHasControlSystem.setCaption("");
	cbHasControlSystem.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			cbHasControlSystemActionPerformed(evt);
		}
	});
	add(cbHasControlSystem);
	cbHasControlSystem.setBounds(10, 100, 16, 14);
	
	lblNumWays.setGUI(gui);
	lblNumWays.setCaption("Spurenanzahl");
	add(lblNumWays);
	lblNumWays.setBounds(160, 60, 77, 19);
	
	nsNumWays.setGUI(gui);
	// The lane count is limited to 1 through 4.
	nsNumWays.setMax(4);
	nsNumWays.setMin(1);
	nsNumWays.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			nsNumWaysActionPerformed(evt);
		}
	});
	add(nsNumWays);
	nsNumWays.setBounds(240, 60, 30, 17);
	
	cbHasTempoLimit.setGUI(gui);
	cbHasTempoLimit.setCaption("");
	cbHasTempoLimit.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			cbHasTempoLimitActionPerformed(evt);
		}
	});
	add(cbHasTempoLimit);
	cbHasTempoLimit.setBounds(160, 80, 16, 14);
	
	lblLKWMaut.setGUI(gui);
	lblLKWMaut.setCaption("Autobahngebühren LKW");
	add(lblLKWMaut);
	lblLKWMaut.setBounds(10, 140, 130, 19);
	
	lblRailPriceLKW.setGUI(gui);
	lblRailPriceLKW.setCaption("Bahnkosten LKW");
	add(lblRailPriceLKW);
	lblRailPriceLKW.setBounds(10, 160, 130, 19);
	
	nsLKWMaut.setGUI(gui);
	nsLKWMaut.setFillBackground(true);
	// Both toll spinners allow at most 1000, in the cents per kilometre shown beside them.
	nsLKWMaut.setMax(1000);
	add(nsLKWMaut);
	nsLKWMaut.setBounds(140, 140, 50, 17);
	
	nsRailPriceLKW.setGUI(gui);
	nsRailPriceLKW.setFillBackground(true);
	nsRailPriceLKW.setMax(1000);
	add(nsRailPriceLKW);
	nsRailPriceLKW.setBounds(140, 160, 50, 17);
	
	btnOK.setGUI(gui);
	btnOK.setCaption("OK");
	btnOK.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			btnOKActionPerformed(evt);
		}
	});
	add(btnOK);
	btnOK.setBounds(40, 210, 90, 22);
	
	btnCancel.setGUI(gui);
	btnCancel.setCaption("Abbrechen");
	btnCancel.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent evt){
			btnCancelActionPerformed(evt);
		}
	});
	add(btnCancel);
	btnCancel.setBounds(160, 210, 90, 22);
	
	nsTempoLimit.setGUI(gui);
	nsTempoLimit.setFillBackground(true);
	// The limit moves in steps of 10 between 60 and 120, so the 130 that means no limit can only
	// come from an unchecked box.
	nsTempoLimit.setGranularity(10);
	nsTempoLimit.setMax(120);
	nsTempoLimit.setMin(60);
	add(nsTempoLimit);
	nsTempoLimit.setBounds(180, 100, 50, 17);
	
	label1.setGUI(gui);
	label1.setCaption("\\bCent/km");
	add(label1);
	label1.setBounds(190, 140, 57, 19);
	
	label2.setGUI(gui);
	label2.setCaption("\\bCent/km");
	add(label2);
	label2.setBounds(190, 160, 57, 19);
	
	label3.setCaption("\\bKosten:");
	add(label3);
	label3.setBounds(10, 185, 56, 19);
	
	add(lblCost);
	lblCost.setBounds(60, 185, 100, 16);
	
	lblRail.setCaption("Bahnschienen");
	add(lblRail);
	lblRail.setBounds(28, 60, 100, 16);
	
	lblLoadingRamp.setCaption("Verladesystem");
	add(lblLoadingRamp);
	lblLoadingRamp.setBounds(28, 80, 90, 16);
	
	lblTrafficControl.setCaption("Verkehrsleitsystem");
	add(lblTrafficControl);
	lblTrafficControl.setBounds(28, 100, 100, 16);
	
	lblTempoLimit.setCaption("Tempolimit");
	add(lblTempoLimit);
	lblTempoLimit.setBounds(178, 80, 90, 16);
	
    }
	
	private void nsNumWaysActionPerformed(java.awt.event.ActionEvent evt){
		if (isInitFinished) setCost();
	}
	
	private void cbHasControlSystemActionPerformed(java.awt.event.ActionEvent evt){
		if (isInitFinished) setCost();
	}
	
	private void cbHasLoadSystemActionPerformed(java.awt.event.ActionEvent evt){
		if (isInitFinished) setCost();
	}
	
	private void cbHasRailwayActionPerformed(java.awt.event.ActionEvent evt){
		if (isInitFinished) setCost();
	}
	
	/**
	 * The cached way belongs to the previous choice, so it is cleared before repricing and setCost
	 * then builds one with the new type's defaults.
	 */
	private void chStreetTypeActionPerformed(java.awt.event.ActionEvent evt){
		if (isInitFinished) {
			newWay = null;
			setCost();
		}
	}
	
	/**
	 * Only enables the spinner. The cost does not depend on the speed limit, so nothing is
	 * repriced.
	 */
	private void cbHasTempoLimitActionPerformed(java.awt.event.ActionEvent evt){
		nsTempoLimit.setEnabled(cbHasTempoLimit.isChecked());
	}
	
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt){
		newWay = null;
		// Id 2001 marks Cancel and 2000 marks OK, so listeners can tell the two apart.
		processEvent(new ActionEvent(this, EVENT_DLG_CANCEL, ""));

	}
	
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt){
		newWay = null;
		processEvent(new ActionEvent(this, EVENT_DLG_CONFIRM, ""));
	}
	
	
	private com.bridetro.gui.GUI gui;
	private com.bridetro.gui.Label lblStreetType;
	private com.bridetro.gui.Choice chStreetType;
	private com.bridetro.gui.Checkbox cbHasRailway;
	private com.bridetro.gui.Checkbox cbHasLoadSystem;
	private com.bridetro.gui.Checkbox cbHasControlSystem;
	private com.bridetro.gui.Label lblNumWays;
	private com.bridetro.gui.NumberSpinner nsNumWays;
	private com.bridetro.gui.Checkbox cbHasTempoLimit;
	private com.bridetro.gui.Label lblLKWMaut;
	private com.bridetro.gui.Label lblRailPriceLKW;
	private com.bridetro.gui.NumberSpinner nsLKWMaut;
	private com.bridetro.gui.NumberSpinner nsRailPriceLKW;
	private com.bridetro.gui.Button btnOK;
	private com.bridetro.gui.Button btnCancel;
	private com.bridetro.gui.NumberSpinner nsTempoLimit;
	private com.bridetro.gui.Label label1;
	private com.bridetro.gui.Label label2;
	private com.bridetro.gui.Label label3;
	private com.bridetro.gui.Label lblCost;
	private com.bridetro.gui.Label lblRail;
	private com.bridetro.gui.Label lblLoadingRamp;
	private com.bridetro.gui.Label lblTrafficControl;
	private com.bridetro.gui.Label lblTempoLimit;
	
}
