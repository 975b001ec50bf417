package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class RulerPanel extends JComponent
{
  private static final long serialVersionUID = -7767206828300189244L;
  
  // pixels between two ticks (one tick every five questions)
  private int increment;

  public RulerPanel()
  {
  }
  
  public void setRulerWidth(int width)
  {
    Dimension  d = new Dimension(width, 38);
    this.setPreferredSize(d);
    this.setSize(d);
  }
  
  // Repaint method
  protected void paintComponent(Graphics g)
  {
	Rectangle clip = g.getClipBounds();
	int rightMargin = getWidth();
	int leftMargin = 0;
	int topMargin = 10;
	
	// NOTE:
	// In order to use rendering hints we must cast original
	// Graphics object to the appropriate Graphics2D object
	Graphics2D g2 = (Graphics2D)g;	
	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING,
    					RenderingHints.VALUE_RENDER_QUALITY);
    
    g2.setColor(AppHelper.getBackgroundColor());	// sets color for default background
    g2.fillRect(0, 0, clip.width+clip.x, clip.height+clip.y);
    g2.setFont(new Font(UIManager.getFont("Label.font").getFamily(), Font.BOLD, 18));
    g2.setColor(Color.black);
    
    // pixels for every five questions
    increment	= (int)((rightMargin - 1) / (AppHelper.getQuestionCount() / 5f));
    
    // start of ruler
    int x = leftMargin;
    
    if (x == 0) 
    {
      int number = 0; 
      g2.drawLine(x, 20, x, 38 - topMargin - 18);
      g2.fillRect(x, 38 - topMargin - 18, 2, topMargin);
      g2.drawString(Integer.toString(number), x, 36);
      
      x += increment; 
    }
    
    // number of ticks
    int length = rightMargin / increment; 
                
    // blank space length between ticks (none when a test under five minutes leaves no tick)
    int blankSpaceBetweenTick = length == 0 ? 0 : (rightMargin - (length*increment)) / length;
        
    while ((x < rightMargin)) 
    {
      // start tick with some space after the last one
      int startTick = x + blankSpaceBetweenTick;
      int number = startTick / increment * 5;
      String text = Integer.toString(number);
      
      if(startTick + increment >= rightMargin)	//ultima tacca
      { 
        if (number % 10 == 0) 
        {
          g2.fillRect(rightMargin - 2, 38 - topMargin - 18, 2, topMargin);
          g2.drawString(text, rightMargin - g.getFontMetrics().stringWidth(text), 36);        
        }
        else g2.drawLine(rightMargin-1, 20, rightMargin - 1, 38 - topMargin - 11);
      } 
      else if (number % 10 == 0) 
      {
        g2.fillRect(startTick - 1, 38 - topMargin - 18, 2, topMargin);
        g2.drawString(text, startTick - g.getFontMetrics().stringWidth(text)/2, 36);
      }
      else g2.drawLine(startTick, 20, startTick, 38 - topMargin - 18);
      
      // change pointer
      x = startTick + increment;
    }
  }
	
}
