package com.brabeza.spv.data.shadowData;

/**
 * A note attached to a document: an icon name and a description.
 */
public class Annotation {

    /**
     * All fields are final and set only in the constructor.
     */
    private final long id;
    private final String iconName;
    private final String description;

    public Annotation(long id, String iconName, String description) {
        this.id = id;
        this.iconName = iconName;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    public String getDescription() {
        return description;
    }
}
