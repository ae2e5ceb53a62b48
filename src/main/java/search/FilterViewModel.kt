package search

import androidx.lifecycle.ViewModel
import app.search.SearchDialogState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the search filter sheet: whether its online switch is offered.
 */
class FilterViewModel @JvmOverloads constructor(
    factory: Any? = null,
    settings: Any? = null,
    viewState: Any? = null,
    helper: Any? = null,
) : ViewModel() {
    @JvmField
    val state = MutableStateFlow(SearchDialogState(true))
}
