/*
 * Lists the PNGs saved in external storage under "Sports Photo Editor", newest first, and shows
 * them as a three-column grid of thumbnails. onCreate reloads the static imageFiles list, and the
 * grid adapter reads that list for its count, items and thumbnails. A tap starts
 * ActivitySnapPlayer with the tapped position in the "link" extra. The grid positions equal the
 * list indexes, so that position points into imageFiles, which stays public and static for other
 * screens to read.
 */
package com.bravilor.EditorImages;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravilor.ActivitySnapPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The images that the editor saved, newest first, as a grid of thumbnails. A tap opens
 * ActivitySnapPlayer at that image.
 */
public class PhotoEditorImages extends AppCompatActivity {

    /**
     * The saved images on show, newest first. ActivitySnapPlayer pages over this list.
     */
    public static List<File> imageFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloaded on every onCreate, so files saved since the last visit appear. The list is
        // replaced rather than edited, so anyone holding the old list keeps the old contents.
        imageFiles = savedImages();

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return imageFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return imageFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height. For example, a 1200 by 1600 PNG
                // becomes a 300 by 400 thumbnail, one sixteenth of the pixels.
                options.inSampleSize = 4;
                // convertView is not reused, so a new view is built and the file is decoded again
                // each time a cell is drawn.
                ImageView thumbnail = new ImageView(PhotoEditorImages.this);
                thumbnail.setAdjustViewBounds(true);
                thumbnail.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(position).getAbsolutePath(), options));
                return thumbnail;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is both the grid cell and the index into imageFiles, so the receiver
                // can look up the file with it.
                startActivity(new Intent(PhotoEditorImages.this, ActivitySnapPlayer.class).putExtra("link", position));
            }
        });
        setContentView(grid);
    }

    /**
     * The PNGs in the editor's "Sports Photo Editor" folder, newest first.
     */
    private static List<File> savedImages() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Sports Photo Editor");
        // Only names ending in ".png" pass the filter. listFiles returns null when the folder is
        // missing or cannot be listed.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".png"));
        // A null listing becomes an empty list, so the grid shows nothing instead of failing.
        List<File> images = new ArrayList<>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
        // Sorts by last-modified time, largest first. List.sort is stable, so files with equal
        // times keep the order the listing gave them.
        images.sort(Collections.reverseOrder(Comparator.comparingLong(File::lastModified)));
        return images;
    }
}
