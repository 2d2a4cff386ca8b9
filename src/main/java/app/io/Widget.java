/*
 * Abstract base for a drawable control on a javax.microedition.lcdui screen: it holds position,
 * base size plus extra size, padding, colors, images, a frame border and three optional effect
 * actors, and loads them all from a byte stream in readFrom. render is the drawing entry point: it
 * may let effects swap in another Graphics, translates to the control's position, draws fill,
 * image and frame border, calls the subclass paint inside the padding, then draws the border, and
 * undoes translation and clip. ScreenMetrics.offsetX and offsetY are shared static accumulators of
 * absolute position that render adds to on entry, subtracts from on exit, and zeroes at a control
 * with no parent. Sizing goes through resolveSize, applyScreenScale and layoutNow, while key and
 * pointer handlers send activation to the listener, either directly or through the FocusManager
 * queue when deferred.
 */
package app.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.actor.ProgressActor;
import app.actor.RepeatingActor;
import app.actor.TimedActor;
import com.braranix.util.Serializer;
import com.braranix.util.Storable;
import layout.LayoutManager;

public abstract class Widget implements Storable {

    /**
     * Identity used by equals, by FocusManager source matching in render, and by
     * StreamUtil.findById lookups; equals treats -1 as having no id.
     */
    private int controlId;

    /**
     * Position relative to the parent's content origin; render translates the Graphics by it, so
     * subclasses paint at 0,0.
     */
    private int x;
    private int y;

    /** Base width before extra modifications */
    private int width;
    /** Base height before extra modifications */
    private int height;

    /** Extra width added/subtracted */
    private int extraWidth;
    /** Extra height added/subtracted */
    private int extraHeight;

    /** Position restored by resetPosition */
    private int originX, originY;
    /** Drawing offset X applied while this control is the focus root */
    private int offsetX;
    /** Drawing offset Y applied while this control is the focus root */
    private int offsetY;

    /**
     * Size mode codes handled by resolveSize: 0 default size when the preferred size is not
     * positive, 1 fill the parent's inner size (or the screen for a root), 3 largest child of the
     * parent, 4 copy a control's size, 5 an image's size; any other value leaves the size alone.
     */
    private int widthMode;
    private int heightMode;

    /**
     * Read from the stream only when the matching mode is 4 or more: a control id for mode 4 and
     * an image index for mode 5.
     */
    private int widthSourceId;
    private int heightSourceId;

    /**
     * Checked by applyScreenScale, which scales only the base width or height and never the extra
     * amounts.
     */
    private boolean scaleWidth;
    private boolean scaleHeight;

    int anchor;

    /**
     * Looked up in ImageRegistry by index in readFrom; the focus image is drawn only while
     * focused, otherwise the normal image.
     */
    private Image normalImage;
    private Image focusImage;

    private int normalImageIndex = -1;
    private int focusImageIndex = -1;
    private int iconIndex = -1;

    private boolean stretchIcon;
    private boolean stretchFocusIcon;

    /**
     * Style 1 draws rounded rectangles with a 22 pixel arc; every other value draws plain
     * rectangles.
     */
    private int cornerStyle = 0;
    /**
     * Number of one-pixel outlines paintBorder nests inward; 0 draws no outline.
     */
    private int borderWidth = 1;
    /**
     * A color of -1 means that fill or outline is skipped; readFrom substitutes the fill color
     * when a border color reads as -1.
     */
    private int borderColor = -1;
    private int backColor = -1;
    private int focusBorderColor = -1;
    private int focusBackColor = -1;

    private int backgroundIndex = -1;

    /**
     * Padding moves the content origin in render and is subtracted by getInnerWidth and
     * getInnerHeight.
     */
    private int padLeft = 0; // Default padding
    private int padRight = 0;
    private int padTop = 0;
    private int padBottom = 0;

    private int delayFrames;
    private boolean focusable = false;
    boolean visible = true;
    boolean enabled = true;

    private int prefWidth;
    private int prefHeight;

    /**
     * Ids of neighbouring controls read from the stream, -1 when none, left for subclasses to use.
     */
    protected int navUp = -1;
    protected int navDown = -1;
    protected int navLeft = -1;
    protected int navRight = -1;

    private boolean scalePadding = false;

    private boolean autoLayout = false;

    private boolean autoSize = false;

    /**
     * Percent of the control's own size that layoutNow adds to x and y after placement.
     */
    private int shiftX;
    private int shiftY;

