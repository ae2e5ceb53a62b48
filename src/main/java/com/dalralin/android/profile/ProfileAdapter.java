/*
 * Shows a profile's photos in a RecyclerView from two parallel arrays, one bitmap and one status
 * per position, where each status is loading, error or loaded. Loading positions ask mBindCallback
 * to fetch their image when bound, and a tap on the error overlay reports the position to
 * mErrCallback with false. Callers size the arrays with setSize, setPreviewData or setData, then
 * fill positions with setItem or setItemSmart; the latter sends a payload so the holder fades the
 * new bitmap in instead of rebinding. The placeholder drawable depends on the gender value and
 * needs a Context, which is known only once the adapter is attached.
 */
package com.dalralin.android.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dalralin.android.CuApplication;
import com.dalralin.android.EventIdListener;
import com.dalralin.android.R;
import com.dalralin.android.chat.GlideApp;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ImageHolder> {

    /**
     * Both arrays are replaced together and have equal length; they are null before any data
     * arrives and after clear.
     */
    private Bitmap[] mBitmaps;
    private int[] mBitmapStatus;
    private Bitmap mAvatar;
    private Context mContext;
    private EventIdListener mErrCallback;
    private EventIdListener mBindCallback;

    public static final int STATUS_LOADING = 11;
    public static final int STATUS_ERROR = 12;
    public static final int STATUS_LOADED = 13;

    private Drawable mPreloaderImg;

    /**
     * -1 selects the generic image placeholder until setGender supplies 1 or 2.
     */
    private int mGender = -1;


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        // The placeholder is built here only if setGender has not already built it after an
        // earlier attach.
        if (mPreloaderImg == null) {
            setPreloaderImg();
        }
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_photo, parent, false);
        return new ImageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // Before any data is set, and after clear, getItemCount is 0; this guard covers a bind
        // that still arrives then.
        if (mBitmapStatus == null) {
            return;
        }
        final int status = mBitmapStatus[position];
        // Loaded and failed positions never request their image; any other status does. bind below
        // resets isLoadingImage to false, so the flag set here does not outlast this call.
        if (mBindCallback != null && status != STATUS_ERROR && status != STATUS_LOADED &&
                !holder.isLoadingImage) {
            holder.isLoadingImage = true;
            mBindCallback.onEvent(position, true);
        }
        holder.bind(mBitmaps[position], status);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position, @NonNull List<Object> payloads) {
        // setItemSmart is the only method here that sends a payload; it overlays the freshly
        // loaded bitmap with a fade and leaves the rest of the holder as bound.
        if (!payloads.isEmpty()) {
            holder.setOriginalBitmap(getItem(position));
        } else {
            // super forwards to the two-argument overload for a full rebind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mBitmaps == null ? 0 : mBitmaps.length;
    }

    public Bitmap getItem(int pos) {
        // A position past the end gives null instead of throwing.
        return mBitmaps.length <= pos ? null : mBitmaps[pos];
    }

    public void setSize(int size) {
        // Every slot starts empty and loading, so each bound position asks mBindCallback for its
        // image.
        mBitmaps = new Bitmap[size];
        mBitmapStatus = new int[size];
        for (int i = 0; i < size; ++i) {
            mBitmapStatus[i] = STATUS_LOADING;
        }
        notifyDataSetChanged();
    }

    public void setItem(int pos, Bitmap bitmap) {
        if (pos >= mBitmaps.length) {
            return;
        }
        mBitmaps[pos] = bitmap;
        // Marking LOADED both shows the bitmap and stops further load requests for this position
        // on later binds.
        mBitmapStatus[pos] = STATUS_LOADED;
        notifyItemChanged(pos);
    }

    public void setItemSmart(int pos, Bitmap bitmap) {
        if (pos >= mBitmaps.length) {
            return;
        }
        mBitmaps[pos] = bitmap;
        mBitmapStatus[pos] = STATUS_LOADED;
        // A fresh Object serves only as a non-empty payload, routing the update to
        // setOriginalBitmap through the three-argument onBindViewHolder.
        notifyItemChanged(pos, new Object());
    }

    public void setItemStatus(int pos, int stateImg) {
        if (pos < 0 || pos >= mBitmaps.length) {
            return;
        }
        mBitmapStatus[pos] = stateImg;
        notifyItemChanged(pos);
    }

    public void setAllUnloadItemsStatus(int status) {
        for (int itemPosition = 0; itemPosition < mBitmapStatus.length; itemPosition++) {
            // Loaded positions keep their status. E.g. statuses [LOADED, LOADING, ERROR] with
            // STATUS_ERROR change only position 1, and only that position is notified.
            if (mBitmapStatus[itemPosition] != status && mBitmapStatus[itemPosition] != STATUS_LOADED) {
                mBitmapStatus[itemPosition] = status;
                notifyItemChanged(itemPosition);
            }
        }
    }

    public void setPreviewData(Bitmap[] bitmaps) {
        mBitmaps = new Bitmap[bitmaps.length];
        mBitmapStatus = new int[bitmaps.length];
        for (int i = 0; i < bitmaps.length; ++i) {
            mBitmaps[i] = bitmaps[i];
            // Preview bitmaps show at once but stay marked loading, so the spinner stays on and
            // binding still requests the full image.
            mBitmapStatus[i] = STATUS_LOADING;
        }
        notifyDataSetChanged();
    }

    //To be called when assuming that only STATUS_LOADED items can be set
    public void setData(ArrayList<Bitmap> bitmaps) {
        mBitmaps = new Bitmap[bitmaps.size()];
        mBitmapStatus = new int[bitmaps.size()];
        for (int i = 0; i < bitmaps.size(); ++i) {
            mBitmaps[i] = bitmaps.get(i);
            mBitmapStatus[i] = STATUS_LOADED;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mBitmaps == null) {
            return;
        }
        // The length is captured before the arrays are nulled, because afterwards the count is 0
        // and the removed range must match the old size.
        final int removeSize = mBitmapStatus.length;
        mBitmaps = null;
        mBitmapStatus = null;
        notifyItemRangeRemoved(0, removeSize);
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ImageView ivJustLoadedAvatar;
        View vError;
        ProgressBar pbLoading;
        /**
         * Set by onBindViewHolder when it requests this position's image and cleared at the start
         * of every bind.
         */
        boolean isLoadingImage = false;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            ivJustLoadedAvatar = itemView.findViewById(R.id.iv_justLoadedAvatar);
            ivImage = itemView.findViewById(R.id.iv_image);
            vError = itemView.findViewById(R.id.ll_errorContainer);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            // The listener is set once per holder and reads the position at tap time, so it stays
            // correct when the holder is rebound to another position.
            vError.setOnClickListener(v -> {
                CuApplication.get().registerUserAction();
                if (mErrCallback != null) {
                    mErrCallback.onEvent(getAdapterPosition(), false);
                }
            });
        }

        public void bind(Bitmap bitmap, int status) {
            // Each full bind hides the fade-in overlay left by setOriginalBitmap, so ivImage
            // becomes the visible image again.
            ivJustLoadedAvatar.setVisibility(View.GONE);

            isLoadingImage = false;
            switch (status) {
                case STATUS_LOADED:
                    vError.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    if (bitmap != null) {
                        ivImage.setImageBitmap(bitmap);
                    } else {
                        ivImage.setImageDrawable(mPreloaderImg);
                    }
                    break;
                case STATUS_LOADING:
                    vError.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.VISIBLE);
                    if (bitmap != null) {
                        ivImage.setImageBitmap(bitmap);
                    } else {
                        //That will do if: first image, mAvatar != null
                        if (getAdapterPosition() == 0 && mAvatar != null) {
                            ivImage.setImageBitmap(mAvatar);
                            GlideApp.with(mContext)
                                    .load(mAvatar)
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(5)))
                                    .into(ivImage);
                        } else { //otherwise the default picture
                            ivImage.setImageDrawable(mPreloaderImg);
                        }

                    }
                    break;
                case STATUS_ERROR:
                    // ivImage is not touched here, so whatever it last showed stays under the
                    // error overlay.
                    vError.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.GONE);
                    break;
            }

        }

        void setOriginalBitmap(Bitmap bitmap) {
            vError.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            ivJustLoadedAvatar.setVisibility(View.VISIBLE);
            ivJustLoadedAvatar.setImageBitmap(bitmap);

            // Fades the overlay from transparent to opaque over 500 ms on top of the image
            // beneath.
            final AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(500);
            ivJustLoadedAvatar.startAnimation(alpha);
        }
    }


    public void setErrClickListener(EventIdListener listener) {
        mErrCallback = listener;
    }

    public void setBindListener(EventIdListener listener) {
        mBindCallback = listener;
    }

    public void setGender(int gender) {
        mGender = gender;
        // Without a Context the drawable can't be built yet; onAttachedToRecyclerView builds it
        // later from the stored gender. Rows already bound keep their old placeholder until
        // rebound.
        if (mContext == null) {
            return;
        }
        setPreloaderImg();
    }

    public void setAvatar(Bitmap bitmap) {
        // Read only by loading binds at position 0; rows already shown are not refreshed.
        mAvatar = bitmap;
    }

    private void setPreloaderImg() {
        // 1 selects the male profile drawable, 2 the other profile drawable, and any other value a
        // generic image icon.
        switch (mGender) {
            case 1:
                mPreloaderImg = mContext.getResources().getDrawable(R.drawable.ic_profile_man);
                break;
            case 2:
                mPreloaderImg = mContext.getResources().getDrawable(R.drawable.ic_profile);
                break;
            default:
                mPreloaderImg = mContext.getResources().getDrawable(R.drawable.ic_image_white_24dp);
                break;
        }
    }

}
