package app.io;

import com.braranix.util.Storable;

public interface ControlHost extends Storable {
	public void onChildChanged(Widget child);

	public void onLayoutChanged();

	public int getWidthOf(ContainerControl child);

	public int getHeightOf(ContainerControl child);
}