    /**
     * A null parent marks a root: render zeroes the shared offsets and resolveSize mode 1 falls
     * back to the screen size.
     */
    private ContainerControl parent;
    private ChangeListener listener;
    private ControlHost layout;
    LayoutManager placement;
    /** Image drawn over the control while focused */
    private Image icon;
    private boolean deferred = false;
    private boolean clipChildren = false;

    private int zOrder = 0;

    /**
     * Chooses the focus colors and focus image in render and gates the icon in paintBorder.
     */
    boolean focused;
    /**
     * Effects run in render only while ScreenMetrics.effectsEnabled is set; each is read from the
     * stream only when its flag byte is 1.
     */
    ProgressActor preEffect;
    RepeatingActor postEffect;
    private TimedActor mainEffect;

    private FrameBorder background;

    private int minAllowed = Integer.MAX_VALUE;

    /**
     * borderColor starts at 0 rather than -1, so until readFrom overwrites it paintBorder draws an
     * outline in that color.
     */
    public Widget(int id) {
        this.controlId = id;
        this.widthMode = 0;

        this.borderColor = 0;
    }

    public final int getPrefHeight() {
        return prefHeight;
    }

    public final int getDelayFrames() {
        return delayFrames;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public final boolean isAutoSize() {
        return autoSize;
    }

    public final int getPrefWidth() {
        return prefWidth;
    }

    public final int getPadLeft() {
        return padLeft;
    }

    public final int getPadRight() {
        return padRight;
    }

    public final int getPadBottom() {
        return padBottom;
    }

    public final int getPadTop() {
        return padTop;
    }

    public final LayoutManager getPlacement() {
        return placement;
    }

    public final boolean isDeferred() {
        return deferred;
    }

    public final int getOriginY() {
        return originY;
    }

    public final int getOriginX() {
        return originX;
    }

    public final boolean isClipChildren() {
        return clipChildren;
    }

    public final int getWidthMode() {
        return widthMode;
    }

    public final void setWidthMode(int widthMode) {
        this.widthMode = widthMode;
    }

    public final int getHeightMode() {
        return heightMode;
    }

    public final void setHeightMode(int heightMode) {
        this.heightMode = heightMode;
    }

    public final int getAnchor() {
        return anchor;
    }

    public final void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public final ControlHost getLayout() {
        return layout;
    }

    public final int getControlId() {
        return controlId;
    }

    public final ChangeListener getListener() {
        return listener;
    }

    public final ContainerControl getParent() {
        return parent;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isFocused() {
        return focused;
    }

    public final void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public final void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public final void setParent(ContainerControl parent) {
        this.parent = parent;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void paint(Graphics g);

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * Binds each present effect to this control and lays it out, in the order post, main, pre.
     */
    public void applyEffects() {
        if (postEffect != null) {
            postEffect.setTarget(this);
            postEffect.layoutNow();
        }
        if (mainEffect != null) {
            mainEffect.setTarget(this);
            mainEffect.layoutNow();
        }
        if (preEffect != null) {
            preEffect.setTarget(this);
            preEffect.layoutNow();
        }
    }

    public final void render(Graphics g) {

        if (!visible) {
            return;
        }

        // Each effect may return a replacement Graphics, which the rest of this call then draws
        // into instead of the one passed in.
        if (ScreenMetrics.effectsEnabled) {

            Object effectResult;

            // Pre-Effect & Post-Effect Logic Handling
            if (preEffect != null) {

                effectResult = preEffect.applyEffect(g);

                if (effectResult != null) {
                    g = (Graphics) effectResult;
                }
            }

            // While FocusManager is running, the post effect applies only to its source control
            // when it has focus, and to every control when it does not.
            if (postEffect != null && FocusManager.getInstance().isRunning()) {

                if (FocusManager.getInstance().hasFocus()) {
                    if (controlId == FocusManager.getInstance().getSource().controlId) {

                        effectResult = postEffect.applyEffect(g);

                        if (effectResult != null) {
                            g = (Graphics) effectResult;
                        }
                    }
                } else {
                    effectResult = postEffect.applyEffect(g);

                    if (effectResult != null) {
                        g = (Graphics) effectResult;
                    }
                }
            }

            // Main Effect Logic Handling
            if (mainEffect != null && !FocusManager.getInstance().isRunning() &&
                    (preEffect == null || preEffect.isFinished())) {

                effectResult = mainEffect.applyEffect(g);

                if (effectResult != null) {
                    g = (Graphics) effectResult;
                }
            }
        }

        // Zeroing at the root rebuilds the absolute offsets from the top down on each frame.
        if (parent == null) {
            ScreenMetrics.offsetX = 0;
            ScreenMetrics.offsetY = 0;
        }

        // Position to draw at; also used to undo the translation
        int drawX = x;
        int drawY = y;

        // Adjust translation based on Focus Manager state
        if (FocusManager.getInstance().isDirty() && FocusManager.getInstance().getSource().controlId == controlId) {
            drawX += offsetX;
            drawY += offsetY;
        }

        // Apply translation and offsets
        g.translate(drawX, drawY);
        ScreenMetrics.offsetX += x;
        ScreenMetrics.offsetY += y;

        // Store previous clip state
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipW = g.getClipWidth();
        int prevClipH = g.getClipHeight();

        if (clipChildren) {
            // clipRect intersects with the current clip, so a nested control can never draw
            // outside an ancestor that also clips.
            g.clipRect(0, 0, getWidth(), getHeight());
        }

        // A zero or negative size skips all drawing, but the translation below is still undone so
        // the shared offsets stay balanced.
        if (getWidth() > 0 && getHeight() > 0) {

            // Background Drawing
            if (focused && focusBackColor != -1) {

                g.setColor(StreamUtil.toColor(focusBackColor));

                if (cornerStyle == 1) {
                    g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 22, 22);
                } else {
                    g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
                }

            } else if (backColor != -1) {

                g.setColor(StreamUtil.toColor(backColor));

                if (cornerStyle == 1) {
                    g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 22, 22);
                } else {
                    g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
                }
            }

            // Image Drawing
            if (focusImage != null && focused) {

                if (stretchFocusIcon) {
                    paintCentered(g, focusImage);
                } else {
                    // Centers the image with a right shift: for width 100 and image width 40 it
                    // draws at 30; a larger image gives a negative offset, and the shift rounds
                    // down, so -5 becomes -3.
                    StreamUtil.drawImage(g, focusImage,
                            (getWidth() - StreamUtil.imageWidth(focusImage)) >> 1,
                            (getHeight() - StreamUtil.imageHeight(focusImage)) >> 1);
                }

            } else if (normalImage != null) {

                if (stretchIcon) {
                    paintCentered(g, normalImage);
                } else {
                    StreamUtil.drawImage(g, normalImage,
                            (getWidth() - StreamUtil.imageWidth(normalImage)) >> 1,
                            (getHeight() - StreamUtil.imageHeight(normalImage)) >> 1);
                }
            }

            // Frame Border Drawing
            if (background != null) {
                background.paint(g, 0, 0, getWidth(), getHeight());
            }

            // Paint Payload Content
            g.translate(padLeft, padTop);

            if (clipChildren) {
                g.clipRect(0, 0, getInnerWidth(), getInnerHeight());
            }

            paint(g);

            g.translate(-padLeft, -padTop);

            // The clip is restored before paintBorder so the border may cover the full box, not
            // only the inner area.
            if (clipChildren) {
                g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
            }

            // Paint Border
            paintBorder(g);
        }

        // Restore state
        if (clipChildren) {
            // Restores the clip saved before the outer clipRect, which is still active when size
            // checks skipped drawing.
            g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
        }

        g.translate(-drawX, -drawY);
        ScreenMetrics.offsetX -= x;
        ScreenMetrics.offsetY -= y;

        // Cleanup Effect Resources
        if (ScreenMetrics.effectsEnabled) {

            // Releases use the same conditions as the apply steps above, so an effect is released
            // only when those conditions hold again after drawing.
            if (preEffect != null) {
                preEffect.releaseResources();
            }

            if (postEffect != null && FocusManager.getInstance().isRunning()) {
                if (FocusManager.getInstance().hasFocus()) {
                    if (controlId == FocusManager.getInstance().getSource().controlId) {
                        postEffect.releaseResources();
                    }
                } else {
                    postEffect.releaseResources();
                }
            }

            if (mainEffect != null && !FocusManager.getInstance().isRunning() && (preEffect == null || preEffect.isFinished())) {
                mainEffect.releaseResources();
            }
        }
    }

    /**
     * Draws borderWidth outlines each inset by i on every side, with size w-1-2i; for borderWidth
     * 2 and width 50 the outlines start at 0 with width 49 and at 1 with width 47. The focus color
     * wins over the normal one, and the icon is drawn centered on top only while focused.
     */
    protected void paintBorder(Graphics g) {
        // Render Focused Border
        if (focused && focusBorderColor != -1) {
            g.setColor(StreamUtil.toColor(focusBorderColor));
            int i = 0;
            while (i < borderWidth) {
                if (cornerStyle == 1) {
                    g.drawRoundRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1));
                }
                i++;
            }
        }
        // Render Standard Border
        else if (borderColor != -1) {
            g.setColor(StreamUtil.toColor(borderColor));
            int i = 0;
            while (i < borderWidth) {
                if (cornerStyle == 1) {
                    g.drawRoundRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, getWidth() - 1 - (i << 1), getHeight() - 1 - (i << 1));
                }
                i++;
            }
        }

        // Render Icon
        if (focused && icon != null) {
            StreamUtil.drawImage(g, icon, (getWidth() - StreamUtil.imageWidth(icon)) >> 1, (getHeight() - StreamUtil.imageHeight(icon)) >> 1);
        }
    }

    /**
     * Same centering as the plain image path, guarded by a positive size.
     */
    private void paintCentered(Graphics g, Image img) {
        if (getWidth() > 0 && getHeight() > 0) {
            StreamUtil.drawImage(g, img, (getWidth() - StreamUtil.imageWidth(img)) >> 1, (getHeight() - StreamUtil.imageHeight(img)) >> 1);
        }
    }

    public final void setPosition(int positionX, int positionY) {
        this.x = positionX;
        this.y = positionY;
    }

    /**
     * Base height plus extraHeight, which is signed and can shrink the control.
     */
    public final int getHeight() {
        return this.height + this.extraHeight;
    }

    /**
     * Not final, so subclasses may redefine the width that render, paintBorder and getInnerWidth
     * all use.
     */
    public int getWidth() {
        return this.width + this.extraWidth;
    }

    public final void setOriginY(int originY) {
        this.originY = originY;
    }

    public final void setOriginX(int originX) {
        this.originX = originX;
    }

    public final void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /**
     * Can become negative when padding exceeds the width.
     */
    public final int getInnerWidth() {
        return getWidth() - this.padLeft - this.padRight;
    }

    public final int getInnerHeight() {
        return getHeight() - this.padTop - this.padBottom;
    }

    /**
     * Resolves width and then height from their modes, after which autoSize overrides both. Mode 1
     * needs the parent already sized and mode 3 needs the parent's children sized, so callers must
     * resolve in that order. Mode 0 sets the default only when prefWidth is not positive and
     * otherwise keeps the current width.
     */
    public void resolveSize() {
        // Resolve Width based on Mode
        if (widthMode == 1) {
            if (parent == null) {
                setWidth(ScreenMetrics.screenWidth);
            } else {
                setWidth(parent.getInnerWidth());
            }
        } else if (widthMode == 0) {
            if (prefWidth <= 0) {
                setWidth(getDefaultWidth());
            }
        } else if (widthMode == 4) {
            // Searches the container found for this control for the control whose id is
            // widthSourceId; if none is found the width stays as it was.
            ContainerControl container = StreamUtil.findContainer(this);
            Widget targetControl = StreamUtil.findById(container, widthSourceId);

            if (targetControl != null) {
                setWidth(targetControl.getWidth());
            }
        } else if (widthMode == 5) {
            ImageRegistry reg = ImageRegistry.getInstance();
            Image targetImage = reg.getImage(widthSourceId);

            if (targetImage != null) {
                setWidth(StreamUtil.imageWidth(targetImage));
            }
        } else if (widthMode == 3 && parent != null) {
            // The loop covers every child of the parent, this control included, so its own current
            // width counts; no children gives 0.
            int maxW = 0;
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                int cw = parent.getChild(i).getWidth();
                if (cw > maxW) {
                    maxW = cw;
                }
            }
            setWidth(maxW);
        }

        // Resolve Height based on Mode
        if (heightMode == 1) {
            if (parent == null) {
                setHeight(ScreenMetrics.screenHeight);
            } else {
                setHeight(parent.getInnerHeight());
            }
        } else if (heightMode == 0) {
            if (prefHeight <= 0) {
                setHeight(getDefaultHeight());
            }
        } else if (heightMode == 4) {
            ContainerControl container = StreamUtil.findContainer(this);
            Widget targetControl = StreamUtil.findById(container, heightSourceId);

            if (targetControl != null) {
                setHeight(targetControl.getHeight());
            }
        } else if (heightMode == 5) {
            ImageRegistry reg = ImageRegistry.getInstance();
            Image targetImage = reg.getImage(heightSourceId);

            if (targetImage != null) {
                setHeight(StreamUtil.imageHeight(targetImage));
            }
        } else if (heightMode == 3 && parent != null) {
            int maxH = 0;
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                int ch = parent.getChild(i).getHeight();
                if (ch > maxH) {
                    maxH = ch;
                }
            }
            setHeight(maxH);
        }

        // Size to the image plus padding
        Image displayImage = (normalImage != null) ? normalImage : focusImage;

        if (autoSize && displayImage != null) {
            int imgW = StreamUtil.imageWidth(displayImage);
            setWidth(imgW + padLeft + padRight);

            int imgH = StreamUtil.imageHeight(displayImage);
            setHeight(imgH + padTop + padBottom);
        }
    }

    /**
     * Assigning focus state to the control.
     */
    public void setFocus(boolean state) {
        // Delegates with dirty set to false; the base setFocused stores the state and ignores the
        // dirty flag.
        setFocused(state, false);
    }

    public void setFocused(boolean state, boolean dirty) {
        // Assign target state
        this.focused = state;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Clears focus, lets the host layout arrange the children, lets the placement position this
     * control inside the parent, then applies the shift. For width 80 and shiftX -50 x drops by
     * 40; division truncates toward zero, so width 33 and 50 percent gives 16. Each call shifts
     * again from whatever x holds at that point.
     */
    public void layoutNow() {
        focused = false;

        // Let the own layout place the children
        if (layout != null) {
            layout.layoutChildren(this);
        }

        // Let the layout manager place this control
        if (placement != null) {
            placement.apply(parent, this);
        }

        // Shift by a percentage of the own size
        int newX = x + (getWidth() * shiftX / 100);
        int newY = y + (getHeight() * shiftY / 100);

        x = newX;
        y = newY;
    }

    public void unfocus() {
        this.focused = false;

        boolean isRunning = false;

        // Effects are reset in the order pre, post, main, and once a reset returns true the later
        // ones are not reset in this call.
        if (preEffect != null) {
            isRunning = preEffect.resetState();
        }

        if (postEffect != null && !isRunning) {
            isRunning = postEffect.resetState();
        }

        if (mainEffect != null && !isRunning) {
            mainEffect.resetState();
        }
    }

    /**
     * Handle key pressed events.
     */
    public boolean onKeyPressed(int keyCode, int gameAction) {

        // Activation needs a listener and fires on key code 8, the FIRE game action or the 5 key;
        // deferred controls queue a slot with FocusManager instead of notifying at once. Returns
        // true only when the key was consumed.
        if (this.listener != null && (keyCode == 8 || gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)) {

            if (this.deferred) {
                FocusManager.getInstance().enqueue(new ChildSlot(0, this, null));
            } else {
                this.listener.onChange(new ChildSlot(4, this, null));
            }
            return true;
        }

        return false;
    }

    public final int getXPosition() {
        return x;
    }

    public final int getYPosition() {
        return y;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer().append("Control- ID: ");
        return buffer.append(controlId).toString();
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Ids are compared only when both are set; otherwise it falls back to object identity.
        if (controlId != -1 && ((Widget) o).controlId != -1) {
            return ((Widget) o).controlId == controlId;
        }
        return super.equals(o);
    }

    public boolean onPointerDragged(int x, int y) {

        return false;
    }

    public boolean onPointerPressed(int x, int y) {

        return false;
    }

    public boolean onPointerReleased(int x, int y) {

        // No activation while a ScrollPanel drag is active, so releasing after a scroll does not
        // trigger the control; the result is false even when the listener is notified.
        if (this.listener != null && !ScrollPanel.dragActive) {

            if (this.deferred) {
                FocusManager.getInstance().enqueue(new ChildSlot(0, this, null));
            } else {
                this.listener.onChange(new ChildSlot(4, this, null));
            }
        }
        return false;
    }

    /**
     * Moves back to the origin read from the stream, dropping any placement or shift.
     */
    public void resetPosition() {
        this.x = this.originX;
        this.y = this.originY;
    }

    @Override
    public byte[] toBytes() throws IOException {
        return null;
    }

    /**
     * Reads fields in a fixed order that must match the writer; ScreenMetrics.version decides
     * whether the version 2 fields are present. Colors fall back to the fill colors when read as
     * -1.
     */
    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {

        // Visual Attributes
        this.cornerStyle = StreamUtil.readUnsigned(in, 1);
        this.enabled = StreamUtil.readBoolean(in);
        this.visible = StreamUtil.readBoolean(in);
        this.borderColor = StreamUtil.readColor(in);
        this.focusBorderColor = StreamUtil.readColor(in);

        // Icon
        this.iconIndex = StreamUtil.readSigned(in, 2);
        this.icon = ImageRegistry.getInstance().getImage(iconIndex);

        // Border & Colors
        this.borderWidth = StreamUtil.readUnsigned(in, 1);
        this.backColor = StreamUtil.readColor(in);
        if (this.borderColor == -1) this.borderColor = this.backColor;
        this.focusBackColor = StreamUtil.readColor(in);
        if (this.focusBorderColor == -1) this.focusBorderColor = this.focusBackColor;

        // Normal Image
        this.normalImageIndex = StreamUtil.readSigned(in, 2);
        this.normalImage = ImageRegistry.getInstance().getImage(this.normalImageIndex);

        // The size checks here use the width and height held before this stream's sizes are read;
        // both dimensions are set to the image's even when only one was smaller, and width and
        // height are later assigned directly from the stream.
        if (this.normalImage != null) {
            if (getWidth() < StreamUtil.imageWidth(this.normalImage) || getHeight() < StreamUtil.imageHeight(this.normalImage)) {
                setWidth(StreamUtil.imageWidth(this.normalImage));
                setHeight(StreamUtil.imageHeight(this.normalImage));
            }
        }

        this.stretchIcon = StreamUtil.readBoolean(in);

        // Focus Image
        this.focusImageIndex = StreamUtil.readSigned(in, 2);

        if (ImageRegistry.getInstance().getImage(this.focusImageIndex) != null) {
            this.focusImage = ImageRegistry.getInstance().getImage(this.focusImageIndex);

            if (this.focusImage != null) {
                boolean sizeCheck = getWidth() < StreamUtil.imageWidth(this.focusImage)
                        || getHeight() < StreamUtil.imageHeight(this.focusImage);

                if (sizeCheck) {
                    setWidth(StreamUtil.imageWidth(this.focusImage));
                    setHeight(StreamUtil.imageHeight(this.focusImage));
                }
            }
        }

        this.stretchFocusIcon = StreamUtil.readBoolean(in);

        // Layout Attributes
        this.autoSize = StreamUtil.readBoolean(in);
        this.anchor = StreamUtil.readSigned(in, 2);
        this.extraWidth = StreamUtil.readSigned(in, 2);
        this.extraHeight = StreamUtil.readSigned(in, 2);
        this.originX = StreamUtil.readSigned(in, 2);
        this.originY = StreamUtil.readSigned(in, 2);

        // Version 2 stores separate width and height modes and a source id only for modes 4 and
        // above; older streams store a single mode byte shared by both.
        if (ScreenMetrics.version >= 2) {
            this.widthMode = StreamUtil.readUnsigned(in, 1);
            this.heightMode = StreamUtil.readUnsigned(in, 1);
            if (this.widthMode >= 4) {
                this.widthSourceId = StreamUtil.readSigned(in, 2);
            }
            if (this.heightMode >= 4) {
                this.heightSourceId = StreamUtil.readSigned(in, 2);
            }
        } else {
            this.widthMode = StreamUtil.readUnsigned(in, 1);
            this.heightMode = this.widthMode;
        }

        this.width = StreamUtil.readSigned(in, 2);
        this.height = StreamUtil.readSigned(in, 2);

        this.scaleWidth = StreamUtil.readBoolean(in);
        this.scaleHeight = StreamUtil.readBoolean(in);

        this.deferred = StreamUtil.readBoolean(in);
        this.clipChildren = StreamUtil.readBoolean(in);

        this.prefWidth = StreamUtil.readSigned(in, 2);
        this.prefHeight = StreamUtil.readSigned(in, 2);

        // The string is read only to advance the stream past it.
        StreamUtil.readString(in);

        this.delayFrames = StreamUtil.readUnsigned(in, 1);
        this.focusable = StreamUtil.readBoolean(in);

        // A two-byte value is read and discarded to keep the following fields aligned.
        StreamUtil.readSigned(in, 2);

        this.offsetX = StreamUtil.readSigned(in, 2);
        this.offsetY = StreamUtil.readSigned(in, 2);

        this.navUp = StreamUtil.readSigned(in, 2);
        this.navDown = StreamUtil.readSigned(in, 2);
        this.navLeft = StreamUtil.readSigned(in, 2);
        this.navRight = StreamUtil.readSigned(in, 2);

        // Unsigned two-byte values, so padding ranges from 0 to 65535 and is never negative.
        this.padLeft = StreamUtil.readUnsigned(in, 2);
        this.padRight = StreamUtil.readUnsigned(in, 2);
        this.padTop = StreamUtil.readUnsigned(in, 2);
        this.padBottom = StreamUtil.readUnsigned(in, 2);

        this.scalePadding = StreamUtil.readBoolean(in);

        // Advanced Extensions
        if (ScreenMetrics.version >= 2) {
            this.autoLayout = StreamUtil.readBoolean(in);
            // Signed single bytes, so a shift ranges from -128 to 127 percent.
            this.shiftX = StreamUtil.readSigned(in, 1);
            this.shiftY = StreamUtil.readSigned(in, 1);
        }

        // Background Border
        this.backgroundIndex = StreamUtil.readSigned(in, 1);
        if (this.backgroundIndex != -1) {
            this.background = ImageRegistry.getInstance().getBorder(this.backgroundIndex);
        }

        // Complex Objects
        int layoutFlag = StreamUtil.readUnsigned(in, 1);
        if (layoutFlag == 1) {
            this.layout = (ControlHost) Serializer.readObject(in, ControlFactory.getInstance());
        }

        int placementFlag = StreamUtil.readUnsigned(in, 1);
        if (placementFlag == 1) {
            this.placement = (LayoutManager) Serializer.readObject(in, ControlFactory.getInstance());
        }

        int preEffectFlag = StreamUtil.readUnsigned(in, 1);
        if (preEffectFlag == 1) {
            this.preEffect = (ProgressActor) Serializer.readObject(in, ControlFactory.getInstance());
        }

        int postEffectFlag = StreamUtil.readUnsigned(in, 1);
        if (postEffectFlag == 1) {
            this.postEffect = (RepeatingActor) Serializer.readObject(in, ControlFactory.getInstance());
        }

        int mainEffectFlag = StreamUtil.readUnsigned(in, 1);
        if (mainEffectFlag == 1) {
            this.mainEffect = (TimedActor) Serializer.readObject(in, ControlFactory.getInstance());
        }

        // Returns the same stream, now positioned after this control's data.
        return in;
    }

    public abstract int getTypeId();

    /**
     * Used by resolveSize mode 0; subclasses override it for their own natural size.
     */
    public int getDefaultWidth() {
        return 100;
    }

    public int getDefaultHeight() {
        return 100;
    }

    /**
     * Scales base size and padding by the StreamUtil factors when their flags are set; extra sizes
     * and position are not scaled, and calling it twice scales twice.
     */
    public void applyScreenScale() {
        int inRatioX = StreamUtil.getScaleX();
        int inRatioY = StreamUtil.getScaleY();

        if (this.scaleWidth) {
            this.width = StreamUtil.scale(this.width, inRatioX);
        }

        if (this.scaleHeight) {
            this.height = StreamUtil.scale(this.height, inRatioY);
        }

        if (this.scalePadding) {
            this.padLeft = StreamUtil.scale(this.padLeft, inRatioX);
            this.padRight = StreamUtil.scale(this.padRight, inRatioX);
            this.padTop = StreamUtil.scale(this.padTop, inRatioY);
            this.padBottom = StreamUtil.scale(this.padBottom, inRatioY);
        }
    }

    /**
     * Drops the icon, both layout helpers and all effects; images and the frame border stay, and
     * later render and layoutNow calls skip the cleared parts because they are null.
     */
    public void releaseResources() {
        // Release Visual Assets
        this.icon = null;

        // Clear Auxiliary Strategies
        this.placement = null;
        this.layout = null;

        // Clear Transition Effects
        this.preEffect = null;
        this.postEffect = null;
        this.mainEffect = null;
    }

    public final boolean isAutoLayout() {
        return autoLayout;
    }
}
