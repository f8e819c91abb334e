/*
 * Lets the player edit one city's land-use shares, budget shares, trade tax and price indices, and
 * the priority-ordered lists of recycling and disposal plants assigned to it. The caller must call
 * setParent first, because initHelp, setRecyclings, setDisposals and the cost preview all read
 * from parent. Each budget or price setter also stores its value as a baseline, and showCost
 * reports the cost of the change from those baselines. One radio button pair picks whether the
 * shared plant controls edit the recycling lists or the disposal lists. OK and Cancel only send an
 * ActionEvent; the caller then reads the results through the getters.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Choice;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.ListBox;
import com.bridetro.gui.NumberSpinner;
import com.bridetro.gui.RadioButton;
import com.bridetro.gui.RadioButtonGroup;
import com.bridetro.gui.Slider;
import com.bridetro.gui.SliderGroup;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 * Dialog for editing the parameters of a city: area shares, budget shares,
 * price indices and the assigned disposal and recycling plants.
 */
public class CityDialog extends Window implements Constants{

    /**
     * Formats the cost preview with German symbols and groups of three digits, so 1234567 is shown
     * as "1.234.567".
     */
    DecimalFormat df = new DecimalFormat();
    /**
     * Set by setParent. Its recyclingPlants and disposalPlants seed the assigned lists, its
     * getBudgetDelta prices the changes, and its parent receives help-label events and info
     * requests.
     */
    CityArea parent;
    /**
     * disposals and recyclings hold the available plants passed in by the caller. assignedDis and
     * assignedRec are this dialog's own Vectors, and their order is the priority order shown under
     * "Prio". Indices in chAvailablePlants and lbDisposals map directly into the Vectors of the
     * active kind.
     */
    Vector disposals, recyclings, assignedRec, assignedDis;
    /**
     * Baselines recorded by the matching setters. showCost subtracts each one from the current
     * control value, so the preview stays at zero until a control moves away from what was loaded.
     */
    int oldVP, oldRI, oldOPNV, oldCTax, oldPIDis, oldPIRec, oldPIOPNV;

    /** Creates new form CityDialog */
    public CityDialog() {
        super();
        // The symbols are set before the pattern is applied, so the grouping separator comes from
        // the German symbols.
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
        df.applyPattern("###,###,###,###");
        initComponents();
    }

    /**
     * This must come before setRecyclings and setDisposals, which dereference parent. initHelp
     * runs here because it registers parent.parent as a listener.
     */
    public void setParent(CityArea parent){
        CityArea previous=this.parent;
        this.parent=parent;
        if (previous==null || previous.parent!=parent.parent) initHelp();
    }

    public void resetCost(){
        lblCost.setCaption("\\b0 \u20ac");
    }

    public void setParkShare(int value){
        slPark.forceValue(value);
    }

    /**
     * The slider holds a whole percent and the getter returns a fraction. A value of 25 comes back
     * as 0.25. The other three share getters work the same way.
     */
    public double getParkShare(){
        return (double)slPark.getValue()/100;
    }

    public void setCommercialShare(int value){
        slCommercial.forceValue(value);
    }

    public double getCommercialShare(){
        return (double)slCommercial.getValue()/100;
    }

    public void setIndustryShare(int value){
        slIndustry.forceValue(value);
    }

    public double getIndustryShare(){
        return (double)slIndustry.getValue()/100;
    }

    public void setHousingShare(int value){
        slHousing.forceValue(value);
    }

    public double getHousingShare(){
        return (double)slHousing.getValue()/100;
    }

    /**
     * The baseline is stored before the slider is set, so showCost sees a delta of 0 for this
     * control after loading. The OPNV, traffic, recycling and price-index setters follow the same
     * order.
     */
    public void setCTax(int value){
        oldCTax=value;
        slCTax.setValue(value);
    }

    /**
     * Unlike getTraffic and getRecycling, this returns the raw slider percent, so 12 comes back as
     * 12, not 0.12.
     */
    public int getCTax(){
        return slCTax.getValue();
    }

    public void setOPNV(int value){
        oldOPNV=value;
        slOPNV.setValue(value);
    }

    public int getOPNV(){
        return slOPNV.getValue();
    }

    public void setTraffic(int value){
        oldVP=value;
        slTraffic.setValue(value);
    }

    /**
     * Returns a fraction, so a slider value of 12 gives 0.12.
     */
    public double getTraffic(){
        return (double)slTraffic.getValue()/100;
    }

