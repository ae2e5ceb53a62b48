/*
 * Inflates a two-option sheet and wires each option to dismiss the sheet, then call the matching
 * method on the parent fragment. The parent is looked up on each tap, so a sheet shown with no
 * parent, or under a parent that does not implement the interface, only closes. onImageSelected is
 * never called by this sheet.
 */
package com.dalralin.android.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalralin.android.databinding.BottomSheetGalleryBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that asks where an image comes from: the gallery or the camera. The choice goes to
 * the parent fragment, which must implement OnItemSelectedListener.
 */
public class GalleryBSDialogFragment extends BottomSheetDialogFragment {

    public interface OnItemSelectedListener {
        /** An image picked in the sheet itself; screens that take only the two sources ignore it. */
        default void onImageSelected(android.net.Uri uri) {
        }

        void onGallerySelected();

        void onCamSelected();
    }

    public static GalleryBSDialogFragment newInstance() {
        return new GalleryBSDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BottomSheetGalleryBinding binding = BottomSheetGalleryBinding.inflate(inflater, container, false);
        binding.tvGallery.setOnClickListener(v -> {
            // Looked up before dismiss(), while the sheet is still attached to its parent.
            OnItemSelectedListener listener = listener();
            dismiss();
            if (listener != null) listener.onGallerySelected();
        });
        binding.tvCamera.setOnClickListener(v -> {
            OnItemSelectedListener listener = listener();
            dismiss();
            if (listener != null) listener.onCamSelected();
        });
        return binding.getRoot();
    }

    private OnItemSelectedListener listener() {
        Fragment parent = getParentFragment();
        // A failed instanceof, a null parent included, gives null instead of throwing on the cast.
        return parent instanceof OnItemSelectedListener ? (OnItemSelectedListener) parent : null;
    }
}
