/*
 * Storable contract for objects that lay out a container's children, apply screen scaling and
 * report container sizes.
 */
package app.io;

import com.braranix.util.Storable;

public interface ControlHost extends Storable {
	public void layoutChildren(Widget container);

	public void applyScreenScale();

	public int getWidthOf(ContainerControl container);

	public int getHeightOf(ContainerControl container);
}
