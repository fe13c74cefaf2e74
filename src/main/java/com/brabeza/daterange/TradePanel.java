/*
 * Builds a Swing form that first asks the user to pick one of three entry modes and then shows the
 * matching input form, gathering dates, counts and amounts into a TransactionBuilder for the
 * account given to setAccount. All state is static and shared, and instance points at the most
 * recently constructed panel, so a panel must be built before any static method touches the UI.
 * setMode empties the reused row panels and rebuilds the layout for the current mode.
 * actionPerformed drives the flow: confirm in mode 0 switches to the chosen form, confirm in a
 * form runs submit, and a successful submit resets to mode 0.
 */
package com.brabeza.daterange;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.Instrument;

public class TradePanel extends FormPanel implements ActionListener {
  /**
   * Public and never read inside this class; the startup layout comes from mode, which buildLayout
   * sets to 0.
   */
  public static int defaultMode = 2;
  /**
   * actionPerformed dispatches by comparing each incoming action command with these strings, so
   * they must differ from each other to route confirm, reset and help separately.
   */
  private static final String modeOneCommand = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String modeTwoCommand = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String modeThreeCommand = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String resetCommand = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String confirmCommand = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String helpCommand = LocalizedMessages.getLocalizedString(decode(toChars("")));
  /**
   * These five labels fill the shared options vector in the static block, and their order defines
   * the combo box indices.
   */
  private static final String optionOne = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String optionTwo = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String optionThree = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String optionFour = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String optionFive = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String clearLabel = LocalizedMessages.getLocalizedString(decode(toChars("")));
  private static final String alternateLabel = LocalizedMessages.getLocalizedString(decode(toChars("")));
  /**
   * Combo box contents; the selected index is passed straight to Instrument.getInstance in submit,
   * so the order of entries decides which instrument is used.
   */
  private static Vector<String> options = new Vector<String>();
  /**
   * Set by the constructor; every static builder and setMode adds to or hides this panel, so
   * calling them before a panel exists fails on null.
   */
  private static TradePanel instance = null;
  private static FormPanel headerPanel = null;
  private static FormPanel modeOnePanel = null;
  private static FormPanel modeTwoPanel = null;
  private static FormPanel modeThreePanel = null;
  private static FormPanel buttonPanel = null;
  private static ButtonGroup modeGroup = null;
  private static JButton submitButton = null;
  private static JButton backButton = null;
  private static JButton helpButton = null;
  private static JButton clearButton = null;
  private static Account account = null;
  /**
   * 0 selects the mode-choice screen and 1 to 3 select the input forms; buildButtons, submit and
   * actionPerformed all branch on it.
   */
  private static int mode = 1;
  /**
   * Shared size for every row panel and for the button panel.
   */
  private static Dimension fieldSize = new Dimension(680, 22);
  private static FormPanel dateRow = null;
  private static FormPanel typeRow = null;
  private static FormPanel amountRow = null;
  private static FormPanel valueRow = null;
  private static FormPanel actionRow = null;
  private static FormPanel titleRow = null;
  private static DateInputField dateField = null;
  private static DateInputField secondDateField = null;
  private static NumberField amountField = null;
  private static NumberField valueField = null;
  /**
   * Starts as an empty combo box and is replaced by the one each mode builder adds, which is why
   * clearFields checks the item count before selecting index 0.
   */
  private static JComboBox instrumentBox = new JComboBox();
  private static JLabel patternLabel = null;
  private static JLabel hintLabel = null;
  private static final Dimension labelSize;
  private static final Dimension buttonSize;
  private static final Dimension spacerSize;
  /**
   * When set, the switch cases in setMode, submit and actionPerformed run on into the following
   * cases, and confirm or reset events no longer return early.
   */
  public static boolean exitFlag = false;
  
