/*
 * Loads a headered audio file from a URL or a stream into memory on a background thread, then
 * plays it once or in a loop through the sun.audio player. A constructor stores the source and
 * starts the load thread. That thread optionally sleeps, reads a three-int header, then reads the
 * body in 1024-byte chunks into a growing buffer and updates percentLoaded as it goes. play and
 * loop act only once loading reports 100, and each first stops whatever this clip is already
 * playing.
 */
package com.bridetro.audio;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import sun.audio.AudioData;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class AudioClip implements Runnable {

  URL source;

  DataInputStream inputStream;
  AudioStream audioStream; 
  ContinuousAudioDataStream cAudioStream;
  byte data[];

  /**
   * run exits early unless it is still the thread stored here, so clearing this field before the
   * delay elapses cancels the load.
   */
  Thread loadThread;
  /**
   * Ranges from 0 to 100 and is forced to 100 when run ends, even after a failure, so hasData or
   * the buffer contents must also be checked.
   */
  volatile int percentLoaded = 0;
  int loadDelay = 0;

  public AudioClip(URL source, int delay) throws IOException {
    loadDelay = delay;
    this.source = source; 
    loadThread = new Thread(this,"AudioClip "+source.toString());
	loadThread.setPriority( Thread.MIN_PRIORITY );
    loadThread.start();
    }
  
  /**
   * Unlike the delayed constructor, this one keeps the default thread priority and starts loading
   * without sleeping.
   */
  public AudioClip(URL source) throws IOException {
    this.source = source;
    loadThread = new Thread(this,"AudioClip");
    loadThread.start();
    }

  /**
   * The stream constructors leave source null, so run reads from the wrapped stream directly;
   * exceptions while starting the thread are swallowed.
   */
  public AudioClip(InputStream is, int delay) {
        try {
    loadDelay = delay;
    inputStream = new DataInputStream(is);
    loadThread = new Thread(this,"AudioClip "+is.toString());
	loadThread.setPriority( Thread.MIN_PRIORITY );
    loadThread.start();
    } catch (Exception e) {};
    }

  public AudioClip(InputStream is) {
        try {
    inputStream = new DataInputStream(is);
    loadThread = new Thread(this,"AudioClip "+is.toString());
	loadThread.setPriority( Thread.MIN_PRIORITY );
    loadThread.start();
    } catch (Exception e) {};
    }

  public void finalize() {
	loadThread = null;
	}

public int percentLoaded() { return percentLoaded; } 

public boolean hasData() { return( data != null ); }

//-----------------------------------------------------------

  void copyIntToByteArray(byte b[],int ofs,int v) {
       // Writes v big-endian at ofs to ofs+3; for example, 0x01020304 becomes the bytes 1, 2, 3,
       // 4.
       b[ofs+3]=(byte)((v>>>0) & 0xFF);
       b[ofs+2]=(byte)((v>>>8) & 0xFF);
       b[ofs+1]=(byte)((v>>>16) & 0xFF);
       b[ofs+0]=(byte)((v>>>24) & 0xFF);
       }

//----------------------------------------------------------
  public void run() {
      try {
        try { Thread.currentThread().sleep( loadDelay ); } catch (InterruptedException e) {}
        if( loadThread!=Thread.currentThread() ) return;
        
        if(source!=null) {
        
          URLConnection c = source.openConnection();
          c.setDoInput(true);
          c.setUseCaches(false);

          inputStream = new DataInputStream( c.getInputStream() );
          }
          
        int magic = inputStream.readInt(); // magic number
        int a = inputStream.readInt(); // header offset
        int b = inputStream.readInt(); // data size
        // Rejects negative fields and sums above Integer.MAX_VALUE-32, so count plus the 32 spare
        // bytes can never overflow an int array size.
        if(a<0 || b<0 || (long)a+b > Integer.MAX_VALUE-32) throw new IOException("Invalid audio header");
        int count=b+a; // header plus data
        // the buffer grows with the bytes actually received, up to the declared size
        data=new byte[Math.min(count,12+1024)+32];
        copyIntToByteArray(data,0,magic);
        copyIntToByteArray(data,4,a);
        // The third header word is stored as header offset plus data size, which is count, not the
        // data size read from the stream.
        copyIntToByteArray(data,8,count);
        int ofs=12; int blip;
        do {
           blip = 1024; int max = count-ofs;
           if(blip>max) blip = max;
           // The buffer always keeps 32 spare bytes past the readable area. When the next chunk
           // would cross that area, it doubles, capped at count. For count 5000, the first chunk
           // fills up to 1036; at ofs 1036 want is max(2072, 2060), giving a 2104-byte buffer.
           if(blip>0 && ofs+blip > data.length-32) {
              long want = Math.max( 2L*(data.length-32), (long)ofs+blip );
              byte grown[] = new byte[(int)Math.min( (long)count, want )+32];
              System.arraycopy( data,0,grown,0,ofs );
              data = grown;
              }
           blip=inputStream.read( data,ofs,blip );
           if(blip!=-1) ofs+=blip;
           percentLoaded = (int) ((long)ofs*100 / count);
           try { Thread.currentThread().sleep(10); } catch (Exception e) {}
           } while (blip>0);
        // Fills everything from the last byte received to the end of the array, including the 32
        // spare bytes, with 127.
        for(;ofs<data.length;ofs++) data[ofs]=(byte)(127);
        } catch (Exception e) {
                                 data = null;
                                 } finally {                                
                                 if(inputStream!=null) try { inputStream.close(); } catch (IOException e) {}
                                 percentLoaded = 100;
                                 }
     }
      

  public void play() { 
      if(data!=null && percentLoaded==100 ) play( new ByteArrayInputStream(data) );
      }

  void play(InputStream is) {
      stop();
        try {  
          audioStream = new AudioStream(is);
          AudioPlayer.player.start(audioStream);
          } catch (Exception e)
          { System.out.println("com.bridetro.audio.AudioClip: Can't play this data! "+e); 
          }
      }

  public void loop() { 

      if(data==null) return;
      stop();

      if(percentLoaded==100 ) {
         try {  
           ByteArrayInputStream is = new ByteArrayInputStream(data);
           // AudioStream parses the header, and getData gives its data, which
           // ContinuousAudioDataStream repeats until it is stopped.
           AudioData d = new AudioStream(is).getData();
           cAudioStream = new ContinuousAudioDataStream(d);
           AudioPlayer.player.start(cAudioStream);
           } catch (Exception e)
           { System.out.println("com.bridetro.audio.AudioClip: Can't play this data! "+e); 
           }
         }
  
      }

  public void stop() {
      if (audioStream!=null) {
          AudioPlayer.player.stop(audioStream);
          audioStream=null;
          }
      if(cAudioStream!=null) {
         AudioPlayer.player.stop(cAudioStream);
         cAudioStream=null;
         }
      }
      

  /** length in milliseconds. doesn't work while loading at the moment */

  public int getLengthMs() {
     if (data==null || percentLoaded<100) return 0;
     // Treats the whole buffer, header and padding included, as 8000 bytes per second, so 16000
     // bytes gives 2000.
     return data.length / 8;
     }

  }
