/*
 * Maps object IDs received over the connection to new instances: one ID yields an empty Options
 * object, and every other ID is left to the base creator.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.corba.ObjectCreator;

/**
 * Classname : SHSimClientConnectionObjectCreator
 * Package   : com.bridetro.games.shsim.client
 * 
 * The ObjectCreator class for the client connection.
 */
public class SHSimClientConnectionObjectCreator
    extends ObjectCreator
{
    /**
     * Renders a new Object instance of the class specified as ID.
     * @param objectID the id of the object.
     * @return the newly created {@link java.lang.Object Object} 
     * instance (of the specified type), or 
     * (super.)createObject( objectID ) if not of the specified type. 
     */
    public Object createObject( int objectID )
    {
        switch( objectID )
        {
            case 786176:
                {
                // Returns an empty instance; the caller then fills its fields from the incoming
                // data.
                return new Options();
                }

            default:
                return super.createObject( objectID );
        }
    }
    
}
