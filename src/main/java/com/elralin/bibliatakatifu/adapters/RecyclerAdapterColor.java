/*
 * Grid positions follow THEMES, and each swatch is coloured at bind time from that style's
 * colorPrimary. The stored value is the style resource id itself, which DetailActivity, for one,
 * passes to setTheme.
 */
package com.elralin.bibliatakatifu.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elralin.bibliatakatifu.R;

/**
 * The grid of colour themes: one swatch a theme, in the theme's colorPrimary. A tap stores the
 * theme under theme_pref and recreates the screen, so the choice shows at once.
 */
public class RecyclerAdapterColor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The order fixes the grid positions; position 2 is AppTheme_Green, the swatch AppTest's
     * settings test taps.
     */
    private static final int[] THEMES = {R.style.AppTheme, R.style.AppTheme_Red, R.style.AppTheme_Green,
            R.style.AppTheme_Teal, R.style.AppTheme_Brown};
    private final Context context;

    public RecyclerAdapterColor(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(context);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int theme = THEMES[position];
        TypedArray colors = context.obtainStyledAttributes(theme, new int[]{R.attr.colorPrimary});
        // Gray is used when the style sets no colorPrimary.
        holder.itemView.setBackgroundColor(colors.getColor(0, Color.GRAY));
        colors.recycle();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() updates the in-memory preferences at once, so the recreated activity's
                // onCreate already reads the new theme. The cast requires the adapter to have been
                // built with an Activity as its context.
                context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
                        .putInt(context.getString(R.string.theme_pref), theme).apply();
                ((Activity) context).recreate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return THEMES.length;
    }
}
