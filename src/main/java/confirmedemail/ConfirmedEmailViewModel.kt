package confirmedemail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import images.ImageCallback

/** The view model of the confirmed-email dialog (app/confirmedemail), built by ProviderFactory case 1. */
class ConfirmedEmailViewModel(val savedState: SavedStateHandle, val callback: ImageCallback) : ViewModel()
