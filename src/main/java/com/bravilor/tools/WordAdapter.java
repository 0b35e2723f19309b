/*
 * Generic RecyclerView adapter that shows one white, padded TextView per array item, with the
 * item's toString as its text. Binding sets the text and a click listener that passes the bound
 * item to the subclass's onPick. The array is held by reference and read for the count and each
 * bind.
 */
package com.bravilor.tools;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A strip of words, one per item; a tap hands that item to onPick.
 */
public abstract class WordAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final T[] items;

    protected WordAdapter(T[] items) {
        this.items = items;
    }

    protected abstract void onPick(T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView word = new TextView(parent.getContext());
        word.setTextColor(Color.WHITE);
        word.setPadding(32, 24, 32, 24);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(word) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured by the listener below. Every bind replaces the listener, so a recycled view
        // always reports the item now bound to it.
        final T item = items[position];
        TextView word = (TextView) holder.itemView;
        // For an enum item this is its constant name, for example "BRUSH".
        word.setText(item.toString());
        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
