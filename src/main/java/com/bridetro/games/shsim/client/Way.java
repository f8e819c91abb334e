/*
 * Models one road link between two nodes: its settings come from a map section (loadValues) or a
 * saved CSV state (setValues), and loadDefaults then derives costs and capacity from the ini
 * section "Way:"+type. Routing adds car and truck traffic through addPKWUsage and addLKWUsage,
 * which divert part of it to rail using the shares from the last update call. update rescales
 * capacity by the shared research grade, smooths the usage percentage, books maintenance into the
 * map total and recomputes the rail shares. reset clears the traffic counters, and requestTime and
 * the pollution getters read the current usage and capacity.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.util.Vector;

/**
 * Represents a way between two nodes
 * of a certain type
 */
public class Way extends Element implements Constants 
{

  /**
   * Resolved from element ids in loadValues; othNode relies on both being set.
   */
  public Node fromNode, toNode;
  public int type;
  public int capacity;
  public int usage;
  public int lkwUsage;                   //auslastung durch LKW
  public int pkwUsage;                   //auslastung durch PKW
  public int numLanes;
  public int maintenanceCosts;
  public int tempoLimit;                 //speedlimit in km/h
  public int airPollution;               //emission einheiten
  public int length;                     //kartenlänge
  public int lengthKM;                   //länge in km
  
  public int buildCostPerLane;           //baukosten eines streifens
  public int buildCost;                  //grundschicht
  public int buildCostControl;           //leitsystem
  public int buildCostLoadRamp;          //verladerampe
  public int buildCostRail;              //baukosten schienen
  public int buildingTime;               //baudauer
  public boolean loadingRamp;            //beladesystem
  public boolean trafficControl;         //straßenleitsystem?
  /**
   * Exponentially smoothed load percentage starting at 50; it drives the random event chance in
   * update and the rail usage weight.
   */
  public int   averPercent=50;           //average percent of usage
  public int truckToll;                  //Maut for LKWs
  public int truckOnRailToll;       // truck-o-rail toll
  int lkwRailUsage;                      //auslastung durch LKW per Schiene
  int pkwRailUsage;                      //auslastung durch PKW per Schiene
  public int numRails;
  int mainCapacity;                      //hauptcapazität (unbeeinflusst von Bau)
  /**
   * Capacity is scaled by researchGrade/baseResearchGrade, so with both at 10000 the factor is
   * exactly 1.
   */
  int baseResearchGrade=10000;           //forschungsstand als bezugsgröße
  
  double lkwRailShare;                   //Anteil lkws per Schiene
  double pkwRailShare;                   //Anteil pkws per Schiene
  
  /**
   * Counted down once per update; while it is above zero the way runs at half capacity.
   */
  int buildRoundsLeft=0;                     //building... buildRoundsLeft==0=> finished
  int oldCapacity;                       //alte capaz
  int tempo;                             //echte geschwindigkeit inkl schlechter strecke
  /**
   * Static, so one research level applies to every way.
   */
  public static int researchGrade=10000;          //forschungsstand=100%
  
  boolean warned=false;                  // warning sent for this entity 

  public String getTooltip()
  {
    return "";
  }
  
  public void showPopUp(int x, int y)
  {
  }

  public void showOptionsDialog()
  {
  }

  public void hideDialogs()
  {
  }
  
/** building of a way */
 public void build()
 {
   // Example: length 20 and buildingTime 15 give 300/10+1 = 31 rounds; the +1 keeps construction
   // at least one round even when the product is below 10.
   buildRoundsLeft = (length*buildingTime)/10+1;
   System.out.println("buildROundsLeft: "+buildRoundsLeft);
 }

  public void update() 
  {
    // After round 6 the chance per call is averPercent*probability/10 in 1,000,000, e.g. 50*200/10
    // = 1000, about 0.1%; the value from launchEvent replaces the build counter.
    if (map.rounds>6 && averPercent*map.event[5].probability/10 > Math.random()*1000000)
      buildRoundsLeft = map.launchEvent(5,this);
    
    if (buildRoundsLeft>0) {
      buildRoundsLeft--; 
      
      // Operands are widened to long before multiplying so capacity*researchGrade cannot overflow
      // int; oldCapacity is the capacity from before the last loadDefaults.
      capacity = ((int) ((long) oldCapacity*researchGrade/(long)baseResearchGrade))/2;
    } else {
      capacity = (int) (((long) mainCapacity*researchGrade/(long)baseResearchGrade));
    }

    // Capacity must be nonzero here, or integer division throws. Example: usage 300, capacity
    // 1000, averPercent 50 gives 30/4 + 150/4 = 7 + 37 = 44.
    averPercent = (100*usage/capacity)/4 + (3*averPercent)/4;

    // Charged on the usage accumulated so far, so the amount depends on traffic having been added
    // before this call.
    map.sumStreetMaintenancePayment += maintenanceCosts+Sim._streetPKWPayment*pkwUsage + Sim._streetLKWPayment*lkwUsage;


//---------------------------------------------
// calculation of rail usage / shares
//---------------------------------------------
    if (numRails==0) { lkwRailShare=0.0; pkwRailShare=0.0; }
    else {
      //BAHN_USAGE
      long w1 = (long) ((Math.exp(averPercent/145.0)-1.0)*Sim._railUsage);
      
      //BAHN_LADERAMPE
      if (loadingRamp) w1+= Sim._railLoading;
      
      //FORSCHUNG
      w1 += (long) (Sim._railResearchGrade*Sim.eCalc(Way.researchGrade/2,baseResearchGrade));

      //MAUT
      long w2 = (long) (Sim._railToll*Sim.eCalc(10,truckOnRailToll))+(long) (Sim._railToll*Sim.eCalc(truckToll,10));
      
      // Cars count only half of the toll weight w2; both shares are divided by the sum of the Sim
      // rail weight constants.
      pkwRailShare = (double) (w1+w2/2)/(Sim._railUsage+Sim._railLoading+Sim._railResearchGrade+Sim._railToll);//railshare for PKWs
      // Trucks count the full toll weight, which is why _railToll is doubled in the denominator.
      lkwRailShare = (double) (w1+w2)  /(Sim._railUsage+Sim._railLoading+Sim._railToll*2+Sim._railResearchGrade);//railshare for LKWs
    }
  }

