/*
 * Describes one event read from a settings file: its constructor takes the event number, builds
 * that event's section name and copies each key of the section into the matching public field.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

public class SimEvent {
	public int id;
	public String name;
	public String text;
	public int consultantID;
	public int costs;
	public int x;
	public int y;
	public int var;
	public int param;
	public int probability;
	public int type;

	public SimEvent( int id, IniFile ff ) {
		// The section name is "Event" followed by the number, so id 3 reads section "Event3".
		String sect = "Event" + id;
		this.id = id;
		this.name = ff.readString( sect, "name" );
		this.text = ff.readString( sect, "text" );
		this.x = ff.readInt( sect, "x" );
		this.y = ff.readInt( sect, "y" );
		this.consultantID = ff.readInt( sect, "consultantID" );
		this.costs = ff.readInt( sect, "costs" );
		this.var = ff.readInt( sect, "var" );
		this.param = ff.readInt( sect, "param" );
		this.probability = ff.readInt( sect, "probability" );
		this.type = ff.readInt( sect, "type" );
	}
}
