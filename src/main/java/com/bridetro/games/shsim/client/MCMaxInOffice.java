/*
 * Takes no parameters and keeps the inherited completion check.
 */
package com.bridetro.games.shsim.client;

public class MCMaxInOffice extends MissionChecker {

    public void setParamString (String paramString) {

    }
}
