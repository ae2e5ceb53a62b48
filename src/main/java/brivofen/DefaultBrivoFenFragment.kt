package brivofen

import app.brivofen.BrivoFenFragment

/**
 * The hot-or-not tab (nav_visitors) as the main screen creates it: the card screen with its
 * default behaviour.
 */
class DefaultBrivoFenFragment : BrivoFenFragment()
