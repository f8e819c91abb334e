/*
 * Client-side options class with no members of its own.
 */
package com.bridetro.games.shsim.client;

public class Options extends OptionsBase {
}
