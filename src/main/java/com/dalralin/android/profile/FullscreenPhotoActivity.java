/*
 * Shows one or more bitmaps full screen in a ViewPager2 that opens at startPosition. The adapter
 * and the photo sources live in static fields: onCreate builds the adapter only when none exists,
 * from the bitmaps list or else from singleBitmap, and onDestroy drops it again. When no adapter
 * exists and neither source has data, the screen finishes at once. After the pager, a pull-back
 * callback, a view model state collector and a back-press callback are wired.
 */
package com.dalralin.android.profile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.model.ChatMessage;
import app.ui2.CloseScreenBackCallback;
import ooo.oxo.library.widget.PullBackLayout;
import app.theme3.EventObserver;
import app.util.LifecycleFlows;
import com.dalralin.android.R;

public class FullscreenPhotoActivity extends Hilt_FullscreenPhotoActivity {
    /**
     * Shared across instances; when non-null, onCreate reuses it instead of rebuilding it.
     */
    public static AlternatePhotoAdapter pagerAdapter;
    public static Bitmap singleBitmap;
    /**
     * Holds ChatMessage items, whose bitmap fields are copied into the adapter array in list
     * order.
     */
    public static ArrayList bitmaps;
    public ExecutorService executor;

    public static int startPosition;
    public static long lastId = -1L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pagerAdapter == null) {
            if (bitmaps != null && bitmaps.size() > 0) {
                pagerAdapter = new AlternatePhotoAdapter();
                Bitmap[] bitmapArray = new Bitmap[bitmaps.size()];

                for (int index = 0; index < bitmaps.size(); index++) {
                    ChatMessage message = (ChatMessage) bitmaps.get(index);
                    bitmapArray[index] = message.bitmap;
                }
                pagerAdapter.setBitmapArray(bitmapArray);
                // The executor exists only on the multi-photo path, which is why onDestroy checks
                // it for null.
                executor = Executors.newSingleThreadExecutor();

                pagerAdapter.loadListener = new PhotoLoadCallback(this, 0);
                pagerAdapter.fetchListener = new PhotoLoadCallback(this, 1);
            } else {
                // With no photos at all, the screen finishes before any layout is set.
                if (singleBitmap == null) {
                    finish();
                    return;
                }
                pagerAdapter = new AlternatePhotoAdapter();

                Bitmap bitmap = singleBitmap;
                pagerAdapter.setBitmapArray(new Bitmap[]{bitmap});
                AlternatePhotoAdapter adapter = pagerAdapter;
                adapter.setState(0, 13);
            }
        }
        setContentView(R.layout.fullscreen_photo);
        AiProfileViewModel viewModel = (AiProfileViewModel) new ViewModelProvider(this)
                .get(AiProfileViewModel.class);

        // The observer captures nothing of this screen: it keeps the state collected while the
        // screen is started.
        EventObserver callback = state -> { };
        LifecycleFlows.collect(viewModel.getUiState(), this, callback);

        View pagerView = this.findViewById(R.id.vp_photos);
        View pullBackView = this.findViewById(R.id.pull_back_layout);
        PullBackLayout pullBackLayout = (PullBackLayout) pullBackView;
        pullBackLayout.setCallback(new ErrorSuccessCallback(this));

        ViewPager2 viewPager = (ViewPager2) pagerView;
        viewPager.setAdapter(pagerAdapter);
        // false jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(startPosition, false);
        this.updateToolbar(false, false);

        this.getOnBackPressedDispatcher().addCallback(this, new CloseScreenBackCallback(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdownNow();
        }
        // Cleared so the next launch builds a fresh adapter from the current static sources.
        pagerAdapter = null;
    }

    public final void onEmptyHook() {
    }
}
