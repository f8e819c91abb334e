/*
 * Holds one sprite sheet cut into equal tiles and derives how many whole tiles fit across and
 * down. animate advances a frame offset by elapsed time. delay and animLength must be set nonzero
 * before animate is called.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.e2d.Sprite;

/** Klasse zur Verwaltung eines Tilearrays. 
 * Ein Tilearray besteht aus mehreren Tiles, die als ein Image verwaltet werden.
 *  
 */
class TileSet
{
	String path;
	Sprite sprite;
	boolean animate;
	int numTilesW, numTilesH, tHeight, tWidth, tileSetID, animLength;
	int delay, timer;
	int yOfs;
	
	
	/** Erzeugt ein neues Tilearray
	* @param path Dateipfad
	* @param sprite Bild, das alle Tiles enthält
	* @param tWidth Breite eines Tiles (in Bildpunkten) 
	* @param tHeight Höhe eines Tiles (in Bildpunkten)		
	* @param tileSetID Kennung des Tilearrays
	*/
	TileSet(String path,Sprite sprite, int tWidth, int tHeight, int tileSetID)
	{
	 this.path = path;
	 this.sprite = sprite;	
	 
	 setTileWidth(tWidth);
	 setTileHeight(tHeight);
	 	
	 this.tileSetID = tileSetID;
	 
	}
	
	public void setTileWidth(int w)
	{
		tWidth = w;
		// Integer division drops partial tiles; a sheet 330 px wide with 32 px tiles gives 10.
		numTilesW = sprite.width / tWidth; 
  	} 
	
	public void setTileHeight(int h)
	{
		tHeight = h;
		numTilesH = sprite.height / tHeight;	
	}
	
	void animate(int ms)
	{
		timer +=ms;
		// Whole elapsed delays advance the frame, and the remainder carries over. With delay 100,
		// animLength 4, yOfs 3 and a call of 250 ms, yOfs becomes 1 and timer keeps 50.
		yOfs = (yOfs + (timer / delay)) % (animLength);   
		timer = timer % delay;
	}
	
}
