/*
 * Three buttons start the gallery picker, the camera, or the saved-images grid. The two editing
 * paths return through onActivityResult, which tells them apart by request code. It then opens
 * EditImageActivity with either a "URI" extra (gallery) or the static EditImageActivity.bitmap
 * (camera). Because the editor prefers the static bitmap, the gallery path must clear it before
 * starting the editor.
 */
package com.bravilor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bravilor.EditorImages.PhotoEditorImages;

import photo.editor.text.flame.frame.maker.R;

/**
 * Home screen: edit a photo from the gallery or the camera, or see the saved images.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These two request codes are the only values onActivityResult acts on; any other code is
     * ignored.
     */
    private static final int PICK_IMAGE = 1;
    private static final int CAPTURE_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_IMAGE);
            }
        });
        findViewById(R.id.btnSaved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PhotoEditorImages.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or one with no Intent, opens nothing.
        if (resultCode != RESULT_OK || data == null) return;

        Intent editor = new Intent(this, EditImageActivity.class);
        if (requestCode == PICK_IMAGE) {
            // The static bitmap takes precedence in the editor, so an earlier photo is cleared.
            EditImageActivity.bitmap = null;
            editor.putExtra("URI", data.getData());
        } else if (requestCode == CAPTURE_IMAGE) {
            // With no output file requested, the camera returns a small bitmap in the "data"
            // extra, which is passed through the static field instead of the Intent.
            EditImageActivity.bitmap = (Bitmap) data.getExtras().get("data");
        } else {
            // Results for unknown request codes return before the editor is started.
            return;
        }
        startActivity(editor);
    }
}
