/*
 * Word strip listing every PhotoFilter by name, passing the tapped one to the FilterListener given
 * at construction.
 */
package com.bravilor.filters;

import com.bravilor.tools.WordAdapter;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * The editor's filter list: one name per filter.
 */
public class FilterViewAdapter extends WordAdapter<PhotoFilter> {

    private final FilterListener filterListener;

    public FilterViewAdapter(FilterListener filterListener) {
        // Items follow the order of PhotoFilter.values(), so position n is the nth constant.
        super(PhotoFilter.values());
        this.filterListener = filterListener;
    }

    @Override
    protected void onPick(PhotoFilter photoFilter) {
        // The listener is not null-checked, so the constructor needs a non-null one before any
        // tap.
        filterListener.onFilterSelected(photoFilter);
    }
}
