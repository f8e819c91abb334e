/*
 * Example: loads an EM song with SongEM, picks the audio device with AudioOutDeviceFactory and
 * plays the song with ModPlayer for a few seconds, then stops and exits.
 *   PlaySong [file.em [seconds]]   plays examples/song.em for 5 seconds by default
 *   PlaySong make file.em          writes the DemoSong through Song.saveEM
 */
package com.bridetro.examples;

import com.bridetro.audio.AudioOutDevice;
import com.bridetro.audio.AudioOutDeviceFactory;
import com.bridetro.audio.modplayer.DemoSong;
import com.bridetro.audio.modplayer.ModPlayer;
import com.bridetro.audio.modplayer.SongEM;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class PlaySong {

	public static void main(String[] args) throws Exception {
		if (args.length > 1 && args[0].equals("make")) {
			new DemoSong().saveEM(args[1], false, 1);
			return;
		}
		SongEM song = new SongEM(new BufferedInputStream(new FileInputStream(args.length > 0 ? args[0] : "examples/song.em")));
		System.out.println("Loaded " + song);
		// There is no window to pass, but the factory stores the parent in a Hashtable, which
		// refuses null.
		AudioOutDevice device = AudioOutDeviceFactory.findBestAudioDevice(new Object());
		ModPlayer player = new ModPlayer(device);
		player.setModule(song);
		player.start();
		Thread.sleep(1000L * (args.length > 1 ? Integer.parseInt(args[1]) : 5));
		player.stop();
		System.exit(0);
	}
}
