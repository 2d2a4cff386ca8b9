/*
 * Shows a row of tab headers above one content pane at a time. Each element of tabs is a TabPane
 * that supplies a header cell and a ScrollPanel content. resolveSize sizes the header row to the
 * tallest cell, places the cells by alignment and gap, and fits every pane below the row. Keys and
 * pointer events go either to the header row or to the selected pane, depending on contentFocused;
 * when that flag is true, the header row has focus, not the content. toBytes writes tabs, selected
 * index, alignment and gap in a fixed order that readFrom mirrors.
 */
package app.control;

import app.io.ChangeListener;
import app.io.ContainerControl;
import app.io.ControlFactory;
import app.io.ScrollPanel;
import app.io.StreamUtil;
import app.io.Widget;

import com.braranix.util.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TabControl extends ContainerControl {

	private Vector tabs;
	/**
	 * Index of the shown pane. Most reads guard against -1 or an index past the end before using
	 * it.
	 */
	private int selectedIndex;

	/**
	 * Height of the tallest header cell, set in resolveSize. It starts at 0 and is only ever
	 * raised, and the content panes are placed below it.
	 */
	private int headerHeight;
	private int tabAlignment;

	// tab spacing
	private int tabGap;

	/**
	 * True means the header row takes keys and a header may be highlighted; false means the
	 * selected pane takes keys.
	 */
	private boolean contentFocused;
	
	/**
	 * The header drawn as highlighted. A pointer press can move it without changing the selection.
	 */
	private int focusedTab;

	/**
	 * X of the first header cell, computed in resolveSize.
	 */
	private int startX;

	public TabControl(int controlId) {
		super(controlId);
		
		tabs = new Vector();

		selectedIndex = 0;

		headerHeight = 0;
		tabAlignment = 2;

		contentFocused = false;
		
		focusedTab = 0;
	}
	
	/**
	 * Every tab pane gets the same listener as this control.
	 */
	public final void setListener(ChangeListener l) {
		super.setListener(l);
		for (int i = 0; i < tabs.size(); i++) {
			((Widget) tabs.elementAt(i)).setListener(l);
		}
	}

	public final void applyScreenScale() {
		super.applyScreenScale();

		// scale children
		for (int i = 0; i < tabs.size(); i++) {
			((TabPane) tabs.elementAt(i)).applyScreenScale();
		}
	}

	private ScrollPanel getSelectedControl() {
		if (selectedIndex == -1 || selectedIndex >= tabs.size()) return null;
		return getControl(selectedIndex);
	}

	private ScrollPanel getControl(int index) {
		// Every element must be a TabPane, or the cast throws.
		return ((TabPane)tabs.elementAt(index)).content;
	}

	private StyledCell getSlot(int index) {
		return ((TabPane)tabs.elementAt(index)).tab;
	}

	public final void paint(Graphics g) {
		// Content is painted first so that the header cells overlap it.
		if (selectedIndex != -1 && selectedIndex < tabs.size()) getControl(
				selectedIndex).render(g);

		StyledCell slot;
		for (int i = 0; i < tabs.size(); i++) {
			slot = getSlot(i);

			if (selectedIndex == i) continue;

			// draw tabs
			// active tab is drawn after all inactive tabs
			slot.paint(g, (i == focusedTab && contentFocused && isFocused()));
		}

		// draw selected tab after all others
		// so its border(s) are on top
		if (selectedIndex != -1 && selectedIndex < tabs.size()) {
			(slot = getSlot(selectedIndex)).paint(g,
					 (selectedIndex == focusedTab && contentFocused && isFocused()));
		}
	}

	public final boolean onKeyPressed(int keyCode, int gameAction) {
		if (!contentFocused || tabs.size()<=0 ) {
			// content is focused
			if( selectedIndex == -1 || selectedIndex >= tabs.size() ) return false;
			ScrollPanel control;
			boolean b;
			// The selected pane sees the key first; only a key it does not consume is handled
			// here.
			if (!(b = (control = getControl(selectedIndex)).onKeyPressed(keyCode,
					gameAction)) && gameAction == Canvas.UP) {
				getControl(selectedIndex).setFocus(false);
				contentFocused = true;
				b = true;
			} else if (!b && (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)  && tabs.size()>1 ) {
				// content does not implement key events
				// select by ourself

				contentFocused = true;

				if ((gameAction == Canvas.LEFT && selectedIndex > 0)
						|| (gameAction == Canvas.RIGHT && selectedIndex < tabs
								.size() - 1)) {
					getControl(selectedIndex).setFocus(false);
					if (gameAction == Canvas.LEFT) {
						getControl(selectedIndex - 1).setFocus(true);
					} else {
						getControl(selectedIndex + 1).setFocus(true);
					}
				}

				// contentFocused is now true, so this call takes the header branch and moves the
				// selection with wrap-around. Example with three tabs, selected 2, RIGHT: there is
				// no right neighbour, so no pane focus changes, and the header branch wraps the
				// index to 0. The header row keeps focus afterwards.
				return onKeyPressed(keyCode, gameAction);
			}

			return b;
		} else {
			// Header mode: LEFT and RIGHT step the index with wrap-around. For example, LEFT on
			// tab 0 of three tabs gives 2.
			int index = selectedIndex;

			if (gameAction == Canvas.DOWN) {
				// return focus to selected content
				contentFocused = false;
				getControl(selectedIndex).setFocus(true);
				return true;
			}

			if (gameAction == Canvas.LEFT) {
				index--;
				if (index < 0) index = tabs.size() - 1;
			} else if (gameAction == Canvas.RIGHT) {
				index++;
				if (index > tabs.size() - 1) index = 0;
			}

			// make selection
			if (selectedIndex != index) {
				selectTab(index);
				return true;
			}
			// Reached for keys other than DOWN, LEFT and RIGHT, or when wrapping lands on the same
			// index, as with a single tab.
			return false;
		}
	}

	public final boolean onPointerPressed(int x, int y) {
		// Converts to coordinates relative to this control; the selected pane receives these same
		// coordinates.
		int paintX = x - getX();
		int paintY = y - getY();
		
		if (StreamUtil.pointInsideRect(0, 0, getWidth(), headerHeight,
				paintX, paintY)) {
			StyledCell slot;
			for (int i = 0; i < tabs.size(); i++) {
				// A press on a header only highlights it and gives the header row focus; the tab
				// is selected on release.
				if (StreamUtil.pointInsideRect((slot = getSlot(i)).getX(), 0,
						slot.getWidth(), headerHeight, paintX, paintY)) {
					// clicked a tab 
					focusedTab = i;
					contentFocused = true;
					return true;
				}
			}
		} else if (StreamUtil.pointInsideRect(0, headerHeight, getWidth(),
				getHeight() - headerHeight, paintX, paintY)) {
			contentFocused = false;
			if (selectedIndex != -1 && selectedIndex < tabs.size()) {
				return getControl(selectedIndex).onPointerPressed(paintX, paintY);
			}
		} else {
			return false;
		}

		// Also reached when a press in the header row misses every cell.
		return false;
	}

	public final boolean onPointerReleased(int x, int y) {
		int paintX = x - getX();
		int paintY = y - getY();
		
		if (StreamUtil.pointInsideRect(0, 0, getWidth(), headerHeight,
				paintX, paintY)) {
			StyledCell slot;
			for (int i = 0; i < tabs.size(); i++) {
				// Releasing on the already selected tab does nothing.
				if (i == selectedIndex)
					continue;

				slot = getSlot(i);

				// No switch happens while ScrollPanel reports a drag, so ending a drag over a
				// header keeps the current tab.
				if (StreamUtil.pointInsideRect((slot).getX(), 0, slot.getWidth(),
						headerHeight, paintX, paintY)
						&& !ScrollPanel.dragActive) {
					// switch to another tab
					selectTab(i);
					return true;
				}
			}
		} else if (StreamUtil.pointInsideRect(0, headerHeight, getWidth(),
				getHeight() - headerHeight, paintX, paintY)) {
			if (selectedIndex != -1 && selectedIndex < tabs.size()) {
				contentFocused = false;
				return getControl(selectedIndex).onPointerReleased(paintX,
						paintY);
			}
		} else {
			return false;
		}
		return false;
	}

	public final boolean onPointerDragged(int x, int y) {
		int paintX = x - getX();
		int paintY = y - getY();
		
		if (StreamUtil.pointInsideRect(0, 0, getWidth(), headerHeight,
				paintX, paintY)) {
			// Drags over the header row are never consumed.
			return false;
		}
		if (StreamUtil.pointInsideRect(0, headerHeight, getWidth(),
				getHeight() - headerHeight, paintX, paintY)) {
			if (selectedIndex != -1 && selectedIndex < tabs.size()) return getControl(
					selectedIndex).onPointerDragged(paintX, paintY);
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Marks only the chosen header cell as focused, takes focus off the chosen pane, and makes the
	 * chosen header the highlighted one. contentFocused is left unchanged.
	 */
	private void selectTab(int index) {
		selectedIndex = index;

		StyledCell slot;
		for (int i = 0; i < tabs.size(); i++) {
			slot = getSlot(i);

			if (index == i)
				slot.setFocused(true);
			else
				slot.setFocused(false);
		}

		if (selectedIndex != -1 && selectedIndex < tabs.size()) 
			getControl(selectedIndex).setFocus(false);
		
		focusedTab = selectedIndex;
	}

	public final void setFocus(boolean b) {
		super.setFocus(b);
		if (getSelectedControl() == null) return;
		// The pane receives focus only when this control gains focus and the header row does not
		// hold it.
		if (b && !contentFocused)
			getSelectedControl().setFocus(true);
		else {
			getSelectedControl().setFocus(false);
		}
	}

	public final int getTypeId() {
		return 1016;
	}

	/**
	 * Non-selected panes are laid out first and the selected one last. selectTab then reapplies
	 * the header focus states.
	 */
	public final void layoutNow() {
		super.layoutNow();
		for (int i = 0; i < tabs.size(); i++) {
			ScrollPanel scrollPanel = getControl(i);

			if (i != selectedIndex) scrollPanel.layoutNow();
		}

		if (tabs.size() > 0 && selectedIndex != -1) {
			getControl(selectedIndex).layoutNow();
			selectTab(selectedIndex);
		}
		
		// After layout the header row, not the content, holds key focus.
		contentFocused = true;
	}

	public final void unfocus() {
		super.unfocus();
		for (int i = 0; i < tabs.size(); i++) {
			ScrollPanel scrollPanel = getControl(i);

			if (i != selectedIndex) scrollPanel.unfocus();
		}

		if (selectedIndex != -1 && selectedIndex < tabs.size()) getControl(selectedIndex)
				.unfocus();
	}
	
	/**
	 * Example: width 200, cells 40, 50 and 30 wide, gap 4. The total is 120 plus two gaps, which
	 * is 128. Centered startX is (200-128)>>1 = 36, right-aligned startX is 72, and left-aligned
	 * startX is 0.
	 */
	public final void resolveSize() {
		super.resolveSize();

		// first calculate startX
		
		int totalWidth = 0;
		for (int i = 0; i < tabs.size(); i++) {
			
			StyledCell c;
			c = getSlot(i);
			
			// Each cell is laid out before its height and width are read.
			c.layout();
			
			if( headerHeight < c.getHeight() ) {
				headerHeight = c.getHeight();
			}
			
			totalWidth += c.getWidth();
		}
		
		if( tabs.size() > 0 ) {
			totalWidth  += tabGap * ( tabs.size()-1 );
		}
		
		// next solve alignment: 2 centers the tabs, 0 puts them left, anything else right
		
		if (tabAlignment == 2) {
			// Subtraction binds tighter than the shift, so this halves (width - total). The result
			// is negative when the cells are wider than the control.
			startX = getWidth() - totalWidth >> 1;
		} else if (tabAlignment == 0) {
			startX = 0;
		} else {
			startX = getWidth() - totalWidth;
		}
		
		// Here layout children
		
		StyledCell tab;
		
		for (int i = 0; i < tabs.size(); i++) {
			
			ScrollPanel scrollPanel = getControl(i);
			// Each pane gets the full width and the height left under the header row, and is then
			// placed directly below the row.
			scrollPanel.setWidthMode(2);
			scrollPanel.setHeightMode(2);
			scrollPanel.setWidth(getWidth());
			scrollPanel.setHeight(getHeight()-headerHeight);
			scrollPanel.resolveSize();
			scrollPanel.setPosition(0,headerHeight);

		}
		
		// set x position of all tabs
		
		for (int i = 0; i < tabs.size(); i++) {
			tab = getSlot(i);
			tab.setX(evaluateTabOffset(startX, i));
			// Cells are bottom-aligned to the header row, so shorter cells sit lower.
			tab.setY(headerHeight-tab.getHeight());
		}
	}

	/**
	 * Children are the TabPane objects, not their content panes.
	 */
	public final int getChildCount() {
		return tabs.size();
	}
	
	public final Widget getChild(int index) {
		return (Widget) tabs.elementAt(index);
	}

	public final int getScrollX() {
		return 0;
	}

	public final int getScrollY() {
		return 0;
	}

	/**
	 * Adds the widths of the preceding cells plus one gap per preceding cell. With the example
	 * above, tab 1 sits at 36+40+4 = 80 and tab 2 at 80+50+4 = 134. An out-of-range index returns
	 * startX unchanged.
	 */
	private int evaluateTabOffset(int startX, int index) {
		int offset = startX;

		if (index >= 0 && index < tabs.size()) {
			for (int i = 0; i < index; i++) {
				offset += getSlot(i).getWidth();
			}

			if (index > 0) {
				offset += tabGap * index;
			}
		}

		return offset;
	}

	public final int indexOf(Widget child) {
		return tabs.indexOf(child);
	}

	public final void setFocused(boolean focused, boolean propagate) {
		super.setFocused(focused, propagate);
		
		// Focus state is passed to the selected pane only while the content, not the header row,
		// has focus.
		if( contentFocused || getSelectedControl() == null ) return;
		
		getControl(selectedIndex).setFocused(focused, propagate);
	}

	/**
	 * The animate flag is ignored.
	 */
	public final void selectChild(int index, boolean animate) {
		selectTab(index);
		
	}

	public final void resolvePercentSizes() {
		for (int i = 0; i < tabs.size(); i++) {
			getControl(i).resolvePercentSizes();
		}
		
	}

	/**
	 * Byte layout: the superclass bytes, the tabs vector through Serializer, selectedIndex as one
	 * signed byte (so -1 fits), the alignment as one unsigned byte, and the gap as two signed
	 * bytes. readFrom reads them in the same order.
	 */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(super.toBytes());
		Serializer.writeObject(tabs, bos);
		StreamUtil.writeSigned(bos, selectedIndex, 1);
		StreamUtil.writeUnsigned(bos, tabAlignment, 1);
		StreamUtil.writeSigned(bos, tabGap, 2);
		return bos.toByteArray();
	}

	public final ByteArrayInputStream readFrom(
			ByteArrayInputStream is) throws IOException {
		super.readFrom(is);

		// Panes are rebuilt through ControlFactory by type id and then given this control as
		// parent. The stream is returned so the caller can keep reading.
		tabs = (Vector) Serializer.readObject(is,
				ControlFactory.getInstance());

		for (int i = 0; i < tabs.size(); i++) {
			((TabPane)tabs.elementAt(i))
					.setParent(this);
		}

		selectedIndex = StreamUtil.readSigned(is, 1);
		tabAlignment = StreamUtil.readUnsigned(is, 1);
		tabGap = StreamUtil.readSigned(is, 2);

		return is;
	}

	public final String toString() {
		return "TabControl: "+getControlId() ;
	}
}
