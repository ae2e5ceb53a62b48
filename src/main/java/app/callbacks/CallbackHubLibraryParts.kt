/*
 * One object serves many unrelated callback roles through the single field idAddType. Its runtime
 * type depends on how the instance was built, and each method casts it to the type its own role
 * expects, so calling a method meant for another role throws ClassCastException. The constructors
 * fill it with a HashSet, an R8.d_2, a Logger2 converter, a chain of providers or an N_2
 * container, and initInstance fills it with the storage object that clear uses. The ad-view
 * callbacks check flags on the listener's state before handing work to Fa.u.a, so several
 * lifecycle events are recorded at most once. The Singular reply handler v validates the session
 * answer, writes one-time flags to preferences and routes deep links through onDeferredDeepLink.
 */
package app.callbacks

import Bc.C_2
import Fa.s
import Gb.B0_2
import Gb.N_2
import Gb.P_2
import Gb.S_2
import Gb.U_2
import Gb.W_2
import Gb.h0_2
import Gb.k0_2
import Gb.n0_2
import Mb.A_2
import Mb.p
import Mb.u
import Mb.v
import P6.X_2
import P6.d0_2
import Pb.K_2
import Pb.L_2
import Pb.M_2
import Pb.x
import Pb.z_2
import S9.o_2
import Vb.B_2
import android.content.Context
import app.logging.Logger2
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.adstate.AdState
import app.adtracking.AdLogger
import app.adtracking.InterstitialEvent
import app.adtracking.Revenue
import app.ads2.Analytics
import bonus.BonusApi
import app.core.Session
import app.core.TabFragment
import app.data.SyncRepository
import app.interstitial.InterstitialManager
import app.model.MyProfile
import app.model.Photo
import app.model.ProfileBase
import app.profileview.PhotoActions
import app.profileview.PhotoItem
import app.profileview.ProfileController
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.dalralin.android.bonus.BonusResponse
import com.dalralin.android.main.MainActivity
import com.dalralin.android.profile.FullscreenPhotoActivity
import com.dalralin.android.purchase.PurchaseActivity
import com.google.android.gms.tasks.OnFailureListener
import dc.r
import jb.w_2
import org.json.JSONException
import org.json.JSONObject
import ya.I_2
import ya.p0
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The members of CallbackHub that belong to library code which the shrinker merged into the same
 * class (one untyped field, each member casting it): kotlin-reflect's descriptor visitor and
 * copy builder (Gb, Mb, Pb...), BidMachine's ad view listener (X9, Y9...), Singular's session
 * response and deep links (P6), Google sign-in's storage holder (a_2), Dagger providers (U4, V4),
 * the Huawei / Samsung referrer callbacks and the profile view controller's photo clicks. Their
 * types exist in no jar and no file of this tree, and no app code reaches CallbackHub through
 * them, so they stay out of the build (build-excluded.txt).
 */