 /** returns the waterpollution caused by this 
  * street for sim step */ 
 public long getWaterPollution()
 {   
   // Car and truck usage are weighted by their per-vehicle factors and scaled by map length over
   // 5000.
   return (pkwUsage*Sim._pollWaterPKW+lkwUsage*Sim._pollWaterLKW)*length/5000;
 }

 public int getWPPercent()
 {
   // Pollution per unit of length compared with Sim._waterPollutionPerArea, as a percentage;
   // length must be nonzero.
   return (int) (100.0*Sim.eCalc(getWaterPollution()/length,Sim._waterPollutionPerArea));
 }

  /** returns the air pollution of this 
   * street for sim step */ 
  public long getAirPollution()
  {   
    return (pkwUsage*Sim._pollAirPKW+lkwUsage*Sim._pollAirLKW)*length/5000;
  }

  /** returns the other of two nodes 
   * at the ends of the street than thisNode*/
  public Node othNode(Node thisNode) 
  {
    // Any node other than fromNode, including one not on this way, yields fromNode.
    if (fromNode==thisNode) return toNode;
    else return fromNode;
  }
  
  /** returns the time it needs to get from one node
   * of the street to the other */
  public int requestTime(int traffic)
  {
    // The extra traffic is only added to a local value, so callers can price a route without
    // changing usage.
    int newUsage = usage+traffic;

    int percent = (int) (100.0*Sim.eCalc(newUsage*4,capacity));
    int w =0;

    // Tempo must be nonzero. Below the threshold the time is lengthKM*60/tempo, e.g. 50 km at
    // tempo 100 gives 30.
    if (percent> Sim._criticalUsage) {                              //verkehrsmengen abhängig von tempo

     w = (int) ((lengthKM*60)/tempo* (1.0+8.0*Sim.eCalc((percent-Sim._criticalUsage),(100-Sim._criticalUsage))));
      
    } else {w= (lengthKM*60)/tempo;}
    
    if (truckToll>0) {
      // The toll factor scales the time of every request on this way, not only truck traffic.
      w=(int) (w*Sim.eCalc(truckToll,lengthKM));
    }
    
    // Results are clamped to at least 1.
    if (w<1) w=1;
    return w;
  }
	
  public int getPercent() 
  {
    return (int) (100.0*Sim.eCalc(usage*2,capacity));
	}
  
 	void addUsage(int traffic) 
 	{
		this.usage+=traffic;
 	}

  public void addPKWUsage(int traffic)
  {
    // Example: pkwRailShare 0.25 and traffic 100 leave 75 on the road and 25 on rail; truncation
    // always gives the remainder to rail, and only the road part reaches usage.
    int w = (int) ((1.0-pkwRailShare)*traffic);
    
    pkwRailUsage+=traffic-w;
    pkwUsage+=w;
    addUsage(w);
  }

  public void addLKWUsage(int traffic)
  {
    // Same split as for cars, using the truck rail share.
    int w = (int) ((1.0-lkwRailShare)*traffic);
    
    lkwRailUsage+=traffic-w;
    lkwUsage+=w;
    addUsage(w);
  }
	
