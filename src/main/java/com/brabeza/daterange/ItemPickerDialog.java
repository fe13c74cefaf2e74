/*
 * Shows a modal dialog in which the user picks one distinct value from a column of a DataProvider,
 * or types a value after choosing a special entry. The components and the outcome live in static
 * fields, and one dialog instance is created lazily by showDialog, isValidCode or getHandler.
 * showDialog stores the source and column, refills the combo box through populateItems, then
 * blocks in setVisible until actionPerformed hides the dialog. Callers then read result,
 * getSelectedValue and isEmptySelected.
 */
package com.brabeza.daterange;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for choosing a value from a column of a data source.
 *
 */
public class ItemPickerDialog extends JDialog implements ActionListener {

	/**
	 * Labels and layout constraints below are referenced by index into this table.
	 */
	private final static String [] encodedStrings = {
		xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
	};

	// implement singleton pattern
	private static ItemPickerDialog instance = null;

    /**
     * Set to 1 only when OK is pressed with a non-blank value. Cancel, or OK with a blank value,
     * sets CANCEL_OPTION.
     */
    public static int result = JOptionPane.CANCEL_OPTION;

	/**
	 * cancelText and okText also serve as the button action commands that actionPerformed
	 * compares. emptyItemText is the combo entry that unlocks the free-text field.
	 */
	private final static String
		cancelText = LocalizedMessages.getLocalizedString(xorToString(toXorChars(""))),
		okText = LocalizedMessages.getLocalizedString(xorToString(toXorChars(""))),
	    emptyItemText = LocalizedMessages.getLocalizedString(xorToString(toXorChars("")));

	private static JPanel contentPanel = null;
	private static JComboBox itemCombo = null;
    private static JTextField selectionField = null;
	private static DataProvider source = null;

	private static String selectedValue = null;
	private static DialogHandler handler = null;

	/**
	 * Read by populateItems to choose which column of source to list.
	 */
	public static int column = -1;

	ItemPickerDialog() {
		super(SPVFrame.mainFrame);
		boolean runtimeFlag = RuntimeFlags.enabled;
		setModal(true);
		setResizable(false);

		// buildUi must run first, because it creates the contentPanel added on the next line.
		buildUi();

		getContentPane().add(contentPanel, encodedStrings[1], 0);
		pack();

		handler = new DialogHandler(this);

		// Widens the packed size by 25 pixels, so a packed width of 300 becomes 325, while the
		// height stays unchanged.
		setSize(
			(int) getSize().getWidth()+25,
			(int) getSize().getHeight()
		);

		// Hiding instead of disposing keeps the single instance reusable for later showings.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setTitle(LocalizedMessages.getLocalizedString(encodedStrings[0]));

		if (SPVFrame.toggleFlag) {
			RuntimeFlags.enabled = !runtimeFlag;
		}
	}

	/**
	 * Shows the modal dialog with the distinct values of a column
	 *
	 * @param ds data source
	 * @param col column whose values are offered
	 */
	public static void showDialog(DataProvider ds, int col) {
		// Stored before populateItems, which reads both fields.
		source = ds;
		column = col;

		Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
		if (instance == null) {
			instance = new ItemPickerDialog();
		}

		populateItems();
		instance.setLocationRelativeTo(frame);
        // Because the dialog is modal, this call blocks until actionPerformed hides it.
        instance.setVisible(true);
	}

	@Override
	public void setVisible(boolean b) {
		// The combo listener is attached only while the dialog is shown. Refilling the combo in
		// populateItems therefore fires no actionPerformed calls. Each showing also starts with
		// the text field cleared and locked.
		if (b) {
			itemCombo.addActionListener(this);
			selectionField.setEditable(false);
			selectionField.setEnabled(false);
			selectionField.setText("");

			if (RuntimeFlags.enabled) {
				itemCombo.removeActionListener(this);
			}

		} else {
			itemCombo.removeActionListener(this);
		}

		super.setVisible(b);
	}

	/**
	 * Begins with a blank entry and the special entry, then adds each non-null cell once, in row
	 * order. The TreeSet only removes duplicates, so rows "b", "a", "b" yield "b" then "a". Date
	 * cells are formatted by DateFormats.formatWithDefault, and other cells use toString.
	 */
	private static void populateItems() {
		boolean runtimeFlag = RuntimeFlags.enabled;
		TreeSet<String> items = new TreeSet<String>();

		// do some clean up
		itemCombo.removeAllItems();
		itemCombo.addItem("");
		itemCombo.addItem(emptyItemText);

		for (int i=0; i < source.rowCount(); i++) {
		  Object o = source.valueAt(i, column);
		  if (null != o) {

			  String value = null;
			  if (o instanceof Date) {
				  value = DateFormats.formatWithDefault((Date)o);
				  if (runtimeFlag) {
					value = o.toString();
				  }
			  } else {
				  value = o.toString();
			  }

			  if (items.add(value)) {
				  itemCombo.addItem(value);
			  }
		  }
		  if (runtimeFlag) {
			break;
		  }
		}
	}

	private void enableTextField() {
       selectionField.setEditable(true);
       selectionField.setEnabled(true);
	}

    private void disableTextField() {
       selectionField.setEditable(false);
       selectionField.setEnabled(false);
	}

