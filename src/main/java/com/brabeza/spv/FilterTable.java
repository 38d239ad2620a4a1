/*
 * Builds the task table over a ParentModel and routes clicks. toggleFlag gets the first chance at
 * a click, and any click it doesn't take goes to TableActions.handleClick with the model indices
 * and the folder of the selected file.
 */
package com.brabeza.spv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTable;

import com.brabeza.printing.ParentModel;
import com.brabeza.printing.SPVFrame;

/**
 * The task table: a click on the flag column flags the task, a click elsewhere acts on its cell.
 */
public class FilterTable extends JTable {

    public FilterTable(final ParentModel model, final ClickHandler handler) {
        super(model);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // A point outside any cell gives -1 and is ignored; true from toggleFlag means the
                // click was consumed.
                if (row < 0 || column < 0 || TableActions.toggleFlag(model, FilterTable.this, row, column)) {
                    return;
                }
                String path = SPVFrame.getSelectedPath();
                String folder = path == null ? null : new File(path).getParent();
                // View indices are converted to model ones because sorting and moved columns make
                // them differ; with no selected path, or a path without a parent, the folder
                // passed is empty.
                TableActions.handleClick(model, model.viewToModel(row), convertColumnIndexToModel(column),
                        handler, folder == null ? "" : folder);
            }
        });
    }
}
