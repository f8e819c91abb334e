/*
 * Shows one city's figures in a small window with a fixed layout. The owning code calls the
 * setters with raw values, and each setter formats its number into the caption of the matching
 * value label. The air-pollution value goes to a RelationBar instead of a label. The constructor
 * builds the captions and labels first and then adds the bar, which needs the gui created in that
 * first step. setParent must be called before help works, because initHelp reaches the action
 * listener through parent.parent.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CityPopup extends Window implements Constants {
	/**
	 * One instance is shared by every number setter, and its pattern is replaced on each call, so
	 * no setter may rely on a pattern left by another. The German symbols make '.' the grouping
	 * separator and ',' the decimal separator.
	 */
	DecimalFormat df=new DecimalFormat();
	/**
	 * Created in initOwnComponents, so it is null until the constructor has finished; setAP passes
	 * its value straight to it.
	 */
	RelationBar rbAP;
	/**
	 * Set only through setParent; initHelp dereferences parent.parent, so this must be non-null
	 * before help is wired.
	 */
	CityArea parent;
	/** Creates new form CityPopup */
	public CityPopup() {
		// The symbols are set once here, and the patterns applied later by the setters keep these
		// separators.
		df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
		// initComponents must run first, because initOwnComponents builds rbAP with the gui that
		// initComponents creates.
		initComponents();
		initOwnComponents();
	}
	
	/**
	 * Connects the CityArea instance which creates this CityPopup
	 * @param parent reference to the CityArea
	 */
	public void setParent(CityArea parent){
		CityArea previous=this.parent;
		this.parent=parent;
		// The help wiring needs the parent chain, so it cannot run in the constructor and happens
		// here instead.
		if (previous==null || previous.parent!=parent.parent) initHelp();
	}
	
	/**
	 * Set the number of inhabitants displayed in this CityPopup
	 * @param population number of inhabitants
	 */
	public void setPopulation(long population){
		// Groups every three digits and shows no decimals: 1234567 becomes 1.234.567.
		df.applyPattern("##,###,###");
		lblPopulation.setCaption("\\b"+df.format(population));
	}
	
	/**
	 * Set the unemployment rate of the city.
	 * @param unemployment fraction of unemployed people (0..1)
	 */
	public void setUnemployment(double unemployment){
		df.applyPattern("##0.0");
		// The fraction is scaled to percent for both the color prefix from SHSimClient.getColor
		// (bounds 7 and 20) and the text: 0.125 becomes 12.5 and is shown as 12,5%.
		lblUnemployment.setCaption("\\b"+SHSimClient.getColor(unemployment*100, 7, 20, true)+df.format(unemployment*100)+"%");
	}
	
	/**
	 * Set the traffic percentage
	 * @param traffic traffic percentage to be displayed
	 */
	public void setTraffic(int traffic){
		// The value is already a percentage, so it is shown without formatting after a color
		// prefix from getColor with bounds 50 and 80.
		lblTraffic.setCaption("\\b"+SHSimClient.getColor(traffic, 50, 80, true)+traffic+"%");
	}
	
	/**
	 * Shows the OPNV share exactly as given, with no color prefix and no formatting.
	 */
	public void setOPNV(int opnvShare){
		lblOPNVShare.setCaption("\\b"+opnvShare+"%");
	}
	
	/**
	 * Set the value for control of the AirPollution relation bar
	 * @param value AirPollution percentage value for the bar control
	 */
	public void setAP(int value){
		// There is no range check here; the value is passed straight to the bar.
		rbAP.setValue(value);
	}
	
	/**
	 * Set the satisfaction percentage
	 * @param satisfaction Inhabitants' satisfaction percentage
	 */
	public void setSatisfaction(int satisfaction){
		// Unlike the other colored setters, this one passes its bounds in descending order and the
		// flag as false.
		lblSatisfaction.setCaption("\\b"+SHSimClient.getColor(satisfaction, 50, 40, false)+satisfaction+"%");
	}
	
	/**
	 * Displays the city's Etat
	 * @param etat Etat of the city to be displayed
	 */
	public void setEtat(long etat){
		df.applyPattern("##,###,###.##");
        // The value is divided by 1,000,000 in floating-point arithmetic before formatting, so the
        // two-decimal pattern keeps the fraction: 2,750,000 is shown as 2,75 Mio. €.
        lblEtat.setCaption("\\b"+df.format(etat/1000000.0)+
                           " Mio. €");
	}
	
	/**
	 * Displays the city's debts
	 * @param debt debts of the city to be displayed
	 */
	public void setDebt(long debt){
		df.applyPattern("##,###,###.##");
        // Uses the same million scaling as setEtat, with a fixed color prefix before the value. A
        // negative debt is shown as negative here, while CityRankingWindow clamps debt at zero.
        lblDebt.setCaption("\\b\\cff0000"+
                           df.format(debt/1000000.0)+
                           " Mio. €");
	}
	
	/**
	 * Only rbAP is created by hand,
	 * since rbAP has to be added to the Window
	 */
	public void initOwnComponents(){
		// Uses the gui from initComponents; if this ran before initComponents, the bar would
		// receive null.
		rbAP=new RelationBar(gui,7,2,6,100);
		rbAP.setBounds(120,116,62,8);
		// The bar is inserted at child index 0 rather than appended. Its bounds put it in the row
		// of the air-pollution caption at y 110.
		this.add(rbAP,0);
	}
	
	/**
	 * Shows a warning if garbage remains that could not be disposed of
	 * @param d amount of remaining garbage
	 */
	public void setStoredDisposal(int d){
		// Only the sign of d matters: any positive amount shows the fixed warning, and zero or a
		// negative value clears the caption.
		if(d>0) lblDisposalRemain.setCaption("\\b\\cff0000Es bleibt Müll liegen!");
		else lblDisposalRemain.setCaption("");
	}
    
    public void setRecyclingShare(int d){
        // The value is shown as a whole percent, without formatting.
        lblRecyclingShare.setCaption("\\b"+d+"%");
    }
	
	/**
	 * Puts help IDs to this CityPopup's captions so that help is available
	 */
	public void initHelp(){
		// Only these three captions get help IDs, and each also reports its actions to
		// parent.parent.
		lblPopulationCaption.setHelpID(5);
		lblPopulationCaption.addActionListener(parent.parent);
		lblUnemploymentCaption.setHelpID(58);
		lblUnemploymentCaption.addActionListener(parent.parent);
		lblEtatCaption.setHelpID(63);
		lblEtatCaption.addActionListener(parent.parent);
		
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// All children share this gui instance, and initOwnComponents needs it again later.
		gui = new GUI();
		lblPopulationCaption = new Label();
		lblUnemploymentCaption = new Label();
		lblTrafficCaption = new Label();
		lblAirPollutionCaption = new Label();
		lblSatisfactionCaption = new Label();
		lblPopulation = new Label();
		lblUnemployment = new Label();
		lblTraffic = new Label();
		lblSatisfaction = new Label();
		btnOK = new Button();
		lblEtatCaption = new Label();
		lblDebtCaption = new Label();
		lblEtat = new Label();
		lblDebt = new Label();
		lblOPNVShareCaption = new Label();
		lblOPNVShare = new Label();
        lblRecyclingShareCaption = new Label();
		lblDisposalRemain = new Label();
        lblRecyclingShare = new Label();

		gui.setForegroundColor(Color.black);
		// With a null layout, every child is placed by the absolute setBounds calls below:
		// captions at x 10 and values at x 120.
		setLayout(null);
		setGUI(gui);
		setFillBackground(true);
		setTitle("\\bStadt\\b");
		lblPopulationCaption.setGUI(gui);
		lblPopulationCaption.setCaption("Bevölkerung:");
		add(lblPopulationCaption);
		lblPopulationCaption.setBounds(10, 30, 73, 19);
		lblUnemploymentCaption.setGUI(gui);
		lblUnemploymentCaption.setCaption("Arbeitslosigkeit:");
		add(lblUnemploymentCaption);
		lblUnemploymentCaption.setBounds(10, 50, 86, 19);
		lblTrafficCaption.setGUI(gui);
		lblTrafficCaption.setCaption("Verkehrsauslastung:");
		add(lblTrafficCaption);
		lblTrafficCaption.setBounds(10, 70, 111, 19);
		lblAirPollutionCaption.setGUI(gui);
		lblAirPollutionCaption.setCaption("Luftbelastung:");
		add(lblAirPollutionCaption);
		lblAirPollutionCaption.setBounds(10, 110, 79, 19);
		lblSatisfactionCaption.setGUI(gui);
		lblSatisfactionCaption.setCaption("Zufriedenheit:");
		add(lblSatisfactionCaption);
		lblSatisfactionCaption.setBounds(10, 130, 77, 19);
		lblPopulation.setGUI(gui);
		lblPopulation.setCaption("");
		add(lblPopulation);
		lblPopulation.setBounds(120, 30, 60, 19);
		lblUnemployment.setGUI(gui);
		lblUnemployment.setCaption("");
		add(lblUnemployment);
		lblUnemployment.setBounds(120, 50, 60, 19);
		lblTraffic.setGUI(gui);
		lblTraffic.setCaption("");
		add(lblTraffic);
		lblTraffic.setBounds(120, 70, 60, 19);
		lblSatisfaction.setGUI(gui);
		lblSatisfaction.setCaption("");
		add(lblSatisfaction);
		lblSatisfaction.setBounds(120, 130, 60, 19);
		btnOK.setGUI(gui);
		btnOK.setCaption("OK");
		btnOK.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		add(btnOK);
		btnOK.setBounds(70, 230, 60, 22);
		lblEtatCaption.setGUI(gui);
		lblEtatCaption.setCaption("Etat:");
		add(lblEtatCaption);
		lblEtatCaption.setBounds(10, 190, 60, 19);
		lblDebtCaption.setGUI(gui);
		lblDebtCaption.setCaption("Schulden:");
		add(lblDebtCaption);
		lblDebtCaption.setBounds(10, 210, 60, 19);
		lblEtat.setGUI(gui);
		lblEtat.setCaption("");
		add(lblEtat);
		lblEtat.setBounds(70, 190, 110, 19);
		lblDebt.setGUI(gui);
		lblDebt.setCaption("");
		add(lblDebt);
		lblDebt.setBounds(70, 210, 110, 19);
		lblOPNVShareCaption.setCaption("Anteil ÖPNV:");
		lblOPNVShareCaption.setToolTip("Anteil des Öffentlichen Personennahverkehrs am Gesamtverkehrsaufkommen der Stadt");
		add(lblOPNVShareCaption);
		lblOPNVShareCaption.setBounds(10, 90, 100, 19);
		lblOPNVShare.setCaption("");
		add(lblOPNVShare);
		lblOPNVShare.setBounds(120, 90, 60, 19);
        lblRecyclingShareCaption.setGUI(gui);
        lblRecyclingShareCaption.setCaption("Recyclinganteil:");
        add(lblRecyclingShareCaption);
        lblRecyclingShareCaption.setBounds(10, 150, 80, 19);
		lblDisposalRemain.setGUI(gui);
		lblDisposalRemain.setCaption("");
		add(lblDisposalRemain);
		lblDisposalRemain.setBounds(10, 170, 170, 19);
        lblRecyclingShare.setGUI(gui);
        lblRecyclingShare.setCaption("");
        add(lblRecyclingShare);
        lblRecyclingShare.setBounds(120, 150, 60, 19);

	}//GEN-END:initComponents
	
	private void btnOKActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnOKActionPerformed
		// Does not close the window itself. It re-dispatches an ActionEvent with ID 2000 from this
		// popup, so whatever listens on the popup decides what OK does.
		this.processEvent(new ActionEvent(this,EVENT_DLG_CONFIRM,""));
	}//GEN-LAST:event_btnOKActionPerformed
	
	// Variables declaration//GEN-BEGIN:variables
	private GUI gui;
	private Label lblPopulationCaption;
	private Label lblUnemploymentCaption;
	private Label lblTrafficCaption;
	private Label lblAirPollutionCaption;
	private Label lblSatisfactionCaption;
	private Label lblPopulation;
	private Label lblUnemployment;
	private Label lblTraffic;
	private Label lblSatisfaction;
	private Button btnOK;
	private Label lblEtatCaption;
	private Label lblDebtCaption;
	private Label lblEtat;
	private Label lblDebt;
	private Label lblOPNVShareCaption;
	private Label lblOPNVShare;
    private Label lblRecyclingShareCaption;
	private Label lblDisposalRemain;
    private Label lblRecyclingShare;
    
	// End of variables declaration//GEN-END:variables
	
}
