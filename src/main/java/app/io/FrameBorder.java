package app.io;

import app.asset.RegionDrawer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameBorder {
	private Image topLeft;
	private Image topRight;
	private Image bottomLeft;
	private Image fill;

	private int fillColor;

	public FrameBorder(Image topLeft, Image topRight, Image bottomLeft, int fillColor, Image borderFill) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomLeft = bottomLeft;
		this.fillColor = fillColor;
		
		this.fill = borderFill;
	}
	
	public FrameBorder() {
		
	}
	
	public final void paint(Graphics g, int x, int y, int width, int height) {
		if( bottomLeft == null || topRight == null || topLeft == null ) return;
		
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
		
		startX = x + StreamUtil.imageWidth(topLeft);
		endX = x + width - (StreamUtil.imageWidth(topLeft));
		
		g.setClip(startX,y,width-(StreamUtil.imageWidth(topLeft)*2),height);
	
		for(int begX = startX; begX < endX + 0; begX += StreamUtil.imageWidth(topRight) ) {
			StreamUtil.drawImage(g, topRight, begX, y );
		}
		
		// bottom border
		
		startX = x + StreamUtil.imageWidth(topLeft);
		endX = x + width - StreamUtil.imageWidth(topLeft);
		
		for(int begX = startX; begX < endX + 0; begX += StreamUtil.imageWidth(topRight) ) {
			RegionDrawer.drawAligned(g,topRight, begX, y+height - StreamUtil.imageHeight(topRight), 2, 0);
		}
		
		// paint left-right border
		
		int startY;
		int endY;
		
		startY = y + StreamUtil.imageHeight(topLeft);
		endY = y + height - StreamUtil.imageHeight(topLeft);
		
		g.setClip(x,startY,width,height-(StreamUtil.imageHeight(topLeft)*2));
		
		for(int begY = startY ; begY < endY + 0 ; begY += StreamUtil.imageHeight(bottomLeft) ) {
			StreamUtil.drawImage(g, bottomLeft, x , begY );
		}
		
		// right border
		
		startY = y + StreamUtil.imageHeight(topLeft);
		endY = y + height - StreamUtil.imageHeight(topLeft);
		
		for(int begY = startY ; begY < endY + 0 ; begY += StreamUtil.imageHeight(bottomLeft) ) {
			RegionDrawer.drawAligned(g,bottomLeft, x+width - StreamUtil.imageWidth(bottomLeft), begY, Graphics.RIGHT, 0);
		}
		
		// fill middle
		
		g.setClip(x+StreamUtil.imageWidth(bottomLeft),y+StreamUtil.imageHeight(topRight),
				width - StreamUtil.imageWidth(bottomLeft) - StreamUtil.imageWidth(bottomLeft),
				height - StreamUtil.imageHeight(topRight) - StreamUtil.imageHeight(topRight) );
		
		if(fillColor != -1 ) {
			g.setColor(StreamUtil.toColor(fillColor));
			g.fillRect(x+StreamUtil.imageWidth(bottomLeft),y+StreamUtil.imageHeight(topRight),
					width - StreamUtil.imageWidth(bottomLeft) - StreamUtil.imageWidth(bottomLeft),
					height - StreamUtil.imageHeight(topRight) - StreamUtil.imageHeight(topRight) );
		}
		
		if( fill != null ) {
			// tile the fill image over the middle area
			
			int sx,sy;
			int ex,ey;
			
			sx = x+StreamUtil.imageWidth(bottomLeft);
			sy = y+StreamUtil.imageHeight(topRight);
			
			ex = sx + (width - StreamUtil.imageWidth(bottomLeft) - StreamUtil.imageWidth(bottomLeft)) + StreamUtil.imageWidth(fill);
			ey = sy + (height - StreamUtil.imageHeight(topRight) - StreamUtil.imageHeight(topRight)) + StreamUtil.imageHeight(fill);
			
			for(int i = sx ; i <= ex; i+= StreamUtil.imageWidth(fill) ) {
				for(int t = sy ; t <= ey ; t+= StreamUtil.imageHeight(fill) ) {
					StreamUtil.drawImage(g, fill, i, t );
				}
			}
		}
		
		// reset clip
		
		g.setClip(clipX,clipY,clipW,clipH);
		
		// draw corners
		
		StreamUtil.drawImage(g,topLeft,x+0, y);
		RegionDrawer.drawAligned(g,topLeft,x+width - StreamUtil.imageWidth(topLeft), y, Graphics.RIGHT, 0);
		RegionDrawer.drawAligned(g,topLeft,x,y+height - StreamUtil.imageHeight(topLeft), 10, 0);
		RegionDrawer.drawAligned(g,topLeft,x+width - StreamUtil.imageWidth(topLeft), y+height - StreamUtil.imageHeight(topLeft), 2, 0);
	}
	
	
}
