/*
 * Example: starts the stand-in game server on a free port of localhost, makes each call of
 * SHSimClientConnection against it and prints what comes back.
 */
package com.bridetro.examples;

import com.bridetro.corba.ConnectionInfo;
import com.bridetro.games.shsim.client.Options;
import com.bridetro.games.shsim.client.SHSimClientConnection;
import com.bridetro.games.shsim.server.SHSimServerStandIn;

import java.util.Arrays;

/**
 * Runs one client session against an SHSimServerStandIn started in the same process. The server
 * starts first, so the client can connect to its port. Each call then goes over one
 * SHSimClientConnection and its result is printed, with every save placed before the load that
 * reads it back. Disconnect and close end the session.
 */
public class RpcExample {

	public static void main(String[] args) throws Exception {
		SHSimServerStandIn server = new SHSimServerStandIn(0);
		server.start();
		// The port comes from getPort, not the 0 passed above, because 0 only asks for a free
		// port.
		SHSimClientConnection con = new SHSimClientConnection(new ConnectionInfo("localhost", server.getPort()));
		System.out.println("server on localhost:" + server.getPort());

		System.out.println("login: " + con.login("player"));
		System.out.println("saveGame(2): " + con.saveGame(2, "My town", "s1#MCNoDebt#3#24#1#map data"));
		System.out.println("getSavedGames: " + Arrays.toString(con.getSavedGames()));
		System.out.println("loadGame(2): \"" + con.loadGame(2) + "\"");
		// Slot 4 is never saved in this run, so this prints what loadGame gives for an empty slot.
		System.out.println("loadGame(4), empty slot: \"" + con.loadGame(4) + "\"");

		// This runs before saveOptions, so it shows what the server answers when no options were
		// stored in this session.
		System.out.println("loadOptions before saving: " + con.loadOptions());
		Options o = new Options();
		o.speed = 20000;
		o.showConsultants = false;
		o.useSound = true;
		System.out.println("saveOptions: " + con.saveOptions(o));
		Options back = con.loadOptions();
		System.out.println("loadOptions: speed=" + back.speed + " showConsultants=" + back.showConsultants
			+ " useSound=" + back.useSound);

		System.out.println("sendScore: " + con.sendScore("Mission 1", 1234, 12));
		System.out.println("sendSession: " + con.sendSession("Mission 1", 45));
		// Disconnect comes before server.close, so the server is still there to answer it.
		System.out.println("disconnect: " + con.disconnect());
		server.close();
	}
}
