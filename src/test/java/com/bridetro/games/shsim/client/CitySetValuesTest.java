/*
 * City.setValues reads a saved city string whose plant fields are empty.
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
}
