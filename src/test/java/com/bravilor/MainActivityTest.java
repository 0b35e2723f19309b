/*
 * Robolectric tests of MainActivity's gallery, camera and saved-images buttons. Each picker test
 * clicks a button, checks the action of the started request, feeds a result back through the
 * activity's shadow, and then inspects whichever activity was started next. The camera photo
 * reaches the editor through the static EditImageActivity.bitmap rather than the intent, so that
 * field is shared state and is cleared after every test.
 */
package com.bravilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bravilor.EditorImages.PhotoEditorImages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import photo.editor.text.flame.frame.maker.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly built activity
     * that setup() has taken through create, start and resume.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    @After
    public void clearBitmap() {
        // The field is static, so without this reset one test's photo would still be there for the
        // next test's assertions.
        EditImageActivity.bitmap = null;
    }

    /** Taps the button and answers the activity it started for a result. */
    private Intent answer(int button, String action, int resultCode, Intent data) {
        activity.findViewById(button).performClick();
        Intent request = shadow.getNextStartedActivity();
        assertEquals(action, request.getAction());
        shadow.receiveResult(request, resultCode, data);
        // Returns null when handling the result starts nothing, which the cancelled-result test
        // relies on.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void galleryPickOpensTheEditorOnThePickedImage() {
        // Pre-set so the test can show that a gallery pick clears a photo left over from an
        // earlier capture.
        EditImageActivity.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent editor = answer(R.id.btnGallery, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked, editor.getParcelableExtra("URI"));
        assertNull(EditImageActivity.bitmap);
    }

    @Test
    public void cameraPhotoOpensTheEditorOnIt() {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Intent editor = answer(R.id.btnCamera, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // assertSame proves the editor gets the very thumbnail from the "data" extra, passed by
        // reference through the static field.
        assertSame(photo, EditImageActivity.bitmap);
    }

    @Test
    public void cancelledPickOrCaptureDoesNothing() {
        assertNull(answer(R.id.btnGallery, Intent.ACTION_PICK, Activity.RESULT_CANCELED, null));
        assertNull(answer(R.id.btnCamera, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null));
        // A cancelled capture must not leave a bitmap for the editor.
        assertNull(EditImageActivity.bitmap);
    }

    @Test
    public void savedImagesOpensTheGrid() {
        activity.findViewById(R.id.btnSaved).performClick();
        // No result round trip here: the grid opens straight from the click.
        assertEquals(PhotoEditorImages.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
