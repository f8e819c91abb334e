/*
 * Draws a row of equal squares that fills in proportion to value/maxValue, coloured by how high
 * that ratio is. The constructor fixes the square size, spacing and count. setValue and
 * setMaxValue change the ratio and keep a "value/max" tooltip current. setNeutral replaces the
 * traffic-light colours with a single blue.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Component;
import com.bridetro.gui.GUI;

import java.awt.Color;
import java.awt.Graphics;

// ******************************************************************************
// RelationBar
// ******************************************************************************
// shows a relation bar, e.g. to indicate capacity utilization
// ******************************************************************************
public class RelationBar extends Component
{
    /**
     * squareWidth is both the width and the height of each square, and space is the gap between
     * squares in pixels.
     */
    protected int squareWidth, space, numSquares, maxValue, value;

    boolean isNeutral = false;

	static final Color C_OK = new Color( 42, 191, 65 ),
			C_AVG = new Color( 224, 176, 0 ),
			C_BAD = new Color( 255, 0, 0 ),
			C_NEUTRAL = new Color( 0, 0, 224 ),
			C_BACK = new Color( 203, 203, 203 );

    // ****************************************************************************
    // RelationBar
    // ****************************************************************************
    public RelationBar(GUI gui, int squareWidth, int space, int numSquares, int maxValue)
    {
        super(gui);
        this.squareWidth = squareWidth;
        this.space = space;
        this.numSquares = numSquares;
        this.maxValue = maxValue;

        setToolTip("");
        // The bar registers itself as its own mouse listener.
        addMouseListener(this);
        value=0;
    }


    // ****************************************************************************
    // setNeutral
    // ****************************************************************************
    public void setNeutral (boolean b)
    {
        isNeutral = b;
    }    

    // ****************************************************************************
    // drawWindowContents
    // ****************************************************************************
    public void drawWindowContents(Graphics g)
    {
        int x = 0;
        Color cFore;
				
		// set the fore color according to the utilization
		if(!isNeutral)
		{
			// Integer percentage thresholds: up to 50 draws green, up to 75 draws amber, and above
			// that draws red. For example, value 120 of maxValue 200 gives 60, which is amber.
			if( value * 100 / maxValue <= 50 )
				cFore = C_OK;
			else if( value * 100 / maxValue <= 75 )
				cFore = C_AVG;
			else
				cFore = C_BAD;
		}
		else
            cFore = C_NEUTRAL;

        // draw the squares with the according colors
        for( int i=0; i<numSquares; i++ )
        {
            // Squares 0 through numSquares*value/maxValue are lit. With 10 squares, 120 of 200
            // gives 6, so seven squares are lit. Any positive value lights at least the first
            // square, and a value of 0 lights none.
            if(i <= numSquares*value/maxValue && value>0)
                g.setColor ( cFore );
            else
                g.setColor ( C_BACK );

            g.fillRect ( x, 0, squareWidth, squareWidth );
            // Advancing by square plus gap makes the total width numSquares*(squareWidth+space)
            // minus one trailing gap.
            x += squareWidth + space;
        }
    }


    // ****************************************************************************
    // setValue
    // ****************************************************************************
    public void setValue (int v)
    {
        value = v;

        // The tooltip is updated together with the value so that it always shows the current
        // value/max pair.
        setToolTip(v + "/" + maxValue);
    }



    // ****************************************************************************
    // setMaxValue
    // ****************************************************************************
    public void setMaxValue(int v)
    {
        maxValue = v;

        setToolTip(value + "/" + v);
    }

}
