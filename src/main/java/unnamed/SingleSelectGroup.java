package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public class SingleSelectGroup extends ButtonGroup
{
  private static final long serialVersionUID = 1L;
  
  /**
   * A Vector object which contains all the
   * <code>AbstractButton</code> objects added to the group.
   */
  protected Vector buttons = new Vector();
  
  /**
   * The model which is currently selected. 
   */
  ButtonModel selection = null;
  
  /**
   * Adds the <code>AbstractButton</code> object to the button group.
   * If two buttons belonging to the same button group
   * are selected simultaneously, only the earlier one
   * stays selected.
   * 
   * @param  b  the <code>AbstractButton</code> to add to button group
   */
  public void add(AbstractButton b) 
  {
    if(b == null) 
      return;
      buttons.addElement(b);
      
      /**
       * If the selected button is being added check and see if any
       * other buttons is already selected.  If so then
       * unselect this one.
       */
      if (b.isSelected()) 
      {
    	  if(selection == null) 
    		  selection = b.getModel();
    	   else 
    	  {
    		  /**
    		   * Already have selection so de-select the button.
    		   */
    		  b.setSelected(false);
    		  
    	  } // end else 
      } // end if

      b.getModel().setGroup(this);
      
  } // end add() 


  /**
   * Removes the <code>AbstractButton</code> object from the button group.
   * 
   * @param  b  the <code>AbstractButton</code> belonging to button group
   */
  public void remove(AbstractButton b) 
  {
    if(b == null) 
      return;
    
    buttons.removeElement(b);
    if(b.getModel() == selection) 
      selection = null;
    
    b.getModel().setGroup(null);
    
  } // end remove() 

  /**
   * Returns an Enumeration of all the AbstractButtons in the group.
   * 
   * @return an Enumeration of AbstractButtons
   */
  public Enumeration getElements() 
  {
    return buttons.elements();
  }


  /**
   * Returns the <code>ButtonModel</code> object which is selected;
   * <code>null</code> if nothing is selected.
   * 
   * @return the selected <code>ButtonModel</code>
   */
  public ButtonModel getSelection() 
  {
    return selection;
  }


  /**
   * Sets the selected value for the <code>ButtonModel</code>. 
   * Only one button in the group can be selected at a time.
   * 
   * @param m  the <code>ButtonModel</code> for a button;
   * 			if nothing gets selected, the model is be <code>null</code>
   * @param b  a boolean value indicating whether button m is selected or not
   */
  public void setSelected(ButtonModel m, boolean b) 
  {
    if (m == null) 
    {
      ButtonModel temp = selection;

      selection = null;
      if(temp != null) 
        temp.setSelected(false);

      return;
    }
    
    if(b == true && m != null && m != selection) 
    {
      ButtonModel temp = selection;
      selection = m;
      
      if(temp != null) 
        temp.setSelected(false);
      
      /**
       * Need to do this incase the button model values have not
       * been maintained.  If already selected nothing happens.
       */
      m.setSelected(true);
      
    } // end if
    
  } // end setSelectd()


  /**
   * Method to reset the button group selection to none
   */
  public void resetSelection() 
  {
    setSelected(null, false);
  }


  /**
   * Returns whether a ButtonModel is selected.
   * 
   * @return <code>true</code> if the button is selected, otherwise returns <code>false</code>
   */
  public boolean isSelected(ButtonModel m) 
  {
    return (m == selection);
  }

  /**
   * Returns the number of buttons in the group.
   * 
   * @return the button count
   */
  public int getButtonCount() 
  {
    if(buttons == null)
      return 0;
    else
      return buttons.size();
      
  } // end getButtonCount() 
    
} // end class SingleSelectGroup
