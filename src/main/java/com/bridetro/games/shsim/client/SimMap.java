/*
 * Holds the whole simulated region: every map element in one list plus typed arrays of cities,
 * nodes, traffic nodes and ways, and the region-wide money, power, water, pollution, ranking and
 * statistics figures. loadElements reads a map configuration, paints tiles through
 * parent.mapPanel, sorts the elements into the arrays and links each node to its ways; loadEvents
 * reads the event table. update runs one monthly round in a fixed order, and later steps read
 * figures that earlier steps leave behind. createSaveGame writes the recorded map edits and all
 * state into one string, and loadGameParams reads it back by position, so both must keep the same
 * field order.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.awt.Point;
import java.util.Vector;

public class SimMap
    implements Constants
    {
    /**
     * Values for season, passed to changeSeason; update switches to SUMMER when month reaches 4
     * and to WINTER when it reaches 10.
     */
    static final int SUMMER=0;
    static final int WINTER=1;

    /**
     * Typed views over elements, built at the end of loadElements; each array is sized from counts
     * taken while reading, so every City read also takes a slot in nodes and tnodes, and every
     * TrafficNode also takes a slot in nodes.
     */
    public Node[] nodes;
    public TrafficNode[] tnodes;
    public Way[] ways;
    public City[] cities;
    /**
     * Typed lists that also receive buildings added later through addElement or loadGameParams;
     * createSaveGame writes a tag and saved values for every entry of powerPlants and
     * disposalPlants.
     */
    public Vector powerPlants;
    public Vector disposalPlants;
    public Vector lands;
    /**
     * Master list in the order the configuration sections were read; getElement searches it by
     * tag, and each element's id is its section index, which the final pass of loadElements uses
     * to find its "Element"+id section again.
     */
    public Vector elements;
    public int area;
    public int unemployment;
    public int employAbles;
    public int satisfaction;
    public int ruralPopulation;
    public int pricePower;
    public int population;
    public int priceWater;
    /**
     * Cleared each round by resetRoundVariables; simulatePower multiplies the two supply totals by
     * 24*30 before comparing them with demand.
     */
    public long maxPowerSupply;
    public long averPowerSupply;
    public long maxPowerDemand;
    public long averPowerDemand;
    /**
     * debt is read from the map file in millions and is grown each December by calcBudget; budget
     * collects event costs from launchEvent and is folded into debt and cleared at month 12.
     */
    public long debt;
    public long budget;
    public long airPollution;
    public long waterPollution;
    /**
     * Fractions of income spent on research: calcBudget adds their sum times income to payment,
     * and simulatePower and simulateTraffic raise the static research grades from income times the
     * matching fraction.
     */
    public double researchPowerPaymentRel;
    public double researchTrafficPaymentRel;
    public int waterQuality;
    public int aimedWaterQuality;
    public int apTrafficShare;
    public int regenerativeShare;
    public int apPowerShare;
    public int wpRuralShare;
    public int apRuralShare;
    public int apDisposalShare;
    public int wpDisposalShare;
    public int ecologicShare;
    public int lastingIndex;
    /**
     * When false, simulatePower or simulateWater returns at once and leaves its figures as the
     * previous round left them; both flags are saved as "1" or "0".
     */
    public boolean isPowerManaged=true;
    public boolean isWaterManaged=true;
    /**
     * Gives access to mapPanel for tiles, tags and area sizes, to map for spawnEntitiesForElement,
     * and to addEvent for event messages.
     */
    public SHSimClient parent;

		/**
		 * Edits recorded since the map was loaded; createSaveGame writes them and loadGameParams
		 * refills them, and loadElements empties them after its own setup so loading a map leaves
		 * no entries.
		 */
		Vector changedAreas=new Vector();
		Vector newBuildings=new Vector();
		Vector removedBuildings=new Vector();
		Vector changedBuildings=new Vector();
		/**
		 * One Integer per round is appended by storeStatistics; the save string holds them in a
		 * different order from these declarations: Satisfaction, WaterPollution, AirPollution,
		 * RegPower, Ecologic, Recycling, LastingIndex, Unemployment, Population.
		 */
		Vector stat_Unemployment=new Vector();
		Vector stat_Population=new Vector();
		Vector stat_RegPower=new Vector();
		Vector stat_LastingIndex=new Vector();
		Vector stat_Recycling=new Vector();
		Vector stat_Ecologic=new Vector();
		Vector stat_AirPollution=new Vector();
		Vector stat_WaterPollution=new Vector();
		Vector stat_Satisfaction=new Vector();
				
		/**
		 * Per-round and year-to-date figures; the sum fields gather monthly amounts since the last
		 * December and calcBudget turns them into yearly values by dividing by month and
		 * multiplying by 12, then resetVariables clears them in month 12.
		 */
		long ruralPayment;
		long ruralIncome;
		long ruralCEI;
		long enerving;
		long tollIncome;
		long tollRailIncome;
		long disposalIncome;
		long recyclingIncome;
		long sumRuralPayment;
		long sumRuralIncome;
		long sumTollIncome;
		long sumTollRailIncome;
		long sumTaxIncome;
		long satisfactionRank;
		long recyclingRank;
		long dumpRank;
		long ecologicRank;
		long areaUsageRank;
		long natureRank;
		long pollutionRank;
		long totalRank;
		long rankEcoLasting;
		long rankBudgetLasting;
		long startDumpCapacity;
		long startDumpUsage;
		/**
		 * Written only in month 12 by calcBudget, as yearly income minus payment for power, water
		 * and rural, and plain yearly toll incomes; they are not part of the save string.
		 */
		long lybPower;
		long lybWater;
		long lybRural;
		long lybTollRail;
		long lybToll;
		long debtSatis;
		int ruralSatisfaction;
		int railShare;
		int cityOPNVShare;
		int apPercent;
		int wpPercent;
		int trafficUsage;
		double noPowerRisk;
		int noPowerSolar;
		int noPowerWind;
		/**
		 * Starts at 1 here, but resetElements sets it to 0, so a map loaded through loadElements
		 * begins with 0.
		 */
		int crisisLand=1;
		long oldRuralCEI;
		/**
		 * Indexed by position in the events file; simulateEvents uses the fixed indices 0, 2, 7
		 * and 8, so the file must define at least nine events.
		 */
		SimEvent[] event;
		int season;
		/**
		 * month runs from 1 to 12 during play; loadElements sets it to 0 so that the increment at
		 * the start of the first update gives month 1 before anything divides by month.
		 */
		int year=2002;
		int rounds=0;
		long month=0;
		int commercialJobs;
		int industrialJobs;
		int waterDemand;
		long powerPayment;
		long waterIncome;
		long waterPayment;
		long powerIncome;
		long sumCityIncome;
		long importedPower;
		long flattenImportPower;
		long sumPowerPayment;
		long sumWaterIncome;
		long sumWaterPayment;

		long sumPowerIncome;
		long socPayment;
		long sumSocPayment;
		int priceFlattenPower;
		int priceFlattenWater;
		long income;
		long payment;
		long streetMaintenancePayment;
		long disposalPayment;
		long recyclingPayment;
		long sumStreetMaintenancePayment;
		long sumCityPayment;
		int dumpCapacity;
		int dumpUsage;
		int disposalFlowCapacity;
		int disposalFlowUsage;
		int recyclingShare;
		int dumpShare;
		int totalCultivationArea;
		int ecologicArea;
		long regenerativePower;
		long airPollutionNotCity;
		long waterPollutionNotCity;
		int satisfactionDemand;
		int satisfactionSum;
		int economicCycle;
		int economicProblems;
		int averageCommercialTax;
		int jobs;
		long taxIncome;
		long interestPayment;
		long cityDebt;
		long cityIncome;
		long cityPayment;
		/**
		 * True after loadElements; update skips simulateSettling while it is set and clears it at
		 * the end, and loadGameParams clears it so a restored game settles on its first round.
		 */
		boolean firstTime=true;
						
    /**
     * Returns the first element in list order whose tag matches, or null when none does; callers
     * in loadGameParams cast the result directly, so a tag missing from the map fails there.
     */
    public Element getElement(int tag)
        {
        // Tags below 100 and tag 666 always give null without searching.
        if ((tag<100) || (tag==666)) return null;
        for (int i=0;i<elements.size();i++)
            {
            if (((Element)elements.elementAt(i)).tag==tag) return (Element)elements.elementAt(i);
            }
        return null;
        }

    /**
     * Builds the event table from filename plus ".ini.txt"; if the file cannot be opened the
     * failure is logged and event keeps its previous contents.
     */
    public void loadEvents(String filename)
    	{
    	log("loadingEvents");
    	IniFile ini;
    	try
    		{
    		ini=new IniFile(this,filename+".ini.txt");
    		}
    	catch (Exception e)
    		{
    		log("loading file error : "+e);
    		return;
    		}
    	// eventCount sets the array size; each SimEvent is built from its index and the open ini,
    	// so event ids match their positions.
    	int num=ini.readInt("Global","eventCount");
    	event=new SimEvent[num];
    	for (int i=0;i<num;i++)
    		{
    		event[i]=new SimEvent(i,ini);
    		}
    	}
    	    
    /**
     * Puts every scalar of the region state back to its starting value: mostly 0, satisfaction 50
     * and month 1; the vectors and arrays are not touched, loadElements replaces those itself.
     */
    public void resetElements()
    	{
    	income=0;
		payment=0;
		budget=0;
		debt=0;
		priceWater=0;
		aimedWaterQuality=0;
		researchPowerPaymentRel=0;
		researchTrafficPaymentRel=0;
		area=0;
		unemployment=0;
		employAbles=0;
		satisfaction=50;
		ruralPopulation=0;
		pricePower=0;
		population=0;
		priceWater=0;
		maxPowerSupply=0;
		averPowerSupply=0;
		maxPowerDemand=0;
		averPowerDemand=0;
		airPollution=0;
		waterPollution=0;
		waterQuality=0;
		apTrafficShare=0;
		regenerativeShare=0;
		apPowerShare=0;
		wpRuralShare=0;
		apRuralShare=0;
		apDisposalShare=0;
		wpDisposalShare=0;
		ecologicShare=0;
		lastingIndex=0;
		ruralPayment=0;
		ruralIncome=0;
		ruralCEI=0;
		enerving=0;
		tollIncome=0;
		tollRailIncome=0;
		disposalIncome=0;
		recyclingIncome=0;
		sumRuralPayment=0;
		sumRuralIncome=0;
		sumTollIncome=0;
		sumTollRailIncome=0;
		sumTaxIncome=0;
		satisfactionRank=0;
		recyclingRank=0;
		dumpRank=0;
		ecologicRank=0;
		areaUsageRank=0;
		natureRank=0;
		pollutionRank=0;
		totalRank=0;
		rankEcoLasting=0;
		rankBudgetLasting=0;
		startDumpCapacity=0;
		startDumpUsage=0;
		ruralSatisfaction=0;
		railShare=0;
		cityOPNVShare=0;
		apPercent=0;
		wpPercent=0;
		trafficUsage=0;
		noPowerRisk=0;
		noPowerSolar=0;
		noPowerWind=0;
		crisisLand=0;
		oldRuralCEI=0;
		season=0;
		year=2002;
		rounds=0;
		month=1;
		commercialJobs=0;
		industrialJobs=0;
		waterDemand=0;
		powerPayment=0;
		waterIncome=0;
		waterPayment=0;
		powerIncome=0;
		sumCityIncome=0;
		importedPower=0;
		flattenImportPower=0;
		sumPowerPayment=0;
		sumWaterIncome=0;
		sumWaterPayment=0;
		sumPowerIncome=0;
		socPayment=0;
		sumSocPayment=0;
		priceFlattenPower=0;
		priceFlattenWater=0;
		streetMaintenancePayment=0;
		disposalPayment=0;
		recyclingPayment=0;
		sumStreetMaintenancePayment=0;
		sumCityPayment=0;
		dumpCapacity=0;
		dumpUsage=0;
		disposalFlowCapacity=0;
		disposalFlowUsage=0;
		recyclingShare=0;
		dumpShare=0;
		totalCultivationArea=0;
		ecologicArea=0;
		regenerativePower=0;
		airPollutionNotCity=0;
		waterPollutionNotCity=0;
		satisfactionDemand=0;
		satisfactionSum=0;
		economicCycle=0;
		economicProblems=0;
		averageCommercialTax=0;
		jobs=0;
		taxIncome=0;
		interestPayment=0;
		cityDebt=0;
		cityIncome=0;
		cityPayment=0;
		// Both research grades are static, so this resets them for every PowerPlant and Way at
		// once: PowerPlant starts at 0 and Way at 10000.
		PowerPlant.researchGrade=0;
		Way.researchGrade=10000;
		debtSatis=0;
    	}
    	    
    /**
     * Loads a map from filename plus ".cfg.txt": resets state, creates one Element per section and
     * paints its tiles, sorts the elements into typed arrays, turns each node's temporary way list
     * into an array, links neighbouring cities, then lets every element read its values again and
     * applies the map-wide values. The order matters: ways need their nodes' tempWays lists during
     * the first pass, and neighbour linking needs complete arrays.
     */
    public void loadElements(MapPanel mapPanel,String filename)
        {
        log("loadingElements");
        resetElements();
        changedAreas=new Vector();
		newBuildings=new Vector();
		removedBuildings=new Vector();
		changedBuildings=new Vector();
		stat_Unemployment=new Vector();
		stat_Population=new Vector();
		stat_RegPower=new Vector();
		stat_LastingIndex=new Vector();
		stat_Recycling=new Vector();
		stat_Ecologic=new Vector();
		stat_AirPollution=new Vector();
		stat_WaterPollution=new Vector();
		stat_Satisfaction=new Vector();
        
        // Overrides the month of 1 set by resetElements so the first update advances to month 1.
        year=2002;
        rounds=0;
        month=0;
    	firstTime=true;  
        lands=new Vector();
        powerPlants=new Vector();
        disposalPlants=new Vector();
        elements=new Vector();
        IniFile ini;
        try
        	{
            // When the file cannot be opened the method returns here, after the lists have been
            // replaced by empty ones and before any array is rebuilt.
            ini=new IniFile(this,filename+".cfg.txt");
            }
        catch (Exception e)
        	{
        	log("loading file error : "+e);
        	return;
        	}
        int count=ini.readInt("Global","elementCount");
        int numCities=0;
        int numNodes=0;
        int numWays=0;
        int numTNodes=0;
        int LAYER=1;
        // Optional offsets, default 0, added to every element's x and y read below.
        int elementXOfs=ini.readInt("Global","elementXOffset",0);
        int elementYOfs=ini.readInt("Global","elementYOffset",0);
        for (int i=0;i<count;i++)
            {
            // An unknown classType leaves el null and the section is skipped, but i still
            // advances, so ids stay equal to section indices.
            String sect="Element"+i;
            Element el=null;
            String classType=ini.readString(sect,"classType");
            if (classType.equals("Node"))
                {
                el=new Node();
                numNodes++;
                }
			else if (classType.equals("TrafficNode"))
                {
                el=new TrafficNode();
                numTNodes++;
                numNodes++;
                }
			else if (classType.equals("City"))
                {
                // A city takes its tag first because it needs it to measure its area and to
                // collect the fields carrying that tag.
                el=new CityArea();
                CityArea c=(CityArea)el;
                el.tag=ini.readInt(sect,"tag");
                c.area=getAreaSize(el.tag);
                numNodes++;
                numTNodes++;
                numCities++;
                int n=0;
                // Scans the tag grid row by row and stores every field whose tag matches, so n is
                // the number of fields the city covers.
                for (int y=0;y<parent.mapPanel.mHeight;y++)
                    {
                    for (int x=0;x<parent.mapPanel.mWidth;x++)
                        {
                        if (parent.mapPanel.tags[y][x]==el.tag)
                            {
                            n++;
                            c.vFields.addElement(new Point(x,y));
                            }
                        }
                    }
                // Each field's share of the city; for 40 fields it is 1.0/40 = 0.025.
                c.percentPerField=1.0/n;
                // Shuffles vFields by swapping two randomly chosen positions as many times as
                // there are fields; a pick may swap a field with itself, and the order differs on
                // every load.
                for (int t=0;t<c.vFields.size();t++)
                    {
                    int index1=(int)(Math.random()*c.vFields.size());
                    int index2=(int)(Math.random()*c.vFields.size());
                    Point p=(Point)c.vFields.elementAt(index1);
                    c.vFields.setElementAt(c.vFields.elementAt(index2),index1);
                    c.vFields.setElementAt(p,index2);
                    }
                }
            else if (classType.equals("Way"))
                {
				// map is set before loadValues is called; fromNode and toNode are used right after
				// that call, so loadValues must have set them.
				el=new com.bridetro.games.shsim.client.WayOnMap();
				el.map=this;
				numWays++;
				WayOnMap w=(WayOnMap)el;
                el.tag=ini.readInt(sect,"tag");
                w.length=getAreaSize(el.tag);
                w.loadValues(ini,sect);
                // Each way registers itself with both end nodes; these temporary lists become the
                // nodes' ways arrays after all sections are read.
                w.fromNode.tempWays.addElement(w);
				w.toNode.tempWays.addElement(w);
                }
			else if (classType.equals("PowerPlant"))
                {
                // A power plant reads its values early so that setType and the tile painting below
                // can use its type.
                el=new PowerPlant();
                el.tag=ini.readInt(sect,"tag");
                PowerPlant pp=(PowerPlant)el;
                pp.loadValues(ini,sect);
                pp.setType(pp.type);
                powerPlants.addElement(el);
                // Paints every field of the plant's tag using 30 and the plant type as arguments.
                parent.mapPanel.setAllTiles(el.tag,30,pp.type,0);
                }
			else if (classType.equals("Incinerator"))
                {
                // Incinerator, Recycling and Dump read no tag here; the common block below reads
                // it, and their other values are read in the final pass.
                el=new Incinerator();
                disposalPlants.addElement(el);
                }
			else if (classType.equals("Recycling"))
                {
                el=new Recycling();
                disposalPlants.addElement(el);
                }
			else if (classType.equals("Dump"))
                {
                el=new Dump();
                disposalPlants.addElement(el);
                }
			else if (classType.equals("Land"))
                {
                // A land gets its area from the number of fields with its tag and reads its values
                // before its tiles are painted.
                el=new Land();
                Land fl=(Land)el;
                el.tag=ini.readInt(sect,"tag");
                fl.area=getAreaSize(el.tag);
                fl.loadValues(ini,sect);
                lands.addElement(el);
                // Types up to 12 have a 30 percent chance of becoming willow, painted with tile 16
                // instead of their own type, so two loads of the same map can differ.
                if ((Math.random()<0.3) && (fl.type<=12))
                    {
                    fl.isWillow=true;
                    parent.mapPanel.setAllTiles(el.tag,15,16,0);
                    }
                else
                    {
                    fl.isWillow=false;
                    parent.mapPanel.setAllTiles(el.tag,15,fl.type,0);
                    }
                }
            // Fields every element shares; the tag is read again even where a branch above already
            // set it.
            if (el != null)
                {
            	el.id=i;
                el.x=ini.readInt(sect,"x")+elementXOfs;
                el.y=ini.readInt(sect,"y")+elementYOfs;
                el.name=ini.readString(sect,"name");
                el.tag=ini.readInt(sect,"tag");
                // Only power plants and incinerators get entities spawned at load time, through
                // the map held by parent.
                if ((el instanceof PowerPlant) || (el instanceof Incinerator))
                    {
                    parent.map.spawnEntitiesForElement(parent.mapPanel,el);
                    }
                // Buildings are placed at their position and mark their footprint in tile layer 0
                // with their tag.
                if (el instanceof Building)
                    {
                    Building bng=(Building)el;
		            bng.setPos(el.x,el.y);
		            Vector v=bng.getAdditionalOriginPoints();
		            // For every type but 33, each additional origin point gets tile 4 in layer 0
		            // tagged with the building's tag.
		            if (bng.type!=BT_PP_WIND)
		                {
				        for (int t=0;t<v.size();t++)
				            {
				            Point p=(Point)v.elementAt(t);
				            parent.mapPanel.setTile(0,el.x+p.x,el.y+p.y,4,0,0,el.tag);
				            }
				        }
				    else    
				        {
					    // Type 33 handles only its origin field: the tile is set when its first
					    // byte is -1, the tag is written, and the bytes fetched before are copied
					    // into oldTile[1].
					    byte[] b=parent.mapPanel.getTile(0,el.x,el.y);
				        if (b[0]==-1) parent.mapPanel.setTile(0,el.x,el.y,4,0,0,el.tag);
				        parent.mapPanel.setTag(el.x,el.y,el.tag);
				        System.arraycopy(b,0,bng.oldTile[1],0,b.length);
				        }
                    }
                // map and parent are set before findBoundaries, then the element is appended to
                // elements in file order.
                el.map=this;
                el.parent=parent;
                mapPanel.findBoundaries(el);
                elements.addElement(el);
                }
            }
        log("found "+numCities+" cities");
        log("found "+numNodes+" nodes");
        log("found "+numWays+" ways");
        // Array sizes come from the counts above, so they match the number of elements the loop
        // below assigns to each.
        cities=new City[numCities];
        nodes=new Node[numNodes];
        tnodes=new TrafficNode[numTNodes];
        ways=new Way[numWays];
        /*
        * now we have all elements in vector
        * => get them ordered into arrays
        */
        int cc=0;
        int nc=0;
        int wc=0;
        int tnc=0;
        // The checks are independent ifs, so one element can land in several arrays; a city goes
        // into cities and also into the node arrays it was counted for, and buildCity(true) runs
        // for cities in list order.
        for (int i=0;i<elements.size();i++)
        	{
            Element el=(Element)elements.elementAt(i);
            if (el instanceof CityArea)
                {
                cities[cc++]=(City)el;
                CityArea c=(CityArea)el;
                c.buildCity(true);
                }
            if (el instanceof TrafficNode)
                {
                tnodes[tnc++]=(TrafficNode)el;
                }
            if ((el instanceof Node) )
                {
                nodes[nc++]=(Node)el;
                }
            if (el instanceof Way)
                {
                ways[wc++]=(Way)el;
                }
            }
        /*
        * set pointers from nodes to their ways
        */
        for (int i=0;i<nodes.length;i++)
        	{
        	// Copies the collected ways into a fixed array in the order they were registered.
        	nodes[i].ways=new Way[nodes[i].tempWays.size()];
        	for (int n=0;n<nodes[i].tempWays.size();n++) nodes[i].ways[n]=(Way)nodes[i].tempWays.elementAt(n);
        	// tempWays is dropped here, so ways can only be attached to nodes through it during
        	// loadElements.
        	nodes[i].tempWays=null;
        	}
        /*
        * build City neighboor reference
        */
        for (int i=0;i<cities.length;i++)
            {
            // Neighbour links are built only after all cities exist and every node has its ways
            // array.
            cities[i].buildNeighboorCities();
            }
        /*
        * now load data into those objects
        */
        for (int i=0;i<elements.size();i++)
        	{
        	((Element)elements.elementAt(i)).loadValues(ini,"Element"+((Element)elements.elementAt(i)).id);
        	}
        // After every element reads its values from its own section again, the map-wide values
        // follow; debt is stored in millions, so a file value of 5 gives 5000000.
        debt=ini.readInt("map","debt")*1000000L;
        area=ini.readInt("map","area");
        ruralPopulation=ini.readInt("map","ruralPopulation");
        pricePower=ini.readInt("map","pricePower");
        priceWater=ini.readInt("map","priceWater");
        // init runs after the prices are read so its smoothed price copies start equal to the
        // loaded prices.
        init();
        log("finished loadingElements");
        // Whatever the load itself added to the change lists is dropped, so a save holds only
        // edits made afterwards.
        changedAreas.removeAllElements();
		newBuildings.removeAllElements();
		removedBuildings.removeAllElements();
		changedBuildings.removeAllElements();
        }
    
    /**
     * Records a land whose type changed; createSaveGame writes its tag and current type.
     */
    public void addChangedArea(Land l)
    	{
    	changedAreas.addElement(l);
    	}
    	
    /**
     * Records a building for the save's changed-buildings block, which loadGameParams restores as
     * disabled.
     */
    public void addChangedBuilding(Building b)
    	{
    	changedBuildings.addElement(b);
    	}
    	
    /**
     * Vector.removeElement drops only the first matching entry, so a building added twice stays
     * listed once.
     */
    public void removeChangedBuilding(Building b)
    	{
    	changedBuildings.removeElement(b);
    	}
    	
    /**
     * Records a building created during play; its tag, type, position, ownRounds and name go into
     * the save.
     */
    public void addNewBuilding(Building b)
    	{
    	newBuildings.addElement(b);
    	}
    	
    /**
     * Records a demolished building: it leaves the disabled list, and one built in play simply
     * leaves the new buildings, while one from the loaded map is saved by its tag.
     */
    public void addRemovedBuilding(Building b)
    	{
    	changedBuildings.removeElement(b);
    	if (!newBuildings.removeElement(b)) removedBuildings.addElement(b);
    	}
    	
    /**
     * Builds the save string from ten blocks, each ended by '#': changed lands, removed buildings,
     * new buildings, changed buildings, power plants, disposal plants, cities, ways, statistics
     * and the main fields. Entries inside a block are separated by '|' and fields inside an entry
     * by ';', so saved names and value strings must not contain '#', '|' or ';'.
     */
    public String createSaveGame()
    	{
    	String s="";
    	
    	//Part 1: changed areas of land 
    	for (int i=0;i<changedAreas.size();i++)
	    	{
	    	// Each land entry is "tag;type", for example "1234;13".
	    	s+=((Land)changedAreas.elementAt(i)).tag+";"+((Land)changedAreas.elementAt(i)).type;
	    	if (i<changedAreas.size()-1) s+="|";
	    	}
	   	s+="#";
	   	
	   	//Part 2: removed buildings
	   	for (int i=0;i<removedBuildings.size();i++)
	    	{
	    	s+=((Building)removedBuildings.elementAt(i)).tag;
	    	if (i<removedBuildings.size()-1) s+="|";
	    	}
	   	s+="#";
	   	
	   	//Part 3: new buildings
	    for (int i=0;i<newBuildings.size();i++)
	    	{
	    	Building b=(Building)newBuildings.elementAt(i);
	    	// Each new-building entry is "tag;type;x;y;ownRounds;name"; loadGameParams reads the
	    	// six fields back by position.
	    	s+=b.tag+";"+b.type+";"+b.x+";"+b.y+";"+b.ownRounds+";"+b.name;
	    	if (i<newBuildings.size()-1) s+="|";
	    	}
	   	s+="#";
	   	
	   	//Part 4: freezed Buildings (e.g. constructions)
	   	for (int i=0;i<changedBuildings.size();i++)
	    	{
	    	s+=((Building)changedBuildings.elementAt(i)).tag;
	    	if (i<changedBuildings.size()-1) s+="|";
	    	}
	   	s+="#";
	   	
	   	//Part 5: token of power Plants
	   	for (int i=0;i<powerPlants.size();i++)
	    	{
	    	// Tag and saved values are joined with '|', so each plant gives two items and
	    	// loadGameParams reads them in pairs.
	    	s+=((PowerPlant)powerPlants.elementAt(i)).tag;
	    	s+="|"+((PowerPlant)powerPlants.elementAt(i)).saveSaveGameValues();
	    	if (i<powerPlants.size()-1) s+="|";
	    	}
	   	s+="#";
	   	
	   	//Part 6: token of disposal Plants
	   	for (int i=0;i<disposalPlants.size();i++)
	    	{
	    	s+=((DisposalPlant)disposalPlants.elementAt(i)).tag;
	    	s+="|"+((DisposalPlant)disposalPlants.elementAt(i)).saveSaveGameValues();
	    	if (i<disposalPlants.size()-1) s+="|";
	    	}
	   	s+="#";
	   	/*
	   	* now flatten City data
	   	*/
	   	for (int i=0;i<cities.length;i++)
	   		{
	   		// One '|' entry per city in array order, read back by setValues on the city at the
	   		// same index, so the cities array must be built in the same order when the save is
	   		// loaded.
	   		s+=cities[i].population+";"+
	   		cities[i].commercialJobs+";"+
	   		cities[i].industrialJobs+";"+
	   		cities[i].commercialRelation+";"+
	   		cities[i].parkRelation+";"+
	   		cities[i].industrialRelation+";"+
	   		cities[i].commercialTax+";"+
	   		cities[i].priceDisposal+";"+
	   		cities[i].priceRecycling+";"+
	   		cities[i].priceOPNV+";"+
	   		cities[i].debt+";"+
	   		cities[i].trafficBudgetRel+";"+
	   		cities[i].recyclingInfrastructureRel+";"+
	   		cities[i].opnvRel+";";
	   		
	   		// save disposal Plants
	   		for (int t=0;t<cities[i].disposalPlants.size();t++)
	   			{
	   			// The city's disposal plant tags, and below its recycling plant tags, are joined
	   			// with '_' inside a single ';' field, for example "1201_1202".
	   			s+=((Building)cities[i].disposalPlants.elementAt(t)).tag;
	    		if (t<cities[i].disposalPlants.size()-1) s+="_";
	   			}			
	   		s+=";";
	   		// save recycling Plants
	   		for (int t=0;t<cities[i].recyclingPlants.size();t++)
	   			{
	   			s+=((Building)cities[i].recyclingPlants.elementAt(t)).tag;
	    		if (t<cities[i].recyclingPlants.size()-1) s+="_";
	   			}
	   		s+=";";
	   		
	   		
	   		s+=cities[i].residentDensity+";"+
	   		cities[i].commercialDensity+";"+
	   		cities[i].industrialDensity+";"+
            cities[i].unemployment+";"+
            cities[i].storedDisposal+";"+
            cities[i].satisfaction+";"+
            cities[i].waterPollution+";"+
            cities[i].airPollution+";"+
            cities[i].realResidentRelation+";"+
		    cities[i].realIndustrialRelation+";"+
		    cities[i].realParkRelation+";"+
		    cities[i].realCommercialRelation+";"+
		    cities[i].kumRecInvest+";"+
		    cities[i].disposalTotal+";"+
		    cities[i].disposal+";"+
		    cities[i].recycling+";"+
		    cities[i].disposalIncome+";"+
		    cities[i].recyclingIncome+";"+
		    cities[i].disposalPayment+";"+
		    cities[i].recyclingPayment+";"+
		    cities[i].sumDisposalIncome+";"+
		    cities[i].sumRecyclingIncome+";"+
		    cities[i].sumDisposalPayment+";"+
		    cities[i].sumRecyclingPayment+";"+
    		cities[i].traffic+";"+
		    cities[i].trafficCapacity+";"+
		    cities[i].trafficPercent+";"+
		    cities[i].jobs+";"+
		    cities[i].priceFlattenDisposal+";"+
		    cities[i].opnvIncome+";"+
		    cities[i].opnvPayment+";"+
		    cities[i].sumMainPayment+";"+
		    cities[i].sumOPNVIncome+";"+
		    cities[i].sumOPNVPayment+";"+
		    cities[i].lastAirPollution+";"+
		    cities[i].employAbles+";"+
		    cities[i].residentRelationChange+";"+
		    cities[i].buildingInfluence+";"+
		    cities[i].commercialGrowth+";"+
		    cities[i].industrialGrowth+";"+    
		    cities[i].seekingEmployees+";"+
		    cities[i].commercialBonus+";"+
		    cities[i].eventAP+";"+
		    cities[i].recyclingRelation+";"+
		    cities[i].taxIncome+";"+
		    cities[i].sumTaxIncome+";"+
		    cities[i].income+";"+
		    cities[i].payment+";"+
		    cities[i].mainPayment+";"+
		    cities[i].socialPayment+";"+
		    cities[i].interestPayment+";"+
		    cities[i].sumSocialPayment+";"+
		    cities[i].settlingIndex+";"+
		    cities[i].failedJobs+";"+
		    cities[i].flattenFailedJobs+";"+
		    cities[i].opnvTraffic+";"+
		    cities[i].kumOPNV+";"+
		    (cities[i].repaidAllDebt?"1":"0");
	    	if (i<cities.length-1) s+="|";
	   		}
	    s+="#";
	    
	    ///////////////////////////////////////////////////////////////////////////////
	    //Here begins the flattening of the different ways
	    ///////////////////////////////////////////////////////////////////////////////
	    
	   	for (int i=0;i<ways.length;i++)
	    	{
	    	// One entry per way in array order with booleans as "1" or "0"; loadGameParams gives
	    	// each entry to the way at the same index.
	    	Way w=ways[i];
	    	s+=w.type+";"+w.numLanes+";"+w.tempoLimit+";"+w.numRails+";"+
	    	(w.trafficControl?"1":"0")+";"+(w.loadingRamp?"1":"0")+";"+
	    	w.truckToll+";"+w.truckOnRailToll+";"+w.capacity+";"+w.usage+";"+
	    	w.lkwUsage+";"+w.pkwUsage+";"+w.maintenanceCosts+";"+w.airPollution+";"+
	    	w.averPercent+";"+w.lkwRailUsage+";"+w.pkwRailUsage+";"+w.mainCapacity+";"+
	    	w.lkwRailShare+";"+w.pkwRailShare+";"+w.buildRoundsLeft+";"+w.oldCapacity+";"+
	    	w.tempo+";"+(w.warned?"1":"0");
	    	if (i<ways.length-1) s+="|";
	    	}
	    s+="#";
	    
	    ///////////////////////////////////////////////////////////////////////////////
	    //Here begins the flattening of the different statistics
	    ///////////////////////////////////////////////////////////////////////////////
	    	    
    	for (int i=0;i<stat_Satisfaction.size();i++)
	    	{
	    	// Statistics form nine '|' separated lists with values joined by ';', in the fixed
	    	// order the loader expects.
	    	s+=((Integer)stat_Satisfaction.elementAt(i)).intValue();
	    	if (i<stat_Satisfaction.size()-1) s+=";";
	    	}
	   	s+="|";
	   	for (int i=0;i<stat_WaterPollution.size();i++)
	    	{
	    	s+=((Integer)stat_WaterPollution.elementAt(i)).intValue();
	    	if (i<stat_WaterPollution.size()-1) s+=";";
	    	}
	   	s+="|";
	   	for (int i=0;i<stat_AirPollution.size();i++)
	    	{
	    	s+=((Integer)stat_AirPollution.elementAt(i)).intValue();
	    	if (i<stat_AirPollution.size()-1) s+=";";
	    	}
	   	s+="|";
	   	for (int i=0;i<stat_RegPower.size();i++)
	    	{
	    	s+=((Integer)stat_RegPower.elementAt(i)).intValue();
	    	if (i<stat_RegPower.size()-1) s+=";";
	    	}
	   	s+="|";
	   	for (int i=0;i<stat_Ecologic.size();i++)
	    	{
	    	s+=((Integer)stat_Ecologic.elementAt(i)).intValue();
	    	if (i<stat_Ecologic.size()-1) s+=";";
	    	}
	   	s+="|";
	   	for (int i=0;i<stat_Recycling.size();i++)
	    	{
	    	s+=((Integer)stat_Recycling.elementAt(i)).intValue();
	    	if (i<stat_Recycling.size()-1) s+=";";
	    	}
	   	s+="|";    
    	for (int i=0;i<stat_LastingIndex.size();i++)
	    	{
	    	s+=((Integer)stat_LastingIndex.elementAt(i)).intValue();
	    	if (i<stat_LastingIndex.size()-1) s+=";";
	    	}
	   	s+="|";    
    	for (int i=0;i<stat_Unemployment.size();i++)
	    	{
	    	s+=((Integer)stat_Unemployment.elementAt(i)).intValue();
	    	if (i<stat_Unemployment.size()-1) s+=";";
	    	}
	   	s+="|";    
    	for (int i=0;i<stat_Population.size();i++)
	    	{
	    	s+=((Integer)stat_Population.elementAt(i)).intValue();
	    	if (i<stat_Population.size()-1) s+=";";
	    	}
	    // The main block is one flat '|' list of 122 values that loadGameParams reads as indices 0
	    // to 121; priceWater is written twice, at index 4 and index 15, and doubles use Java's
	    // default number text so Double.valueOf can read them back.
	    s+="#";
	    
	    ////////////////////////////////////////////////////////////////
	    //Now begins the flattening of the complete main variable field
	    ////////////////////////////////////////////////////////////////
	    //part A
	    s+=income+"|"+
	    	payment+"|"+
	    	budget+"|"+
	    	debt+"|"+
	    	priceWater+"|"+
	    	aimedWaterQuality+"|"+
	    	researchPowerPaymentRel+"|"+
	    	researchTrafficPaymentRel;
	   	//part B
	   	s+="|"+
	   	area+"|"+
	   	unemployment+"|"+
	   	employAbles+"|"+
	   	satisfaction+"|"+
	   	ruralPopulation+"|"+
	   	pricePower+"|"+
	   	population+"|"+
	   	priceWater;
	   	//part C
	   	s+="|"+
	   	maxPowerSupply+"|"+
	   	averPowerSupply+"|"+
	   	maxPowerDemand+"|"+
	   	averPowerDemand;
	   	//part D
	   	s+="|"+airPollution+"|"+waterPollution;
	   	//part E
	   	s+="|"+
	   	waterQuality+"|"+
	   	apTrafficShare+"|"+
	   	regenerativeShare+"|"+
	   	apPowerShare+"|"+
	   	wpRuralShare+"|"+
	   	apRuralShare+"|"+
	   	apDisposalShare+"|"+
	   	wpDisposalShare+"|"+
	   	ecologicShare+"|"+
	   	lastingIndex;
	   	//part F
	   	s+="|"+(isPowerManaged?"1":"0")+"|"+(isWaterManaged?"1":"0")+"|";
	   	//part G
	   	s+=ruralPayment+"|"+
	   	ruralIncome+"|"+
	   	ruralCEI+"|"+
	   	enerving+"|"+
	   	tollIncome+"|"+
	   	tollRailIncome+"|"+
	   	disposalIncome+"|"+
	   	recyclingIncome+"|";
	   	//part H
	   	s+=sumRuralPayment+"|"+
	    sumRuralIncome+"|"+
	   	sumTollIncome+"|"+
	   	sumTollRailIncome+"|"+
	   	sumTaxIncome+"|";
	   	//part I	
	   	s+=satisfactionRank+"|"+
	   	recyclingRank+"|"+
	   	dumpRank+"|"+
	   	ecologicRank+"|"+
	   	areaUsageRank+"|"+
	   	natureRank+"|"+
	   	pollutionRank+"|"+
	   	totalRank+"|"+
	   	rankEcoLasting+"|"+
	   	rankBudgetLasting+"|";
	   	//part J	
	   	s+=startDumpCapacity+"|"+startDumpUsage+"|";
	   	//part L
	   	s+=ruralSatisfaction+"|"+
	   	railShare+"|"+
	   	cityOPNVShare+"|"+
	   	apPercent+"|"+
	   	wpPercent+"|"+
	   	trafficUsage+"|";
	   	//part M
	   	s+=noPowerRisk+"|";
	   	//part N
	   	s+=noPowerSolar+"|"+noPowerWind+"|"+crisisLand+"|";
	   	//part O
	   	s+=oldRuralCEI+"|";
	   	//part P
	   	s+=season+"|"+year+"|"+rounds+"|";
	   	//part Q
	   	s+=month+"|";
	   	//part R
	   	s+=commercialJobs+"|"+
	   	industrialJobs+"|"+
	   	waterDemand+"|";
	   	//part S
	   	s+=powerPayment+"|"+
	   	waterIncome+"|"+
	   	waterPayment+"|"+
	   	powerIncome+"|"+
	   	sumCityIncome+"|"+
	   	importedPower+"|"+
	   	flattenImportPower+"|";
	   	//part T
	   	s+=sumPowerPayment+"|"+
	   	sumWaterIncome+"|"+
	   	sumWaterPayment+"|"+
	   	sumPowerIncome+"|"+
	   	socPayment+"|"+
	   	sumSocPayment+"|";
	   	//part U
	   	s+=priceFlattenPower+"|"+
	   	priceFlattenWater+"|";
	   	//part V
	   	s+=streetMaintenancePayment+"|"+
	   	disposalPayment+"|"+
	   	recyclingPayment+"|";
	   	//part W
	   	s+=sumStreetMaintenancePayment+"|"+
	   	sumCityPayment+"|";
	   	//part X
	   	s+=dumpCapacity+"|"+
	   	dumpUsage+"|"+
	   	disposalFlowCapacity+"|"+
	   	disposalFlowUsage+"|";
	   	//part Y
	   	s+=recyclingShare+"|"+
	   	dumpShare+"|"+
	   	totalCultivationArea+"|"+
	   	ecologicArea+"|";
	   	//part Z
	   	s+=regenerativePower+"|";
	   	//part 2a
	   	s+=airPollutionNotCity+"|"+
	   	waterPollutionNotCity+"|"+
	   	satisfactionDemand+"|"+
	   	satisfactionSum+"|"+
	   	economicCycle+"|"+
	   	economicProblems+"|";
	   	//part 2b
	   	s+=averageCommercialTax+"|"+
	   	jobs+"|";
	   	//part 2c
	   	s+=taxIncome+"|"+
	   	interestPayment+"|"+
	   	cityDebt+"|"+
	   	cityIncome+"|"+
	   	cityPayment+"|";
	   	//part 2d
	   	s+=PowerPlant.researchGrade+"|"+
	   	Way.researchGrade+"|"+
	   	debtSatis;
	   	//terminate
	   	
	   	s+="#";
		return s;
    	}
    	
    /**
     * Restores a save onto a map that loadElements has just loaded from the same files, because
     * every entry is found by tag or by array index. Blocks are split on '#' and handled by
     * position, applying land changes, removals, new and disabled buildings, plant values, cities,
     * ways, statistics and finally the main fields.
     */
    public void loadGameParams(String s)
    	{
    	// blocks.elementAt(0) through (9) must all exist, so the string must have the ten-block
    	// layout createSaveGame writes.
    	Vector blocks=StringUtil.tokenize(s,"#");
		//first load Land Changes
		Vector items=StringUtil.tokenize((String)blocks.elementAt(0),"|");
		Vector values;
		for (int i=0;i<items.size();i++)
			{
			// Empty entries are skipped, so a block with no edits restores nothing.
			if (((String)items.elementAt(i)).equals("")) continue;
			
			values=StringUtil.tokenize((String)items.elementAt(i),";");
	    	int tag=Integer.parseInt((String)values.elementAt(0));
	    	int type=Integer.parseInt((String)values.elementAt(1));
	    	Land l;
	    	l=(Land)getElement(tag);
	    	// Repeats the willow choice of loadElements: types up to 12 get tile 16 with a 30
	    	// percent chance, so the look can differ from the saved game while the stored type
	    	// stays the same.
	    	int newTile=type;
	    	if ((type<=12) && (Math.random()<0.3))
		    	{
		    	newTile=16;
	    		}
	    	parent.mapPanel.setAllTiles(l.tag,l.isWillow ? 16 : l.type,newTile,0);
	    	l.isWillow=newTile==16;
	    	l.type=type;
	    	l.loadDefaults();
	    	parent.map.spawnEntitiesForElement(parent.mapPanel,l);
		    changedAreas.addElement(l);
			}
		
		//now load removed Buildings
		items=StringUtil.tokenize((String)blocks.elementAt(1),"|");
		for (int i=0;i<items.size();i++)
			{
			if (((String)items.elementAt(i)).equals("")) continue;
			
	    	// A removed building is found by tag, taken off the land it stands on, and its
	    	// additional origin points get tile 4 in layer 1 tagged with its ground tag again. A
	    	// building from the map file has no ground tag (-1), so like demolition in play it
	    	// leaves no land to update and the cells keep their tag.
	    	int tag=Integer.parseInt((String)items.elementAt(i));
	    	Building b;
	    	b=(Building)getElement(tag);
	    	//determin Land
	    	Land l;
	    	l=(Land)getElement(b.getGroundTag());
	    	if (l!=null) l.removeBuilding(b);
	    	Point p;
	    	// Added back to removedBuildings so the next save writes this removal again.
	    	Vector v=b.getAdditionalOriginPoints();
	        for (int k=0;k<v.size();k++)
	            {
	            p=(Point)v.elementAt(k);
	            parent.mapPanel.setTile(1,b.x+p.x,b.y+p.y,4,0,0,b.getGroundTag());
	            }
		    removedBuildings.addElement(b);
		    // Taken out of the simulation as demolition in play does.
		    elements.removeElement(b);
		    powerPlants.removeElement(b);
		    disposalPlants.removeElement(b);
		    parent.map.removeEntitiesForElement(parent.mapPanel,b);
			}		
		
		//now load Additional Buildings
		items=StringUtil.tokenize((String)blocks.elementAt(2),"|");
		for (int i=0;i<items.size();i++)
			{
			if (((String)items.elementAt(i)).equals("")) continue;
			
			values=StringUtil.tokenize((String)items.elementAt(i),";");
	    	int tag=Integer.parseInt((String)values.elementAt(0));
	    	int type=Integer.parseInt((String)values.elementAt(1));
	    	int x=Integer.parseInt((String)values.elementAt(2));
	    	int y=Integer.parseInt((String)values.elementAt(3));
	    	int ownRounds=Integer.parseInt((String)values.elementAt(4));
	    	String name=(String)values.elementAt(5);
	    	Building b;
	    	// Types 30 to 36 become power plants, type 40 a recycling plant, and every other type
	    	// an incinerator; for example 35 gives a PowerPlant and 42 an Incinerator.
	    	if ((type>=30) && (type<37))
		    	{
	    		b=new PowerPlant();
	    		((PowerPlant)b).setType(type);
		    	}
	    	else if (type==BT_DP_RECYCLING) b=new Recycling();
	    	else b=new Incinerator();
			// Defaults are loaded after tag, parent and map are set, then position and age are applied.
			b.tag=tag;
			b.parent=parent;
			b.map=this;
			b.loadDefaults();
			b.setPos(x,y);
			b.ownRounds=ownRounds;
			// A building counts as finished once its age reaches its building time; with
			// buildingTime 12 and ownRounds 5 it is still under construction.
			b.isFinished=b.buildingTime<=b.ownRounds;
		    b.name=name;
		    addElement(b);
		    // Later placements must get tags above every loaded one.
		    parent.currentBuildTag=Math.max(parent.currentBuildTag,tag+1);
		    
		    Land l;
		    // The ground land is the element whose tag lies on the building's origin field.
		    l=(Land)getElement(parent.mapPanel.getTagAt(x,y));
		    b.setGroundTag(l.tag);
	    	l.addBuilding(b);
	    	
	    	// Type 33 keeps the first three bytes of both tile layers at its origin in oldTile
	    	// before layer 1 is overwritten.
	    	if (type==BT_PP_WIND)
			    {
			    System.arraycopy(parent.mapPanel.getTile(0,x,y),0,b.oldTile[0],0,3);
			    System.arraycopy(parent.mapPanel.getTile(1,x,y),0,b.oldTile[1],0,3);
			    }
			// The origin field shows the building type in layer 1 (with bit 0x80 while under
			// construction, which the simulation thread finishes as for a placed building), and
			// every additional point is tagged with the building's tag.
			parent.mapPanel.setTile(1,b.x,b.y,b.isFinished?type:type|0x80,0,0,b.tag);
			if (!b.isFinished) parent.vNewBuildings.addElement(new NewBuilding(tag,type,(int)parent.periodCount-ownRounds,b.buildingTime));
			Vector v=b.getAdditionalPoints();
			Point p;
			for (int t=0;t<v.size();t++)
				{
				p=(Point)v.elementAt(t);
				parent.mapPanel.setTag(b.x+p.x,b.y+p.y,b.tag);
				}
		    // Recorded in newBuildings again so later saves keep it, then its entities are
		    // spawned.
		    newBuildings.addElement(b);
		    parent.map.spawnEntitiesForElement(parent.mapPanel,b);
			}
		
		//now load changed (disabled) Buildings
		items=StringUtil.tokenize((String)blocks.elementAt(3),"|");
		for (int i=0;i<items.size();i++)
			{
			if (((String)items.elementAt(i)).equals("")) continue;
			
	    	// Saved buildings in this block are disabled by setting enable to false and respawning
	    	// their entities.
	    	int tag=Integer.parseInt((String)items.elementAt(i));
	    	Building b;
	    	b=(Building)getElement(tag);
			b.enable=false;
			parent.map.spawnEntitiesForElement(parent.mapPanel,b);
			// Types 33, 42 and 40 redraw their origin tile in layer 1 with 20 as the sixth
			// argument.
			if ((b.type==BT_PP_WIND) ||
			    (b.type==BT_DP_DUMP) ||
				(b.type==BT_DP_RECYCLING))
				{
				parent.mapPanel.setTile(1,b.x,b.y,b.type,0,20,b.tag);
	    		}
	        }
		
		//now load powerplants
		items=StringUtil.tokenize((String)blocks.elementAt(4),"|");
		// Items alternate tag and value string; "301|a|302|b" gives two iterations, for tags 301
		// and 302.
		for (int i=0;i<items.size()/2;i++)
			{
	    	int tag=Integer.parseInt((String)items.elementAt(i*2));
	    	PowerPlant b;
	    	b=(PowerPlant)getElement(tag);
			b.loadSaveGameValues((String)items.elementAt(i*2+1));
			}
		
		//now load disposal Plants
		items=StringUtil.tokenize((String)blocks.elementAt(5),"|");
		for (int i=0;i<items.size()/2;i++)
			{
	    	int tag=Integer.parseInt((String)items.elementAt(i*2));
	    	DisposalPlant b;
	    	b=(DisposalPlant)getElement(tag);
			b.loadSaveGameValues((String)items.elementAt(i*2+1));
			}
		
		//now load cities
		items=StringUtil.tokenize((String)blocks.elementAt(6),"|");
		// Cities are restored by index, so the entry count must not exceed cities.length.
		for (int i=0;i<items.size();i++) cities[i].setValues((String)items.elementAt(i));
		
		//now load ways
		items=StringUtil.tokenize((String)blocks.elementAt(7),"|");
		for (int i=0;i<items.size();i++) 
			{
			ways[i].setValues((String)items.elementAt(i));
			// Ways are repainted after their values load; the last argument is
			// (type-20)*2+numRails, so type 21 with 2 rails gives 4.
			parent.mapPanel.setAllTiles(ways[i].tag,20,20,(ways[i].type-TW_BASE)*2+ways[i].numRails);
			}
		    	   	       
	   	//now load statistics
	   	items=StringUtil.tokenize((String)blocks.elementAt(8),"|");
		// Each statistics list is cleared and refilled from its part, in the saved order from
		// satisfaction at index 0 to population at index 8.
		values=StringUtil.tokenize((String)items.elementAt(0),";");
		stat_Satisfaction.removeAllElements();
		for (int i=0;i<values.size();i++) stat_Satisfaction.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(1),";");
		stat_WaterPollution.removeAllElements();
		for (int i=0;i<values.size();i++) stat_WaterPollution.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(2),";");
		stat_AirPollution.removeAllElements();
		for (int i=0;i<values.size();i++) stat_AirPollution.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(3),";");
		stat_RegPower.removeAllElements();
		for (int i=0;i<values.size();i++) stat_RegPower.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(4),";");
		stat_Ecologic.removeAllElements();
		for (int i=0;i<values.size();i++) stat_Ecologic.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(5),";");
		stat_Recycling.removeAllElements();
		for (int i=0;i<values.size();i++) stat_Recycling.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(6),";");
		stat_LastingIndex.removeAllElements();
		for (int i=0;i<values.size();i++) stat_LastingIndex.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(7),";");
		stat_Unemployment.removeAllElements();
		for (int i=0;i<values.size();i++) stat_Unemployment.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
		values=StringUtil.tokenize((String)items.elementAt(8),";");
		stat_Population.removeAllElements();
		for (int i=0;i<values.size();i++) stat_Population.addElement(new Integer(Integer.parseInt((String)values.elementAt(i))));
	   	//now Main Variable Fields
	   	items=StringUtil.tokenize((String)blocks.elementAt(9),"|");
	   	// part A
	   	income=Long.parseLong((String)items.elementAt(0));
	    // Main fields are read strictly by position, so adding or moving a field needs the same
	    // change in createSaveGame.
	    payment=Long.parseLong((String)items.elementAt(1));
	    budget=Long.parseLong((String)items.elementAt(2));
	    debt=Long.parseLong((String)items.elementAt(3));
	    priceWater=Integer.parseInt((String)items.elementAt(4));
	    aimedWaterQuality=Integer.parseInt((String)items.elementAt(5));
	    // The research relations are doubles and are read with Double.valueOf.
	    researchPowerPaymentRel=Double.valueOf((String)items.elementAt(6)).doubleValue();
	    researchTrafficPaymentRel=Double.valueOf((String)items.elementAt(7)).doubleValue();
	   	// part B
	    area=Integer.parseInt((String)items.elementAt(8));
	   	unemployment=Integer.parseInt((String)items.elementAt(9));
	   	employAbles=Integer.parseInt((String)items.elementAt(10));
	   	satisfaction=Integer.parseInt((String)items.elementAt(11));
	   	ruralPopulation=Integer.parseInt((String)items.elementAt(12));
	   	pricePower=Integer.parseInt((String)items.elementAt(13));
	   	population=Integer.parseInt((String)items.elementAt(14));
	   	priceWater=Integer.parseInt((String)items.elementAt(15));
	   	
	   	//part C
	   	maxPowerSupply=Integer.parseInt((String)items.elementAt(16));
	   	averPowerSupply=Integer.parseInt((String)items.elementAt(17));
	   	maxPowerDemand=Integer.parseInt((String)items.elementAt(18));
	   	averPowerDemand=Integer.parseInt((String)items.elementAt(19));

	   	//part D
	   	airPollution=Long.parseLong((String)items.elementAt(20));
	   	waterPollution=Long.parseLong((String)items.elementAt(21));
	   	//part E
	   	waterQuality=Integer.parseInt((String)items.elementAt(22));
	   	apTrafficShare=Integer.parseInt((String)items.elementAt(23));
	   	regenerativeShare=Integer.parseInt((String)items.elementAt(24));
	   	apPowerShare=Integer.parseInt((String)items.elementAt(25));
	   	wpRuralShare=Integer.parseInt((String)items.elementAt(26));
	   	apRuralShare=Integer.parseInt((String)items.elementAt(27));
	   	apDisposalShare=Integer.parseInt((String)items.elementAt(28));
	   	wpDisposalShare=Integer.parseInt((String)items.elementAt(29));
	   	ecologicShare=Integer.parseInt((String)items.elementAt(30));
	   	lastingIndex=Integer.parseInt((String)items.elementAt(31));
	   	
	   	//part F
	   	isPowerManaged=((String)items.elementAt(32)).equals("1");
	   	isWaterManaged=((String)items.elementAt(33)).equals("1");
	   	//part G
	   	ruralPayment=Long.parseLong((String)items.elementAt(34));
	   	ruralIncome =Long.parseLong((String)items.elementAt(35));
	   	ruralCEI=Long.parseLong((String)items.elementAt(36));
	   	enerving=Long.parseLong((String)items.elementAt(37));
	   	tollIncome=Long.parseLong((String)items.elementAt(38));
	   	tollRailIncome=Long.parseLong((String)items.elementAt(39));
	   	disposalIncome=Long.parseLong((String)items.elementAt(40));
	   	recyclingIncome=Long.parseLong((String)items.elementAt(41));
	   	//part H
	   	sumRuralPayment=Long.parseLong((String)items.elementAt(42));
	   	sumRuralIncome=Long.parseLong((String)items.elementAt(43));
	   	sumTollIncome=Long.parseLong((String)items.elementAt(44));
	   	sumTollRailIncome=Long.parseLong((String)items.elementAt(45));
	   	sumTaxIncome=Long.parseLong((String)items.elementAt(46));
	   	//part I
	   	satisfactionRank=Long.parseLong((String)items.elementAt(47));
	   	recyclingRank=Long.parseLong((String)items.elementAt(48));
	   	dumpRank=Long.parseLong((String)items.elementAt(49));
	   	ecologicRank=Long.parseLong((String)items.elementAt(50));
	   	areaUsageRank=Long.parseLong((String)items.elementAt(51));
	   	natureRank=Long.parseLong((String)items.elementAt(52));
	   	pollutionRank=Long.parseLong((String)items.elementAt(53));
	   	totalRank=Long.parseLong((String)items.elementAt(54));
	   	rankEcoLasting=Long.parseLong((String)items.elementAt(55));
	   	rankBudgetLasting=Long.parseLong((String)items.elementAt(56));
	   	//part J
	   	startDumpCapacity=Long.parseLong((String)items.elementAt(57));
	   	startDumpUsage=Long.parseLong((String)items.elementAt(58));
	   	//part L
	   	ruralSatisfaction=Integer.parseInt((String)items.elementAt(59));
	   	railShare=Integer.parseInt((String)items.elementAt(60));
	   	cityOPNVShare=Integer.parseInt((String)items.elementAt(61));
	   	apPercent=Integer.parseInt((String)items.elementAt(62));
		wpPercent=Integer.parseInt((String)items.elementAt(63));
		trafficUsage=Integer.parseInt((String)items.elementAt(64));
	   	
	   	//part M
	   	noPowerRisk=Double.valueOf((String)items.elementAt(65)).doubleValue();
	   	//part N
	   	noPowerSolar=Integer.parseInt((String)items.elementAt(66));
	   	noPowerWind=Integer.parseInt((String)items.elementAt(67));
	   	crisisLand=Integer.parseInt((String)items.elementAt(68));
	   	//part O
	   	oldRuralCEI=Long.parseLong((String)items.elementAt(69));
	   	//part P
	   	season=Integer.parseInt((String)items.elementAt(70));
		// year, rounds and month are restored together so the monthly roll-over and yearly figures
		// continue where the save left off.
		year=Integer.parseInt((String)items.elementAt(71));
		rounds=Integer.parseInt((String)items.elementAt(72));
	   	//part Q
	   	month=Integer.parseInt((String)items.elementAt(73));
	 	//part R
	   	commercialJobs=Integer.parseInt((String)items.elementAt(74));
	   	industrialJobs=Integer.parseInt((String)items.elementAt(75));
	   	waterDemand=Integer.parseInt((String)items.elementAt(76));
	   	//part S
	   	powerPayment=Long.parseLong((String)items.elementAt(77));
	   	waterIncome=Long.parseLong((String)items.elementAt(78));
	   	waterPayment=Long.parseLong((String)items.elementAt(79));
	   	powerIncome=Long.parseLong((String)items.elementAt(80));
	   	sumCityIncome=Long.parseLong((String)items.elementAt(81));
	   	importedPower=Long.parseLong((String)items.elementAt(82));
	   	flattenImportPower=Long.parseLong((String)items.elementAt(83));
	   	//part T
	   	sumPowerPayment=Long.parseLong((String)items.elementAt(84));
	   	sumWaterIncome=Long.parseLong((String)items.elementAt(85));
	   	sumWaterPayment=Long.parseLong((String)items.elementAt(86));
	   	sumPowerIncome=Long.parseLong((String)items.elementAt(87));
	   	socPayment=Long.parseLong((String)items.elementAt(88));
	   	sumSocPayment=Long.parseLong((String)items.elementAt(89));
	   	//part U
	   	priceFlattenPower=Integer.parseInt((String)items.elementAt(90));
	   	priceFlattenWater=Integer.parseInt((String)items.elementAt(91));
	   	//part V
	   	streetMaintenancePayment=Long.parseLong((String)items.elementAt(92));
	   	disposalPayment=Long.parseLong((String)items.elementAt(93));
	   	recyclingPayment=Long.parseLong((String)items.elementAt(94));
	   	//part W
	   	sumStreetMaintenancePayment=Long.parseLong((String)items.elementAt(95));
	   	sumCityPayment=Long.parseLong((String)items.elementAt(96));
	   	//part X
	   	dumpCapacity=Integer.parseInt((String)items.elementAt(97));
	   	dumpUsage=Integer.parseInt((String)items.elementAt(98));
	   	disposalFlowCapacity=Integer.parseInt((String)items.elementAt(99));
	   	disposalFlowUsage=Integer.parseInt((String)items.elementAt(100));
	   	//part Y
	   	recyclingShare=Integer.parseInt((String)items.elementAt(101));
	   	dumpShare=Integer.parseInt((String)items.elementAt(102));
	   	totalCultivationArea=Integer.parseInt((String)items.elementAt(103));
	   	ecologicArea=Integer.parseInt((String)items.elementAt(104));
	   	//part Z
	   	regenerativePower=Long.parseLong((String)items.elementAt(105));
	   	
	   	//part 2a
	   	airPollutionNotCity=Long.parseLong((String)items.elementAt(106));
	   	waterPollutionNotCity=Long.parseLong((String)items.elementAt(107));
	   	satisfactionDemand=Integer.parseInt((String)items.elementAt(108));
	   	satisfactionSum=Integer.parseInt((String)items.elementAt(109));
	   	economicCycle=Integer.parseInt((String)items.elementAt(110));
	   	economicProblems=Integer.parseInt((String)items.elementAt(111));
	   	//part 2b
	   	averageCommercialTax=Integer.parseInt((String)items.elementAt(112));
	   	jobs=Integer.parseInt((String)items.elementAt(113));
	   	//part 2c
	   	taxIncome=Long.parseLong((String)items.elementAt(114));
	   	interestPayment=Long.parseLong((String)items.elementAt(115));
	   	cityDebt=Long.parseLong((String)items.elementAt(116));
	   	cityIncome=Long.parseLong((String)items.elementAt(117));
	   	cityPayment=Long.parseLong((String)items.elementAt(118));
	   	//part 2d
	   	PowerPlant.researchGrade=Integer.parseInt((String)items.elementAt(119));
	   	Way.researchGrade=Integer.parseInt((String)items.elementAt(120));
	   	debtSatis=Integer.parseInt((String)items.elementAt(121));
		//terminate
	   	firstTime=false;
    	}
    	
    /**
     * Delegates to parent.mapPanel; loadElements uses the result as the area of cities and lands
     * and as the length of ways.
     */
    public int getAreaSize(int tag)
        {
        return parent.mapPanel.getAreaSize(tag);
        }
    
    /**
     * Starting values for a new game: satisfaction demand 1000, water quality and its target both
     * 95, and smoothed prices equal to the current prices so calculateSatisfaction sees no price
     * change at first.
     */
    public void init() // after starting a game
        {
        satisfactionDemand=1000;
        waterQuality=95;
        priceFlattenWater=priceWater;
        priceFlattenPower=pricePower;
        aimedWaterQuality=95;
        }
		    
    /**
     * Puts a new element in elements and in at most one typed list; the cities, nodes and ways
     * arrays are not rebuilt.
     */
    public void addElement(Element e)
    	{
    	elements.addElement(e);
    	if (e instanceof PowerPlant) powerPlants.addElement(e);
		else if (e instanceof DisposalPlant) disposalPlants.addElement(e);
		else if (e instanceof Land) lands.addElement(e);
    	}
    	
    /**
     * City populations are doubled before rural population is added; cities of 1000 and 3000 with
     * rural population 500 give (4000*2)+500 = 8500.
     */
    public void calcPopulation()
        {
        population=0;
        for (int i=0;i<cities.length;i++) population+=cities[i].population;
        population*=2;
        population+=ruralPopulation;
        }		
					
		
    /**
     * Clears the per-round totals that element updates and later steps add into, and resets every
     * disposal plant, so it must run before the elements update.
     */
    public void resetRoundVariables()
		    {
		    ruralCEI=0;
		    maxPowerSupply=0;
		    averPowerSupply=0;
		    maxPowerDemand=0;
		    averPowerDemand=0;
		    lastingIndex=0;
		    ecologicArea=0;
		    totalCultivationArea=0;
		    disposalPayment=0;
		    recyclingPayment=0;
		    disposalIncome=0;
		    recyclingIncome=0;
		    for (int i=0;i<disposalPlants.size();i++)
		        {
		        DisposalPlant dsp=(DisposalPlant)disposalPlants.elementAt(i);
		        dsp.reset();
		        }
		    noPowerSolar=0;
		    noPowerWind=0;
		    regenerativePower=0;
		    }

	/**
	 * Runs one month: resets round totals, advances the date, updates every element, then runs the
	 * region steps in a fixed order, because each step reads totals the earlier ones produce, for
	 * example calcBudget needs the sums from power and water and calcRanking needs the shares from
	 * disposal and pollution.
	 */
	public void update()
        {
        log("update();");
        resetRoundVariables();
        
        // month and rounds advance before anything divides by month, so month is never 0 inside a
        // round.
        month++;
        rounds++;
        // Month 13 rolls over to month 1 of the next year; seasons change only when month reaches
        // 4 or 10, and a restored game keeps its saved season.
        if (month>12) {year++;month=1;};
        if (month==4) changeSeason(SUMMER);
        if (month==10) changeSeason(WINTER);
        // Slow cycle in rounds minus economicProblems; at rounds 0 it is 100, at rounds 120 it is
        // about (-0.0666*10+1)*10+100, which is 103 after truncation. economicProblems then drops
        // by one per round.
        economicCycle=(int)(((-Math.sin(rounds/1800.0)*10.0)+rounds/120.0)*10.0+100.0-economicProblems); 
        if (economicProblems>0) economicProblems--;
        averageCommercialTax=0;
        // Integer average of the cities' commercial tax, so cities must not be empty.
        for (int i=0;i<cities.length;i++) averageCommercialTax+=cities[i].commercialTax;
        averageCommercialTax/=cities.length;
        // Every element updates in list order before the job and population totals are gathered
        // from the cities.
        for (int i=0;i<elements.size();i++) 
            {
            ((Element)elements.elementAt(i)).update();
            }
        industrialJobs=0;
        commercialJobs=0;
        for (int i=0;i<cities.length;i++)
            {
            commercialJobs+=cities[i].commercialJobs;
            industrialJobs+=cities[i].industrialJobs;
            }
        jobs=commercialJobs+industrialJobs;
        calcPopulation();
        // Settling is skipped on the first round after loadElements, while firstTime is still set.
        if (!firstTime) simulateSettling();
        calcEmployees();
        simulateTraffic();
        simulatePower();
        simulateWater();
        simulatePollution();
        calculateSatisfaction();
        calcDisposalValues();
        checkConsultants();
        simulateEvents();
        calcBudget();
        calcRanking();
        storeStatistics();
        firstTime=false;
        log("finished SimMap.update();");
        }
        
		
	/**
	 * Clears the year-to-date sums; calcBudget calls it in month 12 after the yearly values have
	 * been taken.
	 */
	public void resetVariables()
	        {
	        sumCityIncome=0;
			sumCityPayment=0;
			sumPowerPayment=0;
			sumPowerIncome=0;
			sumStreetMaintenancePayment=0;
			sumRuralIncome=0;
			sumRuralPayment=0;
			sumTollIncome=0;
			sumTollRailIncome=0;
			sumWaterIncome=0;
			sumWaterPayment=0;
			sumSocPayment=0;
			sumTaxIncome=0;
			}
		    
		    
	/**
	 * Gathers dump and flow plant figures into region totals and the dump and recycling shares,
	 * then sets the yearly disposal and recycling money from the cities' year-to-date sums.
	 */
	public void calcDisposalValues()
	    { 
        // Capacities start at 1 and totalUsage at 1, so totalUsage is never 0 when the shares are
        // divided by it.
        dumpCapacity=1;
	    dumpUsage=0;
        int dpUsage=0;
	    disposalFlowCapacity=1;
        disposalFlowUsage=0;
        int recycling=0;
        int totalUsage=1;
	    /* first update all except dumps.. 
	     * otherwise updateDisposal will overwrite 
	     * usedFLow & capacity
	     */
	    for (int i=0;i<disposalPlants.size();i++)
	        {
	        DisposalPlant dsp=(DisposalPlant)disposalPlants.elementAt(i);
	        if (!(dsp instanceof Dump)) dsp.updateDisposal();
	        }
	    for (int i=0;i<disposalPlants.size();i++)
	        {
	        DisposalPlant dsp=(DisposalPlant)disposalPlants.elementAt(i);
	        if (dsp instanceof Dump)
	            {
	            dsp.updateDisposal();
	            if (dsp.enable)
		            {
		            Dump dump=(Dump)dsp;
		            dumpCapacity+=dump.capacity;
		            dpUsage+=dump.usedFlow;
		            totalUsage+=dump.usedFlow;
		            dumpUsage+=dump.storedDisposal;
		            }
	            }
	        else 
	            {
	            FlowDisposal fd=(FlowDisposal)dsp;
	            // Flow plants count only when finished and enabled; dumps count whenever enabled.
	            if (fd.isFinished && fd.enable)
	                {
	                disposalFlowCapacity+=fd.flowCapacity;
	                disposalFlowUsage+=fd.usedFlow;
	                // Only the part of a flow plant's usage that does not go to a dump is added;
	                // usedFlow 200 with dumpRelation 25 adds 200-50 = 150.
	                totalUsage+=fd.usedFlow-(fd.usedFlow*fd.dumpRelation)/100;
	                if (fd instanceof Recycling) recycling+=fd.usedFlow;
	                }
	            }
	        }
        log("dumpUsage:"+dumpUsage+"  dumpCapc"+dumpCapacity);
	    // Integer percentages; dump flow 300 with a total usage of 1+300+150 = 451 gives dumpShare
	    // 66.
	    dumpShare=100*dpUsage/totalUsage;
	    recyclingShare=100*recycling/totalUsage;
	    // now calc which part are from our city
	    long wDP=0,wDI=0,wRP=0,wRI=0;
	    for (int i=0;i<cities.length;i++)
	        {
	        wDP+=cities[i].sumDisposalPayment;
	        wDI+=cities[i].sumDisposalIncome;
	        wRP+=cities[i].sumRecyclingPayment;
	        wRI+=cities[i].sumRecyclingIncome;
	        }
	    // Year-to-date city sums are scaled to a year; integer division comes first, so 1000 in
	    // month 7 gives 142*12 = 1704, added to values that resetRoundVariables cleared.
	    disposalPayment+=wDP/month*12;
	    disposalIncome+=wDI/month*12;
	    recyclingPayment+=wRP/month*12;
	    recyclingIncome+=wRI/month*12;
	   	}
	    
	/**
	 * Moves people between cities: each city loses a share that shrinks as its settling index
	 * grows, and all leavers plus growth, rural movers and a satisfaction term are pooled and
	 * handed back in proportion to each city's settling index.
	 */
	public void simulateSettling()
	    {
	    int settleAmount=0;
	    int sumSI=1;
	    for (int i=0;i<cities.length;i++)
	        {
	        // A city settles better when its satisfaction is high and above the region's; the
	        // result is clamped at 0, and a city with index 0 receives nothing from the pool.
	        cities[i].settlingIndex=cities[i].satisfaction+Sim._settlRelFac*
	                       (cities[i].satisfaction-satisfaction)-cities[i].getResidentRelationChange();
	        if (cities[i].settlingIndex<0) cities[i].settlingIndex=0;   
	        // Leavers fall off exponentially with the settling index, scaled by population and
	        // Sim._maxSettle.
	        int peopAway=(int)(cities[i].population*Sim._maxSettle*Math.exp(-cities[i].settlingIndex*Sim._settlingFac));
	        settleAmount+=peopAway;
	        // Jobs fall by a quarter of the leavers' proportional share; population 10000, 200
	        // leavers and 4000 commercial jobs remove 4000*200/10000/4 = 20 jobs.
	        cities[i].commercialJobs-=(cities[i].commercialJobs*peopAway/cities[i].population)/4;
	        cities[i].industrialJobs-=(cities[i].industrialJobs*peopAway/cities[i].population)/4;
	        cities[i].population-=peopAway;
	        sumSI+=cities[i].settlingIndex;
	        }
	    // now calculc other settlings ..
	    settleAmount+=(int)(population*Sim._populationGrowth);  // growing pop
	    // A fixed fraction of the rural population moves into the pool each round.
	    int w=(int)(ruralPopulation*Sim._settleCity);
	    ruralPopulation-=w;
	    settleAmount+=w;
	    // The satisfaction term grows with the square root of the distance from Sim._satisSettle
	    // and is added above that level and subtracted at or below it.
	    w=(int)(Math.sqrt(Math.abs(satisfaction-Sim._satisSettle))*population*Sim._satisSettle2);
	    if (satisfaction>Sim._satisSettle) settleAmount+=w;
	    else settleAmount-=w;
	    // now distribute peopel..
	    for (int i=0;i<cities.length;i++)
	        {
	        // sumSI starts at 1, so the division never hits 0 and a small part of settleAmount is
	        // always left undistributed.
	        cities[i].population+=(settleAmount*cities[i].settlingIndex)/sumSI;
	        }
	    }
	    
    /**
     * Whole Euclidean distance divided by 10, never below 1; dx 30 and dy 40 give 50/10 = 5, while
     * dx 3 and dy 4 give 0 and so 1.
     */
    int distSQ(Element ct1,Element ct2)
	    { // pendler propotional to distance
	    return Math.max(1,(int)(Math.sqrt(
	    (ct1.x-ct2.x)*(ct1.x-ct2.x)+
	    (ct1.y-ct2.y)*(ct1.y-ct2.y))
	    )/10);
	    }
	    
	/**
	 * Spreads each city's job seekers over all other traffic nodes in proportion to their
	 * available commuter jobs divided by distance, lets every node distribute the requests it
	 * received, then sums unemployment and employables over the cities.
	 */
	void calcEmployees()
		{
		int jb=0;
		// Every traffic node computes its own jobs first, since availOutJobsPendl is read below.
		for (int j=0;j<tnodes.length;j++)
		    {
		    tnodes[j].calcEmployees();
		    }
	    for (int i=0;i<cities.length;i++)
	    	{	    	
	    	// avJobs starts at 1 so the division below is never by 0.
	    	int avJobs=1;
	    	for (int j=0;j<tnodes.length;j++)
	    	    {
	    	    if (cities[i]!=tnodes[j])
	    	        {
	    	        avJobs+=tnodes[j].availOutJobsPendl/distSQ(cities[i],tnodes[j]);
	    	        }
	    	    }
	    	for (int j=0;j<tnodes.length;j++)
	    		{
		    	if (tnodes[j]!=cities[i])
			    	{
			    	// A node's request is the seekers times its weighted share; 1000 seekers and
			    	// weights 300 and 100 give avJobs 401 and requests 748 and 249. The long cast
			    	// keeps the product from overflowing int.
			    	jb=(int)(((long)cities[i].seekingEmployees*(tnodes[j].availOutJobsPendl/distSQ(tnodes[j],cities[i]))/avJobs));
			    	if (jb<0) System.out.println("job < 0! ");
			    	if (jb>0) tnodes[j].addJobRequest(cities[i],jb);
	    			}
			    }
	    	}
	    // Jobs are distributed only after every city has placed its requests.
	    for (int j=0;j<tnodes.length;j++)
	        {
	    	tnodes[j].distributeJobs();
            }
	    // Region totals are rebuilt from the cities after distribution.
	    employAbles=0;
	    unemployment=0;
	    for (int j=0;j<cities.length;j++)
	        {
	        unemployment+=cities[j].unemployment;
	        employAbles+=cities[j].employAbles;
	        }
		}

	/**
	 * Finds the cheapest path from beginNode to every node: marks and values are cleared, then
	 * from the current node each unmarked neighbour gets the current value plus the way's
	 * requestTime through addValue, and the unmarked node with the smallest positive value becomes
	 * current.
	 */
	void calculateNet(Node beginNode,int traffic)
		{
		for (int i=0;i<nodes.length;i++)
			{
			nodes[i].isMarked=false;
			nodes[i].value=0;
			}
		for (int i=0;i<ways.length;i++) ways[i].reset();
		// Ends when no unmarked node has a value above 0 and below 1000000, so unreached nodes
		// with value 0 are never chosen.
		boolean ok=true;
  		int w;
  		Node uNode=beginNode;
  		Node bestNode=null;
  		while (ok)
  			{
  			uNode.isMarked=true;
  			w=0;
  			int min=1000000;
  			for (int i=0;i<uNode.ways.length;i++)
  				{
  				Way way=uNode.ways[i];
  				if (!way.othNode(uNode).isMarked)
  					{
  					w=way.requestTime(traffic);
  					way.othNode(uNode).addValue(uNode,uNode.value+w);
  					}
  				}
  			ok=false;
            for( int i=0; i<nodes.length; i++ )
            	{
            	Node n=nodes[i];
            	if (!n.isMarked) 
            		{
            		w=n.value;
            		if ((w>0)&&(w<min))
            			{
            			bestNode=n;
            			min=w;
            			ok=true;
            			}
            		}
            	}
  			if (ok) uNode=bestNode;
   			} /* while */
   		/*
         * here we have all paths to all nodes..
         */
        for( int i=0; i<ways.length; i++ )
        	{
            // After the search each call adds every way's truck toll to tollIncome, and
            // simulateTraffic calls this once for every node with traffic.
            tollIncome+=ways[i].lkwUsage*ways[i].truckToll;
            tollRailIncome+=ways[i].lkwRailUsage*ways[i].truckOnRailToll;
        	}
		}

    /**
     * Walks back from toNode to fromNode through each node's getBestWay and adds the traffic to
     * every way on that path, so calculateNet must have just run from fromNode; the result is
     * always true.
     */
    boolean getWayTo(Node fromNode,Node toNode,int pkwTraffic,int lkwTraffic)
    	{
    	Node n,preNode=toNode;
    	while (fromNode!=preNode)
    		{
    		n=preNode.getBestWay();
    		Way way=preNode.getWay(n);
    		way.addPKWUsage(pkwTraffic);
    		way.addLKWUsage(lkwTraffic);
    		preNode=n;
    		}
    	return true;
    	}
	    
	    
    /**
     * Routes traffic between every ordered pair of nodes that have traffic, so each pair is routed
     * once from each end, then derives the city public-transport share, road usage and rail share.
     */
    public void simulateTraffic()
        {
        // Research raises Way.researchGrade each round before any routing.
        Way.researchGrade+=100.0*Sim.eCalc(income*researchTrafficPaymentRel,500000.0);
        for (int i=0;i<nodes.length;i++)
            {
            nodes[i].calcTraffic();
            }
        for (int i=0;i<nodes.length;i++)
            {
            Node myNode=nodes[i];
            if (myNode.hasTraffic())
                {
                // The cheapest-path search is run once per starting node with that node's last
                // traffic, and every destination reuses it.
                calculateNet(myNode,myNode.lastTraffic);
                for (int o=0;o<nodes.length;o++)
                    {
                    Node othNode=nodes[o];
                    if ((i!=o) && othNode.hasTraffic())
                        {
                        // A distance of 0 or less becomes 1 so the divisions below stay valid.
                        int dist=Element.distance(myNode,othNode);
                        if (dist<=0) dist=1;
                        // Commercial traffic is the geometric mean divided by distance; 400 and
                        // 900 at distance 3 give sqrt(360000)/3 = 200.
                        int cTraffic=(int)(Math.sqrt(othNode.cTraffic*myNode.cTraffic)/dist);
                        int iTraffic=(int)Math.sqrt((othNode.iTraffic*myNode.iTraffic)/dist);
                        int rTraffic=(int)(Math.sqrt(othNode.rTraffic*myNode.rTraffic)/dist);
                        // Commuter counts in either direction are added to resident traffic,
                        // weighted by Sim._trafficPendlers; this casts both nodes to TrafficNode
                        // and City.
                        int pos=((TrafficNode)myNode).pendlingDest.indexOf(othNode);
                        if (pos>-1) rTraffic+=((Integer)((City)myNode).pendlingCount.elementAt(pos)).intValue()
                                              *Sim._trafficPendlers;
                        pos=((TrafficNode)othNode).pendlingDest.indexOf(myNode);
                        if (pos>-1) rTraffic+=((Integer)((City)othNode).pendlingCount.elementAt(pos)).intValue()
                                              *Sim._trafficPendlers;
                        boolean res=true;
                        // Commercial traffic is split by Sim._comLkwFac between trucks and cars;
                        // industrial traffic goes to trucks and resident traffic to cars.
                        int lkwTraffic=(int)(cTraffic*Sim._comLkwFac+iTraffic);
                        int pkwTraffic=(int)(cTraffic*(1.0-Sim._comLkwFac)+rTraffic);
                        if ((lkwTraffic>0) || (pkwTraffic>0))
                            res=getWayTo(myNode,othNode,pkwTraffic,lkwTraffic);
                        }
                    }
                }
            }
        long usageTot=0;
	    long capacityTot=0;
	    long railTot=0;
	    long opnv=0;
	    for (int i=0;i<cities.length;i++)
            {
            usageTot+=cities[i].traffic;
            capacityTot+=cities[i].trafficCapacity;
            opnv+=cities[i].opnvTraffic;
            }
        // Public transport as a share of city traffic plus public transport; city traffic 300 and
        // public transport 100 give 25.
        cityOPNVShare=(int)((opnv*100)/(usageTot+opnv));
        long citUsageTot=usageTot;
	    for (int i=0;i<ways.length;i++)
            {
            usageTot+=ways[i].usage;
            capacityTot+=ways[i].capacity;
            railTot+=ways[i].lkwRailUsage+ways[i].pkwRailUsage;
            }
	    // citUsageTot is removed below so the rail share counts only way usage; way usage 600 and
	    // rail 200 give 200*100/800 = 25.
	    trafficUsage=(int)(100.0*Sim.eCalc(usageTot*2.0,capacityTot));
	    railShare=(int)((railTot*100)/(usageTot-citUsageTot+railTot));
        }
        
	/**
	 * Derives demand from prices, population and jobs, converts plant supply to a monthly figure,
	 * computes import needs and outage risk, and books the power income and costs into the yearly
	 * sums.
	 */
	public void simulatePower()
        {
        if (!isPowerManaged) return;
        PowerPlant.researchGrade+=100.0*Sim.eCalc(income*researchPowerPaymentRel,100000.0);
        // Per-head, per-commercial-job and per-industrial-job demand each depend on pricePower
        // through Sim.eCalc.
        long powerW=(int)(Sim._p1w*Sim.eCalc(Sim._p2w,pricePower));
        long powerC=(int)(Sim._p1c*Sim.eCalc(Sim._p2c,pricePower));
        long powerI=(int)(Sim._p1i*Sim.eCalc(Sim._p2i,pricePower));
        long h=24*30;
        averPowerDemand=powerW*population+powerC*commercialJobs+powerI*industrialJobs;
        // Income bills commercial demand at one half and industrial demand at one third, times
        // pricePower/120.
        sumPowerIncome+=(powerW*population+(powerC*commercialJobs)/2+(powerI*industrialJobs)/3)*pricePower/120;
        averPowerDemand/=1000;
        // Peak demand is a percentage of average demand; 2000 with Sim._maxPowerRelation 150 gives
        // 3000.
        maxPowerDemand=(averPowerDemand*Sim._maxPowerRelation)/100;
        // Supply totals were gathered by the elements' updates this round and are multiplied by
        // 24*30 here, and only here.
        maxPowerSupply*=h;
        averPowerSupply*=h;
        importedPower=0;
        // Regenerative power gets the same 24*30 scaling; regenerativePower 10 against a supply of
        // 14400 gives 100*7200/14400 = 50.
        regenerativeShare=(int)(100L*(regenerativePower*24*30)/averPowerSupply);
        // now check noPowerRisk
        long maxNoPower=noPowerSolar;
        if (noPowerSolar<noPowerWind) maxNoPower=noPowerWind;
        // The risk is 0 when supply still covers demand after losing the larger of the solar and
        // wind figures; otherwise it grows with the part left uncovered relative to supply.
        if (averPowerSupply-maxNoPower>averPowerDemand) noPowerRisk=0.0;
        else
	        {
	        maxNoPower-=averPowerSupply-averPowerDemand;
	        noPowerRisk=(double)maxNoPower/averPowerSupply*0.1;
	        }
	    // Imports cover the average shortfall plus any peak shortfall.
	    if (averPowerDemand>averPowerSupply) 
	            importedPower=averPowerDemand-averPowerSupply;
	    if (maxPowerDemand>maxPowerSupply) importedPower+=maxPowerDemand-maxPowerSupply;
	    sumPowerPayment+=importedPower*1000*Sim._costImportPower/100+(averPowerDemand*Sim._powerTransActCost)/100;
	    // Import is smoothed by halving; 0 before and 1440 now give 720, which takes (720/24/30)*3
	    // = 3 from lastingIndex.
	    flattenImportPower=(flattenImportPower+importedPower)/2;
	    lastingIndex-=(flattenImportPower/24/30)*3;
        }

	/**
	 * Derives water demand from prices, bills it, books treatment costs and moves the actual water
	 * quality toward the target.
	 */
	public void simulateWater()
	    {
        if (!isWaterManaged) return;
	    long waterW=(int)(Sim._w1w*Sim.eCalc(Sim._w2w,priceWater));
	    long waterC=(int)(Sim._w1c*Sim.eCalc(Sim._w2c,priceWater));
	    long waterI=(int)(Sim._w1i*Sim.eCalc(Sim._w2i,priceWater));
	    // Weighted demand is divided by 12000 in integer arithmetic.
	    waterDemand=(int)((waterW*population+
	    waterC*commercialJobs+
	    waterI*industrialJobs)/12000);
	    sumWaterIncome+=waterDemand*priceWater;
	    // Treatment cost grows with the square of the target above 85; target 95 and demand 500
	    // give 100*500/100 = 500 units of Sim._costWater, plus the pollution term.
	    sumWaterPayment+=waterPollution*Sim._waterPollReduction+
						(long)((aimedWaterQuality-85)*(aimedWaterQuality-85))*
						waterDemand/100*Sim._costWater; 
		// Quality moves a tenth of the gap per round in integer steps; 85 toward 95 becomes 86,
		// while a gap below 10 causes no change.
		waterQuality+=(aimedWaterQuality-waterQuality)/10;
	    }
	    
    /**
     * Adds up every element's air and water pollution and splits it by source to give percentage
     * shares and the overall pollution percentages.
     */
    public void simulatePollution()
        {
        airPollution=0;
        waterPollution=0;
        airPollutionNotCity=0;
        waterPollutionNotCity=0;
        long ap=0,wp=0;
        long apTraffic=0;
        long apPower=0;
        long apRural=0,wpRural=0;
        long apDisposal=0,wpDisposal=0;
        for (int i=0;i<elements.size();i++)
        	{
            Element el=(Element)elements.elementAt(i);
            ap=el.getAirPollution();
            wp=el.getWaterPollution();
            // Everything except cities also counts toward the not-city totals used by
            // calculateSatisfaction.
            if (!(el instanceof City))
                {
                airPollutionNotCity+=ap;
                waterPollutionNotCity+=wp;
                }
            if (el instanceof Way) apTraffic+=ap;
            if (el instanceof PowerPlant) apPower+=ap;
            if (el instanceof Land) 
                {
                apRural+=ap;
                wpRural+=wp;
                }
            if (el instanceof DisposalPlant) 
                {
                apDisposal+=ap;
                wpDisposal+=wp;
                }
            airPollution+=ap;
            waterPollution+=wp;
            }        
        // Air shares are taken against the total without the rural part, and the rural share flips
        // the rural sign; traffic 300, power 500 and rural -200 in a total of 600 give a base of
        // 800 and shares 37, 62 and 25.
        apTrafficShare=(int)((apTraffic*100L)/(airPollution-apRural));
        apPowerShare=(int)((apPower*100L)/(airPollution-apRural));
        apRuralShare=(int)((-apRural*100L)/(airPollution-apRural));
        wpRuralShare=(int)((wpRural*100L)/waterPollution);
        apDisposalShare=(int)((apDisposal*100L)/(airPollution-apRural));
        wpDisposalShare=(int)((wpDisposal*100L)/waterPollution);
        // Overall percentages compare the totals with area times the per-area limits from Sim.
        apPercent=(int)(100.0*Sim.eCalc(airPollution,area*Sim._airPollutionPerArea));
        wpPercent=(int)(100.0*Sim.eCalc(waterPollution,area*Sim._waterPollutionPerArea));
        }
        
        
    /**
     * Builds one weighted effect from water quality, land use, water and power prices and
     * pollution, gives it to each city, weights the cities and the rural population by headcount,
     * subtracts debtSatis and clamps the result.
     */
    public void calculateSatisfaction()
        {
        satisfactionDemand+=Sim._satDemandGrowth;
	    long satisf=0,pops=0;
	    long influence=0;
	    long mainEffect=0;
	    long f=0;
	    // A factor of 5 is used while water quality differs from its target, so that term weighs
	    // more while it is changing.
	    if (aimedWaterQuality!=waterQuality) f=5; else f=1;
	    influence+=Sim._satWaterQuality*f;
		mainEffect+=Sim.eCalc(20,(100-waterQuality)*(100-waterQuality))*f*Sim._satWaterQuality;
	    if (ruralCEI!=oldRuralCEI) f=3; else f=1;
	    oldRuralCEI=ruralCEI;
	    influence+=Sim._satLandEnervation*f;
	    mainEffect+=Sim.eCalc(area*10,ruralCEI)*Sim._satLandEnervation*f;
	    // A price change raises the weight with the size of the gap between the smoothed price and
	    // the current price.
	    if (priceFlattenWater!=priceWater) 
	    	{
	    	f=50+Math.abs(priceFlattenWater-priceWater)*5;
	    	mainEffect+=Sim.eCalc(priceFlattenWater*priceFlattenWater,priceWater*priceWater)*0.79*Sim._satWaterPrice*f/10;
	    	}
	    else 
	    	{
	    	f=10;
	    	mainEffect+=Sim.eCalc(33,priceWater)*Sim._satWaterPrice;
	    	}
	    influence+=Sim._satWaterPrice*f/10;
	    if (priceFlattenWater!=priceWater) f=5; else f=1;
	    influence+=Sim._satWaterPrice*f;
	    mainEffect+=Sim.eCalc(priceFlattenWater,priceWater)*Sim._satWaterPrice*f;
	    if (priceFlattenPower!=pricePower) 
	    	{
	    	f=50+Math.abs(priceFlattenPower-pricePower)*10;
	    	mainEffect+=Sim.eCalc(priceFlattenPower*priceFlattenPower,pricePower*pricePower)*0.79*Sim._satPowerPrice*f/10;
	    	}
	    else 
	    	{
	    	f=10;
	    	mainEffect+=Sim.eCalc(15,pricePower)*Sim._satPowerPrice;
	    	}
	    influence+=Sim._satPowerPrice*f/10;
	    // Smoothed prices move a twentieth of the way per round; 20 toward 40 becomes (380+40)/20
	    // = 21.
	    priceFlattenPower=(priceFlattenPower*19+pricePower)/20;
	    priceFlattenWater=(priceFlattenWater*19+priceWater)/20;
	    
	    influence+=(Sim._satAirPoll+Sim._satWaterPoll);
	    mainEffect+=Sim.eCalc(area*Sim._airPollutionPerArea,airPollutionNotCity)*Sim._satAirPoll+
				Sim.eCalc(area*Sim._waterPollutionPerArea,waterPollutionNotCity)*Sim._satWaterPoll;
				
	    // The weighted effect is scaled to a percentage-like value before cities use it.
	    mainEffect=(mainEffect*100)/influence;
	    for (int i=0;i<cities.length;i++)
	        {
	        // City results are weighted by their population.
	        satisf+=cities[i].getSatisfactionSum(mainEffect,influence)*cities[i].population;
	        pops+=cities[i].population;
	        }
	    // Rural income per head uses integer division before Sim.eCalc compares it with 5000.
	    long ruralSatis=(long)(Sim.eCalc(ruralIncome/ruralPopulation,5000.0)*Sim._satRuralIncome);
	    ruralSatis+=Sim.eCalc(ruralPopulation,enerving)*Sim._satRuralEnerving;
	    ruralSatisfaction=(int)((mainEffect*influence+ruralSatis*100)/(influence+Sim._satRuralIncome+Sim._satRuralEnerving));
	    satisf+=ruralSatisfaction*ruralPopulation;
	    pops+=ruralPopulation;
	    // The result is the population-weighted average over cities and rural people.
	    satisfaction=(int)(satisf/pops);
	    satisfaction=(int)(satisfaction-debtSatis);
	    log("debtSatis = "+debtSatis);
	    // Final satisfaction always lies between 0 and 99.
	    satisfaction=Math.min(99,Math.max(0,satisfaction));
        }

	/**
	 * Gathers city budgets, adds this month's social cost and tax, extrapolates every year-to-date
	 * sum to a year, and in December books the year's balance into debt and clears the sums.
	 */
	public void calcBudget()
	    {
	    cityDebt=0;
	    cityIncome=0;
	    cityPayment=0;
	    for (int i=0;i<cities.length;i++)
	        {
	        cities[i].calcBudget();
	        cityDebt+=cities[i].debt;
	        cityIncome+=cities[i].income;
	        cityPayment+=cities[i].payment;
	        }
	    sumCityIncome+=cityIncome;
	    sumCityPayment+=cityPayment;
	    // Monthly social cost is one twelfth of the yearly per-person and per-unemployed rates.
	    sumSocPayment+=((long)population*Sim._socBudgetMap+(long)unemployment*Sim._unemplBudgetMap)/12;
	    sumTaxIncome+=(long)jobs*(Sim._incomeTaxMap/12);
	    // Interest is fixed in month 1 from the debt at that time and kept for the rest of the
	    // year.
	    if (month==1) interestPayment=(int)(debt*Sim._interestRate);
    
	    // Yearly values are sum/month*12; a tax sum of 3000000 in month 3 gives 12000000.
	    taxIncome=sumTaxIncome/month*12;
        waterIncome=sumWaterIncome/month*12;
	    powerIncome=sumPowerIncome/month*12;
	    cityIncome=(int)(sumCityIncome/month*12);
	    ruralIncome=sumRuralIncome/month*12;
	    tollIncome=sumTollIncome/month*12;
	    tollRailIncome=sumTollRailIncome/month*12;
	
	    ruralPayment=sumRuralPayment/month*12;
	    waterPayment=sumWaterPayment/month*12;
	    powerPayment=sumPowerPayment/month*12;
	    socPayment=sumSocPayment/month*12;
	    cityPayment=(int)(sumCityPayment/month*12);
	    streetMaintenancePayment=sumStreetMaintenancePayment/month*12;
   
	    income=taxIncome+waterIncome+powerIncome+ruralIncome+tollIncome+tollRailIncome;
	    // Regions under 500000 people get income raised by 30 percent; 1000000 becomes 1300000.
	    if (population<500000) income=(income*13L)/10L; 
	    payment=socPayment+interestPayment+ruralPayment+waterPayment+powerPayment+
	            (long)((researchTrafficPaymentRel+researchPowerPaymentRel)*income)+
	            streetMaintenancePayment;
	    // In December the year's deficit plus event costs is added to debt, the yearly balances
	    // are kept in the lyb fields, and the sums restart.
	    if (month==12)    
	        {
	        long newDebt=(payment-income+budget);
	        budget=0;
	        if (newDebt>(int)(2*income*Sim._EUDebtControl))
	                {
	                long toomuch=(newDebt-(long)(2*income*Sim._EUDebtControl));
	                }
	        // A negative newDebt, a surplus, lowers the debt.
	        debt+=newDebt;
		lybPower=powerIncome-powerPayment;
		lybWater=waterIncome-waterPayment;
		lybRural=ruralIncome-ruralPayment;
		lybToll=tollIncome;
		lybTollRail=tollRailIncome;
	        resetVariables();
	        }
	    // Only a negative debt changes income, adding its size; debt -2000000 adds 2000000.
	    income-=Math.min(0L,debt);
	    }
		    
	public void checkConsultants()
	    {
	    }

	/**
	 * Updates each ranking as a moving average of this round's value and combines them into
	 * totalRank with the Sim weights.
	 */
	public void calcRanking()
	    {
	    // Satisfaction rank moves a twentieth toward 20*(satisfaction-40); from 0 at satisfaction
	    // 60 it becomes 400/20 = 20.
	    satisfactionRank=(satisfactionRank*19+20*(satisfaction-40))/20;
	    recyclingRank=(recyclingRank*9+recyclingShare)/10;
	    int disabledDumpCapacity=0;
	    // The dump baseline is captured in round 1 only; it is added, so it relies on the earlier
	    // reset to 0.
	    if (rounds==1)
	        {
	        startDumpUsage+=dumpUsage;
	        startDumpCapacity+=dumpCapacity;
	        }
	    for (int i=0;i<disposalPlants.size();i++)
	        {
	        DisposalPlant dsp=(DisposalPlant)disposalPlants.elementAt(i);
	        if (dsp instanceof Dump) if (!dsp.enable)
	            {
	            disabledDumpCapacity+=((Dump)dsp).capacity;
	            }
	        }
	    // Dump rank falls as stored waste grows past the round-1 usage and rises with the capacity
	    // of disabled dumps, both as percentages of the starting capacity.
	    dumpRank=(dumpRank*9-(dumpUsage-startDumpUsage)*100/startDumpCapacity+
	             100*disabledDumpCapacity/startDumpCapacity)/10;
	    ecologicRank=(ecologicRank*9+ecologicShare)/10;
	    int ln=0,lcompl=0,lu=0;
		for (int i=0;i<lands.size();i++)
		    {
		    // Land area is summed per type: type 13 counts fully and type 14 half toward ln, type
		    // 15 counts toward lu.
		    Land l=(Land)lands.elementAt(i);
		    lcompl+=l.area;
		    if (l.type==L_NATURELAND) ln+=l.area;
		    if (l.type==L_FOREST) ln+=l.area/2;
		    if (l.type==L_GRASLAND) lu+=l.area;
		    }
	    // Area-usage and nature ranks use shares of the whole land area; ln equal to half of
	    // lcompl gives a nature target of 100.
	    areaUsageRank=(areaUsageRank*9+100-(lu*100)/lcompl)/10;
	    natureRank=(natureRank*9+(ln*200)/lcompl)/10;
	    pollutionRank=(pollutionRank*9+(200-wpPercent-apPercent)/2)/10;
	    // if you have too much deficit or if your lasting does go down, then you get bad marks ..
	    rankEcoLasting=(rankEcoLasting*4+(int)(100.0*Sim.eCalcNP(lastingIndex,10000)))/5;
	    // Both lasting ranks move a fifth per round: the eco rank follows lastingIndex and the
	    // budget rank falls as debt grows against five times income.
	    rankBudgetLasting=(rankBudgetLasting*4+(int)(-100.0*Sim.eCalc(debt,income*5)))/5;
	    // totalRank is the weighted average of the seven ranks, divided by the sum of their
	    // weights.
	    totalRank=satisfactionRank*Sim._rankSatis+recyclingRank*Sim._rankRecyc+dumpRank*Sim._rankDump+
	              ecologicRank*Sim._rankEco+areaUsageRank*Sim._rankAreaUsage+natureRank*Sim._rankNature+
	              pollutionRank*Sim._rankPollution;
	    totalRank/=(Sim._rankSatis+Sim._rankRecyc+Sim._rankDump+Sim._rankEco+Sim._rankAreaUsage+Sim._rankNature+Sim._rankPollution);
	    }
		    
	public void generateCrisis()
	    {
	    }
	    
    /**
     * Percentage of way usage carried by trucks; total starts at 1 so an empty network gives 0.
     */
    public int getLKWTraffic() 
        {
        int lkw=0;
        int total=1;
        for (int i=0;i<ways.length;i++)
            {
            lkw+=ways[i].lkwUsage;
            total+=ways[i].usage;
            }
        return lkw*100/total;
        }

    public void log(String s)
    	{
    	}

    /**
     * Appends this round's values to the statistics lists; ecologicShare is computed here, after
     * calcRanking, so the ecologic rank uses the previous round's share.
     */
    public void storeStatistics()
    	{
	    stat_Unemployment.addElement(new Integer((unemployment*100)/employAbles));
		stat_Population.addElement(new Integer(population));
		stat_RegPower.addElement(new Integer(regenerativeShare));
		stat_LastingIndex.addElement(new Integer(lastingIndex));
		stat_Recycling.addElement(new Integer(recyclingShare));
		// Ecologic share is ecological area as a percentage of cultivated area, 300 of 1200 giving
		// 25.
		ecologicShare=(ecologicArea*100)/totalCultivationArea;
		stat_Ecologic.addElement(new Integer(ecologicShare));
		stat_AirPollution.addElement(new Integer(apPercent));
		stat_WaterPollution.addElement(new Integer(wpPercent));
		stat_Satisfaction.addElement(new Integer(satisfaction));
    	}
    
    /**
     * Launches events for the round: land crises first, then, from round 6 on, a power outage, a
     * job event in months 1 and 2, and a tanker event that can happen in any month.
     */
    public void simulateEvents()
        {
        // Land.numCrisis is shared by all lands; its count becomes the event parameter and is
        // cleared after the event.
        if (Land.numCrisis>0)
	    	{
	    	event[2].param=Land.numCrisis;
	    	launchEvent(2,null);
	    	Land.numCrisis=0;
	    	}
	    // No other events fire before round 6.
	    if (rounds<6) return;
	    // noPowerRisk is used directly as a probability; an outage sets economicProblems to 24,
	    // which update subtracts from economicCycle and lowers by one per round.
	    if (noPowerRisk>Math.random())
	    	{
	    	launchEvent(7,null);
	    	economicProblems=24;	    
	    	}
	    // Event probabilities are per thousand; a probability of 5 fires with a chance of 0.5
	    // percent.
	    if (month<3)
	    	{
	    	if (event[0].probability>(Math.random()*1000))
		    	{
		    	City el=(City)getElement(1000);
		    	// Compound assignment truncates back to int; 1000 jobs become 700, and 999 become
		    	// 699.
		    	el.commercialJobs*=0.7;
		    	el=(City)getElement(1003);
		    	el.commercialJobs*=0.7;
		    	el=(City)getElement(1009);
		    	el.commercialJobs*=0.8;
		    	launchEvent(0,null);
		    	}
	    	}
		 // Tags 1000, 1003 and 1009 must be cities on the loaded map, since the results are cast
		 // to City and used directly.
		 if (event[8].probability>(Math.random()*1000))
	    	{
	    	// tanker
	    	((City)getElement(1000)).commercialJobs*=0.6;
	    	((City)getElement(1003)).commercialJobs*=0.6;
	    	((City)getElement(1000)).waterPollution*=4;	
	    	((City)getElement(1003)).waterPollution*=4;	
	    	// A Node is made only to carry the event position 136,78 into launchEvent.
	    	spawnTanker(parent.mapPanel,136,78);
	    	Element el=new Node();
	    	        el.x=136;
	    	        el.y=78;
	    	launchEvent(8,el);
	    	}		    	    	
        }
        
    public void spawnTanker(MapPanel mp,int x,int y)
    	{
    	}		    	    		    	
	    
    /**
     * Builds the event message, adds the event's cost to budget and passes the message to
     * parent.addEvent; returns the randomized parameter.
     */
    public int launchEvent(int id,Element el)
    	{
    	// Cost is raised by a random amount of up to var percent; 10000000 with var 20 gives
    	// between 10000000 and 12000000, and %x% shows it in whole millions.
    	int costs=(int)(event[id].costs*(100+Math.random()*event[id].var)/100);
    	String s=StringUtil.replace(event[id].text,"%x%",""+costs/1000000);
    	int par=(int)(event[id].param*(100+Math.random()*event[id].var)/100);
    	s=StringUtil.replace(s,"%y%",""+par);
    	int x=event[id].x;
    	int y=event[id].y;
    	// With an element, %s% becomes its name and its position replaces the event's own.
    	if (el!=null)
    		{
    		s=StringUtil.replace(s,"%s%",""+el.name);
    		x=el.x;
    		y=el.y;
    		}
    	// Event costs gather in budget until calcBudget adds them to debt in December.
    	budget+=costs;
    	parent.addEvent(event[id].consultantID,event[id].name,s,x,y,2);
    	return par;
    	}

	/**
	 * Stores the season only.
	 */
	public void changeSeason(int s)
	    {
	    season=s;
	    }
    }
