/*
 * Round trip of SHSimClientConnection against the stand-in server over a localhost socket.
 */
package com.bridetro.games.shsim.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridetro.corba.ConnectionInfo;
import com.bridetro.games.shsim.server.SHSimServerStandIn;

import org.junit.Test;

public class SHSimClientConnectionTest {

	@Test(timeout = 10000)
	public void callsRoundTripThroughTheServer() throws Exception {
		SHSimServerStandIn server = new SHSimServerStandIn(0);
		server.start();
		try {
			SHSimClientConnection con = new SHSimClientConnection(new ConnectionInfo("localhost", server.getPort()));
			assertTrue(con.login("key"));
			// no slot list and no options before the first save
			assertNull(con.getSavedGames());
			assertNull(con.loadOptions());

			// a save larger than the 64 KiB that DataOutputStream.writeUTF allows, with non-ASCII text
			String data = "s1#chk#3#24#1#" + "Grünfeld;".repeat(8000);
			assertTrue(con.saveGame(2, "Town", data));
			String[] slots = con.getSavedGames();
			assertEquals(5, slots.length);
			assertEquals("Town", slots[2]);
			assertEquals(data, con.loadGame(2));
			assertEquals("", con.loadGame(4));

			// saveOptions nests Options.send's startSend/endSend inside the call's own pair
			Options o = new Options();
			o.speed = 12345;
			o.showConsultants = false;
			o.useSound = true;
			assertTrue(con.saveOptions(o));
			assertFalse(con.saveOptions(null));
			Options back = con.loadOptions();
			assertArrayEquals(new Object[] {12345, false, true},
				new Object[] {back.speed, back.showConsultants, back.useSound});

			assertTrue(con.sendScore("m1", 100, 5));
			assertTrue(con.sendSession("m1", 30));
			assertTrue(con.disconnect());
		} finally {
			server.close();
		}
	}
}
