package app.flags

import com.squareup.moshi.Moshi
import app.configrepo.CustomConfigRepository
import billing.PurchaseRepository

// One class serving several unrelated roles; `kind` selects the role of an instance.
class AdContext(@JvmField val kind: Int) {

    /**
     * The meaning of first, second and third depends on kind. Each method casts them to the types
     * its constructor stored, so a method called on the wrong kind fails with ClassCastException.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    constructor(purchaseRepo: PurchaseRepository, moshi: Moshi, customConfigRepository: CustomConfigRepository) : this(20) {
        this.first = purchaseRepo
        this.third = moshi
        this.second = customConfigRepository
    }
}
