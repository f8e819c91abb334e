/*
 * Describes the server a Stub connects to: the host name and the TCP port.
 */
package com.bridetro.corba;

public class ConnectionInfo {

	final String host;
	final int port;

	public ConnectionInfo(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
