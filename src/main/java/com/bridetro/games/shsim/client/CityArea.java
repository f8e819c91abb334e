/*
 * City made of a set of map fields. buildCity draws a tile for each field according to the city's
 * land-use mix. The class also drives the popup and options dialogs shared through parent.
 * showPopUp and showOptionsDialog register this city as listener on the shared dialog.
 * actionPerformed unregisters it and removes the dialog; on OK (id 2000) from the options dialog,
 * it also copies the edited settings back into the city.
 */
package com.bridetro.games.shsim.client;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class CityArea extends City implements ActionListener, Constants
{

	static final int LAYER = 1;

	/**
	 * Map cells (Points) belonging to this city; buildCity assigns each one a tile in list order.
	 */
	Vector vFields = new Vector();

	/**
	 * The share of the city each field stands for; p advances by this amount after every field.
	 */
	double percentPerField;


	public boolean buildCity( boolean isFirstTime )
	{
		// p is the running share covered by the fields already processed, compared against
		// cumulative land-use shares.
		double p = 0;
		// Housing takes the share left over by industry, commerce and parks
		double realHousingRelation = 1 - realIndustrialRelation - realCommercialRelation - realParkRelation;

		boolean hasChanged = false;

		Point f;

		// Fields fill housing, then commerce, then parks, then industry by cumulative share. With
		// industry 0.25, commerce 0.25, parks 0 and percentPerField 0.25, four fields become
		// housing, housing, commercial and industry.
		for (int i = 0; i < vFields.size(); i++)
		{
			f = ( Point ) vFields.elementAt( i );

			if ( p < realHousingRelation )
			{

				// About 30% of housing fields take a random column from tileset 9; the rest take a
				// random row from tileset 5.
				boolean isSingle = (Math.random() < .3);

				if (isFirstTime)
				{
					if ( isSingle )
						parent.mapPanel.setTile( LAYER, f.x, f.y, 9, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 9 ].numTilesW ), 0, tag );
					else

						parent.mapPanel.setTile( LAYER, f.x, f.y, 5, -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 5 ].numTilesH ), tag );
				}
				else
				{
					// On a rebuild, hasChanged is set for any field, whether or not its tile gets
					// replaced.
					hasChanged = true;
					byte[] t = parent.mapPanel.getTile( LAYER, f.x, f.y );
					// The low six bits of t[0] are compared with the tileset numbers used above. A
					// field already showing housing is left alone; any other field keeps t[0] and
					// gets a new random tile position.
					if ((t[0] & 0x3f) != 5 && (t[0] & 0x3f) != 9)
					{
						if ( isSingle )

							parent.mapPanel.setTile( LAYER, f.x, f.y, t[ 0 ], ( int ) ( Math.random() * parent.mapPanel.tilesets[ 9 ].numTilesW ), 0, tag );
						else

							parent.mapPanel.setTile( LAYER, f.x, f.y, t[ 0 ], -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 5 ].numTilesH ), tag );

					}
				}
			}
			else if ( p < realHousingRelation + realCommercialRelation )
			{
				if (isFirstTime)
				{
					parent.mapPanel.setTile( LAYER, f.x, f.y, 6, -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 6 ].numTilesH ), tag );
				}
				else
				{
					hasChanged = true;
					byte[] t = parent.mapPanel.getTile( LAYER, f.x, f.y );
					if ((t[0] & 0x3f) != 6)
					{
						parent.mapPanel.setTile( LAYER, f.x, f.y, t[ 0 ], -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 6 ].numTilesH ), tag );
					}
				}
			}
			else if (p < realHousingRelation + realCommercialRelation + realParkRelation)
			{
				if (isFirstTime)
				{
					parent.mapPanel.setTile( LAYER, f.x, f.y, 8, -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 8 ].numTilesH ), tag );
				}
				else
				{
					hasChanged = true;
					byte[] t = parent.mapPanel.getTile( LAYER, f.x, f.y );
					if ((t[0] & 0x3f) != 8)
					{
						parent.mapPanel.setTile( LAYER, f.x, f.y, t[ 0 ], -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 8 ].numTilesH ), tag );
					}
				}
			}
			else if (isFirstTime)
			{
				parent.mapPanel.setTile( LAYER, f.x, f.y, 7, -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 7 ].numTilesH ), tag );
			}
			else
			{
				hasChanged = true;
				byte[] t = parent.mapPanel.getTile( LAYER, f.x, f.y );
				if ((t[0] & 0x3f) != 7)
				{
					parent.mapPanel.setTile( LAYER, f.x, f.y, t[ 0 ], -1, ( int ) ( Math.random() * parent.mapPanel.tilesets[ 7 ].numTilesH ), tag );
				}
			}
			p += percentPerField;
		}
		return hasChanged;
	}

	public String getTooltip()
	{
		return name + ", Zufriedenheit " + satisfaction + "%";
	}

	public void showPopUp( int x, int y )
	{
		parent.popupCity.addActionListener( this );
		parent.popupCity.setTitle( "\\b" + name );
		parent.popupCity.setPopulation( population );
		parent.popupCity.setParent( this );
		// The cast to double happens first, so a zero employAbles gives NaN or Infinity instead of
		// an exception.
		parent.popupCity.setUnemployment( ( double ) unemployment / ( employAbles ) );
		parent.popupCity.setTraffic( trafficPercent );
		parent.popupCity.setOPNV( opnvTraffic * 100 / ( traffic + opnvTraffic ) );
		parent.popupCity.setAP( getAPPercent() );
		parent.popupCity.setSatisfaction( satisfaction );
		parent.popupCity.setEtat( income - payment );
		parent.popupCity.setDebt( Math.max( debt, 0 ) );
		parent.popupCity.setStoredDisposal( storedDisposal );
		parent.popupCity.setRecyclingShare( ( int ) ( recyclingRelation * 100.0 ) );

		// Clamps y so the 265-pixel-high popup stays within the parent's height.
		parent.popupCity.setBounds( x, Math.min( y, parent.getBounds().height - 265 ), 190, 265 );

		// In tutorial mode the popup is inserted at child index 2 instead of 0.
		parent.add( parent.popupCity, ( parent.isTutorial ) ? 2 : 0 );

		parent.setVisible( true );
	}

	public void showOptionsDialog()
	{
		parent.play( parent.acCity );
		parent.dlgCity.addActionListener( this );
		parent.dlgCity.setParent( this );
		parent.dlgCity.setTitle( "\\b" + name );
		parent.dlgCity.resetCost();
		parent.dlgCity.setParkShare( ( int ) ( parkRelation * 100.0 ) );
		parent.dlgCity.setCommercialShare( ( int ) ( commercialRelation * 100.0 ) );
		parent.dlgCity.setIndustryShare( ( int ) ( industrialRelation * 100.0 ) );
		// Housing share is not stored; it is the remainder. Parks, commerce and industry at 0.25
		// each give 25.
		parent.dlgCity.setHousingShare( ( int ) ( ( 1 - parkRelation - commercialRelation - industrialRelation ) * 100.0 ) );
		parent.dlgCity.setTraffic( ( int ) ( trafficBudgetRel * 100.0 ) );
		parent.dlgCity.setRecycling( ( int ) ( recyclingInfrastructureRel * 100.0 ) );
		parent.dlgCity.setLocalTrafficIndex( priceOPNV );
		parent.dlgCity.setDisposalIndex( priceDisposal );
		parent.dlgCity.setRecyclingIndex( priceRecycling );
		parent.dlgCity.setOPNV( ( int ) ( opnvRel * 100 ) );
		// The stored tax is scaled by Sim._commercialTaxFac; the dialog works with the unscaled
		// value, and actionPerformed multiplies it back.
		parent.dlgCity.setCTax( commercialTax / Sim._commercialTaxFac );

		Vector disposals = new Vector();
		Vector recyclings = new Vector();

		// plants of type 40 are recycling plants, all others disposal plants
		for (int i = 0; i < map.disposalPlants.size(); i++)
		{
			if ( ( ( DisposalPlant ) map.disposalPlants.elementAt( i ) ).type == BT_DP_RECYCLING )
				recyclings.addElement( map.disposalPlants.elementAt( i ) );
			else
				disposals.addElement( map.disposalPlants.elementAt( i ) );
		}

		parent.dlgCity.setRecyclings( recyclings );
		parent.dlgCity.setDisposals( disposals );

		parent.dlgCity.setDisposalType( 0 );

		parent.add( parent.dlgCity, ( parent.isTutorial ) ? 2 : 0 );

		parent.dlgCity.setVisible( true );
	}

	public void hideDialogs()
	{
		// The null checks let this run before the dialogs exist. The listener is removed even if
		// the dialog is hidden, so later events from it no longer reach this city.
		if ( parent.popupCity != null )
		{
			parent.popupCity.removeActionListener( this );
			if ( parent.popupCity.isVisible() )
				parent.remove( parent.popupCity );
		}
		if ( parent.dlgCity != null )
		{
			parent.dlgCity.removeActionListener( this );
			if ( parent.dlgCity.isVisible() )
				parent.remove( parent.dlgCity );
		}

	}

	public void update()
	{
		super.update();

	}

	public void actionPerformed( ActionEvent e )
	{

		// Both dialogs are shared between cities, so this city unregisters itself first and only
		// handles the event for its own open dialog.
		if ( e.getSource().equals( parent.dlgCity ) )
		{
			parent.dlgCity.removeActionListener( this );
			parent.remove( parent.dlgCity );

			parent.stop( parent.acCity );

			// Only id 2000 applies the edits; any other id closes the dialog and discards them.
			if ( e.getID() == EVENT_DLG_CONFIRM )
			{
				parkRelation = parent.dlgCity.getParkShare();
				commercialRelation = parent.dlgCity.getCommercialShare();
				industrialRelation = parent.dlgCity.getIndustryShare();
				trafficBudgetRel = parent.dlgCity.getTraffic();
				recyclingInfrastructureRel = parent.dlgCity.getRecycling();
				priceOPNV = parent.dlgCity.getLocalTrafficIndex();
				priceDisposal = parent.dlgCity.getDisposalIndex();
				priceRecycling = parent.dlgCity.getRecyclingIndex();
				commercialTax = parent.dlgCity.getCTax() * Sim._commercialTaxFac;
				opnvRel = parent.dlgCity.getOPNV() / 100.0;

				// Consultant event 3000 is sent only when the options are accepted; closing the
				// popup sends 3001 instead.
				parent.sendConsultantEvent( TUT_CITYDLG );

				// The current plant Vectors are emptied, then both fields are pointed at the
				// Vectors returned by the dialog.
				recyclingPlants.removeAllElements();
				disposalPlants.removeAllElements();

				recyclingPlants = parent.dlgCity.getRecyclings();
				disposalPlants = parent.dlgCity.getDisposals();
			}

			parent.hideWindow();
		}
		else if ( e.getSource().equals( parent.popupCity ) )
		{
			parent.popupCity.removeActionListener( this );
			parent.remove( parent.popupCity );

			parent.sendConsultantEvent( TUT_CITYPOPUP );

			parent.hideWindow();

		}
	}
}
