/*
 * Plays the loading screen and logo intro. The constructor queues three images with a MediaLoader.
 * start blocks until images and sound are loaded, then runs a frame loop through two states: the
 * first logo fades in and out, then the second logo with moving flares. drawWindowContents shows a
 * progress bar while loading and the centered frame buffer afterwards. isDone reports when the
 * loop has ended.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.audio.AudioClip;
import com.bridetro.e2d.FrameBuffer;
import com.bridetro.e2d.LightSource;
import com.bridetro.e2d.MediaLoader;
import com.bridetro.e2d.Sprite;
import com.bridetro.gui.Applet;
import com.bridetro.gui.Component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class IntroCanvas extends Component
{
	static final int MUNF = 0;
	static final int BRIDETRO = 1;
	static final int DONE = 2;
	
	Applet parent;
	MediaLoader iLoader;
	AudioClip bridetroSound;
	
	// Bitmaps
	Image iMUNFLogo, iBridetro, iFlare;
	Sprite sMUNFLogo, sBridetro, sFlare;
	FrameBuffer frameBuffer;
	int state, step;
	volatile boolean done;
	Font font;
	
	public IntroCanvas( Applet parent )
	{
		super( parent.getGUI() );
		done = false;
		state = -1;
		step = 0;
		font = new Font( "Helvetica", Font.BOLD, 14 );

		this.parent = parent;
		iLoader = new MediaLoader( this );
		iMUNFLogo = parent.getImage( "img/munf.gif" );
		iLoader.addImage( iMUNFLogo );
		iBridetro = parent.getImage( "img/bridetro.jpg" );
		iLoader.addImage( iBridetro );
		iFlare = parent.getImage( "img/flare3.jpg" );
		iLoader.addImage( iFlare );
	}

	public boolean isDone()
	{
		return done;
	}

	void pause( int ms )
	{
		try{	Thread.currentThread();
				Thread.sleep(ms);
		}catch( Exception e ) {}
	}

	public void start()
	{
		// Raises the calling thread's priority because it drives the whole animation.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		
		iLoader.startLoading();

		try
		{
			bridetroSound = parent.loadAudioClip( "/sounds/bridetro.au", true );
		}
		catch( Exception e )
		{		
			System.out.println( "ERROR: couldn't load sound!" );
			done = true;
			return;
		}
		
		// Repainting while waiting lets drawWindowContents update the loading bar.
		while( ! iLoader.hasFinished() )
		{
			pause( 100 );
			repaint();
		}
		if( bridetroSound != null )
		{
			while( bridetroSound.percentLoaded() < 100 )
			{
				pause( 100 );
				repaint();
			}
		}

		sMUNFLogo = new Sprite( iMUNFLogo );
		sBridetro = new Sprite( iBridetro );
		sFlare = new Sprite( iFlare );
		
		Dimension s = getSize();
		// The buffer is 30 px wider than the first logo and 300 px high, and both logos are
		// centered in it.
		frameBuffer = new FrameBuffer(sMUNFLogo.width+30, 300);
		frameBuffer.setDeltaMode( false );
		state = 0;
		step = 0;

		LightSource light = new LightSource(160,-20,200,200,100);
		frameBuffer.setLightSource( light );
		
		// Loops until state reaches DONE (2); each pass draws one frame and then sleeps 20 ms, so
		// 130 steps take at least 2.6 s per logo.
		while( state != 2 )
		{
			step++;

			switch( state )
			{
				case MUNF:
				{
					// Fade-in: brightness rises 8 per step, reaching 255 at step 32.
					if( step <= 32 )
						frameBuffer.setBrightness( Math.min( 255, step*8 ) );
					frameBuffer.drawSprite( sMUNFLogo, (frameBuffer.width-sMUNFLogo.width)/2, (frameBuffer.height-sMUNFLogo.height)/2, 0 );

					// Fade-out starts after step 100; at step 130, the last frame, brightness is
					// 255 - 30*8 = 15.
					if( step > 100 )
						frameBuffer.setBrightness( Math.max( 0, 255 - (step-100)*8 ) );

					if( step == 130 )
					{
						// The sound starts exactly when the first logo ends and the second begins.
						parent.play( bridetroSound );
						state = BRIDETRO;
						step = 0;
					}
				}
				break;

				case BRIDETRO:
				{
					if( step <= 32 )
						frameBuffer.setBrightness( Math.min( 255, step*8 ) );
					frameBuffer.drawSprite( sBridetro, (frameBuffer.width-sBridetro.width)/2, (frameBuffer.height-sBridetro.height)/2, 0 );

					// Three flares trail each other 10 steps apart and shrink in scale (256, 216,
					// 176 over 256).
					if( step > 40 )
						for( int i = 0; i < 3; i++ )
							drawFlare( step-i*10, 256-i*40 );

					if( step > 100 )
						frameBuffer.setBrightness( Math.max( 0, 255 - (step-100)*8 ) );

					if( step == 130 )
					{
						state = DONE;
					}
				}
				break;
			}			
			
			frameBuffer.endFrame();
			repaint();
			pause( 20 );
		}
		done = true;
	}

	void drawFlare( int step, int mul )
	{
		int w;
		// Past step 70 the size shrinks by a tenth per step and reaches 0 at step 80.
		if( step > 70 )
			w = sFlare.width*mul/256*( 80-step )/10;
		else
			w = sFlare.width*mul/256*Math.min(10,step-50)/10;
					
		// The cosine moves the flare across the second logo from left (step 40) to right (step
		// 80). The y term climbs 1 px per step plus a 20-px sine arc, and subtracting w/2 centers
		// the scaled sprite on that point.
		frameBuffer.drawSprite(
				sFlare,
				frameBuffer.width/2-20-
					(int)(Math.cos((float)(step-40)*3.141592653589793/40.0)*(sBridetro.width/2+20))-w/2,
				frameBuffer.height/2+10-(step-40)+
					(int)(Math.sin((float)(step-40)*3.141592653589793/40.0)*20.0)-w/2,
				w,w,
				1 );
	}
	
	public void drawWindowContents(Graphics g)
	{
		Dimension s = getSize();
		g.setColor( Color.black );
		g.fillRect( 0,0, s.width, s.height );
		
		// The bar is 100 px wide, so each loaded percent fills one pixel.
		if( iLoader.percentLoaded() < 100 )
		{
			g.setColor( Color.black );
			g.fillRect(s.width/2-50,s.height-8,100,4);
			g.setColor( Color.white );
			g.fillRect(s.width/2-50,s.height-8,iLoader.percentLoaded(),4);
			g.setFont( gui.getFont() );
			g.drawString( "Lade...", s.width/2-50, s.height-10 );
		}
		else if( frameBuffer != null )
			frameBuffer.draw( g, (s.width-frameBuffer.width)/2, (s.height-frameBuffer.height)/2 );
	}
}
