/*
 * Environment adviser that looks at the map's global recycling share, water pollution and air
 * pollution, then at each flow disposal plant's backlog and each city's waste, smog and recycling,
 * and shows warning or praise popups. Two countdowns limit repeats: rewarnRecycling for recycling
 * messages and the inherited rewarn for all others. Both count down by one per call to
 * checkValues, but only after round five. The constructor sets the three portrait images and
 * places the button and hint bubble at the lower left of the parent.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.GUI;

/** Umweltberater: weist auf Recycling, Luft- und Wasserbelastung sowie
 * Entsorgungsprobleme hin.
 */
public class OecoConsultant extends Consultant
{
    // Konstanten
    static final int WIDTH=170,HEIGHT=170;
  
    // Informationen
    int rewarnRecycling=0;
    
  /** Der OekoConsultant gibt auf Umwelterfordernisse und Entsorgungslage aufmerksam.
   */
  OecoConsultant(SHSimClient parent,GUI gui) {
    super(parent,gui);
    // Fixed id for this consultant; its meaning depends on the Consultant base class and the
    // client.
    this.id=CT_ECOLOGY;

    sPathEasy = "img/objects/umweltberater_gelassen.gif";
    sPathCritical = "img/objects/umweltberater_ernst.gif";
    sPathAngry = "img/objects/umweltberater_wuet.gif";
    // Puts the button 10 px from the left edge, with its bottom on the parent's bottom edge, so
    // the parent's bounds must already be set when this runs.
    btnConsultant.setBounds(10,parent.getBounds().height-HEIGHT,WIDTH,HEIGHT);
    // Makes the 300x200 bubble start 50 px before the button's right edge, with its bottom edge 50
    // px below the button's top, so it overlaps the button's upper right corner.
    bHint.setBounds(btnConsultant.getBounds().x+btnConsultant.getBounds().width-50,btnConsultant.getBounds().y-200+50,300,200);
  }

  public void loadParams(String fileName) {
      
  }

  /** Prüft die Umweltwerte und gibt ggf. Warnungen oder Lob aus. */
  public void checkValues() {
    // Nothing happens in the first five rounds, not even the countdowns.
    if (map.rounds<=5) return;
    if (rewarn>0) rewarn--;
    if (rewarnRecycling>0) rewarnRecycling--;
    
    // The countdowns above still tick, but the checks below run on only about 30% of calls.
    if (Math.random()>0.3d) return; // Meistens nix!!!
    
    // Global
    if (map.recyclingShare<20 & rewarnRecycling==0) {
      eventPopup("Es werden nur "+map.recyclingShare+"% des Abfalls recycled. Wir müssen dafür sorgen, daß ein größerer Anteil wiederverwertet wird!",2);
      rewarnRecycling=12; // 1 Jahr
    }
    // Example: share 60 shows this praise and sets the countdown to 24, so the next recycling
    // message needs 24 more calls after round five.
    if (map.recyclingShare>50 & map.recyclingShare<=75 & rewarnRecycling==0) {
      eventPopup("Sehr gut! Es werden bereits "+map.recyclingShare+"% des Abfalls recycled. Diesen richtigen Weg sollten wir weitergehen!",1);
      rewarnRecycling=24; // 2 Jahre
    }
    if (map.recyclingShare>75  & rewarnRecycling==0) {
      eventPopup("Fantastisch! Praktisch der gesamte Haushaltsmüll wird recycled. Weiter so!",1);
      rewarnRecycling=48; // 4 Jahre
    }
    // Water is checked before air; when this fires, rewarn becomes 4 and the air warning below is
    // skipped on this call.
    if (map.wpPercent>80 & rewarn==0) { // hohe Wasserbelastung
      eventPopup("Es sind extrem hohe Wasserbelastungswerte gemessen worden! Diese Umweltbelastung können wir nicht länger hinnehmen, mach etwas!",3);
      rewarn=4;
    }        
    if (map.apPercent>80&rewarn==0) { // hohe Luftverschmutzung
      eventPopup("Die Luftverschmutzung ist enorm. Schleswig-Holstein war mal ein Luftkurland!",2);
      rewarn=4;
    }

    // Speziell
    for (int i=0; i<map.disposalPlants.size(); i++) {
      DisposalPlant dsp = (DisposalPlant)map.disposalPlants.elementAt(i);
      if (dsp instanceof FlowDisposal) {
        if (((FlowDisposal) dsp).storedDisposal>((FlowDisposal) dsp).flowCapacity) {
          eventPopup("Die Ensorgungsanlage "+dsp.name+" muß seinen Betrieb einstellen, da der Restmüll nicht mehr weggebracht werden kann. Sorge schnell für eine alternative Entsorgungsmöglichkeit!",3,dsp.x,dsp.y);
          rewarn=1;
        }
      }
    }

    // A city message sets rewarn to 3, so at most one city message appears per call, and it comes
    // from the first city in array order that qualifies.
    for (int i=0; i<map.cities.length; i++) {
      if (map.cities[i].storedDisposal>0&rewarn==0) {
        eventPopup("In "+map.cities[i].name+" lagern "+map.cities[i].storedDisposal+"t Müll, die nicht weiterverarbeitet wurden. Die Bevölkerung ist sehr verärgert, da überall in der Stadt Müll liegengeblieben ist! Sorge schnell für Abhilfe, gehe dazu in den Stadtdialog und überprüfe Recycling und Müllentsorgung!",3,map.cities[i].x,map.cities[i].y);
        rewarn=3;
      }        
      if (map.cities[i].getAPPercent()>80&rewarn==0) { // Luftverschmutzung
        eventPopup("In "+map.cities[i].name+" besteht Smogalarm, die Luftverschmutzung ist unerträglich!",2,map.cities[i].x,map.cities[i].y);
        rewarn=3;
      }
      // recyclingRelation is a fraction and is scaled to percent. Example: 0.12 gives 12, and a
      // global share of 20 gives a difference of -8, below -5, so the message can fire, though
      // only with a further 30% chance.
      if ((map.cities[i].recyclingRelation*100.0)-map.recyclingShare<-5 && rewarn==0 && Math.random()>0.7) { 
        eventPopup("In "+map.cities[i].name+" wird unterdurchschnittlich viel recycled. Im Sinne einer nachhaltigen Entsorgungspolitik solltest Du Dich der Stadt annehmen und z.B. die Recyclinginfrastruktur dort verbessern!",2,map.cities[i].x,map.cities[i].y);
        rewarn=3;
      }
    } 
  }
}
