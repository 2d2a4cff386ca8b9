package app.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.actor.ProgressActor;
import app.actor.RepeatingActor;
import app.actor.TimedActor;
import com.braranix.util.Serializer;
import com.braranix.util.Storable;
import layout.LayoutManager;

public abstract class Widget implements Storable {

    private int controlId;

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

    private int widthMode;
    private int heightMode;

    private int widthSourceId;
    private int heightSourceId;

    private boolean scaleWidth;
    private boolean scaleHeight;

    int anchor;

    private Image normalImage;
    private Image focusImage;

    private int normalImageIndex = -1;
    private int focusImageIndex = -1;
    private int iconIndex = -1;

    private boolean stretchIcon;
    private boolean stretchFocusIcon;

    private int cornerStyle = 0;
    private int borderWidth = 1;
    private int borderColor = -1;
    private int backColor = -1;
    private int focusBorderColor = -1;
    private int focusBackColor = -1;

    private int backgroundIndex = -1;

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

    protected int navUp = -1;
    protected int navDown = -1;
    protected int navLeft = -1;
    protected int navRight = -1;

    private boolean scalePadding = false;

    private boolean autoLayout = false;

    private boolean autoSize = false;

    private int shiftX;
    private int shiftY;

    private ContainerControl parent;
    private ChangeListener listener;
    private ControlHost layout;
    LayoutManager placement;
    /** Image drawn over the control while focused */
    private Image icon;
    private boolean deferred = false;
    private boolean clipChildren = false;

    private int zOrder = 0;

    boolean focused;
    ProgressActor preEffect;
    RepeatingActor postEffect;
    private TimedActor mainEffect;

    private FrameBorder background;

    private int minAllowed = Integer.MAX_VALUE;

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

        Widget widget = this;

        if (!widget.visible) {
            return;
        }

        if (ScreenMetrics.effectsEnabled) {

            Object effectResult;

            // 1. Pre-Effect & 2. Post-Effect Logic Handling
            if (widget.preEffect != null) {

                effectResult = widget.preEffect.applyEffect(g);

                if (effectResult != null) {
                    g = (Graphics) effectResult;
                }
            }

            if (widget.postEffect != null && FocusManager.getInstance().isRunning()) {

                if (FocusManager.getInstance().hasFocus()) {
                    if (widget.controlId == FocusManager.getInstance().getSource().controlId) {

                        effectResult = widget.postEffect.applyEffect(g);

                        if (effectResult != null) {
                            g = (Graphics) effectResult;
                        }
                    }
                } else {
                    effectResult = widget.postEffect.applyEffect(g);

                    if (effectResult != null) {
                        g = (Graphics) effectResult;
                    }
                }
            }

            // 3. Main Effect Logic Handling
            if (widget.mainEffect != null && !FocusManager.getInstance().isRunning() &&
                    (widget.preEffect == null || widget.preEffect.isFinished())) {

                effectResult = widget.mainEffect.applyEffect(g);

                if (effectResult != null) {
                    g = (Graphics) effectResult;
                }
            }
        }

        if (widget.parent == null) {
            ScreenMetrics.offsetX = 0;
            ScreenMetrics.offsetY = 0;
        }

        // Position to draw at; also used to undo the translation
        int drawX = widget.x;
        int drawY = widget.y;

        // Adjust translation based on Focus Manager state
        if (FocusManager.getInstance().isDirty() && FocusManager.getInstance().getSource().controlId == widget.controlId) {
            drawX += widget.offsetX;
            drawY += widget.offsetY;
        }

        // Apply translation and offsets
        g.translate(drawX, drawY);
        ScreenMetrics.offsetX += widget.x;
        ScreenMetrics.offsetY += widget.y;

        // Store previous clip state
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipW = g.getClipWidth();
        int prevClipH = g.getClipHeight();

        if (widget.clipChildren) {
            g.clipRect(0, 0, widget.getWidth(), widget.getHeight());
        }

