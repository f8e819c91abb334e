/*
 * City.setValues reads a saved city string whose plant fields are empty; the city's budget pays
 * its waste plants and its recycling share.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CitySetValuesTest {

	@Test
	public void cityWithoutPlantsKeepsFieldPositions() {
		String[] f = new String[74];
		Arrays.fill(f, "7");
		f[0] = "1234";
		f[14] = "";		// no disposal plants
		f[15] = "";		// no recycling plants
		f[16] = "16";
		f[73] = "1";
		City c = new City();
		c.setValues(String.join(";", f));
		assertEquals(1234, c.population);
		assertEquals(16, c.residentDensity);
		assertTrue(c.repaidAllDebt);
		assertTrue(c.disposalPlants.isEmpty() && c.recyclingPlants.isEmpty());
	}

	@Test
	public void budgetPaysThePlantTakingAllWasteAndAYearlyRecyclingShare() {
		City c = new City();
		c.map = new SimMap();
		c.map.month = 1;
		c.population = 1000;
		c.area = 1;
		c.priceRecycling = 1;	// nothing is recycled while disposal is free
		Sim._d1w = 12000;		// 1000 residents make 1000 units of waste
		Sim._recyc1 = 1;
		Dump dump = new Dump();
		dump.capacity = 5000;
		dump.price = 5;
		c.disposalPlants.addElement(dump);
		c.simulateDisposal();
		assertEquals(1000, dump.storedDisposal);
		assertEquals(5000, c.sumDisposalPayment);

		// an income of 1.2 Mio. a year with 10 % for recycling plants costs 120,000 a year
		c.recyclingInfrastructureRel = 0.1;
		c.income = 1200000;
		c.calcBudget();
		assertEquals(120000, c.recyclingPayment);
	}
}
