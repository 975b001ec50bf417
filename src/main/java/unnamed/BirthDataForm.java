package unnamed;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class BirthDataForm 
{
  JTextField label1 = new JTextField(20);
  JTextField label2 = new JTextField(20);
  JTextField label3 = new JTextField(20);
  JTextField label4 = new JTextField(20);
  JTextField label5 = new JTextField(20);

  JComboBox box1 = new JComboBox();
  JComboBox box2 = new JComboBox();
  JComboBox box3 = new JComboBox();
  JComboBox box4 = new JComboBox();
  JComboBox box5 = new JComboBox();
  JComboBox box6 = new JComboBox();

  BirthDataForm()
  {
    box1.addItem("");
    for(int i = 1; i <= 31; i++)
      box1.addItem(new Integer(i));

    box2.addItem("");
    for(int i = 0; i < 12; i++)
      box2.addItem(TestPanel.months[i]);

    box3.addItem("");
    for(int i = 1993; i >= 1920; i--)
      box3.addItem(new Integer(i));

    box6.addItem("");
    box6.addItem(Messages.getMessage("TestPanel.M"));
    box6.addItem(Messages.getMessage("TestPanel.F"));
  }
} // end class BirthDataForm