        if (widget.getWidth() > 0 && widget.getHeight() > 0) {

            // 4. Background Drawing
            Graphics graphics = g;
            Widget self = widget;

            if (self.focused && self.focusBackColor != -1) {

                graphics.setColor(StreamUtil.toColor(self.focusBackColor));

                if (self.cornerStyle == 1) {
                    graphics.fillRoundRect(0, 0, self.getWidth() - 1, self.getHeight() - 1, 22, 22);
                } else {
                    graphics.fillRect(0, 0, self.getWidth() - 1, self.getHeight() - 1);
                }

            } else if (self.backColor != -1) {

                graphics.setColor(StreamUtil.toColor(self.backColor));

                if (self.cornerStyle == 1) {
                    graphics.fillRoundRect(0, 0, self.getWidth() - 1, self.getHeight() - 1, 22, 22);
                } else {
                    graphics.fillRect(0, 0, self.getWidth() - 1, self.getHeight() - 1);
                }
            }

            // 5. Image Drawing
            if (self.focusImage != null && self.focused) {

                if (self.stretchFocusIcon) {
                    self.paintCentered(graphics, self.focusImage);
                } else {
                    StreamUtil.drawImage(graphics, self.focusImage,
                            (self.getWidth() - StreamUtil.imageWidth(self.focusImage)) >> 1,
                            (self.getHeight() - StreamUtil.imageHeight(self.focusImage)) >> 1);
                }

            } else if (self.normalImage != null) {

                if (self.stretchIcon) {
                    self.paintCentered(graphics, self.normalImage);
                } else {
                    StreamUtil.drawImage(graphics, self.normalImage,
                            (self.getWidth() - StreamUtil.imageWidth(self.normalImage)) >> 1,
                            (self.getHeight() - StreamUtil.imageHeight(self.normalImage)) >> 1);
                }
            }

            // 6. Frame Border Drawing
            if (self.background != null) {
                self.background.paint(graphics, 0, 0, self.getWidth(), self.getHeight());
            }

            // 7. Paint Payload Content
            g.translate(widget.padLeft, widget.padTop);

            if (widget.clipChildren) {
                g.clipRect(0, 0, widget.getInnerWidth(), widget.getInnerHeight());
            }

            widget.paint(g);

            g.translate(-widget.padLeft, -widget.padTop);

            if (widget.clipChildren) {
                g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
            }

            // 8. Paint Border
            widget.paintBorder(g);
        }

        // Restore state
        if (widget.clipChildren) {
            g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
        }

        g.translate(-drawX, -drawY);
        ScreenMetrics.offsetX -= widget.x;
        ScreenMetrics.offsetY -= widget.y;

