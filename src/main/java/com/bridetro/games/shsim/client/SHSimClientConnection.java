/*
 * Concrete client connection that makes the abstract stub instantiable by passing the server
 * description straight to it.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.corba.ConnectionInfo;

/**
 * Classname : SHSimClientConnection
 * Package   : com.bridetro.games.shsim.client
 * 
 * The client connection class for the CORBA connection of the client.
 */
public class SHSimClientConnection
    extends com.bridetro.games.shsim.client.SHSimClientConnectionStub
{

    /**
     * Creates a new instance of SHSimClientConnection. 
     * @param cInfo the com.bridetro.corba.ConnectionInfo object that holds the descriptive
     * informations about the server to connect to.
     */
    public SHSimClientConnection( ConnectionInfo cInfo )
    {
        super( cInfo );
    }
}
