/*
 * Shows the images of PhotoEditorImages.imageFiles in a swipeable pager, starting at the index
 * passed in the "link" extra, and lets the user set the current image as wallpaper, share it
 * through a chooser, or repost it toward WhatsApp. The page listener keeps currentIndex up to
 * date, and every button reads it to pick the file. Share and repost decode that file and write it
 * to the cache through saveBitmapForSharing, then pass the returned content URI to shareImage or
 * shareToWhatsApp. Page changes and wallpaper taps share clickCount, which offers the interstitial
 * on every fourth counted action when one is loaded.
 */
package com.bravilor;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bravilor.EditorImages.PhotoEditorImages;
import com.bravilor.EditorImages.StatusPagerAdapter;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.editor.text.flame.frame.maker.R;

public class ActivitySnapPlayer extends AppCompatActivity {
    TextView statusText;
    ViewPager pager;
    ImageView shareButton;
    ImageView wallpaperButton;
    ImageView repostButton;
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    /**
     * Shared by the page listener and the wallpaper button. The ad is tried when the value before
     * the increment is a multiple of 4, so on the 1st, 5th, 9th counted action (values 0, 4, 8).
     */
    int clickCount=0;
    /**
     * Index into PhotoEditorImages.imageFiles of the page on screen. It starts from the intent
     * extra, and onPageSelected changes it afterwards.
     */
    int currentIndex = 0;
    // Shares an image from the given URI
    private void shareToWhatsApp(Uri uri)
    {
        if (uri == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The URI is a FileProvider content URI, so the receiving app can open it only with this
        // read grant.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/png");
        PackageManager packageManager = ActivitySnapPlayer.this.getPackageManager();
        // Prefers the regular WhatsApp package and falls back to the business one. When neither is
        // enabled, the toast shows but no package is set, so the chooser still opens for any app
        // that takes image/png.
        if (PackageUtils.isPackageEnabled("com.whatsapp", packageManager))
        {
            share.setPackage("com.whatsapp");
        }
        else if (PackageUtils.isPackageEnabled("com.whatsapp.w4b", packageManager))
        {
            share.setPackage("com.whatsapp.w4b");
        }
        else
        {
            FancyToast.makeText(this, "WhatsApp not installed", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
        startActivity(Intent.createChooser(share, "Send via"));
    }
    /**
     * Same intent as shareToWhatsApp with no package filter. A null URI, which means the cache
     * write failed, opens nothing.
     */
    private void shareImage(Uri uri)
    {
        if (uri == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/png");
        startActivity(Intent.createChooser(share, "Send via"));
    }
    /**
     * Every call overwrites the same cache file images/shared_image.png, so only the latest shared
     * image is kept there. Returns null when writing fails, after a toast that says so, and the
     * share methods then open no chooser.
     */
    private Uri saveBitmapForSharing(Bitmap bitmap)
    {
        File cachePath=new File(this.getCacheDir(),"images");
        try
        {
            // The mkdirs result is ignored. If the folder already exists, the write goes ahead
            // into it.
            cachePath.mkdirs();
            File file =new File(cachePath,"shared_image.png");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so Android ignores the quality value 90 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                stream.flush();
            }
            // Returns a content URI rather than a file path, so the share intents can grant other
            // apps read access to the cache file.
            return FileProvider.getUriForFile(this,"photo.editor.text.flame.frame.maker.fileprovider",file);
        }
        catch (IOException e)
        {
            FancyToast.makeText(this, "Failed to save Image", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
        return  null;
    }
    //Basic show toast function that takes a string
    void showToast(String msg){
        // Success-styled toast with an icon. This class uses it only to confirm the wallpaper
        // change.
        FancyToast.makeText(this,msg,Toast.LENGTH_LONG,FancyToast.SUCCESS,R.drawable.sucess_icon,false).show();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Creates the interstitial and starts loading it. It must run before showLoadingAd, which
     * dereferences interstitialAd without a null check.
     */
    void initInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {


                // Loads a fresh ad after each close, so a later showLoadingAd can find one ready.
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

                // A shown interstitial can't be shown again, so loading the next one starts as
                // soon as this one opens.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_image_preview);

            // The custom view set below needs DISPLAY_SHOW_CUSTOM in order to appear.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.action_bar_preview);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            wallpaperButton=findViewById(R.id.wallpaper);
            shareButton=findViewById(R.id.share);
            repostButton=findViewById(R.id.repost);
            // Position of the image to open first. It defaults to 0 when the extra is absent.
            currentIndex =getIntent().getIntExtra("link",0);
            statusText = findViewById(R.id.status);
            initInterstitialAd();
            pager = findViewById(R.id.pager);
            // The adapter and all three buttons use the same list, so a pager position is also an
            // index the buttons can use.
            pager.setAdapter(new StatusPagerAdapter(this, PhotoEditorImages.imageFiles));
            // Runs before the page listener is attached, so jumping to the start page neither
            // counts toward clickCount nor triggers an ad.
            pager.setCurrentItem(currentIndex);

            pager.setPageTransformer(true, new ZoomOutSlideTransformer());
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    currentIndex =position;

                    // Example: on the first swipe clickCount is 0, so the ad is tried and the
                    // count becomes 1. Swipes two to four pass, and the fifth, at 4, tries again.
                    if (clickCount%4==0)
                    {
                        showLoadingAd();

                    }
                    clickCount++;
                }
            });
            wallpaperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCount%4==0)
                    {
                        showLoadingAd();

                    }
                    clickCount++;
                    WallpaperManager manager = WallpaperManager.getInstance(ActivitySnapPlayer.this);
                    try
                    {
                        // Decodes the file for the page on screen and makes it the system
                        // wallpaper. A SecurityException is dropped silently, and the I/O errors
                        // are only printed.
                        manager.setBitmap(BitmapFactory.decodeFile(PhotoEditorImages.imageFiles.get(currentIndex).getAbsolutePath()));
                    }
                    catch (SecurityException e)
                    {
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // This runs after the try block whatever its outcome, so the same message
                    // appears in every case.
                    showToast("WallPaper Changed");
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decodes the current file, rewrites it as the single cache PNG, and passes
                    // the resulting URI on. A null URI from a failed write stops shareImage before
                    // any intent.
                    shareImage(saveBitmapForSharing(BitmapFactory.decodeFile(PhotoEditorImages.imageFiles.get(currentIndex).getAbsolutePath())));
                }
            });
            repostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pipeline as the share button, ending in the WhatsApp-targeted intent
                    // instead of a plain chooser.
                    shareToWhatsApp(saveBitmapForSharing(BitmapFactory.decodeFile(PhotoEditorImages.imageFiles.get(currentIndex).getAbsolutePath())));
                }
            });

            }catch (Exception e){

        }

    }
    /**
     * Does nothing visible unless an ad is already loaded. In that case it shows "Loading Ad" for
     * 700 ms on the main thread, then dismisses the dialog and shows the interstitial.
     */
    void showLoadingAd()
    {
        // A new dialog replaces the field on every call, even when no ad is ready and the dialog
        // is never shown.
        progressDialog = new ProgressDialog(ActivitySnapPlayer.this);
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
