package com.bravilor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        EditImageActivity.bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        assertNotNull(a);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(ActivitySnapPlayer.class).setup();
    }
}
