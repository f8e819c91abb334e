/*
 * The applet stub and context that SHSimStarter gives the launcher, which runs as a desktop
 * program without a browser. Only showDocument does something: it hands the URL to the desktop
 * browser where java.awt.Desktop supports that, and prints it where not.
 */
package com.bridetro.games.shsim.client;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Applet-Umgebung fuer den Start ohne Browser
 */
public class LauncherStub implements AppletStub, AppletContext {

	public void showDocument(URL url, String target) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				return;
			}
		} catch (Exception e) {
			System.out.println("Konnte Browser nicht starten: " + e);
		}
		System.out.println(target + ": " + url);
	}

	public void showDocument(URL url) { showDocument(url, "_self"); }
	public AppletContext getAppletContext() { return this; }
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public String getParameter(String name) { return null; }
	public void appletResize(int width, int height) { }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
