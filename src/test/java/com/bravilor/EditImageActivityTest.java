/*
 * Robolectric tests that drive EditImageActivity through its tool strip, picker panels, text
 * dialog, filter list, undo and redo, save, share, permission answers, exit dialog and returned
 * results. Each test opens the editor through the static EditImageActivity.bitmap or a "URI"
 * extra, then acts through views or public callbacks. The helpers idle the main looper after each
 * step so posted work runs before the asserts. Saved files are checked under "Sports Photo Editor"
 * in external storage, and shared ones in the cache's images folder.
 */
package com.bravilor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravilor.tools.ToolType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.editor.text.flame.frame.maker.R;

/**
 * Native graphics mode makes bitmap compression and decoding produce real images, which the width
 * checks on decoded files depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    @After
    public void clearBitmap() {
        // The field is static, so without this a bitmap set by one test would open the editor in
        // the next.
        EditImageActivity.bitmap = null;
    }

    private static EditImageActivity openWithBitmap(Bitmap bitmap) {
        EditImageActivity.bitmap = bitmap;
        // setup() runs the activity through create, start and resume, so the editor has already
        // read the static bitmap when this returns.
        return Robolectric.buildActivity(EditImageActivity.class).setup().get();
    }

    private static EditImageActivity open() {
        // A blank 40 by 30 bitmap, enough to give the editor a source.
        return openWithBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    }

    private static Bitmap source(EditImageActivity activity) {
        // Gives the shown bitmap itself, so tests can check identity or size.
        return ((BitmapDrawable) editorView(activity).getSource().getDrawable()).getBitmap();
    }

    private static ja.burhanrashid52.photoeditor.PhotoEditorView editorView(Activity activity) {
        return activity.findViewById(R.id.photoEditorView);
    }

    /** Views that the editor placed over the photo, past its own source, drawing and filter views. */
    private static int added(Activity activity) {
        // For example, after one emoji is added the view has four children and this returns 1.
        return editorView(activity).getChildCount() - 3;
    }

    /** Scrolls the strip to the item and taps it. */
    private static void tap(RecyclerView strip, int position) {
        // scrollToPosition alone builds no holder. The forced measure and layout on a 4000 by 200
        // box make the strip bind the item; without them findViewHolderForAdapterPosition could
        // return null.
        strip.scrollToPosition(position);
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 200);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted to the main looper before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static void tapTool(EditImageActivity activity, ToolType tool) {
        // Works only because the strip lists tools in ToolType order, so the ordinal is the
        // adapter position.
        tap(activity.findViewById(R.id.rvConstraintTools), tool.ordinal());
    }

    private static Fragment shownPanel(EditImageActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The newest fragment is the panel on show; the result is null once a pick or Done has
        // dismissed the last one.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** Picks the first item of the panel on show. */
    private static void pickFirst(EditImageActivity activity) {
        GridView grid = (GridView) shownPanel(activity).getView();
        // A fresh view for position 0 is passed in, and the click reaches PickerPanel's item
        // listener, which picks and dismisses.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static void typeText(EditImageActivity activity, String text, int swatch) {
        // Child 0 is the text field, child 1 the swatch row and child 2 the Done button, matching
        // TextEditorDialog's layout.
        ViewGroup dialog = (ViewGroup) shownPanel(activity).getView();
        ((EditText) dialog.getChildAt(0)).setText(text);
        // A negative swatch leaves the colour the dialog opened with; index 2 picks red.
        if (swatch >= 0) ((ViewGroup) dialog.getChildAt(1)).getChildAt(swatch).performClick();
        ((Button) dialog.getChildAt(2)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void loopUntil(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds. After that it returns even if done never
        // held, and the caller's asserts then fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Sleeping lets background work finish, and idling runs what that work posted back to
            // the main thread.
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void grant(Activity activity, String... permissions) {
        // Granted on the shadow application, so later permission checks report these permissions
        // as granted.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /** Answers the last permission request, granting it or not. */
    private static void answer(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting before the result is delivered means the resumed action finds the permission
        // already held.
        if (granted) grant(activity, request.requestedPermissions);
        // Only one result is passed, so a request for several permissions is answered by its
        // first.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the chooser that a share opens, passing over the permission requests. */
    private static Intent chooser(Activity activity) throws InterruptedException {
        // A one-slot array lets the lambda store the intent. getNextStartedActivity removes each
        // intent it returns, so started activities that are not choosers are passed over.
        Intent[] next = new Intent[1];
        loopUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(next[0].getAction()));
        return next[0];
    }

    private static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Sports Photo Editor").listFiles();
        // The folder may not exist before any save, in which case listFiles gives null.
        return files == null ? new File[0] : files;
    }

    private static File png(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is blank; only its size matters, since decoded widths tell the sources
            // apart.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void opensFromTheStaticBitmapBeforeTheUri() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EditImageActivity.bitmap = bitmap;
        // Both sources are set; the 7 by 5 PNG only makes the URI's image distinguishable.
        Intent intent = new Intent().putExtra("URI", Uri.fromFile(png("a.png", 7, 5)));
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Identity, not just size, shows that the static bitmap itself is on screen.
        assertSame(bitmap, source(activity));
    }

    @Test
    public void opensFromTheUriExtra() throws Exception {
        Intent intent = new Intent().putExtra("URI", Uri.fromFile(png("a.png", 7, 5)));
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Only the PNG is 7 wide, so this width shows the URI was decoded.
        assertEquals(7, editorView(activity).getSource().getDrawable().getIntrinsicWidth());
    }

    @Test
    public void withNoImageShowsAToast() {
        // Neither a static bitmap nor a "URI" extra is given.
        Robolectric.buildActivity(EditImageActivity.class).setup();
        assertEquals("No image is set to show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachToolOpensItsPanelAndAPickIsAdded() {
        // TEXT and FILTER have tests of their own.
        Class<?>[] panels = {GlassesPanel.class, null, DressPanel.class, null,
                EmojiPanel.class, StickerPanel.class, HairPanel.class, BeardPanel.class,
                GlassesPanel.class, DressPanel.class};
        EditImageActivity activity = open();
        for (ToolType tool : ToolType.values()) {
            // panels is indexed by ordinal, one entry per ToolType; null marks tools whose
            // behaviour is tested elsewhere.
            if (panels[tool.ordinal()] == null) continue;
            // Counted fresh each round, so each pick must add exactly one view.
            int before = added(activity);
            tapTool(activity, tool);
            assertEquals(tool.name(), panels[tool.ordinal()], shownPanel(activity).getClass());
            pickFirst(activity);
            // Null shows that the pick dismissed the panel.
            assertNull(tool.name(), shownPanel(activity));
            assertEquals(tool.name(), before + 1, added(activity));
        }
        // Once the picks are done, the current-tool label reads the app name.
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.txtCurrentTool)).getText().toString());
    }

    @Test
    public void textIsAddedAndAPlacedTextEdited() {
        EditImageActivity activity = open();
        tapTool(activity, ToolType.TEXT);
        assertTrue(shownPanel(activity) instanceof TextEditorDialog);
        // Swatch 2 is Color.RED in the dialog's COLORS, hence 0xFFFF0000 below.
        typeText(activity, "Goal", 2);
        TextView placed = editorView(activity).findViewById(ja.burhanrashid52.photoeditor.R.id.tvPhotoEditorText);
        assertEquals("Goal", placed.getText().toString());
        assertEquals(0xFFFF0000, placed.getCurrentTextColor());

        // Two levels above the text view is the view the editor placed around it, which the edit
        // callback takes.
        View root = (View) placed.getParent().getParent();
        // Calls the editor's edit callback directly; it should reopen the dialog holding the
        // placed text.
        activity.onEditTextChangeListener(root, "Goal", 0xFFFF0000);
        shadowOf(getMainLooper()).idle();
        assertEquals("Goal", ((EditText) ((ViewGroup) shownPanel(activity).getView()).getChildAt(0)).getText().toString());
        // With no swatch tapped, the colour stays red because the dialog opened with the colour
        // passed in.
        typeText(activity, "Win", -1);
        assertEquals("Win", placed.getText().toString());
        assertEquals(0xFFFF0000, placed.getCurrentTextColor());

        // An empty text closes the dialog and changes nothing.
        activity.onEditTextChangeListener(root, "Win", 0xFFFF0000);
        shadowOf(getMainLooper()).idle();
        typeText(activity, "", -1);
        assertNull(shownPanel(activity));
        assertEquals("Win", placed.getText().toString());
    }

    @Test
    public void filterListSlidesInAppliesAFilterAndBackSlidesItOut() {
        EditImageActivity activity = open();
        RecyclerView filters = activity.findViewById(R.id.rvFilterView);
        tapTool(activity, ToolType.FILTER);
        // Start and end both tied to the parent puts the filter list on screen.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) filters.getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.startToStart);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.endToEnd);
        assertEquals(activity.getString(R.string.label_filter),
                ((TextView) activity.findViewById(R.id.txtCurrentTool)).getText().toString());

        // Taps the second filter, in PhotoFilter.values() order.
        tap(filters, 1);
        View glView = null;
        // The filtered image is drawn by a GLSurfaceView among the editor's children, so the loop
        // finds it by type.
        for (int i = 0; i < editorView(activity).getChildCount(); i++) {
            if (editorView(activity).getChildAt(i) instanceof GLSurfaceView) glView = editorView(activity).getChildAt(i);
        }
        assertEquals(View.VISIBLE, glView.getVisibility());

        activity.onBackPressed();
        params = (ConstraintLayout.LayoutParams) filters.getLayoutParams();
        // Start tied to the parent's end, with end unset, places the list past the right edge, off
        // screen.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.startToEnd);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.endToEnd);
        // With the filter list open, back only hides the list and leaves the editor open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void undoAndRedo() {
        EditImageActivity activity = open();
        // The emoji callback is called directly, adding one view over the photo.
        activity.onEmojiClick("\u26BD");
        assertEquals(1, added(activity));
        activity.findViewById(R.id.imgUndo).performClick();
        assertEquals(0, added(activity));
        activity.findViewById(R.id.imgRedo).performClick();
        assertEquals(1, added(activity));
    }

    @Test
    public void saveWithPermissionWritesThePng() throws Exception {
        EditImageActivity activity = open();
        // Granted before the tap, so save starts without a permission request.
        grant(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onEmojiClick("\u26BD");
        activity.findViewById(R.id.imgSave).performClick();
        // The save completes on other work, so the test waits for its toast.
        loopUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().length);
        // The name is the folder name, then digits, then ".png".
        assertTrue(saved()[0].getName().matches("Sports Photo Editor\\d+\\.png"));
        assertTrue(saved()[0].length() > 0);
        // The editor records the saved file's Uri in savedImageUri.
        assertEquals(Uri.fromFile(saved()[0]), activity.savedImageUri);
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesNothing() {
        EditImageActivity activity = open();
        activity.findViewById(R.id.imgSave).performClick();
        // Without the grant, save asks for write access first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answer(activity, false);
        assertEquals(0, saved().length);
        // A denial writes no file and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserWithTheEditOnceItIsSaved() throws Exception {
        SavedImagesTest.clearFileProviderRoots();
        EditImageActivity activity = open();
        // Both permissions are granted up front, so sharing goes straight to saving.
        grant(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imgShare).performClick();
        // The looper's clock stands still, so no timer can open the chooser; only the save can.
        Intent share = chooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(Uri.parse("content://photo.editor.text.flame.frame.maker.fileprovider/shared_images/logicchip.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared file sits at images/logicchip.png in the cache, matching the shared_images
        // path in the URI, and is as wide as the editor view.
        assertEquals(editorView(activity).getWidth(),
                BitmapFactory.decodeFile(new File(activity.getCacheDir(), "images/logicchip.png").getPath()).getWidth());
    }

    @Test
    public void aGrantedPermissionResumesTheActionThatAskedForIt() throws Exception {
        SavedImagesTest.clearFileProviderRoots();
        EditImageActivity activity = open();
        activity.findViewById(R.id.imgShare).performClick();
        // Sharing with nothing granted leads to two requests, answered in turn; each grant lets
        // the share continue.
        answer(activity, true);
        answer(activity, true);
        assertEquals(Intent.ACTION_CHOOSER, chooser(activity).getAction());
        // Sharing writes only to the cache, so the saved folder stays empty.
        assertEquals(0, saved().length);

        // Save in the exit dialog waits in the editor for the answer, then saves.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onEmojiClick("\u26BD");
        activity.findViewById(R.id.imgClose).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // After Save in the exit dialog, the editor stays open while the permission answer is
        // pending.
        assertFalse(activity.isFinishing());
        answer(activity, true);
        loopUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Granting resumes that save, which writes one file.
        assertEquals(1, saved().length);
    }

    @Test
    public void backWithChangesAsksAndDiscardReturnsHome() {
        EditImageActivity activity = open();
        activity.onEmojiClick("\u26BD");
        activity.findViewById(R.id.imgClose).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With changes on the photo, closing asks with Save, Cancel and Discard.
        assertEquals("Save", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Discard", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Showing the dialog by itself starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Discard returns home without writing anything.
        assertEquals(0, saved().length);
    }

    @Test
    public void backWithoutChangesReturnsHome() {
        EditImageActivity activity = open();
        activity.onBackPressed();
        // With no changes, back asks nothing and goes straight home.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultsReplaceTheSourceImage() throws Exception {
        EditImageActivity activity = open();
        Bitmap photo = Bitmap.createBitmap(11, 9, Bitmap.Config.ARGB_8888);
        activity.onEmojiClick("\u26BD");
        // Code 52 carries a bitmap in "data", like a camera result. It becomes the source as the
        // same instance, and the added views are cleared.
        activity.onActivityResult(52, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, source(activity));
        assertEquals(0, added(activity));

        // Code 53 carries an image Uri as its data; a newly decoded bitmap replaces the earlier
        // photo.
        activity.onActivityResult(53, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("b.png", 13, 6))));
        assertNotSame(photo, source(activity));

        // Code 54 carries a drawable id under "EzeeImage"; 48 is the width the test expects when
        // sticker_1 is decoded.
        activity.onActivityResult(54, Activity.RESULT_OK, new Intent().putExtra("EzeeImage", R.drawable.sticker_1));
        assertEquals(48, source(activity).getWidth());

        // A cancelled result leaves the image as it is.
        activity.onActivityResult(52, Activity.RESULT_CANCELED, null);
        // The width is unchanged, so the cancelled result replaced nothing.
        assertEquals(48, source(activity).getWidth());
    }
}
