/*
 * Disposal plant that takes a bounded flow each round and routes a percentage of it as residue to
 * a dump. addDisposal fills usedFlow up to capacity, and reset clears it. updateDisposal then
 * bills the round and sets a per-unit price. Residue a dump refuses stays in storedDisposal, which
 * raises water pollution and can block further intake.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.util.Vector;

public abstract class FlowDisposal extends DisposalPlant {

  public int flowCapacity;
  public int dumpRelation;
  public DisposalPlant restDisposal = null;

  int storedDisposal = 0;
  int usedFlow;

  public String saveSaveGameValues() {
    // Field order must match loadSaveGameValues; the dump is stored by its tag.
    return waterPollution+";"
          +price+";"
          +flowCapacity+";"
          +(restDisposal != null ? restDisposal.tag : -1)+";"
          +storedDisposal+";"
          +usedFlow;
  }

  public void loadSaveGameValues(String s) {
    Vector v = StringUtil.tokenize(s,";");
    waterPollution = Integer.parseInt((String)v.elementAt(0));
    price = Integer.parseInt((String)v.elementAt(1));
    flowCapacity = Integer.parseInt((String)v.elementAt(2));
    int dtag = Integer.parseInt((String)v.elementAt(3));
    if(dtag < 0)restDisposal = null;
    else restDisposal = (DisposalPlant) map.getElement(dtag);
    storedDisposal = Integer.parseInt((String)v.elementAt(4));
    usedFlow = Integer.parseInt((String)v.elementAt(5));
  }

  public void updateDisposal() {
    if(!isFinished)return;

    if(restDisposal != null && enable) {
      // dumpRelation is a percentage: 200 flow at 25 gives 50 residue. Whatever the dump returns
      // as not accepted becomes the new storedDisposal.
      storedDisposal = restDisposal.addDisposal(usedFlow * dumpRelation / 100 + storedDisposal);
      // Example: 50 residue × (dump price 10 + 4 fields × 2 × 50 / 100 = 4) = 700, plus 1200/12 =
      // 100 maintenance, gives 800. For usedFlow 200 the price becomes 800/200 = 4.
      int costs = (usedFlow * dumpRelation / 100) *
          (restDisposal.price + distance(this,restDisposal)*Sim._kmPerField*Sim._kmDispCosts/100)
          + maintenanceCosts / 12;

      if(usedFlow == 0)nearestCity.sumDisposalPayment += costs;
      else price = costs / usedFlow;
    } else {
      // With no dump, or when disabled, all flow is kept and the city pays only monthly
      // maintenance.
      storedDisposal += usedFlow;
      nearestCity.sumDisposalPayment += maintenanceCosts / 12;
    }
  }

  public void reset() {
    usedFlow = 0;
  }

  public int addDisposal(int amount) {
    // The return value is the amount not taken. Everything is refused while unfinished, disabled,
    // or when storedDisposal already exceeds capacity. Example: capacity 100, usedFlow 80, amount
    // 30 leaves usedFlow at 100 and returns 10.
    if(!isFinished || !enable || storedDisposal > flowCapacity)return amount;
    usedFlow += amount;
    if(usedFlow > flowCapacity) {
      int diff = usedFlow - flowCapacity;
      usedFlow = flowCapacity;
      return diff;
    }
    return 0;
  }

  public void loadDefaults(String sect) {
    super.loadDefaults(sect);
    flowCapacity = Sim.getInt(sect,"flowCapacity");
    dumpRelation = Sim.getInt(sect,"dumpRelation");
    restDisposal = getNearestDump();
  }

  public Dump getNearestDump() {
    Dump res = null;
    DisposalPlant dsp;
    int dist = 100000;
    for(int i=0;i<map.disposalPlants.size();i++) {
      dsp = (DisposalPlant) map.disposalPlants.elementAt(i);
      if(dsp instanceof Dump) {
        // Ties replace the earlier dump, so the last equally near one wins. Dumps farther than
        // 100000 are never chosen, and null is returned if none qualify.
        if(dist < distance(this, dsp))continue;
        res = (Dump)dsp;
        dist = distance(this, dsp);
      }
    }
    return res;
  }

  public void loadValues(IniFile ini, String sect) {
    loadDefaults();
    super.loadValues(ini,sect);
    // Keeps the loaded base value, because getAirPollution overwrites airPollution.
    mainAirPollution = airPollution;

    int dtag = ini.readInt(sect, "restDisposal");
    if(dtag < 0)restDisposal = null;
    else restDisposal = (DisposalPlant) map.getElement(dtag);
    // The ini value must be at least 4, or flowCapacity becomes 0 and the next division throws
    // ArithmeticException.
    flowCapacity = ini.readInt(sect,"flowCapacity",flowCapacity) / 4;
    price = maintenanceCosts / flowCapacity;
  }

  public long getWaterPollution() {
    if(isFinished) {
      waterPollution = storedDisposal*Sim._disposalWaterPollution/1000;
      // The long cast keeps the product from overflowing int.
      waterPollution += (int) ( (long)mainWaterPollution*usedFlow/10000);
    } else {
      waterPollution = 0;
    }
    return waterPollution;
  }
  
  public long getAirPollution() {
	    if(isFinished && enable) {
	      airPollution = (int) ( (long)mainAirPollution * usedFlow / 1000);
	    } else {
	    	airPollution = 0;
	    }
	    return airPollution;
    }


}
