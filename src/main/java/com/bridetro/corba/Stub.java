/*
 * Base class of the client stubs. The constructor opens the TCP connection that the ConnectionInfo
 * describes and puts a CommInterface on it; a subclass sends each call through commInt and reads
 * the reply from it, and may replace objectCreator with one that knows its object IDs.
 */
package com.bridetro.corba;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;

public abstract class Stub {

	/** true while a call waits for its reply */
	protected boolean isBusy;

	protected CommInterface commInt;
	protected ObjectCreator objectCreator = new ObjectCreator();

	/** reports through commError and throws UncheckedIOException if the server cannot be reached */
	public Stub(ConnectionInfo cInfo) {
		try {
			commInt = new CommInterface(new Socket(cInfo.host, cInfo.port));
		} catch (IOException e) {
			commError("cannot connect to " + cInfo.host + ":" + cInfo.port + " (" + e + ")");
			throw new UncheckedIOException(e);
		}
	}

	/** dispatches an incoming call by its ID; the base class knows none */
	public void callMethod(int methodID) throws Exception {
		throw new Exception("unknown method ID " + methodID);
	}

	/** called on communication errors */
	public void commError(String message) {
		System.err.println("Communication error: " + message);
	}

	/** tells different implementations of a client apart */
	abstract public String getFootprint();
}
