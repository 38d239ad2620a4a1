/*
 * Searches the current view using the search panel's text and publishes any hits. The same message
 * is shown when there is no view, when there are no hits, or when StringDecoder.flagCount is
 * nonzero after a hit. SPVFrame.clearSearch and restoreSearch bracket each search, and the current
 * id is stored on the frame before the index is queried.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.brabeza.printing.AppConfig;
import com.brabeza.printing.MessageDisplay;
import com.brabeza.printing.SPVFrame;
import com.brabeza.printing.StringDecoder;

class SearchAction extends AbstractAction {
    final SPVFrame frame;
    private static final String MESSAGE = decode("".toCharArray());
    SearchAction(SPVFrame frame, String sMenuSearch, Icon imgMenuSearch) {
        super(sMenuSearch, imgMenuSearch);
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        // Returning here skips both clearSearch and restoreSearch, so the two calls stay paired.
        if (null == SPVFrame.getCurrentView()) {
            MessageDisplay.showMessage(MESSAGE);
            return;
        }
        SPVFrame.clearSearch();
        String query = SPVFrame.getSearchPanel().searchField.getText();
        // Length is checked before cleaning, so a query made only of commas, quotes or spaces
        // still reaches the search. For example, a comma followed by a quote becomes two spaces
        // and then an empty string after trim.
        if (query.length() > 0) {
            query = query.replace(',', ' ');
            query = query.replace('"', ' ');
            query = query.trim();
            // The combo's selected index is passed as the search flags, and it is -1 when nothing
            // is selected.
            int searchFlags = SPVFrame.getSearchPanel().resultCombo.getSelectedIndex();
            int currentId = SPVFrame.getCurrentView().getCurrentId();
            SPVFrame.setCurrentId(currentId);
            String locale = AppConfig.getInstance().getLocale();
            Vector results = SPVFrame.getSearchIndex().search(query,
                    searchFlags, DateFormatter.forLocale(locale),
                    SPVFrame.getCurrentView());
            if (results.size() != 0) {
                ResultList list = new ResultList(results, 0, -1);
                SPVFrame.publish(7, list);
                if (StringDecoder.flagCount != 0) {
                    MessageDisplay.showMessage(MESSAGE);
                }
            } else {
                MessageDisplay.showMessage(MESSAGE);
            }
        }
        SPVFrame.restoreSearch();
    }

    // Reverses the XOR masking of a string literal.
    private static String decode(char[] code) {
        for (int i = 0; i < code.length; i++) {
            switch (i % 5) {
                case 0:
                    code[i] ^= 84;
                    break;
                case 1:
                    code[i] ^= 63;
                    break;
                case 2:
                    code[i] ^= 90;
                    break;
                case 3:
                    code[i] ^= 8;
                    break;
                default:
                    code[i] ^= 68;
            }
        }
        return new String(code).intern();
    }
}
