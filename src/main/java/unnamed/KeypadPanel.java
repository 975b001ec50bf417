/*
 * Builds an on-screen keyboard of five button rows and wires every key to a KeypadListener, which
 * forwards the key's action command to the TestPanel. Keys sit in a 5x12 grid that is only partly
 * filled, and null cells are skipped. Labelled keys send their label, and the one blank key in the
 * last row becomes a wide space bar that sends SPACE. getPanel hands out the main panel for
 * embedding elsewhere, and the frame just holds it as its content pane.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class KeypadPanel {
	private JFrame frame = new JFrame();
	// Main Panel
	private JPanel mainPanel = new JPanel(new BorderLayout());
	// Row Panels
	private JPanel rowsPanel = new JPanel(new GridLayout(5,1,5,2)); 
	/**
	 * rowPanels[i] receives the keys of keyButtons[i], so the row index must match across both
	 * arrays.
	 */
	private JPanel[] rowPanels = new JPanel[5];
	
	private JPanel rowPanel1 = new JPanel(); 
	private JPanel rowPanel2 = new JPanel(); 
	private JPanel rowPanel3 = new JPanel(); 
	private JPanel rowPanel4 = new JPanel(); 
	private JPanel rowPanel5 = new JPanel(); 
	// Keyboard Buttons
	private JButton[][] keyButtons = new JButton[5][12]; 
	// Underlying Test Panel Controller
	private TestPanel controller = null;
	
	public KeypadPanel(TestPanel caller){
		controller = caller;
		
		// Initialize Row Panels
		rowPanels[0] = rowPanel1; rowPanels[1] = rowPanel2; rowPanels[2] = rowPanel3; rowPanels[3] = rowPanel4; rowPanels[4] = rowPanel5;
		
		// Rows 0 to 4 fill 11, 11, 12, 9 and 1 cells; the other cells stay null and the layout
		// loop skips them.
		keyButtons[0][0] = new JButton("1");
		keyButtons[0][1] = new JButton("2");
		keyButtons[0][2] = new JButton("3");
		keyButtons[0][3] = new JButton("4");
		keyButtons[0][4] = new JButton("5");
		keyButtons[0][5] = new JButton("6");
		keyButtons[0][6] = new JButton("7");
		keyButtons[0][7] = new JButton("8");
		keyButtons[0][8] = new JButton("9");
		keyButtons[0][9] = new JButton("0");
		keyButtons[0][10] = new JButton("CANC");
		keyButtons[1][0] = new JButton("Q");
		keyButtons[1][1] = new JButton("W");
		keyButtons[1][2]= new JButton("E");
		keyButtons[1][3] = new JButton("R");
		keyButtons[1][4] = new JButton("T");
		keyButtons[1][5] = new JButton("Y");
		keyButtons[1][6] = new JButton("U");
		keyButtons[1][7] = new JButton("I");
		keyButtons[1][8] = new JButton("O");
		keyButtons[1][9] = new JButton("P");
		keyButtons[1][10] = new JButton("È");
		keyButtons[2][0] = new JButton("A");
		keyButtons[2][1] = new JButton("S");
		keyButtons[2][2] = new JButton("D");
		keyButtons[2][3] = new JButton("F");
		keyButtons[2][4] = new JButton("G");
		keyButtons[2][5] = new JButton("H");
		keyButtons[2][6] = new JButton("J");
		keyButtons[2][7] = new JButton("K");
		keyButtons[2][8] = new JButton("L");
		keyButtons[2][9] = new JButton("Ò");
		keyButtons[2][10] = new JButton("À");
		keyButtons[2][11] = new JButton("Ù");
		keyButtons[3][0] = new JButton("Z");
		keyButtons[3][1] = new JButton("X");
		keyButtons[3][2] = new JButton("C");
		keyButtons[3][3] = new JButton("V");
		keyButtons[3][4] = new JButton("B");
		keyButtons[3][5] = new JButton("N");
		keyButtons[3][6] = new JButton("M");
		keyButtons[3][7] = new JButton("'");
		keyButtons[3][8] = new JButton("Ì");
		// The empty label marks this button as the space key in the layout loop.
		keyButtons[4][0] = new JButton("");		 
		
		// Create Keyboard Layout
		for(int i = 0; i < rowPanels.length; i++){
			for(int j = 0; j < keyButtons[i].length; j++){
				if(keyButtons[i][j] != null){
					// Labels are trimmed before the check, so a label made only of blanks also
					// becomes a space key.
					if(!(keyButtons[i][j].getText().trim().equals(""))){
						keyButtons[i][j].setActionCommand(keyButtons[i][j].getText());
						keyButtons[i][j].addActionListener(new KeypadListener(controller));
					}
					else{
						// Create 'space' key if no text associated with button.
						// Stretch space bar.
						keyButtons[i][j].setPreferredSize(new Dimension(150,24));
						keyButtons[i][j].setActionCommand("SPACE");
						keyButtons[i][j].addActionListener(new KeypadListener(controller));
					}
					rowPanels[i].add(keyButtons[i][j]);
					// Re-adding the same row panel for every key keeps it as a single child of
					// rowsPanel, because Swing first removes a component from its current parent;
					// each row is already last when re-added, so row order is kept.
					rowsPanel.add(rowPanels[i]);
				}
			}
		}
		
		// NORTH placement lets the rows keep their preferred height instead of stretching.
		mainPanel.add(rowsPanel, BorderLayout.NORTH);
		frame.setContentPane(mainPanel);
				
	}
	
	public JPanel getPanel(){
		// Sets the preferred size on every call, fixing the keyboard at 350 by 200 pixels.
		mainPanel.setPreferredSize(new Dimension(350,200));
		return mainPanel;
	}
	
}
