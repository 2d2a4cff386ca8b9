package app.io;

/**
 * The <code>FocusManager</code> singleton collects changed
 * <code>ChildSlot</code> records and delivers them to the listeners of their
 * controls once the effects of the layout have finished.
 */
public final class FocusManager {

	/**
	 * The only instance of class.
	 */
	private static FocusManager instance;
	/**
	 * The queue that holds records for updated <code>ChildSlot</code>.
	 */
	private Queue pending = new Queue();
	/**
	 * Keeps track of whether Focus Manager is running or not.
	 */
	private boolean running = false;

	/**
	 * hasFocus and source describe only the control enqueued last. Earlier entries do not change
	 * them.
	 */
	private boolean hasFocus = false;
	private Widget source;

	private int frameCount;
	private boolean dirty = false;

	private FocusManager() {
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final Widget getSource() {
		return source;
	}

	/**
	 * Returns the only instance of the class.
	 * 
	 * @return The only instance of FocusManager.
	 */
	public static FocusManager getInstance() {
		if (instance == null) {
			instance = new FocusManager();
		}
		return instance;
	}

	/**
	 * Returns the running status of Focus Manager's.
	 */
	public final boolean isRunning() {
		return running;
	}

	/**
	 * Resets the current queue.
	 */
	public final void reset() {
		running = false;
		pending.clear();
		dirty = false;

		ScrollPanel.inputLocked = false;
	}

	/**
	 * Delivers the queued slots to their listeners once the effects below
	 * the given root have finished.
	 * 
	 * @param root
	 *            The laid out screen.
	 * 
	 */
	public final void deliverPending(ContainerControl root) {
		// An empty queue leaves every flag untouched.
		if (pending.size() > 0) {
			dirty = true;
			
			// a widget can request more delay
			if( this.source.getDelayFrames() > 0 ) {
				// frameCount is reset on each enqueue and counts one per call. Example: a delay of
				// 3 returns early while the count is 0, 1 and 2, and the fourth call proceeds.
				if ( frameCount++ < this.source.getDelayFrames() ) { 
				return;
				}
			}
				 
			// running and dirty stay true until reset() clears them.
			running = true;

			boolean finished = true;

			finished = postEffectsFinished(root);

			ChildSlot slot = null;
			// When effects are still running, the queue is kept and retried on a later call. Slots
			// are delivered in enqueue order. Slots without a control or a listener are dropped.
			if (finished) {
				while (pending.size() > 0) {
					slot = (ChildSlot) pending.dequeue();
					if (slot.getControl() != null
							&& slot.getControl().getListener() != null)
						slot.getControl().getListener().onChange(slot);
				}	
			}
		}
	}

	/**
	 * Enqueues the changed <code>ChildSlot</code> if its control is deferred.
	 * 
	 * @param slot
	 *            The newly changed slot.
	 */
	public final void enqueue(ChildSlot slot) {
		// Only deferred controls are queued.
		if (slot.getControl().isDeferred()) {
			pending.enqueue(slot);
			hasFocus = slot.getControl().isFocusable();
			source = slot.getControl();
			frameCount = 0;
		}
	}

	public final boolean hasFocus() {
		return hasFocus;
	}

	/**
	 * Returns false as soon as any descendant's pre-effect is unfinished. The container's own
	 * effect is checked without stopping the scan.
	 */
	public final boolean preEffectsFinished(ContainerControl itemHolder) {
		boolean finished = true;

		// check if number of post/preeffects is running
		// if any of them report not finished, we will disable input
		if (itemHolder.preEffect != null
				&& !itemHolder.preEffect.isFinished()) {

			finished = false;
		}

		for (int i = 0; i < itemHolder.getChildCount(); i++) {

			Widget child;
			if ((child = itemHolder.getChild(i)) instanceof ContainerControl) {
				if (!preEffectsFinished((ContainerControl) child)) {
					return false;
				}
			} else {

				if (child.preEffect != null
						&& !child.preEffect.isFinished()) {
					return false;
				}
			}
		}

		return finished;
	}

	private boolean postEffectsFinished(ContainerControl itemHolder) {
		// With a focusable source, only the first child that is or contains the source decides the
		// result. Otherwise every post-effect in the tree must have finished.
		if (hasFocus) {
			for (int i = 0; i < itemHolder.getChildCount(); i++) {

				Widget child;
				if ((child = itemHolder.getChild(i)).getControlId() == source
						.getControlId()) {
					if (child.postEffect == null) {
						return true;
					} else {
						return child.postEffect
								.isFinished();
					}
				} else if (child instanceof ContainerControl
						&& StreamUtil.findById(child, source.getControlId()) != null) {
					return postEffectsFinished((ContainerControl) child);
				}
			}
		}

		// check if number of post/preeffects is running
		// if any of them report not finished, we will disable input
		boolean finished = true;

		if (itemHolder.postEffect != null
				&& !itemHolder.postEffect.isFinished()) {
			finished = false;
		}

		for (int i = 0; i < itemHolder.getChildCount(); i++) {
			Widget child;

			if ((child = itemHolder.getChild(i)) instanceof ContainerControl) {
				if (!postEffectsFinished((ContainerControl) child)) {
					return false;
				}
			} else {
				if (child.postEffect != null
						&& !child.postEffect
								.isFinished()) {
					return false;
				}
			}
		}

		return finished;
	}

}
