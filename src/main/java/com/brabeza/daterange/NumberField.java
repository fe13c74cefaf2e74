/*
 * Keeps the field's text to digits. A DocumentFilter drops any insert or replacement that holds
 * another character, whether typed or pasted.
 */
package com.brabeza.daterange;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that accepts digits only.
 */
public class NumberField extends JTextField {

    public NumberField(String text, int columns) {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DigitFilter());
        // The filter is installed first, so initial text containing a non-digit is dropped and the
        // field starts empty.
        setText(text);
    }

    private static class DigitFilter extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                throws BadLocationException {
            if (isDigits(text)) {
                super.insertString(fb, offset, text, attr);
            }
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            // A null text is a pure removal and is always let through.
            if (text == null || isDigits(text)) {
                super.replace(fb, offset, length, text, attrs);
            }
        }

        private static boolean isDigits(String text) {
            // Empty text passes. Character.isDigit also accepts digits of other scripts, while a
            // minus sign is refused, so negatives cannot be typed.
            return text.chars().allMatch(Character::isDigit);
        }
    }
}
