/*
 * Abstract base for placed buildings. It holds cost and effect values loaded from config sections,
 * its map position and the extra cells it covers. Each update applies its effects to the map and
 * to cities in range. loadDefaults(String) must run before update, because update relies on the
 * cEI, loadsRange and minCEI values it sets. The list of cities in range is built on the first
 * enabled update and cached.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.awt.Point;
import java.util.Vector;

public abstract class Building extends Element
{
	public int type = 0;

	public int costs;
	public int area;
	public int airPollution;
	public int loadsRange;
	public int removeCosts;
	public int maintenanceCosts;
	public int lastingIndex; // Konditionsfaktor
	public int buildingTime; // Bauzeit in Monaten
	public int cEI;

	public byte oldTile[][] = new byte[2][3];
	int groundTag = -1;

	int ownRounds; // time this building stands -> for building time

	int minCEI;

	Vector vAdditionalPoints = new Vector();

	Vector enervedCities;


	public boolean enable = true;
	public boolean isFinished = true;

	Point pos = null;


	/** Set list additional points (in map matrix) this building consumes */
	public void setAdditionalPoints( Vector v )
	{
		vAdditionalPoints = v;
	}

	public Vector getAdditionalPoints()
	{
		return vAdditionalPoints;
	}

	/** Retrieve list of additional points based on matrix origin of this building (top left) */
	public Vector getAdditionalOriginPoints()
	{
		/* Create additional origin points based on relative "real" origin */
		Vector v = new Vector();

		// The origin cell (0,0) always comes first, followed by the stored relative extra cells.
		v.addElement( new Point( 0, 0 ) );
		for (int i = 0; i < vAdditionalPoints.size(); i++)
		{
			v.addElement( vAdditionalPoints.elementAt( i ) );
		}

		return v;
	}


	public Building()
	{
	}

	/** Set "Tag" in MapPanel */
	public void setGroundTag( int tag )
	{
		groundTag = tag;
	}

	public int getGroundTag()
	{
		return groundTag;
	}


	public void setPos( int x, int y )
	{
		// Reuses the existing Point, so callers holding the result of getPos see the new values.
		if ( pos == null )
			pos = new Point( x, y );
		else
		{
			pos.x = x;
			pos.y = y;
		}
		this.x = x;
		this.y = y;
	}


	public Point getPos()
	{
		return pos;
	}

	public abstract void loadDefaults();

	public void loadDefaults( String sect )
	{
		costs = Sim.getInt( sect, "costs" );
		area = Sim.getInt( sect, "area" );
		airPollution = Sim.getInt( sect, "airPollution" );
		loadsRange = Sim.getInt( sect, "loadsRange" );
		removeCosts = Sim.getInt( sect, "removeCosts" );
		maintenanceCosts = Sim.getInt( sect, "maintenanceCosts" );
		lastingIndex = Sim.getInt( sect, "lastingIndex" );
		buildingTime = Sim.getInt( sect, "buildingTime" );
		// cEI is stored doubled and minCEI gets the configured value, so a new building starts at
		// twice its floor: config 10 gives cEI 20 and minCEI 10.
		cEI = 2 * Sim.getInt( sect, "cEI" );

		minCEI = cEI / 2;

		// Clearing the cache makes the next update rebuild the city list with the new loadsRange.
		enervedCities = null;

	}

	void loadEnervedCities()
	{
		enervedCities = new Vector();
		for (int i = 0; i < map.cities.length; i++)
		{
			// The test is strictly less-than, so a city at exactly loadsRange is left out.
			if ( distance( map.cities[ i ], this ) < loadsRange )
				enervedCities.addElement( map.cities[ i ] );
		}
	}

	public void update()
	{


		// inform the cities in range (enerving) about the building's influence
		if ( enable )
		{

			map.lastingIndex += lastingIndex;

			if ( enervedCities == null )
				loadEnervedCities();

			// Estimates the rural population within range as ruralPopulation × range² × 3 / area,
			// computed in long. For example, 10000 people, range 10 and area 100000 give 30.
			int enervedCit = ( int ) ( ( long ) map.ruralPopulation * loadsRange * loadsRange * 3L / map.area );

			map.enerving += ( long ) ( enervedCit * cEI );

			City c;

			for (int i = 0; i < enervedCities.size(); i++ )
			{
				c = ( City ) enervedCities.elementAt( i );

				c.buildingInfluence += cEI;
			}

			ownRounds++;

			// Completes once ownRounds exceeds buildingTime. With buildingTime 3, this happens on
			// the fourth enabled update, and cEI is then halved.
			if ( !isFinished && ownRounds > buildingTime )
			{
				isFinished = true;
				sendFinishMessage();

				cEI /= 2;
			}
		}

		// Runs even for disabled buildings: while above minCEI, cEI loses 5% per update with
		// truncation, so 20 becomes 19 and then 18.
		if ( cEI > minCEI )
			cEI *= 0.95;

	}

	public void sendFinishMessage()
	{}

	public long getAirPollution()
	{
		if ( isFinished && enable )
			return airPollution;
		else
			return 0;
	}

	public void loadValues( IniFile ini, String sect )
	{
		type = ini.readInt( sect, "type" );
	}
}
