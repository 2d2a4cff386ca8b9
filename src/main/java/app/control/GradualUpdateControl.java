/*
 * Draws a segmented bar from four registry images: a filled end cap, an empty end cap, a filled
 * middle tile and an empty middle tile, with ids read in readFrom. The serialized segment count
 * and filled count decide which image each segment gets. paint draws the left cap, the tiles and
 * the right cap in one pass, and the default size methods measure the same layout. Nothing is
 * drawn unless all four images resolve.
 */
package app.control;

import app.asset.RegionDrawer;
import app.io.ImageRegistry;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GradualUpdateControl extends Widget {
	private Image filledCap;
	private Image emptyCap;
	private Image filledTile;
	private Image emptyTile;

	public GradualUpdateControl(int controlId) {
		super(controlId);
	}

	public final void paint(Graphics g) {
		if ((this.filledCap == null) || (this.emptyCap == null)
				|| (this.filledTile == null) || (this.emptyTile == null))
			return;

		int startX = getPadLeft();
		int startY = getPadTop();
		// Segments are numbered from 0 at the left cap, and a segment is filled when its index is
		// below filledCount. Example: segmentCount 5 and filledCount 3 give a filled left cap,
		// filled tiles 1 and 2, an empty tile 3, and an empty right cap because 5 > 3.
		if (this.filledCount > 0) {
			StreamUtil
					.drawImage(g, this.filledCap, startX, startY);
		} else {
			StreamUtil
					.drawImage(g, this.emptyCap, startX, startY);
		}

		// Tiles start after the filled cap's width and step by the filled tile's width, but
		// getDefaultWidth measures with the empty images, so each filled and empty pair needs
		// matching sizes for the two to agree.
		int x = startX + StreamUtil.imageWidth(this.filledCap);
		// tiles between the two caps
		for (int remaining = (this.segmentCount - 2), segment = 1; remaining-- > 0; segment++, x += StreamUtil
				.imageWidth(this.filledTile)) {
			if (segment >= this.filledCount) {
				StreamUtil.drawImage(g, this.emptyTile, x, startY);
			} else {
				StreamUtil.drawImage(g, this.filledTile, x, startY);
			}
		}

		if (this.segmentCount > this.filledCount) {
			RegionDrawer.drawAligned(g, this.emptyCap, x, startY, Graphics.RIGHT,
					0);
		} else {
			RegionDrawer.drawAligned(g, this.filledCap, x, startY, Graphics.RIGHT,
					0);
		}

	}

	/**
	 * Example: pads of 2 and 2, cap width 6, tile width 4 and segmentCount 5 give 4 + 12 + 12 =
	 * 28. With 2 or fewer segments only the two caps count.
	 */
	public final int getDefaultWidth() {
		int barWidth = getPadLeft() + getPadRight();
		if (this.emptyCap != null)
			barWidth += StreamUtil.imageWidth(this.emptyCap) * 2;

		if ((this.emptyTile != null) && (this.segmentCount > 2))
			barWidth += StreamUtil.imageWidth(this.emptyTile)
					* (this.segmentCount - 2);

		return barWidth;
	}

	public final int getDefaultHeight() {
		int barHeight = getPadTop() + getPadBottom();
		if (this.emptyCap != null)
			barHeight += StreamUtil.imageHeight(this.emptyCap);

		return barHeight;
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream inputStream)
			throws IOException {
		// After the superclass's read, the stream holds four 2-byte unsigned image ids in the
		// order filled cap, empty cap, empty tile, filled tile. One signed byte follows for
		// segmentCount and another for filledCount.
		super.readFrom(inputStream);
		this.capIdFilled = StreamUtil.readUnsigned(inputStream, 2);

		this.filledCap = ImageRegistry.getInstance().getImage(this.capIdFilled);
		this.capIdEmpty = StreamUtil.readUnsigned(inputStream, 2);

		this.emptyCap = ImageRegistry.getInstance().getImage(this.capIdEmpty);
		this.tileIdEmpty = StreamUtil.readUnsigned(inputStream, 2);

		this.emptyTile = ImageRegistry.getInstance().getImage(this.tileIdEmpty);
		this.tileIdFilled = StreamUtil.readUnsigned(inputStream, 2);

		this.filledTile = ImageRegistry.getInstance().getImage(this.tileIdFilled);
		this.segmentCount = StreamUtil.readSigned(inputStream, 1);

		this.filledCount = StreamUtil.readSigned(inputStream, 1);
		inputStream.close();

		return null;
	}

	public final byte[] toBytes(){
		return null;
	}

	public final int getTypeId() {
		return 1015;
	}

	private int capIdFilled;
	private int capIdEmpty;
	private int tileIdEmpty;
	private int tileIdFilled;
	private int segmentCount;

	private int filledCount;

	public final String toString() {
		return new StringBuffer().append("GradualUpdate-").append(
				getControlId()).toString();
	}
}
