/*
 * Client-side base for the options class, adding a fixed object id.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.games.shsim.Globals;

public class OptionsBase extends com.bridetro.games.shsim.Options
                         implements Globals {
    int _objectID;
    public int getObjectID(){
       // Returns the same constant whatever _objectID holds.
       return 786176;
    }
}
