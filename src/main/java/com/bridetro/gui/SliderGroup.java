/*
 * Keeps a set of Sliders whose values add up to at most totalValue, or to exactly totalValue when
 * forceTotal is set. When one slider moves, setValue scales the unlocked others in proportion to
 * the baseline values captured by setOldValues, and the moved slider takes whatever remains.
 */
package com.bridetro.gui;

import java.io.Serializable;
import java.util.Vector;

public class SliderGroup implements Serializable
{
  private int totalValue = 100;
  private int oldTotalValue;
  private boolean forceTotal = false;
  private Vector sliders = new Vector();
  
  
  
  
//Konstruktoren ---------------------------------------------------------------
  public SliderGroup()
  { 
  }
  

  

//get/set - Methoden ----------------------------------------------------------

  public void setTotalValue(int w)
  { totalValue = w;
  }

  public int getTotalValue()
  { return totalValue;
  }

  public void setForceTotal(boolean b)
  { forceTotal = b;
  }

  public boolean isForceTotal()
  { return forceTotal;
  }

  void addSlider(Slider s)
  { sliders.addElement(s);
    setOldValues();
  }
  
  /**
   * Example: total 100, baselines 50, 30 and 20, first slider moved to 70: tv=120, so the others
   * become 30*30/50=18 and 30*20/50=12, and the first gets 100-30=70. Any rounding loss always
   * lands on the moved slider.
   */
  void setValue(Slider s, int value)
  {
    boolean needUpdateOld = false;
    Slider[] sl = new Slider[sliders.size()];
    sliders.copyInto(sl);

    //Gesamtwert aller Slider mit neuem Wert dieses Sliders
    int tv = value;
    int lockedValue = 0;  
    int reserved = 0;
    for (int i=0; i<sl.length; i++)
    {
      if (sl[i] != s)
        tv += sl[i].value;
    }
        
    //lockedValue und needUpdateOld bestimmen
    for (int i=0; i<sl.length; i++)
    { if (sl[i] != s)
      { if (sl[i].isLocked)
          lockedValue += sl[i].value;
        
        // Under forceTotal and below the total, each other slider at zero reserves one unit in
        // reserved; those with a zero baseline are set to 1 instead of being scaled.
        if (sl[i].value == 0 && tv < totalValue && forceTotal)
        { reserved ++;
          needUpdateOld = true;
        }
      }
    }

    //alle Slider, die nicht gelockt sind, proportional anpassen, wenn Gesamtwert überschritten
    if (tv > totalValue || tv < totalValue && forceTotal)
    {
      int tv2 = 0;

      for (int i=0; i<sl.length; i++)
      { if (sl[i] != s)
        {
          if (!sl[i].isLocked)
          { if (sl[i].oldValue == 0 && tv < totalValue && forceTotal)
              sl[i].setValueInternal(1, true); //a very special case
            else
              sl[i].setValueInternal((totalValue - value - lockedValue - reserved) * sl[i].oldValue / Math.max(1, oldTotalValue - s.oldValue - lockedValue), true);
          }
          tv2 += sl[i].value;
        }
      }

      value = totalValue - tv2;
    }

    s.setValueInternal(value, true);

    //Old-Values setzen, nachdem Slider 0 bekommen hat über Grundwert
    if (needUpdateOld)
      setOldValues();
  }

  void setOldValues()
  { Slider[] sl = new Slider[sliders.size()];
    sliders.copyInto(sl);
    oldTotalValue = 0;
    
    for (int i=0; i<sl.length; i++)
      oldTotalValue += sl[i].oldValue = sl[i].value;
  }
}
