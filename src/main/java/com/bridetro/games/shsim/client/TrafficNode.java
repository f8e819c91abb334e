/*
 * Models a traffic node whose traffic and offered jobs are fixed values read from an ini section.
 * Each cycle goes in order: calcEmployees resets the job requests, cities call addJobRequest, and
 * distributeJobs shares out the jobs. calcTraffic copies the generated traffic into the current
 * traffic fields.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.util.IniFile;

import java.util.Vector;

public class TrafficNode extends Node {
  public int generatedRTraffic;
  public int generatedCTraffic;
  public int generatedITraffic;
  public int generatedIJobs;
  public int generatedCJobs;
  public Vector requestJobsCity = new Vector();
  public Vector requestJobsCount = new Vector();
  public Vector pendlingDest = new Vector();
  public Vector pendlingCount = new Vector();
  int availOutJobs;
  int availOutJobsPendl;
  int seekingEmployees;
  int sumJobRequest;
  /**
   * Smoothed congestion factor, kept between calls. It starts at 1.0, which means no congestion.
   */
  double lastPendl = 1.0;
  
  public TrafficNode() {
  }
  
  public String getTooltip() {
    return "";
  }
  
  public void showPopUp() {
  }
  
  public void update() {
    super.update();
  }
  
  public void calcTraffic() {
    cTraffic = generatedCTraffic;
    iTraffic = generatedITraffic;
    rTraffic = generatedRTraffic;
    lastTraffic = generatedCTraffic + generatedITraffic + generatedRTraffic;
  }
  
  public boolean hasTraffic() {
    return true;
  }
  
  public void loadValues(IniFile ini, String sect) {   
    super.loadValues(ini, sect);
    generatedCTraffic   = ini.readInt(sect,"generatedCTraffic",0);
    generatedRTraffic  = ini.readInt(sect,"generatedRTraffic",0);
    generatedITraffic = ini.readInt(sect,"generatedITraffic",0);
    generatedCJobs   = ini.readInt(sect,"generatedCJobs",0);
    generatedIJobs = ini.readInt(sect,"generatedIJobs",0);
    availOutJobs = (generatedIJobs + generatedCJobs);
  }
  
  public void calcEmployees() {
    double w=0;       
    // Anhand der Staus die zur Verfügung stehenden Pendlerjobs ermitteln
    for (int i=0; i<ways.length; i++) {
      // Each road over the critical usage counts between 0.5 and 1; for example, 10 points over
      // gives 0.5 + 0.5·e^-2 ≈ 0.57. All other roads count 1.
      if (ways[i].averPercent > Sim._criticalUsage)
        w += 0.5 + 0.5 * Math.exp(-0.2*(ways[i].averPercent - Sim._criticalUsage));
      else
        w += 1;
    }
    w = w/ways.length;
    // Wurzel, trägt nicht linear zum Stauzuwachs bei....
    w = Math.sqrt(w);
    
    // Exponential smoothing: each call moves the factor only 10% toward the new value.
    w = (lastPendl * 0.9) + (w * 0.1);
    lastPendl = w;
    
    availOutJobsPendl = (int)(availOutJobs * w);
    // Starting at 1 instead of 0 keeps the division in distributeJobs defined when there are no
    // requests.
    sumJobRequest = 1;
    requestJobsCity.removeAllElements();   
    requestJobsCount.removeAllElements();
    pendlingDest.removeAllElements();   
    pendlingCount.removeAllElements();
  }
  
  public void addJobRequest(City ct, int jobs) {
    sumJobRequest += jobs;
    requestJobsCity.addElement(ct);
    requestJobsCount.addElement(new Integer(jobs));
  }
  
  public void distributeJobs() {
    City c;
    
    // Jobs are split in proportion to the requests, never above each request. With 500 jobs and
    // requests of 300 and 400, the sum is 701 and the factor about 0.713, giving 213 and 285. A
    // city is then capped at its unemployment.
    double fac = (double)availOutJobs / sumJobRequest;
    if (fac > 1)
      fac = 1;
    for (int i=0; i<requestJobsCity.size(); i++) {
      c = (City)requestJobsCity.elementAt(i);
      int jb=0;
      jb = (int)(((Integer)requestJobsCount.elementAt(i)).intValue() * fac);
      if (c.unemployment < jb) {
        jb = c.unemployment;
      }
      c.addJobs(this,jb);
    }
  }
}
