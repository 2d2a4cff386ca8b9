/*
 * Base for widgets that hold indexed children and can select one. Subclasses supply child access,
 * scroll offsets, selection and percent-size resolution.
 */
package app.io;

public abstract class ContainerControl extends Widget {

	public ContainerControl(int controlId) {
		super(controlId);
	}
	
	abstract public int getChildCount();
	
	abstract public Widget getChild(int i);
	
	abstract public int getScrollX();
	
	abstract public int getScrollY();
	
	abstract public int indexOf(Widget child);
	
	abstract public void selectChild(int index, boolean animate);
	
	abstract public void resolvePercentSizes();
	
	public final ContainerControl selectById(int id) {
		
		ContainerControl found;
		
		// Depth-first search. A direct child with the id is selected here, and this container is
		// returned rather than the child; otherwise each container child is searched in turn. Null
		// means no match.
		for(int i = 0 ; i < getChildCount() ; i++ ) {
			if( 
				(getChild(i)).getControlId() == id ) {
				
				selectChild(i,false);
				
				return this;
			}
			
			if( getChild(i) instanceof ContainerControl 
					&& 
					(found = ((ContainerControl) getChild(i)).selectById(id)) != null ) {
				return found;
			}
			
		}
		
		return null;
	}
	
}
