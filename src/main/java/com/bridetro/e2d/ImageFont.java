/*
 * Pre-renders a set of characters from an AWT font, white on black, into one strip image and keeps
 * it as a Sprite. It also records each glyph's x position and advance width. Each glyph is
 * followed by a 2-pixel gap and x starts at 1, so glyphs with widths 7 and 8 land at x 1 and x 10
 * in a strip 19 pixels wide.
 */
package com.bridetro.e2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class ImageFont {

	public final static String DEFAULTCHARS=" ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜabcdefghijklmnopqrstuvwxyzäöüß01234567890,.-;:+*#!\"$%&/()=?\\<>[]|'";
	String chars;
	public int height;
	public int[] advance, pos;
	Sprite sChars;

	public ImageFont(Component parent, Font font, String chars) {
		this.chars=chars;
		
		FontMetrics fm=parent.getFontMetrics(font);
		int h=fm.getMaxAscent()+fm.getMaxDescent()+2, width=0;
		height=fm.getHeight()+2;
		int[] widths=fm.getWidths();
		for(int i=0; i<chars.length(); i++)
			width+=widths[chars.charAt(i)]+2;
		Image img=parent.createImage(width, height);
		Graphics g=img.getGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.white);
		g.setFont(font);
		advance=new int[chars.length()];
		pos=new int[chars.length()];
		int x=1;
		for(int i=0; i<chars.length(); i++) {
			advance[i]=widths[chars.charAt(i)];
			pos[i]=x;
			g.drawString(""+chars.charAt(i), x, 1+fm.getMaxAscent());
			x+=advance[i]+2;
		}
		g.dispose();
		sChars=new Sprite(img);
		sChars.image=null;
		img.flush();
	}

	/**
		Returns the string width (in pixels) if it would be rendered as ImageFont.
	*/
	public int getWidth(String s) {
		int w=0;
		for(int i=0; i<s.length(); i++) {
			// A character missing from chars gets index -1, which is clamped to 0, so it is
			// measured as the first character.
			int ch=Math.max(0, chars.indexOf(s.charAt(i)));
			w+=advance[ch];
		}
		return w;
	}

	/**
		Returns the height of this font (in pixels).
	*/
	public int getHeight() {
		return height;
	}
}
