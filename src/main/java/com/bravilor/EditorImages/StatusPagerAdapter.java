/*
 * Pager adapter that makes one full-size ImageView page per file in the given list. Pages are
 * decoded when the pager asks for them. Each page view is both added to the container and returned
 * as the page key, which is why isViewFromObject compares by identity and destroyItem removes the
 * key as a view. The list is held by reference, so changes to it show only after the pager is told
 * the data changed.
 */
package com.bravilor.EditorImages;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.List;

/**
 * One page per image file, showing that image.
 */
public class StatusPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<File> files;

    public StatusPagerAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        // Decodes the file at full size, with no sampling, each time the page is created.
        page.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath()));
        container.addView(page);
        // The returned view is the page's key, which destroyItem and isViewFromObject get back
        // later.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view itself, so the cast always holds for keys made by
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