        // Cleanup Effect Resources
        if (ScreenMetrics.effectsEnabled) {

            if (widget.preEffect != null) {
                widget.preEffect.releaseResources();
            }

            if (widget.postEffect != null && FocusManager.getInstance().isRunning()) {
                if (FocusManager.getInstance().hasFocus()) {
                    if (widget.controlId == FocusManager.getInstance().getSource().controlId) {
                        widget.postEffect.releaseResources();
                    }
                } else {
                    widget.postEffect.releaseResources();
                }
            }

            if (widget.mainEffect != null && !FocusManager.getInstance().isRunning() && (widget.preEffect == null || widget.preEffect.isFinished())) {
                widget.mainEffect.releaseResources();
            }
        }
    }

    protected void paintBorder(Graphics g) {
        Widget w = this;

        // 1. Render Focused Border
        if (w.focused && w.focusBorderColor != -1) {
            g.setColor(StreamUtil.toColor(w.focusBorderColor));
            int i = 0;
            while (i < w.borderWidth) {
                if (w.cornerStyle == 1) {
                    g.drawRoundRect(i, i, w.getWidth() - 1 - (i << 1), w.getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, w.getWidth() - 1 - (i << 1), w.getHeight() - 1 - (i << 1));
                }
                i++;
            }
        }
        // 2. Render Standard Border
        else if (w.borderColor != -1) {
            g.setColor(StreamUtil.toColor(w.borderColor));
            int i = 0;
            while (i < w.borderWidth) {
                if (w.cornerStyle == 1) {
                    g.drawRoundRect(i, i, w.getWidth() - 1 - (i << 1), w.getHeight() - 1 - (i << 1), 22, 22);
                } else {
                    g.drawRect(i, i, w.getWidth() - 1 - (i << 1), w.getHeight() - 1 - (i << 1));
                }
                i++;
            }
        }

        // 3. Render Icon
        if (w.focused && w.icon != null) {
            StreamUtil.drawImage(g, w.icon, (getWidth() - StreamUtil.imageWidth(w.icon)) >> 1, (getHeight() - StreamUtil.imageHeight(w.icon)) >> 1);
        }
    }

    private void paintCentered(Graphics g, Image img) {
        if (getWidth() > 0 && getHeight() > 0) {
            StreamUtil.drawImage(g, img, (getWidth() - StreamUtil.imageWidth(img)) >> 1, (getHeight() - StreamUtil.imageHeight(img)) >> 1);
        }
    }

    public final void setPosition(int positionX, int positionY) {
        this.x = positionX;
        this.y = positionY;
    }

    public final int getHeight() {
        return this.height + this.extraHeight;
    }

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

    public final int getInnerWidth() {
        return getWidth() - this.padLeft - this.padRight;
    }

    public final int getInnerHeight() {
        return getHeight() - this.padTop - this.padBottom;
    }

    public void resolveSize() {
        Widget w = this;

        // 1. Resolve Width based on Mode
        if (w.widthMode == 1) {
            if (w.parent == null) {
                w.setWidth(ScreenMetrics.screenWidth);
            } else {
                w.setWidth(w.parent.getInnerWidth());
            }
        } else if (w.widthMode == 0) {
            if (w.prefWidth <= 0) {
                w.setWidth(getDefaultWidth());
            }
        } else if (w.widthMode == 4) {
            ContainerControl container = StreamUtil.findContainer(w);
            Widget targetControl = StreamUtil.findById(container, w.widthSourceId);

            if (targetControl != null) {
                w.setWidth(targetControl.getWidth());
            }
        } else if (w.widthMode == 5) {
            ImageRegistry reg = ImageRegistry.getInstance();
            Image targetImage = reg.getImage(w.widthSourceId);

            if (targetImage != null) {
                w.setWidth(StreamUtil.imageWidth(targetImage));
            }
        } else if (w.widthMode == 3 && w.parent != null) {
            int maxW = 0;
            int childCount = w.parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                int cw = w.parent.getChild(i).getWidth();
                if (cw > maxW) {
                    maxW = cw;
                }
            }
            w.setWidth(maxW);
        }

        // 2. Resolve Height based on Mode
        if (w.heightMode == 1) {
            if (w.parent == null) {
                w.setHeight(ScreenMetrics.screenHeight);
            } else {
                w.setHeight(w.parent.getInnerHeight());
            }
        } else if (w.heightMode == 0) {
            if (w.prefHeight <= 0) {
                w.setHeight(getDefaultHeight());
            }
        } else if (w.heightMode == 4) {
            ContainerControl container = StreamUtil.findContainer(w);
            Widget targetControl = StreamUtil.findById(container, w.heightSourceId);

            if (targetControl != null) {
                w.setHeight(targetControl.getHeight());
            }
        } else if (w.heightMode == 5) {
            ImageRegistry reg = ImageRegistry.getInstance();
            Image targetImage = reg.getImage(w.heightSourceId);

            if (targetImage != null) {
                w.setHeight(StreamUtil.imageHeight(targetImage));
            }
        } else if (w.heightMode == 3 && w.parent != null) {
            int maxH = 0;
            int childCount = w.parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                int ch = w.parent.getChild(i).getHeight();
                if (ch > maxH) {
                    maxH = ch;
                }
            }
            w.setHeight(maxH);
        }

        // 3. Size to the image plus padding
        Image displayImage = (w.normalImage != null) ? w.normalImage : w.focusImage;

        if (w.autoSize && displayImage != null) {
            int imgW = StreamUtil.imageWidth(displayImage);
            w.setWidth(imgW + w.padLeft + w.padRight);

            int imgH = StreamUtil.imageHeight(displayImage);
            w.setHeight(imgH + w.padTop + w.padBottom);
        }
    }

    /**
     * Assigning focus state to the control.
     */
    public void setFocus(boolean state) {
        setFocused(state, false);
    }

    public void setFocused(boolean state, boolean dirty) {
        // 1. Assign target state
        this.focused = state;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void layoutNow() {
        Widget widget = this;

        widget.focused = false;

        // 0. Notify the host layout
        if (widget.layout != null) {
            widget.layout.layoutChildren(widget);
        }

        // 1. Let the layout manager place this control
        if (widget.placement != null) {
            widget.placement.apply(widget.parent, widget);
        }

        // 2. Shift by a percentage of the own size
        int newX = widget.x + (widget.getWidth() * widget.shiftX / 100);
        int newY = widget.y + (widget.getHeight() * widget.shiftY / 100);

        widget.x = newX;
        widget.y = newY;
    }

    public void unfocus() {
        this.focused = false;

        boolean isRunning = false;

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

        if (this.listener != null && (keyCode == 8 || gameAction == 8 || keyCode == 53)) {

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

        if (this.listener != null && !ScrollPanel.dragActive) {

            if (this.deferred) {
                FocusManager.getInstance().enqueue(new ChildSlot(0, this, null));
            } else {
                this.listener.onChange(new ChildSlot(4, this, null));
            }
        }
        return false;
    }

    public void resetPosition() {
        this.x = this.originX;
        this.y = this.originY;
    }

    @Override
    public byte[] toBytes() throws IOException {
        return null;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {

        // 1. Visual Attributes
        this.cornerStyle = StreamUtil.readUnsigned(in, 1);
        this.enabled = StreamUtil.readBoolean(in);
        this.visible = StreamUtil.readBoolean(in);
        this.borderColor = StreamUtil.readColor(in);
        this.focusBorderColor = StreamUtil.readColor(in);

        // 2. Icon
        this.iconIndex = StreamUtil.readSigned(in, 2);
        this.icon = ImageRegistry.getInstance().getImage(iconIndex);

        // 3. Border & Colors
        this.borderWidth = StreamUtil.readUnsigned(in, 1);
        this.backColor = StreamUtil.readColor(in);
        if (this.borderColor == -1) this.borderColor = this.backColor;
        this.focusBackColor = StreamUtil.readColor(in);
        if (this.focusBorderColor == -1) this.focusBorderColor = this.focusBackColor;

        // 4. Normal Image
        this.normalImageIndex = StreamUtil.readSigned(in, 2);
        this.normalImage = ImageRegistry.getInstance().getImage(this.normalImageIndex);

        if (this.normalImage != null) {
            if (getWidth() < StreamUtil.imageWidth(this.normalImage) || getHeight() < StreamUtil.imageHeight(this.normalImage)) {
                setWidth(StreamUtil.imageWidth(this.normalImage));
                setHeight(StreamUtil.imageHeight(this.normalImage));
            }
        }

        this.stretchIcon = StreamUtil.readBoolean(in);

        // 5. Focus Image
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

        // 6. Layout Attributes
        this.autoSize = StreamUtil.readBoolean(in);
        this.anchor = StreamUtil.readSigned(in, 2);
        this.extraWidth = StreamUtil.readSigned(in, 2);
        this.extraHeight = StreamUtil.readSigned(in, 2);
        this.originX = StreamUtil.readSigned(in, 2);
        this.originY = StreamUtil.readSigned(in, 2);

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

        StreamUtil.readString(in);

        this.delayFrames = StreamUtil.readUnsigned(in, 1);
        this.focusable = StreamUtil.readBoolean(in);

        StreamUtil.readSigned(in, 2);

        this.offsetX = StreamUtil.readSigned(in, 2);
        this.offsetY = StreamUtil.readSigned(in, 2);

        this.navUp = StreamUtil.readSigned(in, 2);
        this.navDown = StreamUtil.readSigned(in, 2);
        this.navLeft = StreamUtil.readSigned(in, 2);
        this.navRight = StreamUtil.readSigned(in, 2);

        this.padLeft = StreamUtil.readUnsigned(in, 2);
        this.padRight = StreamUtil.readUnsigned(in, 2);
        this.padTop = StreamUtil.readUnsigned(in, 2);
        this.padBottom = StreamUtil.readUnsigned(in, 2);

        this.scalePadding = StreamUtil.readBoolean(in);

        // 7. Advanced Extensions
        if (ScreenMetrics.version >= 2) {
            this.autoLayout = StreamUtil.readBoolean(in);
            this.shiftX = StreamUtil.readSigned(in, 1);
            this.shiftY = StreamUtil.readSigned(in, 1);
        }

        // 8. Background Border
        this.backgroundIndex = StreamUtil.readSigned(in, 1);
        if (this.backgroundIndex != -1) {
            this.background = ImageRegistry.getInstance().getBorder(this.backgroundIndex);
        }

        // 9. Complex Objects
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

        return in;
    }

    public abstract int getTypeId();

    public int getDefaultWidth() {
        return 100;
    }

    public int getDefaultHeight() {
        return 100;
    }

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

    public void releaseResources() {
        // 1. Release Visual Assets
        this.icon = null;

        // 2. Clear Auxiliary Strategies
        this.placement = null;
        this.layout = null;

        // 3. Clear Transition Effects
        this.preEffect = null;
        this.postEffect = null;
        this.mainEffect = null;
    }

    public final boolean isAutoLayout() {
        return autoLayout;
    }
}