    public void setRecycling(int value){
        oldRI=value;
        slRecycling.setValue(value);
    }

    public double getRecycling(){
        return (double)slRecycling.getValue()/100;
    }

    /**
     * Copies parent.recyclingPlants into a new Vector, so adding, removing or reordering in the
     * dialog does not touch the parent's Vector until the caller reads getRecyclings. The plant
     * objects themselves are shared. Requires setParent first.
     */
    public void setRecyclings(Vector vAvailable){
        recyclings=vAvailable;
        assignedRec = new Vector();
        for(int i=0; i<parent.recyclingPlants.size(); i++)
            assignedRec.addElement(parent.recyclingPlants.elementAt(i));
        lbDisposals.removeAllItems();
        setDistance();
        for(int i=0; i<assignedRec.size(); i++){
            Recycling r = (Recycling)assignedRec.elementAt(i);
            lbDisposals.addItem(r.name);
        }
        // The handler ignores its event, so null is fine. It rebuilds the available choice from
        // recyclings and the list from assignedRec, selects the first entry and shows its distance
        // and usage.
        rbRecyclingActionPerformed(null);
    }

    public Vector getRecyclings(){
        return assignedRec;
    }

    /**
     * Makes the same kind of copy as setRecyclings, from parent.disposalPlants. It does not
     * rebuild any list; the disposal view is filled when rbDisposal fires.
     */
    public void setDisposals(Vector vAvailable){
        disposals=vAvailable;
        assignedDis = new Vector();
        for(int i=0; i<parent.disposalPlants.size(); i++)
            assignedDis.addElement(parent.disposalPlants.elementAt(i));
        setDistance();
    }

    public Vector getDisposals(){
        return assignedDis;
    }

    public void setLocalTrafficIndex(int value){
        oldPIOPNV=value;
        nsLocalTraffic.setValue(value);
    }

    public int getLocalTrafficIndex(){
        return nsLocalTraffic.getValue();
    }

    public void setDisposalIndex(int value){
        oldPIDis=value;
        nsDisposal.setValue(value);
    }

    public int getDisposalIndex(){
        return nsDisposal.getValue();
    }

    public void setRecyclingIndex(int value){
        oldPIRec=value;
        nsRecycling.setValue(value);
    }

    public int getRecyclingIndex(){
        return nsRecycling.getValue();
    }

    /**
     * Type 0 checks the recycling button and any other value checks the disposal button. Only the
     * radio state changes here; the lists are not rebuilt.
     */
    public void setDisposalType(int type){
        if(type==0) rbRecycling.setChecked(true);
        else rbDisposal.setChecked(true);
    }

    /**
     * Rebuilds the list box from whichever assigned Vector is active, keeping its order, so list
     * index i always names element i of that Vector.
     */
    public void refreshList(){
        Vector v;
        if(rbRecycling.isChecked()) v=assignedRec;
        else v=assignedDis;
        lbDisposals.removeAllItems();
        for(int i=0; i<v.size(); i++)
            lbDisposals.addItem(((DisposalPlant)v.elementAt(i)).name);
    }

    /**
     * Fills the distance and usage labels for the selected assigned plant, or clears both labels
     * when nothing is selected. The usage uses integer division, so usedFlow 37 with flowCapacity
     * 80 gives 3700/80 = 46%. A Dump with storedDisposal 500 and capacity 2000 gives 25%.
     */
    public void setDistance(){
        Vector v;
        int distance;
        if(rbRecycling.isChecked()) v=assignedRec;
        else v=assignedDis;

        if(lbDisposals.getSelectedIndex()!=-1){
            Building b = (Building)v.elementAt(lbDisposals.getSelectedIndex());
            //set distance
            distance=Element.distance(b, parent) * Sim._kmPerField;
            lblDistance.setCaption("\\b"+distance+ "km");
            //set usage
            int usage;
            // Any selected plant that is not a FlowDisposal is cast to Dump.
            if(v.elementAt(lbDisposals.getSelectedIndex()) instanceof FlowDisposal){
                FlowDisposal fd=(FlowDisposal)v.elementAt(lbDisposals.getSelectedIndex());
                usage = fd.usedFlow*100/fd.flowCapacity;
            }
            else {
                Dump d = (Dump)v.elementAt(lbDisposals.getSelectedIndex());
                usage = d.storedDisposal*100/d.capacity;
            }
            lblUsage.setCaption("\\b"+usage+"%");
        }
        else{
            lblDistance.setCaption("");
            lblUsage.setCaption("");
        }
    }

