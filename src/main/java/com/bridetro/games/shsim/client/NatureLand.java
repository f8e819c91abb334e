/*
 * Land subtype with no state or behaviour of its own.
 */
package com.bridetro.games.shsim.client;

public class NatureLand extends Land {

    /**
     * nature parks like forests, parks and vast
     */
    NatureLand() {
    }

}