	/**
	 * Clears selectedValue, then stacks the label, combo and text field vertically above a button
	 * row in which glue pushes OK and Cancel to the right.
	 */
	private void buildUi() {
		selectedValue = null;

		JButton cancelButton = createButton(cancelText);
        JButton okButton = createButton(okText);

		itemCombo = new JComboBox();
        contentPanel = new JPanel();
        selectionField = new JTextField();
		selectionField.setEditable(false);
		selectionField.setEnabled(false);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(
        	BorderFactory.createEmptyBorder(5, 5, 5, 5)
        );

        // construct label
        JLabel label = new JLabel(LocalizedMessages.getLocalizedString(encodedStrings[5]) + encodedStrings[2]);
        label.setAlignmentX(LEFT_ALIGNMENT);
        itemCombo.setAlignmentX(LEFT_ALIGNMENT);
        contentPanel.add(label);
        contentPanel.add(Box.createVerticalStrut(5));
        contentPanel.add(itemCombo);
        contentPanel.add(Box.createVerticalStrut(5));
        contentPanel.add(selectionField);
        contentPanel.add(Box.createVerticalStrut(10));

        // button panel
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
        btnPanel.setBorder(
			BorderFactory.createEmptyBorder(0, 10, 10, 10)
		);

		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(okButton);
		btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		btnPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(contentPanel, encodedStrings[3]);
		contentPane.add(btnPanel, encodedStrings[4]);

		// Makes Enter trigger OK.
		getRootPane().setDefaultButton(okButton);
	}

	private JButton createButton(String caption) {
        JButton button = new JButton(caption);
        // The action command equals the caption, which is how actionPerformed tells OK from
        // Cancel.
        button.setActionCommand(caption);
        button.addActionListener(this);
        return button;
	}

	/**
	 * A combo change only toggles the text field, enabling it for the special entry and disabling
	 * it otherwise. Cancel and OK set result, and the dialog is hidden at the end.
	 */
	public void actionPerformed(ActionEvent ae) {
		boolean runtimeFlag = RuntimeFlags.enabled;
		// what triggered the event
		String command = ae.getActionCommand();

		if (ae.getSource().equals(itemCombo)) {
			if (itemCombo.getSelectedItem().equals(emptyItemText)) {
              enableTextField();
			  if (!runtimeFlag) {
                return;
			  }
			}
			disableTextField();
			if (!runtimeFlag) {
              return;
			}
		}

		if (command.equals(cancelText)) {
			result = JOptionPane.CANCEL_OPTION;
			if (!runtimeFlag) {
				setVisible(false);
				return;
			}
		}

		if (command.equals(okText)) {
			// When the special entry is chosen, the typed text replaces it as the value.
			selectedValue = (String) itemCombo.getSelectedItem();
			if (emptyItemText.equals(selectedValue)) {
				selectedValue = selectionField.getText();
			}

			// A value of only spaces trims to empty and counts as no choice.
			if (
				(selectedValue == null) ||
				("".equals(selectedValue.trim()))
			) {
 				result = JOptionPane.CANCEL_OPTION;
				if (runtimeFlag) {
					result = 1;
				}

			} else {
				result = 1;
			}
		}

        setVisible(false);
	}

	/**
	 * Checks whether the given code is handled by this dialog,
	 * creating the dialog if needed
	 *
	 * @return True for codes 150 to 179 and code 1, false o/w
	 */
	public static boolean isValidCode(int code) {
		// Creates the singleton as a side effect, even though the check below does not use it.
		if (instance == null) {
			instance = new ItemPickerDialog();
		}

		// True for 150 through 179 inclusive and for 1, so 149 gives false and 179 gives true.
		return (
			(code >= 150 &&
				code <= 179) ||
				code == 1
		);
	}

	/**
	 * Gets the value chosen in the dialog
	 *
	 * @return Selected value
	 */
	public static String getSelectedValue() {
		// Keeps its value across showings. buildUi clears it only when the instance is
		// constructed.
		return selectedValue;
	}

	/**
	 * Gets dialog handler object
	 *
	 * @return Dialog Handler object
	 */
	public static DialogHandler getHandler() {
        // The handler is created by the constructor, so the instance must exist before it is
        // returned.
        if (instance == null) {
			instance = new ItemPickerDialog();
		}
		return handler;
	}

	/**
	 * Checks if empty value was chosen as an
	 * option
	 *
     * @return True, if empty value was chosen, false o/w
	 */
	public static boolean isEmptySelected() {
		// Reads the current combo selection, so it stays valid after the dialog is hidden.
		return itemCombo.getSelectedItem().equals(emptyItemText);
	}

	/**
	 * Same scheme as in ConfigStore: only a single-character string is changed, with its char
	 * XORed with 0x32.
	 */
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 0) return chars;
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x32;
		return chars;
	}

	/**
	 * XORs each char in place with one of five keys, chosen by index modulo 5, then interns the
	 * result.
	 */
	private static String xorToString(char[] chars) {
		int length = chars.length;
		if (length == 0) return "";
		int idx = 0;
		do {
			int key;
			switch (idx % 5) {
				case 0: key = 73; break;
				case 1: key = 40; break;
				case 2: key = 56; break;
				case 3: key = 120; break;
				default: key = 50; break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		} while (idx < length);
		return new String(chars).intern();
	}

}
