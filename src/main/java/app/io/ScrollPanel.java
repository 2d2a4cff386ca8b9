/*
 * Holds a vector of child widgets inside a viewport that can be smaller than their combined
 * extent, and shifts drawing and hit tests by a scroll offset. Key presses either scroll in
 * 15-pixel steps or move focus between children, using a child's explicit neighbour id or else the
 * nearest child in that direction. selectChild then scrolls the focused child into view, and the
 * adjustment climbs through any enclosing ScrollPanels. Pointer press, drag and release share
 * static drag state that the root panel (no parent) owns. A release after a drag becomes a
 * velocity, and paint decays it frame by frame while scrollbars show for a while after each
 * scroll.
 */
package app.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.braranix.util.Serializer;
import layout.SizeGroupLayout;

/**
 * Scrollable container whose children may cover a region larger than the viewport.
 * Scrollbars can be always shown, never shown, or shown for a few frames after
 * the content has scrolled. Dispatches key and pointer events to its children,
 * moves focus between them and pans the viewport to keep the focused child visible.
 */
public final class ScrollPanel extends ContainerControl {
  /**
   * contentHeight stays 0 unless layoutNow finds non-auto-layout children reaching past this
   * panel's height, so every "contentHeight > getHeight()" test also means "scrollable".
   */
  private int contentHeight, barThickness;
  private int scrollY = 0;
  private int contentWidth, scrollX;
  /**
   * Replaced wholesale by readFrom, which also sets each child's parent to this panel.
   */
  private Vector items = new Vector();
  /**
   * Static, so one flag serves every panel: while true and in key mode, the next layoutNow picks
   * an initial focus. The root's layoutNow and unfocus set it; choosing a focus clears it.
   */
  private static boolean layoutPending = true;
  /**
   * focusIndex indexes items, with -1 meaning no focused child; topIndex and leftIndex hold the
   * enabled child with the smallest Y or X found by layoutNow.
   */
  private int focusIndex = 0, topIndex = -1, leftIndex = -1;
  private Tagged listener2;
  /**
   * Static drag state written only by the root panel in onPointerDragged, so nested panels scroll
   * by the root's deltas.
   */
  private static int dragDeltaY = 0, dragLastY = 0, dragDeltaX = 0, dragLastX = 0;
  private int barColor = 0;
  /**
   * scrollPolicy 2 disables scrolling and bars and 0 always shows bars. Otherwise, with scrollMode
   * 1, bars show only while frameCount is below fadeFrames. scrollMode 0 makes arrow keys scroll
   * before moving focus, and barPercent sizes the bar as a percent of the panel.
   */
  private int scrollMode = 1, scrollPolicy = 0, barPercent = 1, fadeFrames = 5, frameCount = 0;
  private int spacing = 0;
  private int targetId = -1;
  private boolean flat = false;
  private static boolean scrolled = false;
  private static boolean scrollActive = false;
  /**
   * Static hold countdown used after a touch selection: holdFrames is the selected item's delay
   * and holdDuration counts painted frames.
   */
  private static int holdFrames = 0;
  private int holdDuration = 0;
  private static boolean active = false;
  /**
   * Fling speed, scaled so that one painted frame moves velocity*15/128 pixels; positive values
   * scroll right or down.
   */
  private long velocityX, velocityY;
  private long startTime = -1;
  private int startX, startY;
  private static boolean repaintNeeded = false;
  /**
   * flingStep is taken off the velocity's magnitude each frame, and a release velocity below
   * flingThreshold is dropped.
   */
  private int flingStep = 20, flingThreshold = 60;
  /**
   * Last offsets seen by paint; a difference restarts the scrollbar fade window.
   */
  private int lastScrollY = -1, lastScrollX = -1;
  private boolean pressed = false;
  /**
   * Set by the root once a drag passes 12 pixels on either axis, and cleared by the root on
   * release.
   */
  public static boolean dragActive = false;
  /**
   * True when a press landed during a fling; that press and its release only stop the fling.
   */
  private boolean flinging = false;
  private boolean scrollEnabled = false;
  private int pad = 0;
  /**
   * LEFT when the pointer last moved left (positive dragDeltaX), else RIGHT.
   */
  private static int scrollDirection = Canvas.LEFT;
  /**
   * While true, onKeyPressed of every panel returns false at once.
   */
  public static boolean inputLocked = false;

  public ScrollPanel(int controlId) {
    super(controlId);
  }

