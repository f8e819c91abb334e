/*
 * Incineration plant on the map that takes up a 2×2 block of cells. It shows a utilization popup
 * and an options dialog through the client's shared disposal dialogs, and registers itself as
 * their listener while they are open. Each update adds its maintenance costs and may trigger a
 * random event. It also reacts to the dialog's button ids by asking for confirmation, applying the
 * chosen dump, or closing.
 */
package com.bridetro.games.shsim.client;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 * A simple Incinerator
 * 
 */
public class Incinerator extends FlowDisposal implements ActionListener, Constants
{
	DecimalFormat df;
	boolean eventHasBeenLaunched = false;

	public Incinerator()
	{
		// Type code used to identify this plant kind.
		type = 41;
		
		// Together with the plant's own cell at (0,0) these three offsets cover a 2×2 block.
		vAdditionalPoints.addElement( new Point(0,-1) );
		vAdditionalPoints.addElement( new Point(1,-1) );
		vAdditionalPoints.addElement( new Point(1,0) );

		df = new DecimalFormat();
		// German symbols use dots for thousands, so 12345678 is formatted as "12.345.678".
		df.setDecimalFormatSymbols( new DecimalFormatSymbols( Locale.GERMANY ) );
		df.applyPattern( "###,###,###,###" );
	}
	
	public String getTooltip()
	{
		if( isFinished )	return name;
		else				return name + ", Restbauzeit: " + (buildingTime-ownRounds) + " Monate";
	}

	public void showPopUp( int x, int y )
	{
		parent.popupDisposal.addActionListener( this );
		
		// Utilization in whole percent by integer division, e.g. 30 of 120 gives 25; zero capacity
		// shows 0 instead of dividing by zero.
		int v = flowCapacity == 0 ? 0 : usedFlow * 100 / flowCapacity;
		
		parent.popupDisposal.setTitle( "\\b" + name );
		parent.popupDisposal.setCapacityType( "Durchlaufkapazität" );
		parent.popupDisposal.setDemand( v );
		parent.popupDisposal.setState( enable );
		
		// y is clamped so the 100-px-high popup stays inside the client's height.
		parent.popupDisposal.setBounds( x, Math.min( y, parent.getBounds().height - 100 ), 212, 100 );
		parent.popupDisposal.setVisible( true );
		parent.add( parent.popupDisposal, 0 );		
	}

	public void showOptionsDialog()
	{
		parent.dlgDisposal.addActionListener( this );
		parent.dlgDisposal.setParent( this );

		parent.dlgDisposal.setTitle( "\\b" + name );

		Vector v = new Vector();
		// Only Dump plants are offered as the assigned landfill, and restDisposal preselects the
		// current one.
		for( int i = 0; i < parent.map.disposalPlants.size(); i++ )
		{
			if( parent.map.disposalPlants.elementAt(i) instanceof Dump )
				v.addElement( parent.map.disposalPlants.elementAt(i) );
		}

		if( enable )	parent.dlgDisposal.setButtonCaption( "Stilllegen" );
		else			parent.dlgDisposal.setButtonCaption( "Reaktivieren" );

		parent.dlgDisposal.setChoiceCaption( "Zugeordnete Deponie" );
		parent.dlgDisposal.setDumps( v, restDisposal );
		parent.dlgDisposal.setTitle( "\\b"+name );
		parent.dlgDisposal.setType( DP_NAMES[1] );
		
		parent.dlgDisposal.setVisible( true );
		parent.add( parent.dlgDisposal, 0 );		
		
	}

	public void hideDialogs()
	{
		if( parent.popupDisposal != null )
		{
			// The listener is unregistered even when the dialog is hidden, so this plant stops
			// receiving its events.
			if( parent.popupDisposal.isVisible() )	parent.remove( parent.popupDisposal );
			parent.popupDisposal.removeActionListener( this );
		}
		if( parent.dlgDisposal != null )
		{
			if( parent.dlgDisposal.isVisible() )	parent.remove( parent.dlgDisposal );
			parent.dlgDisposal.removeActionListener( this );
		}
	}

	public void update()
	{
		super.update();

		map.disposalPayment += (long) maintenanceCosts;
		
		if( ! eventHasBeenLaunched )
		{
			// The chance per update is usedFlow * probability / flowCapacity out of 100000; e.g.
			// 50 / 100 at probability 1000 gives 500, about 0.5 %. The check runs only while
			// eventHasBeenLaunched is false, and firing sets it, so it fires at most once.
			if( ( usedFlow * map.event[6].probability / flowCapacity ) > Math.random() * 100000 )
			{
				map.launchEvent( 6, this );
				flowCapacity *= 2;
				eventHasBeenLaunched = true;
			}
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		if( e.getSource().equals( parent.dlgDisposal ) )
		{
			// Ids 2002 to 2004 only open a yes/no box whose code (2, 3 or 4) tells the client
			// which action was confirmed.
			if( e.getID() == EVENT_BLDG_REMOVE )		// Abreißen
			{
				parent.yesNoBox(	"Willst Du die Verbrennungsanlage abreißen?\\n\\n\\bKosten: "
								+	df.format( removeCosts/1000000 )
								+	" Mio. €", MB_REALLYREMOVE_BLDG );
			}
			else if( e.getID() == EVENT_BLDG_ENABLE )		// Reaktivieren
			{
				parent.yesNoBox( "Willst Du die Verbrennungsanlage reaktivieren?", MB_REALLYENABLE_BLDG );					
			}
			else if( e.getID() == EVENT_BLDG_DISABLE )		// Stilllegen
			{
				parent.yesNoBox( "Willst Du die Verbrennungsanlage stilllegen?", MB_REALLYDISABLE_BLDG );
			}
			else if( e.getID() == EVENT_DLG_CONFIRM )		// Änderungen vornehmen
			{
				parent.remove( parent.dlgDisposal );
				// Applies the dump chosen in the dialog as this plant's assigned landfill.
				restDisposal = parent.dlgDisposal.getDump();
			}
			else // Cancel, Escape, etc.
			{
				parent.remove( parent.dlgDisposal );
				parent.dlgDisposal.removeActionListener( this );
			}
			// Every dialog outcome ends by calling hideWindow.
			parent.hideWindow();
		}
		else if( e.getSource().equals( parent.popupDisposal ) )
		{
			parent.remove( parent.popupDisposal );
			parent.popupDisposal.removeActionListener( this );
			parent.hideWindow();
		}
	}
	
	public void loadDefaults()
	{
		super.loadDefaults( "Incinerator" );
	}
}
