/*
 * Runs a photo editor built on the PhotoEditor library. The image comes from the static bitmap or
 * the "URI" extra, or later from activity results 52 to 54. The tool list opens panels and dialogs
 * whose callbacks add text, emoji or bitmaps to the editor, and the filter list slides in and out
 * through constraint changes. Saving writes a timestamped PNG to external storage and passes it to
 * the media scanner. Sharing writes a fixed cache file and sends its FileProvider URI through a
 * chooser. Both go through BaseActivity's requestPermission, and when that returns false,
 * onPermissionResult resumes whichever of the two shareRequested points to.
 */
package com.bravilor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bravilor.base.BaseActivity;
import com.bravilor.filters.FilterListener;
import com.bravilor.filters.FilterViewAdapter;
import com.bravilor.tools.EditingToolsAdapter;
import com.bravilor.tools.ToolType;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;

import photo.editor.text.flame.frame.maker.R;

public class EditImageActivity extends BaseActivity implements OnPhotoEditorListener,
        View.OnClickListener,
        PropertiesPanel.Properties,
        EmojiPanel.EmojiListener,
        StickerPanel.StickerListener,
        DressPanel.DressListener,
        GlassesPanel.GlassesListener,
        HairPanel.HairListener, BeardPanel.OnStickerSelectedListener, EditingToolsAdapter.OnItemSelected,
        FilterListener {

    /**
     * When this is non-null at onCreate it takes precedence over the "URI" extra. This class never
     * resets it, so it is also used by later instances.
     */
    public static Bitmap bitmap;
    private PhotoEditorView photoEditorView;
    private PhotoEditor photoEditor;
    private ConstraintLayout rootLayout;
    private TextView currentToolText;
    private RecyclerView toolsRecycler;
    private RecyclerView filterRecycler;
    private FilterViewAdapter filterAdapter = new FilterViewAdapter(this);
    private EditingToolsAdapter toolsAdapter = new EditingToolsAdapter(this);
    /**
     * Reused by setFilterPanelVisible, which re-clones the current layout into it on every call.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Read by onBackPressed so that back first closes the filter list before any exit logic.
     */
    private boolean filterPanelVisible = false;


    private EmojiPanel emojiPanel;
    private StickerPanel stickerPanel;
    private DressPanel dressPanel;
    private BeardPanel beardPanel;
    private HairPanel hairFragment;
    private GlassesPanel glassesPanel;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance until that one is
     * destroyed.
     */
    public static Context context;

    // ad variables
    InterstitialAd interstitialAd;
    /**
     * Replaced on every showLoadingAd call. The delayed runnable dismisses whichever dialog the
     * field holds when it runs.
     */
    ProgressDialog progressDialog;

    /**
     * Set only by the save callbacks in saveImage and shareImage. shareImage sends the one that its
     * own save sets.
     */
    Uri savedImageUri;
    /** True while a permission that shareImage asked for is awaited, so its answer shares. */
    private boolean shareRequested;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 52:
                {
                    photoEditor.clearAllViews();
                    Bundle extra = data.getExtras();
                    Bitmap bmp = (Bitmap) extra.get("data");
                    photoEditorView.getSource().setImageBitmap(bmp);
                }
                break;

            case 53:
                {
                    try {

                        photoEditor.clearAllViews();

                        Uri targetUri = data.getData();
                        // If loading fails here, the added views are already cleared but the old
                        // source image stays.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), targetUri);
                        photoEditorView.getSource().setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 54:
                {
                    photoEditor.clearAllViews();

                    Bundle extra = data.getExtras();
                    // The extra holds a resource id, not image data, so it is decoded from the
                    // app's own resources.
                    int img =  (int) extra.get("EzeeImage");
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),img);
                    photoEditorView.getSource().setImageBitmap(bmp);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_edit_image);
        context = this ;
        // Must run before the recycler setup and the PhotoEditor.Builder below, which use the
        // views it looks up.
        initViews();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Same reload pattern as ActivitySnapPlayer: a new ad is requested as soon as one opens
        // and again after it closes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {

                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

        });

        PropertiesPanel helper = new PropertiesPanel();
        this.emojiPanel = new EmojiPanel();
        this.stickerPanel = new StickerPanel();
        this.stickerPanel.setListener(this);
        this.dressPanel = new DressPanel();
        this.dressPanel.setListener(this);
        this.beardPanel = new BeardPanel();
        this.beardPanel.setListener(this);
        this.hairFragment = new HairPanel();
        this.hairFragment.setListener(this);
        // Each panel reports picks back to this activity through setListener.
        this.glassesPanel = new GlassesPanel();
        this.glassesPanel.setListener(this);
        this.emojiPanel.setListener(this);
        helper.setListener(this);

        // Both lists scroll horizontally, and this activity receives their selections through
        // onToolSelected and onFilterSelected.
        LinearLayoutManager llmTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(llmTools);
        toolsRecycler.setAdapter(toolsAdapter);

        LinearLayoutManager llmFilters = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(llmFilters);
        filterRecycler.setAdapter(filterAdapter);

        PhotoEditor.Builder photoEditorBuilder = new PhotoEditor.Builder(this,photoEditorView);
        // Lets the user resize added text with a pinch gesture.
        photoEditorBuilder.setPinchTextScalable(true);
        photoEditor = photoEditorBuilder.build();
        // Routes text-edit taps on added views to onEditTextChangeListener.
        photoEditor.setOnPhotoEditorListener(this);
        Intent intent = getIntent();

        // Source priority: the static bitmap first, then the "URI" extra, and with neither a toast
        // and an empty editor.
        if (bitmap != null) {
            photoEditor.clearAllViews();
            photoEditorView.getSource().setImageBitmap(bitmap);
        }
        else {

            Uri imageUri = intent.getParcelableExtra("URI");

            if (imageUri != null) {
                photoEditor.clearAllViews();
                photoEditorView.getSource().setImageURI(imageUri);
            } else {
                Toast.makeText(this, "No image is set to show", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so a newer
        // activity's reference survives.
        if (context == this) context = null;
    }

    private void initViews() {
        photoEditorView = findViewById(R.id.photoEditorView);
        currentToolText = findViewById(R.id.txtCurrentTool);
        toolsRecycler = findViewById(R.id.rvConstraintTools);
        filterRecycler = findViewById(R.id.rvFilterView);
        rootLayout = findViewById(R.id.rootView);

        ImageView imgUndo;
        ImageView imgRedo;
        ImageView imgSave;
        ImageView imgShare;
        ImageView imgClose;

        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        imgSave = findViewById(R.id.imgSave);
        // Save shows the interstitial when one is loaded and starts the save at once. The share
        // button below skips the ad.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoadingAd();
                saveImage();
            }
        });

        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

    }

    @SuppressLint("MissingPermission")
    private void saveImage() {

        // Points a later permission answer at saving, not sharing.
        shareRequested = false;
        if (requestPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {

            showLoading("Saving...");
            File folder = new File(Environment.getExternalStorageDirectory(), "Sports Photo Editor");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Example name: "Sports Photo Editor" followed by the current millisecond count and
            // ".png", inside a folder of the same name. The timestamp keeps earlier saves from
            // being overwritten.
            File imageFile = new File(folder + "/" + "Sports Photo Editor" + System.currentTimeMillis() + ".png");
            try {
                // Creates the empty file up front, so an I/O problem shows up as the IOException
                // below rather than inside the library.
                imageFile.createNewFile();

                SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                // Asks the library to remove the added views once the save finishes and to keep
                // transparent areas in the PNG.
                saveSettings.setClearViewsEnabled(true);
                saveSettings.setTransparencyEnabled(true);

                SaveSettings options = saveSettings.build();

                photoEditor.saveAsFile(imageFile.getAbsolutePath(), options, new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        hideLoading();
                        showMessage("Failed to save Image");
                    }

                    @Override
                    public void onSuccess(final String imagePath) {

                        hideLoading();
                        showMessage("Image Saved Successfully");
                        // On success the editor shows the saved file and keeps its URI, and the
                        // written file is handed to the media scanner.
                        photoEditorView.getSource().setImageURI(Uri.fromFile(new File(imagePath)));
                        savedImageUri = Uri.fromFile(new File(imagePath));
                        // Registers the new file with the media scanner so that gallery apps can
                        // list it. Nothing waits for the scan.
                        MediaScannerConnection.scanFile(EditImageActivity.this, new String[]{imagePath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    }
                });
            }catch (IOException e) {
                e.printStackTrace();
                hideLoading();
                showMessage(e.getMessage());
            }
        }
    }

    @Override
    public void onToolSelected(ToolType toolType) {

        // Maps each tool to its panel or action. BRUSH opens the glasses panel and ERASER the
        // dress panel, so they behave the same as GLASSES and DRESS.
        switch (toolType) {
            case BRUSH:
                glassesPanel.show(getSupportFragmentManager(), glassesPanel.getTag());
                break;

            case TEXT:
                // Opens the text dialog. Its result is added as new text, and the tool label goes
                // back to the app name.
                TextEditorDialog textEditorDialog = TextEditorDialog.show(this);
                textEditorDialog.setOnTextEditorListener(new TextEditorDialog.TextEditorListener() {
                    @Override
                    public void onDone(String inputText, int colorCode) {
                        photoEditor.addText(inputText, colorCode);
                        currentToolText.setText(R.string.app_name);
                    }
                });
                break;

            case ERASER:
                dressPanel.show(getSupportFragmentManager(), dressPanel.getTag());
                break;

            case FILTER:
                currentToolText.setText(R.string.label_filter);
                // Slides the filter list in. onBackPressed or a later call with false hides it
                // again.
                setFilterPanelVisible(true);
                break;

            case EMOJI:
                emojiPanel.show(getSupportFragmentManager(), emojiPanel.getTag());
                break;

            case STICKER:
                stickerPanel.show(getSupportFragmentManager(), stickerPanel.getTag());
                break;

            case HAIR:
                hairFragment.show(getSupportFragmentManager(),hairFragment.getTag());
                break;

            case BEARD:
                beardPanel.show(getSupportFragmentManager(),beardPanel.getTag());
                break;

            case GLASSES:
                glassesPanel.show(getSupportFragmentManager(),glassesPanel.getTag());
                break;

            case DRESS:
                dressPanel.show(getSupportFragmentManager(), dressPanel.getTag());
                break;
        }
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        photoEditor.addEmoji(emojiUnicode);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onAddViewListener(ViewType viewType, int viewCount) {

    }

    @Override
    public void onFilterSelected(PhotoFilter filterType) {
        // Applies the picked filter to the source image held in the editor.
        photoEditor.setFilterEffect(filterType);
    }

    @Override
    public void onBrushColorChanged(int brushColorCode) {
        photoEditor.setBrushColor(brushColorCode);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        photoEditor.setBrushSize(brushSize);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onBrushOpacityChanged(int brushOpacity) {
        // The library takes the opacity as an int percentage.
        photoEditor.setOpacity(brushOpacity);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int viewCount) {

    }

    @Override
    public void onBackPressed() {
        // Closing the filter list takes priority over leaving. Otherwise photoEditor.isCacheEmpty() decides
        // between showing the exit dialog and going back.
        if (filterPanelVisible) {
            setFilterPanelVisible(false);
            currentToolText.setText(R.string.app_name);
        }
        else if(!photoEditor.isCacheEmpty()) {
            showExitDialog();
        } else {
            // Leaving with no edits closes this screen and starts MainActivity.
            super.onBackPressed();
            finish();
            startActivity(new Intent(EditImageActivity.this,MainActivity.class));

        }

    }

    @Override
    public void onStickerSelected(Bitmap beard) {
        photoEditor.addImage(beard);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgRedo:
                photoEditor.redo();
                break;

            case R.id.imgUndo:
                photoEditor.undo();
                break;

            case R.id.imgSave:

                saveImage();

                break;

            case R.id.imgClose:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        // Reopens the text dialog filled with the tapped view's text and colour. editText then
        // updates that same view instead of adding a new one.
        TextEditorDialog.show(this,text,colorCode).setOnTextEditorListener(new TextEditorDialog.TextEditorListener() {
            @Override
            public void onDone(String inputText, int colorCode) {
                photoEditor.editText(rootView, inputText, colorCode);
                currentToolText.setText(R.string.app_name);
            }
        });
    }

    @Override
    public void onPermissionResult(boolean granted, String permission) {

        if (granted) {
            if (shareRequested) shareImage(); else saveImage();
        }
    }

    @Override
    public void onDressClick(Bitmap bitmap) {
        photoEditor.addImage(bitmap);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onGlassesClick(Bitmap bitmap) {
        photoEditor.addImage(bitmap);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        photoEditor.addImage(bitmap);
        currentToolText.setText(R.string.app_name);
    }

    @Override
    public void onHairClick(Bitmap bitmap) {
        photoEditor.addImage(bitmap);
        currentToolText.setText(R.string.app_name);
    }

    /**
     * Save calls saveImage and then finishes at once, unless the save waits for the storage
     * permission: then the editor stays open and saves once it is granted. Discard finishes without
     * saving, and Cancel only dismisses. Both leaving buttons start MainActivity.
     */
    private void showExitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you want to exit without saving image ?");


        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                saveImage();
                // If storage write access is still missing, saveImage has only asked for it.
                // Returning keeps the editor open so the save can finish once it is granted.
                if (ContextCompat.checkSelfPermission(EditImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                finish();
                Intent intent = new Intent(EditImageActivity.this,MainActivity.class);
                startActivity(intent);


            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.setNeutralButton("Discard", new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
                Intent intent = new Intent(EditImageActivity.this,MainActivity.class);
                startActivity(intent);


            }
        });

        alert.create().show();


    }

    /**
     * Clones the current layout so other constraints stay, then changes only the filter list's
     * horizontal anchors. Shown means start and end are pinned to the parent edges, so it spans
     * the width. Hidden means its start is attached to the parent's end and its end is cleared, so
     * it sits just past the right edge.
     */
    void setFilterPanelVisible(boolean visible)
    {
        filterPanelVisible = visible;
        constraintSet.clone(rootLayout);
        if (visible)
        {
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }
        else
        {
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.END);
        }

        Transition transition = new ChangeBounds();
        transition.setDuration(350L);
        // The 350 ms ChangeBounds animates the move, with tension 1 making it pull back slightly
        // and overshoot before it settles.
        transition.setInterpolator(new AnticipateOvershootInterpolator(1f));
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        constraintSet.applyTo(rootLayout);
    }


    public void shareImage()
    {
        boolean allowed = false;
        // Both write and read access must be granted through requestPermission. A missing one is
        // asked for, and onPermissionResult calls this method again once it is granted.
        if (requestPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
            if (requestPermission("android.permission.READ_EXTERNAL_STORAGE"))
                allowed = true;
        // Example: write is granted but read is not, so allowed is false and shareRequested
        // becomes true. The grant for read then comes back through onPermissionResult into this
        // method.
        shareRequested = !allowed;

        if (allowed) {
            try {
                // The "images" cache folder is the one the app's FileProvider shares.
                File file = new File(getCacheDir(), "images/logicchip.png");
                file.getParentFile().mkdirs();
                file.setReadable(true, false);

                SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                saveSettings.setClearViewsEnabled(true);
                saveSettings.setTransparencyEnabled(true);

                SaveSettings options = saveSettings.build();
                // Checks both permissions again directly and returns silently if either is
                // missing.
                if (ContextCompat.checkSelfPermission(EditImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                else if (ContextCompat.checkSelfPermission(EditImageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                else {
                    photoEditor.saveAsFile(file.getAbsolutePath(), options, new PhotoEditor.OnSaveListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            showMessage("Failed to save Image");
                        }

                        @Override
                        public void onSuccess(final String imagePath) {
                            // The chooser opens once this save is written, with a content URI that
                            // the receiving app is allowed to read.
                            savedImageUri = FileProvider.getUriForFile(EditImageActivity.this,
                                    "photo.editor.text.flame.frame.maker.fileprovider", new File(imagePath));
                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            // Starts the chooser in a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("image/jpg");
                            intent.putExtra(Intent.EXTRA_STREAM, savedImageUri);
                            startActivity(Intent.createChooser(intent, "Share image via"));
                        }
                    });
                }
            }
            catch (Exception e){
                // Any failure here, such as a missing FileProvider path, is only logged. The user
                // gets no message.
                Log.e("Error" ,  e.toString());
            }

        }
    }

    /**
     * Shows the interstitial only when it is already loaded, after a 700 ms "Loading Ad" dialog.
     * Otherwise it only creates the dialog without showing it.
     */
    void showLoadingAd()
    {
        progressDialog = new ProgressDialog(EditImageActivity.this);
        progressDialog.setMessage("Loading Ad");
        if (interstitialAd.isLoaded())
        {
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    interstitialAd.show();
                }
            },700);



        }

    }



}
