package com.bravilor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * A grid of the app's own images. A tap decodes the picked one and hands it on.
 */
public abstract class ImagePanel<L> extends PickerPanel<L> {

    private final int[] images;

    /**
     * Drawable resource ids in grid order. The position of a tap indexes this array.
     */
    ImagePanel(int... images) {
        this.images = images;
    }

    abstract void onImagePicked(L listener, Bitmap bitmap);

    @Override
    int itemCount() {
        return images.length;
    }

    @Override
    View itemView(Context context, int position) {
        ImageView image = new ImageView(context);
        image.setImageResource(images[position]);
        return image;
    }

    @Override
    void onPick(L listener, int position) {
        // A bitmap is decoded only on a pick. The grid shows the drawable by its id.
        onImagePicked(listener, BitmapFactory.decodeResource(getResources(), images[position]));
    }
}
