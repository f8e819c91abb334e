/*
 * Paints through a FrameBuffer sized to the panel. paint rebuilds the buffer whenever the panel's
 * size differs from it, seeding it from the shaded background if there is one, else from the panel
 * itself. It draws the buffer only when visible and drawBuffered is on; endFrame passes through to
 * the buffer.
 */
package com.bridetro.gui;

import com.bridetro.e2d.FrameBuffer;

import java.awt.Dimension;
import java.awt.Graphics;

public class FrameBufferPanel extends Component
{
  protected FrameBuffer frameBuffer;
  private boolean drawBuffered = false;

  /** End the current frame of the frame buffer. */
  public void endFrame()
  {
    if (frameBuffer != null)
      frameBuffer.endFrame();
  }

  public void paint(Graphics g)
  {
    Dimension s = getSize();

    // Recreate frame buffer if no longer valid.
    if (frameBuffer == null ||
      s.width != frameBuffer.width || s.height != frameBuffer.height)
    {
      if (background != null)
        frameBuffer = new FrameBuffer(background);
      else
        frameBuffer = new FrameBuffer(this);
    }

    // Until setDrawBuffered(true), paint only keeps the buffer's size current and draws nothing.
    if (isVisible() && drawBuffered && frameBuffer != null)
      frameBuffer.draw(g);
  }

  public void setDrawBuffered(boolean drawBuffered)
  {
    this.drawBuffered = drawBuffered;
  }

  public FrameBuffer getFrameBuffer()
  {
    return frameBuffer;
  }

}
