/*
 * A single modal Swing options dialog edits a group of RegionSettings values across four pages:
 * general, appearance, date and fields. openDialogAt first runs loadSettings, which copies every
 * setting into static working fields. On the first call it then builds the controls from those
 * fields; on later calls it reuses the same instance and runs refreshFields. OK runs saveSettings,
 * which reads the controls back, checks and clamps the values, and writes them to RegionSettings;
 * Cancel and window close only hide the dialog, and Reset restores defaults and reloads. All
 * controls and values live in static fields shared by every method, and many branches check
 * RuntimeState.flag, stopping at the first matching case only when it is zero.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateStyle;

/**
 * The dialog is both the action listener for its buttons and the override check box, and the list
 * selection listener that switches pages; only the instance field ever holds a created object.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {

	/**
	 * Created lazily by the first successful openDialogAt and reused afterwards, so the controls
	 * built in initLayout persist between openings.
	 */
	private static OptionsDialog instance;
	/**
	 * Its entries are in page-index order 0 to 3, so the selected index can be passed straight to
	 * showPage.
	 */
	private static JList pageList;
	/**
	 * Holds 0 while the dialog is shown, 1 after a successful OK, and 2 after cancel, window close
	 * or a failed load; openDialogAt reads 0 to refuse a second opening.
	 */
	public static int result = 2;
	/**
	 * The three command strings are both the button captions and their action commands (see
	 * createButton), so actionPerformed identifies buttons by comparing these strings; they are
	 * assigned in the static block.
	 */
	private static final String cancelCommand;
	private static final String okCommand;
	private static final String resetCommand;
	/**
	 * Captions shown on the icon label for choices two to four; choice one gets an empty caption
	 * in buildAppearancePage.
	 */
	private static final String choiceTwoCaption;
	private static final String choiceThreeCaption;
	private static final String choiceFourCaption;
	/**
	 * The page panel currently in the content pane; showPage removes it before adding the next
	 * one, so only one page is shown at a time.
	 */
	private static JPanel currentPage;
	private static FormPanel generalPage;
	private static FormPanel appearancePage;
	private static FormPanel datePage;
	private static FormPanel fieldsPage;
	/**
	 * Kept static so updatePasswordFields can add and remove the password row in these columns
	 * long after buildFieldsPage has run.
	 */
	private static FormPanel labelColumn;
	private static FormPanel fieldColumn;
	private static FormPanel rowPanel;
	/**
	 * The last index passed to showPage; the No answer of the reset prompt resets only this page.
	 */
	private static int pageIndex;
	private static NumberField countField;
	private static JRadioButton firstModeRadio;
	private static JRadioButton secondModeRadio;
	private static NumberField valueField;
	private static JComboBox unitCombo;
	private static ButtonGroup modeGroup;
	private static JCheckBox enabledCheck;
	private static JComboBox styleCombo;
	private static JCheckBox optionCheck;
	private static JLabel iconLabel;
	private static JRadioButton choiceRadioOne;
	private static JRadioButton choiceRadioTwo;
	private static JRadioButton choiceRadioThree;
	private static JRadioButton choiceRadioFour;
	private static ButtonGroup choiceGroup;
	private static JComboBox separatorCombo;
	private static JComboBox dateCombo;
	private static JRadioButton orderRadioOne;
	private static JRadioButton orderRadioTwo;
	private static JRadioButton orderRadioThree;
	private static ButtonGroup orderGroup;
	private static JCheckBox flagBox;
	private static JCheckBox overrideCheck;
	private static JCheckBox extraCheck;
	private static InputField nameField;
	private static InputField codeField;
	private static InputField numberField;
	private static JPasswordField passwordField;
	private static JCheckBox usePasswordCheck;
	private static JLabel passwordLabel;
	/**
	 * Read only through getFieldSize.
	 */
	private static Dimension fieldSize = new Dimension(180, 20);
    /**
     * Working copies of the settings: loadSettings fills them from RegionSettings, the build
     * methods and refreshFields copy them into controls, and saveSettings reads the controls back
     * into them before writing. The build methods call modeValue.equals, so loadSettings must run
     * before the constructor.
     */
    private static String modeValue;
    private static int countValue;
    private static int firstValue;
    private static int secondValue;
    private static String styleValue;
    private static boolean optionValue;
    private static boolean enabledValue;
    private static String choiceValue;
    private static boolean overrideValue;
    private static boolean extraValue;
    private static String dateValue;
    private static String dateOrder;
    private static String dateSeparator;
    private static boolean flagValue;
    private static String nameValue;
    private static String codeValue;
    private static int numberValue;
    private static String passwordValue;
	/**
	 * Set only when the dialog opens on page 3 and cleared by cancel, OK and reset; while true,
	 * saveSettings rejects a default name setting, a name under 6 characters or a code under 3.
	 */
	private static boolean validateOnSave = false;

	/**
	 * Text table used by position throughout the class: some entries go through LocalizedMessages,
	 * others are compared or stored as they are. It is filled during class initialization before
	 * the static block, and every index must keep its meaning.
	 */
	private static final String[] labels = new String[] {
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	/*
		the options dialog is mostly static, so only one instance is required.
	*/
	public static boolean openDialog(Frame owner) {
		// Page 0 is the general page.
		return openDialogAt(owner, 0);
	}
	
	/*
		display options dialog at a specific page.
	*/
	public static boolean openDialogAt(Frame owner, int pageIdx) {
		
		/*
			do not show dialog twice when already open. 
		*/
		if (OptionsDialog.result == 0)
			return true;

		// Settings are reloaded on every opening, so edits left in the controls by a cancelled
		// session are replaced by the stored values before the dialog reappears.
		if (loadSettings() == true) {
			// Set before the dialog becomes visible, so a call made while it is open returns at
			// once instead of showing it again.
			result = 0;
			
			// The constructor builds every control from the values just loaded; an existing
			// instance instead needs refreshFields to copy those values into its controls.
			if (null == instance) {
				
				OptionsDialog.instance = new OptionsDialog(owner);
				
				// initLayout already ends with refreshFields, so this second refresh happens only
				// when RuntimeState.flag is nonzero.
				if (RuntimeState.flag != 0)
					OptionsDialog.refreshFields();

			} else {
				// Reopening reuses the old controls, so they must be refilled from the freshly
				// loaded values.
				OptionsDialog.refreshFields();
			}

			// Opening directly on the fields page turns on the stricter name and code checks for
			// the next save.
			if (pageIdx == 3)
				OptionsDialog.validateOnSave = true;

			// showPage also selects the matching list entry, keeping the list and the shown page
			// in step.
			instance.showPage(pageIdx);
			instance.setLocationRelativeTo(owner);
			// The dialog is modal, so setVisible blocks until actionPerformed hides it; the method
			// then returns true whether the user pressed OK or cancelled, and the outcome is left
			// in result.
			instance.setVisible(true);
			return true;
			
		} else {
			// The dialog is not shown when loading fails, and result is set back to the closed
			// state.
			OptionsDialog.result = 2;
			return false;
		}
	}

	/**
	 * Creates a new instance of OptionsDialog
	 */
	private OptionsDialog(Frame owner) {
		// The title comes from labels[34] and the third argument makes the dialog modal.
		super( owner, LocalizedMessages.getLocalizedString(labels[34]), true );
		initLayout();
		// Closing the window is routed through the cancel branch of actionPerformed, so result and
		// validateOnSave are reset exactly as for the Cancel button.
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				actionPerformed( new ActionEvent( OptionsDialog.this, ActionEvent.ACTION_PERFORMED, cancelCommand ) );
			}
		} );
	}
	
	/**
	 * Copies every setting into the static working fields and returns true from its only return.
	 * It runs before the dialog exists, so it must not touch controls except through
	 * refreshDateOptions, which checks for that.
	 */
	private static boolean loadSettings() {
		
		// The flag is read once so every branch below sees the same value.
		int action = RuntimeState.flag;

		/*
			load the current values from the settings
		*/
		OptionsDialog.modeValue = RegionSettings.modeSetting().getValue();
		OptionsDialog.countValue = RegionSettings.countSetting().getValue();
		OptionsDialog.firstValue = RegionSettings.firstValueSetting().getValue();
		OptionsDialog.secondValue = RegionSettings.secondValueSetting().getValue();
		OptionsDialog.styleValue = RegionSettings.styleSetting().getValue();
		OptionsDialog.optionValue = RegionSettings.optionSetting().getValue();
		OptionsDialog.enabledValue = RegionSettings.enabledSetting().getValue();
		OptionsDialog.choiceValue = RegionSettings.choiceSetting().getValue();
		OptionsDialog.overrideValue = RegionSettings.overrideSetting().getValue();
		OptionsDialog.extraValue = RegionSettings.extraSetting().getValue();
		OptionsDialog.flagValue = RegionSettings.flagSetting().getValue();

		ConfigStore store = SPVFrame.getConfig();

		// When flagValue is set and a config store exists, the date order and pattern come from
		// the store's DateStyle instead of the saved date settings.
		if (OptionsDialog.flagValue && null != store ) {

			DateStyle dateStyle = store.getDateStyle();
			String dateInfo;
			
			// The order maps as follows: DMY gives dateInfo orderFirst and dateOrder labels[4],
			// MDY gives orderSecond and labels[0], and anything else gives orderThird and
			// labels[1].
			switch (dateStyle.getFormatFirst()) {
				case DMY:
					dateInfo = OptionsDialog.orderFirst;
					OptionsDialog.dateOrder = OptionsDialog.labels[4];
					// With a zero flag the DMY case stops here; otherwise control falls into the
					// next case, so the default mapping is the one that remains.
					if (action == 0)
						break;
				case MDY:
					dateInfo = OptionsDialog.orderSecond;
					OptionsDialog.dateOrder = OptionsDialog.labels[0];
					if (action == 0)
						break;
				
				default:
					dateInfo = OptionsDialog.orderThird;
					OptionsDialog.dateOrder = OptionsDialog.labels[1];
					break;
			}

			// The pattern is looked up from the store's style value together with the order radio
			// text chosen above.
			OptionsDialog.dateValue = DateFormats.loadPattern( dateStyle.getValue(), dateInfo );
			OptionsDialog.dateSeparator = dateStyle.getDateSeparator();

			// With a nonzero flag the store-derived values are discarded and the saved date
			// settings are used, as in the else branch.
			if (action != 0) {
				OptionsDialog.dateValue = RegionSettings.dateFormatSetting().getValue();
				OptionsDialog.dateSeparator = RegionSettings.dateSeparatorSetting().getValue();
				OptionsDialog.dateOrder = RegionSettings.dateOrderSetting().getValue();
			}
			
		} else {

			OptionsDialog.dateValue = RegionSettings.dateFormatSetting().getValue();
			OptionsDialog.dateSeparator = RegionSettings.dateSeparatorSetting().getValue();
			OptionsDialog.dateOrder = RegionSettings.dateOrderSetting().getValue();
		}

		// These four fields back the fields page; passwordValue may later be blanked by
		// refreshFields when the setting is at its default.
		OptionsDialog.nameValue = RegionSettings.nameSetting().getValue();
		OptionsDialog.codeValue = RegionSettings.codeSetting().getValue();
		OptionsDialog.numberValue = RegionSettings.numberSetting().getValue();
		OptionsDialog.passwordValue = RegionSettings.passwordSetting().getValue();
		// On the first opening dateCombo is still null, so this call does nothing until the dialog
		// has been built.
		OptionsDialog.refreshDateOptions();
		
		return true;
	}
	
	/**
	 * writes all options to the settings
	 */
	private static boolean saveSettings() {
		
		// The flag is read once so all branches below agree.
		int action = RuntimeState.flag;

		/*
			verify that all required values are available
		*/
		OptionsDialog.nameValue = OptionsDialog.nameField.getText();
		// Text fields are read first, and the two early returns below happen before any setting is
		// written, so a rejected save leaves RegionSettings untouched.
		OptionsDialog.codeValue = OptionsDialog.codeField.getText();
		try {
			// A non-integer such as "12a" is reported at level 20 and makes the method return
			// false; actionPerformed then keeps the dialog open.
			OptionsDialog.numberValue = Integer.parseInt( OptionsDialog.numberField.getText() );
		} catch (NumberFormatException nfe) {
			ErrorLog.report(20, "The number must be a whole number.");
			return false;
		}
		// isDefault is checked on the stored name setting, not on the typed text. For example, a
		// typed name of "abcde" (5 characters) fails the length check whenever validation is on.
		if (OptionsDialog.validateOnSave == true &&
			(RegionSettings.nameSetting().isDefault() || OptionsDialog.nameValue.length() < 6 ||
			 OptionsDialog.codeValue.length() < 3)) {

			// Validation failures are reported at level 20 with the text in labels[7], and the
			// dialog stays open.
			ErrorLog.report(20, labels[7]);
			return false;
		}
		
		//update password field
		if (OptionsDialog.usePasswordCheck.isSelected()) {
			// The typed password is kept only when the check box is ticked; otherwise the default
			// value is stored, which refreshFields later shows as an empty field.
			OptionsDialog.passwordValue = new String( OptionsDialog.passwordField.getPassword() );
			// With a nonzero flag the default replaces the typed password even when the box is
			// ticked.
			if (action != 0) {
				OptionsDialog.passwordValue = RegionSettings.passwordSetting().getDefaultValue();
			}
		} else {
			OptionsDialog.passwordValue = RegionSettings.passwordSetting().getDefaultValue();
		}
		
        //update mode

		modeValue = modeGroup.getSelection().getActionCommand();
		
		// The selected mode radio's action command is compared with localized labels[3]; only in
		// that mode are the value field and unit combo read.
		boolean isCustomMode = modeValue.equals( LocalizedMessages.getLocalizedString( 
			labels[3] ) );
			
		if (isCustomMode) {
			String comboValue = (String) OptionsDialog.unitCombo.getSelectedItem();
			String fieldValue = OptionsDialog.valueField.getText();
			// The unit decides which value the field feeds. Localized labels[2] sets firstValue
			// and mode labels[6]; any other unit sets secondValue and mode labels[5]. For example,
			// "7" with the second unit gives secondValue 7, and an empty field gives 1.
			boolean isFirstUnit = comboValue.equals( LocalizedMessages.getLocalizedString( 
				labels[2] ) );
				
			if (isFirstUnit) {
				OptionsDialog.firstValue = fieldValue.length() > 0 ? Integer.parseInt( fieldValue ) : 1;
				OptionsDialog.modeValue = labels[6];
				
				// With a nonzero flag the first unit also writes secondValue and switches the mode
				// to labels[5].
				if (action != 0) {
					OptionsDialog.secondValue = fieldValue.length() > 0 ? Integer.parseInt( fieldValue ) : 1;
					OptionsDialog.modeValue = labels[5];
				}
				
			} else {
				OptionsDialog.secondValue = fieldValue.length() > 0 ? Integer.parseInt( fieldValue ) : 1;
				OptionsDialog.modeValue = labels[5];
			}
		}
			
		String visibleCount = OptionsDialog.countField.getText();
		// An empty count becomes 1 before the clamp further down.
		OptionsDialog.countValue = visibleCount.length() > 0 ? Integer.parseInt( visibleCount ) : 1;
		
		//update settings
		OptionsDialog.styleValue = (String) OptionsDialog.styleCombo.getSelectedItem();
		OptionsDialog.optionValue = OptionsDialog.optionCheck.isSelected();
		OptionsDialog.enabledValue = OptionsDialog.enabledCheck.isSelected();
		OptionsDialog.choiceValue = choiceGroup.getSelection().getActionCommand();
		OptionsDialog.overrideValue = OptionsDialog.overrideCheck.isSelected();
		OptionsDialog.extraValue = OptionsDialog.extraCheck.isSelected();
		// The chosen order radio's action command is mapped back to a stored order key: orderFirst
		// gives labels[4], orderSecond gives labels[0], and anything else gives labels[1]. This is
		// the reverse of the mapping in loadSettings.
		OptionsDialog.dateOrder = OptionsDialog.orderGroup.getSelection().getActionCommand();
		String dateInfo;
		
		if (OptionsDialog.dateOrder.equals( OptionsDialog.orderFirst )) {
			dateInfo = OptionsDialog.labels[4];
			// With a nonzero flag both orderFirst and orderSecond end up with labels[1].
			if (action != 0) {
				if (OptionsDialog.dateOrder.equals( OptionsDialog.orderSecond )) {
					dateInfo = OptionsDialog.labels[0];
					dateInfo = OptionsDialog.labels[1];
					
				} else {
					dateInfo = OptionsDialog.labels[1];
				}
			}
			
		} else if (OptionsDialog.dateOrder.equals( OptionsDialog.orderSecond )) {
			dateInfo = OptionsDialog.labels[0];
			if (action != 0) {
				dateInfo = OptionsDialog.labels[1];
			}
			
		} else {
			dateInfo = OptionsDialog.labels[1];
		}

		// The order setting is written before the other settings, and the date pattern is then
		// built from the combo's selected position for that order.
		RegionSettings.dateOrderSetting().setValue( dateInfo );
		OptionsDialog.dateValue = DateFormats.loadPattern( OptionsDialog.dateCombo.getSelectedIndex(), dateInfo );

		// The separator and flag are taken from the date page controls as shown.
		OptionsDialog.dateSeparator = (String) OptionsDialog.separatorCombo.getSelectedItem();
		OptionsDialog.flagValue = OptionsDialog.flagBox.isSelected();
		
		//enforce value limitations
		if (OptionsDialog.countValue < 1) {
			OptionsDialog.countValue = 1;
			
		} else if (OptionsDialog.countValue > 100) {
			OptionsDialog.countValue = 100;
		}

		// Both interval values are raised to at least 1; no upper bound is applied here.
		OptionsDialog.firstValue = OptionsDialog.firstValue < 1 ? 1 : OptionsDialog.firstValue;
		OptionsDialog.secondValue = OptionsDialog.secondValue < 1 ? 1 : OptionsDialog.secondValue;
		
		//save settings
		RegionSettings.modeSetting().setValue(modeValue);
		RegionSettings.countSetting().setValue(countValue);
		RegionSettings.firstValueSetting().setValue(firstValue);
		RegionSettings.secondValueSetting().setValue(secondValue);
		RegionSettings.styleSetting().setValue(styleValue);
		RegionSettings.optionSetting().setValue(optionValue);
		RegionSettings.enabledSetting().setValue(enabledValue);
		RegionSettings.choiceSetting().setValue(choiceValue);
		RegionSettings.dateFormatSetting().setValue(dateValue);
		RegionSettings.dateSeparatorSetting().setValue(dateSeparator);
		RegionSettings.dateSeparatorSetting().setValue(dateSeparator);
		RegionSettings.flagSetting().setValue(flagValue);
		RegionSettings.overrideSetting().setValue(overrideValue);
		RegionSettings.extraSetting().setValue(extraValue);
		RegionSettings.nameSetting().setValue(nameValue);
		RegionSettings.codeSetting().setValue(codeValue);
		RegionSettings.numberSetting().setValue(numberValue);
		RegionSettings.passwordSetting().setValue(passwordValue);		
		// Reaching the end means everything was stored, which lets actionPerformed hide the dialog
		// and set result to 1.
		return true;
	}

	public void actionPerformed(ActionEvent e) {

		// The action command picks the branch: cancel, OK, reset, or the override check box, whose
		// command is its text. With a zero flag each matched branch returns before the later
		// tests.
		int action = RuntimeState.flag;
		String command = e.getActionCommand();
		
		// Cancel writes nothing; the edited controls keep their contents until the next
		// openDialogAt reloads them.
		if (command.equals(OptionsDialog.cancelCommand)) {
			validateOnSave = false;
			setVisible(false);
			OptionsDialog.result = 2;
			
			if(action == 0) {
				return;
			}
		}
		
		if (command.equals(OptionsDialog.okCommand)) {
			
			// A failed save returns with the dialog still visible and result still 0, so the user
			// can correct the input.
			if (!saveSettings()) {
				return;
			}
			
			validateOnSave = false;
			setVisible(false);
			// Result 1 tells callers of openDialogAt that the settings were saved.
			OptionsDialog.result = 1;
			
			if(action == 0) {
				return;
			}
		}
		
		if (command.equals(OptionsDialog.resetCommand)) {
			
			validateOnSave = false;
			// The prompt text joins two localized strings. Yes resets every page, No resets only
			// the page shown, and Cancel or closing the prompt changes nothing.
			int option = JOptionPane.showConfirmDialog( this, 
				LocalizedMessages.getLocalizedString( labels[48] ) + 
					LocalizedMessages.getLocalizedString( labels[49] ), 
				LocalizedMessages.getLocalizedString( labels[47] ), 
				JOptionPane.YES_NO_CANCEL_OPTION );
				
			switch (option) {
				case JOptionPane.YES_OPTION:
					// resetPage reloads all values and refreshes all controls each time; the four
					// calls cover every group of settings.
					resetPage(0);
					resetPage(1);
					resetPage(2);
					resetPage(3);
					// The shown page is revalidated and repainted because its control values were
					// just replaced.
					OptionsDialog.currentPage.revalidate();
					OptionsDialog.currentPage.repaint();
					
					// With a nonzero flag the page shown is reset once more after the full reset.
					if(action != 0) {
						resetPage( OptionsDialog.pageIndex );
						OptionsDialog.currentPage.revalidate();
						OptionsDialog.currentPage.repaint();
					}
					break;
					
				case JOptionPane.NO_OPTION:
					// Only the settings belonging to the visible page are restored, though all
					// controls are then refreshed from storage.
					resetPage( OptionsDialog.pageIndex );
					OptionsDialog.currentPage.revalidate();
					OptionsDialog.currentPage.repaint();
					break;
				
				case JOptionPane.CANCEL_OPTION:
				default:
					break;
			}
			
			if(action == 0) {
				return;
			}
		}
		
		/*
			update choice controls when the override option changes
		*/
		if (command.equals( LocalizedMessages.getLocalizedString( labels[28] ) )) {
			// The choice radios are enabled or disabled to match the new override state.
			updateChoiceEnabled();

			if (OptionsDialog.overrideCheck.isSelected()) {
				// Turning the override on also reports message labels[46] at level 10.
				ErrorLog.report( 10, labels[46] );
			}
		}
	}
	
	/**
	 * The four choice radios are usable only while the override check box is clear. It must run
	 * after any change to that box, as refreshFields does.
	 */
	private static void updateChoiceEnabled() {
		
		/*
			enable/disable controls
		*/
		boolean enabled = !OptionsDialog.overrideCheck.isSelected();
		OptionsDialog.choiceRadioOne.setEnabled( enabled );
		OptionsDialog.choiceRadioTwo.setEnabled( enabled );
		OptionsDialog.choiceRadioThree.setEnabled( enabled );
		OptionsDialog.choiceRadioFour.setEnabled( enabled );
	}
	
	/**
	 * Swaps the page panel in the content pane for the one at index 0 to 3 and syncs the page list
	 * to it.
	 */
	private void showPage(int page) {
		
		int action = RuntimeState.flag;

		if (null != OptionsDialog.currentPage) {
			// The old page is removed first, so the content pane never holds two pages.
			getContentPane().remove( OptionsDialog.currentPage );
		}

		OptionsDialog.pageIndex = page;
		
		// With a zero flag each case picks its own page. With a nonzero flag the cases fall
		// through to the fields page, and an index outside 0..3 keeps the previous panel.
		switch (OptionsDialog.pageIndex) {
		
			case 0:
				OptionsDialog.currentPage = OptionsDialog.generalPage;
				if ( action == 0)
					break;
					
			case 1:
				OptionsDialog.currentPage = OptionsDialog.appearancePage;
				if ( action == 0)
					break;
		
			case 2:				
				OptionsDialog.currentPage = OptionsDialog.datePage;
				if ( action == 0)
					break;
				
			case 3:
				OptionsDialog.currentPage = OptionsDialog.fieldsPage;
				break;

			default:
				break;
		}

		// The page is inserted at position min(1, count): 0 while the pane is empty during
		// initLayout, and otherwise 1, between the list panel and the buttons. For example, after
		// the removal the pane holds 2 panels, so the page goes to position 1.
		getContentPane().add( OptionsDialog.currentPage, OptionsDialog.labels[8], Math.min( 1, getContentPane().getComponentCount() ) );
		// If this changes the selection, valueChanged calls showPage again with the same index;
		// that nested call finds the selection unchanged, so no further event follows.
		OptionsDialog.pageList.setSelectedIndex( OptionsDialog.pageIndex );
		OptionsDialog.currentPage.revalidate();
		OptionsDialog.currentPage.repaint();
		getContentPane().repaint();
	}
	
	/**
	 * listens to options dialog list
	 * @param e The triggered ListSelectionEvent.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// getSelectedIndex returns -1 when nothing is selected; showPage then keeps the current
		// panel.
		showPage( OptionsDialog.pageList.getSelectedIndex() );
	}
	
	/**
	 * Restores the defaults of one page's settings, then reloads every working value and refreshes
	 * every control, which also discards unsaved edits on the other pages.
	 */
	private void resetPage(int page) {

		// With a nonzero flag each case falls into the next, resetting this page and all pages
		// after it.
		int action = RuntimeState.flag;

		switch (page) {
		
			case 0:
				RegionSettings.modeSetting().resetToDefault();
				RegionSettings.countSetting().resetToDefault();
				RegionSettings.firstValueSetting().resetToDefault();
				RegionSettings.secondValueSetting().resetToDefault();
				RegionSettings.styleSetting().resetToDefault();
				RegionSettings.optionSetting().resetToDefault();
				RegionSettings.enabledSetting().resetToDefault();
				if(action == 0)
					break;
					
			case 1:
				RegionSettings.choiceSetting().resetToDefault();
				RegionSettings.overrideSetting().resetToDefault();
				RegionSettings.extraSetting().resetToDefault();
				if(action == 0)
					break;
					
			case 2:
				// Only the date format and flag are reset here; the separator and order settings
				// keep their stored values.
				RegionSettings.dateFormatSetting().resetToDefault();
				RegionSettings.flagSetting().resetToDefault();
				if(action == 0)
					break;
					
			case 3:
				RegionSettings.nameSetting().resetToDefault();
				RegionSettings.codeSetting().resetToDefault();
				RegionSettings.numberSetting().resetToDefault();
				RegionSettings.passwordSetting().resetToDefault();
				break;
			
			default:
				break;
		}

		// loadSettings also runs refreshDateOptions, so the date combo is rebuilt before
		// refreshFields selects its entry.
		loadSettings();
		refreshFields();
	}
	
	/**
	 * Copies the static working values into the existing controls. It needs the controls to exist,
	 * so it runs after initLayout or on a reused instance.
	 */
	private static void refreshFields() {

		int action = RuntimeState.flag;

		/*
			restore interface and controls.
		*/
		boolean firstModeSelected = OptionsDialog.modeValue.equals( LocalizedMessages.getLocalizedString( 
			labels[16]) );
		// The first mode radio is selected exactly when modeValue equals localized labels[16], and
		// the second radio gets the opposite state.
		OptionsDialog.firstModeRadio.setSelected( firstModeSelected );
		OptionsDialog.secondModeRadio.setSelected( !firstModeSelected );
		OptionsDialog.countField.setText( Integer.toString( OptionsDialog.countValue ) );

		// A stored mode of labels[5] shows secondValue, and any other mode shows firstValue, each
		// with its unit.
		if (OptionsDialog.modeValue.equals( labels[5] )) {
			OptionsDialog.valueField.setText( Integer.toString( OptionsDialog.secondValue ) );
			OptionsDialog.unitCombo.setSelectedItem( labels[5] );
			
			if (action != 0) {
				OptionsDialog.valueField.setText( Integer.toString( OptionsDialog.firstValue ) );
				OptionsDialog.unitCombo.setSelectedItem( labels[6] );
			}
			
		} else {
			OptionsDialog.valueField.setText( Integer.toString( OptionsDialog.firstValue ) );
			OptionsDialog.unitCombo.setSelectedItem( labels[6] );
		}

		OptionsDialog.styleCombo.setSelectedItem( OptionsDialog.styleValue );
		OptionsDialog.optionCheck.setSelected( OptionsDialog.optionValue );
		OptionsDialog.enabledCheck.setSelected( OptionsDialog.enabledValue );
		
		// Localized labels[26], [29] and [25] select choice radios two, three and four; anything
		// else selects radio one, matching the order checked in buildAppearancePage.
		selectChoice: {
			if (OptionsDialog.choiceValue.equals( LocalizedMessages.getLocalizedString( 
					labels[26] ) )) {
				
				OptionsDialog.choiceRadioTwo.setSelected( true );
				if (action == 0)
					break selectChoice;
			}
				
			if (OptionsDialog.choiceValue.equals( LocalizedMessages.getLocalizedString( 
				labels[29] ) )) {
				
				OptionsDialog.choiceRadioThree.setSelected( true );
				if (action == 0)
					break selectChoice;
			}
					
			if (OptionsDialog.choiceValue.equals( LocalizedMessages.getLocalizedString( 
				labels[25] ) )) {
					
				OptionsDialog.choiceRadioFour.setSelected( true );
				if (action != 0)
					OptionsDialog.choiceRadioOne.setSelected( true );

			} else {
				OptionsDialog.choiceRadioOne.setSelected( true );
			}
		}
		
		// The order radios follow the stored order setting rather than the dateOrder field; if the
		// stored value matches none of the three keys, no radio is selected.
		String dateDisplayOrder = RegionSettings.dateOrderSetting().getValue();
		OptionsDialog.orderRadioOne.setSelected( dateDisplayOrder.equals( labels[4] ) );
		OptionsDialog.orderRadioTwo.setSelected( dateDisplayOrder.equals( labels[0] ) );
		OptionsDialog.orderRadioThree.setSelected( dateDisplayOrder.equals( labels[1] ) );
		
		// If findPatternIndex returns -1, the combo instead selects the default pattern for the
		// stored order.
		int dateIdx = DateFormats.findPatternIndex();
		
		if (dateIdx != -1) {
			OptionsDialog.dateCombo.setSelectedIndex( dateIdx );
			
			if (action != 0)
				OptionsDialog.dateCombo.setSelectedItem( DateFormats.getDefaultPattern( RegionSettings.dateOrderSetting().getValue() ) );
		
		} else {
			OptionsDialog.dateCombo.setSelectedItem( DateFormats.getDefaultPattern( RegionSettings.dateOrderSetting().getValue() ) );
		}
		
		// The separator combo is set from the stored setting, not from the dateSeparator working
		// field.
		String symbolValue = RegionSettings.dateSeparatorSetting().getValue();
		separatorCombo.setSelectedItem( symbolValue );

		// The override box must be set before updateChoiceEnabled, which reads it.
		OptionsDialog.overrideCheck.setSelected( OptionsDialog.overrideValue );
		/*
			enable/disable controls
		*/
		updateChoiceEnabled();
		OptionsDialog.extraCheck.setSelected( OptionsDialog.extraValue );
		// The name, code and number fields are refilled from the working values; the number is
		// shown as a decimal string.
		OptionsDialog.nameField.setText( OptionsDialog.nameValue );
		OptionsDialog.codeField.setText( OptionsDialog.codeValue );
		OptionsDialog.numberField.setText( Integer.toString( OptionsDialog.numberValue ) );
		
		/*
			show no password while the setting holds its default
		*/
		if (RegionSettings.passwordSetting().isDefault())
			OptionsDialog.passwordValue = "";
			
		/*
			update password controls
		*/
		OptionsDialog.usePasswordCheck.setSelected( !OptionsDialog.passwordValue.equals( "" ) );
		// The check box is ticked only when the password is non-empty, and the password row
		// appears or disappears to match.
		OptionsDialog.passwordField.setText( OptionsDialog.passwordValue );
		updatePasswordFields();
	}

	/**
	 * Builds the dialog once: a page list on top, the current page in the middle and the buttons
	 * at the bottom, in a vertical BoxLayout.
	 */
	private void initLayout() {
		
		setResizable(false);
		getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.PAGE_AXIS ) );
		// The base size is 430 by 320, scaled by AppHelper.
		setSize( (int) AppHelper.scaleValue( 430.0F ), (int) AppHelper.scaleValue( 320.0F ) );
		
		// The list order (general, appearance, date, fields) must match the page indices used by
		// showPage and resetPage.
		Vector list = new Vector();
		list.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[44] ) );
		list.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[45] ) );
		list.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[30] ) );
		list.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[35] ) );
		pageList = new JList( list );
		JScrollPane scroller = new JScrollPane( OptionsDialog.pageList );
		scroller.setPreferredSize( new Dimension( 120, 40 ) );
		scroller.setAlignmentX( LEFT_ALIGNMENT );
				
		JPanel cardPanel = new JPanel();
		cardPanel.setLayout( new BoxLayout( cardPanel, BoxLayout.PAGE_AXIS ) );
		JLabel cardLabel = new JLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[43] ) );
		cardLabel.setLabelFor( OptionsDialog.pageList );
		cardPanel.add( cardLabel );
		cardPanel.add( Box.createRigidArea( new Dimension( 0, 5 ) ) );
		cardPanel.add( scroller );		
		cardPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		
		// The pages must exist before showPage(0), which places generalPage into the still-empty
		// pane at position 0.
		buildPages();
		showPage( 0 );
		
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout( new BoxLayout( controlsPanel, BoxLayout.LINE_AXIS ) );
		controlsPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ));
		controlsPanel.add( Box.createHorizontalGlue() );
		
		JButton resetButton = createButton( OptionsDialog.resetCommand );
		JButton cancelButton = createButton( OptionsDialog.cancelCommand );
		JButton okButton = createButton( OptionsDialog.okCommand );
		
		controlsPanel.add( resetButton );
		controlsPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		controlsPanel.add( okButton );
		controlsPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		controlsPanel.add( cancelButton );

		Container pane = getContentPane();	
		// The list panel is appended after the page. Re-adding the page moves it from its earlier
		// position to the end, so the final order is list, page, buttons.
		pane.add( cardPanel, OptionsDialog.labels[42] );		
		pane.add( OptionsDialog.currentPage, OptionsDialog.labels[8] );
		pane.add( controlsPanel, OptionsDialog.labels[41] );
		// The listener is attached after the first showPage, so building the dialog does not
		// trigger page switches.
		OptionsDialog.pageList.addListSelectionListener( this );
		// Pressing Enter activates OK.
		this.getRootPane().setDefaultButton( okButton );
		// The order radios and several selections are not set by the builders, so a final refresh
		// puts every control in its loaded state.
		OptionsDialog.refreshFields();
	}

	private void buildPages() {
		
		double sizeRatio = 1;

		if (AppHelper.isLargeLayout())
			sizeRatio = 1.3;
			
		// The row width is 220 scaled, times 1.3 in large layouts; if scaleValue returned 220
		// unchanged, a large layout would get 286. The height stays 30.
		Dimension rowSize = new Dimension( (int) ( ( AppHelper.scaleValue( 220.0F ) ) * sizeRatio ), 30 );
		int measure = 12;

		// Each page builder stores its panel and controls in static fields used later by
		// refreshFields and saveSettings.
		buildGeneralPage(rowSize, measure);
		buildAppearancePage( rowSize, measure );
		buildDatePage( rowSize, measure );
		buildFieldsPage( rowSize, measure );
	}

	private void buildFieldsPage(Dimension rowSize, int measure) {

		// Builds the fields page: a two-column form of labels and inputs, plus a check box that
		// adds or removes the password row.
		OptionsDialog.fieldsPage = createPagePanel();
		
		int labelWidth = (int) AppHelper.scaleValue( 65.0F );
		int fieldWidth = (int) AppHelper.scaleValue( 160.0F );
		int height = (int) AppHelper.scaleValue( 150.0F );
		int spacerSize = (int) AppHelper.scaleValue( 15.0F );
		
		// Label and field columns share one height, and the spacers keep each label level with its
		// input.
		OptionsDialog.labelColumn = new FormPanel( new Dimension( labelWidth, height ), 1 );
		OptionsDialog.fieldColumn = new FormPanel( new Dimension( fieldWidth, height ), 1 );
		OptionsDialog.rowPanel = new FormPanel( new Dimension( (int) rowSize.getWidth(), 200 ), 0 );
		
		int spacerHeight = (int) AppHelper.scaleValue( 4.0F );
		OptionsDialog.labelColumn.addComponent( AppHelper.createVerticalSpacer( spacerHeight ) );
		OptionsDialog.labelColumn.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[37] ) );
		OptionsDialog.labelColumn.addComponent( AppHelper.createVerticalSpacer( spacerSize ) );
		// The name, code and number inputs follow one pattern: a label plus spacer in the left
		// column, and the input plus a scaled spacer in the right.
		OptionsDialog.nameField = new InputField( this, null);
		OptionsDialog.fieldColumn.addComponent( OptionsDialog.nameField );
		OptionsDialog.fieldColumn.addComponent( AppHelper.createScaledVSpacer() );
		
		OptionsDialog.labelColumn.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[36] ) );
		OptionsDialog.labelColumn.addComponent( AppHelper.createVerticalSpacer( spacerSize ) );
		OptionsDialog.codeField = new InputField( this, null );
		OptionsDialog.fieldColumn.addComponent( OptionsDialog.codeField );
		OptionsDialog.fieldColumn.addComponent( AppHelper.createScaledVSpacer() );
		
		OptionsDialog.labelColumn.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[38] ) );
		OptionsDialog.labelColumn.addComponent( AppHelper.createVerticalSpacer( spacerSize ) );
		OptionsDialog.numberField = new InputField( this, null );
		OptionsDialog.fieldColumn.addComponent( OptionsDialog.numberField );
		OptionsDialog.fieldColumn.addComponent( AppHelper.createScaledVSpacer() );
		
		/*
			password field and its check box
		*/
		OptionsDialog.passwordField = new PasswordInput( this, null );
		OptionsDialog.passwordField.enableInputMethods( true );
		OptionsDialog.usePasswordCheck = new JCheckBox( LocalizedMessages.getLocalizedString( OptionsDialog.labels[40] ) );
		// The check box's listener receives the dialog itself.
		OptionsDialog.usePasswordCheck.addActionListener( new PasswordToggleListener( this ) );
		
		// The password label and field are not placed here; updatePasswordFields appends them to
		// the end of the columns when the box is ticked.
		OptionsDialog.passwordLabel = new JLabel( 
			LocalizedMessages.getLocalizedString( OptionsDialog.labels[39] ) + OptionsDialog.labels[15]);
	
		OptionsDialog.rowPanel.addComponent( OptionsDialog.labelColumn );
		OptionsDialog.rowPanel.addComponent( OptionsDialog.fieldColumn );
		
		// The page stacks a bold heading, a strut, the two-column row and the password check box.
		OptionsDialog.fieldsPage.addComponents( new Component[] {
		
			createLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[35] ) ),
			Box.createVerticalStrut( measure ),
			OptionsDialog.rowPanel,
			OptionsDialog.usePasswordCheck
		} );
	}

	/**
	 * Shows the password row at the end of the two columns when the box is ticked and removes it
	 * otherwise. Adding a component that is already present moves it rather than duplicating it.
	 */
	private static void updatePasswordFields() {
		
		if (OptionsDialog.usePasswordCheck.isSelected()) {
			OptionsDialog.labelColumn.addComponent( OptionsDialog.passwordLabel );
			OptionsDialog.fieldColumn.addComponent( OptionsDialog.passwordField );

			// With a nonzero flag the row is removed again straight after being added.
			if (RuntimeState.flag != 0) {
				OptionsDialog.labelColumn.remove( OptionsDialog.passwordLabel );
				OptionsDialog.fieldColumn.remove( OptionsDialog.passwordField );
			}

		} else {
			OptionsDialog.labelColumn.remove( OptionsDialog.passwordLabel );
			OptionsDialog.fieldColumn.remove( OptionsDialog.passwordField );
		}
		
		// Revalidating makes the columns and row relayout after the change.
		OptionsDialog.labelColumn.revalidate();
		OptionsDialog.labelColumn.repaint();
		OptionsDialog.rowPanel.revalidate();
		OptionsDialog.rowPanel.repaint();
	}

	/*
		build the general options page.
	*/
	private void buildGeneralPage(Dimension rowSize, int measure) {
		
		/*
			create page to host options
		*/	
		OptionsDialog.generalPage = createPagePanel();
		
		/*
			create forms
		*/
		FormPanel countRow = new FormPanel( rowSize, 0 );
		// Each option sits in its own horizontal form row of the shared row size.
		FormPanel intervalRow = new FormPanel( rowSize, 0 );
		FormPanel enabledRow = new FormPanel( rowSize, 0 );
		FormPanel styleRow = new FormPanel( rowSize, 0 );
		FormPanel compressRow = new FormPanel( rowSize, 0 );
		
		// The radio starts selected when modeValue equals localized labels[16], and its caption
		// gets labels[15] appended.
		OptionsDialog.firstModeRadio = countRow.addRadioButton( LocalizedMessages.getLocalizedString( 
			OptionsDialog.labels[16] ), modeValue.equals( LocalizedMessages.getLocalizedString( 
				OptionsDialog.labels[16] ) ) );
		StringBuffer buff = new StringBuffer( OptionsDialog.firstModeRadio.getText() );
		buff.append( OptionsDialog.labels[15] );
		OptionsDialog.firstModeRadio.setText( buff.toString() );
		countRow.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[19] ) );
		// The count field starts with countValue and is later parsed and clamped by saveSettings.
		OptionsDialog.countField = countRow.addNumberField( Integer.toString( OptionsDialog.countValue ), 1, 100, 3 );
		countRow.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[10] ) );
		countRow.setLayout( new BoxLayout( countRow, BoxLayout.X_AXIS ) );
		
		// Stored values below 1 are displayed as 0 here; saveSettings raises anything below 1 back
		// to 1.
		if (OptionsDialog.firstValue < 1)
			OptionsDialog.firstValue = 0;

		if (OptionsDialog.secondValue < 1)
			OptionsDialog.secondValue = 0;

		// The initial state passed here is replaced a few steps later, when both radios are set
		// from firstModeSelected.
		OptionsDialog.secondModeRadio = intervalRow.addRadioButton( 
			LocalizedMessages.getLocalizedString( OptionsDialog.labels[3] ), 
			modeValue.equals( OptionsDialog.labels[6] ) || 
				modeValue.equals( OptionsDialog.labels[5] ) );

		buff = new StringBuffer( OptionsDialog.secondModeRadio.getText() );
		buff.append( OptionsDialog.labels[15] );
		OptionsDialog.secondModeRadio.setText( buff.toString() );
		intervalRow.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[13] ) );
		Vector unit = new Vector();
		unit.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[2] ) );
		unit.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[21] ) );
			
		String valueText;
		String unitText;
		
		// A mode of labels[5] shows secondValue with the unit localized labels[21]; any other mode
		// shows firstValue with localized labels[2]. For example, a secondValue of 3 shows "3"
		// with the second unit.
		if (modeValue.equals( OptionsDialog.labels[5] )) {
			valueText = Integer.toString( OptionsDialog.secondValue );
			unitText = LocalizedMessages.getLocalizedString( OptionsDialog.labels[21] );

			if (RuntimeState.flag != 0) {
				valueText = Integer.toString( OptionsDialog.firstValue );
				unitText = LocalizedMessages.getLocalizedString( OptionsDialog.labels[2] );
			}
			
		} else {
			valueText = Integer.toString( OptionsDialog.firstValue );
			unitText = LocalizedMessages.getLocalizedString( OptionsDialog.labels[2] );
		}

		OptionsDialog.valueField = intervalRow.addNumberField( valueText, 1, 100, 3 );
		intervalRow.addLabel( " " );
		OptionsDialog.unitCombo = intervalRow.addComboBox( unit, unitText );
		// The unit combo's listener receives the dialog itself.
		OptionsDialog.unitCombo.addItemListener( new UnitChangeListener( this ) );

		boolean firstModeSelected = modeValue.equals( 
			LocalizedMessages.getLocalizedString( OptionsDialog.labels[16] ) );

		// The two states are complementary, so the button group formed next starts with exactly
		// one mode selected.
		OptionsDialog.firstModeRadio.setSelected( firstModeSelected );
		OptionsDialog.secondModeRadio.setSelected( !firstModeSelected );
		OptionsDialog.modeGroup = new ButtonGroup();
		OptionsDialog.modeGroup.add( OptionsDialog.firstModeRadio );
		OptionsDialog.modeGroup.add( OptionsDialog.secondModeRadio );
		
		OptionsDialog.enabledCheck = enabledRow.addCheckBox( LocalizedMessages.getLocalizedString( 
			OptionsDialog.labels[14] ), enabledValue );
	
		/*
			style selector
		*/
		Vector styles = new Vector();
		styles.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[18] ) );
		styles.add( LocalizedMessages.getLocalizedString( OptionsDialog.labels[20] ) );
		styleRow.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[17]) );
		// The style combo starts on styleValue; saveSettings reads the selected item back as text.
		OptionsDialog.styleCombo = styleRow.addComboBox( styles, styleValue );
		styleRow.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[9] ) );
		
		OptionsDialog.optionCheck = compressRow.addCheckBox( 
			LocalizedMessages.getLocalizedString( OptionsDialog.labels[12] ), optionValue );
	
		/*
			build visual layout
		*/
		OptionsDialog.generalPage.addComponents( new Component[] {
		
			createLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[11] ) ),
			Box.createVerticalStrut( measure ),
			countRow,
			intervalRow,
			enabledRow,
			styleRow,
			compressRow
		} );
	}

	/**
	 * Builds the appearance page: a captioned icon, four exclusive choice radios, and the override
	 * and extra check boxes.
	 */
	private void buildAppearancePage(Dimension rowSize, int measure) {
		
		int action = RuntimeState.flag;

		/*
			create page to host options
		*/	
		OptionsDialog.appearancePage = createPagePanel();
		
		/*
			create forms
		*/
		FormPanel iconRow = new FormPanel( rowSize, 0 );
		
		String choiceOneText = LocalizedMessages.getLocalizedString( OptionsDialog.labels[24] );
		String choiceTwoText = LocalizedMessages.getLocalizedString( OptionsDialog.labels[26] );
		String choiceThreeText = LocalizedMessages.getLocalizedString( OptionsDialog.labels[29] );
		String choiceFourText = LocalizedMessages.getLocalizedString( OptionsDialog.labels[25] );
		String anchorValue = "";

		// The icon caption follows choiceValue: choice one gives an empty caption, and two, three
		// and four give their captions. With no match it stays empty, and with a nonzero flag
		// every test runs so the last match wins.
		selectCaption: {
			if (choiceValue.equals( choiceOneText ) ) {
				anchorValue = "";
				if (action == 0)
					break selectCaption;
			}

			if (choiceValue.equals( choiceTwoText ) ) {
				anchorValue = OptionsDialog.choiceTwoCaption;
				if (action == 0)
					break selectCaption;
			}

			if (choiceValue.equals( choiceThreeText ) ) {
				anchorValue = OptionsDialog.choiceThreeCaption;
				if (action == 0)
					break selectCaption;
			}

			if (choiceValue.equals( choiceFourText ) ) {
				anchorValue = OptionsDialog.choiceFourCaption;
			}
		}
		
		// The icon image is loaded from the data directory joined with labels[23].
		OptionsDialog.iconLabel = iconRow.addIconLabel( 
			anchorValue, 
			new ImageIcon( AppHelper.getDataDirectory() + OptionsDialog.labels[23] ) );
		
		// Each radio starts selected when choiceValue equals its text.
		OptionsDialog.choiceRadioOne = iconRow.addRadioButton( 
			choiceOneText,
			choiceValue.equals( choiceOneText ) );

		OptionsDialog.choiceRadioTwo = iconRow.addRadioButton( 
			choiceTwoText,
			choiceValue.equals( choiceTwoText ) );

		OptionsDialog.choiceRadioThree = iconRow.addRadioButton( 
			choiceThreeText, 
			choiceValue.equals( choiceThreeText ) );

		OptionsDialog.choiceRadioFour = iconRow.addRadioButton( 
			choiceFourText, 
			choiceValue.equals( choiceFourText ) );

		// The button group makes the four choices exclusive; each radio also has its own listener,
		// created with the dialog.
		OptionsDialog.choiceGroup = new ButtonGroup();
		OptionsDialog.choiceGroup.add( OptionsDialog.choiceRadioOne );
		OptionsDialog.choiceGroup.add( OptionsDialog.choiceRadioTwo );
		OptionsDialog.choiceGroup.add( OptionsDialog.choiceRadioThree );
		OptionsDialog.choiceGroup.add( OptionsDialog.choiceRadioFour );

		OptionsDialog.choiceRadioOne.addActionListener( new ChoiceListenerOne( this ) );
		OptionsDialog.choiceRadioTwo.addActionListener( new ChoiceListenerTwo( this ) );
		OptionsDialog.choiceRadioThree.addActionListener( new ChoiceListenerThree( this ) );
		OptionsDialog.choiceRadioFour.addActionListener( new ChoiceListenerFour( this ) );

		FormPanel overrideRow = new FormPanel( rowSize, 0 );
			
		OptionsDialog.overrideCheck = overrideRow.addCheckBox(
			LocalizedMessages.getLocalizedString( OptionsDialog.labels[28] ),
			overrideValue );
			
		// The dialog handles override clicks in actionPerformed, which enables or disables the
		// choice radios.
		OptionsDialog.overrideCheck.addActionListener( this );
				
		FormPanel extraRow = new FormPanel( rowSize, 0 );
			
		OptionsDialog.extraCheck = extraRow.addCheckBox( 
			LocalizedMessages.getLocalizedString( OptionsDialog.labels[27] ),
			extraValue );
	
		/*
			build visual layout
		*/
		OptionsDialog.appearancePage.addComponents( new Component[] {
			
			createLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[22] ) ),
			Box.createVerticalStrut( measure ),
			OptionsDialog.iconLabel,
			OptionsDialog.choiceRadioOne,
			OptionsDialog.choiceRadioTwo,
			OptionsDialog.choiceRadioThree,
			OptionsDialog.choiceRadioFour,
			overrideRow,
			extraRow,
		} );
	}

	/**
	 * Builds the date page: three order radios, a separator combo, a format combo showing today's
	 * date in each pattern, and a flag check box.
	 */
	private void buildDatePage(Dimension rowSize, int measure) {
		
		OptionsDialog.datePage = createPagePanel();
		
		OptionsDialog.datePage.add( createLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[30] ) ) );
		OptionsDialog.datePage.add( Box.createVerticalStrut( measure ) );
		/*
			order selectors
		*/
		OptionsDialog.datePage.addLabel( LocalizedMessages.getLocalizedString( OptionsDialog.labels[33] ) );

		// The order radios start unselected, and refreshFields selects one from the stored order;
		// saveSettings compares their action commands with these same order texts.
		OptionsDialog.orderRadioOne = OptionsDialog.datePage.addRadioButton( OptionsDialog.orderFirst, false );
		OptionsDialog.orderRadioTwo = OptionsDialog.datePage.addRadioButton( OptionsDialog.orderSecond, false );
		OptionsDialog.orderRadioThree = OptionsDialog.datePage.addRadioButton( OptionsDialog.orderThird, false );

		// One listener instance is shared by all three order radios.
		DateOrderListener listener = new DateOrderListener( this );
		OptionsDialog.orderRadioOne.addActionListener( listener );
		OptionsDialog.orderRadioTwo.addActionListener( listener );
		OptionsDialog.orderRadioThree.addActionListener( listener );
		
		OptionsDialog.orderGroup = new ButtonGroup();
		OptionsDialog.orderGroup.add( OptionsDialog.orderRadioOne );
		OptionsDialog.orderGroup.add( OptionsDialog.orderRadioTwo );
		OptionsDialog.orderGroup.add( OptionsDialog.orderRadioThree );
		
		/*
			date format and separator selectors
		*/
		String dateFormat = RegionSettings.dateFormatSetting().getValue();
		String separatorValue = RegionSettings.dateSeparatorSetting().getValue();
		// Each combo item is a pattern applied to the current date in the stored order;
		// refreshDateOptions rebuilds the list when the order changes.
		Vector items = DateFormats.formatAllPatterns( Calendar.getInstance().getTime(), RegionSettings.dateOrderSetting().getValue() );
		FormPanel formatRow = new FormPanel( rowSize, 0 );
		
		OptionsDialog.dateCombo = formatRow.addComboBox( items, dateFormat );
		FormPanel separatorRow = new FormPanel( rowSize, 0 );
		separatorRow.addLabel( OptionsDialog.labels[31] );
		// The separator choices come from LocalizedMessages.fileSeparator, and the listener gets
		// the initial separator value.
		OptionsDialog.separatorCombo = separatorRow.addComboBox( LocalizedMessages.fileSeparator, separatorValue );
		OptionsDialog.separatorCombo.addItemListener( new DateSeparatorListener( this, separatorValue ) );

		// The separator row is placed above the format row.
		OptionsDialog.datePage.add(separatorRow);
		OptionsDialog.datePage.add(formatRow);
		OptionsDialog.datePage.add( Box.createVerticalStrut( measure) );
		
		// The check box is created through a temporary FormPanel and then added straight to the
		// date page, which moves it out of that panel.
		OptionsDialog.flagBox = new FormPanel( rowSize, 0 ).addCheckBox( 
			OptionsDialog.labels[32], OptionsDialog.flagValue );
	
		OptionsDialog.datePage.add(OptionsDialog.flagBox);
	}

	private FormPanel createPagePanel() {
		
		// Every page has a fixed 240 by 200 size with a 25-pixel top margin.
		FormPanel formPanel = new FormPanel( new Dimension( 240, 200 ), 1 );
		formPanel.setBorder( BorderFactory.createEmptyBorder( 25, 10, 10, 10 ) );
		return formPanel;
	}

	private JButton createButton( String buttonName ) {
		
		// The caption doubles as the action command, which is how actionPerformed tells the
		// buttons apart.
		JButton button = new JButton( buttonName );
		button.setActionCommand( buttonName );
		button.addActionListener( this );
		return button;
	}

	private JLabel createLabel( String labelName ) {
		
		JLabel label = new JLabel( labelName );
		// The new font keeps the label's font name and size and only makes it bold.
		label.setFont( new Font( label.getFont().getName(), Font.BOLD, label.getFont().getSize() ) );
		return label;
	}
	
	/**
	 * Rebuilds the date-format combo for the currently selected order radio while keeping the
	 * selected position.
	 */
	private static void refreshDateOptions() {
		
		int action = RuntimeState.flag;
		
		// dateCombo is null until buildDatePage runs, since loadSettings calls this method before
		// the dialog exists.
		if (null != OptionsDialog.dateCombo) {
			
			String dateOrder;
			
			// Radio one maps to labels[4], radio two to labels[0] and otherwise labels[1]; with a
			// nonzero flag radio two also maps to labels[1].
			selectOrder: {
				if (OptionsDialog.orderRadioOne.isSelected()) {
					dateOrder = OptionsDialog.labels[4];
					if ( action == 0)
						break selectOrder;
				}
				
				if (OptionsDialog.orderRadioTwo.isSelected()) {
					dateOrder = OptionsDialog.labels[0];
					if ( action != 0)
						dateOrder = OptionsDialog.labels[1];
					
				} else {
					dateOrder = OptionsDialog.labels[1];
				}
			}
			
			// The selection is saved before removeAllItems, because clearing the combo loses it.
			int index = dateCombo.getSelectedIndex();
			OptionsDialog.dateCombo.removeAllItems();
			Vector dateItems = DateFormats.formatAllPatterns( Calendar.getInstance().getTime(), dateOrder );
			Iterator it = dateItems.iterator();
			String entry;
			
			fillItems: {
				while (it.hasNext()) {
					entry = (String) it.next();
					OptionsDialog.dateCombo.addItem( entry );
					
					// With a nonzero flag only the first pattern is added.
					if ( action != 0)
						break fillItems;
				}
				
				// The previous position is restored, so index 2 still shows the third pattern, now
				// in the new order; if nothing was selected, the default pattern for the order is
				// chosen.
				if (index != -1) {
				
					OptionsDialog.dateCombo.setSelectedIndex( index );
					
					if ( action == 0)
						return;
				}
			}
			
			OptionsDialog.dateCombo.setSelectedItem( 
				DateFormats.getDefaultPattern( dateOrder ) );
		}
	}
	
	/**
	 * Package-level entry point that updates the password row.
	 */
	static void refreshPasswordFields() {
		updatePasswordFields();
	}
	
	/**
	 * These accessors give other classes in the package read access to the shared static state.
	 */
	static int getSecondValue() {
		return OptionsDialog.secondValue;
	}

	static NumberField getValueField() {
		return OptionsDialog.valueField;
	}

	static int getFirstValue() {
		return OptionsDialog.firstValue;
	}

	static JLabel getIconLabel() {
		return OptionsDialog.iconLabel;
	}

	static String getChoiceTwoCaption() {
		return OptionsDialog.choiceTwoCaption;
	}

	static String getChoiceThreeCaption() {
		return OptionsDialog.choiceThreeCaption;
	}

	static String getChoiceFourCaption() {
		return OptionsDialog.choiceFourCaption;
	}

	/**
	 * Package-level entry point that rebuilds the date-format list.
	 */
	static void reloadDateOptions() {
		OptionsDialog.refreshDateOptions();
	}

	static JComboBox getSeparatorCombo() {
		return OptionsDialog.separatorCombo;
	}

	static Dimension getFieldSize() {
		return OptionsDialog.fieldSize;
	}

	static {
		// Static initializers run in textual order, so labels is filled before these command and
		// caption strings are localized once at class load.
		cancelCommand = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
		okCommand = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
		resetCommand = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
		choiceTwoCaption = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
		choiceThreeCaption = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
		choiceFourCaption = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
	}
	
	/**
	 * These order texts are initialized after the static block but still during class
	 * initialization, so they exist before any method reads them.
	 */
	private static final String orderFirst = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
	private static final String orderSecond = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );
	private static final String orderThird = LocalizedMessages.getLocalizedString( decodeString( decodeChars( "" ) ) );

	/*
		first step of the string decoding: a single character is xored with a fixed key
	*/
	private static char[] decodeChars(String toDecode) {
		// toCharArray gives a new array, so the input string is unchanged; an empty array is
		// returned at once.
		char[] chars = toDecode.toCharArray();
		if (chars.length == 0) return chars;
		char[] current = chars;
		int length;
		char[] output;

		do {
			length = current.length;
			output = chars;

			// Arrays of two or more characters are returned unchanged, and the loop ends after one
			// pass.
			if (length >= 2) {
				return output;
			}

			chars = output;
			current = output;
		} while (length == 0);

		output = chars;
		// Only a one-character array reaches this point; its character is XORed with 0x6d in
		// place.
		current[0] ^= 0x6d;
		return output;
	}

	/*
		second step of the string decoding: each character is xored with a key taken from its position
	*/
	private static String decodeString( char[] value ) {
		// The caller's array is changed in place: each character is XORed with a key chosen by its
		// position modulo 5, and the result is returned as an interned string.
		int length = value.length;
		if (length == 0) return "";
		int index = 0;
		int end = length;
		char[] input = value;
		int checkEnd;

		// checkEnd decides whether the bounds test runs before the next character; a one-character
		// array skips the first test.
		if (length <= 1) {
			checkEnd = 0;
		} else {
			checkEnd = 1;
		}

		while (true) {
			if (checkEnd != 0) {
				// The loop ends once index has passed every character.
				if (end <= index) {
					return new String( input ).intern();
				}

				checkEnd = 0;
				continue;
			}

			char[] target = input;
			int position = index;

			while (true) {
				char current = target[position];
				int key;

				// The keys cycle as 63, 119, 34, 87, 109; for example, position 7 gives 7 % 5 = 2,
				// so key 34.
				switch (index % 5) {
					case 0:
						key = 63;
						break;

					case 1:
						key = 119;
						break;

					case 2:
						key = 34;
						break;

					case 3:
						key = 87;
						break;

					default:
						key = 109;
						break;
				}

				target[position] = (char) (current ^ key);
				index++;

				// end is positive here, so the inner loop handles one character and hands control
				// back to the bounds test.
				if (end != 0) {
					checkEnd = 1;
					break;
				}

				target = input;
				position = end;
			}
		}
	}
	
}
