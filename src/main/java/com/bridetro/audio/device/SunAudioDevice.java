/*
 * Plays a PullAudioSource through the JDK's sun.audio.AudioPlayer by handing the player an
 * InputStream that pulls audio on demand. The player calls Input.read, which first sends the fixed
 * padding block in auHeader and then fills an int buffer from the source and converts it to bytes
 * through ac. init must run before setGain or start so that ac exists. start needs a source and
 * resets the padding, so every start begins with it.
 */
package com.bridetro.audio.device;

import com.bridetro.audio.AudioDataConverter;
import com.bridetro.audio.AudioException;
import com.bridetro.audio.BaseDevice;
import com.bridetro.audio.PullAudioSource;

import java.io.InputStream;

import sun.audio.AudioPlayer;

/** AudioDevice for JDK's sun.audio.* */
public class SunAudioDevice extends BaseDevice
{
	protected PullAudioSource source;
	AudioDataConverter ac;
	byte[] auHeader;

	public void setPullSource(PullAudioSource s)
	{
		this.source = s;
	}

	boolean writeHeader = true;
	int headerPos = 0;
	final static int PADSIZE = 800;

	public SunAudioDevice()
	{
		// A fixed 800-byte padding block in which every byte is 127.
		auHeader = new byte[PADSIZE];
		for (int i=0; i<PADSIZE; i++)
			auHeader[i] = 127;
	}

    public void setGain(int gain)
	{
		ac.setGain(gain);
    }

	public void init(int format) throws AudioException
	{
		setFormat(format);
		ac = AudioDataConverter.getConverter(getFormat());
	}

	// The requested format is ignored; the device always uses its fixed format
	public int setFormat(int format)
	{
		return super.setFormat(3731);
	}

	/**
	 * The device keeps one stream instance so that stop passes the player the same object that
	 * start gave it.
	 */
	Input input = new Input(this);

	static class Input extends InputStream
	{
		int[] buffer;
		private final SunAudioDevice device;

		Input(SunAudioDevice device)
		{
			this.device = device;
		}
		public int read()
		{
			return 0xff;
		}
		public int read(byte[] buf, int off, int len)
		{
			if (device.source == null)
				return len;

			int total = 0;
			// Send the padding header first
			if (device.writeHeader)
			{
				// The padding can span several reads: with len 512 the first read takes 512 bytes
				// and the next read takes the remaining 288.
				int hl = Math.min(len, device.auHeader.length - device.headerPos);
				System.arraycopy(device.auHeader, device.headerPos, buf, off, hl);
				device.headerPos += hl;
				if (device.headerPos >= device.auHeader.length)
					device.writeHeader = false;

				total += hl;
			}

			if (buffer == null || buffer.length != len)
				buffer = new int[len];
			int i;
			while (total < len)
			{
				i = device.source.read(buffer, 0, len - total);
				if (i <= 0)
				{
					return total > 0 ? total : i;
				}
				device.ac.convert(buffer, 0, buf, total + off, i);
				total += i;
			}
			return total;
		}
	}

	public void start() throws AudioException
	{
		if (source == null)
			throw new AudioException("no audio source");
		headerPos = 0;
		writeHeader = true;
		AudioPlayer.player.start(input);
	}

	public void stop()
	{
		AudioPlayer.player.stop(input);
	}

	public String toString()
	{
		return "JDK 1.1 sun.audio.AudioPlayer";
	}

}
