/*
 * Picker dialog of two glasses drawables; ImagePanel decodes the tapped one and this class hands
 * the bitmap to GlassesListener.onGlassesClick.
 */
package com.bravilor;

import android.graphics.Bitmap;

import photo.editor.text.flame.frame.maker.R;

public class GlassesPanel extends ImagePanel<GlassesPanel.GlassesListener> {

    public interface GlassesListener {
        void onGlassesClick(Bitmap bitmap);
    }

    public GlassesPanel() {
        super(R.drawable.glasses_1, R.drawable.glasses_2);
    }

    @Override
    void onImagePicked(GlassesListener listener, Bitmap bitmap) {
        listener.onGlassesClick(bitmap);
    }
}
