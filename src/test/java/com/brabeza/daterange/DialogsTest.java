/*
 * Opens the test document, triggers the annotation and resource menu items, and reads each
 * dialog's widgets from inside the DialogCloser's answer while the dialog is showing. Values are
 * gathered on the event thread and compared once the menu click returns. tearDown disposes the
 * main frame and resets the static results of the options, annotation and item picker dialogs and
 * the status bar, so each test starts from the same state.
 */
package com.brabeza.daterange;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The annotation dialog and the item picker, as the frame's menu opens them.
 */
public class DialogsTest {

    /**
     * Synchronized because the closer writes on the event thread while the test thread reads.
     */
    private final List<Object> shown = Collections.synchronizedList(new ArrayList<Object>());
    private DialogCloser closer;

    @After
    public void tearDown() throws Exception {
        if (SPVFrame.mainFrame != null) {
            SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.dispose());
        }
        closer.close();
        OptionsDialog.result = 2;
        AnnotationDialog.result = 2;
        ItemPickerDialog.result = JOptionPane.CANCEL_OPTION;
        StatusBar.setStatus("");
    }

    @Test
    public void annotationDialogShowsANewOrAnExistingAnnotation() throws Exception {
        closer = new DialogCloser(dialog -> {
            if (dialog instanceof AnnotationDialog) {
                JComboBox box = DialogCloser.find(dialog, JComboBox.class).get(0);
                // Index -1 asks the renderer for the combo box's own display area rather than a
                // list row, so this gives the icon shown for the selection.
                JLabel drawn = (JLabel) box.getRenderer().getListCellRendererComponent(new JList(),
                        box.getSelectedItem(), -1, false, false);
                shown.addAll(asList(box.getSelectedIndex(), drawn.getIcon() == AnnotationDialog.getIcons()[0],
                        DialogCloser.find(dialog, JTextArea.class).get(0).getText(), buttons(dialog).get(1).isEnabled()));
            }
            dialog.setVisible(false);
        });
        StartTest.open(StartTest.documentFile());
        SwingUtilities.invokeAndWait(() -> DialogCloser.menuItem("Annotation...").doClick());
        // A new annotation: first entry, its icon, empty text, and the second of the dialog's own
        // buttons disabled.
        assertEquals(asList(0, true, "", false), shown);

        shown.clear();
        Annotation note = new Annotation(7, AnnotationDialog.getComboBox().getItemAt(0).toString(), "Check March");
        SwingUtilities.invokeAndWait(() -> AnnotationDialog.show(SPVFrame.getCurrentDocument(), note));
        // An existing note fills the text area, and the second button becomes enabled.
        assertEquals(asList(0, true, "Check March", true), shown);
    }

    @Test
    public void pickerListsAColumnsDistinctValuesOnceAndClosingItsWindowCancels() throws Exception {
        closer = new DialogCloser(dialog -> {
            if (dialog instanceof ItemPickerDialog) {
                JComboBox<?> box = DialogCloser.find(dialog, JComboBox.class).get(0);
                JTextField field = DialogCloser.find(dialog, JTextField.class).get(0);
                for (int i = 0; i < box.getItemCount(); i++) {
                    shown.add(box.getItemAt(i));
                }
                // Index 1 must give an enabled, editable field and index 2 a disabled one.
                box.setSelectedIndex(1);
                shown.add(field.isEnabled() && field.isEditable());
                box.setSelectedIndex(2);
                shown.add(field.isEnabled());
                // Closing the window instead of pressing a button must leave the result at
                // CANCEL_OPTION.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
            dialog.setVisible(false);
        });
        StartTest.open(StartTest.documentFile());
        // Preset to a value other than CANCEL_OPTION, so the assertion shows that closing the
        // window wrote it.
        ItemPickerDialog.result = 1; // as an earlier OK left it
        SwingUtilities.invokeAndWait(() -> DialogCloser.menuItem("Resource...").doClick());
        // Two blank entries come before the column's three distinct names.
        assertEquals(asList("", "", "Alice", "Bob", "Carol", true, false), shown);
        assertEquals(JOptionPane.CANCEL_OPTION, ItemPickerDialog.result);
        assertEquals("", StatusBar.getStatus());
    }

    /** The dialog's own buttons, in the order they are laid out (not the arrows of its combo box or scroll bars). */
    private static List<JButton> buttons(Dialog dialog) {
        List<JButton> buttons = new ArrayList<JButton>();
        for (JButton button : DialogCloser.find(dialog, JButton.class)) {
            // An instanceof test would also keep subclasses such as those arrows.
            if (button.getClass() == JButton.class) {
                buttons.add(button);
            }
        }
        return buttons;
    }
}
