/*
 * Implements DataExchange with plain files in one local directory, which is given through
 * setSessionKey. Save games are stored in sg_<slot>.sav, together with a savegames.ini file that
 * holds the label of each of the five slots. Options are kept in a binary options.cfg file, and
 * scores are never sent.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Klasse um Daten mit dem Server auszutauschen<br>Hier werden alle Daten einfach lokal in Dateien gespeichert
 */
public class DataExchangeOffline implements DataExchange {
  /**
   * Prefix for every file path, set by setSessionKey.
   */
  String directory="";
  
  public DataExchangeOffline() {
  }
  
  public void setServer(String url, int port){
    // do nothing
  }
  
  // offline dataexchange does not require a password but takes the
  // directory for saving files as sessionKey
  public void setSessionKey(String sessionKey) {
    directory=sessionKey;
    // Makes sure the directory ends in the platform's separator so that file names can be appended
    // directly; for example C:\games becomes C:\games\.
    if(!directory.endsWith(File.separator)) directory+=File.separator;
  }
  
  public String[] getSavedGames() {
    String[] res=new String[5];
    try {
      IniFile ini=new IniFile(directory+"savegames.ini");
      for (int i=0;i<5;i++) {
        // Slots with no entry in the ini file get this default label. The ini keys count from 1,
        // while slot indexes count from 0.
        res[i]=ini.readString("SAVEGAMES","SLOT"+(i+1),"\\c808080< leer >");
      }
    } catch (Exception e) {
      System.out.println("Keine savegames vorhanden.");
      return null;
    }
    return res;
  }

  public String loadGame(int slot) {
    try {
    FileReader fr=new FileReader(directory+"sg_"+slot+".sav");
    char[] c=new char[1000];
    // Reads the file in chunks of up to 1000 characters until read returns -1.
    int num=fr.read(c);
    String data="";
    while (num!=-1) {
      data+=new String(c,0,num);
      num=fr.read(c);
    }
    fr.close();
    // Cuts the data off at the first NUL character, if there is one.
    if (data.indexOf(0)!=-1) data=data.substring(0,data.indexOf(0));
    return data;
    } catch (Exception e) {
      System.out.println("Konnte Spiel nicht laden!");
      // Any failure gives an empty string instead of null.
      return "";
    }
  }
  
  /**
   * Speichert data mit dem Namen name im Slot slot
   * und gibt zurück, ob alles einwandfrei geklappt hat.
   */
  public boolean saveGame(int slot, String name, String data) {
    try {
    // The game data is written before the index, so if the data cannot be written the slot labels
    // stay as they were.
    FileWriter fw=new FileWriter(directory+"sg_"+slot+".sav");
    fw.write(data);
    fw.close();
    String[] sl={"","","","",""};
    try {
      IniFile ini=new IniFile(directory+"savegames.ini");
      for (int i=1;i<6;i++) {
        // If savegames.ini is missing or unreadable, the labels stay empty and the file is written
        // again from scratch below.
        sl[i-1]=ini.readString("SAVEGAMES","SLOT"+i,"");
      }
    } catch (Exception e) {
      System.out.println("Keine savegames vorhanden.");
    }
    fw=new FileWriter(directory+"savegames.ini");
    fw.write("[SAVEGAMES]\n");
    for (int i=1;i<6;i++) {
      // Only the saved slot gets a new label; for example slot 2 is stored in sg_2.sav and under
      // the key SLOT3.
      if (i==slot+1) sl[i-1]=name;
      fw.write("SLOT"+i+"="+sl[i-1]+"\n");
    }
    fw.close();
    return true;
    } catch (Exception e) {
      System.out.println("Konnte Spiel nicht speichern!");
      return false;
    }
  }
  
  public boolean sendScore(String levelID, int score, int numYears) {
    // speichern des scores ist offline nicht erforderlich
    return false;
  }
  
  public Options loadOptions() {
    Options opt=new Options();
    opt.speed=30000;
    opt.useSound=true;
    // These defaults stay in place for any field that could not be read. A partial read keeps the
    // fields that were read before the failure.
    opt.showConsultants=true;
    DataInputStream dis=null;
    try {
    
      dis=new DataInputStream(new FileInputStream(directory+"options.cfg"));
      // The read order must match saveOptions: one int for the speed, then showConsultants, then
      // useSound.
      opt.speed=dis.readInt();
      opt.showConsultants=dis.readBoolean();
      opt.useSound=dis.readBoolean();
      
    } catch (Exception e) {
      System.out.println("Konnte Einstellungen nicht laden!");
      return opt;
    } finally {
      try { if (dis!=null) dis.close(); } catch (Exception e) {}
    }
    return opt;
  }
  
  public boolean saveOptions(Options options) {
    try {
    
      DataOutputStream dos=new DataOutputStream(new FileOutputStream(directory+"options.cfg"));
      dos.writeInt(options.speed);
      dos.writeBoolean(options.showConsultants);
      dos.writeBoolean(options.useSound);
      dos.flush();
      dos.close();
      
    } catch (Exception e) {
      System.out.println("Konnte options nicht speichern!");
      return false;
    }
    return true;
  }
}
