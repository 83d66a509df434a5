/*
 * Gives RecyclerAdapterStory a separate name and changes nothing, since categories are Story
 * objects too and the same row and tap code serves them.
 */
package com.elralin.bibliatakatifu.adapters;

import android.content.Context;

import com.elralin.bibliatakatifu.datamodels.Story;

import java.util.ArrayList;

/**
 * A row per category with its name. Rows and taps work as in RecyclerAdapterStory, whose
 * onCategoryListClick this class inherits.
 */
public class RecyclerAdapterHome extends RecyclerAdapterStory {
    public RecyclerAdapterHome(Context context, ArrayList<Story> list, onCategoryListClick listener) {
        super(context, list, listener);
    }
}
