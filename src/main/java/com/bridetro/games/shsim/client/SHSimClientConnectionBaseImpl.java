/*
 * Abstract layer over the stub whose only member forwards communication errors to the base class.
 * It is the place where subclasses can extend that error handling.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.corba.ConnectionInfo;

/**
 * Abstract base implementation of the client connection stub.
 */
public abstract class SHSimClientConnectionBaseImpl
        extends SHSimClientConnectionStub
{

    // ****************************************************************************
    // SHSimClientConnectionBaseImpl
    // ****************************************************************************
    public SHSimClientConnectionBaseImpl( ConnectionInfo cInfo )
    {
        super( cInfo );
    }
    

    // ****************************************************************************
    // <method overrides>
    // ****************************************************************************
    /**
     * Overrides the com.bridetro.corba.Stub's commError method, which is
     * called on communication errors.
     */
    public void commError( String message )
    {
        // Delegates to the base error handling unchanged.
        super.commError( message );
    }
}
