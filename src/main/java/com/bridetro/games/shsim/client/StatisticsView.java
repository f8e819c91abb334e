/*
 * Draws one integer series as a line graph with a grey grid, axis labels and unit captions.
 * setValues copies the series, finds its range, picks a power-of-ten step, rounds the grid bounds
 * out to that step and fits the number of horizontal grid lines between MIN_GRIDS_Y and
 * MAX_GRIDS_Y. calcValues then turns the component size and font metrics into pixel layout fields.
 * drawWindowContents reads those fields, so setValues must run before the first paint. Resizing or
 * changing a unit recomputes the layout.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Component;
import com.bridetro.gui.GUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class StatisticsView extends Component 
{
	static final int		MIN_GRIDS_Y = 2;		
	static final int		MAX_GRIDS_Y = 16;
	static final int		MAX_GRIDS_X = 16;
	static final int 		BTN_WIDTH = 90;
		
	static final Color C_GRID			= new Color(0xc0, 0xc0, 0xc0);			
		
	
	String xUnit = "";
	String yUnit	= "";
	Vector values = new Vector();
	
	int maxY = 0;	
	int minY = 0;  
	int gridMinY;
	int gridMaxY, gridWidth, gridHeight, rangeY, numWidthX, numWidthY, numHeight, yNumPos, yNumOffset;
	int gridXScale = 1, gridYScale = 1;  
	int xUnitOffset;
	int zeroY;
	double gridX, gridY;
	double stepY;
	Color cFore;
	DecimalFormat df;
	
	public StatisticsView(GUI aGui) 
	{		
		super();
		setGUI (aGui);
		
		// Uses German symbols, so the decimal separator is a comma, and the pattern allows at most
		// two fraction digits; a stepY of 0.5 prints as "0,5".
		df = new DecimalFormat();
		DecimalFormatSymbols dfs =
		    new DecimalFormatSymbols(Locale.GERMANY);
		df.setDecimalFormatSymbols(dfs);	
		df.applyPattern("###,###,###,##0.##");
	}
	
	public void setXUnit(String s)
	{
   // The "\\b" prefix is passed on to gui.drawString and gui.stringWidth with the caption.
   xUnit  = "\\b" + s;
   calcValues();	
	}
	
	public void setYUnit(String s)
	{
   yUnit  = "\\b" + s;
   calcValues();	
	}
	
	public void setColor(Color c)
	{
  
		cFore	= c;
	}
	
	/**
	 * downScale is how many times the step is divided by 10. The first division always happens;
	 * each later one is skipped once the step is below 10. Example for [3, 47] with downScale 1: t
	 * grows to 100 and drops to 10, gridMaxY becomes 50, gridMinY 0, rangeY 5 and stepY 10.
	 */
	public void setValues(Vector v, int downScale)
	{ 	  
	 	values.removeAllElements();
	 	for(int i = 0; i<v.size(); i++)
	 	{
	 		values.addElement(v.elementAt(i));
	 	}
	  minY = 0;
	  maxY = 0;
	  
	  int k;
	  // Values are unboxed as Integer, so the Vector must hold only Integer elements.
	  for (int i=0; i<v.size(); i++)
	  {
		 k =   (Integer)v.elementAt(i); 
		 if (i == 0)
		 {
			 maxY = k;
			 minY = k;
		 }
		 else
		 {			 
		  minY = Math.min(minY, k);
		  maxY = Math.max(maxY, k);			 		  
		 }		 
	  }
	  
	  int t, min, max;
	  
	  max  = Math.max(maxY, Math.abs(minY));
	  t = 1;  	  
	  
	  while (max / t > 0)
	    t = t * 10;	    	    
	  
	  // auf gültigen Wertebereich (1, 10, 100 ...) bringen
	  if (t >= 10)
	  	  t = t / 10;
	  
	  for (int p=1; p<downScale; p++)
	  {
		  if (t >= 10)
		  	  t = t / 10;
	  }
	  
	  if (maxY / t * t != maxY)
	     gridMaxY =  (maxY / t+1) * t;		
	  else 
		 gridMaxY = maxY;
	 
	  // Java integer division truncates toward zero, so negative minimums round down separately:
	  // -13 gives -13/10 = -1, then (-1-1)*10 = -20.
	  if (minY / t * t != minY)
	  {
		 if (minY >= 0)
	       gridMinY = (minY / t) * t;
		 else
		   gridMinY = (minY / t-1) * t;
	  }
	  else 
	  {
		  gridMinY = minY;
	  }
	 
	  // A constant series such as all zeros gives equal bounds. Moving the minimum down one step
	  // keeps rangeY above zero. For zeros: t = 1, bounds -1..0, then doubling gives rangeY 2 and
	  // stepY 0.5.
	  if (gridMinY == gridMaxY)
	  {
		  gridMinY -= t; 
	  }
	  	    
	  rangeY = (gridMaxY - gridMinY) / t;
	  stepY = t;
	  
	        
 	  while ((rangeY < MIN_GRIDS_Y) && (rangeY > 0) && (rangeY * 2 < MAX_GRIDS_Y))		   
 	  {
 		  rangeY *= 2;
 		  stepY = stepY / 2;
 	  }
 	  
 	  while (rangeY > MAX_GRIDS_Y)
 	  {
 		  rangeY = (rangeY + 1) / 2;
 		  stepY *= 2;  		  
 		  gridMinY = gridMaxY - (int) (rangeY * stepY);
 	  }
 	  
 	  	  
 	  calcValues();
	}
	
	public void calcValues()
	{	 
    
		// berechne die maximale Breite der Y-Achsen-Beschriftung
		Dimension s = getSize();		
		
		if (values.size() == 0)
		{
			return;
		}
		// The label area must fit the wider of the two bound labels, half the y unit, and two
		// decimal places.
		numWidthY = Math.max(gui.stringWidth(df.format(gridMaxY)),gui.stringWidth(df.format(gridMinY)));
		numWidthY = Math.max(numWidthY, gui.stringWidth(yUnit) / 2);		
		numWidthY += gui.stringWidth(",00");
		
//		Wert, der sich am breitesten darstellen lässt
		numWidthX = gui.stringWidth("" + (values.size()-1));
		
		xUnitOffset = numWidthX / 2;
		
//		Größe des Fontanzeigebereichs
		FontMetrics fm = getFontMetrics(gui.getFont()); 
		numHeight = fm.getAscent() + fm.getDescent();
		
//		Position, an der der unterste Y-Wert anfängt...
		
		yNumPos = (s.height - numHeight) + fm.getAscent();;
		yNumOffset = fm.getAscent();
		
//		Breite des Grids = Grundbreite minus Anzeigenummern
		gridWidth = s.width - numWidthY - gui.stringWidth(xUnit);		
		gridWidth -= xUnitOffset;
//		Höhe des Grids = Grundhöhe minus zweimal Höhe der Anzeigenummern
		gridHeight = s.height - numHeight - numHeight + 3;
		
		
		
		gridXScale = 1;
		
		// ermittlung der gridXScale
		if (values.size() > 1)
		{
		 // Integer division runs before the multiply. With gridWidth 400 and 101 values, the
		 // spacing is 4 px per point. For an 18 px label, the scale doubles through 4, 8 and 16
		 // until it reaches 8, so every eighth index gets a label.
		 while (gridWidth / (values.size() -1) * gridXScale < numWidthX && gridXScale < values.size())
		  gridXScale *= 2;
		}
		
		gridX = (double) gridWidth /  (values.size() - 1);
		gridY = (double) gridHeight /  rangeY;		
			
	}
	
	
	
		
	/**
	 * Returns early, leaving the last picture in place, when there are no values. The grid top
	 * sits at numHeight+3 so the y unit fits above it.
	 */
	public void drawWindowContents(Graphics g)
	{
	  final int YOFS = 4;	
	    
	  Dimension s = getSize();
	  
	  
	  if (values.size() == 0)
	  {
		  return;
	  }
	  
	  
	  g.setColor(Color.white);
	  g.fillRect(0, 0, s.width, s.height);	
		
	  		
	 // GridRand zeichnen	
	  g.setColor(C_GRID);
	  g.drawRect(numWidthY, numHeight+3, gridWidth, gridHeight);     
	  
	  
	 // vertikale Grids zeichnen
	  	  	  
	  double x = 0;
	  double y = 0;
	  
	  int i = 0;
	  
	  for (i=0; i<values.size(); i++)
	  {
		if ((i % gridXScale) == 0)
		{			
		 g.setColor(C_GRID);
		 g.drawLine(numWidthY+(int)x, numHeight+3, numWidthY + (int) x, gridHeight + numHeight + 3);
		 g.setColor(cFore);
		 gui.drawString(g, "" + i, numWidthY+(int)x-gui.stringWidth(""+i)/2, (numHeight+gridHeight+yNumOffset), gui.stringWidth(""+i)); 		    
		}
		x += gridX;
	  }
	  
	 //horizontale Grids + Y-Achsenbeschriftung zeichnen
	  
	  i = 0;
	  y = 0;
	  
	  for (i=0; i<rangeY+1; i++)
	  {

	   g.setColor(C_GRID);
	   g.drawLine(numWidthY, numHeight+3 + (int) y, numWidthY + gridWidth, numHeight+3+(int)y);
	    
	   g.setColor(cFore);
	   // Labels run from gridMaxY downward by stepY, one per horizontal line, right-aligned in the
	   // numWidthY column.
	   gui.drawString(g, "\\r" + df.format(gridMaxY - stepY * i), 0, YOFS+numHeight+3+(int) y, numWidthY);
	      
	   if ((gridMaxY - stepY * i) == 0.0)
	     zeroY = numHeight + 3 + (int) y;			  
	   y += gridY;
	  }
	  
	 
  //Text zeichnen
  g.setColor(cFore.darker());
  gui.drawString(g,yUnit,numWidthY-gui.stringWidth(yUnit)/2, yNumOffset, 2 * numWidthY);
  gui.drawString(g,xUnit, numWidthY+gridWidth + xUnitOffset, numHeight+gridHeight+YOFS, gui.stringWidth(xUnit));

	  // Graph zeichnen
  
  g.setColor(cFore);
  int oldX=-1;
  int oldY=-1;
  int v = 0;
  int fx = 0, fy = 0;
  
  for (i=0; i<values.size(); i++)
  {
	 v =  (Integer) values.elementAt(i);
	  
	 if (values.size() > 1)
	   fx = numWidthY + i * gridWidth / (values.size() - 1);
	 else
	   fx = numWidthY +gridWidth;
	 // Maps the value linearly from the grid bottom. With gridMinY 0, stepY 10 and gridY 40, v =
	 // 25 lands 100 px above the bottom line.
	 fy = (int) (((gridHeight + numHeight + 3) - (double) (v - gridMinY) * gridY / stepY));
	
	 // The -1 sentinel makes the first segment start and end at the first point.
	 if (oldX == -1)
	 {
		 oldX = fx;
		 oldY = fy;
	 }
	 g.drawLine(oldX, oldY, fx, fy);
	 oldX = fx;
	 oldY = fy;
  }	  
	  
	}
	
	public void setBounds(int a, int b, int c, int d)
	{
		super.setBounds(a, b, c, d);
		calcValues();
	}
  	
}
