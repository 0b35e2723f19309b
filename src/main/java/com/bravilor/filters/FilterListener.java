/*
 * Callback that receives the PhotoFilter chosen from the filter list.
 */
package com.bravilor.filters;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