    /**
     * Gives each caption label a help id and sends that label's action events to parent.parent,
     * which receives the event source carrying the id. Dereferences parent, so it only works after
     * setParent.
     */
    public void initHelp(){
        lblParkShare.setHelpID(53);
        lblParkShare.addActionListener(parent.parent);
        lblCommercialShare.setHelpID(51);
        lblCommercialShare.addActionListener(parent.parent);
        lblIndustryShare.setHelpID(50);
        lblIndustryShare.addActionListener(parent.parent);
        lblHousingShare.setHelpID(52);
        lblHousingShare.addActionListener(parent.parent);
        lblTrafficShare.setHelpID(47);
        lblTrafficShare.addActionListener(parent.parent);
        lblRecyclingShare.setHelpID(48);
        lblRecyclingShare.addActionListener(parent.parent);
        label7.setHelpID(49);
        label7.addActionListener(parent.parent);
        lblCTax.setHelpID(93);
        lblCTax.addActionListener(parent.parent);
        lblPIDisposal.setHelpID(45);
        lblPIDisposal.addActionListener(parent.parent);
        lblPIRecycling.setHelpID(46);
        lblPIRecycling.addActionListener(parent.parent);
        lblPILocalTraffic.setHelpID(43);
        lblPILocalTraffic.addActionListener(parent.parent);
    }

