/*
 * Holds a category name together with its list of items, as passed in.
 */
package app.media;

import java.util.List;

public final class CategoryList {

    public final List items;

    public CategoryList(String name, List items) {
        this.items = items;
        this.name = name;
    }

    public final String name;
}
