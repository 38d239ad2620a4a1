/*
 * The field has two guards: the document filter checks each edit against the text it would
 * produce, and the verifier checks min when focus leaves.
 */
package com.brabeza.printing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for a whole number from min to max: it takes no other characters nor a larger
 * number, and a smaller one does not pass its input verifier.
 */
class NumberField extends JTextField {

    NumberField(int min, final int max, int columns) {
        super(columns);
        setInputVerifier(new IntegerRangeVerifier(min, max));
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
                    throws BadLocationException {
                // Inserts go through replace with nothing removed, so both paths share one check.
                replace(bypass, offset, 0, text, attributes);
            }

            @Override
            public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
                    throws BadLocationException {
                // The whole new text is built first, so a paste or a deletion in the middle is
                // judged as a whole number.
                String old = bypass.getDocument().getText(0, bypass.getDocument().getLength());
                String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
                // Empty text is allowed so the field can be cleared. Otherwise the text must be
                // one to nine digits, which parseInt cannot overflow, and at most max. For
                // example, with max 100, typing 1, 0, 0 passes, but another 0 makes 1000 and is
                // refused. A sign never passes, so negatives cannot be typed.
                if (result.isEmpty() || (result.matches("\\d{1,9}") && Integer.parseInt(result) <= max)) {
                    // A refused edit is dropped without a message, and the text stays as it was.
                    super.replace(bypass, offset, length, text, attributes);
                }
            }
        });
    }
}
