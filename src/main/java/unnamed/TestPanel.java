package unnamed;

import it.calvino.cpd.store.GestioneLocation;
import it.calvino.cpd.store.TestComuni;
import it.calvino.cpd.store.TestProvincie;
import it.calvino.cpd.util.CodFisChecker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ObjectInput;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.RootPaneContainer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class TestPanel {

	/**
	 * Built from the container in the constructor, but it is registered as a window listener only
	 * when installCloseHandler runs, in the standalone case.
	 */
	private WindowHandler windowHandler = null;
	/**
	 * Indexed by the gender combo's selected index when the fiscal code is checked. Entry 0 is
	 * blank, and entries 1 and 2 come from Messages.
	 */
	private static final String[] sexLabels;
	/**
	 * Month names in calendar order; their position plus one gives the month number stored in
	 * monthIndex.
	 */
	public static final String[] months;
	private JPanel mainPanel = new JPanel(new BorderLayout());
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private JPanel buttonPanel = new JPanel(); // pulsanti di controllo
	/**
	 * Created together with countdown by buildQuestionPage; finishSection hides it.
	 */
	private JPanel countdownPanel; // tempo mancante e barra di avanzamento
	private CountdownPanel countdown;
	/**
	 * Replaced by a new BirthDataForm on each call to buildDataForm, so the validate and save
	 * methods need that page to have been built first.
	 */
	private BirthDataForm formFields; // gruppo di controlli della maschera
										// dati anagrafici
	private JTextField activeField = null;
	/**
	 * Shared by every page that shows language choices; both buildQualificaPage and buildDataForm
	 * add their new radio buttons to it. getSelectedOption reads it, and restart clears its
	 * selection.
	 */
	private ButtonGroup optionGroup = new ButtonGroup();
	/**
	 * Maps a month name to its 1-based number, for example "Marzo" to 3. It is filled only in the
	 * standalone edition, which is also the only case where savePersonalData and validateForm look
	 * months up.
	 */
	private Hashtable monthIndex = new Hashtable();
	/**
	 * Deserialized in the constructor in the standalone edition. It stays null if reading fails,
	 * and buildDataForm and loadComuni both dereference it.
	 */
	private GestioneLocation locations = null;
	/**
	 * Province list shown in provinceBox; buildDataForm replaces it with the list returned by
	 * locations.
	 */
	private Vector provinces = new Vector();
	/**
	 * Municipalities of the selected province; loadComuni replaces it on every call.
	 */
	private Vector comuni = new Vector();
	/**
	 * Family of the look-and-feel label font, reused for every font the pages create.
	 */
	private String fontFamily = UIManager.getFont("Label.font").getFamily(); 


	private QuestionListPanel wizard;
	/**
	 * Selects the page in showCurrentStep's switch. advanceStep increments it and restart sets it
	 * back to 0.
	 */
	private int step = 0;	
	/**
	 * Cast to Component, JFrame or Window in different places, so the object passed in must
	 * satisfy each cast on the paths that are taken.
	 */
	RootPaneContainer container;

	static {
		// Runs once when the class loads, so the UIManager defaults hold the background color
		// before any instance creates components.
		applyColors();
		sexLabels = new String[] { "",
				 Messages.getMessage("TestPanel.M"),
				 Messages.getMessage("TestPanel.F") };
		months = new String[] { "Gennaio", "Febbraio", "Marzo", "Aprile",
				"Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre",
				"Novembre", "Dicembre" };
	}

	/**
	 * Builds the persistent window shell, loads location data in the standalone edition, resets
	 * the session and shows step 0. The order matters: the content pane is installed and the
	 * database initialized before the first page is built.
	 */
	public TestPanel(RootPaneContainer panelContainer) {
		applyColors();
		container = panelContainer;
		((Component)container).setBackground(AppHelper.getBackgroundColor());
		mainPanel.setBackground(AppHelper.getBackgroundColor());
		contentPanel.setBackground( AppHelper.getBackgroundColor() );
		buttonPanel.setBackground( AppHelper.getBackgroundColor() );
		windowHandler = new WindowHandler(container);
		
		if( AppHelper.isStandaloneEdition() ) {
			// try-with-resources closes the stream. Any exception is printed and skipped, which
			// leaves locations null.
			try (ObjectInput in = AppHelper.openPlainStream("dataStore/locations.ser")) {
				locations = (GestioneLocation) in.readObject();
			} catch( Exception x ) {
				x.printStackTrace();
			}
	
			// With 12 names this maps "Gennaio" to 1 through "Dicembre" to 12.
			for( int i = 0; i < months.length; i++ ) {
				monthIndex.put(months[i], i + 1);
			}
		}
		
		// inz. pannelli speciali

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new OverlayLayout(headerPanel));
		JPanel footerPanel = new JPanel();
		// Keeps the footer at 50 pixels high whatever width the window gives it.
		footerPanel.setMaximumSize(new Dimension(10000, 50));
		footerPanel.setPreferredSize(new Dimension(600, 50));
		footerPanel.setMinimumSize(new Dimension(1, 50));
		footerPanel.setLayout(new OverlayLayout(footerPanel));
		JLabel headerLabel = new JLabel(AppHelper.loadIcon("images/header.jpg"));
		headerLabel.setVerticalAlignment(SwingConstants.TOP);
		headerLabel.setAlignmentX(0.5F);
		headerLabel.setAlignmentY(0.5F);
		headerPanel.add(headerLabel);
		JLabel copyrightLabel = new JLabel("\251" + Messages.getMessage("TestPanel.agenziaScuola")
				+ Calendar.getInstance().get(Calendar.YEAR));
		copyrightLabel.setAlignmentX(0.5F);
		footerPanel.add(copyrightLabel);
		JLabel footerLabel = new JLabel(AppHelper.loadIcon("images/footer.jpg"));
		footerLabel.setAlignmentX(0.5F);
		footerLabel.setVerticalAlignment(SwingConstants.TOP);
		footerPanel.add(footerLabel);

		mainPanel.add(headerPanel, BorderLayout.NORTH);
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		mainPanel.add(footerPanel, BorderLayout.SOUTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Panel.background was set to the same base color by applyColors, so this keeps the color
		// consistent with the other panels.
		contentPanel.setBackground(UIManager.getColor("Panel.background"));
		((Component)container).setFont(new Font( fontFamily, Font.PLAIN, 12));

		// Keyboard shortcuts and the close handler are installed only when AppHelper.isStandalone
		// is true, which is a different check from isStandaloneEdition.
		if (AppHelper.isStandalone())
			bindShortcuts();

		// Clears any session data before the first page is shown.
		TestSession.reset();
		
		if( AppHelper.isStandalone() ) installCloseHandler();
		showRootPane();
		AppHelper.initDatabase();
		// Builds the page for step 0 and ends by making the window visible through showWindow.
		showCurrentStep(); 
	}

	/**
	 * Each page builder calls this at its end, setting mainPanel again as the container's content
	 * pane.
	 */
	private void showRootPane() {
		container.setContentPane(mainPanel);		
	}

	/**
	 * Requires the container to be a JFrame. DO_NOTHING_ON_CLOSE stops the frame from closing by
	 * itself, so whatever happens on close is up to windowHandler.
	 */
	protected void installCloseHandler() {
		JFrame frame = (JFrame) container;
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(windowHandler);
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the keystrokes work whichever component has focus. Ctrl+Shift+R
	 * maps to Restart and Ctrl+Shift+B maps to Backup. Upload gets an action in the ActionMap but
	 * no keystroke here.
	 */
	private void bindShortcuts() {
		InputMap inputMap = mainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = mainPanel.getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false), ServerAction.Restart);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false), ServerAction.Backup);

		actionMap.put(ServerAction.Upload, new MenuAction(ServerAction.Upload, this));
		actionMap.put(ServerAction.Restart, new MenuAction(ServerAction.Restart, this));
		actionMap.put(ServerAction.Backup, new MenuAction(ServerAction.Backup, this));
	}


	/**
	 * Checks the school code, then the laboratory field. At the first blank one it moves focus
	 * there and returns that field's message; it returns null when both hold non-blank text.
	 */
	protected String validateCodes()
	{
		if( formFields.schoolCodeField.getText().trim().equals("") ||
			formFields.firstNameField.getText() == null ) {
			formFields.schoolCodeField.requestFocus();
			return Messages.getMessage("TestPanel.CodiceIstituto");
		}
		else if( formFields.laboratoryField.getText().trim().equals("") ||
			formFields.lastNameField.getText() == null ) {
			formFields.laboratoryField.requestFocus();
			return Messages.getMessage("TestPanel.CodiceLab");
		}
		return null; // nessun errore
	}

	/**
	 * Checks fields in a fixed order and returns the message for the first failure, moving focus
	 * to the failing field where there is one. The order is first name, last name, fiscal code and
	 * language choice. In the standalone edition it then checks province, comune, day, month and
	 * year, and finally the fiscal code checker. Province and comune fail only when nothing is
	 * selected, at index -1. Day, month and year also fail at index 0, so the first entry of those
	 * boxes counts as "not chosen".
	 */
	protected String validateForm() {
		if (formFields.firstNameField.getText().trim().equals("")
				|| formFields.firstNameField.getText() == null) {
			formFields.firstNameField.requestFocus();
			return Messages.getMessage("TestPanel.nome");
		} else
			if (formFields.lastNameField.getText().trim().equals("")
				|| formFields.lastNameField.getText() == null) {
				formFields.lastNameField.requestFocus();
				return Messages.getMessage("TestPanel.cognome");
			} else if (formFields.fiscalCodeField.getText().trim().equals("")
					|| formFields.lastNameField.getText() == null) {
				formFields.fiscalCodeField.requestFocus();
				return Messages.getMessage("TestPanel.codiceFisc");
			}  else if (getSelectedOption() == null) {
			return Messages.getMessage("TestPanel.profilo");
		} else if( AppHelper.isStandaloneEdition() ) {
				if (formFields.provinceBox.getSelectedIndex() < 0) {
					formFields.provinceBox.requestFocus();
					return Messages.getMessage("TestPanel.provincia");
				} else if (formFields.comuneBox.getSelectedIndex() < 0) {
					formFields.comuneBox.requestFocus();
					return Messages.getMessage("TestPanel.comune");
				} else if (formFields.dayBox.getSelectedIndex() < 1) {
					formFields.dayBox.requestFocus();
					return Messages.getMessage("TestPanel.giornoNascita");
				} else if (formFields.monthBox.getSelectedIndex() < 1) {
					formFields.monthBox.requestFocus();
					return Messages.getMessage("TestPanel.meseNascita");
				} else if (formFields.yearBox.getSelectedIndex() < 1) {
					formFields.yearBox.requestFocus();
					return Messages.getMessage("TestPanel.annoNascita");
				} else { // convalida codice fiscale
					// The casts rely on dayBox and yearBox holding Integer items and comuneBox
					// holding TestComuni items. A non-null result is the checker's own message and
					// is returned as is.
					String cf = CodFisChecker.validate_cf(
						formFields.firstNameField.getText().trim(),
						formFields.lastNameField.getText().trim(),
						(Integer)formFields.dayBox.getSelectedItem(),
						(Integer) monthIndex.get(formFields.monthBox.getSelectedItem()),
						(Integer)formFields.yearBox.getSelectedItem(),
						sexLabels[formFields.genderBox.getSelectedIndex()],
						((TestComuni) formFields.comuneBox.getSelectedItem()).getId(),
						formFields.fiscalCodeField.getText().trim());
					if( cf != null ) // errore custom
						return cf;
				}
			}
		// Reached when every check passes, which the caller reads as a valid form.
		return null; 
		}


	


	/**
	 * Lighter check that only requires a language radio button to be selected.
	 */
	protected String validateProfile() {
		if (getSelectedOption() == null) {
			return Messages.getMessage("TestPanel.profilo");
		} 
		return null; 
	}


	/**
	 * Removes every child of contentPanel so each page builder starts from an empty area; validate
	 * then lays out the emptied panel again.
	 */
	private void clearContent() {
		contentPanel.removeAll();
		contentPanel.setBackground( AppHelper.getBackgroundColor() );
		contentPanel.validate();
	}

	/**
	 * "CANC" deletes the last character and does nothing on empty text, "SPACE" appends a blank,
	 * and any other key text is appended as is. For example, "ROS" followed by "CANC" gives "RO",
	 * and then "SPACE" gives "RO ".
	 */
	protected void appendKey(String keyValue) {
		if (activeField != null) {
			if (keyValue.equals("CANC")) {
				if (activeField.getText().length() > 0)
					activeField.setText(activeField
							.getText().substring(0,
									activeField.getText().length() - 1));
			}
			else if (keyValue.equals("SPACE"))
				activeField.setText(activeField.getText() + " ");
			else
				activeField.setText(activeField.getText() + keyValue);
		}
	}

	/**
	 * Copies the trimmed school and laboratory codes into TestSession.
	 */
	protected void saveInstitute() {
		TestSession.setSchoolCode(formFields.schoolCodeField.getText().trim());
		TestSession.setLaboratory(formFields.laboratoryField.getText().trim());
	}
	
	/**
	 * Copies the trimmed form values and the chosen language into TestSession. In the standalone
	 * edition it also stores province and comune ids, the day, the month number from monthIndex
	 * and the year. The casts and unboxing throw if a box has no selection, so this relies on
	 * validateForm having returned null first.
	 */
	protected void savePersonalData( ) {
		String selection = getSelectedOption();
		TestSession.setFirstName(formFields.firstNameField.getText().trim());
		TestSession.setLastName(formFields.lastNameField.getText().trim());
		TestSession.setFiscalCode(formFields.fiscalCodeField.getText().trim());
		TestSession.setProfile(selection);

		if( AppHelper.isStandaloneEdition() ) {
			TestSession.setProvince(((TestProvincie) formFields.provinceBox
				.getSelectedItem()).getId());
			TestSession.setMunicipality(((TestComuni) formFields.comuneBox
				.getSelectedItem()).getId());
			TestSession.setBirthDay(((Integer) formFields.dayBox
				.getSelectedItem()).intValue());
			TestSession
				.setBirthMonth(((Integer) monthIndex
				.get(formFields.monthBox.getSelectedItem()))
				.intValue());
			TestSession
				.setBirthYear(((Integer) formFields.yearBox
				.getSelectedItem()).intValue());
		}
	}
	
	/**
	 * Stores the literal "fake" for name and fiscal code and keeps the real language selection as
	 * the profile.
	 */
	protected void saveFakeData() {
		String selection = getSelectedOption();
		TestSession.setFirstName("fake");
		TestSession.setLastName("fake");
		TestSession.setFiscalCode("fake");
		TestSession.setProfile( selection );
	}
	
	/**
	 * Returns the step as a 1-based number, for example 1 while step is 0.
	 */
	protected int getStepNumber() {
		return step + 1;
	}

	/**
	 * Walks the group's buttons and picks the one whose model is the group's selected model, then
	 * returns that button's label, which is a language name. It returns null when no button is
	 * selected.
	 */
	private String getSelectedOption() { 
		String selection = null; 
		boolean found = false; 
		JRadioButton button = null; 
		Enumeration elements = optionGroup.getElements(); 
		while (elements.hasMoreElements()) { 
			JRadioButton item = (JRadioButton) elements.nextElement(); 
			ButtonModel bm = item.getModel(); 
			ButtonModel gbm = optionGroup.getSelection(); 
			if (bm == gbm) { 
				button = item; 
				found = true; 
			} 
		} 
		if (found) { 
			selection = button.getText(); 
		} 
		return selection; 
	} 

	
	/**
	 * Only moves the counter; the new page appears only when showCurrentStep is called.
	 */
	protected void advanceStep() {
		step++;
	}
	
	/**
	 * Empties the comune combo and fills it with locations' list for the given province. A blank
	 * province name leaves the combo empty even though comuni is still replaced.
	 */
	protected void loadComuni( String provinceName ) {
		comuni.removeAllElements();
		formFields.comuneBox.removeAllItems();
		comuni = locations.getComsFromProv(provinceName);
		if(!provinceName.trim().equals("")) {
			for( int i = 0; i < comuni.size(); i++ ) {
				TestComuni com = (TestComuni) comuni.elementAt(i);
				formFields.comuneBox.addItem(com);
			}
		}
	}

	/**
	 * Builds the personal-data page as a GridBagLayout inside a scroll pane. Its rows are: names
	 * and fiscal code (0), language radios (1), warning text (2), gender, province and comune (3),
	 * birth date (4) and the keypad (5). A title goes above and a continue button below. It needs
	 * locations to be loaded, because it reads the province list from it.
	 */
	private void buildDataForm() {

		clearContent();
		// layout
		contentPanel.setBackground( AppHelper.getBackgroundColor() );
		// A new form object means values typed on an earlier visit to this page are not carried
		// over.
		formFields = new BirthDataForm();
		// The keypad's panel replaces buttonPanel, so showButtons afterwards acts on the keypad.
		KeypadPanel keypad = new KeypadPanel(this);
		JScrollPane scrollPane = new JScrollPane();
		JPanel formPanel = new JPanel();
		JPanel namePanel = new JPanel();
		JLabel nameLabel = new JLabel();
		Box.Filler nameFiller = new Box.Filler(new Dimension(10, 0),
				new Dimension(10, 0), new Dimension(10, 0));
		JLabel surnameLabel = new JLabel();
		Box.Filler surnameFiller = new Box.Filler(new Dimension(10, 0),
				new Dimension(10, 0), new Dimension(10, 0));
		JLabel fiscalCodeLabel = new JLabel();
		JPanel languagePanel = new JPanel();
		JLabel languageLabel = new JLabel();
		JTextPane warningPane = new JTextPane();
		StyledDocument warningDocument = warningPane.getStyledDocument();
		SimpleAttributeSet centered = new SimpleAttributeSet();
        StyleConstants.setAlignment(centered, StyleConstants.ALIGN_CENTER); 
        warningDocument.setParagraphAttributes(0, warningDocument.getLength()
        		, centered, false); 
        JPanel provincePanel = new JPanel();
		JLabel genderLabel = new JLabel();
		Box.Filler genderFiller = new Box.Filler(new Dimension(10, 0),
				new Dimension(10, 0), new Dimension(10, 0));
		JLabel provinceLabel = new JLabel();
		Box.Filler provinceFiller = new Box.Filler(new Dimension(10, 0),
				new Dimension(10, 0), new Dimension(10, 0));
		JLabel comuneLabel = new JLabel();
		JPanel birthPanel = new JPanel();
		JLabel birthDateLabel = new JLabel();
		JLabel dayLabel = new JLabel();
		Box.Filler dayFiller = new Box.Filler(new Dimension(10, 0),
				new Dimension(10, 0), new Dimension(10, 0));
		JLabel monthLabel = new JLabel();
		Box.Filler monthFiller = new Box.Filler(new Dimension(10, 0),
				new Dimension(10, 0), new Dimension(10, 0));
		JLabel yearLabel = new JLabel();
		buttonPanel = keypad.getPanel();
		JPanel southPanel = new JPanel();
		JPanel northPanel = new JPanel();
		JLabel titleLabel = new JLabel();
		JLabel noticeLabel = new JLabel();
		// Used only for the name row. Its default RELATIVE position puts that row, the first
		// component added, at the top of the grid.
		final GridBagConstraints layout = new GridBagConstraints();

		contentPanel.setLayout(new BorderLayout());
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		formPanel.setLayout(new GridBagLayout());

		namePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.LINE_AXIS));

		nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		nameLabel.setLabelFor(formFields.firstNameField);
		nameLabel.setText("Nome:");
		nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		namePanel.add(nameLabel);

		formFields.firstNameField.setColumns(20);
		namePanel.add(formFields.firstNameField);

		namePanel.add(nameFiller);

		surnameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		surnameLabel.setLabelFor(formFields.lastNameField);
		surnameLabel.setText("Cognome:");
		// The 5-pixel right-gap border of nameLabel is reused for every label, so all labels get
		// the same spacing from their control.
		surnameLabel.setBorder(nameLabel.getBorder());
		namePanel.add(surnameLabel);

		formFields.lastNameField.setColumns(20);
		namePanel.add(formFields.lastNameField);

		namePanel.add(surnameFiller);

		fiscalCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		fiscalCodeLabel.setLabelFor(formFields.fiscalCodeField);
		fiscalCodeLabel.setText("Codice Fiscale:");
		fiscalCodeLabel.setBorder(nameLabel.getBorder());
		namePanel.add(fiscalCodeLabel);

		formFields.fiscalCodeField.setColumns(20);
		namePanel.add(formFields.fiscalCodeField);

		layout.gridwidth = 7;
		formPanel.add(namePanel, layout);

		languagePanel.setBorder(namePanel.getBorder());
		languagePanel.setLayout(new BoxLayout(languagePanel, BoxLayout.LINE_AXIS));

		languageLabel.setText(
			"La lingua straniera che hai scelto \350:");
		languageLabel.setBorder(nameLabel.getBorder());
		languagePanel.add(languageLabel);

		// One radio per configured language. Adding each one to optionGroup makes them mutually
		// exclusive and lets getSelectedOption find the choice.
		JRadioButton[] optionButtons = 
			new JRadioButton[ AppConfig.languageNames.length ];
		for( int i = 0; i < AppConfig.languageNames.length; i++ ) {
			optionButtons[i] = new JRadioButton(AppConfig.languageNames[i]);
			optionGroup.add(optionButtons[i]);
			languagePanel.add(optionButtons[i]);
		}

		GridBagConstraints languageLayout = new GridBagConstraints();
		languageLayout.gridx = 0;
		languageLayout.gridy = 1;
		languageLayout.gridwidth = 7;
		formPanel.add(languagePanel, languageLayout);

		warningPane.setEditable(false);
		warningPane.setBorder(namePanel.getBorder());
		warningPane.setFont(new Font(fontFamily,Font.BOLD, 16));
		warningPane.setText(Messages.getMessage("TestPanel.avvertenza2"));
		warningPane.setToolTipText("");
		warningPane.setCursor(null);
		warningPane.setFocusable(false);
		warningPane.setOpaque(false);

		GridBagConstraints warningLayout = new GridBagConstraints();
		warningLayout.gridy = 2;
		warningLayout.gridwidth = 8;
		formPanel.add(warningPane, warningLayout);

		provincePanel
				.setLayout(new BoxLayout(provincePanel, BoxLayout.LINE_AXIS));
		provincePanel.setBorder(namePanel.getBorder());

		genderLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		genderLabel.setLabelFor(formFields.genderBox);
		genderLabel.setText(Messages.getMessage("TestPanel.sesso"));
		genderLabel.setBorder(nameLabel.getBorder());
		provincePanel.add(genderLabel);

		provincePanel.add(formFields.genderBox);
		provincePanel.add(genderFiller);

		provinceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		provinceLabel.setLabelFor(formFields.provinceBox);
		provinceLabel.setText(Messages.getMessage("TestPanel.provNascita"));
		provinceLabel.setBorder(nameLabel.getBorder());
		provincePanel.add(provinceLabel);
		provincePanel.add(formFields.provinceBox);
		provincePanel.add(provinceFiller);

		comuneLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		comuneLabel.setLabelFor(formFields.comuneBox);
		comuneLabel.setText(Messages.getMessage("TestPanel.comuneNascita"));
		comuneLabel.setBorder(nameLabel.getBorder());
		provincePanel.add(comuneLabel);

		// Fixes the comune combo's preferred size at 250 by 27 pixels.
		formFields.comuneBox.setPreferredSize(new Dimension(250, 27));
		provincePanel.add(formFields.comuneBox);

		GridBagConstraints provinceLayout = new GridBagConstraints();
		provinceLayout.gridy = 3;
		provinceLayout.gridwidth = 7;
		formPanel.add(provincePanel, provinceLayout);

		birthPanel.setBorder(namePanel.getBorder());
		birthPanel.setLayout(new BoxLayout(birthPanel, BoxLayout.LINE_AXIS));

		birthDateLabel.setText(
				Messages.getMessage("TestPanel.dataNascita"));
		birthDateLabel.setBorder(nameLabel.getBorder());
		birthPanel.add(birthDateLabel);

		dayLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		dayLabel.setLabelFor(formFields.dayBox);
		dayLabel.setText(Messages.getMessage("TestPanel.giorno"));
		dayLabel.setBorder(nameLabel.getBorder());
		birthPanel.add(dayLabel);

		birthPanel.add(formFields.dayBox);
		birthPanel.add(dayFiller);

		monthLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		monthLabel.setLabelFor(formFields.monthBox);
		monthLabel.setText(Messages.getMessage("TestPanel.mese"));
		monthLabel.setBorder(nameLabel.getBorder());
		birthPanel.add(monthLabel);

		birthPanel.add(formFields.monthBox);
		birthPanel.add(monthFiller);

		yearLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		yearLabel.setLabelFor(formFields.yearBox);
		yearLabel.setText(Messages.getMessage("TestPanel.anno"));
		yearLabel.setBorder(nameLabel.getBorder());
		birthPanel.add(yearLabel);

		birthPanel.add(formFields.yearBox);

		GridBagConstraints birthLayout = new GridBagConstraints();
		birthLayout.gridy = 4;
		birthLayout.gridwidth = 7;
		formPanel.add(birthPanel, birthLayout);
		
		GridBagConstraints buttonLayout = new GridBagConstraints();
		buttonLayout.gridy = 5;
		buttonLayout.gridwidth = 7;
		buttonLayout.fill = GridBagConstraints.HORIZONTAL;
		// The keypad row is stretched to the full width of the grid.
		formPanel.add(buttonPanel, buttonLayout);

		// The wrapper's default FlowLayout keeps formPanel at its preferred size, centered inside
		// the scroll viewport.
		JPanel formWrapper = new JPanel();
		formWrapper.add(formPanel);
		scrollPane.setViewportView(formWrapper);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		southPanel.setMaximumSize(new Dimension(10000, 70));
		southPanel.setMinimumSize(new Dimension(1, 70));
		southPanel.setPreferredSize(new Dimension(600, 70));
		IconButton okButton = new IconButton("images/continua.png", 
			"images/continua_roll.png");
		// Pressing OK hands control to a ValidationListener built with this panel.
		okButton.addActionListener(new ValidationListener(this));
		okButton.setHorizontalAlignment(SwingConstants.CENTER);
		southPanel.add(okButton);

		contentPanel.add(southPanel, BorderLayout.SOUTH);
		northPanel.setLayout(new BorderLayout());
		titleLabel.setFont(new Font(fontFamily,Font.BOLD, 18));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(Messages.getMessage("TestPanel.inserisciDati"));
		titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		northPanel.add(titleLabel, BorderLayout.NORTH);
		noticeLabel.setFont(new Font(fontFamily,Font.BOLD, 16));
		noticeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		noticeLabel.setText(Messages.getMessage("TestPanel.avvertenza1"));
		noticeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		northPanel.add(noticeLabel, BorderLayout.CENTER);
		contentPanel.add(northPanel, BorderLayout.NORTH);
		// The content pane is mainPanel at this point, so this puts contentPanel back in its
		// center.
		container.getContentPane().add(contentPanel, 
				BorderLayout.CENTER);
		// The listener is added before the items. Adding the first province into an empty combo
		// selects it, so ProvinceSelectionListener receives an action event while the list is
		// being filled.
		provinces = locations.getProvs();
		formFields.provinceBox.addActionListener(new ProvinceSelectionListener(this));

		for (int i = 0; i < provinces.size(); i++) {
			TestProvincie province = (TestProvincie) provinces.elementAt(i);
			formFields.provinceBox.addItem(province);
		}
		
		// Each FieldFocusListener is given this panel and its own field; setActiveField is the
		// method here that changes the keypad's target field.
		formFields.firstNameField.addFocusListener(new FieldFocusListener(this, formFields.firstNameField ));
		formFields.lastNameField.addFocusListener(new FieldFocusListener(this, formFields.lastNameField ));
		formFields.fiscalCodeField.addFocusListener(new FieldFocusListener(this, formFields.fiscalCodeField )); 
		scrollPane.setBorder(null);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		((Window)container).pack();
		formFields.firstNameField.requestFocus();
		showRootPane();
	}


	/**
	 * In full-screen mode the container must be a JFrame. It is sized to the screen, made
	 * non-resizable, packed, shown and then maximized. In any other mode it is sized from
	 * AppConfig.windowSize and shown.
	 */
	private void showWindow() {
		if( AppHelper.isFullScreenMode() ) {
			JFrame frame = (JFrame)container;
			frame.setPreferredSize(Toolkit.getDefaultToolkit().getScreenSize());
			frame.setResizable(false);
			frame.pack();
			frame.setVisible(true);
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
		else {
			Component panel = (Component)container;
			panel.setSize(AppConfig.windowSize);
			panel.setVisible(true);
		}
	}
	
	
	/**
	 * Shows the HTML introduction with the question count taken from AppHelper and a continue
	 * button. While AppConfig.ready is false, it then blocks in the password dialog. This happens
	 * before showCurrentStep calls showWindow.
	 */
	private void buildWelcomePage() {
		clearContent();
		// presentazione del test
		JPanel southPanel = new JPanel();
		southPanel.setMaximumSize(new Dimension(10000, 70));
		southPanel.setPreferredSize(new Dimension(600, 70));
		southPanel.setMinimumSize(new Dimension(1, 70));
		IconButton proceedButton = new IconButton("images/procedi.png",
			"images/procedi_roll.png");
		final JEditorPane pane = new JEditorPane();
		String htmlText ="<html>" +
				"<body style=\"font-family:'Arial'\">" +
				"<center>" +
				"<h1>" +
				"<br><br>" +
				"<font size=+6><bold>" + 
				Messages.getMessage( "Apertura-2" ) + 
				"</font>" +
				"<br><br><br><br>" +
				Messages.getMessage( "Apertura-3" ) +  " " +
				AppHelper.getQuestionCount() + " "	+
				Messages.getMessage( "Apertura-4" )  + " " +
				50 + " " +
				Messages.getMessage( "Apertura-5" ) + 
				"</bold>" +
				"</h1>" +
				"</center>" +
				"</body>" +
				"</html>";
	    proceedButton.addActionListener(new ValidationListener(this));
		pane.setContentType("text/html");
		pane.setText(htmlText);
		pane.setEditable(false);
		pane.setBorder(null);
		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		southPanel.add(proceedButton);
		final JScrollPane scrollPane = new JScrollPane();                        
		scrollPane.getViewport().add(pane);
		scrollPane.setBorder(null);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		showRootPane();
		if( !AppConfig.ready ) {
			askPassword();
		}
	}
	
    /**
     * Shows a modal dialog again and again until AppHelper.checkPassword accepts the entered
     * characters. A wrong password empties the field and shows the dialog again. Choosing "Esci",
     * or closing the dialog, ends the JVM.
     */
    private void askPassword() {
		final JPanel passwordPanel = new JPanel();
        final JLabel label = new JLabel("Inserire la password di avvio:");
        final JPasswordField passwordField = new JPasswordField(10);
        final String options[] = { "OK", "Esci" };
        final String title = "Test di preselezione";
        int messageType = JOptionPane.INFORMATION_MESSAGE;
        int optionType = JOptionPane.YES_NO_CANCEL_OPTION;

        passwordField.addAncestorListener(new FocusRequester(this));
        passwordPanel.add(label);
        passwordPanel.add(passwordField);
        
        while( !AppConfig.ready ) {
            int i = JOptionPane.showOptionDialog(null, passwordPanel, 
            		title, optionType, messageType, null, options, options[0]);
            // With custom options, the dialog returns the chosen index. "OK" is index 0, which
            // equals YES_OPTION. "Esci" gives 1, and closing gives -1, and both reach the exit
            // branch.
            if( i == JOptionPane.YES_OPTION ) {
            	AppConfig.ready = AppHelper.
            	checkPassword(passwordField.getPassword());
            	if( !AppConfig.ready ) {
            		passwordField.setText("");
            	}
            }
            else { // bye bye
            	System.exit(0);
            }
        }
    }
    
	/**
	 * Step 0 outside the standalone edition shows a header, a language row of radio buttons beside
	 * the qualification label, HTML information text and a continue button. The radios join the
	 * shared optionGroup.
	 */
	private void buildQualificaPage() {
		clearContent();
		// qualifica dell'utente connesso
		JPanel southPanel = new JPanel();
		southPanel.setMaximumSize(new Dimension(10000, 70));
		southPanel.setPreferredSize(new Dimension(600, 70));
		southPanel.setMinimumSize(new Dimension(1, 70));
		JPanel centerPanel = new JPanel(new BorderLayout());
		IconButton okButton = new IconButton("images/continua.png",
			"images/continua_roll.png");
		JLabel headerLabel = new JLabel(
				Messages.getMessage("TestPanel.applet.intestazione"));
		JLabel qualificaLabel = new JLabel( Messages.
				getMessage("TestPanel.Qualifica"), SwingConstants.TRAILING );
		JRadioButton[] optionButtons = 
			new JRadioButton[ AppConfig.languageNames.length ];
		for( int i = 0; i < AppConfig.languageNames.length; i++ ) {
			optionButtons[i] = new JRadioButton(AppConfig.languageNames[i]);
		}
		for( int i = 0; i < AppConfig.languageNames.length; i++ ) {
			optionGroup.add(optionButtons[i]);
		}
		
		JPanel qualificaPanel = new JPanel();
		JPanel qualificaGrid = new JPanel(new SpringLayout());
        JPanel languagePanel = new JPanel(new GridLayout(1,0));
        for( int i = 0; i < AppConfig.languageNames.length; i++ ) {
            languagePanel.add(optionButtons[i]);
        }
		qualificaGrid.add(qualificaLabel);
		qualificaGrid.add(languagePanel);
		// One row and two columns with no offsets or padding: the label and then the panel of
		// radio buttons.
		SpringGrid.makeCompactGrid(qualificaGrid, 1,2, //rows, cols
				0, 0, //initX, initY
				0, 0); //xPad, yPad 
		headerLabel.setFont(new Font(fontFamily,Font.BOLD, 18));
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		qualificaPanel.add(qualificaGrid);
		okButton.addActionListener(new ValidationListener(this));
		okButton.setHorizontalAlignment(SwingConstants.CENTER);
		southPanel.add(okButton);
		southPanel.revalidate();
		contentPanel.add(headerLabel, BorderLayout.NORTH);
		centerPanel.add(qualificaPanel, BorderLayout.NORTH);
		String content = "<html>" +
							"<body style=\"font-family:'Arial'\">" +
							"<font size=+2><bold>" +
							"<p align=\"justify\">" + 
							"<br>" + 
							Messages.getMessage("InfoApplet-1") +
							"<br><br>" + 
							Messages.getMessage("InfoApplet-2") +
							"<br><br>" +
							Messages.getMessage("InfoApplet-3") +
							"<br><br>" +
							Messages.getMessage("InfoApplet-4") +
							"<br><br>" +
							 "</p></bold></font>" +
							"</body>" +
							"</html>";
		JTextPane infoPane = new JTextPane();
		infoPane.setEditable(false);
		infoPane.setContentType("text/html");
		infoPane.setFont(new Font(fontFamily,Font.PLAIN, 14));
		centerPanel.add(infoPane, BorderLayout.CENTER);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		infoPane.setText(content);
		showRootPane();
	}
	
	/**
	 * Shows the summary before the questions start. It includes the selected language from
	 * getSelectedOption (shown as "null" when nothing is selected) and the question count. JLabel
	 * renders the text as HTML because it starts with "<html>".
	 */
	private void buildStartPage() {
		clearContent();
		// inizio del test
		JPanel southPanel = new JPanel();
		southPanel.setMaximumSize(new Dimension(10000, 70));
		southPanel.setPreferredSize(new Dimension(600, 70));
		southPanel.setMinimumSize(new Dimension(1, 70));
		IconButton startButton = new IconButton(
				"images/inizia_test.png", "images/inizia_test_roll.png");
		String content = "<html>" +
							"<body style=\"font-family:'Arial'\">" +
							"<font size=+3><center><p><b>" + 
							Messages.getMessage("InfoProva-1")+
							"</b></p></center>" +
							"</font>" +
							"<font size=+1>" +
							"<center><p><b>"+ 
							Messages.getMessage("TestPanel.Qualifica") +
							" " + 
							getSelectedOption() +
							"</b></center></p>" +
							"<p></p>" +
							Messages.getMessage("InfoProva-2") +
							" " +
							AppHelper.getQuestionCount() +
							" " +  
							Messages.getMessage("InfoProva-3")+
							Messages.getMessage("InfoProva-4")+
							Messages.getMessage("InfoProva-5")+
							" "+
							4+
							" "+
							Messages.getMessage("InfoProva-5-1")+
							Messages.getMessage("InfoProva-6")+ 
							Messages.getMessage("InfoProva-7")+
							Messages.getMessage("InfoProva-8")+
							Messages.getMessage("InfoProva-9")+
							" "+
							50+
							" "+
							Messages.getMessage("InfoProva-9-1")+
							Messages.getMessage("InfoProva-10") +
							 "</font>" +
							"</body>" +
							"</html>";
	    startButton.addActionListener(new ValidationListener(this));
		JLabel infoLabel = new JLabel(content);
		infoLabel.setVerticalAlignment(SwingConstants.TOP);
		infoLabel.setFont(new Font(fontFamily,Font.PLAIN, 14));
		startButton.setHorizontalAlignment(SwingConstants.CENTER);
		southPanel.add(startButton);
		contentPanel.add(infoLabel, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		showRootPane();
	}

	/**
	 * Makes the keypad visible again once buildDataForm has assigned the keypad panel to
	 * buttonPanel.
	 */
	protected void showButtons() {
		buttonPanel.setVisible(true);
	}

	/**
	 * Cases fall through on purpose. In the standalone edition, step 0 shows the welcome page.
	 * Step 1 turns off results and hints, advances to 2 and then builds the data form. Step 3
	 * shows the start page, and any higher step starts the test. Outside that edition, step 0
	 * shows the qualification page. Steps 1 to 3 all fall to the default branch, and at step 1 the
	 * step is first advanced to 2. Every path ends in showWindow.
	 */
	protected void showCurrentStep() { // gestore gui
		switch (step) {
		case 0:
			if (AppHelper.isStandaloneEdition())
				buildWelcomePage();
			else {
				buildQualificaPage();
			}
			break;
		case 1:
			if (AppHelper.isStandaloneEdition()) {
				TestSession.showResults = false;
				TestSession.showHints = false;
			}
			advanceStep();
		case 2:
			if (AppHelper.isStandaloneEdition()) {
				buildDataForm();
				break;
			}
		case 3:
			if (AppHelper.isStandaloneEdition()) {
				buildStartPage();
				break;
			}
		default:
			// Marks the session start and registers the user before the question page is built.
			TestSession.markStart();
			AppHelper.addUser();
			buildQuestionPage();
			break;
		}
		showWindow();
	}
	
	/**
	 * Creates the question list and countdown, puts the question view in the center and puts a
	 * header above it. The header shows the student's "last first" name in the standalone edition,
	 * or a message with AppConfig.taskNumberUrl otherwise. The name turns red for a limited test.
	 */
	private void buildQuestionPage() {

		clearContent();
		wizard = new QuestionListPanel(this);
		final JPanel questionView = wizard.showQuestionView();

		countdown = new CountdownPanel(this);
		countdownPanel = countdown.getPanel();
		countdownPanel.setBackground( 
				AppHelper.getBackgroundColor() );
		contentPanel.add(questionView, BorderLayout.CENTER);
		JPanel headerPanel = new JPanel(new BorderLayout(0, 0));
		headerPanel.setBackground( AppHelper.getBackgroundColor() );
		headerPanel.add(countdownPanel, BorderLayout.SOUTH);
		String studentName;

		if (AppHelper.isStandaloneEdition()) {
			studentName = TestSession.getLastName() + " "
					+ TestSession.getFirstName();
		} else {
			studentName = Messages.getMessage("DomandaGui.Applet.3") + AppConfig.taskNumberUrl;
		}
		final JLabel label = new JLabel(studentName);

		if (AppHelper.isLimitedTest())
			label.setForeground(Color.RED);
		label.setFont(new Font(UIManager.getFont("Label.font").getFamily(),
				Font.BOLD, 36));
		headerPanel.add(label, BorderLayout.CENTER);
		headerPanel.add(countdownPanel, BorderLayout.SOUTH);
		contentPanel.setBackground( AppHelper.getBackgroundColor() );
		contentPanel.add(headerPanel, BorderLayout.NORTH);
		showRootPane();
	}

	/**
	 * Valid only after buildQuestionPage, which creates wizard, countdown and countdownPanel. It stops
	 * and hides the countdown, shows results and stores the computed score.
	 */
	public void finishSection() {
		countdown.timer.stop();
		countdownPanel.setVisible(false);
		wizard.showResults();
		AppHelper.updateSessionEnd( wizard.computeScore() );
		// Lays out the content again after the countdown is hidden and the results view is shown.
		contentPanel.revalidate();
	}

	/**
	 * The focus listeners set up in buildDataForm are given this panel, and this method is how
	 * appendKey's target is changed.
	 */
	protected void setActiveField(JTextField fld) {
		activeField = fld;
	}

	/**
	 * Clears the session and the language selection, then rebuilds from step 0. Each page builder
	 * empties contentPanel itself, so earlier pages do not remain.
	 */
	protected void restart() {
		TestSession.reset();
		optionGroup.clearSelection();
		step = 0;
		showCurrentStep();
	}

	/**
	 * Puts the base color under several UIManager keys. Only components created afterwards pick it
	 * up as their default background.
	 */
	private static void applyColors() {
		Color baseColor = AppHelper.getBackgroundColor();
		UIManager.put("Panel.background", baseColor);
		UIManager.put("Label.background", baseColor);
		UIManager.put("OptionPane.background", baseColor);
		UIManager.put("RadioButton.background", baseColor);
		UIManager.put("ProgressBar.background", baseColor);
		UIManager.put("TextArea.background", baseColor);
		UIManager.put("EditorPane.background", baseColor);
	}

}
