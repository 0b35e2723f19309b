/*
 * Picker dialog of two hair drawables; ImagePanel decodes the tapped one and this class hands the
 * bitmap to HairListener.onHairClick.
 */
package com.bravilor;

import android.graphics.Bitmap;

import photo.editor.text.flame.frame.maker.R;

public class HairPanel extends ImagePanel<HairPanel.HairListener> {

    public interface HairListener {
        void onHairClick(Bitmap bitmap);
    }

    public HairPanel() {
        super(R.drawable.hair_1, R.drawable.hair_2);
    }

    @Override
    void onImagePicked(HairListener listener, Bitmap bitmap) {
        listener.onHairClick(bitmap);
    }
}
