/*
 * Holds the caller's list by reference and draws each row in the platform's simple_list_item_1
 * layout, whose root is a TextView. What a tap means is left to the listener; RecyclerAdapterHome
 * uses all of this unchanged.
 */
package com.elralin.bibliatakatifu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elralin.bibliatakatifu.datamodels.Story;

import java.util.ArrayList;

/**
 * A row per story with its name; a tap reports the row's position to the listener.
 */
public class RecyclerAdapterStory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The list is not copied, so a change its owner makes shows once the owner notifies the
     * adapter.
     */
    private final ArrayList<Story> list;
    private final onCategoryListClick listener;

    public interface onCategoryListClick {
        void onItemClick(View view, int position);
    }

    public RecyclerAdapterStory(Context context, ArrayList<Story> list, onCategoryListClick listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it stays right after rows move. It is
                // NO_POSITION (-1) if the row was removed and not yet laid out again.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
