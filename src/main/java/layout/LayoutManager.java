package layout;

import app.io.ContainerControl;
import app.io.Widget;

import com.braranix.util.Storable;

/* Places one control (Widget.placement) relative to its parent; read from a menu file. */
public interface LayoutManager extends Storable {

    /**
     * QuadrantLayout falls back to the screen size when parent is null.
     */
    public void apply(ContainerControl parent, Widget widget);

    public void applyScreenScale();
}
