/*
 * Holds the simulation's tuning constants as public static fields that the rest of the client
 * reads directly, plus a few numeric helpers. readAllValues opens one settings file, keeps it in
 * the shared static ini and copies every key of the "constants" section into the matching field,
 * so it must run before any field is relied on. Until then every field holds the Java default of 0
 * or 0.0. The getString, getInt and getDouble helpers reuse the same ini for ad-hoc lookups in any
 * section. The eCalc and eCalcNP helpers map a value onto a bounded saturation curve scaled by a
 * factor.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

public class Sim {

	/**
	 * Each field below is filled only by readAllValues, from the key with the same name minus the
	 * leading underscore; int fields come from readInt and double fields from readDouble, so the
	 * field's type decides how its key is parsed.
	 */
	public static int _w1w;
	public static int _w1c;
	public static int _w1i;
	public static int _waterPollReduction;
	public static int _costWater;
	/**
	 * These three are doubles read with readDouble, unlike the int-typed _w1w, _w1c and _w1i just
	 * above, so their keys may hold fractional values.
	 */
	public static double _w2w;
	public static double _w2c;
	public static double _w2i;
	public static int _p1w;
	public static int _p1c;
	public static int _p1i;
	public static int _powerPollReduction;
	public static int _costPower;
	public static int _powerTransActCost;
	public static int _maxPowerRelation;
	public static int _costImportPower;
	public static int _costImportMaxPower;
	public static double _p2w;
	public static double _p2c;
	public static double _p2i;
	public static double _settleCity;
	public static double _settlingFac;
	public static double _populationGrowth;
	public static double _satisSettle2;
	public static int _settlRelFac;
	public static int _satisSettle;
	public static int _satDemandGrowth;
	public static int _satWaterQuality;
	public static int _satWaterPrice;
	public static int _satPowerPrice;
	public static int _satAirPoll;
	public static int _satWaterPoll;
	public static double _interestRate;
	public static double _EUDebtControl;
	public static double _comLkwFac;
	public static double _maxSettle;
	public static int _socBudgetMap;
	public static int _unemplBudgetMap;
	public static int _incomeTaxMap;
	public static int _trafficPendlers;
	public static int _waterPollutionPerArea;
	public static int _airPollutionPerArea;

	/**
	 * The rank fields are declared long but loaded through readInt, so the int result is widened
	 * and their values never exceed the int range.
	 */
	public static long _rankSatis;
	public static long _rankRecyc;
	public static long _rankDump;
	public static long _rankEco ;
	public static long _rankAreaUsage;
	public static long _rankNature;
	public static long _rankPollution;
	public static long _rankEcoLasting;
	public static long _rankBudgetLasting;

	public static int _recyc2;
	public static int _recyc1;
	public static int _standardRecInvest;
	public static int _d1w;
	public static int _d1c;
	public static int _d1i;
	public static int _d2w;
	public static int _d2c;
	public static int _d2i;
	public static int _disposalCosts;
	public static int _kmDispCosts;
	public static int _kmRecycCosts;
	public static int _recyclingCosts;
	public static int _cityWPTraffic;
	public static int _cityWPPop;
	public static int _cityWPIndus;
	public static int _cityWPCom;
	public static int _cityAPTraffic;
	public static int _cityAPPop;
	public static int _cityAPIndus;
	public static int _cityAPCom;
	public static int _partAirWaterPoll;
	public static int _satUnemployFac;
	public static int _satJobPop;
	public static int _satBuildInfluence;
	public static int _satParkRelation;
	public static int _satAP;
	public static int _satDispPrice;
	public static int _satTraffic;
	public static int _satStoredDisposal;
	public static int _satRuralEnerving;
	public static int _satLandEnervation;
	public static int _satRuralIncome;


	/**
	 * The g-prefixed and i-prefixed groups have the same suffixes (for example gTax and iTax), and
	 * each field is read from its own separately named key, so changing one group's value in the
	 * file never changes the other's.
	 */
	public static int _gTax;
	public static int _gPDisp;
	public static int _gEcoCycle;
	public static int _gPWater;
	public static int _gPPower;
	public static int _gTraffic;
	public static int _gfJobs;
	public static int _gLocalFac;
	public static int _gCommercial;
	public static int _gIndustrial;
	public static int _gPopulation;
	public static int _gSensibility;
	public static int _gTruckToll;
	public static int _gDensity;
	public static int _gEDensity;
	public static int _gEPDisposal;
	public static int _gEPWater;
	public static int _gEPPower;
	public static int _gAroundFac;
	public static int _iTax;
	public static int _iPDisp;
	public static int _iEcoCycle;
	public static int _iPWater;
	public static int _iPPower;
	public static int _iTraffic;
	public static int _ifJobs;
	public static int _iLocalFac;
	public static int _iCommercial;
	public static int _iIndustrial;
	public static int _iPopulation;
	public static int _iSensibility;
	public static int _iTruckToll;
	public static int _iDensity;
	public static int _iEDensity;
	public static int _iEPDisposal;
	public static int _iEPWater;
	public static int _iEPPower;
	public static int _iAroundFac;

	/**
	 * Read from the keys gTaxF, iTaxF and pTaxF, separate from the gTax and iTax keys above.
	 */
	public static int _gTaxF;
	public static int _iTaxF;
	public static int _pTaxF;

	public static int _cityMainBudgetPP;
	public static int _citySocBudgetPU;
	public static int _cityParkCosts;
	public static int _rPopTraffic;
	public static int _rIndusTraffic;
	public static int _rComTraffic;

	/**
	 * Doubles read with readDouble; _satUnemploy is a double while _satUnemployFac above is an
	 * int, so their keys are parsed differently.
	 */
	public static double _employAbility;
	public static double _satUnemploy;
	public static double _localWorkAffinity;
	public static double _pendleFac;
	public static double _opnvTraffic1;
	public static double _opnvTraffic2;
	public static double _opnvTraffic3;
	public static double _opnvTraffic4;
	public static double _budgetPerOPNVField;
	public static double _opnvResidentDensity;
	public static double _defaultRecyclingInfrastructureRel;
	public static double _defaultTrafficBudgetRel;
	public static double _defaultOPNVBudgetRel;

	public static int _trafficCapacityPerArea;
	public static int _normalTrafficCostsPerArea;

	public static int _commercialTaxFac;

	public static int _pollAirPKW;
	public static int _pollWaterPKW;
	public static int _pollAirLKW;
	public static int _pollWaterLKW;
	public static int _criticalUsage;
	public static int _streetPKWPayment;
	public static int _streetLKWPayment;
	public static int _railUsage;
	public static int _railToll;
	public static int _railLoading;
	public static int _kmPerField;
	public static int _railResearchGrade;
	public static int _disposalWaterPollution;

	/**
	 * Used only by readAllValues; the public getters take their section as a parameter instead, so
	 * they can reach sections other than this one.
	 */
	private static String sectionName = "constants";

	/**
	 * Shared by readAllValues and every getter; each call to readAllValues replaces it with a
	 * newly opened file, and the getters then read from that newer file.
	 */
	public static IniFile ini;

	/**
	 *  Loads all simulation constants from the file "filename.sim.txt".
	 */
	public static void readAllValues( Object parent, String filename ) throws Exception {
		// The suffix is appended to the given name, so a filename of "level1" opens
		// "level1.sim.txt"; parent is passed on to IniFile unchanged.
		ini = new IniFile( parent, filename + ".sim.txt" );

		// Fields are assigned one after another with no rollback, so if a read throws partway, the
		// fields already read keep their new values while the later ones keep whatever they held
		// before.
		_w1w = ini.readInt( sectionName, "w1w" );
		_w1c = ini.readInt( sectionName, "w1c" );
		_w1i = ini.readInt( sectionName, "w1i" );
		_waterPollReduction = ini.readInt( sectionName, "waterPollReduction" );
		_costWater = ini.readInt( sectionName, "costWater" );
		_w2w = ini.readDouble( sectionName, "w2w" );
		_w2c = ini.readDouble( sectionName, "w2c" );
		_w2i = ini.readDouble( sectionName, "w2i" );
		_p1w = ini.readInt( sectionName, "p1w" );
		_p1c = ini.readInt( sectionName, "p1c" );
		_p1i = ini.readInt( sectionName, "p1i" );
		_powerPollReduction = ini.readInt( sectionName, "powerPollReduction" );
		_costPower = ini.readInt( sectionName, "costPower" );
		_powerTransActCost = ini.readInt( sectionName, "powerTransActCost" );
		_maxPowerRelation = ini.readInt( sectionName, "maxPowerRelation" );
		_costImportPower = ini.readInt( sectionName, "costImportPower" );
		_costImportMaxPower = ini.readInt( sectionName, "costImportMaxPower" );
		_p2w = ini.readDouble( sectionName, "p2w" );
		_p2c = ini.readDouble( sectionName, "p2c" );
		_p2i = ini.readDouble( sectionName, "p2i" );
		_settleCity = ini.readDouble( sectionName, "settleCity" );
		_settlingFac = ini.readDouble( sectionName, "settlingFac" );
		_populationGrowth = ini.readDouble( sectionName, "populationGrowth" );
		_satisSettle2 = ini.readDouble( sectionName, "satisSettle2" );
		_settlRelFac = ini.readInt( sectionName, "settlRelFac" );
		_satisSettle = ini.readInt( sectionName, "satisSettle" );
		_satDemandGrowth = ini.readInt( sectionName, "satDemandGrowth" );
		_satWaterQuality = ini.readInt( sectionName, "satWaterQuality" );
		_satWaterPrice = ini.readInt( sectionName, "satWaterPrice" );
		_satPowerPrice = ini.readInt( sectionName, "satPowerPrice" );
		_satAirPoll = ini.readInt( sectionName, "satAirPoll" );
		_satWaterPoll = ini.readInt( sectionName, "satWaterPoll" );
		_satRuralEnerving = ini.readInt( sectionName, "satRuralEnerving" );
		_satLandEnervation= ini.readInt( sectionName, "satLandEnervation" );
		_satRuralIncome = ini.readInt( sectionName, "satRuralIncome" );

		_interestRate = ini.readDouble( sectionName, "interestRate" );
		_EUDebtControl = ini.readDouble( sectionName, "EUDebtControl" );
		_incomeTaxMap= ini.readInt( sectionName, "incomeTaxMap" );
		_socBudgetMap= ini.readInt( sectionName, "socBudgetMap" );
		_unemplBudgetMap= ini.readInt( sectionName, "unemplBudgetMap" );
		_employAbility = ini.readDouble( sectionName, "employAbility" );
		_comLkwFac = ini.readDouble( sectionName, "comLkwFac" );
		_trafficPendlers = ini.readInt( sectionName, "trafficPendlers" );

		_maxSettle = ini.readDouble( sectionName, "maxSettle" );
		_waterPollutionPerArea = ini.readInt( sectionName, "waterPollutionPerArea" );
		_airPollutionPerArea = ini.readInt( sectionName, "airPollutionPerArea" );
		_commercialTaxFac = ini.readInt( sectionName, "commercialTaxFac" );

		// Each readInt result is widened to long on assignment to these fields.
		_rankSatis  = ini.readInt(sectionName,"rankSatis");
		_rankRecyc  = ini.readInt(sectionName,"rankRecyc");
		_rankDump  = ini.readInt(sectionName,"rankDump");
		_rankEco  = ini.readInt(sectionName,"rankEco");
		_rankAreaUsage  = ini.readInt(sectionName,"rankAreaUsage");
		_rankNature  = ini.readInt(sectionName,"rankNature");
		_rankPollution  = ini.readInt(sectionName,"rankPollution");
		_rankEcoLasting  = ini.readInt(sectionName,"rankEcoLasting");
		_rankBudgetLasting  = ini.readInt(sectionName,"rankBudgetLasting");

		// These keys are all parsed as ints.
		_recyc2 = ini.readInt( sectionName, "recyc2" );
		_recyc1 = ini.readInt( sectionName, "recyc1" );
		_standardRecInvest = ini.readInt( sectionName, "standardRecInvest" );
		_d1w = ini.readInt( sectionName, "d1w" );
		_d1c = ini.readInt( sectionName, "d1c" );
		_d1i = ini.readInt( sectionName, "d1i" );
		_d2w = ini.readInt( sectionName, "d2w" );
		_d2c = ini.readInt( sectionName, "d2c" );
		_d2i = ini.readInt( sectionName, "d2i" );
		_disposalCosts = ini.readInt( sectionName, "disposalCosts" );
		_kmDispCosts = ini.readInt( sectionName, "kmDispCosts" );
		_kmRecycCosts = ini.readInt( sectionName, "kmRecycCosts" );
		_recyclingCosts = ini.readInt( sectionName, "recyclingCosts" );

		_cityWPTraffic = ini.readInt( sectionName, "cityWPTraffic" );
		_cityWPPop = ini.readInt( sectionName, "cityWPPop" );
		_cityWPIndus = ini.readInt( sectionName, "cityWPIndus" );
		_cityWPCom = ini.readInt( sectionName, "cityWPCom" );
		_cityAPTraffic = ini.readInt( sectionName, "cityAPTraffic" );
		_cityAPPop = ini.readInt( sectionName, "cityAPPop" );
		_cityAPIndus = ini.readInt( sectionName, "cityAPIndus" );
		_cityAPCom = ini.readInt( sectionName, "cityAPCom" );
		_partAirWaterPoll = ini.readInt( sectionName, "partAirWaterPoll" );
		// Read with readDouble, while the neighbouring _satUnemployFac is read with readInt.
		_satUnemploy = ini.readDouble( sectionName, "satUnemploy" );
		_satUnemployFac = ini.readInt( sectionName, "satUnemployFac" );

		_satJobPop  = ini.readInt(sectionName,"satJobPop");
		_satBuildInfluence  = ini.readInt(sectionName,"satBuildInfluence");
		_satDispPrice  = ini.readInt(sectionName,"satDispPrice");
		_satTraffic  = ini.readInt(sectionName,"satTraffic");
		_satStoredDisposal  = ini.readInt(sectionName,"satStoredDisposal");
		_satParkRelation  = ini.readInt(sectionName,"satParkRelation");
		_satAP  = ini.readInt(sectionName,"satAP");

		// The g-prefixed group is loaded in full before the i-prefixed group starts.
		_gTax  = ini.readInt(sectionName,"gTax");
		_gPDisp  = ini.readInt(sectionName,"gPDisp");
		_gEcoCycle  = ini.readInt(sectionName,"gEcoCycle");
		_gPWater  = ini.readInt(sectionName,"gPWater");
		_gPPower  = ini.readInt(sectionName,"gPPower");
		_gTraffic  = ini.readInt(sectionName,"gTraffic");
		_gfJobs  = ini.readInt(sectionName,"gfJobs");
		_gLocalFac  = ini.readInt(sectionName,"gLocalFac");
		_gCommercial  = ini.readInt(sectionName,"gCommercial");
		_gIndustrial  = ini.readInt(sectionName,"gIndustrial");
		_gPopulation  = ini.readInt(sectionName,"gPopulation");
		_gSensibility  = ini.readInt(sectionName,"gSensibility");
		_gTruckToll  = ini.readInt(sectionName,"gTruckToll");
		_gDensity  = ini.readInt(sectionName,"gDensity");
		_gEDensity  = ini.readInt(sectionName,"gEDensity");
		_gEPDisposal  = ini.readInt(sectionName,"gEPDisposal");
		_gEPWater  = ini.readInt(sectionName,"gEPWater");
		_gEPPower  = ini.readInt(sectionName,"gEPPower");
		_gAroundFac  = ini.readInt(sectionName,"gAroundFac");
		_iTax  = ini.readInt(sectionName,"iTax");
		_iPDisp  = ini.readInt(sectionName,"iPDisp");
		_iEcoCycle  = ini.readInt(sectionName,"iEcoCycle");
		_iPWater  = ini.readInt(sectionName,"iPWater");
		_iPPower  = ini.readInt(sectionName,"iPPower");
		_iTraffic  = ini.readInt(sectionName,"iTraffic");
		_ifJobs  = ini.readInt(sectionName,"ifJobs");
		_iLocalFac  = ini.readInt(sectionName,"iLocalFac");
		_iCommercial  = ini.readInt(sectionName,"iCommercial");
		_iIndustrial  = ini.readInt(sectionName,"iIndustrial");
		_iPopulation  = ini.readInt(sectionName,"iPopulation");
		_iSensibility  = ini.readInt(sectionName,"iSensibility");
		_iTruckToll  = ini.readInt(sectionName,"iTruckToll");
		_iDensity  = ini.readInt(sectionName,"iDensity");
		_iEDensity	 = ini.readInt(sectionName,"iEDensity");
		_iEPDisposal  = ini.readInt(sectionName,"iEPDisposal");
		_iEPWater  = ini.readInt(sectionName,"iEPWater");
		_iEPPower  = ini.readInt(sectionName,"iEPPower");
		_iAroundFac  = ini.readInt(sectionName,"iAroundFac");

		_gTaxF = ini.readInt(sectionName,"gTaxF");
		_iTaxF= ini.readInt(sectionName,"iTaxF");
		_pTaxF= ini.readInt(sectionName,"pTaxF");

		_cityMainBudgetPP = ini.readInt(sectionName,"cityMainBudgetPP");
		_citySocBudgetPU = ini.readInt(sectionName,"citySocBudgetPU");
		_cityParkCosts= ini.readInt(sectionName,"cityParkCosts");
		_rPopTraffic = ini.readInt(sectionName,"rPopTraffic");
		_rIndusTraffic  = ini.readInt(sectionName,"rIndusTraffic");
		_rComTraffic = ini.readInt(sectionName,"rComTraffic");
		_trafficCapacityPerArea = ini.readInt(sectionName,"trafficCapacityPerArea");
		_normalTrafficCostsPerArea = ini.readInt(sectionName,"normalTrafficCostsPerArea");

		// These double settings are read after all the int budget and traffic keys.
		_localWorkAffinity = ini.readDouble( sectionName, "localWorkAffinity" );
		_pendleFac = ini.readDouble( sectionName, "pendleFac" );
		_defaultRecyclingInfrastructureRel = ini.readDouble( sectionName, "defaultRecyclingInfrastructureRel" );
		_defaultTrafficBudgetRel = ini.readDouble( sectionName, "defaultTrafficBudgetRel" );
		_defaultOPNVBudgetRel = ini.readDouble( sectionName, "defaultOPNVBudgetRel" );

		_opnvTraffic1 = ini.readDouble( sectionName, "opnvTraffic1" );
		_opnvTraffic2 = ini.readDouble( sectionName, "opnvTraffic2" );
		_opnvTraffic3 = ini.readDouble( sectionName, "opnvTraffic3" );
		_opnvTraffic4 = ini.readDouble( sectionName, "opnvTraffic4" );
		_budgetPerOPNVField = ini.readDouble( sectionName, "budgetPerOPNVField" );
		_opnvResidentDensity = ini.readDouble( sectionName, "opnvResidentDensity" );


		// The last block of keys; they are read in an order that differs from the field
		// declarations, which has no effect because each assignment is independent.
		_pollAirPKW = ini.readInt(sectionName,"pollAirPKW");
		_pollWaterPKW = ini.readInt(sectionName,"pollWaterPKW");
		_pollAirLKW = ini.readInt(sectionName,"pollAirLKW");
		_pollWaterLKW = ini.readInt(sectionName,"pollWaterLKW");
		_criticalUsage= ini.readInt(sectionName,"criticalUsage");		
		_streetPKWPayment= ini.readInt(sectionName,"streetPKWPayment");
		_streetLKWPayment= ini.readInt(sectionName,"streetLKWPayment");
		_railUsage= ini.readInt(sectionName,"railUsage");		
		_railLoading= ini.readInt(sectionName,"railLoading");
		_railToll= ini.readInt(sectionName,"railToll");
		_railResearchGrade= ini.readInt(sectionName,"railResearchGrade");
		_kmPerField= ini.readInt(sectionName,"kmPerField");
		_disposalWaterPollution= ini.readInt(sectionName,"disposalWaterPollution");
	}

	
	/**
	 * Delegates to the shared ini, so readAllValues must have run first; while ini is still null,
	 * calling this throws a NullPointerException.
	 */
	public static String getString( String section, String key ) {
		return ini.readString( section, key );
	}
	
	/**
	 * Also depends on the ini opened by readAllValues; any key in any section can be read here,
	 * not only those copied into fields.
	 */
	public static int getInt( String section, String key ) {
		return ini.readInt( section, key );
	}

	/**
	 * Same dependency on ini as the other getters; returns whatever readDouble yields for the
	 * section and key.
	 */
	public static double getDouble( String section, String key ) {
		return ini.readDouble( section, key );
	}

	/**
	 * Widening both arguments first makes the division in the double overload floating-point: with
	 * w=3 and fac=2 the exponent is -1.5, where int division would give -1.
	 */
	public static double eCalc( int w, int fac ){
		return eCalc( (double) w, (double) fac );
	}

	// Saturation curve 1 - e^(-w/fac), clamped to 0 for w <= 0.
	public static double eCalc( double w, double fac ) {
		// The factor is checked before w, so any non-positive factor yields 1 even when w is also
		// zero or negative; this also keeps the division below from ever using a zero or negative
		// divisor.
		if( fac<=0 ) {
			return 1;
		}
		if( w<=0 ) {
			return 0;
		}
		// For a positive factor the result grows from 0 toward 1 without reaching it: w equal to
		// fac gives about 0.632, and w twice fac gives about 0.865.
		return 1 - Math.exp( -w/fac );
	}

	// Saturation curve that is mirrored for negative w.
	public static double eCalcNP( int w, int fac ) {
		// Only a zero factor is short-circuited here; unlike eCalc, a negative factor falls
		// through to the formulas below.
		if( fac==0 ) {
			return 1;
		}
		// A negative w takes the mirrored branch, so for a positive factor the result lies between
		// -1 and 0.
		if( w<0 ) {
			// With w=-5 and fac=10, the exponent is -0.5 and the result is -(1-e^-0.5), about
			// -0.393, the negative of what w=5 would give.
			return -( 1 - Math.exp( (double) w/fac ) );
		}
		// The cast applies to w before the division, so it is floating-point; w=0 lands here and
		// gives exactly 0.
		return 1 - Math.exp( -(double) w/fac );
	}
}
