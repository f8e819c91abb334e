/*
 * Adds the user interface to a way: a tooltip, an info popup and an options dialog, both hosted by
 * parent. The way registers itself as listener whenever it shows one of them, and actionPerformed
 * removes it again when that component closes. A confirmed dialog charges the budget for each
 * changed feature, writes the dialog values into the way and redraws its tiles.
 */
package com.bridetro.games.shsim.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Way with additional UI methods.
 */
public class WayOnMap extends Way implements ActionListener, Constants 
{
  
  /**
   * Passed to setAllTiles as the tile set to replace, then reset to 20.
   */
  int oldTileSet=20;
   
  /**
   *  returns description text to be used as tooltip
   */ 
  public String getTooltip()    
  {
    // A finished way shows its load, while one under construction shows the remaining rounds.
    if (buildRoundsLeft==0) {      
     return this.name+", Auslastung "+getPercent()+"%";
    } else {
        return this.name+", Restbauzeit: "+buildRoundsLeft+" Monate";
    }
  }
  
  public void showPopUp(int x, int y)
  {  
   // Registered on every show; actionPerformed unregisters it when the popup closes.
   parent.popupTraffic.addActionListener(this);
   parent.popupTraffic.setTitle("\\b"+this.name);
   parent.popupTraffic.setDemand(getPercent());
   parent.popupTraffic.setNumLanes(numLanes);
   parent.popupTraffic.setTempoLimit(tempoLimit);

   Vector v = new Vector();
   if (numRails>0) v.addElement("Bahnschienen");
   if (loadingRamp) v.addElement("Verladesystem");
   if (trafficControl) v.addElement("Verkehrsleitsystem");   
   parent.popupTraffic.setExtensions(v);

   parent.popupTraffic.setBuildDurance(buildRoundsLeft);

   // The y position is clamped so the 212-pixel popup stays inside the parent, e.g. parent height
   // 600 and y 500 give 388.
   parent.popupTraffic.setBounds(x,Math.min(y,parent.getBounds().height-212),172,212); 
   parent.popupTraffic.setVisible(true);
   parent.add(parent.popupTraffic,0);
  }
  
  public void showOptionsDialog()
  {
    parent.play(parent.acHorn);
    
    // The flag stays false while the setters fill the dialog and becomes true only after it is
    // shown.
    parent.dlgTraffic.isInitFinished = false;
    parent.dlgTraffic.setParent(this);
    parent.dlgTraffic.addActionListener(this);
    parent.dlgTraffic.setTitle("\\b"+this.name);    
    // actionPerformed maps the dialog's type choice back to a way type by adding 20.
    parent.dlgTraffic.setTypes( TW_NAMES , this.type);
    parent.dlgTraffic.setRail(numRails>0);
    parent.dlgTraffic.setLoadingRamp(loadingRamp);
    parent.dlgTraffic.setTrafficControl(trafficControl);
    parent.dlgTraffic.setNumLanes(numLanes);
    parent.dlgTraffic.setTempoLimit(tempoLimit);
    parent.dlgTraffic.setTruckToll(truckToll);
    parent.dlgTraffic.setTruckOnRailToll(truckOnRailToll);
  
    parent.dlgTraffic.setVisible(true);
    parent.dlgTraffic.isInitFinished = true;

    parent.add(parent.dlgTraffic,0);    
  }
  
  
  public void hideDialogs()
  {
  // Only visible components are removed; null checks cover dialogs not yet created.
  if (parent.dlgTraffic!=null && parent.dlgTraffic.isVisible())
    parent.remove(parent.dlgTraffic);     
  if (parent.popupTraffic!=null && parent.popupTraffic.isVisible())
    parent.remove(parent.popupTraffic);     
  }
    