  /**
   * Resolves sizes for this container and its children.
   */
  public final void resolveSize() {
    // The panel's own size resolves before its children's.
    super.resolveSize();
    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).resolveSize();
    }
  }

  /**
   * Computes the default height from the layout or the children, plus padding.
   */
  public final int getDefaultHeight() {
    // Without a layout, or with a SizeGroupLayout, the height is measured from the children by
    // StreamUtil; otherwise the layout supplies it. Padding is added either way.
    if (getLayout() instanceof SizeGroupLayout || getLayout() == null) {
      return StreamUtil.measureHeight(this) + getPadTop() + getPadBottom();
    }
    return getLayout().getHeightOf(this) + getPadTop() + getPadBottom();
  }

  /**
   * Computes the default width from the layout or the children, plus padding.
   */
  public final int getDefaultWidth() {
    if (getLayout() instanceof SizeGroupLayout || getLayout() == null) {
      return StreamUtil.measureWidth(this) + getPadLeft() + getPadRight();
    }
    return getLayout().getWidthOf(this) + getPadLeft() + getPadRight();
  }

  /**
   * Passes the same listener to every direct child as well as to this panel.
   */
  public final void setListener(ChangeListener listener) {
    super.setListener(listener);

    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).setListener(listener);
    }
  }

  /**
   * Resets position for this container and its children.
   */
  public final void resetPosition() {
    super.resetPosition();
    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).resetPosition();
    }
  }

  public final int getWidth() {
    return super.getWidth();
  }

  /**
   * Returns the index of the given child, or -1 if not found.
   */
  public final int indexOf(Widget p) {
    return items.indexOf(p);
  }

  /**
   * Returns the child at a given index.
   */
  public final Widget getChild(int i) {
    // An index at or past the end yields null; a negative index reaches Vector.elementAt, which
    // throws.
    if (items.size() > i) {
      return (Widget) items.elementAt(i);
    }
    return null;
  }

  /**
   * Returns the number of child items in this container.
   */
  public final int getChildCount() {
    return items.size();
  }

  /**
   * Applies effects to all children and then to this container.
   */
  public final void applyEffects() {
    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).applyEffects();
    }

    super.applyEffects();
  }

  /**
   * Resets focus and scroll state, then recomputes sizes and layout.
   */
  public final void refreshAll() {
    // Focus, scroll and positions reset first, and unfocus re-arms layoutPending so that the
    // layouts below choose an initial focus again.
    FocusManager.getInstance().reset();
    unfocus();
    resetPosition();

    resolveSize();
    resolvePercentSizes();
    // The extra size passes after the child layouts let sizes that depend on laid-out children
    // settle before the last layoutNow, and effects then see the final geometry.
    layoutNow();
    for (int i = 0; i < items.size(); i++) {
      Widget child = (Widget) items.elementAt(i);
      child.layoutNow();
    }
    resolveSize();
    resolvePercentSizes();
    resolveSize();
    layoutNow();
    applyEffects();
  }

  /**
   * Returns the currently focused child, or null if none.
   */
  private Widget getFocusedChild() {
    // Returns null when focusIndex is -1 or no longer within items.
    if (focusIndex >= 0 && focusIndex < items.size()) {
      return (Widget) items.elementAt(focusIndex);
    }
    return null;
  }

  /**
   * Advances any running fling and renders all children that are
   * visible within the viewport.
   */
  public final synchronized void paint(Graphics g) {
    // A horizontal fling only runs when the content is wider than the panel. Example: velocity 128
    // moves 128*15>>7 = 15 pixels this frame.
    if (contentWidth > getWidth() && velocityX != 0) {
      setScrollX(scrollX + ((int) (velocityX * 15L) >> 7));
      // Running past either edge pins the offset there and ends the fling on that axis.
      if (scrollX < 0) {
        setScrollX(0);
        velocityX = 0;
      } else if (scrollX > contentWidth - getWidth()) {
        setScrollX(contentWidth - getWidth());
        velocityX = 0;
      } else {
        // The velocity moves toward zero by flingStep and stops at zero rather than reversing.
        // With velocity 30 and step 20 it becomes 10, and the next frame would give -10, so it
        // becomes 0.
        long l = 0;
        if (velocityX > 0)
          l = velocityX - flingStep;
        else
          l = velocityX + flingStep;

        if (velocityX > 0) {
          if (l < 0)
            velocityX = 0;
          else
            velocityX = l;
        }
        if (velocityX < 0) {
          if (l > 0)
            velocityX = 0;
          else
            velocityX = l;
        }
      }
    }

    if (contentHeight > getHeight() && velocityY != 0) {
      setScrollY(scrollY + (int) (velocityY * 15L >> 7));
      if (scrollY < 0) {
        setScrollY(0);
        velocityY = 0;
      } else if (scrollY > contentHeight - getHeight()) {
        setScrollY(contentHeight - getHeight());
        velocityY = 0;
      } else {
        long l = 0;
        if (velocityY > 0)
          l = velocityY - flingStep;
        else
          l = velocityY + flingStep;

        if (velocityY > 0) {
          if (l < 0)
            velocityY = 0;
          else
            velocityY = l;
        }
        if (velocityY < 0) {
          if (l > 0)
            velocityY = 0;
          else
            velocityY = l;
        }
      }
    }

    // Any change of offset since the last frame resets frameCount, which makes fading scrollbars
    // reappear for fadeFrames frames.
    if (lastScrollY != scrollY && (contentHeight > getHeight())) {
      frameCount = 0;
      lastScrollY = scrollY;
    }
    if (lastScrollX != scrollX) {
      if (contentWidth > super.getWidth()) {
        frameCount = 0;
        lastScrollX = scrollX;
      }
    }
    // active is static and cleared by layoutNow, so every panel ignores input until FocusManager
    // reports that this panel's pre-effects are finished.
    if (!active) {
      active = FocusManager.getInstance().preEffectsFinished(this);
    }

    // After a touch selection sets scrolled, the root counts frames and then clears every child's
    // highlight. With a delay of 3 frames the count runs 0 to 4, and clearDrag runs on the fifth
    // frame.
    if (ScreenMetrics.touchMode) {
      if (scrolled && getParent() == null) {
        if (holdDuration >= holdFrames + 1) {
          clearDrag();
        } else {
          holdDuration++;
        }
      }
    }
    frameCount++;

    if (getParent() == null) FocusManager.getInstance().deliverPending(this);

    // Children draw in content coordinates. ScreenMetrics.offsetY carries the absolute vertical
    // offset for culling, and both shifts are undone after the loop so that later drawing is not
    // displaced.
    g.translate(-scrollX, -scrollY);

    int offset = ScreenMetrics.offsetY -= scrollY;
    for (int i = 0; i < items.size(); i++) {
      Widget child = (Widget) items.elementAt(i);
      // Children wholly above or below the physical screen are skipped. When clipping is on,
      // children outside this panel's own viewport are also skipped.
      if (offset + child.getY() + child.getHeight() >= 0
          && offset + child.getY() <= ScreenMetrics.screenHeight) {
        if (!isClipChildren() || child.getY() + child.getHeight() >= scrollY && child.getY() - scrollY <= getHeight()) {
          child.render(g);
        }
      }
    }
    g.translate(scrollX, scrollY);
    ScreenMetrics.offsetY += scrollY;
  }

  /**
   * Draws the vertical scrollbar on the right edge and the horizontal one
   * on the bottom edge when the content exceeds the visible area.
   */
  protected final void paintBorder(Graphics g) {
    int knobOffset;
    // A vertical bar needs taller content and a policy other than 2, and it shows always for
    // policy 0 or within the fade window in mode 1.
    if (contentHeight > getHeight() && scrollPolicy != 2
        && (scrollPolicy == 0 || scrollMode == 1 && frameCount < fadeFrames)) {
      barThickness = getWidth() * barPercent / 100;
      if (barThickness < 2) barThickness = 2;
      // Knob length is inner*(inner-2)/content, kept in 14-bit fixed point. Example: inner 102 and
      // content 400 give 409600 after the division, and a knob of 25 pixels.
      int scaled = (getInnerHeight() - 2) * 100 << 14;
      scaled /= contentHeight;
      int knobSize = scaled * (getInnerHeight() - 2) / 100 >> 14;
      // Percent of the content seen down to the viewport's bottom edge. At scrollY 100 this is
      // (202*64*100/400)>>6 = 50, so the knob's bottom sits at 50 and its top at 25.
      int percent =
          ((scrollY + getInnerHeight()) << 6) * 100
              / contentHeight >> 6;
      knobOffset = (((getInnerHeight() - 1) * percent << 14) / 100 >> 14) - knobSize;
      // At the top the knob is pinned to 0 instead of being placed from its bottom edge.
      if (scrollY == 0) knobOffset = 0;
      g.setColor(StreamUtil.toColor(barColor));

      g.fillRect(getWidth() - barThickness - 2,
          knobOffset, barThickness, knobSize);
    }

    // The horizontal bar repeats the vertical calculation with widths and scrollX, drawn along the
    // bottom edge.
    if (contentWidth > getWidth() && scrollPolicy != 2
        && (scrollPolicy == 0 || scrollMode == 1 && frameCount < fadeFrames)) {
      barThickness = getHeight() * barPercent / 100;
      if (barThickness < 2) barThickness = 2;
      int scaled = (getInnerWidth() - 2) * 100 << 14;
      scaled /= contentWidth;
      int knobSize = scaled * (getInnerWidth() - 2) / 100 >> 14;
      int percent =
          ((scrollX + getInnerWidth()) << 6) * 100
              / contentWidth >> 6;
      knobOffset = (((getInnerWidth() - 1) * percent << 14) / 100 >> 14) - knobSize;
      if (scrollX == 0) knobOffset = 0;
      g.setColor(StreamUtil.toColor(barColor));

      g.fillRect(knobOffset, getHeight() - barThickness - 2,
          knobSize, barThickness);
    }
    super.paintBorder(g);
  }

  /**
   * Marks this container as having focus.
   */
  public final void invalidate() {
    // Only sets the flag; children, listener and scroll offsets are untouched.
    focused = true;
  }

  /**
   * Scrolls the container horizontally by the given delta.
   * Positive delta scrolls right, negative scrolls left.
   *
   * @param delta the amount to scroll
   * @return whether the scroll offset changed
   */
  private boolean scrollHorizontally(int delta) {
    // Policy 2 blocks scrolling from keys and drags alike.
    if (scrollPolicy == 2) return false;

    int oldX = scrollX;
    // Scrolling right stops at contentWidth - innerWidth. With content 500, inner 200, scrollX 280
    // and delta 40, the result is min(320, 300) = 300.
    if (delta > 0) {
      if (scrollX + getInnerWidth() < contentWidth)
        setScrollX(Math.min(scrollX + delta, contentWidth - getInnerWidth()));
      else
        setScrollX(contentWidth - getInnerWidth());
    } else if (delta < 0) {
      // Scrolling left subtracts the delta's size and then clamps at 0.
      if (scrollX > 0) {
        setScrollX(scrollX - Math.abs(delta));
      }
      if (scrollX < 0) setScrollX(0);
    }
    if (scrollX != oldX) {
      // In touch mode after a touch selection, a real move marks the gesture as scrolled, which
      // starts the highlight countdown in paint.
      if (ScreenMetrics.touchMode && scrollActive) scrolled = true;
      return true;
    }
    return false;
  }

  /**
   * Scrolls the container vertically by the given delta.
   * Positive delta scrolls down, negative scrolls up.
   *
   * @param deltaY the amount to scroll
   * @return whether the scroll offset changed
   */
  private boolean scrollVertically(int deltaY) {
    if (scrollPolicy == 2) return false;

    int oldY = scrollY;
    if (deltaY > 0) {
      if (scrollY + getInnerHeight() < contentHeight)
        setScrollY(Math.min(scrollY + deltaY, contentHeight - getInnerHeight()));
      else
        setScrollY(contentHeight - getInnerHeight());
    } else if (deltaY < 0) {
      if (scrollY > 0) {
        setScrollY(scrollY - Math.abs(deltaY));
      }
      if (scrollY < 0) setScrollY(0);
    }
    if (scrollY != oldY) {
      if (ScreenMetrics.touchMode && scrollActive) scrolled = true;
      return true;
    }
    return false;
  }

  /**
   * Handles key events for scrolling and directional focus navigation
   * (1 up, 2 left, 5 right, 6 down).
   */
  public final boolean onKeyPressed(int keyCode, int gameAction) {

    // Any key switches to key mode, so selectChild skips touch bookkeeping and layoutNow may pick
    // an initial focus.
    ScreenMetrics.touchMode = false;
    if (FocusManager.getInstance().isDirty()) return false;
    if (!active) return false;
    if (inputLocked) return false;
    // In mode 0 up and down scroll by 15 pixels first. Focus moves only once scrolling stops
    // moving the offset at an edge.
    if (scrollMode == 0) {
      if (contentHeight > getHeight()) {
        if (gameAction == Canvas.DOWN) {
          if (scrollVertically(15))
            return true;
        } else if (gameAction == Canvas.UP) {
          if (scrollVertically(-15))
            return true;
        }
      }

      if (contentWidth > super.getWidth()) {
        if (gameAction == Canvas.LEFT) {
          if (scrollHorizontally(-15))
            return true;
        } else if (gameAction == Canvas.RIGHT) {
          if (scrollHorizontally(15))
            return true;
        }
      }
    }

    // The focused child sees the key first, then the base control.
    if (focusIndex >= 0 && focusIndex < items.size()) {
      if (((Widget) items.elementAt(focusIndex)).onKeyPressed(keyCode, gameAction))
        return true;
    }
    if (super.onKeyPressed(keyCode, gameAction)) return true;

    // A focused child's explicit neighbour id for the direction takes priority over the geometric
    // search below.
    int navTargetId = -1;
    if (focusIndex >= 0 && focusIndex < items.size()) {
      if (((Widget) items.elementAt(focusIndex)).focused) {
        Widget current = (Widget) items
            .elementAt(focusIndex);
        switch (gameAction) {
          case Canvas.UP:
            navTargetId = current.navUp;
            break;
          case Canvas.LEFT:
            navTargetId = current.navLeft;
            break;
          case Canvas.RIGHT:
            navTargetId = current.navRight;
            break;
          case Canvas.DOWN:
            navTargetId = current.navDown;
            break;
        }
      }
    }

    int nearestIndex = -1;
    // Looks up the id with selectById and then walks up through the parents. The return value
    // tells whether the lookup found a widget.
    if (navTargetId != -1) {
      if (navTargetId == -1) return false;
      Widget target = null;
      boolean foundTarget = (target = selectById(navTargetId)) != null;
      Widget node;
      if ((node = target) != null) {
        // Select the target in every enclosing container up to the root.
        while (node.getParent() != null) {
          int nodeIndex = (node.getParent()).indexOf(node);
          node = node.getParent();
          ((ContainerControl) node).selectChild(nodeIndex, false);
        }
      }

      return foundTarget;
    }

    // The search starts from the middle of the focused child's edge facing the direction.
    // Candidates must be navigable, visible, enabled and have their centre strictly beyond that
    // point. Example: a focused child at (0,0) sized 100x40 moving DOWN starts from (50,40), and a
    // child centred at (50,60) scores 400.
    if (focusIndex >= 0 && focusIndex < items.size()) {
      Widget item = (Widget) items.elementAt(focusIndex);
      int originX = item.getX();
      int originY = item.getY();
      switch (gameAction) {
        case Canvas.UP:
          originX += (item.getWidth() >> 1);
          break;
        case Canvas.LEFT:
          originY += (item.getHeight() >> 1);
          break;
        case Canvas.RIGHT:
          originY += item.getHeight() >> 1;
          originX += item.getWidth();
          break;
        case Canvas.DOWN:
          originY += item.getHeight();
          originX += (item.getWidth() >> 1);
          break;
      }
      int minDist = Integer.MAX_VALUE;

      for (int idx = 0; idx < items.size(); idx++) {
        if (isNavigable(
            (Widget) items.elementAt(idx)))
          if (((Widget) items.elementAt(idx))
              .visible &&
              ((Widget) items.elementAt(idx))
                  .enabled) {
            int cx = ((Widget) items.elementAt(idx))
                .getX() + (((Widget) items.elementAt(idx))
                .getWidth() >> 1);
            int cy = ((Widget) items.elementAt(idx))
                .getY() + (((Widget) items.elementAt(idx))
                .getHeight() >> 1);
            if (!(gameAction == Canvas.UP && cy < originY ||
                gameAction == Canvas.DOWN && cy > originY ||
                gameAction == Canvas.LEFT && cx < originX ||
                gameAction == Canvas.RIGHT && cx > originX))
              continue;
            int d = StreamUtil.distanceSquared(cx, cy,
                originX, originY);
            if (d < minDist) {
              minDist = d;
              nearestIndex = idx;
            }
          }
      }
    }

    // Finding nothing jumps the view to the far edge in that direction but still returns false, so
    // an enclosing control can handle the key.
    if (nearestIndex != -1 && nearestIndex != focusIndex) {
      selectChild(nearestIndex, false);
      return true;
    }
    if (contentHeight > getHeight()) {
      if (gameAction == Canvas.UP)
        setScrollY(0);
      else if (gameAction == Canvas.DOWN)
        setScrollY(contentHeight - getInnerHeight());
    }
    if (contentWidth > super.getWidth()) {
      if (gameAction == Canvas.LEFT)
        setScrollX(0);
      else if (gameAction == Canvas.RIGHT)
        setScrollX(contentWidth - getInnerWidth());
    }
    return false;
  }

  /**
   * Sets the static repaintNeeded flag only when the offset actually changes; pointer press and
   * release clear it.
   */
  private void setScrollX(int x) {
    if (scrollX != x) {
      repaintNeeded = true;
    }
    scrollX = x;
  }

  private void setScrollY(int y) {
    if (scrollY != y) {
      repaintNeeded = true;
    }
    scrollY = y;
  }

  /**
   * Sets or clears focus. When focusing, moves focus to the first enabled,
   * navigable child if the current one cannot take it.
   */
  public final void setFocused(boolean focus, boolean muteEvent) {
    // If focusIndex is already out of range (for example -1), gaining focus selects nothing. If
    // the current child cannot take focus, the first navigable enabled child is used, and with
    // none focusIndex stays -1.
    super.setFocused(focus, muteEvent);
    if (focus) {
      if (focusIndex >= 0 && focusIndex < items.size()) {
        Widget child;
        if (!isNavigable(child = ((Widget) items.elementAt(focusIndex))) ||
            !child.enabled) {
          focusIndex = -1;
          for (int i = 0; i < items.size(); i++) {
            Widget candidate;
            if (isNavigable(candidate = ((Widget) items.elementAt(i))))
              if (candidate.enabled) {
                focusIndex = i;
                break;
              }
          }
        }
      } else return;
      if (focusIndex != -1) {
        selectChild(focusIndex, muteEvent);
        return;
      }
    } else if (focusIndex >= 0 && focusIndex < items.size()) {
      ((Widget) items.elementAt(focusIndex)).setFocus(false);
    }
  }

  /**
   * Sets or clears focus on this container.
   */
  public final void setFocus(boolean focus) {
    setFocused(focus, false);
  }

  /**
   * Selects the child at the given index, notifies the listener when the
   * selection changes and, unless muteEvent is set, scrolls it into view.
   *
   * @param index the index of the child to select
   * @param muteEvent when true, the viewport is not scrolled to the child
   */
  public final void selectChild(int index, boolean muteEvent) {
    // The previous focused child loses focus before the new one gains it.
    if (focusIndex >= 0 && focusIndex < items.size()) {
      ((Widget) items.elementAt(focusIndex)).setFocused(false, muteEvent);
    }

    if (index >= 0 && index < items.size()) {
      Widget item = (Widget) items.elementAt(index);
      // For touch selection, all highlights are cleared and the hold countdown restarts with the
      // item's delay. A nested panel gets focusIndex -1, so its own setFocused finds no child to
      // focus.
      if (ScreenMetrics.touchMode) {
        clearDrag();
        scrollActive = true;
        holdDuration = 0;
        holdFrames = item.getDelayFrames();
        if (item instanceof ScrollPanel) {
          ((ScrollPanel) item).focusIndex = -1;
        }
      }
      item.setFocused(true, muteEvent);
      // The listener hears only real changes, receiving a ChildSlot with kind 1, the item and its
      // index.
      if (focusIndex != index && getListener() != null) {
        getListener().onChange(new ChildSlot(
            1, item, new Integer(index)));
      }
      focusIndex = index;
      // Pointer selections pass true here, so tapping a child never scrolls the view.
      if (muteEvent) return;
      // In mode 1 a container child scrolls toward its deepest focused descendant. For the topmost
      // child the fallback is 0, so the view returns to the top when that descendant already fits.
      if (scrollMode == 1 && items.elementAt(focusIndex) instanceof ContainerControl) {

        Widget child = (Widget) items.elementAt(focusIndex);
        if (contentHeight > getHeight()) {
          if (focusIndex == topIndex)
            setScrollY(computeVerticalScroll(child, 0));
          else
            setScrollY(computeVerticalScroll(child, scrollY));
        }
        if (contentWidth > super.getWidth()) {
          if (focusIndex == leftIndex)
            setScrollX(computeHorizontalScroll(child, 0));
          else
            setScrollX(computeHorizontalScroll(child, scrollX));
        }
        return;
      }

      ensureVisibleVertical(((Widget) items.elementAt(focusIndex))
              .getY(),
          ((Widget) items.elementAt(focusIndex))
              .getHeight());
      ensureVisibleHorizontal(((Widget) items
              .elementAt(focusIndex)).getX(),
          ((Widget) items.elementAt(focusIndex))
              .getWidth());
    }
  }

  /**
   * Recursively computes the required scroll offset to bring
   * the focused child into view. Returns adjusted scroll position,
   * or fallback if already visible.
   */
  private int computeVerticalScroll(Widget focused, int fallback) {
    // Descends through non-flat ScrollPanels via their focused child and sums their Y positions. A
    // panel with no focused child becomes the target itself, its own Y taken back out.
    int childY = 0;
    int result = 0;
    if (focused instanceof ScrollPanel && !((ScrollPanel) focused).flat) {
      Widget child;
      Widget target = focused;
      while (target instanceof ScrollPanel && !((ScrollPanel) target).flat) {
        childY += target.getY();
        if ((child = ((ScrollPanel) target).getFocusedChild()) == null) {
          childY -= target.getY();
          break;
        }
        target = child;
      }
      if (target != null) {
        // A bottom edge past the viewport aligns it to the bottom and a top edge above it aligns
        // to the top. Example: a child at y 300 with height 50, panel height 200 and fallback 100
        // gives 350 >= 300, so 150.
        if ((childY + target.getY() + target.getHeight()) >= (getHeight() + fallback)) {
          result = (childY + target.getY() + target.getHeight()) - getHeight();
        } else if ((childY + target.getY()) < fallback) {
          result = childY + target
              .getY();
        }
      }
    } else {
      if ((focused.getY() + focused.getHeight()) >= (getHeight() + fallback)) {
        result = (focused.getY() + focused.getHeight()) - getHeight();
      } else if (focused.getY() < fallback) {
        result = focused.getY();
      }
    }
    // A result of 0 returns fallback, both when the target already fits and when the alignment
    // works out to 0.
    if (result == 0) return fallback;
    return result;
  }

  /**
   * Recursively computes the required horizontal scroll offset.
   */
  private int computeHorizontalScroll(Widget focused, int fallback) {
    // Same walk as the vertical version, using X positions and widths.
    int childX = 0;
    int result = 0;
    if (focused instanceof ScrollPanel && !((ScrollPanel) focused).flat) {
      Widget child;
      Widget target = focused;
      while (target instanceof ScrollPanel && !((ScrollPanel) target).flat) {
        childX += target.getX();
        if ((child = ((ScrollPanel) target).getFocusedChild()) == null) {
          childX -= target.getX();
          break;
        }
        target = child;
      }
      if (target != null) {
        if ((childX + target.getX() + target.getWidth()) >= (super.getWidth() + fallback)) {
          result = (childX + target.getX() + target.getWidth()) - super.getWidth();
        } else if ((childX + target.getX()) < fallback) {
          result = childX + target
              .getX();
        }
      }
    } else {
      if ((focused.getX() + focused.getWidth()) >= (super.getWidth() + fallback)) {
        result = (focused.getX() + focused.getWidth()) - super.getWidth();
      } else if (focused.getX() < fallback) {
        result = focused.getX();
      }
    }
    if (result == 0) return fallback;
    return result;
  }

  /**
   * Sizes children that request a percentage of the remaining inner
   * width or height, then recurses into child containers.
   */
  public final void resolvePercentSizes() {
    // A positive preferred width or height is a percentage of the inner size left after
    // subtracting siblings whose preference is 0 or -2. Example: inner width 300, such siblings 50
    // and 70 wide, and 50% give (180*50)/100 = 90.
    for (int i = 0; i < items.size(); i++) {
      Widget child;
      if ((child = (Widget) items.elementAt(i)).getPrefWidth() > 0) {
        int availableWidth = getInnerWidth();

        for (int k = 0; k < getChildCount(); k++) {
          Widget other = getChild(k);
          // Siblings are matched by control id, so another child with the same id is not
          // subtracted.
          if (other.getControlId() != child.getControlId()) {
            if (other.getPrefWidth() == 0 || other
                .getPrefWidth() == -2) {
              availableWidth -= other.getWidth();
            }
          }
        }

        child.setWidth((availableWidth * child.getPrefWidth()) / 100);
      }
      if (child.getPrefHeight() > 0) {
        int availableHeight = getInnerHeight();

        for (int k = 0; k < getChildCount(); k++) {
          Widget other = getChild(k);
          if (other.getControlId() != child.getControlId()) {
            if (other.getPrefHeight() == 0 || other
                .getPrefHeight() == -2) {
              availableHeight -= other.getHeight();
            }
          }
        }

        child.setHeight((availableHeight * child.getPrefHeight()) / 100);
      }
      if (child instanceof ContainerControl) {
        ((ContainerControl) child).resolvePercentSizes();
      }
    }
  }

  /**
   * Checks if the given item can receive focus.
   */
  private static boolean isNavigable(Widget item) {
    // A flat panel is always navigable, and a non-flat one needs at least one enabled child, so an
    // empty non-flat panel is skipped. Other widgets are always navigable.
    if (item instanceof ScrollPanel) {
      ScrollPanel scrollPanel = (ScrollPanel) item;
      boolean hasEnabledChild = false;
      for (int i = 0; i < scrollPanel.items.size(); i++) {
        if (((Widget) scrollPanel.items.elementAt(i)).enabled) {
          hasEnabledChild = true;
          break;
        }
      }
      if (scrollPanel.flat) return true;
      return hasEnabledChild;
    }
    return true;
  }

  /**
   * Focuses the child whose id equals targetId, descending into
   * nested panels that define their own target.
   */
  private void applyTargetFocus() {
    // Only the first child with a matching id is selected; with no match nothing changes.
    for (int i = 0; i < items.size(); i++) {
      if (getChild(i).getControlId() == targetId) {
        selectChild(i, false);
        if (getChild(i) instanceof ScrollPanel) {
          ScrollPanel sp = (ScrollPanel) getChild(i);
          if (sp.targetId != -1) {
            ((ScrollPanel) getChild(i)).applyTargetFocus();
          }
        }
        return;
      }
    }
  }

  /**
   * Lays out all children, computes top/left item indices and the
   * content size, sets the initial focus and resets scroll state.
   */
  public final void layoutNow() {
    // Static touch flags and active are cleared, so all panels ignore input until paint sees
    // pre-effects finish again. Children are laid out before this panel.
    scrolled = false;
    scrollActive = false;
    active = false;
    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).layoutNow();
    }
    super.layoutNow();
    if (getParent() == null) layoutPending = true;
    int maxY = 0;
    int maxRight = 0;
    // topIndex and leftIndex take the enabled child with the smallest Y or X. A child ties or
    // loses to the current pick unless strictly smaller.
    topIndex = -1;
    leftIndex = -1;
    contentHeight = 0;
    barThickness = 0;
    contentWidth = 0;

    for (int j = 0; j < items.size(); j++) {
      Widget w2 = (Widget) items.elementAt(j);
      Widget item;
      if (topIndex == -1 || ((Widget) items
          .elementAt(j))
          .getY() < ((Widget) items
          .elementAt(topIndex))
          .getY()) {
        if ((item = (Widget) items.elementAt(j)).enabled) {
          topIndex = j;
        }
      }

      if (leftIndex == -1 || ((Widget) items
          .elementAt(j))
          .getX() < ((Widget) items
          .elementAt(leftIndex))
          .getX()) {
        if ((item = (Widget) items.elementAt(j)).enabled) {
          leftIndex = j;
        }
      }

      // Auto-layout children do not count toward the content extent.
      if (w2.getY() + w2.getHeight() > maxY) {
        if (!w2.isAutoLayout()) {
          maxY = w2.getY() + w2.getHeight();
        }
      }
      if (w2.getX() + w2.getWidth() > maxRight) {
        if (!w2.isAutoLayout()) {
          maxRight = w2.getX() + w2.getWidth();
        }
      }

      // In key mode with an initial focus pending, the first navigable, enabled, visible child is
      // selected and the flag is cleared. Earlier children that fail lose focus. With a targetId
      // set, applyTargetFocus decides instead.
      if (!ScreenMetrics.touchMode &&
          layoutPending) {
        if (targetId == -1) {
          Widget child =
              (Widget) items.elementAt(j);
          if (isNavigable(child))
            if (child.enabled)
              if (child.visible) {
                layoutPending = false;
                selectChild(j, false);
                continue;
              }
          child.setFocus(false);
        } else {
          layoutPending = false;
          applyTargetFocus();
        }
      }
    }
    // Scrolling is enabled only when the extent exceeds the panel. The offset is then written
    // directly, without setting repaintNeeded.
    if (maxY > getHeight()) {
      contentHeight = maxY;
      scrollY = 0;
    }
    if (maxRight > getWidth()) {
      contentWidth = maxRight;
      scrollX = 0;
    }
  }

  /**
   * Clears scroll offsets, requests the initial focus again and
   * delegates to the children.
   */
  public final void unfocus() {
    // Zeroes both offsets and re-arms layoutPending before the base and children unfocus.
    setScrollX(0);
    setScrollY(0);
    layoutPending = true;
    super.unfocus();
    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).unfocus();
    }
  }

  /**
   * Clears selection highlight and scroll state after a drag ends.
   */
  private void clearDrag() {
    // Every child loses focus and the touch countdown state resets.
    for (int id = 0; id < items.size(); id++) {
      ((Widget) items.elementAt(id)).setFocus(false);
    }
    scrolled = false;
    scrollActive = false;
    holdDuration = 0;
    holdFrames = 0;
  }

  /**
   * Adjusts the scroll offset to bring a child into vertical view.
   */
  private void ensureVisibleVertical(int childY, int childH) {
    // For the topmost child the view may snap to the top. Otherwise the smallest move keeps the
    // child visible: height 100, scrollY 0 and a child at y 120 with height 30 give scrollY 50.
    if (contentHeight > getHeight()) {
      if (focusIndex == topIndex)
        setScrollY(computeVerticalScroll(
            (Widget) items.elementAt(focusIndex), 0));
      else {
        if (childY + childH >= (getHeight() + scrollY))
          setScrollY((childY + childH) - getHeight());
        else if (childY < scrollY) setScrollY(childY);
      }
      // The child's position is converted to the parent's coordinates (this panel's Y minus its
      // scroll) so that every enclosing panel also reveals it.
      if (getParent() != null && getParent() instanceof ScrollPanel) {
        ScrollPanel sp = (ScrollPanel) getParent();
        int newY = getY() + childY - scrollY;
        sp.ensureVisibleVertical(newY, childH);
      }
    } else if (getParent() != null && getParent() instanceof ScrollPanel) {
      ScrollPanel sp = (ScrollPanel) getParent();
      // Here contentHeight is normally 0 after layoutNow, so only this panel's Y is added.
      int newY = getY() + childY - contentHeight;
      sp.ensureVisibleVertical(newY, childH);
    }
  }

  /**
   * Adjusts the scroll offset to bring a child into horizontal view.
   */
  private void ensureVisibleHorizontal(int childX, int childW) {
    // Horizontal counterpart of ensureVisibleVertical, using leftIndex, widths and scrollX.
    if (contentWidth > getWidth()) {
      if (focusIndex == leftIndex)
        setScrollX(computeHorizontalScroll(
            (Widget) items.elementAt(focusIndex), 0));
      else {
        if (childX + childW >= (getWidth() + scrollX))
          setScrollX((childX + childW) - getWidth());
        else if (childX < scrollX) setScrollX(childX);
      }
      if (getParent() != null && getParent() instanceof ScrollPanel) {
        ScrollPanel sp = (ScrollPanel) getParent();
        int newX = getX() + childX - scrollX;
        sp.ensureVisibleHorizontal(newX, childW);
      }
    } else if (getParent() != null && getParent() instanceof ScrollPanel) {
      ScrollPanel sp = (ScrollPanel) getParent();
      int newX = getX() + childX - contentWidth;
      sp.ensureVisibleHorizontal(newX, childW);
    }
  }

  /**
   * Returns a description containing this container's id.
   */
  public final String toString() {
    return "Container- ID: " + getControlId();
  }

  /**
   * Records the pointer position and time. Stops a running fling, or
   * forwards the event to the child under the pointer.
   */
  public final boolean onPointerPressed(int x, int y) {
    // Marks touch mode. The root records where a possible drag starts.
    ScreenMetrics.touchMode = true;
    repaintNeeded = false;
    if (FocusManager.getInstance().isDirty()) return false;
    if (!active) return false;
    if (getParent() == null) {
      dragLastY = y;
      dragLastX = x;
    }
    // A press during a fling stops it and is consumed, and flinging makes the matching release
    // consumed too.
    if (velocityX != 0 || velocityY != 0) {
      velocityX = 0;
      velocityY = 0;
      startTime = System.currentTimeMillis();
      startY = y;
      startX = x;
      flinging = true;
      return true;
    }

    velocityX = 0;
    velocityY = 0;
    startTime = System.currentTimeMillis();
    startY = y;
    startX = x;
    flinging = false;
    // Pointer coordinates become content coordinates: subtract position and padding, add scroll.
    // Example: x 30, panel x 10, padLeft 4 and scrollX 50 give 76.
    for (int i = 0; i < items.size(); i++) {
      Widget child;
      if (((child = (Widget) items.elementAt(i)).enabled)) {
        if (child.visible)
          if (StreamUtil.hitTest(child,
              (x - getX()) - getPadLeft() + scrollX,
              (y - getY()) - getPadTop() + scrollY)) {
            if (!child.focused) selectChild(i, true);
            if (child.onPointerPressed(
                (x - getX()) - getPadLeft() + scrollX, (y - getY()) -
                    getPadTop() + scrollY)) {
              return true;
            }
          }
      }
    }
    return super.onPointerPressed(x, y);
  }

  /**
   * Computes the fling velocity after a drag and forwards the event
   * to the child under the pointer.
   */
  public final synchronized boolean onPointerReleased(int x, int y) {
    if (FocusManager.getInstance().isDirty()) return false;
    if (!active) return false;
    if (ScreenMetrics.touchMode) {
      // Marks the gesture as scrolled, which starts the highlight countdown in the root's paint.
      if (scrollActive) scrolled = true;
    }
    repaintNeeded = false;
    if (flinging) return true;
    boolean handled = true;
    if (dragActive) {
      long elapsed;
      // A zero elapsed time computes no velocity. Otherwise velocity is 256*distance/ms toward the
      // drag: 100 pixels in 200 ms gives 128.
      if ((elapsed = System.currentTimeMillis() - startTime) > 0) {
        if (contentWidth > super.getWidth()) {

          velocityX = ((startX - x) << 1 << 7) / elapsed;

          int maxScroll = contentWidth - super.getWidth();

          // Cap the velocity in proportion to the scrollable range.
          int maxAllowed = ((maxScroll * 10 << 7) / 1500) + (flingStep * 10);
          if (velocityX < 0) {
            maxAllowed = -maxAllowed;
          }
          if (Math.abs(velocityX) > Math.abs(maxAllowed)) {
            velocityX = maxAllowed;
          }
          if (Math.abs(velocityX) < flingThreshold) {
            velocityX = 0;
          }
        }
        if (contentHeight > getHeight()) {

          velocityY = ((startY - y) << 1 << 7) / elapsed;

          int maxScroll = contentHeight - getHeight();

          int maxAllowed = ((maxScroll * 10 << 7) / 1500) + (flingStep * 10);
          if (velocityY < 0) {
            maxAllowed = -maxAllowed;
          }
          if (Math.abs(velocityY) > Math.abs(maxAllowed)) {
            velocityY = maxAllowed;
          }
          if (Math.abs(velocityY) < flingThreshold) {
            velocityY = 0;
          }
        }
      }
      startX = x;
      startY = y;
    }
    // The first hit child that handles the release wins.
    for (int i = 0; i < items.size(); i++) {
      Widget child;
      if ((child = (Widget) items.elementAt(i)).enabled) {
        if (child.visible)
          if (StreamUtil.hitTest(child,
              (x - getX()) - getPadLeft() + scrollX,
              (y - getY()) - getPadTop() + scrollY)) {
            if (child.onPointerReleased(
                (x - getX()) - getPadLeft() + scrollX, (y - getY()) -
                    getPadTop() + scrollY)) {
              return true;
            }
          }
      }
    }
    // Returns true only when a drag was under way and the base control also handled the release.
    // Only the root ends the drag.
    if (!super.onPointerReleased(x, y)) handled = false;
    if (!dragActive) handled = false;
    if (dragActive) {
      if (getParent() == null) dragActive = false;
    }
    return handled;
  }

  /**
   * Tracks drag deltas (starting a drag once the pointer has moved far
   * enough), dispatches to the child under the pointer and otherwise
   * scrolls by the drag delta.
   */
  public final synchronized boolean onPointerDragged(int x, int y) {
    if (FocusManager.getInstance().isDirty()) return false;
    if (!active) return false;
    // Deltas are last minus current, so dragging up or left gives positive values that scroll down
    // or right.
    if (getParent() == null) {
      dragDeltaY = dragLastY - y;
      dragDeltaX = dragLastX - x;
      if (dragDeltaX > 0) {
        scrollDirection = Canvas.LEFT;
      } else {
        scrollDirection = Canvas.RIGHT;
      }

      // Below 12 pixels on both axes nothing happens and the last position is kept, so the
      // distance builds up from the press.
      if (!dragActive) {
        if (Math.abs(dragDeltaX) < 12 && Math
            .abs(dragDeltaY) <
            12) {
          return false;
        }
        dragActive = true;
      }
      dragLastY = y;
      dragLastX = x;
    }
    for (int i = 0; i < items.size(); i++) {
      Widget child;
      if (((child = (Widget) items.elementAt(i)).enabled)) {
        if (child.visible)
          if (StreamUtil.hitTest(child,
              (x - getX()) - getPadLeft() + scrollX,
              (y - getY()) - getPadTop() + scrollY)) {
            if (child.onPointerDragged(
                (x - getX()) - getPadLeft() + scrollX, (y - getY()) -
                    getPadTop() + scrollY)) {
              return true;
            }
          }
      }
    }
    // Children get the drag first. Horizontal scrolling is tried only when vertical scrolling did
    // not move.
    if (contentHeight > getHeight()) {
      if (scrollVertically(dragDeltaY))
        return true;
    }
    if (contentWidth > super.getWidth()) {
      if (scrollHorizontally(dragDeltaX))
        return true;
    }
    return false;
  }

  public final int getTypeId() {
    return 1005;
  }

  public final byte[] toBytes() {
    return null;
  }

  /**
   * Reads scroll metadata fields in exact order from the binary
   * stream and constructs the child items vector.
   */
  public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
    // The field order is fixed: policy, colour, bar percent, fade frames and mode, then a signed
    // two-byte target id, the flat flag and the child vector.
    super.readFrom(bais);
    this.scrollPolicy = StreamUtil.readUnsigned(bais, 1);
    this.barColor = StreamUtil.readColor(bais);
    this.barPercent = StreamUtil.readUnsigned(bais, 1);
    this.fadeFrames = StreamUtil.readUnsigned(bais, 1);
    this.scrollMode = StreamUtil.readUnsigned(bais, 1);
    this.targetId = StreamUtil.readSigned(bais, 2);
    this.flat = StreamUtil.readBoolean(bais);
    items = (Vector) Serializer.readObject(bais, ControlFactory.getInstance());
    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).setParent(this);
    }

    // Closes the stream and returns null instead of handing it back.
    bais.close();
    return null;
  }

  /**
   * Propagates screen scale to all children and updates their
   * listeners, layouts and effects.
   */
  public final void applyScreenScale() {
    // Each child is scaled together with its placement, layout and pre and post effects; absent
    // ones are skipped.
    super.applyScreenScale();
    for (int i = 0; i < items.size(); i++) {
      Widget w;
      (w = (Widget) items.elementAt(i)).applyScreenScale();
      if (w.placement != null) {
        w.placement.applyScreenScale();
      }
      if (w.getLayout() != null) w.getLayout().applyScreenScale();

      if (w.preEffect != null) {
        w.preEffect.applyScreenScale();
      }
      if (w.postEffect != null) {
        w.postEffect.applyScreenScale();
      }
    }
  }

  /**
   * Returns the current scroll X offset in pixels.
   */
  public final int getScrollX() {
    return scrollX;
  }

  /**
   * Returns the current scroll Y offset in pixels.
   */
  public final int getScrollY() {
    return scrollY;
  }

  /**
   * Releases the children and clears references.
   */
  public final void releaseResources() {
    // Children release first and then the vector is emptied, so later calls see no children.
    super.releaseResources();
    for (int i = 0; i < items.size(); i++) {
      ((Widget) items.elementAt(i)).releaseResources();
    }
    items.removeAllElements();
    listener2 = null;
  }
}
