/*
 * The shared base of the screens. It owns the activity-result launchers for picking images, taking
 * a camera preview and asking for the storage permission, keeps one pending listener per kind, and
 * hands each result to it once. While resumed it reports itself to CuApplication as the foreground
 * screen, and it records every user interaction there. It also offers helpers the screens call:
 * toolbar setup, insets padding, interstitial and rewarded offers, and store rating. The empty
 * hooks are for subclasses that react to them.
 */
package com.dalralin.android;

import R.AdManager;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalralin.android.lib.CustomPickMultipleVisualMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Base of the app's screens.
 */
public abstract class MyActivity extends AppCompatActivity {
    public static int counter;
    public static int o;
    public static int state;

    /**
     * One request of each kind can be pending; a second takePicture or takePhoto before the first
     * answers replaces the listener, and the first never hears back.
     */
    private FileListener pendingFileListener;
    private ActionListener pendingStorageListener;
    /**
     * A shared contract: takePicture sets its limit just before each launch.
     */
    private final CustomPickMultipleVisualMedia pickContract = new CustomPickMultipleVisualMedia(2);
    /**
     * The launchers are registered as field initializers, during construction, which meets the
     * rule that launchers be registered before the activity starts.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickImages =
            registerForActivityResult(pickContract, this::onImagesPicked);
    private final ActivityResultLauncher<Void> takePreview =
            registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::onPhotoTaken);
    private final ActivityResultLauncher<String> storagePermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onStorageResult);

    /** Sets the layout's toolbar, when it has one, as the action bar. */
    public void initViews() {
        // With no toolbar id in the layout, or a view of another type, the action bar stays as the
        // theme gives it.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof androidx.appcompat.widget.Toolbar) {
            setSupportActionBar((androidx.appcompat.widget.Toolbar) toolbar);
        }
    }

    /** A tap on a screen's logo: ten quick taps open the hidden debug prompt. */
    public void onSecretViewClicked() {
        app.debug.DebugHelper.INSTANCE.showInputPrompt(this);
    }

    /** True when some installed app answers the intent. */
    public boolean canHandleIntent(Intent intent) {
        // A null intent gives false; a null resolution means no installed activity takes the
        // intent.
        return intent != null && intent.resolveActivity(getPackageManager()) != null;
    }

    /** Asks for read access to images where the system needs it, then answers the listener. */
    public void checkStorage(ActionListener listener) {
        // From API 33 no permission is asked and success is immediate; below it,
        // READ_EXTERNAL_STORAGE is requested only when it is not already granted.
        String permission = Build.VERSION.SDK_INT >= 33 ? null : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (permission == null || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onSuccess();
            return;
        }
        // Kept until onStorageResult; a second check while a request is open replaces it.
        pendingStorageListener = listener;
        storagePermission.launch(permission);
    }

    public void takePicture(FileListener listener) {
        // The one-image form calls the general one with 1, which the next method raises to 2.
        takePicture(listener, 1);
    }

    /** Opens the system photo picker for up to max images; each one picked goes to the listener. */
    public void takePicture(FileListener listener, int max) {
        pendingFileListener = listener;
        // The limit given to the contract is at least 2: a max of 1 or 0 gives 2, and a max of 5
        // gives 5.
        pickContract.updateMaxItems(Math.max(2, max));
        pickImages.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    /** Takes a photo with the camera app; it reaches the listener as a file in the cache. */
    public void takePhoto(FileListener listener) {
        pendingFileListener = listener;
        // TakePicturePreview takes no input and returns a Bitmap, or null when the capture is
        // cancelled.
        takePreview.launch(null);
    }

    private void onImagesPicked(List<Uri> uris) {
        // The listener is taken and cleared first, so each request is answered at most once. A
        // result with no listener, such as after the activity was recreated and lost the field, is
        // dropped.
        FileListener listener = pendingFileListener;
        pendingFileListener = null;
        if (listener == null) return;
        // Cancelling the picker gives an empty list, which is reported as onError.
        if (uris == null || uris.isEmpty()) {
            listener.onError();
            return;
        }
        // The list form reaches onFileReceived for each item unless the listener overrides it.
        listener.onFilesReceived(uris);
    }

    private void onPhotoTaken(Bitmap bitmap) {
        FileListener listener = pendingFileListener;
        pendingFileListener = null;
        if (listener == null) return;
        if (bitmap == null) {
            listener.onError();
            return;
        }
        // Each capture gets a new name from the current milliseconds, in the app's cache
        // directory.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90; the listener gets a file Uri of this copy, not the
            // Bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            listener.onFilesReceived(java.util.Collections.singletonList(Uri.fromFile(file)));
        } catch (IOException e) {
            // A file that cannot be opened reports onError instead.
            listener.onError();
        }
    }

    private void onStorageResult(Boolean granted) {
        ActionListener listener = pendingStorageListener;
        pendingStorageListener = null;
        if (listener == null) return;
        // A null result counts as denied, and a denial reports the fixed text "permission denied".
        if (Boolean.TRUE.equals(granted)) listener.onSuccess();
        else listener.onError("permission denied");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front is the one resumed last; CuApplication keeps it for code outside the
        // screens.
        CuApplication.get().topForegroundActivity = this;
    }

    @Override
    protected void onPause() {
        // Clears only its own entry, so a screen that has already resumed and set itself is not
        // wiped.
        if (CuApplication.get().topForegroundActivity == this) {
            CuApplication.get().topForegroundActivity = null;
        }
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch, key or trackball event on any screen resets the application's
        // last-interaction time.
        CuApplication.get().registerUserAction();
    }

    /** Opens the store's page of the app [packageName], where the user rates it. */
    public void rate(String packageName) {
        // The store app's link is tried first; when no app handles it, ActivityNotFoundException
        // sends the user to the store's web page instead.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Set by screens that lay themselves out under the system bars; their fragments add no insets. */
    public boolean isCompact;
    /** Hears the photos that a pick or a capture of this screen returns. */
    public app.di.PickCallback pickCallback;
    /** Where a capture of this screen writes its photo. */
    public java.io.File photoFile;
    /** The application, as the screens reach it. */
    public CuApplication getApp() {
        return CuApplication.get();
    }

    /** Whether the permission the app cannot work without (the network) is granted. */
    public boolean checkPermissions() {
        // INTERNET is a normal permission, granted at install when the manifest declares it, so
        // this reflects the manifest rather than a user choice.
        return androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Tells the user when there is no network connection. */
    public void checkNetwork() {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network means there is no default network; a missing connectivity service
        // shows nothing.
        if (manager != null && manager.getActiveNetwork() == null) {
            android.widget.Toast.makeText(this, R.string.main_noConnection_error, android.widget.Toast.LENGTH_LONG).show();
        }
    }

    /** Colours of the screens' pull-to-refresh spinners. */
    public int progressColor;
    public int accentColor;
    public int progressBackgroundColor;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per screen creation; accentColor takes the same value as progressColor.
        progressColor = ContextCompat.getColor(this, R.color.colorAccent);
        accentColor = progressColor;
        progressBackgroundColor = ContextCompat.getColor(this, R.color.white);
    }

    /** Picks one image from the gallery for the callback. */
    public void pickPhoto(app.di.PickCallback callback) {
        pickPhotos(callback, 1);
    }

    /** Picks up to max images from the gallery; nothing picked answers onNoResult. */
    public void pickPhotos(app.di.PickCallback callback, int max) {
        takePicture(new FileListener() {
            @Override
            public void onFilesReceived(List<? extends Uri> uris) {
                // Overriding the list form means this listener never uses onFileReceived, so the
                // whole picked set reaches the callback in one copy.
                callback.onResult(new java.util.ArrayList<>(uris));
            }

            @Override
            public void onError() {
                // Cancelled picks and empty results both end here.
                callback.onNoResult();
            }
        }, max);
    }

    /**
     * A screen tells its host that its content now shows: the profile screen's content, the own
     * profile tab's overlay, the photos section's empty state. Hosts that react override these; by
     * default there is nothing to do, as with BaseFragment's hooks.
     */
    public void onContentReady() {
    }

    public void onOverlayShown() {
    }

    public void onPhotoStateChanged() {
    }

    /** Screens with a bottom navigation show or hide it; the others have none. */
    public void setBottomNavVisible(boolean visible) {
    }

    /** Refreshes the banner slot of screens that have one (MainActivity); the others have none. */
    public void updateBanner() {
    }

    /** Set while a screen's tutorial runs; cleared by the screen's delayed action. */
    public boolean isTutorialShowing;

    /** Shows an interstitial for the placement when its share of shows comes up; true if shown. */
    public boolean showInterstitial(adparams.AdPlacementParam placement) {
        // A disabled placement returns false at once without touching lastInterPlacementName;
        // otherwise the placement's key is the name shown.
        return placement.isEnabled() && showInterByName(placement.getKey());
    }

    /** Shows the named placement's interstitial, remembered as the last one asked for; true if shown. */
    public boolean showInterByName(String name) {
        // Recorded before the show, so it names the last placement asked for even when nothing is
        // shown.
        CuApplication.get().lastInterPlacementName = name;
        // Only ShowResult.SUCCESS counts as shown; every other result gives false.
        return AdManager.INSTANCE.showInterstitial(this, name) == app.ads5.ShowResult.SUCCESS;
    }

    /** Offers coins for watching a rewarded ad, in a bottom sheet that shows the given photo. */
    public void showWatchAdForCoinsDialog(Bitmap avatar) {
        com.dalralin.android.purchase.WatchAdForCoinsFragment sheet = com.dalralin.android.purchase.WatchAdForCoinsFragment.Companion.newInstance(avatar);
        // The offer receives both this screen and the sheet, and it is set before show so the
        // sheet has its listener from the start.
        sheet.setBottomSheetListener(new com.dalralin.android.purchase.WatchAdForCoinsOffer(this, sheet));
        sheet.show(getSupportFragmentManager(), "watchAdForCoins");
    }

    /** Called by screens right after setContentView: lays the content out clear of the system bars, unless the screen is compact. */
    public void onContentViewSet() {
        View content = findViewById(android.R.id.content);
        // Compact screens, or a screen without a content view, get no listener; isCompact must be
        // set before this call to take effect.
        if (content == null || isCompact) return;
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
            // Example: a 24 px status bar and a 48 px navigation bar give top padding 24 and
            // bottom padding 48.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }

    /** Screens that show a running operation's progress stop showing it; the others show none. */
    public void onOperationFinished() {
    }

    /** Hears a change of the daily bonus; screens that show the bonus refresh it. */
    public void onBonusChanged(com.dalralin.android.bonus.BonusItem item) {
    }

    /** Shows the action bar's title and its up arrow as the screen shown asks. */
    public void updateToolbar(boolean showTitle, boolean showUp) {
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        // A screen without an action bar is left unchanged.
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(showTitle);
            bar.setDisplayHomeAsUpEnabled(showUp);
        }
    }
}
