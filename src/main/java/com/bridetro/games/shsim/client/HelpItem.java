/*
 * Plain record for one graph node: its id, name, outgoing "id=level" links, current level and hit
 * rectangle.
 */
package com.bridetro.games.shsim.client;

import java.awt.Rectangle;
import java.util.Vector;

class HelpItem
{
    public int level;
    public Vector vSucceeding = new Vector(); /* of String */
    public String name;
    public int id;
    public Rectangle rect;
}
