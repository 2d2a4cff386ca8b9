/*
 * Displays one image inside a widget, placed by a horizontal and a vertical alignment code, and
 * reports its natural size as the image size plus padding. readFrom fills the control from a
 * stream. After the superclass fields it reads an image id, looks the image up in ImageRegistry,
 * and then reads the two alignment codes.
 */
package app.control;

import app.io.ImageRegistry;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageControl extends Widget {

	private Image image;

	private int horizontalAlignment;
	private int verticalAlignment;

	private int imageId;

	public ImageControl() {
		this(-1);
	}

	public ImageControl(int controlId) {
		super(controlId);
		horizontalAlignment = 0;
		verticalAlignment = 0;
		imageId = -1;
	}

	public final void setImage(Image img) {
		image = img;
	}

	// alignment 2 places the image at the far edge, 1 centers it, 0 keeps it at the origin
	public final void paint(Graphics g) {
		if(image == null) {
			return;
		}
		
		int x = 0;
		int y = 0;

		if (horizontalAlignment == 2) {
			x = getInnerWidth() - StreamUtil.imageWidth(image);
		} else if (horizontalAlignment == 1) {
			// Centering example: an inner width of 100 and an image width of 40 give (100-40)>>1 =
			// 30. An image wider than the area gets a negative x.
			x = (getInnerWidth() - StreamUtil.imageWidth(image)) >> 1;
		}

		if (verticalAlignment == 2) {
			y = getInnerHeight() - StreamUtil.imageHeight(image);
		} else if (verticalAlignment == 1) {
			y = (getInnerHeight() - StreamUtil.imageHeight(image)) >> 1;
		}

		StreamUtil.drawImage(g, image, x, y);
	}
	
	public final int getDefaultWidth() {
		if(image == null) {
			// Without an image the control still claims 20 pixels in each direction.
			return 20;
		} else {
		return StreamUtil.imageWidth(image) + getPadLeft() + getPadRight();
	}
	}
	
	public final int getDefaultHeight() {
		if(image == null) {
			return 20;
		} else {
			return StreamUtil.imageHeight(image) + getPadTop() + getPadBottom();
		}
	}

	public final String toString() {
		return "ImageControl-"+getControlId();
	}

	public final int getTypeId() {
		return 1001;
	}

	public final byte[] toBytes() {
		return null;
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream is)
			throws IOException {
		super.readFrom(is);

		// Each value is one unsigned byte, so the id and both alignments range from 0 to 255.
		imageId = StreamUtil.readUnsigned(is, 1);
		image = ImageRegistry.getInstance().getImage(imageId);
		horizontalAlignment = StreamUtil.readUnsigned(is, 1);
		verticalAlignment = StreamUtil.readUnsigned(is, 1);

		// The stream is closed and null is returned, so nothing is read after this control's
		// fields.
		is.close();
		return null;
	}

	public final void releaseResources() {
		super.releaseResources();
		// Only the image reference is dropped; imageId keeps its value.
		image = null;
	}
 
}
