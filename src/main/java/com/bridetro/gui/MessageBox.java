/*
 * Builds a modal-style window from a borderless text area and a button set chosen by type.
 * setBounds places the buttons along the bottom of the fill area and gives the text the rest. A
 * button press stores the result and fires an ActionEvent that carries the result as its ID, so
 * listeners read getID or call getResult. With NOBUTTONS no buttons exist and no result is ever
 * produced.
 */
package com.bridetro.gui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
	Displays a message box with OK, CANCEL, OKCANCEL, YESNO or no buttons.
*/
public class MessageBox extends Window implements ActionListener {
public static final int OK=1,YESNO=2,NOBUTTONS=3,CANCEL=4,OKCANCEL=5;
/**
 * YES equals OK, which is why one assignment covers both the OK and Yes buttons.
 */
public static final int YES=1,NO=2;
protected int type,result;
public int tag;
protected TextComponent tcMsg;
protected Button btnOk,btnYes,btnNo;

/** Creates a new MessageBox.
	@param caption Window caption.
	@param text Message text.
	@param type Button type.
	@param tag Tag value.
*/
public MessageBox(String caption, String text,int type,int tag) {
	super();
	setLayout(null);
	setFillBackground(true);
	setTitle(caption);
	this.type = type;
	this.tag = tag;
	tcMsg = new TextComponent();
	tcMsg.setDrawBorder(false);
	tcMsg.setHasScrollbar(false);
	tcMsg.setText(text);
	add(tcMsg);

	if (type==OK)
	{
		btnOk = new Button();
		btnOk.setCaption("OK");
		add(btnOk);
		btnOk.addActionListener(this);
	} else if (type==CANCEL) {
		btnOk = new Button();
		btnOk.setCaption("Abbrechen");
		add(btnOk);
		btnOk.addActionListener(this);
	} else if (type==YESNO)
	{
		btnYes = new Button();
		btnYes.setCaption("Ja");
		btnNo = new Button();
		btnNo.setCaption("Nein");
		add(btnYes);
		add(btnNo);
		btnYes.addActionListener(this);
		btnNo.addActionListener(this);
	} else if (type==OKCANCEL)
	{
		btnYes = new Button();
		btnYes.setCaption("OK");
		btnNo = new Button();
		btnNo.setCaption("Abbrechen");
		add(btnYes);
		add(btnNo);
		btnYes.addActionListener(this);
		btnNo.addActionListener(this);
	}

}

public void setBounds(int x,int y,int width,int height) {
	super.setBounds(x,y,width,height);
	Rectangle r=getFillBackgroundRect();
	// A lone button is 80 pixels wide and centred; the text area loses the button height plus a 4
	// pixel gap.
	if ((type==OK) || (type==CANCEL)){
		int h=btnOk.getPreferredSize().height;
		tcMsg.setBounds(r.x,r.y,r.width,r.height-h-4);
		btnOk.setBounds(width/2-40,r.y+r.height-h,80,h);
	} else if (type==YESNO || type==OKCANCEL)
	{
		int h=btnYes.getPreferredSize().height;
		tcMsg.setBounds(r.x,r.y,r.width,r.height-h-4);
		// Two buttons are right-aligned: btnYes sits 95 pixels from the right edge and btnNo a
		// further 85 pixels to its left.
		btnYes.setBounds(width-95,r.y+r.height-h,80,h);
		btnNo.setBounds(width-180,r.y+r.height-h,80,h);
	}
}

public void actionPerformed(ActionEvent e) {
	Object o = e.getSource();
	// Under CANCEL the single button is btnOk, so it also reports OK (1); under OKCANCEL the
	// cancel button is btnNo and reports NO.
	if (o==btnOk || o==btnYes) 
		result = OK;
	else
	if (o==btnNo)
		result = NO;
	
	processEvent(new ActionEvent(this,result,null));
}

public int getResult() { return result; }

}