class CallbackHubLibraryParts : u<v>, Mb.n<Any?, Unit>, r, Kc.b_2<Any?>, P6.a_2, OnFailureListener,
    o_2, Y9.i<Y9.h_2> {

    /**
     * The one shared slot: its runtime type decides which methods of this instance may be called,
     * and each method casts it without checking first.
     */
    @JvmField
    var idAddType: Any? = null

    /**
     * Only 29 gives an instance on which getFloat and getString work, since they cast the slot to
     * Logger2. Every value other than 17 and 29 yields an empty HashSet, which none of the methods
     * here cast to.
     */
    constructor(type: Int) {
        idAddType = when (type) {
            17 -> R8.d_2(5, 1.0f, false)
            29 -> Logger2(0)
            else -> HashSet<Any?>()
        }
    }

    /**
     * The providers are built in dependency order. The first and third take the same source with 1
     * and 0, the second needs the first, and the combined one needs the second and third.
     * Reordering these lines would pass a provider before it exists, and the slot keeps only the
     * last wrapper.
     */
    constructor(component: U4.g) {
        val source = F.d_2(component, 24)
        val firstProvider = V4.b_2.a(U4.e_2(source, 1))
        val secondProvider = V4.b_2.a(O3.k(18, source, firstProvider))
        val thirdProvider = V4.b_2.a(U4.e_2(source, 0))
        val combinedProvider = V4.b_2.a(A5.a_2(secondProvider, thirdProvider, source, 22))
        idAddType = V4.b_2.a(F.c_2(combinedProvider))
    }

    /**
     * This container is what D and F cast back to N_2 when they build their descriptor objects.
     */
    constructor(container: N_2) {
        idAddType = container
    }

    companion object {
        /**
         * Set once by initInstance and returned by every later call.
         */
        @JvmField
        var instance: CallbackHub? = null

        /**
         * Passes the application context, so an Activity handed in is not the one the storage
         * keeps. Both companion methods lock the same object, and the nested call re-enters that
         * lock, so two threads cannot each build a hub.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CallbackHub = initInstance(context.applicationContext)

        @JvmStatic
        @Synchronized
        fun initInstance(context: Context): CallbackHub {
            val existing = instance
            if (existing != null) {
                return existing
            }
            // This hub keeps the storage object, so clear() can cast idAddType back to it.
            val hub = CallbackHub()
            val storage = a_2.a(context)
            hub.idAddType = storage
            // b and c run on the storage before the hub is published in instance, so no caller can
            // receive a hub whose storage skipped them.
            storage.b()
            storage.c()
            instance = hub
            return hub
        }
    }
    /**
     * Maps each supertype of the descriptor through owner.f and keeps the order. Supertypes whose
     * classifier is missing, is not an Mb.f_2, or maps to null are skipped, and the result is a
     * new list that is empty when nothing maps.
     */
    override fun A(current: Any?): Iterable<Any?> {
        val descriptor = current as Mb.f_2
        val owner = idAddType as Lb.r
        val supertypes = descriptor.n().g()
        val result = ArrayList<Zb.i>()
        for (supertype in supertypes) {
            val classifier = supertype.D().f()
            val original = classifier?.a()
            val classDescriptor = original as? Mb.f_2
            val mapped = if (classDescriptor != null) owner.f(classDescriptor) else null
            if (mapped != null) {
                result.add(mapped)
            }
        }
        return result
    }

    /**
     * Like N and z, this forwards to D, so all three descriptor kinds yield a P_2 built on the
     * shared container.
     */
    override fun B(descriptor: Pb.k, data: Unit): Any? = D(descriptor, data)

    /**
     * This and the other builder steps that return this ignore their argument, so a chain of them
     * ends in build with the slot's object unchanged.
     */
    override fun C(): u<v> = this

    /**
     * Builds a new P_2 on each call, tied to the container in the slot; data is not used.
     */
    override fun D(descriptor: v, data: Unit): Any? = P_2(idAddType as N_2, descriptor)

    override fun E(owner: Mb.f_2): u<v> = this

    /**
     * g_2 splits the six results into two groups of three. For example, with g_2 set and only u
     * present the count is 1 and a U_2 is returned, while with g_2 clear and both u and v present
     * an n0_2 is returned.
     */
    override fun F(descriptor: K_2, data: Unit): Any? {
        // Number of receivers (dispatch and extension) picks the property implementation
        val receiverCount = (if (descriptor.u != null) 1 else 0) + (if (descriptor.v != null) 1 else 0)
        val container = idAddType as N_2
        if (descriptor.g_2) {
            if (receiverCount == 0) {
                return S_2(container, descriptor)
            }
            if (receiverCount == 1) {
                return U_2(container, descriptor)
            }
            if (receiverCount == 2) {
                return W_2(container, descriptor)
            }
        } else {
            if (receiverCount == 0) {
                return h0_2(container, descriptor)
            }
            if (receiverCount == 1) {
                return k0_2(container, descriptor)
            }
            if (receiverCount == 2) {
                return n0_2(container, descriptor)
            }
        }
        // The counts above cover 0 to 2, so this line is reached only when the receiver count
        // falls outside that range.
        throw B0_2("Unsupported property: $descriptor")
    }

    override fun G(kind: Mb.c_2): u<v> = this

    override fun H(): u<v> = this

    /**
     * The uri is stored only when the view has media data, and it may be null; mediaView.g() is
     * called either way, after the store.
     */
    override fun I(view: P6.r?, uri: Uri?) {
        m8.a_2.d("MediaView video is loaded")
        val mediaView = idAddType as U9.e_2
        val nativeMediaData = mediaView.getNativeMediaData()
        if (nativeMediaData != null) {
            (nativeMediaData as R9.f_2).n_2 = uri
        }
        mediaView.g()
    }

    override fun J(adView: Y9.h_2, source: s) {
        val listener = idAddType as X9.d_2
        val state = listener.a
        // The Clicked state is recorded only on the first click, but every click is still
        // forwarded to the listener.
        if ((state.j as AtomicBoolean).compareAndSet(false, true)) {
            state.a(ua.a_2.Clicked)
        }
        Fa.u.a(Ba.i(1, listener, source))
    }

    /**
     * Forwards the error as X9.b_2 with 0. o sends the same class with 1, and only after d(false)
     * on the state agrees.
     */
    override fun K(adView: Y9.h_2, error: I_2) {
        val listener = idAddType as X9.d_2
        Fa.u.a(X9.b_2(listener, error, 0))
    }

    /**
     * Runs when the video did not load: U9.i.Image goes to l first, then s is cleared.
     */
    override fun L(view: P6.r?) {
        m8.a_2.d("MediaView video is not loaded")
        val mediaType = U9.i.Image
        val mediaView = idAddType as U9.e_2
        mediaView.l(mediaType)
        mediaView.s = false
    }

    /**
     * Descriptor kinds with no branch of their own, here and in Q, h, r, s, u, w and y, yield null
     * rather than an object.
     */
    override fun M(descriptor: Pb.E_2, data: Unit): Any? = null

    override fun N(descriptor: M_2, data: Unit): Any? = D(descriptor, data)

    override fun O(value: x): u<v> = this

    override fun P(visibility: p): u<v> = this

    override fun Q(descriptor: Pb.U_2, data: Unit): Any? = null

    override fun R(): u<v> = this

    override fun S(name: kc.f_2): u<v> = this

    /**
     * adController is not used. notifyAdLoaded makes the same d call on the view's state with true
     * where this one passes false.
     */
    fun notifyAdFailToLoad(adController: la.d_2, error: I_2) {
        // The view is held weakly. If it has been collected, or the state change is refused,
        // nothing is dispatched.
        val adView = (idAddType as WeakReference<*>).get() as Y9.h_2?
        if (adView != null && adView.e.d(false)) {
            com.bumptech.glide.f_2.e(adView.a, "notifyAdFailToLoad - %s", true, error)
            Fa.u.a(Y9.c_2(adView, error, 1))
        }
    }

    fun notifyAdLoaded(adController: la.d_2) {
        val adView = (idAddType as WeakReference<*>).get() as Y9.h_2?
        if (adView != null && adView.e.d(true)) {
            com.bumptech.glide.f_2.e(adView.a, "notifyAdLoaded", false)
            Fa.u.a(Y9.a_2(adView, 1))
        }
    }

    /**
     * Nothing happens when api.d.k is empty. A null deep link is parsed as an empty string, so uri
     * is never null below.
     */
    fun onDeferredDeepLink(api: X_2, deeplink: String?, passthrough: String?) {
        var link = deeplink
        if ((api.d.k as W7.a_2?) == null) {
            return
        }
        // If the value from d0_2.n on the session parameters is greater than 60, the deferred link
        // is dropped.
        if (d0_2.n((idAddType as P6.m).m()) > 60L) {
            return
        }
        val uri = Uri.parse(link ?: "")
        // d0_2.j is tried on both the link and its parsed form before any rebuilding; when either
        // is true, the link stays as received.
        if (!d0_2.j(link) && !d0_2.j(uri.toString())) {
            val linkUri = Uri.parse(link)
            val builder = linkUri.buildUpon()
            val forwardParams = uri.getQueryParameter("_forward_params")
            // Parameters are copied only when _forward_params is exactly "2". Names in P6.x.d are
            // never copied, and names the link already has keep their own values. For example,
            // link ?a=1 and source ?a=9&b=2 give ?a=1&b=2.
            if (!d0_2.j(forwardParams) && forwardParams == "2") {
                // Forward query parameters the link does not already carry
                val existingNames = HashSet(linkUri.queryParameterNames)
                for (name in uri.queryParameterNames) {
                    if (!P6.x.d.contains(name) && !existingNames.contains(name)) {
                        builder.appendQueryParameter(name, uri.getQueryParameter(name))
                    }
                }
                link = builder.build().toString()
            }
        }
        if (!P6.N_2.a().b) {
            val handler = X_2.q.d.m as C5.a_2?
            if (link != null && handler != null) {
                od.d_2.a.a("Got singular link (deeplink=$link, passthrough=$passthrough, isDeferred=true)")
            }
        }
    }

    /**
     * The fetch's Result is returned as it is. save runs only after a successful fetch, and
     * anything save throws propagates instead of becoming a failed Result; count may be null and
     * is passed on unchanged.
     */
    suspend fun fetchAndStore(key: String, count: Int?): Result<Unit> {
        val repository = idAddType as SyncRepository
        val result = repository.fetch(key)
        if (result.isSuccess) {
            repository.save(key, count)
        }
        return result
    }

    /**
     * The record built from the Huawei source, the referrer and both times is stored in params.d,
     * and then its k receives params.b.
     */
    fun onHuaweiReferrerRetrieved(clickTime: Long, installTime: Long, referrer: String?) {
        Log.d("AttributionParams", "Retrieved referral from Huawei App Gallery - $referrer")
        val retriever = idAddType as W6.b_2
        val params = retriever.c
        val referrerData = A.a_2(a7.c_2.Huawei, referrer, clickTime, installTime)
        params.d = referrerData
        referrerData.k(params.b)
        // countDown comes after the referrer data is stored, so a thread waiting on the latch sees
        // params.d already set.
        retriever.b.countDown()
    }

    /**
     * An own photo is tied to the signed-in profile's id and any other photo to the id of the
     * profile the controller shows.
     */
    fun onPhotoActionClicked(item: PhotoItem) {
        val profileId: Long? = if (item.photo.isOwn) {
            (Session.getInstance().myProfile as MyProfile?)?.id
        } else {
            (idAddType as ProfileController).profile?.id
        }
        // Without a profile id, for example with no logged-in profile, nothing happens.
        if (profileId != null) {
            val actions = PhotoActions.getInstance()
            // The thread gets the photo, the id chosen above and 0, and nothing waits for it to
            // finish.
            Thread(app.profileview.h_2(actions, item.photo, profileId, 0)).start()
        }
    }

    override fun a(value: A_2): u<v> = this

    /**
     * A new map is built, so the caller's map is never changed.
     */
    fun onSamsungReferrerParams(params: HashMap<*, *>?) {
        val target = idAddType as O3.k
        if (params == null) {
            target.I(null)
            return
        }
        val prefixed = HashMap<String, Any?>()
        for ((key, value) in params) {
            // Each key gets a prefix, so key "x" becomes "samsung_x". Keys must be Strings or the
            // cast throws. A null map is passed on as null.
            prefixed["samsung_" + (key as String)] = value
        }
        target.I(prefixed)
    }

    override fun b(parameters: List<Any?>): u<v> = this

    /**
     * Returns the slot cast to Dc.c_2 whatever steps came before, so an instance built for another
     * role throws here.
     */
    override fun build(): v = idAddType as Dc.c_2

    override fun c() {}

    fun onPhotoClicked(item: PhotoItem) {
        val isOwn = item.photo.isOwn
        val controller = idAddType as ProfileController
        val profileId: Long? = if (isOwn) {
            (Session.getInstance().myProfile as MyProfile?)?.id
        } else {
            controller.profile?.id
        }
        if (profileId != null) {
            // The controller must hold a profile here even when profileId came from the session
            // for an own photo; otherwise !! throws NullPointerException.
            val profile = controller.profile!!
            val photo = item.photo
            val ownPhotos = photo.isOwn
            // Only approved photos from the same side (own or not own) as the clicked photo are
            // shown.
            val photos = ArrayList<Photo>()
            // profile.photos is scanned in order, so the viewer's list keeps the profile's order.
            for (candidate in profile.photos) {
                if (candidate.isApproved() && candidate.isOwn == ownPhotos) {
                    photos.add(candidate)
                }
            }
            // This finds the clicked photo's position. If it is not in the list, the index falls
            // back to 0.
            var index = 0
            while (true) {
                if (index >= photos.size) {
                    index = 0
                    break
                }
                if (photos[index].id == photo.id) {
                    break
                }
                index++
            }
            val activity = controller.activity
            // The static fields are set before the activity starts, so they are in place when it
            // launches.
            FullscreenPhotoActivity.selectedPhoto = null
            FullscreenPhotoActivity.startPosition = Math.max(index, 0)
            FullscreenPhotoActivity.photos = photos
            FullscreenPhotoActivity.profileId = profileId
            activity.startActivity(
                Intent(activity, FullscreenPhotoActivity::class.java).putExtra("IS_AI_ENABLED", !photo.isOwn)
            )
            // Opening someone else's photo marks the controller as having had a photo opened. Own
            // photos leave the flag unchanged.
            if (!photo.isOwn) {
                controller.photoOpened = true
            }
        }
    }

    override fun d(parameters: w_2): u<v> = this

    override fun e(type: C_2): u<v> = this

    override fun f(adView: Y9.h_2, error: ya.A_2) {
        val listener = idAddType as X9.d_2
        // Once the e flag is set, the error is no longer forwarded.
        if (!(listener.a.e as AtomicBoolean).get()) {
            Fa.u.a(Ba.i(2, listener, error))
        }
    }

    /**
     * g and m both dispatch X9.c_2 for the listener: g only when h() on the state is true, m only
     * when f(true) is.
     */
    override fun g(adView: Y9.h_2) {
        val listener = idAddType as X9.d_2
        if (listener.a.h()) {
            Fa.u.a(X9.c_2(listener))
        }
    }

    fun onMainPhotoAction() {
        val controller = idAddType as ProfileController
        // If the profile has no photos, the method returns. If profile is null, the !! throws.
        if (!controller.profile!!.hasPhotos) {
            return
        }
        val actions = PhotoActions.getInstance()
        val photo = controller.profile!!.getMainPhoto()
        Thread(app.profileview.g(actions, photo, 0)).start()
    }

    override fun h(descriptor: z_2, data: Unit): Any? = null

    fun setCollapsed(collapsed: Boolean) {
        val controller = idAddType as ProfileController
        // Collapsing refreshes the about text before limiting it to 1 line. Expanding allows 2
        // lines and hides the button.
        if (collapsed) {
            controller.updateAbout()
            controller.aboutText.setMaxLines(1)
            controller.expandButton.visibility = View.VISIBLE
        } else {
            controller.aboutText.setMaxLines(2)
            controller.expandButton.visibility = View.GONE
        }
    }

    override fun i(): u<v> = this

    /**
     * Every reward is forwarded with code 3 of Ba.i; J uses 1 with its click source and f uses 2
     * with its error.
     */
    override fun j(adView: Y9.h_2, reward: p0) {
        val listener = idAddType as X9.d_2
        Fa.u.a(Ba.i(3, listener, reward))
    }

    /**
     * Conversion order is float, then int, then the parsed string. For example, "3.5" gives 3.5f.
     * Null input or unparsable text gives null, and a parse error is logged.
     */
    fun getFloat(value: Any?): Float? {
        if (value == null) {
            return null
        }
        val converter = idAddType as Logger2
        val asFloat = converter.asFloat(value)
        if (asFloat != null) {
            return asFloat
        }
        val asInt = converter.asInteger(value)
        if (asInt != null) {
            return asInt.toFloat()
        }
        // getString gives null for a non-null value only when that value's toString throws, so
        // text is almost always present. Unparsable text such as "abc" then fails toFloat, is
        // logged and gives null.
        val text = getString(value)
        if (text != null) {
            try {
                return text.toFloat()
            } catch (e: Exception) {
                app.log.Logger2.log(e)
                return null
            }
        }
        return null
    }

    fun getString(value: Any?): String? {
        if (value == null) {
            return null
        }
        val text = (idAddType as Logger2).asString(value)
        if (text != null) {
            return text
        }
        // In Kotlin, toString on a non-null value cannot return null, so a null here always means
        // toString threw and the exception was logged.
        return try {
            value.toString()
        } catch (e: Exception) {
            app.log.Logger2.log(e)
            null
        }
    }

    override fun k(classId: kc.b_2, source: Rb.a_2?): dc.p? {
        // Seeing the class id B_2.b sets the shared flag. The method always returns null.
        if (classId == B_2.b) {
            (idAddType as kotlin.jvm.internal.Ref.BooleanRef).element = true
        }
        return null
    }

    /**
     * The converter's string is used first, with toString() as the fallback. Null input gives
     * null.
     */
    override fun l(adView: Y9.h_2) {
        // l repeats the first step of q: f(false) on the state, then X9.a_2 with 0.
        val listener = idAddType as X9.d_2
        if (listener.a.f(false)) {
            Fa.u.a(X9.a_2(listener, 0))
        }
    }

    override fun m(adView: Y9.h_2) {
        val listener = idAddType as X9.d_2
        if (listener.a.f(true)) {
            Fa.u.a(X9.c_2(listener))
        }
    }

    /**
     * Preferences are cleared under the storage lock, as well as this hub's monitor.
     */
    @Synchronized
    fun clear() {
        val storage = idAddType as a_2
        val lock = storage.a
        // lock() is called before try, so the finally only unlocks a lock that was actually taken.
        // apply writes to disk asynchronously, so the lock covers the in-memory clear, not the
        // disk write.
        lock.lock()
        try {
            storage.b.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    override fun n(adView: Y9.h_2, source: Wa.a_2, info: F.d_2) {
        val listener = idAddType as X9.d_2
        // This is skipped under the same e flag as the error callback above.
        if (!(listener.a.e as AtomicBoolean).get()) {
            Fa.u.a(Fa.g(listener, source, info, 15))
        }
    }

    override fun o(adView: Y9.h_2, error: I_2) {
        val listener = idAddType as X9.d_2
        if (listener.a.d(false)) {
            Fa.u.a(X9.b_2(listener, error, 1))
        }
    }

    override fun onAdExpired(adView: Y9.h_2) {
        val listener = idAddType as X9.d_2
        val state = listener.a
        // compareAndSet makes the Expired state change and its dispatch happen at most once, even
        // if this is called repeatedly.
        val expired = (state.m as AtomicBoolean).compareAndSet(false, true)
        if (expired) {
            state.a(ua.a_2.Expired)
        }
        if (expired) {
            Fa.u.a(X9.a_2(listener, 3))
        }
    }

    /**
     * Dispatches X9.a_2 with 2 only when d(true) on the state agrees, the same check that o makes
     * with false.
     */
    override fun onAdLoaded(adView: Y9.h_2) {
        val listener = idAddType as X9.d_2
        if (listener.a.d(true)) {
            Fa.u.a(X9.a_2(listener, 2))
        }
    }

    /**
     * d0_2.c gets the exception first, and the flag and the queue item follow. A thread that takes
     * the item from the blocking queue therefore already sees d0_2.a at -1.0.
     */
    override fun onFailure(e: Exception) {
        d0_2.c(e)
        // The failure is recorded by setting d0_2.a to -1.0.
        d0_2.a = -1.0
        (idAddType as LinkedBlockingQueue<String>).offer("")
    }

    override fun p(): u<v> = this

    override fun q(adView: Y9.h_2) {
        val listener = idAddType as X9.d_2
        // listener.b.f() runs first. The Finished state is then recorded and dispatched at most
        // once because of compareAndSet.
        listener.b.f()
        val state = listener.a
        if (state.f(false)) {
            Fa.u.a(X9.a_2(listener, 0))
        }
        val finished = (state.k_2 as AtomicBoolean).compareAndSet(false, true)
        if (finished) {
            state.a(ua.a_2.Finished)
        }
        if (finished) {
            Fa.u.a(X9.a_2(listener, 1))
        }
    }

    override fun r(descriptor: zc.r, data: Unit): Any? = null

    override fun s(descriptor: Pb.B_2, data: Unit): Any? = null

    override fun t(): u<v> = this

    override fun u(descriptor: Pb.j, data: Unit): Any? = null

    /**
     * Returns true only after the body parses and says ok; the steps after that check cannot turn
     * the answer false except through a JSONException, which reports e108 and e109. Other
     * exception types, such as a ClassCastException from the parameter casts, are not caught and
     * leave the method.
     */
    override fun v(api: X_2, responseCode: Int, response: String?): Boolean {
        val params = idAddType as P6.m
        // Any status other than 200 is reported as e106, and the response is treated as failed
        // without parsing it.
        if (responseCode != 200) {
            X_2.a("e106")
            return false
        }
        try {
            val json = JSONObject(response)
            // The body must say status "ok", in any letter case. Anything else is reported as
            // e107.
            if (!json.optString("status", "").equals("ok", ignoreCase = true)) {
                X_2.a("e107")
                return false
            }
            // The SDID start-session flag is written only while it is not already set. It uses a
            // synchronous commit, and any error while writing it is ignored.
            if (params.containsKey("k") && (params.get("k") as String).equals("SDID", ignoreCase = true) &&
                !P6.z_2.c().a(api.a)
            ) {
                val sdidState = P6.z_2.c()
                val context = api.a
                try {
                    sdidState.d = true
                    val editor = context.getSharedPreferences("singular-pref-session", 0).edit()
                    editor.putBoolean("DID_SEND_START_SESSION_WITH_SDID", sdidState.d)
                    editor.commit()
                } catch (ignored: Throwable) {
                }
            }
            // optString with a null fallback gives null when the key is absent, so deeplink and
            // passthrough may each be null.
            val deeplink = json.optString("ddl", null)
            val passthrough = json.optString("deferred_passthrough", null)
            // The deferred-link path runs only when the flag X_2.q.d.d is off and either the deep
            // link or the passthrough is non-empty.
            if (!X_2.q.d.d && (!d0_2.j(deeplink) || !d0_2.j(passthrough))) {
                onDeferredDeepLink(api, deeplink, passthrough)
            }
            val resolvedLink = json.optString("resolved_singular_link", null)
            if (!d0_2.j(resolvedLink)) {
                // Resolving happens only when the request asked for it and the value from d0_2.n
                // on the parameters is below the threshold X_2.q.d.c.
                val resolveRequired = params.get("singular_link_resolve_required") as String?
                if (resolveRequired != null && resolveRequired.toBoolean() &&
                    d0_2.n(params.m()) < X_2.q.d.c
                ) {
                    val resolvedUri = Uri.parse(resolvedLink)
                    var link = d0_2.a(resolvedUri)
                    if (link != null) {
                        // The passthrough for a resolved link comes from its _p query parameter.
                        val linkPassthrough = resolvedUri.getQueryParameter("_p")
                        // The rebuilding below follows the same rules as in onDeferredDeepLink,
                        // applied to the resolved link and that link's own _forward_params.
                        if (!d0_2.j(link) && !d0_2.j(resolvedUri.toString())) {
                            val linkUri = Uri.parse(link)
                            val builder = linkUri.buildUpon()
                            val forwardParams = resolvedUri.getQueryParameter("_forward_params")
                            if (!d0_2.j(forwardParams) && forwardParams == "2") {
                                val existingNames = HashSet(linkUri.queryParameterNames)
                                for (name in resolvedUri.queryParameterNames) {
                                    if (!P6.x.d.contains(name) && !existingNames.contains(name)) {
                                        builder.appendQueryParameter(name, resolvedUri.getQueryParameter(name))
                                    }
                                }
                                link = builder.build().toString()
                            }
                        }
                        if (!P6.N_2.a().b) {
                            val handler = X_2.q.d.m as C5.a_2?
                            if (link != null && handler != null) {
                                od.d_2.a.a(
                                    "Got singular link (deeplink=$link, passthrough=$linkPassthrough, isDeferred=false)"
                                )
                            }
                        }
                    }
                }
            }
            // A failure while converting attribution_info is reported as e99 and does not change
            // the reply's result.
            val attributionInfo = json.optJSONObject("attribution_info")
            if (attributionInfo != null) {
                try {
                    val empty = HashMap<Any?, Any?>()
                    (if (attributionInfo !== JSONObject.NULL) S6.a_2.b(attributionInfo) else empty).toString()
                } catch (e: Throwable) {
                    X_2.a("e99")
                }
            }
            // The key is marked true and committed before the thread starts. Because of that, a
            // later response with the same key starts no second thread while the preference stays
            // set.
            val licenseKey = params.get("u") as String?
            if (!d0_2.j(licenseKey) &&
                !api.a.getSharedPreferences("singular-licensing-api", 0).getBoolean(licenseKey, false)
            ) {
                val editor = api.a.getSharedPreferences("singular-licensing-api", 0).edit()
                editor.putBoolean(licenseKey, true)
                editor.commit()
                Thread(C5.d_2(this, api, licenseKey, 4)).start()
            }
            return true
        } catch (e: JSONException) {
            X_2.a("e108")
            X_2.a("e109")
            return false
        }
    }

    override fun w(descriptor: Pb.C_2, data: Unit): Any? = null

    override fun x(additionalAnnotations: Nb.h_2): u<v> = this

    override fun y(descriptor: x, data: Unit): Any? = null

    override fun z(descriptor: L_2, data: Unit): Any? = D(descriptor, data)
}
