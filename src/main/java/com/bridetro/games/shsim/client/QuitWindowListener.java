/*
 * Confirms quitting when the client window's close button is pressed during a game. Closing only
 * opens the yes/no box, and the box's answer decides the outcome.
 */
package com.bridetro.games.shsim.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A WindowListener that asks for confirmation when the
 * SHSimClient window is being closed during a game.
 */
class QuitWindowListener
        extends WindowAdapter
{

    private final SHSimClient client;
    // ****************************************************************************
    // QuitWindowListener
    // ****************************************************************************

    /**
     * Creates a new instance of QuitWindowListener for a SHSimClient.
     * @param client the SHSimClient.
     */
    QuitWindowListener( SHSimClient client )
    {
        this.client = client;
    }
    // ****************************************************************************
    // windowClosing
    // ****************************************************************************

    /**
     * Shows the quit question box if a game is running and the box is not
     * already visible.
     * @param evt the triggering WindowEvent.
     */
    public void windowClosing( WindowEvent evt )
    {
        // Acts only while gameMode is 2. The isQuitBoxVisible flag stops repeated close clicks
        // from stacking boxes; this listener only sets the flag.
        if ( !client.isQuitBoxVisible && client.gameMode == Constants.GM_GAME )
        {
            client.isQuitBoxVisible = true;
            // Code 5 identifies this question when the yes/no answer comes back.
            client.yesNoBox( "Willst Du wirklich das Spiel verlassen?", Constants.MB_REALLYQUIT );
        }
    }
}
