/*
 * Handles clicks in a filter table. One method sets a row's flag and records the state for undo.
 * The other reacts according to the column's date type and can end by opening the row's hyperlink.
 * Flags.ENABLED decides whether click handling continues past each step and whether a flagged row
 * is refreshed.
 */
package com.brabeza.spv;

import java.util.Date;

import com.brabeza.ColumnDefs;
import com.brabeza.FilterState;
import com.brabeza.printing.AppSupport;
import com.brabeza.printing.Flags;
import com.brabeza.printing.ParentModel;
import com.brabeza.printing.SPVFrame;
import com.brabeza.printing.StringDecoder;

public class TableActions {
    private static final String KEY = decode("".toCharArray());
    /**
     * Returns false when the click is not on model column 1 or when the row's kind equals the
     * decoded KEY, and true otherwise. A row that is not removable, or is locked, is only
     * refreshed and recorded; it is never marked dirty or flagged.
     */
    public static boolean toggleFlag(ParentModel model, FilterTable table, int r, int c) {
        // Row and column arrive as view indices and are converted to model indices before use.
        int index = model.viewToModel(r);
        c = table.convertColumnIndexToModel(c);
        if (1 != c) {
            return  false;
        }

        FilterState state = model.getState(index);
        if (state.get(FilterState.KIND).equals(StringDecoder.decode(KEY))) {
            return false;
        }
        if (!state.isRemovable() || SPVFrame.isLocked(state)) {
            model.refreshRow(state.getId());
            UndoLog.get().record(state);
            return  true;
        }

        SPVFrame.tracker.markDirty(state);
        model.setFlag(state.getId(), true);
        if (Flags.ENABLED) {
            model.refreshRow(state.getId());
        }
        UndoLog.get().record(state);
        return true;
    }

    public static void handleClick(ParentModel model,
                                   int row, int column, ClickHandler handler, String folder) {
        FilterState state = model.getState(row);
        // With Flags.ENABLED set, each case falls through to the next, so case 1 runs the handler
        // and then the notes, date and link steps; without it, each case returns after its own
        // step. Empty notes or a null date return before any later step, and case 4 goes straight
        // to the link.
        switch (SwitchMap.ordinals[ColumnDefs.get(column).getDateType().ordinal()]) {
            case 1:
                handler.onClick(state);
                if (!Flags.ENABLED) return;
                // fall through...
            case 2:
                if (((String) state.get(FilterState.NOTES)).length() <= 0) {
                    return;
                }
                SPVFrame.publish(2, state);
                if (!Flags.ENABLED) return;
                // fall through...
            case 3:
                Date date = (Date) model.getValue(row, column);
                if (null == date) {
                    return;
                }
                SPVFrame.publish(6, new DateValue(date, DateUnit.DAY));
                if (!Flags.ENABLED) return;
                // fall through...
            case 4:
                break;
            default:
                return;
        }
        String address = (String) state.get(FilterState.HYPERLINK);
        String subAddress = (String) state.get(FilterState.SUB_ADDRESS);
        if (null != subAddress && subAddress.length() > 0) {
            address += subAddress;
        }
        AppSupport.openLink(address, folder);
    }

    // Reverses the XOR masking of a string literal.
    private static String decode(char[] code) {
        for (int i = 0; i < code.length; i++) {
            switch (i % 5) {
                case 0:
                    code[i] ^= 46;
                    break;
                case 1:
                    code[i] ^= 98;
                    break;
                case 2:
                    code[i] ^= 82;
                    break;
                case 3:
                    code[i] ^= 35;
                    break;
                default:
                    code[i] ^= 39;
            }
        }
        return new String(code).intern();
    }

}
