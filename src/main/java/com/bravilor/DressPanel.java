/*
 * Picker dialog of two dress drawables; ImagePanel decodes the tapped one and this class hands the
 * bitmap to DressListener.onDressClick.
 */
package com.bravilor;

import android.graphics.Bitmap;

import photo.editor.text.flame.frame.maker.R;

public class DressPanel extends ImagePanel<DressPanel.DressListener> {

    public interface DressListener {
        void onDressClick(Bitmap bitmap);
    }

    public DressPanel() {
        super(R.drawable.dress_1, R.drawable.dress_2);
    }

    @Override
    void onImagePicked(DressListener listener, Bitmap bitmap) {
        listener.onDressClick(bitmap);
    }
}