  public void actionPerformed(ActionEvent e)
  {
  // The event source tells the confirmation dialog apart from the popup.
  if (e.getSource().equals(parent.dlgTraffic)) { //------------------------------------------
      parent.remove(parent.dlgTraffic);    
      parent.dlgTraffic.removeActionListener(this);      

      // dialog confirmed
      if (e.getID()==EVENT_DLG_CONFIRM) 
              {
               // Runs before any loadDefaults below, so the construction time uses buildingTime
               // from the previous type. Only event ID 2000 reaches this block; other IDs just
               // close the dialog.
               this.build();

               boolean isNew=false;
               
              // A type change reloads costs for the new type first, so the prices below are those
              // of the new type.
              if (type != (parent.dlgTraffic.getType()+20)) {
                  type = (parent.dlgTraffic.getType()+20);                  
                  isNew =true;
                  loadDefaults();
                  parent.actualizeBudget(buildCost);
                } 

               //-----CALCULATING PRICES FOR CHANGES---------------------------------------
               if (numRails==0 && parent.dlgTraffic.hasRail()) {
                   // Adding a feature passes its full cost to actualizeBudget, and removing it
                   // passes a quarter, e.g. buildCostRail 4000 gives 1000.
                   parent.actualizeBudget(buildCostRail);
               } else if (numRails==1 && !parent.dlgTraffic.hasRail()) {
                   parent.actualizeBudget(buildCostRail/4);
               }
               // Rails are stored only as 0 or 1.
               if (parent.dlgTraffic.hasRail()) numRails = 1; else numRails = 0;               

               if (!loadingRamp && parent.dlgTraffic.hasLoadingRamp()) {
                   parent.actualizeBudget(buildCostLoadRamp);
               } else if (loadingRamp && !parent.dlgTraffic.hasLoadingRamp()) {
                   parent.actualizeBudget(buildCostLoadRamp/4);
               }
               loadingRamp = parent.dlgTraffic.hasLoadingRamp();            
               
               if (!trafficControl && parent.dlgTraffic.hasTrafficControl()) {
                   parent.actualizeBudget(buildCostControl);
               } else if (trafficControl && !parent.dlgTraffic.hasTrafficControl()) {
                   parent.actualizeBudget(buildCostControl/4);
               }
               trafficControl = parent.dlgTraffic.hasTrafficControl();           
              
               
               if (isNew) {
                    // A new type charges every lane; otherwise only the difference counts, with
                    // removed lanes at a quarter, e.g. two lanes at 500 give 1000 added or 250
                    // removed.
                    parent.actualizeBudget(parent.dlgTraffic.getNumLanes()*buildCostPerLane);
                  } else if (numLanes<parent.dlgTraffic.getNumLanes()) {
                    parent.actualizeBudget((parent.dlgTraffic.getNumLanes()-numLanes)*buildCostPerLane);
                  } else if (numLanes>parent.dlgTraffic.getNumLanes()) {
                    parent.actualizeBudget((numLanes-parent.dlgTraffic.getNumLanes())*buildCostPerLane/4);
                  }
               numLanes  = parent.dlgTraffic.getNumLanes();
               tempoLimit = parent.dlgTraffic.getTempoLimit();                            
               truckToll = parent.dlgTraffic.getTruckToll();
               truckOnRailToll = parent.dlgTraffic.getTruckOnRailToll();                             
               // Capacity and upkeep follow lanes, rails and control system, the speed the limit
               // (on country roads 30% below it), as loadValues derives them.
               loadDefaults();
               tempo = (type == TW_COUNTRYROAD) ? (int) (tempoLimit * 0.7) : tempoLimit;
               
               // Tile index is the dialog type times 2 plus numRails, so it must follow the
               // numRails update; e.g. index 1 with rail gives 3.
               parent.mapPanel.setAllTiles(this.tag, oldTileSet, 20, parent.dlgTraffic.getType()*2+numRails);
               oldTileSet=20; //landstraße anfangs
               parent.map.spawnEntitiesForElement(parent.mapPanel, this);
               
               parent.sendConsultantEvent(TUT_WAYDLG);
               }

      // Reached whether or not the dialog was confirmed.
      parent.stop(parent.acHorn);
      parent.hideWindow();
      
  } else if (e.getSource().equals(parent.popupTraffic)) { //------------------------------------------

      parent.remove(parent.popupTraffic);                
      parent.popupTraffic.removeActionListener(this);
      parent.hideWindow();
      parent.sendConsultantEvent(TUT_WAYPOPUP);
      
  } 
 }
   
  
}  //WayOnMap
