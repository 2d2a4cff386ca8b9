/*
 * Renders one rectangular cell with optional bitmap-font text, an icon, a background colour or
 * image, a border and an overlay, each with normal, focused and pressed variants. readFrom loads
 * the style from a stream and resolves ids into images and a font. layout then sets the content
 * size when autoSize is 0 and places the icon and text. paint draws at the offset given by setX
 * and setY, using the sizes and positions layout produced. Focus is stored through setFocused,
 * while the pressed state is passed to each paint call.
 */
package app.control;

import app.asset.BitmapFont;
import app.io.ImageRegistry;
import app.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StyledCell {
    private int alignment;
    private int padding;
    private int cornerStyle;
    /**
     * 0 makes layout compute the content size from the images, text and font; any other value
     * keeps the size read from the stream.
     */
    private int autoSize;
    /**
     * Added to the content size in getWidth and getHeight; it is read as signed, so it can also
     * shrink the cell.
     */
    private int extraWidth;
    private int extraHeight;
    private int contentWidth;
    private int contentHeight;
    private int iconX;
    private int iconY;
    private int textX;
    private int textY;
    private int offsetX;
    private int offsetY;
    private int backgroundColor;
    private int focusBackgroundColor;
    private int pressedBackgroundColor;
    private int backgroundImageId;
    private int focusBackgroundImageId;
    private int pressedBackgroundImageId;
    private int borderColor;
    private int focusBorderColor;
    private int pressedBorderColor;
    private int borderWidth;
    private int fontId;
    private BitmapFont font;
    private int textColor;
    private int focusTextColor;
    private int pressedTextColor;
    private String text;
    private int iconId;
    private int focusIconId;
    private int pressedIconId;
    private Image icon;
    private Image focusIcon;
    private Image pressedIcon;
    private Image backgroundImage;
    private Image focusBackgroundImage;
    private Image pressedBackgroundImage;
    private boolean focused;
    private int focusOverlayId;
    private int pressedOverlayId;
    private Image focusOverlay;
    private Image pressedOverlay;

    /**
     * -1 marks a colour or image id as unset; a paint step that sees -1 falls back to the next
     * state or draws nothing. The border is one pixel wide until readFrom replaces it.
     */
    public StyledCell() {
        this.focusBackgroundColor = -1;
        this.pressedBackgroundColor = -1;
        this.borderWidth = 1;
        this.pressedBorderColor = -1;
        this.pressedBackgroundColor = -1;
        this.autoSize = 0;
        this.fontId = -1;
        this.backgroundImageId = -1;
        this.focusBackgroundImageId = -1;
        this.pressedBackgroundImageId = -1;
        this.iconId = -1;
        this.focusIconId = -1;
        this.pressedIconId = -1;
        this.cornerStyle = 0;
        this.focusOverlayId = -1;
        this.pressedOverlayId = -1;
        this.focusBorderColor = -1;
        this.backgroundColor = -1;
    }

    public final void setY(int y) {
        this.offsetY = y;
    }

    public final void setX(int x) {
        this.offsetX = x;
    }

    public final int getX() {
        return this.offsetX;
    }

    public final void setFocused(boolean value) {
        this.focused = value;
    }

    /**
     * Positions are reset first so repeated calls do not accumulate the += offsets below.
     */
    public final void layout() {
        this.iconY = 0;
        this.iconX = 0;
        this.textX = 0;
        this.textY = 0;
        // Size precedence: a background image alone sets the size; otherwise an icon, widened or
        // heightened by the text; otherwise the text alone. A dimension still at 0 becomes 50 wide
        // or 20 high.
        if (this.autoSize == 0) {
            this.contentHeight = 0;
            this.contentWidth = 0;
            if (this.backgroundImage != null) {
                this.contentWidth = StreamUtil.imageWidth(this.backgroundImage);
                this.contentHeight = StreamUtil.imageHeight(this.backgroundImage);
            } else if (this.icon != null) {
                this.contentWidth = StreamUtil.imageWidth(this.icon);
                this.contentHeight = StreamUtil.imageHeight(this.icon);
                if (this.font != null && this.text != null) {
                    switch (this.alignment) {
                        case 0 :
                        case 1 :
                            // Side by side: a 16x16 icon, 40x12 text and padding 2 give width
                            // 16+40+4 = 60 and height max(12,16) = 16.
                            this.contentWidth += this.font.getStringWidth(this.text) + (this.padding << 1);
                            this.contentHeight = Math.max(this.font.stringHeight(this.text), this.contentHeight);
                            break;
                        case 2 :
                        case 3 :
                            // Stacked: the same icon and text give width max(40,16) = 40 and
                            // height 16+12+4 = 32.
                            this.contentWidth = Math.max(this.font.getStringWidth(this.text), this.contentWidth);
                            this.contentHeight = this.contentHeight + (this.font.stringHeight(this.text) + (this.padding << 1));
                            break;
                    }
                }
            } else if (this.font != null && this.text != null) {
                this.contentWidth = this.font.getStringWidth(this.text);
                this.contentHeight = this.font.stringHeight(this.text);
            }
            if (this.contentWidth == 0) {
                this.contentWidth = 50;
            }
            if (this.contentHeight == 0) {
                this.contentHeight = 20;
            }
        }
        // Entered for text-only, text-with-icon and the empty case; only an icon without text or
        // font reaches the else branch, which centres it. With neither text nor icon, nothing is
        // placed and every position stays 0.
        if (this.font != null && this.text != null || this.icon == null) {
            if (this.text != null && this.font != null && this.icon == null) {
                // Subtraction binds tighter than the shift, so this centres the text: a 60-wide
                // cell with 40-wide text gives (60-40)>>1 = 10. Widths come from getWidth, so
                // extraWidth is split evenly on both sides.
                this.textX += getWidth() - this.font.getStringWidth(this.text) >> 1;
                this.textY += getHeight() - this.font.stringHeight(this.text) >> 1;
                return;
            }
            if (this.text != null && this.font != null && this.icon != null) {
                // 0: icon left of text, 1: icon right, 2: icon above, 3: icon below
                switch (this.alignment) {
                    case 0 :
                        // With the 60x16 side-by-side example, the icon lands at (2, 0) and the
                        // text at x 2*2+16 = 20, y (16-12)>>1 = 2, ending flush with the right
                        // edge at 60.
                        this.iconX = this.padding;
                        this.iconY = getHeight() - StreamUtil.imageHeight(this.icon) >> 1;
                        this.textX = (this.padding << 1) + StreamUtil.imageWidth(this.icon);
                        this.textY = getHeight() - this.font.stringHeight(this.text) >> 1;
                        break;
                    case 1 :
                        // Text starts at x 0 and the icon follows at text width plus padding. In
                        // the 60-wide example the icon spans 42 to 58, leaving the second padding
                        // as space on its right.
                        this.iconX = this.font.getStringWidth(this.text) + this.padding;
                        this.iconY = getHeight() - StreamUtil.imageHeight(this.icon) >> 1;
                        this.textX = 0;
                        this.textY = getHeight() - this.font.stringHeight(this.text) >> 1;
                        break;
                    case 2 :
                        this.iconX = getWidth() - StreamUtil.imageWidth(this.icon) >> 1;
                        this.iconY = this.padding;
                        this.textX = getWidth() - this.font.getStringWidth(this.text) >> 1;
                        // The icon is one padding from the top and the text one padding below the
                        // icon: a 16-high icon with padding 2 puts the text at y 20.
                        this.textY = (this.padding << 1) + StreamUtil.imageHeight(this.icon);
                        break;
                    case 3 :
                        this.iconX = getWidth() - StreamUtil.imageWidth(this.icon) >> 1;
                        // Text sits at the top and the icon one padding below it; in the 32-high
                        // stacked example the icon spans 14 to 30, leaving the second padding
                        // below it.
                        this.iconY = this.padding + this.font.stringHeight(this.text);
                        this.textX = getWidth() - this.font.getStringWidth(this.text) >> 1;
                        this.textY = 0;
                        break;
                }

                return;
            }
        } else {
            this.iconX += getWidth() - StreamUtil.imageWidth(this.icon) >> 1;
            this.iconY += getHeight() - StreamUtil.imageHeight(this.icon) >> 1;
        }
    }

    /**
     * Layers are drawn in a fixed order, each covering the ones before: background fill,
     * background image, icon, text, border, overlay. Each layer tries pressed first, then focused,
     * then normal. For the fill, background image, border and overlay, an unset pressed variant
     * falls through to the focused or normal one.
     */
    public final void paint(Graphics g, boolean pressed) {
        g.translate(this.offsetX, this.offsetY);
        if (pressed && this.pressedBackgroundColor != -1) {
            g.setColor(StreamUtil.toColor(this.pressedBackgroundColor));
            if (this.cornerStyle == 1) {
                // Style 1 rounds the corners with a 22-pixel arc width and height, the same arcs
                // used for the border rings below.
                g.fillRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 22, 22);
            } else {
                g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            }
        } else if (this.focused && this.focusBackgroundColor != -1) {
            g.setColor(StreamUtil.toColor(this.focusBackgroundColor));
            if (this.cornerStyle == 1) {
                g.fillRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 22, 22);
            } else {
                g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            }
        } else if (this.backgroundColor != -1) {
            g.setColor(StreamUtil.toColor(this.backgroundColor));
            if (this.cornerStyle == 1) {
                g.fillRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 22, 22);
            } else {
                g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            }
        }

        if (pressed && this.pressedBackgroundImage != null) {
            // Background images are centred and not scaled, so an image larger than the cell
            // extends past it on both sides.
            StreamUtil.drawImage(g, this.pressedBackgroundImage,
                    this.getWidth() - StreamUtil.imageWidth(this.pressedBackgroundImage) >> 1,
                    this.getHeight() - StreamUtil.imageHeight(this.pressedBackgroundImage) >> 1);
        } else if (this.focusBackgroundImage != null && this.focused) {
            StreamUtil.drawImage(g, this.focusBackgroundImage,
                    this.getWidth() - StreamUtil.imageWidth(this.focusBackgroundImage) >> 1,
                    this.getHeight() - StreamUtil.imageHeight(this.focusBackgroundImage) >> 1);
        } else if (this.backgroundImage != null) {
            StreamUtil.drawImage(g, this.backgroundImage,
                    this.getWidth() - StreamUtil.imageWidth(this.backgroundImage) >> 1,
                    this.getHeight() - StreamUtil.imageHeight(this.backgroundImage) >> 1);
        }

        // Icon and text use the positions layout computed from the normal icon; the focus and
        // pressed icons are drawn at the same spot, so a variant of another size is not
        // re-centred.
        int ix = this.iconX;
        int iy = this.iconY;
        int tx = this.textX;
        int ty = this.textY;
        if (this.icon != null) {
            if (pressed) {
                StreamUtil.drawImage(g, this.pressedIcon, ix, iy);
            } else if (this.focused) {
                StreamUtil.drawImage(g, this.focusIcon, ix, iy);
            } else {
                StreamUtil.drawImage(g, this.icon, ix, iy);
            }
        }

        if (this.font != null && this.text != null) {
            if (pressed) {
                // The one-byte text colour read for each state is handed to the font as its style
                // before drawing.
                this.font.setStyle(this.pressedTextColor);
                this.font.drawString(g, this.text, tx, ty, 0);
            } else if (this.focused) {
                this.font.setStyle(this.focusTextColor);
                this.font.drawString(g, this.text, tx, ty, 0);
            } else {
                this.font.setStyle(this.textColor);
                this.font.drawString(g, this.text, tx, ty, 0);
            }
        }

        if (pressed && this.pressedBorderColor != -1) {
            g.setColor(StreamUtil.toColor(this.pressedBorderColor));

            // Each pass draws one ring inset by i on every side: a border of width 2 on a 60x30
            // cell draws rectangles at (0,0,59,29) and (1,1,57,27).
            for(int i = 0; i < this.borderWidth; ++i) {
                if (this.cornerStyle == 1) {
                    g.drawRoundRect(i, i, this.getWidth() - 1 - (i << 1), this.getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, this.getWidth() - 1 - (i << 1), this.getHeight() - 1 - (i << 1));
                }
            }
        } else if (this.focused && this.focusBorderColor != -1) {
            g.setColor(StreamUtil.toColor(this.focusBorderColor));

            for(int i = 0; i < this.borderWidth; ++i) {
                if (this.cornerStyle == 1) {
                    g.drawRoundRect(i, i, this.getWidth() - 1 - (i << 1), this.getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, this.getWidth() - 1 - (i << 1), this.getHeight() - 1 - (i << 1));
                }
            }
        } else if (this.borderColor != -1) {
            g.setColor(StreamUtil.toColor(this.borderColor));

            for(int i = 0; i < this.borderWidth; ++i) {
                if (this.cornerStyle == 1) {
                    g.drawRoundRect(i, i, this.getWidth() - 1 - (i << 1), this.getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, this.getWidth() - 1 - (i << 1), this.getHeight() - 1 - (i << 1));
                }
            }
        }

        // Overlays come last so they cover text and border; there is no overlay for the normal
        // state.
        if (pressed && this.pressedOverlay != null) {
            StreamUtil.drawImage(g, this.pressedOverlay, this.getWidth() - StreamUtil.imageWidth(this.pressedOverlay) >> 1,
                    this.getHeight() - StreamUtil.imageHeight(this.pressedOverlay) >> 1);
        } else if (this.focused && this.focusOverlay != null) {
            StreamUtil.drawImage(g, this.focusOverlay, this.getWidth() - StreamUtil.imageWidth(this.focusOverlay) >> 1,
                    this.getHeight() - StreamUtil.imageHeight(this.focusOverlay) >> 1);
        }

        // Undoes the opening translate so the caller's origin is unchanged; the two translates
        // must stay paired.
        g.translate(-this.offsetX, -this.offsetY);
    }

    public final int getHeight() {
        return this.contentHeight + this.extraHeight;
    }

    public final int getWidth() {
        return this.contentWidth + this.extraWidth;
    }

    /**
     * Fields are read in this exact order, so reordering any read shifts every later field. Text
     * colours are single bytes, while border and background colours go through readColor; each id
     * is resolved through ImageRegistry at once.
     */
    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        this.text = StreamUtil.readString(bais);
        this.fontId = StreamUtil.readUnsigned(bais, 1);
        this.font = ImageRegistry.getInstance().getFont(this.fontId);
        this.textColor = StreamUtil.readUnsigned(bais, 1);
        this.focusTextColor = StreamUtil.readUnsigned(bais, 1);
        this.pressedTextColor = StreamUtil.readUnsigned(bais, 1);

        this.borderColor = StreamUtil.readColor(bais);
        this.focusBorderColor = StreamUtil.readColor(bais);
        this.backgroundColor = StreamUtil.readColor(bais);
        this.focusBackgroundColor = StreamUtil.readColor(bais);
        this.pressedBorderColor = StreamUtil.readColor(bais);
        this.pressedBackgroundColor = StreamUtil.readColor(bais);
        this.backgroundImageId = StreamUtil.readSigned(bais, 2);
        this.backgroundImage = ImageRegistry.getInstance().getImage(this.backgroundImageId);
        this.focusBackgroundImageId = StreamUtil.readSigned(bais, 2);
        this.focusBackgroundImage = ImageRegistry.getInstance().getImage(this.focusBackgroundImageId);
        this.pressedBackgroundImageId = StreamUtil.readSigned(bais, 2);
        this.pressedBackgroundImage = ImageRegistry.getInstance().getImage(this.pressedBackgroundImageId);
        this.focusOverlayId = StreamUtil.readSigned(bais, 2);
        this.focusOverlay = ImageRegistry.getInstance().getImage(this.focusOverlayId);
        this.pressedOverlayId = StreamUtil.readSigned(bais, 2);
        this.pressedOverlay = ImageRegistry.getInstance().getImage(this.pressedOverlayId);

        this.iconId = StreamUtil.readSigned(bais, 2);
        this.icon = ImageRegistry.getInstance().getImage(this.iconId);
        this.focusIconId = StreamUtil.readSigned(bais, 2);
        this.focusIcon = ImageRegistry.getInstance().getImage(this.focusIconId);
        this.pressedIconId = StreamUtil.readSigned(bais, 2);
        this.pressedIcon = ImageRegistry.getInstance().getImage(this.pressedIconId);

        this.alignment = StreamUtil.readUnsigned(bais, 1);
        this.padding = StreamUtil.readSigned(bais, 2);
        this.cornerStyle = StreamUtil.readUnsigned(bais, 1);
        this.autoSize = StreamUtil.readUnsigned(bais, 1);
        this.extraWidth = StreamUtil.readSigned(bais, 2);
        this.extraHeight = StreamUtil.readSigned(bais, 2);
        // Read even when autoSize is 0, in which case layout overwrites them.
        this.contentWidth = StreamUtil.readUnsigned(bais, 2);
        this.contentHeight = StreamUtil.readUnsigned(bais, 2);
        // Two trailing one-byte values are consumed and dropped so the stream ends up past this
        // cell's data.
        StreamUtil.readUnsigned(bais, 1);
        StreamUtil.readUnsigned(bais, 1);
        return bais;
    }
}
