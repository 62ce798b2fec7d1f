/*
 * Immutable size option. id is what make_photo and create_order send, and name is what search
 * matches and lists.
 */
package com.zallavia.fastphoto.model;

public class Specification {

    private final int id;
    private final String name;
    /** The name of the icon's drawable. */
    private final String icon;

    public Specification(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
