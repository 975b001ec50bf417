/*
 * Holds the text fields and combo boxes of a birth-data entry form. The constructor fills the day,
 * month, year and gender boxes, and each list starts with an empty item so that no real value is
 * selected at first.
 */
package unnamed;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class BirthDataForm 
{
  JTextField firstNameField = new JTextField(20);
  JTextField lastNameField = new JTextField(20);
  JTextField fiscalCodeField = new JTextField(20);
  JTextField schoolCodeField = new JTextField(20);
  JTextField laboratoryField = new JTextField(20);

  JComboBox dayBox = new JComboBox();
  JComboBox monthBox = new JComboBox();
  JComboBox yearBox = new JComboBox();
  JComboBox provinceBox = new JComboBox();
  JComboBox comuneBox = new JComboBox();
  JComboBox genderBox = new JComboBox();

  BirthDataForm()
  {
    dayBox.addItem("");
    for(int i = 1; i <= 31; i++)
      dayBox.addItem(i);

    monthBox.addItem("");
    // Reads exactly twelve entries, so TestPanel.months must hold at least twelve.
    for(int i = 0; i < 12; i++)
      monthBox.addItem(TestPanel.months[i]);

    yearBox.addItem("");
    // Years run downward from 1993 to 1920, which gives 74 entries after the blank one; the
    // province and comune boxes are left empty here.
    for(int i = 1993; i >= 1920; i--)
      yearBox.addItem(i);

    genderBox.addItem("");
    genderBox.addItem(Messages.getMessage("TestPanel.M"));
    genderBox.addItem(Messages.getMessage("TestPanel.F"));
  }
} // end class BirthDataForm
