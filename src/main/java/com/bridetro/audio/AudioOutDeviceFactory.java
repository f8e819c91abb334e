/*
 * Picks an audio output device by loading implementation classes by name through reflection, in a
 * fixed order of preference. getAudioOutDevice returns the first listed class that loads and is
 * not disabled. findBestAudioDevice initializes that class and, on failure, disables it and asks
 * again.
 */
package com.bridetro.audio;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AudioOutDeviceFactory {

   boolean nosound = false;

   public static final String
          AUDIO_OUT_JDK11 = "com.bridetro.audio.device.SunAudioDevice",
          AUDIO_OUT_IE4 = "com.bridetro.audio.device.DirectSoundDevice",
          AUDIO_OUT_JS = "com.bridetro.audio.device.JavaSoundDevice";

   /**
    * v holds candidate class names in search order, and disabled holds names to skip; each static
    * helper builds a new factory, so it starts with nothing disabled.
    */
   Vector v = new Vector(), disabled=new Vector();

   public AudioOutDeviceFactory() {
          // tried in this order
          v.addElement( AUDIO_OUT_IE4 );
          v.addElement( AUDIO_OUT_JS );
          v.addElement( AUDIO_OUT_JDK11 );
          }

   /**
    * Added classes go after the three built-in names, so they are tried last.
    */
   public void addDevice( String classname ) { v.addElement(classname); }

   public static AudioOutDevice loadAudioDevice( String device ) {
        AudioOutDeviceFactory af = new AudioOutDeviceFactory();
        AudioOutDevice dev=null;
        try { 
            dev = af.silentLoadAudioOutDevice( device );
            // The instance is returned even if init throws; null comes back only when loading
            // fails.
            dev.init(AudioConstants.FORMAT_PCM44K16S); // most likely
            } catch (Throwable e) { }
        return dev;
        }

   public static AudioOutDevice findBestAudioDevice( Object parent ) {
        AudioOutDeviceFactory af = new AudioOutDeviceFactory();
        AudioOutDevice dev=null;
        // Once no device is left, getAudioOutDevice returns null without throwing, so the loop
        // breaks and null is returned.
        while(dev==null) {
            try { 
               dev = af.getAudioOutDevice();
               if(dev!=null) {
               Hashtable props = new Hashtable();
               props.put(AudioOutDevice.PROP_COMPONENT,parent);
               dev.setProperties(props);
               dev.init(AudioConstants.FORMAT_PCM44K16S); // most likely
               }
            } catch (Throwable e) {  e.printStackTrace(); af.disableDevice(dev); dev=null; continue; }
	    break; }
        System.out.println("Audio device is "+dev);
        return dev;
        }

   static AudioOutDevice loadDevice(String s) {
       Class c=null;
       try {
          c = Class.forName(s);
          // Any Exception, such as a missing class or a class that is not an AudioOutDevice,
          // yields null; Errors reach silentLoadAudioOutDevice, which reports them.
          return (AudioOutDevice)c.newInstance();
          } catch (Exception e) { return null; }
      }

   protected AudioOutDevice silentLoadAudioOutDevice(String s) {
        if(disabled.contains(s)) { System.out.println(s+" was disabled!"); return null; }
        AudioOutDevice ad=null;
        try {
           ad = loadDevice(s);
       		} catch (Error e) {
       			System.out.println("Loading "+s+" failed, "+e.toString());
       			}
       return ad;
       }

   public AudioOutDevice getAudioOutDevice() {
        AudioOutDevice ad=null;
        Enumeration e = v.elements();
        while(e.hasMoreElements()) {
            ad = silentLoadAudioOutDevice( e.nextElement().toString() );
            if(ad!=null) return ad;
            }
        return ad;
        }

       /** without this, the API won't know what sound devices to disable */

   public void disableDevice( AudioOutDevice d ) {
        // Stores the runtime class name, which matches v only when its entries are fully qualified
        // class names.
        String name = d.getClass().getName();
        System.out.print("Disableing "+name);
        disabled.addElement(name);
        }

   public void initArgs(String [] args) {
        if(args==null) return;
        for(int i=0; i<args.length; i++) {
            String s = args[i];
            if(s.equals("-nosound")) nosound=true;
            if(s.equals("-nojs")) disabled.addElement(AUDIO_OUT_JS);
            if(s.equals("-nods")) disabled.addElement(AUDIO_OUT_IE4);
            if(s.equals("-nosun")) disabled.addElement(AUDIO_OUT_JDK11);
            }
        }
  }
