/*
 * Hosts the shop as a Compose-rendered fragment backed by a lazily created ShopViewModel. The init
 * block builds a view-model lazy scoped to the fragment's own store, using CreationExtrasProvider
 * and ViewModelFactoryProvider. RenderContent starts the lifecycle effect, collects the view
 * model's state and passes it to ShopScreen with an action handler.
 */
package app.coins.ui

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.FragmentActionHandler

class PurchaseScreen : HiltFragment() {
    var purchaseDialog: AlertDialog? = null
    var pendingDialog: AlertDialog? = null
    var consumeDialog: AlertDialog? = null

    private val viewModelLazy: Lazy<ShopViewModel>

    /** The shop's view model, for the screen's action handler and effects. */
    val viewModel: ShopViewModel
        get() = viewModelLazy.value

    init {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // NONE skips locking, so the owner lazy must be read from only one thread.
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        viewModelLazy = createViewModelLazy(
            ShopViewModel::class,
            { ownerLazy.value.viewModelStore },
            CreationExtrasProvider(ownerLazy),
            ViewModelFactoryProvider(this, ownerLazy)
        )
    }

    @Composable
    override fun RenderContent() {
        observeLifecycle()
        // Collects only while the lifecycle is at least STARTED, so state updates pause while the
        // screen is in the background.
        val state = viewModelLazy.value.readOnlyState.collectAsStateWithLifecycle().value
        val onAction = remember(this) { FragmentActionHandler(this, 3) }
        ShopScreen(state, onAction)
    }

    @Composable
    fun observeLifecycle() {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val viewModel = viewModelLazy.value
        // The effect restarts when either the view model or the remembered effect instance
        // changes.
        LaunchedEffect(viewModel, remember(this, lifecycle) { PurchaseLifecycleEffect(this, lifecycle) })
    }
}
