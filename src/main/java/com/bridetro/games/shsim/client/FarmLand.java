/*
 * Land subtype that adds nothing beyond a package-private constructor.
 */
package com.bridetro.games.shsim.client;

public class FarmLand extends Land {
  FarmLand() {
  }
}
