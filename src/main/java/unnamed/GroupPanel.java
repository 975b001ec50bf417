package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class GroupPanel extends JPanel
{
  private static final long serialVersionUID = 23L;
    
  private SingleSelectGroup mGroup = null;
  
  public void setGroup(SingleSelectGroup group)
  {
	  mGroup = group;
  }
  
  public void clearGroupSelection()
  {
    if(mGroup != null)
    	mGroup.resetSelection();
  }

  public GroupPanel(LayoutManager mgr)
  {
	super(mgr);
  }
  
  public void paintComponent(Graphics g)
  {
    // NOTE:
	// In order to use rendering hints we must cast original
	// Graphics object to the appropriate Graphics2D object
	Graphics2D g2 = (Graphics2D)g;
	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	g2.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);
	// Redraw the panel to reflect the rendering hints above
	super.paintComponent(g2);
  }
}
