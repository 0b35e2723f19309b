/*
 * Picker dialog of two beard drawables; ImagePanel decodes the tapped one and this class hands the
 * bitmap to OnStickerSelectedListener.onStickerSelected.
 */
package com.bravilor;

import android.graphics.Bitmap;

import photo.editor.text.flame.frame.maker.R;

/**
 * Passing the two beard drawables to the superclass fixes the grid at two items, in that order.
 */
public class BeardPanel extends ImagePanel<BeardPanel.OnStickerSelectedListener> {

    public interface OnStickerSelectedListener {
        void onStickerSelected(Bitmap bitmap);
    }

    public BeardPanel() {
        super(R.drawable.beard_1, R.drawable.beard_2);
    }

    @Override
    void onImagePicked(OnStickerSelectedListener listener, Bitmap bitmap) {
        listener.onStickerSelected(bitmap);
    }
}
