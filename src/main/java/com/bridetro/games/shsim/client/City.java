/*
 * Simulates one city on the map, round by round. It covers the shift of its zone shares, growth of
 * commercial and industrial jobs, the split of waste between recycling and disposal plants,
 * pollution, road and public-transport traffic, commuting, satisfaction and a yearly budget.
 * update drives a round by running simulateCityParts, simulateEconomy and simulateDisposal in that
 * order, and may launch map events. The other calc and get methods are called from outside and
 * read fields the round wrote, such as traffic, income and the job counts. Monthly sums build up
 * in the sum fields; calcBudget scales them to yearly figures and clears them when map.month is
 * 12. State comes back either from an ini section or from a ';'-separated string in a fixed index
 * order.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.util.Vector;

public class City extends TrafficNode {

  public int residentDensity;
  public int commercialDensity;
  public int  industrialDensity;
  public int  population;
  public int  unemployment;
  public int  storedDisposal;
  public int  debt;
  public int  priceOPNV;
  public int area;
  /**
   * Tax and the three prices are whole-number settings that feed growth, waste volumes,
   * satisfaction and the budget.
   */
  public int commercialTax, priceDisposal, priceRecycling, satisfaction;
  /**
   * Water pollution is smoothed across calls to getWaterPollution; air pollution is recomputed on
   * each call to getAirPollution.
   */
  public long waterPollution, airPollution;
  /**
   * Shares of yearly income: calcBudget spends them on roads, recycling investment and public
   * transport.
   */
  public double trafficBudgetRel, recyclingInfrastructureRel, opnvRel;
  /**
   * The plain relations are the player's target shares; the real ones move toward them by at most
   * 0.005 per round in simulateCityParts.
   */
  public double  realResidentRelation, industrialRelation, parkRelation, commercialRelation;
  public double  realIndustrialRelation, realParkRelation, realCommercialRelation;

  /**
   * Plants are filled in list order: each one receives what the earlier ones could not take.
   */
  public Vector disposalPlants=new Vector() ,  recyclingPlants=new Vector() ;

  /**
   * Filled by buildNeighboorCities; the economy step adds these cities' population and jobs as
   * competition.
   */
  public City[]  neighboorCities;
  //PROPERTIES*************************************
  //RELEVANT for load/save: setValues and loadValues
  //----------------------------------------------
  int kumRecInvest;
  //treated by sim...---------------------------------
  int disposalTotal, disposal, recycling;
  /**
   * Job counts change each round by the growth that simulateEconomy computes.
   */
  int commercialJobs, industrialJobs;
  /**
   * Yearly figures that calcBudget extrapolates from the monthly sums below.
   */
  long	disposalIncome, recyclingIncome; //y
  long disposalPayment, recyclingPayment;
  long sumDisposalIncome, sumRecyclingIncome; //m->y
  long sumDisposalPayment, sumRecyclingPayment; //m->y
  int traffic, trafficCapacity, trafficPercent;
  int jobs;
  /**
   * Moving average of priceDisposal, kept as 9 parts old value to 1 part new; satisfaction
   * compares the two to detect a price cut.
   */
  int priceFlattenDisposal;
  //OPNV
  long opnvIncome, opnvPayment ;
  long sumMainPayment, sumOPNVIncome, sumOPNVPayment;
  //air pollution of the previous round
  long lastAirPollution; 
  /**
   * Working-age people, set by calcEmployees; the satisfaction rate divides unemployment by this.
   */
  int  employAbles;
  int	residentRelationChange;
  int  buildingInfluence;
  int commercialGrowth, industrialGrowth;
  
  int	seekingEmployees;
  int commercialBonus;
  //air pollution factor: 5 during an emergency event, otherwise 1
  int eventAP;
  /**
   * Smoothed share of waste that is recycled, in 0..1 when its inputs are; 0 means not yet
   * computed.
   */
  double recyclingRelation; //last recycling relation
  long taxIncome, sumTaxIncome; //m->y
  long income, payment,  mainPayment, socialPayment,interestPayment, sumSocialPayment ; //m->y
  /**
   * failedJobs is only read here; flattenFailedJobs is its smoothed value, and distributeJobs also
   * writes it directly.
   */
  int settlingIndex, failedJobs, flattenFailedJobs;
  int opnvTraffic;
  long kumOPNV;
  /**
   * Set only in a December budget run where debt went from positive to negative.
   */
  boolean repaidAllDebt=false;
  int rewarn=0;
  
  //FUNCTIONS**************************************
  
  public String getTooltip()
  {
  	return "";
  }
  
  public void showPopUp()
  {
  }
  
  public void update()
  {
  	// The base node update runs before the city's own steps.
  	super.update();
    // The factor falls back to 1 each round, so a pollution event raises air pollution for that
    // round only.
    eventAP=1;
    // Event 3 cannot fire before round 8, and its odds grow with the industrial share. For
    // example, 0.2 × probability 500 = 100 against a draw in 0..10000 gives about a 1% chance.
    if (map.rounds>7&&industrialRelation*map.event[3].probability>Math.random()*10000)
    {
    	map.launchEvent(3,this);
      //ensure that AP is taken into account..
      eventAP=5;
      waterPollution *= 3;
    }
    // Zone shares must be updated first, because the economy divides job counts by the real
    // commercial and industrial shares.
    simulateCityParts();
    simulateEconomy();
    simulateDisposal();
    // The floor of 1 keeps the division on the next line from ever dividing by zero.
    traffic=Math.max(1,traffic);
    
    // Public-transport trips as a percent of road traffic; the square, divided by 10, is added to
    // the map index. For example, 200 of 1000 gives 20, which adds 40.
    int lIndex=100* opnvTraffic/traffic;
    map.lastingIndex+= (lIndex*lIndex)/10;
    // Event 4 is possible only after round 10, and grows likelier the further satisfaction falls
    // below the event's param.
    if (map.rounds>10&&(map.event[4].param-satisfaction)*map.event[4].probability>Math.random()*1000)
    {
      map.launchEvent(4, this);
    }
  }
  
  public void buildNeighboorCities()
  {
    Vector v=new Vector();
    // For each way, the end that is not this city is taken, and only City ends are kept; a city
    // joined by several ways is added once per way.
    for (int i=0; i<ways.length;i++)
    {
    	Node cit;
      if (ways[i].fromNode!=this) cit=ways[i].fromNode; else cit=ways[i].toNode;
      if (cit instanceof City) v.addElement(cit);
    }
    neighboorCities= new City[v.size()];
    for (int i=0; i<v.size(); i++)
    {
      neighboorCities[i]=(City)v.elementAt(i);
    }
  }
  
  public void simulateDisposal()
  {
    //PRICE ENVIROMENT-----------------------------------------------
    
    double rel=(Sim._recyc1* Sim.eCalc(priceDisposal, priceRecycling *20) +
        Sim._recyc2* Sim.eCalc(kumRecInvest/area, Sim._standardRecInvest*2))/
        (Sim._recyc1+Sim._recyc2);
    // The first computed relation is taken as is; after that it moves 30% toward the new value.
    // For example, 0.4 then a new value of 0.6 gives 0.46.
    if (recyclingRelation==0) recyclingRelation = rel;
    else recyclingRelation = recyclingRelation*.7 +.3*rel;
    
    //calculate the disposal and recycling
    long disposalW=(int)(Sim._d1w* Sim.eCalc(Sim._d2w, priceDisposal));
    long disposalC=(int)(Sim._d1c* Sim.eCalc(Sim._d2c, priceDisposal));
    long disposalI=(int)(Sim._d1i* Sim.eCalc(Sim._d2i, priceDisposal));
    
    // Weighted waste volume of residents and both job kinds, scaled down by 12000.
    disposalTotal=(int) ((disposalW *population+disposalC*commercialJobs+disposalI*industrialJobs)/12000);
    // Disposal income is booked before stored waste is added, so waste carried over from last
    // round is not charged again.
    disposal=(int)(disposalTotal * (1-recyclingRelation));
    sumDisposalIncome+=(disposal * priceDisposal);
    disposal+=storedDisposal;
    recycling=(int)(disposalTotal* recyclingRelation);
    sumRecyclingIncome+=(recycling* priceRecycling);
    
    int w=0;
    int nextPartPlus=100;
    
    // Base handling cost for all recycled waste; transport and plant prices are added per plant in
    // the loop.
    sumRecyclingPayment+=(Sim._recyclingCosts*recycling);
    //effect all plants, and remaining store needs...
    for (int i=0; i< recyclingPlants.size(); i++)
    {
      // nextPartPlus is the percent of recycling still unplaced. Each plant is offered that part,
      // and the result of addDisposal is treated as the amount it could not take. For example,
      // recycling 500 offered in full with 200 returned leaves 40%, and this plant is paid for
      // 60%.
      w=nextPartPlus;
      DisposalPlant dp=(DisposalPlant)recyclingPlants.elementAt(i);
      //nextPartPlus: leftover disposal in % of disposal
      int toomuch= dp.addDisposal(w*recycling/100);
      // Once a plant absorbs everything, nothing is left for the later plants.
      if (toomuch<=0) nextPartPlus=0;
      else nextPartPlus=toomuch*100/recycling;
      
      // The cost of the share this plant took is its price plus distance times the per-km rate.
      sumRecyclingPayment+=recycling*(w-nextPartPlus)*(dp.price+Element.distance(this,dp)*Sim._kmRecycCosts/100)/100;
      if (toomuch<=0) break;
    }
    //handle disposal
    disposal+=(nextPartPlus*recycling/100);
    // The percentage restarts at 100 for the disposal plants.
    nextPartPlus=100;
    sumDisposalPayment+=(Sim._disposalCosts * disposal);
    
    for (int i=0; i< disposalPlants.size(); i++)
    {
      w=nextPartPlus;
      DisposalPlant dp=(DisposalPlant)disposalPlants.elementAt(i);
      int toomuch= dp.addDisposal(w*disposal/100);
      if (toomuch<=0) nextPartPlus=0;
      else nextPartPlus=toomuch*100/disposal;
      sumDisposalPayment+=disposal*(w-nextPartPlus)*(dp.price+Element.distance(this,dp)*Sim._kmDispCosts/100)/100;
      if (toomuch<=0) break;
    }
    // Disposal no plant could take is stored and added back to disposal at the start of the next
    // run.
    storedDisposal=nextPartPlus*disposal/100;
    //smoothed disposal price
    priceFlattenDisposal= (9*priceFlattenDisposal+priceDisposal)/10;
  }

  public long getWaterPollution()
  {
    // Raw value from traffic, residents, jobs and a part of the previous round's air pollution,
    // divided by 100.
    long newWP=(traffic*Sim._cityWPTraffic+
        population*Sim._cityWPPop+	industrialJobs*Sim._cityWPIndus +	commercialJobs*Sim._cityWPCom + lastAirPollution/Sim._partAirWaterPoll)/100;
    // Zero means no value yet, so the raw value is taken; otherwise it is smoothed as 70% old and
    // 30% new.
    if (waterPollution==0) waterPollution=newWP;
    else waterPollution= (7*waterPollution+3*newWP)/10;
    return waterPollution;
  }

  public long getAirPollution()
  {
    // The old value is kept before the new one is computed; getWaterPollution and satisfaction
    // read it as the previous round's figure.
    lastAirPollution=airPollution;
    // The integer division by 1000 happens before the event factor, so an event multiplies the
    // already-scaled value by 5.
    airPollution= (traffic*Sim._cityAPTraffic+
    population * Sim._cityAPPop+
    industrialJobs* Sim._cityAPIndus +
    commercialJobs * Sim._cityAPCom)/1000 * eventAP;
    return airPollution;
  }



  public int getAPPercent()
  {
    // Percent of air pollution against a limit of 10 × area × the per-area allowance, through
    // Sim.eCalc.
    return (int)(100* Sim.eCalc( airPollution, 10*area*Sim._airPollutionPerArea));
  }

  /** Calculates the satisfaction of the city
  */
  public long getSatisfactionSum(long startEffect, long influence)
  {
    // Each factor adds an eCalc score times its weight, and inf2 sums the weights used. The result
    // is a weighted average that is blended with startEffect, which carries the weight influence.
    double satisfactionSum = Sim.eCalc( (employAbles-unemployment)*3, population)* Sim._satJobPop;
    double unemployP=(double)unemployment/employAbles;
    long inf2=Sim._satParkRelation+ Sim._satJobPop + Sim._satUnemployFac + Sim._satTraffic + Sim._satAirPoll + Sim._satWaterPoll + Sim._satDispPrice + Sim._satBuildInfluence;
    //whenever > 5% unemployed: satisfaction is sunk
    if (unemployP>.05 )
    {
      satisfactionSum+= Sim.eCalc(Sim._satUnemploy, unemployP)* Sim._satUnemployFac*(unemployP*20);
      inf2+= Sim._satUnemployFac*(unemployP*20-1);
    }
    else
    satisfactionSum += Sim.eCalc(Sim._satUnemploy, unemployP)* Sim._satUnemployFac;
    //Traffic effects from 25% max =>0
    if (trafficPercent>25)
    {
      // Above 25% the traffic weight scales by trafficPercent × 4 / 100. At 50% this gives weight
      // × 2 and a score of 50/100, and inf2 gains one extra weight.
      satisfactionSum+=(100-trafficPercent)* Sim._satTraffic*(trafficPercent*4)/10000;
      inf2+= Sim._satTraffic*(trafficPercent*4-100)/100;
    }
    else
      satisfactionSum+=((100-trafficPercent)* Sim._satTraffic/100);
    //Air pollution effects from 25%
    int ap=getAPPercent();
    // Air pollution over 25% gets the same growing weight scheme as traffic.
    if (ap>25)
    {
      satisfactionSum+=(int)( ap*4* Sim.eCalc( area* Sim._airPollutionPerArea, lastAirPollution)*Sim._satAirPoll)/100;
      inf2+= Sim._satAirPoll * (ap*4 - 100)/100;
    }
    else
    {
      satisfactionSum+=
        Sim.eCalc( area* Sim._airPollutionPerArea, lastAirPollution)* Sim._satAirPoll;

      satisfactionSum+=
        Sim.eCalc( area* Sim._waterPollutionPerArea, waterPollution)* Sim._satWaterPoll;
    }
    if (ap>25)
      satisfactionSum +=
        Sim.eCalc( area* Sim._waterPollutionPerArea, waterPollution)* Sim._satWaterPoll;
    //stored disposal raises the weight of the other factors
    if (storedDisposal>0)
    {
      // Stored waste adds weight but no score, which pulls the average down. It grows with the
      // square root of thousands stored per area.
      inf2+=Sim._satStoredDisposal*Math.sqrt(storedDisposal/1000/area);
      satisfactionSum+=0;
    }
    //Price setback for disposal
    if (priceFlattenDisposal>priceDisposal)
    {
      // When the smoothed price is above the current one, the price score counts 5 times and inf2
      // gains 4 extra weights.
      satisfactionSum+= Sim.eCalc(priceFlattenDisposal/2, priceDisposal)* Sim._satDispPrice*5;
      inf2+= Sim._satDispPrice * 4;
    }
    //Normal price for disposal
    else
      satisfactionSum+= Sim.eCalc(50, priceDisposal)* Sim._satDispPrice;
    satisfactionSum+= 
      Sim.eCalc(realParkRelation, 0.05)* Sim._satParkRelation;
    satisfactionSum+= Sim.eCalc(1000, buildingInfluence)* Sim._satBuildInfluence ;
    
    //larger the better
    satisfactionSum += (100 - getAPPercent()) * Sim._satAP/100 ;
    
    // The final figure is (startEffect × influence + sum × 100) / (influence + inf2). For example,
    // 60 × 10 plus 3000, divided by 10 + 50, gives 60.
    satisfactionSum = startEffect * influence + satisfactionSum*100;
    
    satisfaction=(int)(satisfactionSum / (influence+inf2) );

    return satisfaction;
  }
  /** Generates the area distribution for this city from  user selection
  */

	public void simulateCityParts()
	{
		// The resident share before this round's changes, needed to measure the change at the end.
		double oldRealResidentRelation = 1.0-realParkRelation-realIndustrialRelation-realCommercialRelation; 
		double v = 0.005; //parts convert maximally 0.5% per turn
	
		double diff = parkRelation-realParkRelation;
		
		if (diff!=0)
		{
			// The step is clamped to ±v. For example, a target park share of 0.10 against a real
			// 0.08 moves it to 0.085.
			if (diff>v) diff=v; else if (diff<-v) diff=-v;
			realParkRelation += diff;
		}
	
		diff = industrialRelation-realIndustrialRelation;
		if (diff!=0)
		{
			if (diff>v) diff=v; else if (diff<-v) diff=-v;
			realIndustrialRelation +=diff;
		}
		diff = commercialRelation-realCommercialRelation;
		if (diff!=0)
		{
			if (diff>v) diff=v; else if (diff<-v) diff=-v;
			realCommercialRelation +=diff;
		}

		//residents take the remaining area
		realResidentRelation = 1.0-realParkRelation-realIndustrialRelation-realCommercialRelation;
		// Relative change of the resident share, scaled by 500 and truncated. For example, 0.500
		// to 0.505 gives 500 × 0.005 / 0.505 ≈ 4.
		residentRelationChange = (int)(500*(realResidentRelation-oldRealResidentRelation)/realResidentRelation);
	}
  
  
  public void simulateEconomy()
  {
    double commIndex;
    double indusIndex;
    // Failed jobs are smoothed as 80% old and 20% new before they lower both growth indices.
    flattenFailedJobs=(int)(0.8*flattenFailedJobs+0.2*failedJobs );
    // Own tax compared with the map's average tax; the same score serves commerce and industry.
    double taxW= Sim.eCalc(map.averageCommercialTax, commercialTax);
    commIndex= taxW * Sim._gTax;
    commercialDensity = (int)((double)commercialJobs/realCommercialRelation/area);
    industrialDensity = (int)((double)industrialJobs/realIndustrialRelation/area);
    
    int totTraffic=0;
    
    int tot2Traffic=0;
    // tot2Traffic becomes the mean averPercent over all ways.
    for (int i=0; i<ways.length;i++)
    {
    	tot2Traffic+=ways[i].averPercent;
    }
    tot2Traffic/=ways.length;
		for (int i=0; i<ways.length;i++)
		{
			totTraffic+=ways[i].usage;
		}
    //Traffic level
    if (tot2Traffic<Sim._criticalUsage)
    commIndex += (0.68* Sim._gTraffic);
    else
    commIndex += ((100-tot2Traffic)*Sim._gTraffic/(100-Sim._criticalUsage));
		commIndex+=Sim.eCalc( Sim._gEDensity, commercialDensity)*Sim._gDensity;
		commIndex +=Sim.eCalc(10.0,	map.tollIncome/map.ways.length)*Sim._gTruckToll;
    // A second traffic term, based on the city's own trafficPercent, is added; this is why the
    // divisor counts _gTraffic twice.
    if (trafficPercent<Sim._criticalUsage)
    commIndex += (0.68 * Sim._gTraffic);
    else
    commIndex += ((100-trafficPercent)*Sim._gTraffic/100);
    //Price environment
     commIndex += Sim.eCalc( Sim._gEPDisposal, priceDisposal)*Sim._gPDisp+
     //economical cycle
     (map.economicCycle*Sim._gEcoCycle) /158;
     commIndex += Sim.eCalc(Sim._gEPWater, map.priceWater)*Sim._gPWater +
       Sim.eCalc( Sim._gEPPower, map.pricePower)*Sim._gPPower;
     //city with more population/commercial are bigger game
     int ca=commercialJobs * Sim._gLocalFac;
     int ia=industrialJobs  * Sim._gLocalFac;
     int ra=population * Sim._gLocalFac;
     //neighboor cities define conditions
     for (int i=0; i<neighboorCities.length;i++)
     {
       ra+=neighboorCities[i].population;
       ia+=neighboorCities[i].industrialJobs;
       ca+=neighboorCities[i].commercialJobs;
     }
     //influence from competition
     commIndex += Sim._gAroundFac*Sim.eCalc(
         (ca * Sim._gCommercial+
         ia * Sim._gIndustrial+
         ra * Sim._gPopulation)/
         ( Sim._gCommercial+
         Sim._gIndustrial+
         Sim._gPopulation),
          commercialJobs* Sim._gLocalFac*3);
     // Dividing by the sum of all weights turns the index into a weighted average. Multiplying by
     // jobs × 1.58 makes it a target job count.
     commIndex *= commercialJobs*1.58/
   			( Sim._gAroundFac +  Sim._gDensity +
			Sim._gTax + 2* Sim._gTraffic +  Sim._gPDisp + 
			Sim._gPWater +  Sim._gPPower+  Sim._gEcoCycle + Sim._gTruckToll);
     commIndex += (-flattenFailedJobs+commercialBonus);
     // A negative index is raised to 1 so that the square root below is defined.
     if (commIndex<0) commIndex=1;
     // The geometric mean of target and current jobs damps growth, and the sensibility divides it
     // further. For example, 1000 jobs and a target of 1210 give 1100, a growth of 100 /
     // _gSensibility.
     commIndex = Math.sqrt(commIndex)*Math.sqrt(commercialJobs); 
     commercialGrowth=(int)((commIndex-commercialJobs)/ Sim._gSensibility);
     commercialJobs+= commercialGrowth;
     
     //same for industry
     indusIndex = taxW* Sim._iTax;
     if (tot2Traffic<Sim._criticalUsage)
     	indusIndex += 0.68 *  Sim._iTraffic;
     else
     	indusIndex += ((100-tot2Traffic)* Sim._iTraffic/(100-Sim._criticalUsage));
     indusIndex += Sim.eCalc( Sim._iEPDisposal, priceDisposal)* Sim._iPDisp+
       (map.economicCycle* Sim._iEcoCycle) /158;
     indusIndex += Sim.eCalc( Sim._iEDensity, industrialDensity)* Sim._iDensity;
     indusIndex += Sim.eCalc( Sim._iEPWater, map.priceWater)* Sim._iPWater +
     Sim.eCalc( Sim._iEPPower, map.pricePower)* Sim._iPPower;
     indusIndex += Sim.eCalc(10.0, map.tollIncome/map.ways.length)* Sim._iTruckToll;
     ca=commercialJobs* Sim._iLocalFac;
     ia=industrialJobs* Sim._iLocalFac;
     ra=population* Sim._iLocalFac;
     for (int i=0; i<neighboorCities.length;i++)
     {
       ra+=neighboorCities[i].population;
       ia+=neighboorCities[i].industrialJobs;
       ca+=neighboorCities[i].commercialJobs;
     }
     //similar to before for commerce: larger cities are better
     indusIndex += Sim._iAroundFac*Sim.eCalc(
         (ca* Sim._iCommercial+
         ia* Sim._iIndustrial+
         ra* Sim._iPopulation)/
         (Sim._iPopulation +
	           	   				Sim._iIndustrial +
         				Sim._iCommercial
         ),
           industrialJobs* Sim._iLocalFac*25);
     indusIndex *= industrialJobs*1.58/(
    		 		Sim._iAroundFac + Sim._iTax+  Sim._iTraffic+
				 Sim._iPDisp + Sim._iPWater +
				 Sim._iPPower+  Sim._iEcoCycle +   Sim._iTruckToll
						 +Sim._iDensity);
     indusIndex-=flattenFailedJobs;
     //motivation should not sink below zero
     if (indusIndex<0) indusIndex=1;
     
		indusIndex = Math.sqrt(indusIndex)*Math.sqrt(industrialJobs);
		industrialGrowth = (int)((indusIndex-industrialJobs)/ Sim._iSensibility);
		industrialJobs+= industrialGrowth;
  }


  public void calcBudget()
  {
    // indFac is always twice commFac, so industrial jobs count double per unit of tax.
    double commFac = Sim.eCalc(2000, commercialTax)/2.0;
    double indFac = commFac *2.0;
    // Monthly tax from commercial jobs (the bonus counts threefold), industrial jobs and employed
    // residents.
    sumTaxIncome += (long)(commercialTax*commFac * (commercialBonus * 3+ commercialJobs)
                     + commercialTax* indFac*industrialJobs +
        (long)jobs* Sim._pTaxF)/12;
    sumMainPayment+= population* Sim._cityMainBudgetPP/12;
    sumSocialPayment += (unemployment * Sim._citySocBudgetPU + parkRelation* area * Sim._cityParkCosts)/12.0 ;
    // Social cost grows with the square of population/300, using integer division: 3000 residents
    // add 100.
    sumSocialPayment += (population/300 * (population/300));
    // Recycling investment uses the income of the previous budget run.
    sumRecyclingPayment+= recyclingInfrastructureRel*income/12;
    // Sums so far are scaled to a year: for example, 300 after month 3 becomes 300 / 3 × 12 =
    // 1200. Integer division happens before the multiplication.
    taxIncome= sumTaxIncome/map.month*12;
    disposalIncome = sumDisposalIncome/map.month*12;
    disposalPayment = sumDisposalPayment/map.month*12;
    recyclingIncome = sumRecyclingIncome/map.month*12;
    recyclingPayment = sumRecyclingPayment/map.month*12;
    
    opnvIncome  = sumOPNVIncome/map.month*12;
    mainPayment = sumMainPayment/map.month*12;
    socialPayment = sumSocialPayment/map.month*12;
    interestPayment = (int)(debt* Sim._interestRate);
    
    income = taxIncome + disposalIncome + opnvIncome + recyclingIncome;
    // Besides the costs, road and public-transport budgets take their share of income.
    payment= (long)(mainPayment +socialPayment +interestPayment+disposalPayment+recyclingPayment + (trafficBudgetRel+opnvRel)*income);
    
    // Investment stocks are smoothed, 90/10 for recycling and 70/30 for public transport; they
    // feed the recycling relation and public-transport use.
    kumRecInvest=(int)(recyclingInfrastructureRel*income*0.1+kumRecInvest*0.9);
    kumOPNV = (long)(opnvRel*income*.3+kumOPNV*.7);

    repaidAllDebt=false;
    // Only in December is the balance applied to debt, and the monthly sums cleared for the next
    // year.
    if (map.month==12)
    {
      int oldDebt = debt;
      debt-=	(income-payment);
      // The flag marks the year in which debt went from positive to negative.
      if (oldDebt>0 && debt<0) repaidAllDebt = true;
    	//new year: reset the monthly sums
      sumTaxIncome=0;
      sumDisposalIncome=0;
      sumDisposalPayment=0;
      sumRecyclingIncome=0;
      sumRecyclingPayment=0;
      sumOPNVIncome=0;
      sumMainPayment=0;
      sumSocialPayment=0;
    }
    //a surplus (negative debt) adds to the income
    	 income -= Math.min(0, debt);    
  }


 	public int getResidentRelationChange()
	{
		return residentRelationChange;
	}
  
  public void calcTraffic()
  {
    // Last round's traffic is kept for the capacity term of public-transport use.
    lastTraffic=traffic;
    rTraffic = population* Sim._rPopTraffic;
    iTraffic = industrialJobs* Sim._rIndusTraffic;
    cTraffic = commercialJobs* Sim._rComTraffic;
    // Road traffic is the sum of the three sources divided by 10, before the public-transport
    // share is removed.
    traffic = (rTraffic+iTraffic+cTraffic)/10;
    residentDensity =(int)
    	( (double)population/area*( 1.0-realCommercialRelation-realIndustrialRelation-realParkRelation) );
    //opnv is travelling to or from city
    // (less traffic -> less opnv, more traffic-> more opnv)
    if (opnvRel<0.000001) opnvTraffic=0;
    else
    {
      // A weighted average of four scores (investment per area, congestion, price and resident
      // density) gives the share of traffic taken by public transport. The price weight scales
      // with priceOPNV + 1.
      opnvTraffic =(int)( traffic* 
        ( 
        Sim.eCalc((kumOPNV/area), Sim._budgetPerOPNVField)*Sim._opnvTraffic1 +
        Sim.eCalc(lastTraffic, trafficCapacity)*Sim._opnvTraffic2 +
        Sim.eCalc(1, 3*priceOPNV)*Sim._opnvTraffic3 * (priceOPNV+1)+
        Sim.eCalc((population/area), Sim._opnvResidentDensity)*Sim._opnvTraffic4
        ) );
      // Dividing by the same weights normalises the average; the price weight again includes
      // priceOPNV + 1.
      opnvTraffic =(int)( opnvTraffic/
        (Sim._opnvTraffic1 + Sim._opnvTraffic2 + Sim._opnvTraffic3*(priceOPNV+1) + Sim._opnvTraffic4));
    }
    // The monthly amount is added to the sum: the current trips times price times 30.
    sumOPNVIncome+=opnvTraffic*priceOPNV*30;
    //send rest to city streets
    traffic -= opnvTraffic;
    
    //capacity follows the traffic budget slowly
    trafficCapacity =(int)( trafficCapacity * 0.98 +
      Sim.eCalc(trafficBudgetRel * income/area, Sim._normalTrafficCostsPerArea)* 1.5*
      Sim._trafficCapacityPerArea * area * 0.02);
    // Traffic is doubled before being compared with capacity to give a percent.
    trafficPercent = (int)(100* Sim.eCalc( traffic*2,trafficCapacity ));
  }

  public void calcEmployees()
  {
    employAbles=(int)(population* Sim._employAbility);
    int availJobs=commercialJobs+industrialJobs;
    //only a fraction of needed jobs is locally
    int localEmployees = (int)(employAbles*(1.0-Math.exp(-(double)availJobs/employAbles* Sim._localWorkAffinity)));
    jobs = localEmployees;
    unemployment=employAbles-jobs;
    // Jobs left over are offered to commuters; the employable who are not placed look for jobs
    // elsewhere.
    availOutJobs=availJobs-localEmployees;
    seekingEmployees=employAbles-localEmployees;
    // The base method runs after these fields are set.
    super.calcEmployees();
  }


  public void addJobRequest(City ct, int jobs)
  {
    // Requests are kept in two parallel vectors, so the city and its count share an index.
    sumJobRequest+=jobs;
    requestJobsCity.addElement(ct);
    requestJobsCount.addElement(new Integer(jobs));
  }

  public void distributeJobs()
  {
    // The ratio of open jobs to requested jobs. For example, 100 open against 200 requested gives
    // each city half of its request.
    double fac = (double)availOutJobs/sumJobRequest;
    // With a surplus, the excess is written to flattenFailedJobs (300 open against 200 requested
    // gives 100), and the ratio is capped at 1.
    if (fac>1.0) {flattenFailedJobs=(int)((fac-1.0)*sumJobRequest); fac=1.0;}
    for (int i=0; i<requestJobsCity.size(); i++)
    {
    	City c=(City)requestJobsCity.elementAt(i);
      int jb=(int)(((Integer)requestJobsCount.elementAt(i)).intValue()*fac);
      //missing too much places to accept these commuters...
      if (c.unemployment<jb) {flattenFailedJobs+= jb-c.unemployment; jb = c.unemployment;}
      c.addJobs(this,jb);
    }
  }

  /* Notifies the city about commuter */
  public void addJobs(TrafficNode atNode, int jb)
  {
    // Destination and count go into parallel vectors at the same index.
    pendlingDest.addElement(atNode);
    pendlingCount.addElement(new Integer(jb));
    jobs+=jb;
    unemployment-=jb;
  }
  
  public void loadValues(IniFile ini, String sect)
  {
  	// The base values are loaded first.
  	super.loadValues(ini, sect);
		population= ini.readInt(sect, "population");
    commercialJobs= (ini.readInt(sect, "commercialJobs"));
    industrialJobs= ini.readInt(sect, "industrialJobs");
    commercialRelation=ini.readDouble(sect, "commercialRelation");
    commercialTax =  ini.readInt(sect, "commercialTax");
    parkRelation=ini.readDouble(sect, "parkRelation");
    industrialRelation=ini.readDouble(sect, "industrialRelation");
    // Real shares start at their targets, so a loaded city begins with no transition.
    realCommercialRelation=commercialRelation;
    realIndustrialRelation=industrialRelation;
    realParkRelation=parkRelation;
    priceDisposal =  (ini.readInt(sect, "priceDisposal"));
    priceRecycling =  (ini.readInt(sect, "priceRecycling"));
    priceOPNV =  (ini.readInt(sect, "priceOPNV"));
    debt = (ini.readInt(sect, "debt"));
    trafficBudgetRel =  ini.readDouble(sect, "trafficBudgetRel", Sim._defaultTrafficBudgetRel);
    recyclingInfrastructureRel =  ini.readDouble(sect, "recyclingInfrastructureRel",
        Sim._defaultRecyclingInfrastructureRel);
    // The starting investment stock is derived from area and a standard value.
    kumRecInvest = area * Sim._standardRecInvest/10; //adjusted later by calcBudget
    
    opnvRel = ini.readDouble(sect, "opnvRel", Sim._defaultOPNVBudgetRel);
    commercialBonus =  ini.readInt(sect, "commercialBonus", 0);
    // Plant ids that resolve to no element are skipped.
    Element el=map.getElement(ini.readInt(sect, "recyclingPlant"));
    if (el!=null) recyclingPlants.addElement(el);
    el=map.getElement(ini.readInt(sect, "disposalPlant"));
    if (el!=null) disposalPlants.addElement(el);
    // The nearest Dump among the map's disposal plants is added after the configured plants;
    // plants at distance 100000 or more are never chosen.
    int dist = 100000;
    Dump nearDump=null;
    //find dump near the city
    for (int i=0; i<map.disposalPlants.size(); i++)
    {
      DisposalPlant dsp = (DisposalPlant)map.disposalPlants.elementAt(i);
      if (dsp instanceof Dump && Element.distance(this, dsp)< dist)
      {nearDump=(Dump)dsp; dist = Element.distance(this, dsp);}
    }
    if (nearDump!=null) disposalPlants.addElement(nearDump);
    // Starting the smoothed price at the current price avoids a price-cut penalty in satisfaction.
    priceFlattenDisposal = priceDisposal;
    trafficCapacity = area*Sim._trafficCapacityPerArea;
  }
  


  /** Splits a ';'-separated value string and sets the local fields */
  public void setValues(String s)
  {
  	// Each token's meaning is fixed by its index, 0 to 73. A missing or non-numeric token throws
  	// at its parse.
  	Vector v = StringUtil.tokenize(s, ";");
    population= Integer.parseInt((String) v.elementAt(0));
    commercialJobs= Integer.parseInt((String) v.elementAt(1));
    industrialJobs= Integer.parseInt((String) v.elementAt(2));

    commercialRelation = Double.valueOf((String)v.elementAt(3)).doubleValue();
    parkRelation = Double.valueOf((String)v.elementAt(4)).doubleValue();
    industrialRelation= Double.valueOf((String)v.elementAt(5)).doubleValue();

    commercialTax =  Integer.parseInt((String) v.elementAt(6));
    priceDisposal =  Integer.parseInt((String) v.elementAt(7));
    priceRecycling = Integer.parseInt((String) v.elementAt(8));
    priceOPNV =  Integer.parseInt((String) v.elementAt(9));
    debt = Integer.parseInt((String) v.elementAt(10));
    trafficBudgetRel = Double.valueOf((String)v.elementAt(11)).doubleValue();
    recyclingInfrastructureRel =  Double.valueOf((String)v.elementAt(12)).doubleValue();
    opnvRel =  Double.valueOf((String)v.elementAt(13)).doubleValue();
    // Plant ids within a token are joined by '_'.
    Vector dp= StringUtil.tokenize((String) v.elementAt(14), "_");
    // Lists are cleared before refilling, so the string fully replaces the plant lists.
    disposalPlants.removeAllElements();
    for (int i=0; i<dp.size(); i++)
     disposalPlants.addElement(parent.map.getElement( Integer.parseInt((String) dp.elementAt(i))));
    dp= StringUtil.tokenize((String) v.elementAt(15), "_");
    recyclingPlants.removeAllElements();
		for (int i=0; i<dp.size(); i++)
      recyclingPlants.addElement(parent.map.getElement(
          Integer.parseInt((String) dp.elementAt(i))));

		residentDensity = Integer.parseInt((String) v.elementAt(16));
		commercialDensity = Integer.parseInt((String) v.elementAt(17));
		industrialDensity = Integer.parseInt((String) v.elementAt(18));
		unemployment = Integer.parseInt((String) v.elementAt(19));
		
		storedDisposal = Integer.parseInt((String) v.elementAt(20));
		satisfaction = Integer.parseInt((String) v.elementAt(21));
		waterPollution = Integer.parseInt((String) v.elementAt(22));
		airPollution = Integer.parseInt((String) v.elementAt(23));
		realResidentRelation = Double.valueOf((String)v.elementAt(24)).doubleValue();

		realIndustrialRelation = Double.valueOf((String)v.elementAt(25)).doubleValue();
		realParkRelation= Double.valueOf((String)v.elementAt(26)).doubleValue();
		realCommercialRelation = Double.valueOf((String)v.elementAt(27)).doubleValue();
		kumRecInvest = 	Integer.parseInt((String) v.elementAt(28));
		disposalTotal = 	Integer.parseInt((String) v.elementAt(29));
		disposal= Integer.parseInt((String) v.elementAt(30));

    recycling = Integer.parseInt((String) v.elementAt(31));
    disposalIncome= Long.parseLong((String) v.elementAt(32));
    recyclingIncome = Long.parseLong((String) v.elementAt(33));

    disposalPayment = Long.parseLong((String) v.elementAt(34));
    recyclingPayment= Long.parseLong((String) v.elementAt(35));
    sumDisposalIncome= Long.parseLong((String) v.elementAt(36));
    sumRecyclingIncome = Long.parseLong((String) v.elementAt(37));
    sumDisposalPayment = Long.parseLong((String) v.elementAt(38));
    sumRecyclingPayment= Long.parseLong((String) v.elementAt(39));
    traffic= Integer.parseInt((String) v.elementAt(40));
    trafficCapacity= Integer.parseInt((String) v.elementAt(41));
    trafficPercent= Integer.parseInt((String) v.elementAt(42));
    //for stats..
    jobs= Integer.parseInt((String) v.elementAt(43));
    priceFlattenDisposal= Integer.parseInt((String) v.elementAt(44));
    opnvIncome = Long.parseLong((String) v.elementAt(45));
    opnvPayment =  Long.parseLong((String) v.elementAt(46));
    sumMainPayment =  Long.parseLong((String) v.elementAt(47));
    sumOPNVIncome = Long.parseLong((String) v.elementAt(48));
    sumOPNVPayment =  Long.parseLong((String) v.elementAt(49));
    lastAirPollution = Long.parseLong((String) v.elementAt(50)); 
    employAbles= Integer.parseInt((String) v.elementAt(51));
    residentRelationChange = Integer.parseInt((String) v.elementAt(52));
    buildingInfluence = Integer.parseInt((String) v.elementAt(53));
    commercialGrowth = Integer.parseInt((String) v.elementAt(54));
    industrialGrowth = Integer.parseInt((String) v.elementAt(55));
		seekingEmployees=Integer.parseInt((String) v.elementAt(56));
		commercialBonus=Integer.parseInt((String) v.elementAt(57));
    eventAP =Integer.parseInt((String) v.elementAt(58));
    recyclingRelation = Double.valueOf((String)v.elementAt(59)).doubleValue();
    
    taxIncome = Long.parseLong((String) v.elementAt(60));
    sumTaxIncome = Long.parseLong((String) v.elementAt(61));
    
    income = Long.parseLong((String) v.elementAt(62));
    payment= Long.parseLong((String) v.elementAt(63));
    mainPayment= Long.parseLong((String) v.elementAt(64));
    socialPayment= Long.parseLong((String) v.elementAt(65));
    interestPayment  = Long.parseLong((String) v.elementAt(66));
    sumSocialPayment = Long.parseLong((String) v.elementAt(67));
    
    settlingIndex = Integer.parseInt((String) v.elementAt(68));
    failedJobs = Integer.parseInt((String) v.elementAt(69));
    flattenFailedJobs = Integer.parseInt((String) v.elementAt(70));
    opnvTraffic = Integer.parseInt((String) v.elementAt(71));
    kumOPNV = Long.parseLong((String) v.elementAt(72));
    // Only the exact token "1" restores true.
    repaidAllDebt= ((String) (v.elementAt(73))).equals("1");
  }

  public int  getWPPercent()
  {
    // Percent of water pollution on the same scale as getAPPercent.
    return (int)(100* Sim.eCalc(waterPollution, 10*area*Sim._airPollutionPerArea));
  }

  public long getBudgetDelta(long trafficBud, long recycBud, long opnvBud, 
       long commTax, long priceDisp, long priceRecyc, long priceOPNV)
  {
    // Estimated yearly change for the given settings. Budget percentages take their share of
    // income, and the tax and price terms are weighted by current job counts or by monthly volumes
    // times 12.
    double commFac = Sim.eCalc(1000, commercialTax)/2.0;
    return (long)(
        trafficBud*income/100 + recycBud*income/100 + opnvBud*income/100 -
        commTax *100* commFac*commercialJobs
        -priceDisp *disposal*12-priceRecyc *recycling*12-priceOPNV * opnvTraffic*12);
  }
}
