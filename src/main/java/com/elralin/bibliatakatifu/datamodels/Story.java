/*
 * Carries one row from DBManager's queries. All fields are final and set once, so a flag toggled
 * in DetailActivity changes only the database, and a list shows the change only after it is
 * queried again.
 */
package com.elralin.bibliatakatifu.datamodels;

/**
 * One row of a list: a category, whose details is the file name of its header image under
 * assets/images/, or a story, whose details is its text and which carries its favourite and
 * read-later flags.
 */
public class Story {
    private final int id;
    private final String name;
    private final String details;
    /**
     * This is always false for categories, whose query gives 0 here.
     */
    private final boolean fav;
    private final boolean bookmarked;

    public Story(int id, String name, String details, boolean fav, boolean bookmarked) {
        this.id = id;
        this.name = name;
        this.details = details;
        this.fav = fav;
        this.bookmarked = bookmarked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public boolean isFav() {
        return fav;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }
}
