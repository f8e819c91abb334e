/*
 * Lets the player jump to a city chosen from a dropdown. setCities fills the Choice with the names
 * from a Vector of City objects, in order, so the index returned by getSelectedIndex is the
 * position in that same Vector. OK only fires an ActionEvent for the owner to handle. Cancel
 * closes the window itself by removing it from the SHSimClient parent and re-enabling the parent's
 * layout.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.Choice;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class CitySelect extends Window{
	SHSimClient parent;
	/** Creates new form CitySelect */
	public CitySelect(SHSimClient parent) {
		this.parent=parent;
		initComponents();
	}
	
	/**
	 * Fills the Choice instance with the cities passed
	 * @param cities Vector with the cities to display
	 */
	public void setCities(Vector cities){
		// Old entries are cleared first so that repeated calls do not add names twice.
		chCities.removeAllItems();
		// Every element must be a City; any other type fails the cast.
		for(int i=0;i<cities.size();i++)
			chCities.addItem(((City)cities.elementAt(i)).name);
		// An empty Vector leaves the Choice with no selection set here.
		if(cities.size()>0)
			chCities.setSelectedIndex(0);
	}
	
	/**
	 * Returns the index of the city currently selected
	 * @return index of the city currently selected
	 */
	public int getSelectedIndex(){
		return chCities.getSelectedIndex();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		gui = new GUI();
		chCities = new Choice();
		lblChooseCity = new Label();
		btnOK = new Button();
		btnCancel = new Button();

		gui.setForegroundColor(Color.black);
		setLayout(null);
		setGUI(gui);
		setFillBackground(true);
		setTitle("\\bStadt Direktwahl");
		chCities.setGUI(gui);
		chCities.setDropdownFillBackground(true);
		add(chCities);
		chCities.setBounds(10, 50, 240, 17);
		lblChooseCity.setGUI(gui);
		lblChooseCity.setCaption("Wähle eine Stadt aus der Liste");
		add(lblChooseCity);
		lblChooseCity.setBounds(10, 30, 240, 18);
		btnOK.setGUI(gui);
		btnOK.setCaption("OK");
		btnOK.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		add(btnOK);
		btnOK.setBounds(30, 80, 90, 22);
		btnCancel.setGUI(gui);
		btnCancel.setCaption("Abbrechen");
		btnCancel.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		add(btnCancel);
		btnCancel.setBounds(140, 80, 90, 22);

	}//GEN-END:initComponents
	
	private void btnCancelActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnCancelActionPerformed
		parent.remove(this);
		parent.enableLayout(true);
	}//GEN-LAST:event_btnCancelActionPerformed
	
	private void btnOKActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnOKActionPerformed
		// Unlike Cancel, this does not remove the window; it only fires ID 2006 from this window.
		processEvent(new ActionEvent(this,Constants.EVENT_DIRECTCITY,""));
	}//GEN-LAST:event_btnOKActionPerformed
	
	// Variables declaration//GEN-BEGIN:variables
	private GUI gui;
	private Choice chCities;
	private Label lblChooseCity;
	private Button btnOK;
	private Button btnCancel;
	// End of variables declaration//GEN-END:variables
	
}
