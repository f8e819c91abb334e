/*
 * Keeps one RadioButton checked per group: choose unchecks the previous current button and checks
 * the new one.
 */
package com.bridetro.gui;

import java.io.Serializable;

public class RadioButtonGroup implements Serializable
{
	RadioButton current;
	
	public synchronized void choose(RadioButton rb)
	{
		if(current!=null && current!=rb)
		{
			current.checked = false;
			current.repaint();
		}
		rb.checked = true;
		rb.repaint();
		current = rb;
	}
}
