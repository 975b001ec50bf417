/*
 * Tells the current question whether its panel overflows the viewport: on each scroll-bar
 * adjustment it compares the maximum with the visible amount and passes the result to
 * highlightAppletNote.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

class ScrollSyncListener implements AdjustmentListener {
	final QuestionListPanel questionListPanel;
	
	ScrollSyncListener(QuestionListPanel panel) {
		this.questionListPanel = panel;
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		boolean scrollBarIsNeeded = (((JScrollBar)e.getSource()).getMaximum() != 
			((JScrollBar)e.getSource()).getVisibleAmount());
	
		questionListPanel.questions[questionListPanel.currentIndex].highlightAppletNote(scrollBarIsNeeded);
	}

}
