/*
 * Shows a countdown for a test section as a draining progress bar with a tick ruler and an mm:ss
 * label, refreshed by a Swing timer. The constructor fixes the end time, so counting starts when
 * the panel is created, not when it is shown. Each tick updates the bar, label and ruler. When
 * time runs out, it calls the owning TestPanel's finishSection and then stops the timer. Callers
 * add the result of getPanel to their layout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

public class CountdownPanel implements ActionListener {
    // milliseconds to wait before update again the display
	private final int timerDelay = 1000 / 4;

	// duration of the session in milliseconds
	private static final long durationMillis = AppHelper.getQuestionCount() * 60 * 1000;

	private long endTime = 0;
	private long startTime = 0;
	private int maxProgress = 1000;

	private JPanel rootPanel;
	private JPanel mainPanel;

	private TestPanel owner;
	private  RulerPanel tickRuler;
	Timer timer;
	private GregorianCalendar calendar;
	private JLabel timeLabel;
	private JProgressBar progressBar;

	public CountdownPanel(TestPanel owner) {
	    this.owner = owner;

	    calendar = new GregorianCalendar();
		startTime = calendar.getTimeInMillis();
		// durationMillis allows one minute per question, so 20 questions give 1,200,000 ms. It is
		// static, so the question count is read once, when the class is first loaded.
		endTime = startTime + durationMillis;

	    progressBar = new JProgressBar(0, maxProgress);
	    progressBar.setBackground(AppHelper.getBackgroundColor());
	    progressBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	    progressBar.setPreferredSize(
				new Dimension(
						progressBar.getPreferredSize().width,
						progressBar.getPreferredSize().height * 2)); // changes the height
	    progressBar.setValue(maxProgress);

	    // display the scale
	    tickRuler = new RulerPanel();
	    tickRuler.setRulerWidth(progressBar.getPreferredSize().width);

		// start timer
	    timer = new Timer(timerDelay, this);
	    // The timer fires every 250 ms on the event dispatch thread, so actionPerformed can update
	    // the label and bar directly.
	    timer.start();

		// layout main panel
	    rootPanel = new JPanel(new BorderLayout(0, 20));
	    rootPanel.setBackground(AppHelper.getBackgroundColor());
		
		mainPanel = new JPanel(new BorderLayout(10, 10));
		
		JPanel timePanel = new JPanel(new BorderLayout(0, 0));
		timePanel.setBackground(AppHelper.getBackgroundColor());

	    timeLabel = new JLabel(String.format("  %02d:%02d ", AppHelper.getQuestionCount(), 0));
	    timeLabel.setFont(new Font(UIManager.getFont("Label.font").getFamily(), Font.BOLD, 48));
	    JLabel labelCountdown = new JLabel("tempo mancante:");
	    labelCountdown.setFont(new Font(UIManager.getFont("Label.font").getFamily(), Font.BOLD, 12));
	    labelCountdown.setHorizontalAlignment(SwingConstants.CENTER);

	    if (AppHelper.isLimitedTest())
	        timeLabel.setForeground(Color.RED);
	    
	    JPanel panelProgress = new JPanel();
	    panelProgress.setLayout(new BoxLayout(panelProgress, BoxLayout.Y_AXIS));
	    panelProgress.setBackground(AppHelper.getBackgroundColor());
	    panelProgress.add(progressBar);
	    panelProgress.add(tickRuler);

		mainPanel.add(panelProgress, BorderLayout.CENTER);

	    timePanel.add(labelCountdown, BorderLayout.NORTH);
	    timePanel.add(timeLabel, BorderLayout.SOUTH);

	    mainPanel.add(timePanel, BorderLayout.EAST);

	    // add timer and progressbar to the layout
	    rootPanel.add(mainPanel, BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		long nowTime = new GregorianCalendar().getTimeInMillis();

		long diffTime = endTime - nowTime;

		long diffSeconds = diffTime / 1000;

	    // Division truncates toward zero, so diffSeconds goes negative only after the end time has
	    // passed by a full second; at -500 ms it is still 0 and 00:00 is shown.
	    if (diffSeconds < 0) {
	    	// time has expired, ending section
	    	owner.finishSection();

	    	// disable timer
	    	timer.stop();
	    }
        else {
	    	// calculate minutes and seconds remaining
	    	int minutes = (int) (diffSeconds / 60);
	    	int seconds = (int) diffSeconds - (minutes * 60);

	    	// update display
	        if (minutes < AppHelper.getTimeLimit())
	            progressBar.setForeground(Color.red);
	        updateDisplay(String.format("  %02d:%02d ", minutes, seconds), diffTime);

	        // The ruler follows the bar's laid-out width, which can differ from the preferred
	        // width used in the constructor.
	        tickRuler.setRulerWidth(progressBar.getSize().width);

	        rootPanel.revalidate();
	    }
	}
	
	public JPanel getPanel() {
		return rootPanel;
	}

	// update progress bar value and timer text label
	private void updateDisplay(String text, long milliseconds) {
		// Maps the remaining time onto the 0..maxProgress range. For example, 900,000 ms left of
		// 1,800,000 gives 900,000 * 1000 / 1,800,000 = 500, computed in long before the int cast.
		int value = (int) (milliseconds * maxProgress / durationMillis);
		progressBar.setValue(value);
		timeLabel.setText(text);
	}
}
