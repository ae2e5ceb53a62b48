/*
 * Drives a RecyclerView of a user's uploaded photos followed by two fixed buttons, one for the
 * camera and one for the gallery. Two synchronized lists run side by side. mImages holds the
 * BackendImage for each photo position. mBitmapStatus holds one status per adapter position, with
 * the camera and gallery entries kept last, so it is two longer than mImages. The status doubles
 * as the view type, which chooses between a photo holder and a button holder; the mutators keep
 * both lists aligned and fire the matching notifications, while holders report taps and load
 * requests through InfoAdapterListener.
 */
package com.dalralin.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.lib.ViewExtensionsKt;
import com.dalralin.android.model.BackendImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InfoPhotoAdapter extends RecyclerView.Adapter<InfoPhotoAdapter.BaseHolder> {

    /**
     * Each status is a distinct bit so it can be tested as a flag, and the same values are
     * returned from getItemViewType as view types.
     */
    public final static int
            STATUS_CAMERA = 1,
            STATUS_GALLERY = 2,
            STATUS_IMAGE = 4,
            STATUS_ERR = 8;

    /**
     * Mask of value 12 marking positions that show a photo rather than a button.
     */
    public final static int GROUP_IMAGES = STATUS_IMAGE | STATUS_ERR;

    @NonNull
    private List<BackendImage> mImages = Collections.synchronizedList(new ArrayList<>());
    // The last two items are always the camera and gallery buttons
    private List<Integer> mBitmapStatus =
            Collections.synchronizedList(new ArrayList<Integer>() {{
                add(STATUS_CAMERA);
                add(STATUS_GALLERY);
            }});

    /**
     * Chooses the placeholder for a photo without a bitmap: 1 shows the male profile drawable, any
     * other value the other profile drawable.
     */
    private int mGender = 1;

    private InfoAdapterListener mCallback;

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        // Example: STATUS_ERR (8) & 12 = 8 inflates the photo layout with an ImageHolder, while
        // STATUS_GALLERY (2) & 12 = 0 inflates the preloader layout with a plain BaseHolder.
        if ((viewType & GROUP_IMAGES) != 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profileinfo_photo, parent, false);
            return new ImageHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profileinfo_preloader, parent, false);
            return new BaseHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        final int viewType = getItemViewType(position);
        BackendImage image = null;

        // Only photo positions index into mImages; button positions lie past its end and bind with
        // a null image, which BaseHolder never reads.
        if ((viewType & GROUP_IMAGES) != 0) {
            image = mImages.get(position);
            // A load is requested only for a plain STATUS_IMAGE position that is not already
            // loading, so error positions and in-flight loads don't re-request on every rebind.
            if (image.getBitmap() == null && viewType == STATUS_IMAGE &&
                    !image.isLoadingImage() && mCallback != null) {
                mCallback.onBind(position);
            }
        }
        holder.bind(image, viewType);
    }

    public void replaceImage(BackendImage src, BackendImage image) {
        // indexOf compares with BackendImage.equals; an image not in the list leaves the adapter
        // unchanged.
        final int index = mImages.indexOf(src);
        if (index < 0) {
            return;
        }
        mImages.set(index, image);
        notifyItemChanged(index);
    }

    public void addImage(BackendImage image) {
        mImages.add(image);
        // Inserting at mImages.size() - 1 puts the new status just ahead of the two buttons; e.g.
        // [CAMERA, GALLERY] becomes [IMAGE, CAMERA, GALLERY] for the first photo.
        mBitmapStatus.add(mImages.size() - 1, STATUS_IMAGE);
        notifyItemInserted(mImages.size() - 1);
    }

    public void addImages(ArrayList<BackendImage> images) {
        int insertPosStart = mImages.size();
        for (BackendImage image : images) {
            mImages.add(image);
            mBitmapStatus.add(mImages.size() - 1, STATUS_IMAGE);
        }
        // One range notification covers every appended photo; an empty list inserts nothing.
        notifyItemRangeInserted(insertPosStart, images.size());
    }

    public void setImages(ArrayList<BackendImage> images) {
        if (mImages.size() != 0) {
            mImages.clear();
            // removeAll matches by value, dropping every entry whose value appears among the
            // leading image statuses; while those hold only STATUS_IMAGE or STATUS_ERR, the
            // trailing values 1 and 2 match nothing and the buttons remain.
            mBitmapStatus.removeAll(mBitmapStatus.subList(0, mBitmapStatus.size() - 2));
            // The full refresh runs before addImages so its range insert starts from a list
            // holding just the two buttons.
            notifyDataSetChanged();
        }
        addImages(images);
    }

    public void removeImage(BackendImage image) {
        final int index = mImages.indexOf(image);
        if (index < 0) {
            return;
        }
        mImages.remove(index);
        // The int overload removes by position, keeping the status list aligned with mImages.
        mBitmapStatus.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // Counts photos plus the two buttons; getRealItemCount returns the photos alone.
        return mBitmapStatus.size();
    }

    public int getRealItemCount() {
        return mImages.size();
    }

    public int getItemViewType(int position) {
        return mBitmapStatus.get(position);
    }

    public boolean isItemAnImage(int pos) {
        return (getItemViewType(pos) & GROUP_IMAGES) != 0;
    }

    public void setAllUnloadItemsStatus(int stateErr) {
        // The bound excludes the two button positions. Photos already at the given status are
        // skipped, and each changed photo is notified separately.
        for (int itemPosition = 0; itemPosition < mBitmapStatus.size() - 2; itemPosition++) {
            if (mBitmapStatus.get(itemPosition) != stateErr && isItemAnImage(itemPosition)) {
                mBitmapStatus.set(itemPosition, stateErr);
                notifyItemChanged(itemPosition);
            }
        }
    }

    void setClickListener(InfoAdapterListener listener) {
        mCallback = listener;
    }

    /**
     * There is no bounds or type check, so a new state can change which holder type the position
     * gets on its next bind.
     */
    public void setState(int pos, int state) {
        mBitmapStatus.set(pos, state);
        notifyItemChanged(pos);
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    class BaseHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }

        public void bind(BackendImage image, int viewType) {
            // Every status other than STATUS_GALLERY, camera included, shows the add-photo icon.
            ivImage.setImageResource(viewType == STATUS_GALLERY ?
                    R.drawable.ic_attach_file_gray :
                    R.drawable.ic_add_a_photo_gray_24dp);

            ViewExtensionsKt.setOnSafeClickListener(itemView, v -> {
                CuApplication.get().registerUserAction();
                if (mCallback != null) {
                    // getAdapterPosition is read at tap time, so the listener gets the current
                    // position even if items moved after binding; viewType tells it which button
                    // was pressed.
                    mCallback.onReqNew(getAdapterPosition(), viewType);
                }
                return null;
            });
        }
    }

    class ImageHolder extends BaseHolder {

        ImageView ivClose;
        ImageView ivAvatar;
        View pbLoading;
        View vErr;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            ivClose = itemView.findViewById(R.id.iv_close);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            vErr = itemView.findViewById(R.id.v_error);
        }

        public void bind(BackendImage image, int viewType) {
            // All overlays are hidden first because holders are recycled and would otherwise keep
            // a previous photo's buttons, spinner or error mark.
            pbLoading.setVisibility(View.GONE);
            vErr.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);

            if (image.getBitmap() == null) {
                ivImage.setImageResource(mGender == 1 ?
                        R.drawable.ic_profile_man :
                        R.drawable.ic_profile);
            } else {
                ivImage.setImageBitmap(image.getBitmap());
                // The avatar and delete controls appear only once a bitmap is present and no load
                // is running.
                if (!image.isLoadingImage()) {
                    ivAvatar.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);

                    ivAvatar.setOnClickListener(v -> {
                        CuApplication.get().registerUserAction();
                        if (mCallback != null) {
                            mCallback.onSelect(getAdapterPosition());
                        }
                    });
                    ivClose.setOnClickListener(v -> {
                        CuApplication.get().registerUserAction();
                        if (mCallback != null) {
                            mCallback.onDel(getAdapterPosition());
                        }
                    });
                    ivAvatar.setImageResource(image.isAvatar() ?
                            R.drawable.ic_check_avatar_24dp
                            : R.drawable.ic_check_gray_24dp);
                }
            }

            if (image.isLoadingImage()) {
                pbLoading.setVisibility(View.VISIBLE);
            }

            // Any photo status other than plain STATUS_IMAGE, such as STATUS_ERR, shows the error
            // overlay, whose tap calls onImgError without a position.
            if (viewType != STATUS_IMAGE) {
                vErr.setVisibility(View.VISIBLE);
                vErr.setOnClickListener(v -> {
                    CuApplication.get().registerUserAction();

                    if (mCallback != null) {
                        mCallback.onImgError();
                    }
                });
            }

            itemView.setOnClickListener(view -> {
                CuApplication.get().registerUserAction();
                if (mCallback != null) {
                    // The bound image object is passed rather than a position, so the listener
                    // gets the photo this holder showed when it was bound.
                    mCallback.onPhotoClicked(image);
                }
            });

        }
    }

    /**
     * Positions passed to these callbacks are adapter positions, with photos ahead of the two
     * buttons.
     */
    interface InfoAdapterListener {
        void onReqNew(int pos, int type);

        void onPhotoClicked(BackendImage image);

        void onDel(int pos);

        void onSelect(int pos);

        void onImgError();

        void onBind(int pos);
    }

}
