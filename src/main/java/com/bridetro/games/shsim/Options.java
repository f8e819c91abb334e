/*
 * Game options (speed, consultant display, sound) as a struct that writes its three fields to a
 * CommInterface and reads them back in the same fixed order. send and get each report any
 * exception only as a false result.
 */
package com.bridetro.games.shsim;

import com.bridetro.corba.CommInterface;
import com.bridetro.corba.ObjectCreator;
import com.bridetro.corba.Struct;

/** This class contains all the options of the game to be exchanged over CORBA */

public class Options extends Struct implements Globals
{
	int _objectID;

	public int speed;
	public boolean showConsultants;
	public boolean useSound;

	/** Get ObjectID of this struct
	 */
	public int getObjectID()
	{
		// Returns a constant rather than _objectID, so every instance reports the same id.
		return 786176;
	}


	/** Send the data of this object over the CommInterface
	 */
	public boolean send( CommInterface commInt, int ix )
	{
		try
		{
			commInt.startSend( ix );
			// The field order here must match the read order in get, or the values are read into
			// the wrong fields.
			commInt.send( ix, speed );
			commInt.send( ix, showConsultants );
			commInt.send( ix, useSound );
			commInt.endSend( ix );
		}
		catch ( Exception e )
		{
			// A failure after startSend returns without calling endSend.
			return false;
		}
		return true;
	}


	/** Read data of this object over the CommInterface commInt,
	 * using ix as index number.
	 */
	public boolean get( CommInterface commInt, ObjectCreator objectCreator, int ix )
	{
		try
		{
			speed = commInt.getInt( ix );
			showConsultants = commInt.getBoolean( ix );
			useSound = commInt.getBoolean( ix );
		}
		catch ( Exception e )
		{
			return false;
		}
		return true;
	}

}