    public void showCost(){
        // Sends only the budget and price deltas, in this order: traffic, recycling, OPNV, trade
        // tax, disposal index, recycling index, local-traffic index. The area shares are not part
        // of the cost. Moving traffic from 5 to 8, with nothing else changed, passes 3 followed by
        // six zeros.
        long budgetDelta = parent.getBudgetDelta(slTraffic.getValue()-oldVP, slRecycling.getValue()-oldRI, slOPNV.getValue()-oldOPNV, slCTax.getValue()-oldCTax,nsDisposal.getValue()-oldPIDis,nsRecycling.getValue()-oldPIRec,nsLocalTraffic.getValue()-oldPIOPNV);
        // The long is formatted with df and gets a euro sign appended.
        lblCost.setCaption("\\b"+df.format(budgetDelta)+" \u20ac");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        gui = new GUI();
        sgRegions = new SliderGroup();
        sgInfrastructure = new SliderGroup();
        rbgDisposal = new RadioButtonGroup();
        slPark = new Slider();
        lblParkShare = new Label();
        lblCommercialShare = new Label();
        lblIndustryShare = new Label();
        lblHousingShare = new Label();
        slCommercial = new Slider();
        slHousing = new Slider();
        slIndustry = new Slider();
        lblCTax = new Label();
        lbDisposals = new ListBox();
        slTraffic = new Slider();
        slRecycling = new Slider();
        lblTrafficShare = new Label();
        lblRecyclingShare = new Label();
        lblPILocalTraffic = new Label();
        lblPIDisposal = new Label();
        lblPIRecycling = new Label();
        nsLocalTraffic = new NumberSpinner();
        nsDisposal = new NumberSpinner();
        nsRecycling = new NumberSpinner();
        btnOK = new Button();
        btnCancel = new Button();
        rbDisposal = new RadioButton();
        rbRecycling = new RadioButton();
        chAvailablePlants = new Choice();
        label1 = new Label();
        btnAdd = new Button();
        label2 = new Label();
        lblDistance = new Label();
        btnUp = new Button();
        btnDown = new Button();
        label4 = new Label();
        label3 = new Label();
        label5 = new Label();
        label6 = new Label();
        label7 = new Label();
        slOPNV = new Slider();
        btnRemove = new Button();
        slCTax = new Slider();
        label8 = new Label();
        label9 = new Label();
        label10 = new Label();
        btnInfo = new Button();
        label11 = new Label();
        lblUsage = new Label();
        label12 = new Label();
        lblCost = new Label();
        gui.setForegroundColor(new Color(0, 0, 0));
        // The four area sliders below all join sgRegions.
        sgRegions.setForceTotal(true);
        sgInfrastructure.setForceTotal(true);
        // With no layout manager, every control keeps the absolute setBounds rectangle given
        // below.
        setLayout(null);
        setGUI(gui);
        setBackgroundImageAlignment(8);
        setBackgroundImagePath("img/gui/bg_stadt.gif");
        setFillBackground(true);
        setTitle("\\bStadtparameter\\b");
        slPark.setGUI(gui);
        slPark.setSliderGroup(sgRegions);
        slPark.setValueSuffix("%");
        add(slPark);
        slPark.setBounds(120, 60, 160, 20);
        lblParkShare.setGUI(gui);
        lblParkShare.setCaption("Anteil Naherholung");
        add(lblParkShare);
        lblParkShare.setBounds(10, 60, 100, 19);
        lblCommercialShare.setGUI(gui);
        lblCommercialShare.setCaption("Anteil Gewerbe");
        add(lblCommercialShare);
        lblCommercialShare.setBounds(10, 90, 86, 19);
        lblIndustryShare.setGUI(gui);
        lblIndustryShare.setCaption("Anteil Wohnfl\u00e4che");
        add(lblIndustryShare);
        lblIndustryShare.setBounds(10, 120, 98, 19);
        lblHousingShare.setGUI(gui);
        lblHousingShare.setCaption("Anteil Industrie");
        add(lblHousingShare);
        lblHousingShare.setBounds(10, 150, 81, 19);
        slCommercial.setGUI(gui);
        slCommercial.setSliderGroup(sgRegions);
        slCommercial.setValueSuffix("%");
        add(slCommercial);
        slCommercial.setBounds(120, 90, 160, 20);
        slHousing.setGUI(gui);
        slHousing.setSliderGroup(sgRegions);
        slHousing.setValueSuffix("%");
        add(slHousing);
        slHousing.setBounds(120, 120, 160, 20);
        slIndustry.setGUI(gui);
        slIndustry.setSliderGroup(sgRegions);
        slIndustry.setValueSuffix("%");
        add(slIndustry);
        slIndustry.setBounds(120, 150, 160, 20);
        lblCTax.setGUI(gui);
        lblCTax.setCaption("H\u00f6he der Gewerbesteuer");
        add(lblCTax);
        lblCTax.setBounds(10, 300, 134, 19);
        lbDisposals.setGUI(gui);
        lbDisposals.setFillBackground(true);
        // Changing the list selection refreshes the distance and usage labels for the newly
        // selected plant.
        lbDisposals.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lbDisposalsActionPerformed(evt);
            }
        });

        add(lbDisposals);
        lbDisposals.setBounds(280, 130, 156, 60);
        slTraffic.setGUI(gui);
        // The traffic, recycling and OPNV budget sliders all run up to 15 percent. The trade tax
        // slider runs up to 50.
        slTraffic.setMax(15);
        slTraffic.setToolTip("Anteil am Stadthaushalt f\u00fcr Verkehrsplanung");
        slTraffic.setValueSuffix("%");
        slTraffic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                slTrafficActionPerformed(evt);
            }
        });

        add(slTraffic);
        slTraffic.setBounds(160, 210, 120, 20);
        slRecycling.setGUI(gui);
        slRecycling.setMax(15);
        slRecycling.setToolTip("Anteil am Stadthaushalt f\u00fcr den Ausbau der Recycling-Infrastruktur");
        slRecycling.setValueSuffix("%");
        slRecycling.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                slRecyclingActionPerformed(evt);
            }
        });

        add(slRecycling);
        slRecycling.setBounds(160, 240, 120, 20);
        lblTrafficShare.setGUI(gui);
        lblTrafficShare.setCaption("Anteil Verkehrsplanung");
        add(lblTrafficShare);
        lblTrafficShare.setBounds(10, 210, 123, 19);
        lblRecyclingShare.setGUI(gui);
        lblRecyclingShare.setCaption("Anteil Recyclinginfrastruktur");
        add(lblRecyclingShare);
        lblRecyclingShare.setBounds(10, 240, 146, 19);
        lblPILocalTraffic.setGUI(gui);
        lblPILocalTraffic.setCaption("Fahrkartenpreis \u00d6PNV");
        add(lblPILocalTraffic);
        lblPILocalTraffic.setBounds(280, 300, 118, 19);
        lblPIDisposal.setGUI(gui);
        lblPIDisposal.setCaption("Preisindex M\u00fcllentsorgung");
        add(lblPIDisposal);
        lblPIDisposal.setBounds(280, 240, 136, 19);
        lblPIRecycling.setGUI(gui);
        lblPIRecycling.setCaption("Preisindex M\u00fcllrecycling");
        add(lblPIRecycling);
        lblPIRecycling.setBounds(280, 270, 125, 19);
        nsLocalTraffic.setGUI(gui);
        // The ticket price spinner tops out at 10. The two per-tonne price index spinners go up to
        // 999, and the disposal one starts at 500.
        nsLocalTraffic.setMax(10);
        nsLocalTraffic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nsLocalTrafficActionPerformed(evt);
            }
        });

        add(nsLocalTraffic);
        nsLocalTraffic.setBounds(420, 300, 50, 17);
        nsDisposal.setGUI(gui);
        nsDisposal.setMax(999);
        nsDisposal.setValue(500);
        nsDisposal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nsDisposalActionPerformed(evt);
            }
        });

        add(nsDisposal);
        nsDisposal.setBounds(420, 240, 50, 17);
        nsRecycling.setGUI(gui);
        nsRecycling.setMax(999);
        nsRecycling.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nsRecyclingActionPerformed(evt);
            }
        });

        add(nsRecycling);
        nsRecycling.setBounds(420, 270, 50, 17);
        btnOK.setGUI(gui);
        btnOK.setCaption("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        add(btnOK);
        btnOK.setBounds(160, 350, 90, 22);
        btnCancel.setGUI(gui);
        btnCancel.setCaption("Abbrechen");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        add(btnCancel);
        btnCancel.setBounds(270, 350, 90, 22);
        rbDisposal.setGUI(gui);
        rbDisposal.setCaption("Abfallentsorgungsanlagen");
        rbDisposal.setRadioButtonGroup(rbgDisposal);
        rbDisposal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDisposalActionPerformed(evt);
            }
        });

        add(rbDisposal);
        rbDisposal.setBounds(280, 70, 160, 20);
        rbRecycling.setGUI(gui);
        rbRecycling.setCaption("Recyclingh\u00f6fe");
        // Recycling is checked from the start, so the view that setRecyclings fills matches the
        // radio state by default.
        rbRecycling.setChecked(true);
        rbRecycling.setRadioButtonGroup(rbgDisposal);
        rbRecycling.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbRecyclingActionPerformed(evt);
            }
        });

        add(rbRecycling);
        rbRecycling.setBounds(280, 50, 160, 20);
        chAvailablePlants.setDropdownFillBackground(true);
        chAvailablePlants.setFillBackground(true);
        // The handler is empty. Picking a plant here does nothing until btnAdd takes the choice's
        // selected index.
        chAvailablePlants.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chAvailablePlantsActionPerformed(evt);
            }
        });

        add(chAvailablePlants);
        chAvailablePlants.setBounds(280, 110, 156, 17);
        label1.setCaption("Verf\u00fcgbare Anlagen:");
        add(label1);
        label1.setBounds(280, 94, 140, 16);
        btnAdd.setCaption("+");
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });

        add(btnAdd);
        btnAdd.setBounds(440, 109, 50, 20);
        label2.setCaption("Entfernung:");
        add(label2);
        label2.setBounds(280, 190, 60, 19);
        lblDistance.setCaption("");
        add(lblDistance);
        lblDistance.setBounds(340, 190, 80, 19);
        btnUp.setCaption("hoch");
        btnUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpActionPerformed(evt);
            }
        });

        add(btnUp);
        btnUp.setBounds(440, 130, 50, 22);
        btnDown.setCaption("runter");
        btnDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownActionPerformed(evt);
            }
        });

        add(btnDown);
        btnDown.setBounds(440, 190, 50, 22);
        label4.setCaption("Prio");
        add(label4);
        label4.setBounds(450, 160, 40, 19);
        label3.setCaption("\\bBudget\\b");
        add(label3);
        label3.setBounds(10, 180, 130, 19);
        label5.setCaption("\\bFl\u00e4che\\b");
        add(label5);
        label5.setBounds(10, 30, 60, 19);
        label6.setCaption("\\bAbfall\\b");
        add(label6);
        label6.setBounds(280, 30, 100, 19);
        label7.setGUI(gui);
        label7.setCaption("Anteil \u00d6PNV");
        add(label7);
        label7.setBounds(10, 270, 130, 19);
        slOPNV.setGUI(gui);
        slOPNV.setMax(15);
        slOPNV.setToolTip("Anteil am Stadthaushalt f\u00fcr \u00f6ffentliche Verkehrsmittel");
        slOPNV.setValueSuffix("%");
        slOPNV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                slOPNVActionPerformed(evt);
            }
        });

        add(slOPNV);
        slOPNV.setBounds(160, 270, 120, 20);
        btnRemove.setCaption("-");
        btnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveActionPerformed(evt);
            }
        });

        add(btnRemove);
        btnRemove.setBounds(440, 211, 50, 22);
        slCTax.setMax(50);
        slCTax.setToolTip("H\u00f6he des Gewerbesteuer-Prozentsatzes");
        slCTax.setValueSuffix("%");
        slCTax.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                slCTaxActionPerformed(evt);
            }
        });

        add(slCTax);
        slCTax.setBounds(160, 300, 120, 20);
        label8.setCaption("\\b\u20ac");
        add(label8);
        label8.setBounds(470, 300, 20, 19);
        label9.setCaption("\\b\u20ac/t");
        add(label9);
        label9.setBounds(470, 240, 31, 19);
        label10.setCaption("\\b\u20ac/t");
        add(label10);
        label10.setBounds(470, 270, 31, 19);
        btnInfo.setGUI(gui);
        btnInfo.setCaption("\\bInfo");
        btnInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInfoActionPerformed(evt);
            }
        });

        add(btnInfo);
        btnInfo.setBounds(400, 350, 90, 22);
        label11.setGUI(gui);
        label11.setCaption("Auslastung:");
        add(label11);
        label11.setBounds(280, 210, 60, 19);
        lblUsage.setGUI(gui);
        lblUsage.setCaption("");
        add(lblUsage);
        lblUsage.setBounds(340, 210, 80, 19);
        label12.setGUI(gui);
        label12.setCaption("\\bKosten:");
        add(label12);
        label12.setBounds(10, 330, 56, 19);
        lblCost.setGUI(gui);
        lblCost.setCaption("\\b0 \u20ac");
        add(lblCost);
        lblCost.setBounds(60, 330, 110, 19);
    }//GEN-END:initComponents

    /**
     * Every budget and price control recomputes the cost preview whenever it fires, so the label
     * always shows the change against the loaded baselines.
     */
    private void nsLocalTrafficActionPerformed(ActionEvent evt){//GEN-FIRST:event_nsLocalTrafficActionPerformed
        showCost();
    }//GEN-LAST:event_nsLocalTrafficActionPerformed

    private void nsRecyclingActionPerformed(ActionEvent evt){//GEN-FIRST:event_nsRecyclingActionPerformed
        showCost();
    }//GEN-LAST:event_nsRecyclingActionPerformed

    private void nsDisposalActionPerformed(ActionEvent evt){//GEN-FIRST:event_nsDisposalActionPerformed
        showCost();
    }//GEN-LAST:event_nsDisposalActionPerformed

    private void slCTaxActionPerformed(ActionEvent evt){//GEN-FIRST:event_slCTaxActionPerformed
        showCost();
    }//GEN-LAST:event_slCTaxActionPerformed

    private void slOPNVActionPerformed(ActionEvent evt){//GEN-FIRST:event_slOPNVActionPerformed
        showCost();
    }//GEN-LAST:event_slOPNVActionPerformed

    private void slRecyclingActionPerformed(ActionEvent evt){//GEN-FIRST:event_slRecyclingActionPerformed
        showCost();
    }//GEN-LAST:event_slRecyclingActionPerformed

    private void slTrafficActionPerformed(ActionEvent evt){//GEN-FIRST:event_slTrafficActionPerformed
        showCost();
    }//GEN-LAST:event_slTrafficActionPerformed

    private void btnInfoActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnInfoActionPerformed
        // Opens the parent window's info box for this city, keyed by the city area's tag.
        parent.parent.showInfoBox(parent.tag);
    }//GEN-LAST:event_btnInfoActionPerformed

    /**
     * remove selected plant from selected list
     */
    private void btnRemoveActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnRemoveActionPerformed
        // Works on the assigned Vector of the active kind. A removal leaves the plant available
        // for adding again.
        Vector v;
        if(rbRecycling.isChecked()) v=assignedRec;
        else v=assignedDis;
        if(lbDisposals.getSelectedIndex()!=-1){
            v.removeElementAt(lbDisposals.getSelectedIndex());
            // getSelectedIndex still reports the old index here, because the list is only rebuilt
            // on the next line. Removing index 2 of 4 selects 1, and removing index 0 stays at 0.
            // When the Vector becomes empty, no index is set.
            if(v.size()>0) lbDisposals.setSelectedIndex(Math.max(0, lbDisposals.getSelectedIndex()-1));
            refreshList();
            setDistance();
        }
    }//GEN-LAST:event_btnRemoveActionPerformed

    private void chAvailablePlantsActionPerformed(ActionEvent evt){//GEN-FIRST:event_chAvailablePlantsActionPerformed
    }//GEN-LAST:event_chAvailablePlantsActionPerformed

    /**
     * move selected item in object list one rank down
     */
    private void btnDownActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnDownActionPerformed
        // Does nothing when there is no selection or the selection is already last. The lowest
        // priority cannot move further down.
        if(lbDisposals.getSelectedIndex()==-1||lbDisposals.getSelectedIndex()==lbDisposals.getItems().length-1) return;
        int selected=lbDisposals.getSelectedIndex();
        Vector v;
        if(rbRecycling.isChecked()) v=assignedRec;
        else v=assignedDis;
        // Swaps the selected plant with the next one. [A,B,C] with A selected becomes [B,A,C], and
        // the selection follows A to index 1.
        DisposalPlant dp = (DisposalPlant)v.elementAt(selected+1);
        v.setElementAt(v.elementAt(selected), selected+1);
        v.setElementAt(dp, selected);
        refreshList();
        // The selection is set after refreshList because the rebuild clears the items.
        lbDisposals.setSelectedIndex(selected+1);
        setDistance();
    }//GEN-LAST:event_btnDownActionPerformed

    /**
     * move selected item in object list one rank up
     */
    private void btnUpActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnUpActionPerformed
        // This single test covers both no selection (-1) and the first row, which cannot move up.
        if(lbDisposals.getSelectedIndex()<=0) return;
        int selected=lbDisposals.getSelectedIndex();
        Vector v;
        if(rbRecycling.isChecked()) v=assignedRec;
        else v=assignedDis;
        // Swaps with the previous element. [A,B,C] with C selected becomes [A,C,B], and index 1 is
        // selected.
        DisposalPlant dp = (DisposalPlant)v.elementAt(selected-1);
        v.setElementAt(v.elementAt(selected), selected-1);
        v.setElementAt(dp, selected);
        refreshList();
        lbDisposals.setSelectedIndex(selected-1);
        setDistance();
    }//GEN-LAST:event_btnUpActionPerformed

    /**
     * add selected plant from available list to selected list
     */
    private void btnAddActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnAddActionPerformed
        // v1 is the assigned Vector and v2 the available Vector for the checked kind. The choice
        // was filled from v2 in the same order, so its selected index addresses v2 directly.
        Vector v1,v2;
        if(rbRecycling.isChecked()){
            v1=assignedRec;
            v2=recyclings;
        }
        else{
            v1=assignedDis;
            v2=disposals;
        }
        // The plant is appended at the lowest priority, and only if indexOf finds no equal element
        // already, so adding the same plant twice leaves the list unchanged.
        if(chAvailablePlants.getSelectedIndex()!=-1&&v1.indexOf(v2.elementAt(chAvailablePlants.getSelectedIndex()))==-1){
            v1.addElement(v2.elementAt(chAvailablePlants.getSelectedIndex()));
            refreshList();
        }
        setDistance();
    }//GEN-LAST:event_btnAddActionPerformed

    /**
     * show the recycling plants in the available and assigned lists
     */
    private void rbRecyclingActionPerformed(ActionEvent evt){//GEN-FIRST:event_rbRecyclingActionPerformed
        chAvailablePlants.removeAllItems();
        int usage;
        for(int i=0; i<recyclings.size(); i++){
            // Each entry shows the integer load percent after the name. usedFlow 45 with
            // flowCapacity 60 is shown as "name [75%]".
            usage=((Recycling)recyclings.elementAt(i)).usedFlow*100/((Recycling)recyclings.elementAt(i)).flowCapacity;
            chAvailablePlants.addItem(((Recycling)recyclings.elementAt(i)).name+" [" + usage + "%]");
        }
        // Selecting the first entry means btnAdd has an index to use whenever plants are
        // available.
        if(chAvailablePlants.getItems()!=null&&chAvailablePlants.getItems().length>0) chAvailablePlants.setSelectedIndex(0);
        lbDisposals.removeAllItems();
        for(int i=0; i<assignedRec.size(); i++)
            lbDisposals.addItem(((Recycling)assignedRec.elementAt(i)).name);
        // The first assigned plant is selected and described only when the list is non-empty;
        // otherwise the labels keep whatever they showed before.
        if(lbDisposals.getItems()!=null&&lbDisposals.getItems().length>0){
            lbDisposals.setSelectedIndex(0);
            setDistance();
        }
    }//GEN-LAST:event_rbRecyclingActionPerformed

    /**
     * show the disposal plants in the available and assigned lists
     */
    private void rbDisposalActionPerformed(ActionEvent evt){//GEN-FIRST:event_rbDisposalActionPerformed
        chAvailablePlants.removeAllItems();
        int usage;
        for(int i=0; i<disposals.size(); i++){
            // Dumps report stored waste against capacity. Every other available disposal plant is
            // cast to Incinerator and reports used flow against flow capacity.
            if(disposals.elementAt(i) instanceof Dump)
                usage=((Dump)disposals.elementAt(i)).storedDisposal*100/((Dump)disposals.elementAt(i)).capacity;
            else usage=((Incinerator)disposals.elementAt(i)).usedFlow*100/((Incinerator)disposals.elementAt(i)).flowCapacity;
            chAvailablePlants.addItem(((DisposalPlant)disposals.elementAt(i)).name +" [" + usage + "%]");
        }
        if(chAvailablePlants.getItems()!=null&&chAvailablePlants.getItems().length>0) chAvailablePlants.setSelectedIndex(0);
        lbDisposals.removeAllItems();
        for(int i=0; i<assignedDis.size(); i++)
            lbDisposals.addItem(((DisposalPlant)assignedDis.elementAt(i)).name);
        if(lbDisposals.getItems()!=null&&lbDisposals.getItems().length>0){
            lbDisposals.setSelectedIndex(0);
            setDistance();
        }
    }//GEN-LAST:event_rbDisposalActionPerformed

    private void lbDisposalsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lbDisposalsActionPerformed
        setDistance();
    }//GEN-LAST:event_lbDisposalsActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnCancelActionPerformed
        // Cancel dispatches id 2001 and OK dispatches id 2000 through the window's processEvent.
        // Listeners tell the two apart by id, and neither button applies any values itself.
        processEvent(new ActionEvent(this,EVENT_DLG_CANCEL,""));
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnOKActionPerformed
        processEvent(new ActionEvent(this,EVENT_DLG_CONFIRM,""));
    }//GEN-LAST:event_btnOKActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private GUI gui;
    private SliderGroup sgRegions;
    private SliderGroup sgInfrastructure;
    private RadioButtonGroup rbgDisposal;
    private Slider slPark;
    private Label lblParkShare;
    private Label lblCommercialShare;
    private Label lblIndustryShare;
    private Label lblHousingShare;
    private Slider slCommercial;
    private Slider slHousing;
    private Slider slIndustry;
    private Label lblCTax;
    /**
     * Shows the assigned plants of the active kind. Its indices are used directly on assignedRec
     * or assignedDis, so it must be rebuilt whenever that Vector changes.
     */
    private ListBox lbDisposals;
    private Slider slTraffic;
    private Slider slRecycling;
    private Label lblTrafficShare;
    private Label lblRecyclingShare;
    private Label lblPILocalTraffic;
    private Label lblPIDisposal;
    private Label lblPIRecycling;
    private NumberSpinner nsLocalTraffic;
    private NumberSpinner nsDisposal;
    private NumberSpinner nsRecycling;
    private Button btnOK;
    private Button btnCancel;
    private RadioButton rbDisposal;
    private RadioButton rbRecycling;
    /**
     * Lists the available plants of the active kind with their load, in the same order as
     * recyclings or disposals.
     */
    private Choice chAvailablePlants;
    private Label label1;
    private Button btnAdd;
    private Label label2;
    private Label lblDistance;
    private Button btnUp;
    private Button btnDown;
    private Label label4;
    private Label label3;
    private Label label5;
    private Label label6;
    private Label label7;
    private Slider slOPNV;
    private Button btnRemove;
    private Slider slCTax;
    private Label label8;
    private Label label9;
    private Label label10;
    private Button btnInfo;
    private Label label11;
    private Label lblUsage;
    private Label label12;
    private Label lblCost;
    // End of variables declaration//GEN-END:variables

}
