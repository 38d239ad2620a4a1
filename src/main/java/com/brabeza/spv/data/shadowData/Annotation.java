/*
 * Immutable record of an id, an icon name and a note text, set once by the constructor and read
 * through getters; nothing checks them for null.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note with an icon that the user keeps on a task.
 */
public class Annotation {
    private final long id;
    private final String iconName;
    private final String note;

    public Annotation(long id, String iconName, String note) {
        this.id = id;
        this.iconName = iconName;
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    public String getNote() {
        return note;
    }
}
