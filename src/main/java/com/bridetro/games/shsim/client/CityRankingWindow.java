/*
 * Lists every city in a table, with one row per city and one column per statistic, and lets the
 * player pick a city by clicking a cell of its row. initOwnComponents creates numCities labels for
 * each column plus one RelationBar per row. Each cell is named with a column prefix, an underscore
 * and the row number. setValues fills the rows from a City array and keeps that array; a click
 * turns the row number in the clicked name into index and fires an ActionEvent, after which
 * getCity returns the chosen city. OK removes the window from the SHSimClient parent and
 * re-enables the parent's layout.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Component;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CityRankingWindow extends Window{
	/**
	 * Each column array has numCities entries indexed by row, and the same row index selects the
	 * City in cities.
	 */
	Label[] city;
	Label[] population;
	Label[] unemployment;
	Label[] traffic;
	Label[] OPNV;
	Label[] satisfaction;
	Label[] recShare;
	Label[] budget;
	Label[] debt;
	RelationBar[] rbAP;
	int numCities;
	/**
	 * Stays -1 until the first click, so getCity is only valid after the click event has fired.
	 */
	int index=-1;
	SHSimClient parent;
	DecimalFormat df=new DecimalFormat();
	/**
	 * Kept by setValues so that getCity can map a clicked row back to its City.
	 */
	City[] cities;
	
	/** Creates new form CityRankingWindow */
	public CityRankingWindow(SHSimClient parent,int numCities) {
		df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
		this.numCities=numCities;
		this.parent=parent;
		// initComponents creates the gui that every cell built in initOwnComponents is given, so
		// the order matters.
		initComponents();
		initOwnComponents();
	}
	
	public void initOwnComponents(){
		city=new Label[numCities];
		// Rows are 13 pixels apart starting at y 50, and every column uses the same 50+i*13 offset
		// so the cells line up. Only the city-name column also gets motion events.
		for(int i=0;i<numCities;i++){
			city[i]=new Label();
			city[i].setGUI(gui);
			city[i].setBounds(10,50+i*13,110,12);
			// mouseClicked reads the number after the first underscore as the row index, so no
			// column prefix may itself contain an underscore.
			city[i].setName("city_"+i);
			// The window itself receives the mouse events of every cell.
			city[i].addMouseListener(this);
			city[i].addMouseMotionListener(this);
			add(city[i]);
		}
		
		population=new Label[numCities];
		for(int i=0;i<numCities;i++){
			population[i]=new Label();
			population[i].setGUI(gui);
			population[i].setBounds(130,50+i*13,50,12);
			population[i].setName("pop_"+i);
			population[i].addMouseListener(this);
			add(population[i]);
		}
		
		unemployment=new Label[numCities];
		for(int i=0;i<numCities;i++){
			unemployment[i]=new Label();
			unemployment[i].setGUI(gui);
			unemployment[i].setBounds(203,50+i*13,30,12);
			unemployment[i].setName("unemployment_"+i);
			unemployment[i].addMouseListener(this);
			add(unemployment[i]);
		}
		
		traffic=new Label[numCities];
		for(int i=0;i<numCities;i++){
			traffic[i]=new Label();
			traffic[i].setGUI(gui);
			traffic[i].setBounds(267,50+i*13,36,12);
			traffic[i].setName("traffic_"+i);
			traffic[i].addMouseListener(this);
			add(traffic[i]);
		}
		
		OPNV=new Label[numCities];
		for(int i=0;i<numCities;i++){
			OPNV[i]=new Label();
			OPNV[i].setGUI(gui);
			OPNV[i].setBounds(330,50+i*13,34,12);
			OPNV[i].setName("opnv_"+i);
			OPNV[i].addMouseListener(this);
			add(OPNV[i]);
		}
		
		satisfaction=new Label[numCities];
		for(int i=0;i<numCities;i++){
			satisfaction[i]=new Label();
			satisfaction[i].setGUI(gui);
			satisfaction[i].setBounds(450,50+i*13,34,12);
			satisfaction[i].setName("satis_"+i);
			satisfaction[i].addMouseListener(this);
			add(satisfaction[i]);
		}
		
		recShare=new Label[numCities];
		for(int i=0;i<numCities;i++){
			recShare[i]=new Label();
			recShare[i].setGUI(gui);
			recShare[i].setBounds(517,50+i*13,40,12);
			recShare[i].setName("rec_"+i);
			recShare[i].addMouseListener(this);
			add(recShare[i]);
		}
		
		budget=new Label[numCities];
		for(int i=0;i<numCities;i++){
			budget[i]=new Label();
			budget[i].setGUI(gui);
			budget[i].setBounds(570,50+i*13,56,12);
			budget[i].setName("budget_"+i);
			budget[i].addMouseListener(this);
			add(budget[i]);
		}
		
		debt=new Label[numCities];
		for(int i=0;i<numCities;i++){
			debt[i]=new Label();
			debt[i].setGUI(gui);
			debt[i].setBounds(640,50+i*13,56,12);
			debt[i].setName("debt_"+i);
			debt[i].addMouseListener(this);
			add(debt[i]);
		}
		
		rbAP=new RelationBar[numCities];
		for(int i=0;i<numCities;i++){
			rbAP[i]=new RelationBar(gui,9,1,5,100);
			// The bars start two pixels lower than the labels and are two pixels shorter, so they
			// end at the same bottom edge.
			rbAP[i].setBounds(380,52+i*13,49,10);
			rbAP[i].setName("AP_"+i);
			rbAP[i].addMouseListener(this);
			add(rbAP[i]);
		}
		
	}
	
	/**
	 * cities.length must not exceed numCities, because city i writes into row i of the fixed
	 * arrays. Passing fewer cities leaves the remaining rows unchanged.
	 */
	public void setValues(City[] cities){
		this.cities=cities;
		for(int i=0;i<cities.length;i++){
			city[i].setCaption("\\b"+cities[i].name);
			// The pattern is applied inside the loop because the unemployment step below switches
			// df to another pattern, and the next row needs the grouping pattern again.
			df.applyPattern("###,###,###");
			population[i].setCaption("\\r"+df.format(cities[i].population));
			// The budget is income minus payment, divided by one million for display.
			budget[i].setCaption("\\r"+df.format((cities[i].income-cities[i].payment)/1000000L)+" Mio. €");
			// Math.max clamps the scaled debt at zero, so a negative debt is shown as 0 Mio. €.
			debt[i].setCaption("\\r\\cff0000"+df.format(Math.max(0,cities[i].debt/1000000))+" Mio. €");
			// This pattern requires no integer digit, so 0.5 prints as ,5, while values of 100 or
			// more still print all of their integer digits.
			df.applyPattern("##.0");
			// Unemployment is computed as a percentage of employAbles twice: once for the color
			// prefix with bounds 7 and 10, and once for the text. For example, 4 unemployed out of
			// 50 gives 8.0, shown as 8,0%.
			unemployment[i].setCaption("\\r"+
				SHSimClient.getColor(cities[i].unemployment*100.0/cities[i].employAbles,7,10,true)+
				df.format(cities[i].unemployment*100.0/cities[i].employAbles)+"%");
			traffic[i].setCaption("\\r"+SHSimClient.getColor(cities[i].trafficPercent, 50, 80, true)+cities[i].trafficPercent+"%");
			// The share is opnvTraffic times 100 over the sum of traffic and opnvTraffic, so 30
			// and 70 give 30. Multiplying before dividing keeps whole-number inputs from
			// truncating to 0 before they are scaled.
			OPNV[i].setCaption("\\r"+cities[i].opnvTraffic*100/(cities[i].traffic+cities[i].opnvTraffic)+"%");
			satisfaction[i].setCaption("\\r"+SHSimClient.getColor(cities[i].satisfaction, 50, 40, false)+cities[i].satisfaction+"%");
			// The int cast cuts the scaled ratio, so 0.257 is shown as 25%.
			recShare[i].setCaption("\\r"+(int)(cities[i].recyclingRelation*100)+"%");
			rbAP[i].setValue(cities[i].getAPPercent());
		}
	}
	
	/**
	 * Every cell's clicks end here. The number after the first underscore in the component name
	 * becomes index before the event with ID 2009 is fired, so listeners can call getCity right
	 * away. A name with no underscore would make parseInt throw.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getSource() instanceof Label || e.getSource() instanceof RelationBar){
			String s=((Component)e.getSource()).getName();
			index=Integer.parseInt(s.substring(s.indexOf("_")+1));
			this.processEvent(new ActionEvent(this,Constants.EVENT_CITYRANK,""));
		}
	}
	
	public void mouseEntered(MouseEvent e) {
		if(e.getSource() instanceof Label || e.getSource() instanceof RelationBar){
			Component c=((Component)e.getSource());
			// Only cells whose name contains an underscore switch the cursor. The cursor is set on
			// the whole window, and mouseExited sets it back to the default.
			if(c.getName().indexOf("_")>-1) setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}
	
	public void mouseExited(MouseEvent e) {
		if(e.getSource() instanceof Label || e.getSource() instanceof RelationBar){
			Component c=((Component)e.getSource());
			if(c.getName().indexOf("_")>-1) setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	public City getCity(){
		return cities[index];
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		gui = new GUI();
		lblHeaderPopulation = new Label();
		lblHeaderUnemploymentTop = new Label();
		lblHeaderUnemploymentBottom = new Label();
		lblHeaderTrafficTop = new Label();
		lblHeaderTrafficBottom = new Label();
		lblHeaderOPNVTop = new Label();
		lblHeaderAirTop = new Label();
		lblHeaderAirBottom = new Label();
		lblHeaderSatisfaction = new Label();
		lblHeaderRecycling = new Label();
		lblHeaderEtat = new Label();
		lblHeaderDebt = new Label();
		btnOK = new Button();

		gui.setForegroundColor(Color.black);
		// With a null layout, all headers are placed absolutely. Headings that span two lines are
		// split into two labels, at y 20 and y 31.
		setLayout(null);
		setGUI(gui);
		setFillBackground(true);
		lblHeaderPopulation.setGUI(gui);
		lblHeaderPopulation.setCaption("\\c0000ffBevölkerung");
		add(lblHeaderPopulation);
		lblHeaderPopulation.setBounds(120, 20, 70, 19);
		lblHeaderUnemploymentTop.setCaption("\\e\\c0000ffArbeits-");
		add(lblHeaderUnemploymentTop);
		lblHeaderUnemploymentTop.setBounds(193, 20, 50, 19);
		lblHeaderUnemploymentBottom.setCaption("\\e\\c0000fflosigkeit");
		add(lblHeaderUnemploymentBottom);
		lblHeaderUnemploymentBottom.setBounds(192, 31, 50, 19);
		lblHeaderTrafficTop.setGUI(gui);
		lblHeaderTrafficTop.setCaption("\\e\\c0000ffVerkehrs-");
		add(lblHeaderTrafficTop);
		lblHeaderTrafficTop.setBounds(260, 20, 50, 19);
		lblHeaderTrafficBottom.setGUI(gui);
		lblHeaderTrafficBottom.setCaption("\\e\\c0000ffauslastung");
		add(lblHeaderTrafficBottom);
		lblHeaderTrafficBottom.setBounds(255, 31, 60, 19);
		lblHeaderOPNVTop.setGUI(gui);
		lblHeaderOPNVTop.setCaption("\\e\\c0000ffÖPNV-%");
		add(lblHeaderOPNVTop);
		lblHeaderOPNVTop.setBounds(322, 20, 50, 19);
		lblHeaderAirTop.setGUI(gui);
		lblHeaderAirTop.setCaption("\\e\\c0000ffLuft-");
		add(lblHeaderAirTop);
		lblHeaderAirTop.setBounds(380, 20, 50, 19);
		lblHeaderAirBottom.setCaption("\\e\\c0000ffbelastung");
		add(lblHeaderAirBottom);
		lblHeaderAirBottom.setBounds(370, 31, 70, 19);
		lblHeaderSatisfaction.setGUI(gui);
		lblHeaderSatisfaction.setCaption("\\e\\c0000ffZufriedenheit");
		add(lblHeaderSatisfaction);
		lblHeaderSatisfaction.setBounds(432, 20, 70, 19);
		lblHeaderRecycling.setGUI(gui);
		lblHeaderRecycling.setCaption("\\e\\c0000ffRecycling-%");
		add(lblHeaderRecycling);
		lblHeaderRecycling.setBounds(502, 20, 70, 19);
		lblHeaderEtat.setGUI(gui);
		lblHeaderEtat.setCaption("\\e\\c0000ffEtat");
		add(lblHeaderEtat);
		lblHeaderEtat.setBounds(568, 20, 60, 19);
		lblHeaderDebt.setGUI(gui);
		lblHeaderDebt.setCaption("\\e\\c0000ffSchulden");
		add(lblHeaderDebt);
		lblHeaderDebt.setBounds(638, 20, 60, 19);
		btnOK.setCaption("OK");
		btnOK.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		add(btnOK);
		btnOK.setBounds(300, 450, 90, 22);

	}//GEN-END:initComponents
	
	private void btnOKActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnOKActionPerformed
		// Closing means detaching from the SHSimClient and re-enabling its layout; unlike a cell
		// click, OK fires no event of its own.
		parent.remove(this);
		parent.enableLayout(true);
	}//GEN-LAST:event_btnOKActionPerformed
	
	// Variables declaration//GEN-BEGIN:variables
	private GUI gui;
	private Label lblHeaderPopulation;
	private Label lblHeaderUnemploymentTop;
	private Label lblHeaderUnemploymentBottom;
	private Label lblHeaderTrafficTop;
	private Label lblHeaderTrafficBottom;
	private Label lblHeaderOPNVTop;
	private Label lblHeaderAirTop;
	private Label lblHeaderAirBottom;
	private Label lblHeaderSatisfaction;
	private Label lblHeaderRecycling;
	private Label lblHeaderEtat;
	private Label lblHeaderDebt;
	private Button btnOK;
	// End of variables declaration//GEN-END:variables
	
}
