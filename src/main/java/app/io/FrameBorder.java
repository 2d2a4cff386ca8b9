/*
 * Paints a framed box from tiles. A corner image goes at each corner, the top-edge image repeats
 * along the top and bottom, the left-edge image repeats down both sides, and an optional fill
 * colour and fill image cover the middle. The bottom and right edges and three of the corners are
 * drawn through RegionDrawer.drawAligned with differing Graphics flag arguments. Each strip is
 * drawn under its own clip, and the caller's clip is restored before the corners are drawn.
 */
package app.io;

import app.asset.RegionDrawer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameBorder {
	private Image corner;
	private Image topEdge;
	private Image leftEdge;
	private Image fill;

	private int fillColor;

	public FrameBorder(Image corner, Image topEdge, Image leftEdge, int fillColor, Image fill) {
		this.corner = corner;
		this.topEdge = topEdge;
		this.leftEdge = leftEdge;
		this.fillColor = fillColor;
		
		this.fill = fill;
	}
	
	/**
	 * Leaves every image null, so paint draws nothing.
	 */
	public FrameBorder() {
		
	}
	
	public final void paint(Graphics g, int x, int y, int width, int height) {
		// The corner, top and left images are required; fill and fillColor are optional.
		if( leftEdge == null || topEdge == null || corner == null ) return;
		
		// The caller's clip is saved because the strips below replace it.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		
		// the frame is always painted from the origin
		x = 0;
		y = 0;

		// paint top-bottom border
		
		// first top border
		
		int startX;
		int endX;
		
		startX = x + StreamUtil.imageWidth(corner);
		endX = x + width - (StreamUtil.imageWidth(corner));
		
		// The clip confines the top and bottom tiles to the span between the corners. Example:
		// width 100, a corner 8 wide and an edge tile 10 wide. The clip runs from 8 for 84 pixels,
		// and tiles start at 8, 18, up to 88, with the last one cut off at 92.
		g.setClip(startX,y,width-(StreamUtil.imageWidth(corner)*2),height);
	
		for(int begX = startX; begX < endX + 0; begX += StreamUtil.imageWidth(topEdge) ) {
			StreamUtil.drawImage(g, topEdge, begX, y );
		}
		
		// bottom border
		
		startX = x + StreamUtil.imageWidth(corner);
		endX = x + width - StreamUtil.imageWidth(corner);
		
		for(int begX = startX; begX < endX + 0; begX += StreamUtil.imageWidth(topEdge) ) {
			RegionDrawer.drawAligned(g,topEdge, begX, y+height - StreamUtil.imageHeight(topEdge), Graphics.VCENTER, 0);
		}
		
		// paint left-right border
		
		int startY;
		int endY;
		
		startY = y + StreamUtil.imageHeight(corner);
		endY = y + height - StreamUtil.imageHeight(corner);
		
		// The sides get the same treatment: full width, and height limited to the span between the
		// top and bottom corners.
		g.setClip(x,startY,width,height-(StreamUtil.imageHeight(corner)*2));
		
		for(int begY = startY ; begY < endY + 0 ; begY += StreamUtil.imageHeight(leftEdge) ) {
			StreamUtil.drawImage(g, leftEdge, x , begY );
		}
		
		// right border
		
		startY = y + StreamUtil.imageHeight(corner);
		endY = y + height - StreamUtil.imageHeight(corner);
		
		for(int begY = startY ; begY < endY + 0 ; begY += StreamUtil.imageHeight(leftEdge) ) {
			RegionDrawer.drawAligned(g,leftEdge, x+width - StreamUtil.imageWidth(leftEdge), begY, Graphics.RIGHT, 0);
		}
		
		// fill middle
		
		g.setClip(x+StreamUtil.imageWidth(leftEdge),y+StreamUtil.imageHeight(topEdge),
				width - StreamUtil.imageWidth(leftEdge) - StreamUtil.imageWidth(leftEdge),
				height - StreamUtil.imageHeight(topEdge) - StreamUtil.imageHeight(topEdge) );
		
		// The middle is inset by the left-edge width on both sides and by the top-edge height at
		// top and bottom. A fillColor of -1 skips the colour fill.
		if(fillColor != -1 ) {
			g.setColor(StreamUtil.toColor(fillColor));
			g.fillRect(x+StreamUtil.imageWidth(leftEdge),y+StreamUtil.imageHeight(topEdge),
					width - StreamUtil.imageWidth(leftEdge) - StreamUtil.imageWidth(leftEdge),
					height - StreamUtil.imageHeight(topEdge) - StreamUtil.imageHeight(topEdge) );
		}
		
		if( fill != null ) {
			// tile the fill image over the middle area
			
			int sx,sy;
			int ex,ey;
			
			sx = x+StreamUtil.imageWidth(leftEdge);
			sy = y+StreamUtil.imageHeight(topEdge);
			
			// The loop ends lie one tile past the middle so that its far side is covered, and the
			// clip trims the overflow. With an 84-pixel middle and a 10-pixel fill starting at x
			// 8, tiles start at 8, 18, up to 98.
			ex = sx + (width - StreamUtil.imageWidth(leftEdge) - StreamUtil.imageWidth(leftEdge)) + StreamUtil.imageWidth(fill);
			ey = sy + (height - StreamUtil.imageHeight(topEdge) - StreamUtil.imageHeight(topEdge)) + StreamUtil.imageHeight(fill);
			
			for(int i = sx ; i <= ex; i+= StreamUtil.imageWidth(fill) ) {
				for(int t = sy ; t <= ey ; t+= StreamUtil.imageHeight(fill) ) {
					StreamUtil.drawImage(g, fill, i, t );
				}
			}
		}
		
		// reset clip
		
		g.setClip(clipX,clipY,clipW,clipH);
		
		// draw corners
		
		StreamUtil.drawImage(g,corner,x+0, y);
		// Corners are drawn after the clip is restored because they lie outside every strip clip.
		RegionDrawer.drawAligned(g,corner,x+width - StreamUtil.imageWidth(corner), y, Graphics.RIGHT, 0);
		RegionDrawer.drawAligned(g,corner,x,y+height - StreamUtil.imageHeight(corner), Graphics.RIGHT | Graphics.VCENTER, 0);
		RegionDrawer.drawAligned(g,corner,x+width - StreamUtil.imageWidth(corner), y+height - StreamUtil.imageHeight(corner), Graphics.VCENTER, 0);
	}
	
	
}
