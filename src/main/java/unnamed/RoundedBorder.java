/*
 * Draws a rounded rectangle just inside the component's bounds, using the given radius for the
 * corner arcs.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class RoundedBorder 
	implements Border
{
	private int radius;

	public RoundedBorder(int radius) 
	{
		this.radius = radius;
	}

	public Insets getBorderInsets(Component c) 
	{
		// Insets are radius plus one at top and left, radius plus two at bottom and radius at
		// right; radius 20 gives 21, 21, 22 and 20.
		return new Insets(this.radius+1, this.radius+1, this.radius+2, this.radius);
	}

	public boolean isBorderOpaque() 
	{
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
	{
		g.drawRoundRect(x, y, width-1, height-1, radius, radius);
	}
} // end class RoundedBorder
