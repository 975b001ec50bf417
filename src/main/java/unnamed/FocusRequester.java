package unnamed;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Requests the focus for a component as soon as it is added to a parent.
 *
 */
class FocusRequester implements AncestorListener {
    final TestPanel controller;

	public FocusRequester(TestPanel controller) {
	    this.controller = controller;
	}
	
	@Override
	public void ancestorAdded(AncestorEvent event) {
		event.getComponent().requestFocusInWindow();
	}
	
	@Override
	public void ancestorRemoved(AncestorEvent event) {}
	@Override
	public void ancestorMoved(AncestorEvent event) { }
}
