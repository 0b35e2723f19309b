package com.bravilor;

import android.graphics.Bitmap;

import photo.editor.text.flame.frame.maker.R;

/**
 * Sticker images to pick from. A tap hands the decoded bitmap to onStickerClick.
 */
public class StickerPanel extends ImagePanel<StickerPanel.StickerListener> {

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    public StickerPanel() {
        super(R.drawable.sticker_1, R.drawable.sticker_2);
    }

    @Override
    void onImagePicked(StickerListener listener, Bitmap bitmap) {
        listener.onStickerClick(bitmap);
    }
}
