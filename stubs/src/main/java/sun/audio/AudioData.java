/*
 * Stand-in for sun.audio.AudioData, one of the sun.audio classes removed from the JDK after 8:
 * the 8 kHz mu-law bytes of a sound held in memory.
 */
package sun.audio;

public class AudioData {

	byte[] buffer;

	public AudioData(byte[] buffer) {
		this.buffer = buffer;
	}
}
