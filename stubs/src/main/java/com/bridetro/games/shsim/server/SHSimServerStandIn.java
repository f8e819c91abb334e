/*
 * Stand-in for the game's server, which is not rebuilt. It listens on a port of the loopback
 * address and answers every call of SHSimClientConnectionStub (codes 537344 to 537352) in the
 * encoding of com.bridetro.corba.CommInterface, reading and writing the options with the game's own
 * Options.get and Options.send. It keeps one player's data in memory: five save slots, the options
 * and the scores and sessions sent. Login accepts any session key that is not null. The answers
 * follow DataExchangeOffline: no slot list (null) before the first save and "\c808080< leer >" as the
 * label of an empty slot, an empty string for an empty slot's game, no options (null) before the
 * first save. Each connection is served by its own thread until disconnect or until the client
 * closes it.
 */
package com.bridetro.games.shsim.server;

import com.bridetro.corba.CommInterface;
import com.bridetro.games.shsim.Options;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class SHSimServerStandIn implements Runnable {

	static final int LOGIN = 537344, DISCONNECT = 537345, GET_SAVED_GAMES = 537346,
		LOAD_GAME = 537347, SAVE_GAME = 537348, LOAD_OPTIONS = 537349, SAVE_OPTIONS = 537350,
		SEND_SCORE = 537351, SEND_SESSION = 537352;

	static final String EMPTY_SLOT = "\\c808080< leer >";

	ServerSocket serverSocket;

	// slot labels, null until the first save
	String[] slotNames;
	Hashtable<Integer, String> games = new Hashtable<Integer, String>();
	Options options;
	// "missionID;score;years" and "missionID;playedMinutes" in the order received
	Vector<String> scores = new Vector<String>();
	Vector<String> sessions = new Vector<String>();

	/** listens on port of the loopback address; 0 picks a free port */
	public SHSimServerStandIn(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** accepts connections in a daemon thread */
	public void start() {
		Thread t = new Thread(this, "SHSimServerStandIn");
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public void run() {
		try {
			while (true) {
				final Socket s = serverSocket.accept();
				Thread t = new Thread(() -> serve(s), "SHSimServerStandIn connection");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	void serve(Socket s) {
		try (s) {
			CommInterface comm = new CommInterface(s);
			while (answer(comm, comm.getInt(0)))
				;
		} catch (IOException e) {
			// the client went away
		}
	}

	/** reads the arguments of one call, sends its reply and tells whether the connection stays open */
	synchronized boolean answer(CommInterface comm, int code) throws IOException {
		comm.startSend(0);
		switch (code) {
			case LOGIN:
				comm.send(0, comm.getString(0) != null);
				break;
			case DISCONNECT:
				comm.send(0, true);
				comm.endSend(0);
				return false;
			case GET_SAVED_GAMES:
				comm.send(0, slotNames);
				break;
			case LOAD_GAME: {
				String data = games.get(comm.getInt(0));
				comm.send(0, data == null ? "" : data);
				break;
			}
			case SAVE_GAME: {
				int slot = comm.getInt(0);
				String name = comm.getString(0);
				games.put(slot, comm.getString(0));
				if (slotNames == null)
					slotNames = new String[] {EMPTY_SLOT, EMPTY_SLOT, EMPTY_SLOT, EMPTY_SLOT, EMPTY_SLOT};
				if (slot >= 0 && slot < 5)
					slotNames[slot] = name;
				comm.send(0, true);
				break;
			}
			case LOAD_OPTIONS:
				if (options == null)
					comm.send(0, -1);
				else {
					comm.send(0, options.getObjectID());
					options.send(comm, 0);
				}
				break;
			case SAVE_OPTIONS: {
				boolean ok = false;
				if (comm.getInt(0) != -1) {
					Options o = new Options();
					ok = o.get(comm, null, 0);
					if (ok)
						options = o;
				}
				comm.send(0, ok);
				break;
			}
			case SEND_SCORE:
				scores.addElement(comm.getString(0) + ";" + comm.getInt(0) + ";" + comm.getInt(0));
				comm.send(0, true);
				break;
			case SEND_SESSION:
				sessions.addElement(comm.getString(0) + ";" + comm.getInt(0));
				comm.send(0, true);
				break;
			default:
				// unknown call: its arguments cannot be skipped, so the connection ends
				return false;
		}
		comm.endSend(0);
		return true;
	}
}
