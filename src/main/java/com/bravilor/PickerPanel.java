/*
 * Base dialog fragment showing a four-column grid. Subclasses supply the item count, one view per
 * position and the action for a pick. The adapter turns those three methods into grid content. A
 * tap calls onPick with the stored listener and the tapped position, then dismisses the dialog.
 * The listener must be set with setListener before a tap for the pick to reach anyone.
 */
package com.bravilor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a grid of items to pick from. A tap hands the listener and the item's position to
 * onPick and closes the dialog.
 */
public abstract class PickerPanel<L> extends DialogFragment {

    /**
     * Stays null until setListener is called; onPick receives it exactly as stored.
     */
    private L listener;

    public void setListener(L listener) {
        this.listener = listener;
    }

    abstract int itemCount();

    abstract View itemView(Context context, int position);

    abstract void onPick(L listener, int position);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        GridView grid = new GridView(requireContext());
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return itemCount();
            }

            @Override
            public Object getItem(int position) {
                // The item is its own position, since subclasses work by position only.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so a new item view is built on every call.
                return itemView(parent.getContext(), position);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onPick runs before dismiss, so the listener sees the pick while the dialog is
                // still attached.
                onPick(listener, position);
                dismiss();
            }
        });
        return grid;
    }
}
