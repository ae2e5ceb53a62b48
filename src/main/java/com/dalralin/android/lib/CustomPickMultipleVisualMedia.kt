/*
 * Photo picker contract whose item limit can be changed after construction. The limit is applied
 * again each time an intent is built.
 */
package com.dalralin.android.lib

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class CustomPickMultipleVisualMedia(maxItems: Int) :
    ActivityResultContracts.PickMultipleVisualMedia(maxItems) {

    /**
     * This shadows the limit given to the superclass, whose value stays as it was at construction.
     */
    private var maxItems: Int = maxItems

    /**
     * The new limit takes effect on the next launch, because it is read in createIntent.
     */
    fun updateMaxItems(newMaxItems: Int) {
        maxItems = newMaxItems
    }

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
        return super
            .createIntent(context, input)
            .apply {
                // On API 33 and up, this overwrites the limit extra from the superclass with the
                // current value. Older versions keep the intent from the superclass unchanged.
                if (Build.VERSION.SDK_INT >= 33) {
                    putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
                }
            }
    }
}
