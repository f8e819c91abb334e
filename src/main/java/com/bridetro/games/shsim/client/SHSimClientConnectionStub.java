/*
 * Client-side proxy that turns each game service call into one request and response on channel 0
 * of the stub's communication interface. Every method is synchronized and follows the same order:
 * set isBusy, startSend, send the call's integer code, send the arguments in parameter order,
 * endSend, then block while reading the typed result and clear isBusy. Options travel as objects:
 * an object ID, or -1 for null, precedes the payload. On receipt, the installed object creator
 * turns that ID back into an Options instance. Both ends must agree on the codes and on the field
 * order.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.corba.ConnectionInfo;
import com.bridetro.corba.Stub;
import com.bridetro.games.shsim.Globals;

/**
 * Classname : SHSimClientConnectionStub
 * Package   : com.bridetro.games.shsim.client
 * 
 * The stub class for the client connection.
 */
public abstract class SHSimClientConnectionStub
    extends Stub
    implements Globals
{

    // id of the last object received from the server
    int objectID;


    // ****************************************************************************
    // SHSimClientConnectionStub / constructor
    // ****************************************************************************
    /**
     * @param cInfo the com.bridetro.corba.ConnectionInfo object that holds the descriptive
     * informations about the server to connect to.
     */
    public SHSimClientConnectionStub( ConnectionInfo cInfo )
    {
        super( cInfo );

        // Replaces the base creator so that incoming object IDs can produce Options instances in
        // loadOptions.
        super.objectCreator=new SHSimClientConnectionObjectCreator();

    }
    
    // ****************************************************************************
    // getFootprint 
    // ****************************************************************************
    /**
     * The footprint is needed to differentiate between different 
     * implementations of a CORBA client.
     * @return the footprint.
     */
    public String getFootprint()
    {
        // A fixed value returned to distinguish this client implementation.
        return "1G6sOO";
    }


    // ****************************************************************************
    // login
    // ****************************************************************************
    public synchronized boolean login( java.lang.String sessionKey ) throws Exception
    {
                // isBusy stays true from the first send until the result has been read, covering
                // the whole exchange.
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        // Each call opens with its own integer code, and the codes of the following methods follow
        // on consecutively.
        super.commInt.send(0, 537344);

        super.commInt.send(0, sessionKey);

        super.commInt.endSend(0);
boolean result;
            // Blocks until the reply arrives, so the exchange is strictly request then response.
            result = super.commInt.getBoolean(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // disconnect
    // ****************************************************************************
    public synchronized boolean disconnect() throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537345);


        super.commInt.endSend(0);
boolean result;
            result = super.commInt.getBoolean(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // getSavedGames
    // ****************************************************************************
    public synchronized java.lang.String[] getSavedGames() throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537346);


        super.commInt.endSend(0);
java.lang.String[] result;
            result = super.commInt.getStringArray(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // loadGame
    // ****************************************************************************
    public synchronized java.lang.String loadGame( int slot ) throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537347);

        super.commInt.send(0, slot);

        super.commInt.endSend(0);
java.lang.String result;
            // Returns the loaded game's data as one string, as the reply reads it.
            result = super.commInt.getString(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // saveGame
    // ****************************************************************************
    public synchronized boolean saveGame( int slot, java.lang.String name, java.lang.String data ) throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537348);

        // Arguments go out in parameter order (slot, name, data), and the receiver must read them
        // in that order.
        super.commInt.send(0, slot);

        super.commInt.send(0, name);

        super.commInt.send(0, data);

        super.commInt.endSend(0);
boolean result;
            result = super.commInt.getBoolean(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // loadOptions
    // ****************************************************************************
    public synchronized com.bridetro.games.shsim.client.Options loadOptions() throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537349);


        super.commInt.endSend(0);
com.bridetro.games.shsim.client.Options result;
        // The reply starts with an object ID. -1 signals that no options exist, and the method
        // then returns null.
        objectID = super.commInt.getInt(0);

        if( objectID != -1 )
        {
            // Create a new DTO object
            result = (com.bridetro.games.shsim.client.Options)
                    super.objectCreator.createObject( objectID );

            // Fill the members with their values from commInt's output
                    result.get(super.commInt, super.objectCreator, 0);
        }
        else
            result = null;
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // saveOptions
    // ****************************************************************************
    public synchronized boolean saveOptions( com.bridetro.games.shsim.client.Options options ) throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537350);

        // Mirrors loadOptions: -1 stands for null, and otherwise the object's ID is sent before
        // its fields.
        if( options==null )
            super.commInt.send(0, -1);
        else
        {
            super.commInt.send(0, options.getObjectID());
            options.send(super.commInt, 0);
        }

        super.commInt.endSend(0);
boolean result;
            result = super.commInt.getBoolean(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // sendScore
    // ****************************************************************************
    public synchronized boolean sendScore( java.lang.String missionID, int score, int years ) throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537351);

        super.commInt.send(0, missionID);

        super.commInt.send(0, score);

        super.commInt.send(0, years);

        super.commInt.endSend(0);
boolean result;
            result = super.commInt.getBoolean(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // sendSession
    // ****************************************************************************
    public synchronized boolean sendSession( java.lang.String missionID, int playedMinutes ) throws Exception
    {
                super.isBusy = true;	// Mark the service connection as busy
        super.commInt.startSend(0);
        super.commInt.send(0, 537352);

        super.commInt.send(0, missionID);

        super.commInt.send(0, playedMinutes);

        super.commInt.endSend(0);
boolean result;
            result = super.commInt.getBoolean(0);
        super.isBusy = false;	// Mark the service connection as free (not busy anymore)
        return result;
    }

    // ****************************************************************************
    // callMethod
    // ****************************************************************************
    public void callMethod( int methodID ) throws Exception
    {
        // Delegates method dispatch unchanged to the base stub.
        super.callMethod( methodID );
    }

}
