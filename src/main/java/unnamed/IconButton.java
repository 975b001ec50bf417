/*
 * Makes a button drawn only by two icons loaded through AppHelper, one normal and one for
 * rollover, with no content fill or border.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JButton;

public class IconButton extends JButton 
{
	private static final long serialVersionUID = 6551859980513378350L;

	public IconButton(String iconName, String rolloverIconName) 
	{
		this.setIcon(AppHelper.loadIcon(iconName));
		this.setRolloverIcon(AppHelper.loadIcon(rolloverIconName));
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setRolloverEnabled(true);
		// Negative top and bottom margins pull the icon toward the button's edges.
		this.setMargin(new Insets(-3, 0, -3, 0)); //Insets(top, left, bottom, right)
	}
}
