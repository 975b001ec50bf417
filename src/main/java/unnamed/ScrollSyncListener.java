package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

class ScrollSyncListener implements AdjustmentListener {
	final QuestionListPanel questionlistpanel;
	
	ScrollSyncListener(QuestionListPanel panel) {
		this.questionlistpanel = panel;
	}
	
	/**
	 * The bar is needed when its maximum differs from its visible amount. The current question is
	 * told either way.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		boolean scrollBarIsNeeded = (((JScrollBar)e.getSource()).getMaximum() != 
			((JScrollBar)e.getSource()).getVisibleAmount());
	
		questionlistpanel.questions[questionlistpanel.currentIndex].highlightAppletNote(scrollBarIsNeeded);
	}

}
