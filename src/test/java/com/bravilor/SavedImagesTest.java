/*
 * Robolectric tests of the saved-images grid and the full-screen viewer, run against a real folder
 * in the emulated external storage. Before each test, three PNGs are written with widths 10, 20
 * and 30, distinct modified times and a non-image file beside them, so a decoded width shows which
 * saved image reached the share cache or the wallpaper. The viewer indexes the static
 * PhotoEditorImages.imageFiles list that the grid fills, so every viewer test builds the grid
 * first. Native graphics mode makes PNG encoding and decoding produce real pixel sizes.
 */
package com.bravilor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bravilor.EditorImages.PhotoEditorImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Arrays;

import photo.editor.text.flame.frame.maker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SavedImagesTest.WallpaperShadow.class)
public class SavedImagesTest {

    /**
     * Robolectric's own WallpaperManager shadow names an API 36 class that SDK 35 lacks, so this
     * one takes its place and keeps the wallpaper that is set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static so a test can read what the activity set; only the wallpaper test reads it, after
         * setting it.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    private final File folder = new File(Environment.getExternalStorageDirectory(), "Sports Photo Editor");
    private File oldest;
    private File middle;
    private File newest;

    private File png(String name, int width, long modified) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the width varies between files; the height is fixed at 5.
            Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Time is in milliseconds since the epoch; files are written newest, oldest, middle, so
        // the asserted order cannot come from creation order.
        file.setLastModified(modified);
        return file;
    }

    /** FileProvider keeps the roots of the first test's cache folder; each test has its own. */
    static void clearFileProviderRoots() throws Exception {
        // If this private field is renamed, getDeclaredField throws NoSuchFieldException and every
        // test fails in setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void saveImages() throws Exception {
        // Must run before any share so the provider resolves paths against this test's cache
        // folder.
        clearFileProviderRoots();
        folder.mkdirs();
        newest = png("Sports Photo Editor3000.png", 30, 3_000_000L);
        oldest = png("Sports Photo Editor1000.png", 10, 1_000_000L);
        middle = png("Sports Photo Editor2000.png", 20, 2_000_000L);
        // Not a PNG; the grid's list must leave it out, as the three-element assertion checks.
        new File(folder, "notes.txt").createNewFile();
    }

    private ActivitySnapPlayer openViewerAt(int index) {
        // Built only for its side effect of filling imageFiles, which the viewer reads by the
        // "link" index.
        Robolectric.buildActivity(PhotoEditorImages.class).setup();
        return Robolectric.buildActivity(ActivitySnapPlayer.class,
                new Intent().putExtra("link", index)).setup().get();
    }

    private Intent sharedIntent(ActivitySnapPlayer viewer) {
        // Sharing goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The repost test uses this flag: a disabled package is installed but not chosen.
        info.applicationInfo.enabled = enabled;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void gridListsSavedImagesNewestFirstAndATapOpensTheViewer() {
        PhotoEditorImages grid = Robolectric.buildActivity(PhotoEditorImages.class).setup().get();
        // Index 0 is the newest file, so positions line up with widths 30, 20, 10.
        assertEquals(Arrays.asList(newest, middle, oldest), PhotoEditorImages.imageFiles);

        // The GridView is the content view's first child.
        GridView view = (GridView) ((android.view.ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is the middle file, and that position travels to the viewer as "link".
        view.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(grid).getNextStartedActivity();
        assertEquals(ActivitySnapPlayer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("link", -1));
    }

    @Test
    public void gridIsEmptyWithNoSavedImages() {
        // The folder is removed as well, so the grid must cope with a folder that does not exist.
        for (File file : folder.listFiles()) file.delete();
        folder.delete();
        Robolectric.buildActivity(PhotoEditorImages.class).setup();
        assertTrue(PhotoEditorImages.imageFiles.isEmpty());
    }

    @Test
    public void viewerStartsAtTheLinkAndFollowsThePage() {
        ActivitySnapPlayer viewer = openViewerAt(1);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Runs the queued page-change callback so currentIndex catches up with the pager.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, viewer.currentIndex);
        viewer.findViewById(R.id.share).performClick();
        Uri shared = sharedIntent(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        // Width 10 is the oldest file at index 2, showing that sharing follows the current page,
        // not the launch link.
        assertEquals(10, BitmapFactory.decodeFile(new File(viewer.getCacheDir(), "images/shared_image.png").getPath()).getWidth());
        assertEquals("content", shared.getScheme());
    }

    @Test
    public void shareSendsTheImageAsPngThroughTheFileProvider() {
        ActivitySnapPlayer viewer = openViewerAt(0);
        viewer.findViewById(R.id.share).performClick();
        Intent share = sharedIntent(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The authority is the app package plus ".fileprovider", and shared_images maps to the
        // cache's images folder.
        assertEquals(Uri.parse("content://photo.editor.text.flame.frame.maker.fileprovider/shared_images/shared_image.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(30, BitmapFactory.decodeFile(new File(viewer.getCacheDir(), "images/shared_image.png").getPath()).getWidth());
    }

    @Test
    public void repostPrefersWhatsAppThenBusinessThenAnyApp() {
        ActivitySnapPlayer viewer = openViewerAt(0);
        viewer.findViewById(R.id.repost).performClick();
        // With neither WhatsApp package installed, no package is set, so any app can take the
        // image, and a toast says so.
        assertNull(sharedIntent(viewer).getPackage());
        assertEquals("WhatsApp not installed", ShadowToast.getTextOfLatestToast());

        install("com.whatsapp", false);
        // The disabled plain package is skipped and the enabled business app is chosen.
        install("com.whatsapp.w4b", true);
        viewer.findViewById(R.id.repost).performClick();
        assertEquals("com.whatsapp.w4b", sharedIntent(viewer).getPackage());

        // Once plain WhatsApp is enabled, it wins over the business app.
        install("com.whatsapp", true);
        viewer.findViewById(R.id.repost).performClick();
        Intent share = sharedIntent(viewer);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/png", share.getType());
    }

    @Test
    public void wallpaperSetsTheImageOnShow() {
        ActivitySnapPlayer viewer = openViewerAt(1);
        viewer.findViewById(R.id.wallpaper).performClick();
        // Index 1 is the middle file, whose width is 20.
        assertEquals(20, WallpaperShadow.wallpaper.getWidth());
        assertEquals("WallPaper Changed", ShadowToast.getTextOfLatestToast());
    }
}
