/*
 * Holds the search screen's state flows in public fields, which screens read and write directly.
 */
package search

import androidx.lifecycle.ViewModel
import app.search.SearchState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the search screen: the options shown over the grid and the requests to buy that come
 * from it.
 */
class SearchViewModel @JvmOverloads constructor(factory: Any? = null, helper: Any? = null) : ViewModel() {
    @JvmField
    val searchOptions = MutableStateFlow(SearchState(false, true, false))

    @JvmField
    val refreshEvents = MutableSharedFlow<Any>(extraBufferCapacity = 1)
}
