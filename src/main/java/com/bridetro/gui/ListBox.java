/*
 * Shows a window of numRows items starting at index row. A child Scrollbar appears only when the
 * items outnumber the visible rows. setBounds recomputes numRows and scrollbar visibility, and
 * addItemAt reruns it after every insert. Scrollbar actions move row; the mouse handlers turn a y
 * coordinate into an item index for selection, on click or on move depending on
 * selectOnMouseMoved. Every change ends in repaint.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
	A scrolling list of items with single selection.
*/
public class ListBox extends Component implements MouseMotionListener, ActionListener {
/**
 * row is the index of the first visible item, selectedIndex an absolute item index, and rowHeight
 * never drops below 17 pixels.
 */
int selectedIndex,row,rowHeight=17,numRows;
Scrollbar sb;

/** Specifies whether selectedIndex will update when the mouse is moved (true) or when the mouse is clicked (false). */
boolean selectOnMouseMoved=false;

private String[] items;

/** Constructs a default ListBox. */
public ListBox() {
	super();
	showHandCursor = true;
	addMouseListener(this);
	addMouseMotionListener(this);
	sb = new Scrollbar();
	sb.addActionListener(this);
	sb.addMouseListener(this);
	add(sb);
	sb.setVisible(false);
	// The list starts with one empty item, so items is non-null until removeAllItems runs.
	setItems(new String[]{""});
}

public Dimension getPreferredSize() {return new Dimension(100,70);}

public void setGUI(GUI gui) {
	super.setGUI(gui);
	sb.setGUI(gui);
	if (gui!=null)
		rowHeight = Math.max(17,gui.fontMetrics[0].getHeight());
}

public Rectangle getFillBackgroundRect() {
	if (!isGUILoaded())
		return super.getFillBackgroundRect();
	Dimension s=getSize();
	int x=gui.iBox[0].getWidth(null),y=gui.iBox[0].getHeight(null);
	// The fill area lies inside the frame images (slot 0 gives the top-left inset, slot 7 the
	// bottom-right) and excludes the scrollbar width when it is shown.
	return new Rectangle(x,y,s.width-gui.iBox[7].getWidth(null)-x - (sb.isVisible() ? sb.getSize().width : 0),s.height-gui.iBox[7].getHeight(null)-y);
}

public void setVisible(boolean visible) {
	super.setVisible(visible);
	if (visible)
	{
		// Becoming visible scrolls the selected item to the top, clamped, and syncs the scrollbar.
		setRow(selectedIndex,true);	// update scrollbar
		requestFocus();
	}
}

public void setBounds(int x, int y, int width, int height)
{
	super.setBounds(x,y,width,height);
	Dimension ps=sb.getPreferredSize();
	sb.setBounds(width-ps.width,0,ps.width,height);
	// Example: height 70 with rowHeight 17 gives 4 whole rows; a partial fifth row is not counted.
	numRows = height/rowHeight;
	setRow(row,true);
	// The scrollbar hides once all items fit, so the drawing and click code must check isVisible
	// before subtracting its width.
	sb.setVisible((items!=null) && (items.length > numRows));
}

/** Sets the current row.
	@param r Row number.
	@param u If true, updates scrollbar. */
public void setRow(int r, boolean u)
{
	if (items!=null)
	{
		// row is clamped to 0..items.length-numRows. Example: 10 items and 4 rows allow 0..6; with
		// 3 items the upper bound is negative, so row becomes 0.
		row = Math.max(0,Math.min(items.length-numRows,r));
		if (u)
			sb.setValues(row,numRows,0,Math.max(1,items.length));
	}
	else
		row=0;
	repaint();
}

public void actionPerformed(ActionEvent e) {
	switch (e.getID())
	{
	// scrollbar events carry the new row as action command
	case 601:
	case 602:
	case 603:
	case 604:
	case 605:
		// u is false because the scrollbar already sits at this value; the number arrives as the
		// action command text.
		setRow(Integer.parseInt(e.getActionCommand()),false);
		break;
	}
}

/** Paint the window and children components to the specified graphics.
	@param g The graphics interface to the screen.
*/
public void drawWindowContents(Graphics g)
{
	Dimension s=getSize();
	if ((gui!=null) && (gui.imagesLoaded()))
	{
		int w=s.width-(sb.isVisible() ? sb.getSize().width : 0);
		int fh = gui.fontMetrics[0].getHeight()-1;
		gui.drawFrame(g,gui.iBox,0,0,w,s.height);
		if (items!=null)
		{
			for (int i=0;i<numRows;i++)
				if (row+i<items.length)
				{
					if (row+i==selectedIndex)
					{
						g.setColor(gui.selectedColor);
						// The selected row is filled with selectedColor and its text is drawn in
						// the background colour, for contrast.
						g.fillRect(2,i*rowHeight+2,w-4,rowHeight-2);
						g.setColor(gui.backgroundColor);
					}
					else
						g.setColor(gui.foregroundColor);
					gui.drawString(g,items[row+i],5,i*rowHeight+fh,w-10);
				}
		}
	}
	else
	{
		g.setColor(Color.black);
		g.drawRect(0,0,s.width-1,s.height-1);
	}
}

/** Invoked when the mouse has been clicked. */
public void mouseClicked(MouseEvent e) {
	// Clicks over the visible scrollbar column are ignored, but an action event still fires when
	// the list is used in move-select mode.
	if ((e.getSource()==this) && (!sb.isVisible() || (e.getX() < getSize().width-sb.getSize().width)))
	{
		if (!selectOnMouseMoved)
			setSelectedIndex(row+Math.min(numRows-1,e.getY()/rowHeight));
		processEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
	}
}

/** Invoked when the mouse has been moved. */
public void mouseMoved(MouseEvent e) {
	if (selectOnMouseMoved)
		setSelectedIndex(row+Math.min(numRows-1,e.getY()/rowHeight));
}

/** Invoked when the mouse has been dragged. */
public void mouseDragged(MouseEvent e)
{
	mouseMoved(e);
}

/** Returns the list item at the given index.
	@param index Index of the item.
	@return String representing the item.
*/
public String getItems(int index) { return items[index]; }

/** Sets the list item at the given index.
	@param index Index of the item.
	@param item String to be set.
*/
public void setItems(int index, String item) { items[index] = item; }

/** Returns the items array.
	@return The items array.
*/
public String[] getItems() { return items; }

/** Sets the items array.
	@param i The items array.
*/
public void setItems(String[] i) { items = i; }

/** Add an item.
	@param item The string to be added.
*/
public void addItem(String item)
{
	if (items!=null)	
		addItemAt(item,items.length);
	else
		addItemAt(item,0);
}

/** Add an item at the given index.
	@param item The string to be added.
	@param ii index or position of the item.
*/
public void addItemAt(String item,int ii)
{
	String[] oldItems = items;
	if (oldItems!=null)
	{
		items = new String[oldItems.length+1];

		// Indices before ii copy across, ii takes the new item, and later ones shift down by one:
		// inserting x at 1 into [a,b] gives [a,x,b].
		for (int i=0;i<oldItems.length+1;i++)
			if (i<ii)
				items[i] = oldItems[i];
			else
				if (i==ii)
					items[i] = item;
				else
					items[i] = oldItems[i-1];
	}
	else
		items = new String[]{item};
	Rectangle r = getBounds();
	// Re-applying the current bounds recomputes numRows, row and scrollbar visibility for the new
	// item count.
	setBounds(r.x,r.y,r.width,r.height);	    
}

/** Remove all items in the ListBox.
*/
public void removeAllItems()
{
	items = null;
	repaint();
}

/** Selects list item at the given index.
	@param index The index.
*/
public void setSelectedIndex(int index) { selectedIndex = Math.max(0,Math.min((items==null ? 0 : items.length)-1,index)); repaint(); }

/** Returns the index of the selected item.
	@return The index of the selected item.
*/
public int getSelectedIndex()
{
	// -1 signals an empty list after removeAllItems; otherwise selectedIndex was clamped into
	// range when it was set.
	if (items==null)
		return -1;
	else
		return selectedIndex;
}

}
