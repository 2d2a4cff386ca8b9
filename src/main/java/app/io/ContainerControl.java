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
	
	abstract public void onDestroy();
	
	public final ContainerControl findById(int otherId) {
		
		ContainerControl controls;
		
		for(int i = 0 ; i < getChildCount() ; i++ ) {
			if( 
				(getChild(i)).getControlId() == otherId ) {
				
				selectChild(i,false);
				
				return this;
			}
			
			if( getChild(i) instanceof ContainerControl 
					&& 
					(controls = ((ContainerControl) getChild(i)).findById(otherId)) != null ) {
				return controls;
			}
			
		}
		
		return null;
	}
	
}