  /**
   * Decoded once when the class initialises; every lookup in this class is by fixed position, so
   * inserting or reordering entries changes which text each caller shows or compares.
   */
  private static final String[] messages = new String[] {
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))
  };
  
  public TradePanel(Dimension dimension, int borderWidth, int borderHeight) {
    super(dimension, borderWidth, borderHeight);
    // The header uses a fixed width of 1000 and takes only its height from the given dimension.
    headerPanel = new FormPanel(new Dimension(1000, (int)dimension.getHeight()), borderWidth, borderHeight);
    modeOnePanel = new FormPanel(dimension, borderWidth, borderHeight);
    modeTwoPanel = new FormPanel(dimension, borderWidth, borderHeight);
    modeThreePanel = new FormPanel(dimension, borderWidth, borderHeight);
    // Must be assigned before buildLayout, because buildLayout ends in setMode, which calls
    // methods on instance.
    instance = this;
    // The two date fields are created once and reused by every mode, so text typed into them
    // survives mode changes until clearFields runs.
    dateField = new DateInputField(this, null);
    secondDateField = new DateInputField(this, null);
    buildLayout();
  }
  
  private void buildLayout() {
    // Rows and buttons must exist before refreshMode below, since setMode calls removeAll on every
    // row and clearStatus sets the text of clearButton.
    dateRow = new FormPanel(fieldSize, 0);
    typeRow = new FormPanel(fieldSize, 0);
    amountRow = new FormPanel(fieldSize, 0);
    valueRow = new FormPanel(fieldSize, 0);
    actionRow = new FormPanel(fieldSize, 0);
    titleRow = new FormPanel(fieldSize, 0);
    submitButton = AppHelper.createButton(confirmCommand, this);
    buttonPanel = new FormPanel(fieldSize, 0);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    ClearAction clearAction = new ClearAction(this, clearLabel);
    clearButton = new JButton(clearAction);
    helpButton = AppHelper.createButton(helpCommand, this);
    backButton = AppHelper.createButton(resetCommand, this);
    // Forces the first layout to be the mode-choice screen.
    mode = 0;
    refreshMode();
    // Runs after the first build, so the gap and the help button end up after the submit button;
    // Container.add first detaches helpButton from its earlier place in the same panel.
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(helpButton);
  }
  
  public static void setMode(int newMode) {
    mode = newMode;
    // Hiding the panel while its children are removed and re-added, then showing it again at the
    // end, makes the rebuilt layout appear in one step.
    instance.setVisible(false);
    instance.removeAll();
    String hint = datePatternHint();
    // Two fresh labels with the same hint are needed because a Swing component has only one
    // parent, and mode 3 shows the hint in two rows at once.
    patternLabel = new JLabel(hint);
    hintLabel = new JLabel(hint);
    // The row panels are reused by every layout, so their old children must be removed before a
    // builder adds new ones.
    titleRow.removeAll();
    dateRow.removeAll();
    typeRow.removeAll();
    amountRow.removeAll();
    valueRow.removeAll();
    actionRow.removeAll();
    modeOnePanel.removeAll();
    modeTwoPanel.removeAll();
    modeThreePanel.removeAll();
    clearStatus();
    // Cases only fall through to the following layouts while exitFlag is set.
    switch (newMode) {
      case 0: {
        buildSelectionLayout();
        if (!exitFlag) break;
      }
      case 1: {
        buildModeOne();
        if (!exitFlag) break;
      }
      case 2: {
        buildModeTwo();
        if (!exitFlag) break;
      }
      case 3: {
        buildModeThree();
      }
    }
    // Buttons are rebuilt after the body so the button panel is always the last child of the
    // panel.
    buildButtons();
    instance.add(buttonPanel);
    instance.setVisible(true);
  }
  
  private static String datePatternHint() {
    String s = DateFormats.createDateFormat().toPattern();
    // Lowercases the format pattern and wraps it in two fixed messages; for a pattern such as
    // dd.MM.yyyy the hint shows dd.mm.yyyy.
    return messages[10] + s.toLowerCase() + messages[11];
  }
  
  private static void refreshMode() {
    setMode(mode);
  }
  
  /**
   * Returns null both for empty input and for unparsable text, logging the same message in each
   * case, so callers only need a null check before moving focus back to the field.
   */
  private Date parseDate(String text) {
    if (null == text || text.length() == 0) {
      ErrorLog.logError(LocalizedMessages.getLocalizedString(messages[0]));
      return null;
    }
    SimpleDateFormat simpleDateFormat = DateFormats.createDateFormat();
    // Non-lenient parsing rejects impossible dates such as 31.02.2020 instead of rolling them into
    // March.
    simpleDateFormat.setLenient(false);
    try {
      return simpleDateFormat.parse(text);
    }
    catch (ParseException e) {
      ErrorLog.logError(LocalizedMessages.getLocalizedString(messages[0]));
      return null;
    }
  }
  
  private static void clearStatus() {
    clearButton.setText(clearLabel);
    StatusBar.setStatus("");
  }
  
  /**
   * Opens the options dialog on the main frame when the region settings are still at their default
   * or hold an empty region.
   */
  public static void validateAccount() {
    if (RegionSettings.getInstance().isDefault() || RegionSettings.getInstance().getRegion().equals("")) {
      ErrorLog.logMessage(20, messages[1]);
      OptionsDialog.openDialogAt(SPVFrame.mainFrame, 3);
    }
  }
  
  /**
   * Mode-choice screen: each of the three radio buttons carries one mode command, and
   * actionPerformed maps the selected one to modes 1 to 3.
   */
  private static void buildSelectionLayout() {
    headerPanel.removeAll();
    titleRow.addLabel(LocalizedMessages.getLocalizedString(messages[17]));
    titleRow.clearPanel();
    Font font = titleRow.getFont();
    font = new Font(font.getName(), Font.BOLD, font.getSize());
    String title = SPVFrame.getCurrentDocument().getTitle();
    TitledLabel titledLabel = new TitledLabel(title, labelSize, font);
    titleRow.addTitle(titledLabel);
    font = new Font(font.getName(), Font.ITALIC, font.getSize());
    titledLabel = new TitledLabel(LocalizedMessages.getLocalizedString(messages[13]), labelSize, font);
    dateRow.addTitle(titledLabel);
    JRadioButton modeOneButton = typeRow.addRadioButton(modeOneCommand, false);
    JRadioButton modeTwoButton = amountRow.addRadioButton(modeTwoCommand, false);
    JRadioButton modeThreeButton = valueRow.addRadioButton(modeThreeCommand, false);
    // A new group replaces the previous one, so modeGroup only ever holds the radio buttons of the
    // layout currently shown.
    modeGroup = new ButtonGroup();
    modeGroup.add(modeOneButton);
    modeGroup.add(modeTwoButton);
    modeGroup.add(modeThreeButton);
    headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
    headerPanel.add(titleRow);
    headerPanel.add(dateRow);
    headerPanel.add(typeRow);
    headerPanel.add(amountRow);
    headerPanel.add(valueRow);
    submitButton.setText(LocalizedMessages.getLocalizedString(messages[18]));
    buttonPanel.add(backButton);
    instance.add(headerPanel);
  }
  
  private static void buildModeOne() {
    dateRow.addLabel(LocalizedMessages.getLocalizedString(messages[12]));
    dateRow.add(AppHelper.createStandardHSpacer());
    dateRow.add(dateField);
    dateRow.add(AppHelper.createStandardHSpacer());
    dateRow.addLabel(datePatternHint());
    typeRow.addLabel(LocalizedMessages.getLocalizedString(messages[13]));
    // The radio label here must match the messages[7] comparison in submit, which picks between
    // the amount path and the end-date path.
    JRadioButton amountButton = amountRow.addRadioButton(LocalizedMessages.getLocalizedString(messages[7]), false);
    amountRow.add(AppHelper.createStandardHSpacer());
    // Amount entry bounded to 0..32767; submit reads it with Integer.parseInt.
    amountField = amountRow.addNumberField("", 0, 32767, 3);
    amountRow.add(AppHelper.createStandardHSpacer());
    instrumentBox = amountRow.addComboBox(options, optionTwo);
    JRadioButton valueButton = valueRow.addRadioButton(LocalizedMessages.getLocalizedString(messages[14]), false);
    // In mode 1 the value field holds an end date, because submit parses it with parseDate when
    // the amount button is not selected; hintLabel beside it shows the date pattern.
    valueField = new NumberField("", 6);
    valueRow.add(AppHelper.createStandardHSpacer());
    valueRow.add(valueField);
    valueRow.add(AppHelper.createStandardHSpacer());
    valueRow.add(hintLabel);
    modeGroup = new ButtonGroup();
    modeGroup.add(amountButton);
    modeGroup.add(valueButton);
    actionRow.add(clearButton);
    modeOnePanel.add(dateRow);
    modeOnePanel.add(typeRow);
    modeOnePanel.add(amountRow);
    modeOnePanel.add(valueRow);
    modeOnePanel.add(Box.createRigidArea(spacerSize));
    modeOnePanel.add(actionRow);
    submitButton.setText(confirmCommand);
    buttonPanel.remove(backButton);
    instance.add(modeOnePanel);
  }
  
  private static void buildModeTwo() {
    dateRow.addLabel(LocalizedMessages.getLocalizedString(messages[16]));
    dateRow.add(AppHelper.createStandardHSpacer());
    dateRow.add(dateField);
    dateRow.add(AppHelper.createStandardHSpacer());
    dateRow.add(patternLabel);
    typeRow.addLabel(LocalizedMessages.getLocalizedString(messages[13]));
    // Radio label paired with the messages[8] check in submit; its field holds a count limited to
    // 0..100.
    JRadioButton amountButton = amountRow.addRadioButton(LocalizedMessages.getLocalizedString(messages[8]), false);
    amountRow.add(AppHelper.createStandardHSpacer());
    amountField = amountRow.addNumberField("", 0, 100, 10);
    amountRow.add(AppHelper.createStandardHSpacer());
    amountRow.addLabel(LocalizedMessages.getLocalizedString(messages[22]));
    JRadioButton valueButton = valueRow.addRadioButton(LocalizedMessages.getLocalizedString(messages[20]), false);
    valueRow.add(AppHelper.createStandardHSpacer());
    // Value field for the amount branch of mode 2, parsed as a double and combined with the
    // selected instrument.
    valueField = valueRow.addNumberField("", 0, 32767, 10);
    valueRow.add(AppHelper.createStandardHSpacer());
    valueRow.addLabel(LocalizedMessages.getLocalizedString(messages[19]));
    valueRow.add(AppHelper.createStandardHSpacer());
    instrumentBox = valueRow.addComboBox(options, optionTwo);
    valueRow.add(AppHelper.createStandardHSpacer());
    valueRow.addLabel(LocalizedMessages.getLocalizedString(messages[21]));
    modeGroup = new ButtonGroup();
    modeGroup.add(amountButton);
    modeGroup.add(valueButton);
    actionRow.add(clearButton);
    modeTwoPanel.add(dateRow);
    modeTwoPanel.add(typeRow);
    modeTwoPanel.add(amountRow);
    modeTwoPanel.add(valueRow);
    modeTwoPanel.add(Box.createRigidArea(spacerSize));
    modeTwoPanel.add(actionRow);
    submitButton.setText(confirmCommand);
    buttonPanel.add(backButton);
    instance.add(modeTwoPanel);
  }
  
  private static void buildModeThree() {
    dateRow.addLabel(LocalizedMessages.getLocalizedString(messages[16]));
    dateRow.add(AppHelper.createStandardHSpacer());
    dateRow.add(dateField);
    dateRow.add(AppHelper.createStandardHSpacer());
    dateRow.add(patternLabel);
    typeRow.addLabel(LocalizedMessages.getLocalizedString(messages[13]));
    // Radio label paired with the messages[5] check in submit; selecting it makes submit read
    // secondDateField instead of the amount.
    JRadioButton secondDateButton = amountRow.addRadioButton(LocalizedMessages.getLocalizedString(messages[5]), false);
    amountRow.add(AppHelper.createStandardHSpacer());
    amountRow.add(secondDateField);
    amountRow.add(AppHelper.createStandardHSpacer());
    amountRow.add(hintLabel);
    JRadioButton valueButton = valueRow.addRadioButton(LocalizedMessages.getLocalizedString(messages[15]), false);
    valueRow.add(AppHelper.createStandardHSpacer());
    valueField = valueRow.addNumberField("", 0, 32767, 10);
    valueRow.add(AppHelper.createStandardHSpacer());
    instrumentBox = valueRow.addComboBox(options, optionTwo);
    modeGroup = new ButtonGroup();
    modeGroup.add(secondDateButton);
    modeGroup.add(valueButton);
    actionRow.add(clearButton);
    modeThreePanel.add(dateRow);
    modeThreePanel.add(typeRow);
    modeThreePanel.add(amountRow);
    modeThreePanel.add(valueRow);
    modeThreePanel.add(Box.createRigidArea(spacerSize));
    modeThreePanel.add(actionRow);
    submitButton.setText(confirmCommand);
    buttonPanel.add(backButton);
    instance.add(modeThreePanel);
  }
  
  /**
   * Unlike setMode(0), this also empties the input fields, so the next form starts blank.
   */
  public static void reset() {
    mode = 0;
    TradePanel.clearFields();
    refreshMode();
  }
  
  public static void setAccount(Account account) {
    TradePanel.account = account;
  }
  
  /**
   * Each field is checked for null because amountField and valueField stay null until a mode 1 to
   * 3 layout has been built; setSelectedIndex(0) on an empty combo box would throw.
   */
  private static void clearFields() {
    if (null != dateField) {
      dateField.setText("");
    }
    if (null != secondDateField) {
      secondDateField.setText("");
    }
    if (null != amountField) {
      amountField.setText("");
    }
    if (null != valueField) {
      valueField.setText("");
    }
    if (null != instrumentBox && instrumentBox.getItemCount() > 0) {
      instrumentBox.setSelectedIndex(0);
    }
  }
  
  /**
   * Returns true only when the builder validates without errors; every early false return logs a
   * warning or moves focus to the field that failed.
   */
  private boolean submit() {
    TransactionBuilder transactionBuilder = new TransactionBuilder();
    transactionBuilder.setAccount(account);
    // The date is parsed before the selection check, so an unparsable date logs its error even
    // when no radio button is selected, but the null check comes after.
    Date date = parseDate(dateField.getText());
    ButtonModel buttonModel = modeGroup.getSelection();
    if (null == buttonModel) {
      ErrorLog.logWarning(messages[6]);
      return false;
    }
    String command = buttonModel.getActionCommand();
    if (null == command) {
      return false;
    }
    if (null == date) {
      dateField.requestFocusInWindow();
      return false;
    }
    transactionBuilder.setStatus(StatusBar.getStatus());
    switch (mode) {
      case 1: {
        double value;
        Instrument instrument;
        transactionBuilder.setDate(date);
        // The selected action command is matched against the same localized text the builder gave
        // the radio button, which decides the branch inside each mode.
        if (command.equals(LocalizedMessages.getLocalizedString(messages[7]))) {
          instrument = Instrument.getInstance(instrumentBox.getSelectedIndex());
          String amountText = amountField.getText();
          if (amountText.length() == 0) {
            ErrorLog.logWarning(messages[3]);
            amountField.requestFocusInWindow();
            return false;
          }
          // Mode 1 amounts are whole numbers, but they are stored in the double value passed to
          // Amount.
          value = Integer.parseInt(amountText);
          transactionBuilder.setAmount(new Amount(value, instrument, SPVFrame.getCurrentDocument()));
          if (!exitFlag) break;
        }
        // If the amount button was not chosen, the value field is read as the end date.
        date = parseDate(valueField.getText());
        if (null == date) {
          valueField.requestFocusInWindow();
          return false;
        }
        transactionBuilder.setEndDate(date);
        if (!exitFlag) break;
      }
      case 2: {
        double value;
        Instrument instrument;
        transactionBuilder.setStartDate(date);
        if (command.equals(LocalizedMessages.getLocalizedString(messages[8]))) {
          String amountText = amountField.getText();
          if (amountText.length() == 0) {
            ErrorLog.logWarning(messages[4]);
            amountField.requestFocusInWindow();
            return false;
          }
          // Mode 2 either sets a count from the amount field or, in the other branch, an amount
          // from the value field.
          transactionBuilder.setCount(Integer.parseInt(amountText));
          if (!exitFlag) break;
        }
        instrument = Instrument.getInstance(instrumentBox.getSelectedIndex());
        String valueText = valueField.getText();
        if (valueText.length() == 0) {
          ErrorLog.logWarning(messages[3]);
          valueField.requestFocusInWindow();
          return false;
        }
        value = Double.parseDouble(valueText);
        transactionBuilder.setSecondAmount(new Amount(value, instrument, SPVFrame.getCurrentDocument()));
        if (!exitFlag) break;
      }
      case 3: {
        double value;
        Instrument instrument;
        transactionBuilder.setStartDate(date);
        if (command.equals(LocalizedMessages.getLocalizedString(messages[5]))) {
          Date secondDate = parseDate(secondDateField.getText());
          if (null == secondDate) {
            secondDateField.requestFocusInWindow();
            return false;
          }
          transactionBuilder.setSecondDate(secondDate);
          if (!exitFlag) break;
        }
        instrument = Instrument.getInstance(instrumentBox.getSelectedIndex());
        String valueText = valueField.getText();
        if (valueText.length() == 0) {
          ErrorLog.logWarning(messages[2]);
          valueField.requestFocusInWindow();
          return false;
        }
        value = Double.parseDouble(valueText);
        transactionBuilder.setAmountValue(new Amount(value, instrument, SPVFrame.getCurrentDocument()));
      }
    }
    // Only the first validation error is shown; success shows the builder summary and clears the
    // status bar text.
    ArrayList<String> errors = transactionBuilder.validate(account);
    if (errors.isEmpty()) {
      ErrorLog.showDialog(10, LocalizedMessages.getLocalizedString(messages[9]) + " " + transactionBuilder.getSummary());
      clearStatus();
      return true;
    }
    ErrorLog.showDialog(10, errors.get(0));
    return false;
  }
  
  public void actionPerformed(ActionEvent actionEvent) {
    // Every path below ends with SPVFrame.endWait, keeping the wait state paired.
    SPVFrame.beginWait();
    String command = actionEvent.getActionCommand();
    if (command.equals(confirmCommand)) {
      switch (mode) {
        case 0: {
          ButtonModel buttonModel;
          // With no mode chosen the switch is left and the screen stays on mode 0.
          if (null == (buttonModel = modeGroup.getSelection())) break;
          String selected = buttonModel.getActionCommand();
          selection: {
            if (selected.equals(modeOneCommand)) {
              mode = 1;
              if (!exitFlag) break selection;
            }
            if (selected.equals(modeTwoCommand)) {
              mode = 2;
              if (!exitFlag) break selection;
            }
            // A selection matching none of the three commands leaves mode at 0 and skips the
            // refresh.
            if (!selected.equals(modeThreeCommand)) break;
            mode = 3;
          }
          refreshMode();
          if (!exitFlag) break;
        }
        default: {
          if (submit()) {
            // After a successful submit the form returns to mode 0 with its fields emptied.
            reset();
          }
        }
      }
      if (!exitFlag) {
        SPVFrame.endWait();
        return;
      }
    }
    if (command.equals(resetCommand)) {
      // Returns to the mode-choice screen but keeps the values already typed into the fields.
      setMode(0);
      if (!exitFlag) {
        SPVFrame.endWait();
        return;
      }
    }
    if (command.equals(helpCommand)) {
      // The help page path is the localized docs path with messages[23] appended.
      AppHelper.validateSingle(AppHelper.getLocalizedDocsPath() + messages[23]);
    }
    SPVFrame.endWait();
  }
  
  /**
   * The back button and its gap appear only in modes 1 to 3; help and submit are always present,
   * with submit last.
   */
  private static void buildButtons() {
    buttonPanel.removeAll();
    buttonPanel.add(Box.createHorizontalGlue());
    switch (mode) {
      case 1: 
      case 2: 
      case 3: {
        buttonPanel.add(backButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      }
    }
    buttonPanel.add(helpButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(submitButton);
  }
  
  static {
    options.add(optionOne);
    options.add(optionTwo);
    options.add(optionThree);
    options.add(optionFour);
    options.add(optionFive);
    // Widths are scaled through AppHelper.scaleValue while the height stays fixed at 22 pixels.
    labelSize = new Dimension((int)AppHelper.scaleValue(180.0f), 22);
    buttonSize = new Dimension((int)AppHelper.scaleValue(60.0f), 22);
    spacerSize = new Dimension(0, 3);
  }
  
  /**
   * Switches the clear button between its two labels; clearStatus always restores clearLabel.
   */
  static void setActionText(boolean cleared) {
    clearButton.setText(cleared ? alternateLabel : clearLabel);
  }

  static Dimension getButtonSize() {
    return buttonSize;
  }

  // First step of decoding a scrambled constant: single-character input has its char xored with 0x27.
  private static char[] toChars(String s) {
    // Only a one-character array is changed; longer arrays skip the loop and come back as they
    // are, and the loop body runs at most once because of the break.
    char[] chars = s.toCharArray();
    if (chars.length == 0) return chars;
    while (chars.length < 2) {
      if (chars.length != 0) {
        chars[0] ^= 0x27;
        break;
      }
    }
    return chars;
  }

  // Xors each character with a repeating five-value key and interns the result.
  private static String decode(char[] chars) {
    // The early return is required because the do-while below would index chars[0] on an empty
    // array.
    if (chars.length == 0) return "";
    int index = 0;
    do {
      int key;
      // The key cycles with the index, so index 7 uses the same key as index 2; the array is
      // changed in place.
      switch (index % 5) {
        case 0:
          key = 119;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 20;
          break;
        case 3:
          key = 90;
          break;
        default:
          key = 39;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }
}
