/*
 * Empty interface implemented by game types; it declares no members.
 */
package com.bridetro.games.shsim;


@SuppressWarnings( "unused" )
public interface Globals
{
}
