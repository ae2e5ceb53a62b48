package dialogs

import androidx.fragment.app.Fragment

/**
 * A common base class extending [Fragment].
 */
abstract class FragmentBase : Fragment {
    /**
     * A layout id of 0 means Fragment inflates no layout; the subclass must supply its view in
     * onCreateView.
     */
    constructor() : super(0)
    /**
     * A nonzero id is inflated by Fragment's default onCreateView unless a subclass overrides it.
     */
    constructor(contentLayoutId: Int) : super(contentLayoutId)
}
