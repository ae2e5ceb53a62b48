/*
 * Uploads, reorders and deletes profile photos through the editor that ProfileEditTest.openEditor
 * opens, checking the server's photo list after each step. Test pictures are small one-colour
 * JPEGs written to the cache dir and handed back as the system picker's result. Native graphics
 * mode compresses and decodes them for real, so the colour checks read real pixels. Grid cells are
 * reached by scrolling and idling so their view holders exist, and each photo action goes through
 * the list dialog that its cell opens. Two further tests upload a red picture straight to the stub
 * server and check that the profile card and the full screen pager show it red.
 */
package com.dalralin.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalralin.android.TestBackend;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.account.HttpRequest;
import app.chat.model.ChatItem;
import app.chat.model.ChatMessage;
import app.photos.AdLoaderState;
import com.bumptech.glide.ProfileEditApi;
import com.dalralin.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The editor's photo grid: two pictures picked are uploaded, one is made the avatar, the other deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotosTest {
    /**
     * Set at the start of the grid test; the helpers below read its adapter and views, so they
     * only work after that.
     */
    private ProfileEditFragment editor;

    @After
    public void close() {
        // Shares ProfileEditTest's static controller, which openEditor and openProfileTab fill.
        ProfileEditTest.closeScreen();
    }

    /**
     * Writes a 40 by 50 image of one colour as a JPEG in the cache dir and returns its file Uri,
     * for the picker's answer.
     */
    private Uri picture(String name, int colour) throws IOException {
        File file = new File(editor.requireContext().getCacheDir(), name + ".jpg");
        Bitmap image = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Returns the view holder at an adapter position, or null if it is still not laid out after
     * 100 ms of looper time.
     */
    private RecyclerView.ViewHolder cell(int position) {
        RecyclerView grid = editor.requireView().findViewById(R.id.recycler_view);
        // The user scrolls the grid to the cell; a frame passes, so it is laid out.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.findViewHolderForAdapterPosition(position);
    }

    /** Clicks the photo and picks the action (0 avatar, 1 delete) from its list. */
    private void photoAction(ChatItem photo, int action) {
        // The photo's position is looked up on each call, because making a photo the avatar moves
        // it to the front.
        cell(editor.photoAdapter.items.indexOf(photo)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item position also serves as the id; 0 makes the photo the avatar and 1 deletes it.
        actions.performItemClick(null, action, action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps the checked IOException so this helper can be called inside waitFor conditions.
     */
    private static JSONArray serverPhotos() {
        try {
            return ProfileEditApi.fetchPhotos();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The file the server names as the avatar. */
    private static String serverAvatar() {
        JSONArray photos = serverPhotos();
        for (int i = 0; i < photos.length(); i++) {
            // Returns the first photo flagged as the avatar, or null when none is, as before any
            // upload.
            if (photos.optJSONObject(i).optBoolean("isAvatar")) return photos.optJSONObject(i).optString("file");
        }
        return null;
    }

    private ChatItem photo(int i) {
        // A position past the end gives null instead of throwing, so waitFor can poll before the
        // uploads arrive.
        Object item = i < editor.photoAdapter.items.size() ? editor.photoAdapter.items.get(i) : null;
        // Only a finished upload counts: an item with a url that is no longer pending; Add cells
        // and uploads still in flight give null.
        return item instanceof ChatItem && ((ChatItem) item).url != null && !((ChatItem) item).pending ? (ChatItem) item : null;
    }

    @Test
    public void pickedPhotosAreUploadedMadeTheAvatarAndDeleted() throws Exception {
        editor = ProfileEditTest.openEditor("photos");
        // Without photos the own card shows the placeholder.
        AdLoaderState card = (AdLoaderState) editor.getParentFragment();
        // The card draws a placeholder drawable while its photo field stays null.
        TestBackend.waitFor(() -> card.imageView.getDrawable() != null);
        assertNull(card.photo);
        // The add cell opens the system picker; it answers with two pictures.
        cell(0).itemView.performClick();
        Activity activity = editor.requireActivity();
        // The editor started the picker for a result; this takes its intent so the answer below
        // matches it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData picked = ClipData.newRawUri(null, picture("red", Color.RED));
        picked.addItem(new ClipData.Item(picture("blue", Color.BLUE)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // Both pictures must be uploaded and out of the pending state before they are counted on
        // the server.
        TestBackend.waitFor(() -> photo(0) != null && photo(1) != null);
        assertEquals(2, serverPhotos().length());
        ChatItem first = photo(0), second = photo(1);
        // The grid shows the two new photos on the screen, before its Add cells, with no scrolling.
        RecyclerView grid = editor.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder shown = grid.findViewHolderForAdapterPosition(i);
            // getGlobalVisibleRect is false for a view that lies off screen.
            assertTrue(shown != null && shown.itemView.getGlobalVisibleRect(new Rect()));
        }

        // Second photo to avatar: it moves to position 0, and its url becomes the file that the
        // server flags.
        photoAction(second, 0);
        TestBackend.waitFor(() -> photo(0) == second && second.url.equals(serverAvatar()));

        // Deleting the first leaves one photo on the server, the avatar's.
        photoAction(first, 1);
        TestBackend.waitFor(() -> !editor.photoAdapter.items.contains(first) && serverPhotos().length() == 1);
        assertEquals(second.url, serverPhotos().getJSONObject(0).getString("file"));
    }

    /** A user whose avatar the server lists sees it on the own profile card once it has loaded. */
    @Test
    public void cardShowsTheServerAvatar() throws Exception {
        ProfileEditTest.logIn("avatar");
        // Uploaded before the tab opens, so the card loads a profile that already has an avatar.
        uploadRedPicture();

        AdLoaderState card = ProfileEditTest.openProfileTab();
        TestBackend.waitFor(() -> card.photo != null);
        // The drawable shows that exact bitmap, not a placeholder.
        assertSame(card.photo, ((BitmapDrawable) card.imageView.getDrawable()).getBitmap());
        assertRed(card.photo);
    }

    /** A red picture uploaded as the editor does it; the server makes a first photo the avatar. Returns its file. */
    private static String uploadRedPicture() throws Exception {
        Bitmap image = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        HttpRequest upload = new HttpRequest("https://" + TestBackend.server().domain() + "/Data.svc/uploadphoto");
        upload.method = "POST";
        // The body holds a data URI with the base64 JPEG under "file"; flag 0 is Base64.DEFAULT.
        upload.setJsonBody(new JSONObject().put("file", "data:image/jpg;base64," + Base64.encodeToString(jpeg.toByteArray(), 0)));
        // Reading the body waits for the request to finish before the server's list is queried.
        upload.execute().readBody();
        // With one photo on the server, index 0 is the one just uploaded.
        return serverPhotos().getJSONObject(0).getString("file");
    }

    private static void assertRed(Bitmap photo) {
        // Samples the centre pixel; JPEG shifts colours, so the check allows a margin instead of
        // exact red, for example 254, 0, 0 passes.
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    /** A full screen page of a photo list (a chat's photos) loads its photo from the page's path. */
    @Test
    public void fullScreenPageLoadsItsPhoto() throws Exception {
        ProfileEditTest.logIn("fullscreen");
        String file = uploadRedPicture();
        // The activity reads its list from this static field, so it is set before the build; the
        // message's path names the uploaded file.
        FullscreenPhotoActivity.bitmaps = new ArrayList<>(List.of(new ChatMessage(new JSONObject().put("type", 2).put("path", "/photo/own/" + file + ".jpg"))));
        ActivityController<FullscreenPhotoActivity> photos = Robolectric.buildActivity(FullscreenPhotoActivity.class).setup();
        try {
            // Page 0's bitmap stays null until the download has been decoded.
            TestBackend.waitFor(() -> FullscreenPhotoActivity.pagerAdapter.bitmaps[0] != null);
            assertRed(FullscreenPhotoActivity.pagerAdapter.bitmaps[0]);
        } finally {
            // The finally resets the static list and closes the activity even on failure, since
            // statics outlive the test.
            FullscreenPhotoActivity.bitmaps = null;
            photos.pause().stop().destroy();
        }
    }
}
