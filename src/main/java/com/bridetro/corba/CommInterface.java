/*
 * Ordered channel of typed values over one TCP socket, used the same way by both ends of a
 * connection. Values go out through a DataOutputStream: int and boolean as such, a string as an
 * int byte count followed by its UTF-8 bytes, a string array as an int element count followed by
 * its strings; a count of -1 stands for null. Everything sent after startSend is buffered and goes
 * out when the outermost endSend closes, so a struct may open its own startSend/endSend pair
 * inside a call. The get methods block until the peer's values arrive and read them in the order
 * they were sent. The index argument of every method is accepted but not used, since one socket
 * carries one channel.
 */
package com.bridetro.corba;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CommInterface {

	DataInputStream in;
	DataOutputStream out;

	// number of startSend calls not yet closed by endSend
	int sendDepth;

	public CommInterface(Socket socket) throws IOException {
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public void startSend(int ix) {
		sendDepth++;
	}

	/** sends the buffered values when this closes the outermost startSend */
	public void endSend(int ix) throws IOException {
		if (--sendDepth <= 0) {
			sendDepth = 0;
			out.flush();
		}
	}

	public void send(int ix, int value) throws IOException {
		out.writeInt(value);
	}

	public void send(int ix, boolean value) throws IOException {
		out.writeBoolean(value);
	}

	public void send(int ix, String value) throws IOException {
		if (value == null) {
			out.writeInt(-1);
			return;
		}
		byte[] b = value.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	public void send(int ix, String[] value) throws IOException {
		if (value == null) {
			out.writeInt(-1);
			return;
		}
		out.writeInt(value.length);
		for (int i = 0; i < value.length; i++)
			send(ix, value[i]);
	}

	public int getInt(int ix) throws IOException {
		return in.readInt();
	}

	public boolean getBoolean(int ix) throws IOException {
		return in.readBoolean();
	}

	public String getString(int ix) throws IOException {
		int len = in.readInt();
		if (len == -1)
			return null;
		byte[] b = new byte[len];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public String[] getStringArray(int ix) throws IOException {
		int len = in.readInt();
		if (len == -1)
			return null;
		String[] res = new String[len];
		for (int i = 0; i < len; i++)
			res[i] = getString(ix);
		return res;
	}
}