  public void loadDefaults(String sect)
  {     
    
    // Maintenance per unit of length covers the base, each lane and each rail; the ramp adds a
    // flat amount below.
    maintenanceCosts = Sim.getInt(sect,"maintenanceCosts")*length+
           Sim.getInt(sect,"costPerLane")*numLanes*length+
           Sim.getInt(sect,"costPerRailLane")*numRails*length;
           
    if (this.trafficControl) this.maintenanceCosts += Sim.getInt(sect,"costControl")*length;    
    if (this.loadingRamp)    this.maintenanceCosts += Sim.getInt(sect,"costRamp");    

    // Build costs scale with length, except the loading ramp, which is a flat price.
    buildCostPerLane = Sim.getInt(sect,"buildCostPerLane")*length;
    buildCost = Sim.getInt(sect,"buildCost")*length;
    buildCostRail = Sim.getInt(sect,"buildCostRail")*length; 
    buildCostControl = Sim.getInt(sect,"buildCostControl")*length;
    buildCostLoadRamp = Sim.getInt(sect,"buildCostLoadRamp"); 
    
    buildingTime = Sim.getInt(sect,"buildingTime"); 
//--------------------------------------------------

    oldCapacity = this.capacity;

    // The capacity before this recomputation was kept in oldCapacity on the line above, so update
    // can use it while construction runs.
    capacity = Sim.getInt(sect,"capacityPerLane")*numLanes;

    if(trafficControl) capacity = (int) (Sim.getDouble(sect,"capacityControlFac") * capacity);

    // Unscaled target capacity that update rescales each round once construction is finished.
    mainCapacity = capacity;
    
  }
  
  public void loadDefaults()
  {
    // For example, type 20 reads section "Way:20".
    loadDefaults("Way:"+type);    
  }

  public void loadValues(IniFile ini, String sect) 
  {
    type = ini.readInt(sect,"type");
    fromNode = (Node) map.getElement(ini.readInt(sect,"fromNode"));
    toNode = (Node) map.getElement(ini.readInt(sect,"toNode"));    
    
    // With a missing node the method returns early, leaving lanes, tempo and cost defaults unset.
    if (fromNode==null || toNode==null){
       System.out.println("Streetnodes scheiße:"+
        tag+"fn"+fromNode+"tn"+toNode);
       return;
    }

    fromNode.bestWayFrom = toNode;     // wichtig! dadurch wird hier ein hin und rückweg von knoten hergestellt
    toNode.bestWayFrom = fromNode;
    
    numLanes = ini.readInt(sect,"numLanes",1);
    loadingRamp = ini.readBoolean(sect,"loadingRamp",false);
    trafficControl = ini.readBoolean(sect,"trafficControl",false);
    // length is not read here and must already hold the map length.
    lengthKM      = length*Sim._kmPerField;
    numRails = ini.readInt(sect,"numRails",0);
    // Defaults to 100, which type 20 below cuts to 70.
    tempoLimit = ini.readInt(sect,"tempoLimit",100);

    // bei landstraßen nochmal 30% langsamer
    if (this.type==TW_COUNTRYROAD) tempo = (int)((double)tempoLimit*0.7);
    else               tempo = tempoLimit;
    
    // Kept last because loadDefaults needs the type, lanes, rails and feature flags read above.
    loadDefaults();
  }
  
  /** CSV-String containing 
   *  Values for Spielstand */
  public void setValues(String values) 
  {
    // Expects at least 24 semicolon-separated fields in fixed order; fewer throw
    // ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException. Flags are stored
    // as 1 for true.
    Vector v = StringUtil.tokenize(values,";");

    // PARAMETERS CHANGABLE FROM THE GUI
    type = Integer.parseInt((String)v.elementAt(0));
    numLanes = Integer.parseInt((String)v.elementAt(1));
    tempoLimit = Integer.parseInt((String)v.elementAt(2));
    numRails = Integer.parseInt((String)v.elementAt(3));    
    trafficControl = Integer.parseInt((String)v.elementAt(4)) == 1;
    loadingRamp = Integer.parseInt((String)v.elementAt(5)) == 1;    
    truckToll = Integer.parseInt((String)v.elementAt(6));
    truckOnRailToll = Integer.parseInt((String)v.elementAt(7));
    
    // AUTONOM CHANGABLE VALUES
    capacity = Integer.parseInt((String)v.elementAt(8));
    usage = Integer.parseInt((String)v.elementAt(9));
    lkwUsage = Integer.parseInt((String)v.elementAt(10));
    pkwUsage = Integer.parseInt((String)v.elementAt(11));
    maintenanceCosts = Integer.parseInt((String)v.elementAt(12));    
    airPollution = Integer.parseInt((String)v.elementAt(13));
    averPercent = Integer.parseInt((String)v.elementAt(14));
    
         lkwRailUsage=Integer.parseInt((String)v.elementAt(15)); 
         pkwRailUsage=Integer.parseInt((String)v.elementAt(16));
         mainCapacity=Integer.parseInt((String)v.elementAt(17)); 
      
         lkwRailShare=Double.valueOf((String)v.elementAt(18)).doubleValue();
         pkwRailShare=Double.valueOf((String)v.elementAt(19)).doubleValue();
      buildRoundsLeft=Integer.parseInt((String)v.elementAt(20));
           oldCapacity=Integer.parseInt((String)v.elementAt(21));
                 tempo=Integer.parseInt((String)v.elementAt(22));
    warned=Integer.parseInt((String)v.elementAt(23)) == 1;
  }
  
  public void reset()     //global reset
  {
   // Only traffic counters are cleared; capacity, shares, averPercent and build state carry over.
   usage = 0;
   lkwUsage = 0;
   pkwUsage = 0;
 
   pkwRailUsage = 0;
   lkwRailUsage = 0;
  }
  
  
}  //Way
