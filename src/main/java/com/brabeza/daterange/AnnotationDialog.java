/*
 * Shows one shared modal dialog for editing an annotation: an icon name picked from a combo box,
 * plus a free-text description. Callers use the static show method. It builds the single instance
 * on first use, loads the given annotation into the widgets and blocks until a button hides the
 * dialog; callers then read result, getAnnotationId, getSelectedName and getDescription. The combo
 * box, text area and icon array are static, so their contents carry over between showings, and
 * getIcon can fill them before any dialog exists. Labels, layout constraints and icon file names
 * come from string tables decoded once when the class loads.
 */
package com.brabeza.daterange;

import com.brabeza.Account;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog
implements ActionListener {
   /**
    * Created by show on first use and reused by every later call.
    */
   private static AnnotationDialog instance = null;
   private static JPanel panel = null;
   private static JComboBox comboBox = null;
   private static JTextArea textArea = null;
   /**
    * Outcome of the last button press: 2 for cancelButton, 1 for deleteButton, 3 for saveButton.
    * It starts at 2 and show never resets it, so closing the window through its frame leaves the
    * previous value.
    */
   public static int result = 2;
   /**
    * File names relative to the config directory; index i here pairs with icons[i] and with combo
    * item i.
    */
   private static final String[] iconNames;
   private static ImageIcon[] icons;
   private Account item;
   private Annotation annotation;
   private JButton saveButton;
   /**
    * Indices 1, 2, 3, 5, 7, 8 and 9 are passed to LocalizedMessages; indices 0, 4 and 6 serve as
    * add constraints.
    */
   private static final String[] keys;

   public AnnotationDialog() throws HeadlessException {
      // Owned by the main frame; because the dialog is modal, setVisible(true) blocks the caller
      // until the dialog is hidden.
      super(SPVFrame.mainFrame);
      this.setModal(true);
      this.setResizable(false);
      this.buildLayout();
      // buildLayout has already added panel, so this add moves it to index 0, ahead of
      // buttonPanel.
      this.getContentPane().add(panel, keys[0], 0);
      this.pack();
      // Widens the packed size by 25 pixels and keeps the packed height.
      this.setSize((int)this.getSize().getWidth() + 25, (int)this.getSize().getHeight());
      // Closing from the title bar only hides the dialog, which ends the modal wait in show
      // without touching result.
      this.setDefaultCloseOperation(HIDE_ON_CLOSE);
   }

   private void buildLayout() {
      panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      JLabel iconLabel = new JLabel(LocalizedMessages.getLocalizedString(keys[7]) + "");
      iconLabel.setAlignmentX(LEFT_ALIGNMENT);
      // getIcon may already have created comboBox; reusing it keeps its items paired by index with
      // the icons array.
      if (comboBox == null) {
         AnnotationDialog.createCombo();
      }
      comboBox.setAlignmentX(LEFT_ALIGNMENT);
      JPanel iconPanel = new JPanel();
      iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.LINE_AXIS));
      iconPanel.setAlignmentX(LEFT_ALIGNMENT);
      iconPanel.add(iconLabel);
      iconPanel.add(Box.createHorizontalStrut(10));
      iconPanel.add(comboBox);
      iconPanel.add(Box.createHorizontalGlue());
      panel.add(Box.createVerticalStrut(10));
      panel.add(iconPanel);
      panel.add(Box.createVerticalStrut(10));
      // The text area outlives any one dialog instance; it is sized at 5 rows by 40 columns.
      if (textArea == null) {
         textArea = new JTextArea(5, 40);
      }
      JLabel descLabel = new JLabel(LocalizedMessages.getLocalizedString(keys[5]));
      descLabel.setAlignmentX(LEFT_ALIGNMENT);
      JScrollPane scroll = new JScrollPane(textArea);
      scroll.setAlignmentX(LEFT_ALIGNMENT);
      JPanel descPanel = new JPanel();
      descPanel.setLayout(new BoxLayout(descPanel, BoxLayout.Y_AXIS));
      descPanel.setAlignmentX(LEFT_ALIGNMENT);
      descPanel.add(descLabel);
      descPanel.add(Box.createVerticalStrut(5));
      descPanel.add(scroll);
      panel.add(descPanel);
      panel.add(Box.createVerticalStrut(10));
      // actionPerformed tells the buttons apart by comparing the action command with these same
      // localized strings.
      JButton cancelButton = AppHelper.createButton(LocalizedMessages.getLocalizedString(keys[1]), this);
      JButton deleteButton = AppHelper.createButton(LocalizedMessages.getLocalizedString(keys[3]), this);
      this.saveButton = AppHelper.createButton(LocalizedMessages.getLocalizedString(keys[2]), this);
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(deleteButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(this.saveButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(cancelButton);
      buttonPanel.add(Box.createHorizontalGlue());
      Container contentPane = this.getContentPane();
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      contentPane.add(panel, keys[4]);
      contentPane.add(buttonPanel, keys[6]);
      // Pressing Enter in the dialog triggers deleteButton, since the root pane's default button
      // fires on Enter.
      this.getRootPane().setDefaultButton(deleteButton);
   }

   /**
    * Fixing the size, preferred size and maximum size at 50 by 20 stops BoxLayout from stretching
    * the combo; loadIcons then fills it.
    */
   private static void createCombo() {
      comboBox = new JComboBox();
      Dimension dimension = new Dimension(50, 20);
      comboBox.setSize(dimension);
      comboBox.setPreferredSize(dimension);
      comboBox.setMaximumSize(dimension);
      ComboItemRenderer renderer = new ComboItemRenderer();
      renderer.setMaximumSize(dimension);
      renderer.setSize(dimension);
      renderer.setPreferredSize(dimension);
      comboBox.setRenderer(renderer);
      AnnotationDialog.loadIcons();
   }

   /**
    * Allocates a fresh icons array and appends one combo item per name. createCombo always makes a
    * new box first, so items are not added twice. With RuntimeFlags.earlyExit set, the loop stops
    * after the first name and the remaining icon slots stay null.
    */
   private static void loadIcons() {
      boolean earlyExit = RuntimeFlags.earlyExit;
      String path = AppHelper.getConfigDirectory();
      icons = new ImageIcon[iconNames.length];
      int i = 0;
      while (i < iconNames.length) {
         String name = iconNames[i];
         // ImageIcon reads the file at construction; a missing file gives an icon with no image
         // data rather than an exception.
         AnnotationDialog.icons[i] = new ImageIcon(path + name);
         comboBox.addItem(name);
         if (!earlyExit) {
            ++i;
            continue;
         }
         break;
      }
   }

   /**
    * Maps the pressed button to result and hides the dialog, which lets show return. A command
    * that matches no label only hides the dialog and leaves result unchanged. With earlyExit set,
    * the returns are skipped, so the later comparisons still run before the final hide.
    */
   public void actionPerformed(ActionEvent e) {
      String command;
      boolean earlyExit = RuntimeFlags.earlyExit;
      if ((command = e.getActionCommand()).equals(LocalizedMessages.getLocalizedString(keys[1]))) {
         result = 2;
         if (!earlyExit) {
            this.setVisible(false);
            return;
         }
      }
      if (command.equals(LocalizedMessages.getLocalizedString(keys[3]))) {
         result = 1;
         if (!earlyExit) {
            this.setVisible(false);
            return;
         }
      }
      if (command.equals(LocalizedMessages.getLocalizedString(keys[2]))) {
         result = 3;
      }
      this.setVisible(false);
   }

   public static void show(Account item, Annotation annotation) {
      if (instance == null) {
         instance = new AnnotationDialog();
      }
      instance.setItem(item);
      instance.setAnnotation(annotation);
      Frame parent = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
      instance.setLocationRelativeTo(parent);
      instance.setVisible(true);
   }

   private void setItem(Account item) {
      this.item = item;
   }

   /**
    * Example: an annotation whose icon name equals combo item 3 selects index 3, loads its
    * description and enables saveButton, while null selects item 0, clears the text and disables
    * saveButton. Matching uses case-sensitive equals, unlike getIcon, and does not stop at the
    * first hit, so the last equal item wins. A name with no match keeps the selection left from
    * the previous showing.
    */
   private void setAnnotation(Annotation annotation) {
      boolean earlyExit = RuntimeFlags.earlyExit;
      this.annotation = annotation;
      // The title uses keys[8] for a new annotation and keys[9] for an existing one.
      this.setTitle(annotation == null ? LocalizedMessages.getLocalizedString(keys[8]) : LocalizedMessages.getLocalizedString(keys[9]));
      if (annotation != null) {
         int i = 0;
         while (i < comboBox.getItemCount()) {
            if (earlyExit) break;
            if (comboBox.getItemAt(i).equals(annotation.getIconName())) {
               comboBox.setSelectedIndex(i);
            }
            ++i;
         }
         if (!earlyExit) {
            textArea.setText(annotation.getDescription());
            this.saveButton.setEnabled(true);
            return;
         }
      }
      comboBox.setSelectedIndex(0);
      textArea.setText("");
      this.saveButton.setEnabled(false);
   }

   /**
    * Returns 0 when no annotation was passed; show must have created instance before this is
    * called.
    */
   public static long getAnnotationId() {
      return instance.annotation == null ? 0 : instance.annotation.getId();
   }

   /**
    * Reads the shared combo, so once the modal show returns it holds the user's choice.
    */
   public static String getSelectedName() {
      return comboBox.getSelectedItem().toString();
   }

   public static String getDescription() {
      return textArea.getText();
   }

   /**
    * Finds the name in iconNames ignoring case and returns the icon at the same index, or null if
    * none matches. It builds comboBox and icons on first use, so it works before any dialog has
    * been shown.
    */
   public static ImageIcon getIcon(String name) {
      boolean earlyExit = RuntimeFlags.earlyExit;
      if (icons == null) {
         AnnotationDialog.createCombo();
      }
      int i = 0;
      while (i < iconNames.length) {
         String iconName = iconNames[i];
         if (iconName.equalsIgnoreCase(name)) {
            return icons[i];
         }
         ++i;
         if (earlyExit) break;
      }
      return null;
   }

   /**
    * Returns the shared array itself, so changes made through it show up in getIcon.
    */
   static ImageIcon[] getIcons() {
      return icons;
   }

   static JComboBox getComboBox() {
      return comboBox;
   }

   // First step of decoding the obfuscated string constants below
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character input is altered, by XOR of that character with a fixed value; empty
      // and longer inputs pass through unchanged.
      if (chars.length >= 2 || chars.length == 0) return chars;
      chars[0] = (char)(chars[0] ^ 13);
      return chars;
   }

   // Second step: XORs every char with a five-value repeating key
   private static String decodeString(char[] chars) {
      if (chars.length == 0) return "";
      int i = 0;
      do {
         // The key is chosen by i % 5, so positions 0, 5 and 10 share one value, positions 1, 6
         // and 11 the next, and so on. Applying the same XOR twice restores the input.
         chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 86 : (i % 5 == 1 ? 5 : (i % 5 == 2 ? 62 : (i % 5 == 3 ? 90 : 13)))));
         ++i;
      } while (i < chars.length);
      // intern makes equal decoded strings share one instance.
      return new String(chars).intern();
   }

   static {
      // Runs once at class load, before the constructor or any static method, and passes each
      // entry through decodeChars and then decodeString.
      keys = new String[]{AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars(""))};
      iconNames = new String[]{AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars("")), AnnotationDialog.decodeString(AnnotationDialog.decodeChars(""))};
   }
}
