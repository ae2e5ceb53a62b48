package app.photos

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.GetRestoreCredential.CredentialProviderGetDigitalCredentialController
import androidx.lifecycle.DispatchQueue

import app.codec.DispatchTask
import app.ads5.AdapterLog
import app.ads2.Analytics
import app.account.HttpRequest
import R.AdManager
import app.chat.model.ChatItem
import app.chat.model.ProfileItem
import app.di.BaseFragment
import app.di.SessionStore
import app.tasks.DeleteAccountRequest
import app.text.CommonHelpers
import ads.waterfall.AdLoadListener
import ads.waterfall.WaterfallLoader2
import ads.waterfall.AdLoadedCallback
import ads.waterfall.AdCallback
import ads.waterfall.InternalAd
import ads.core.AdError
import ads.util.Logger2
import ads.util.TaskExecutor

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.p2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.bumptech.glide.f_2
import com.dalralin.android.CuApplication
import com.dalralin.android.profile.ProfileEventForwarder
import com.dalralin.android.profile.ProfileData
import com.dalralin.android.profile.ErrorSuccessCallback
import com.dalralin.android.profile.ProfileEditFragment
import com.dalralin.android.profile.ProfileCallbacks
import com.dalralin.android.profile.ProfileFragment
import com.dalralin.android.profile.ProfileFragment2

import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall

import java.io.ByteArrayOutputStream
import java.util.UUID

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

/**
 * Runnable that runs one action, picked by _errorDisplayMessage. baseViewModel is cast to the type
 * that branch expects and m_bMouseEnter carries its argument. A mismatched pair fails with
 * ClassCastException when run is called, not when the task is built.
 */
class UiCallbackTask(
    val _errorDisplayMessage: Int,
    val baseViewModel: Any?,
    val m_bMouseEnter: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Codes 0 to 28 are handled below. Any other value falls to the avatar branch at the end.
        when (_errorDisplayMessage) {
            0 -> {
                // Stores the profile before binding, so the three binder calls read the same
                // object.
                val uiWrapper = ((baseViewModel as ConfirmedEmailEvent).viewModel as ConfirmedEmailViewModel)
                val data = m_bMouseEnter as ProfileData
                uiWrapper.profile = data
                uiWrapper.profileBinder.showProfile(data)
                uiWrapper.profileBinder.fillProfile(uiWrapper.profile)
                uiWrapper.profileBinder.applyProfile(uiWrapper.profile)
            }

            1 -> {
                val obj = baseViewModel as ResourcesCompat.FontCallback
                val data = m_bMouseEnter as Typeface
                obj.onFontRetrieved(data)
                return
            }

            2 -> {
                val cred = m_bMouseEnter as GetCredentialResponse
                val it = (baseViewModel as CredentialProviderBeginSignInController).h()
                it.onResult(cred)
                return
            }

            3 -> {
                // The exception arrives wrapped in a Ref.ObjectRef, so the callback gets its
                // element. That element is whatever the ref held when this task ran.
                val exc = m_bMouseEnter as Ref.ObjectRef<GetCredentialException>
                val pCanPopVal = (baseViewModel as CredentialProviderBeginSignInController).h()
                pCanPopVal.onError(exc.element)
                return
            }

            4 -> {
                val exc = m_bMouseEnter as GetCredentialUnknownException
                val pCanPopVal = (baseViewModel as CredentialProviderBeginSignInController).h()
                pCanPopVal.onError(exc)
                return
            }

            5 -> {
                val obj = baseViewModel as CredentialProviderCreatePasswordController
                val exc = m_bMouseEnter as CreateCredentialException
                val pCanPopVal = obj.callback
                pCanPopVal.onError(exc)
                return
            }

            6 -> {
                val createPasswordResponse = m_bMouseEnter as CreatePasswordResponse
                val obj = baseViewModel as CredentialProviderCreatePasswordController
                val pCanPopVal = obj.callback
                pCanPopVal.onResult(createPasswordResponse)
                return
            }

            7 -> {
                val createPublicKeyCredentialResponse = m_bMouseEnter as CreatePublicKeyCredentialResponse
                val obj = baseViewModel as CredentialProviderCreatePublicKeyCredentialController
                val pCanPopVal = obj.callback
                pCanPopVal.onResult(createPublicKeyCredentialResponse)
                return
            }

            8 -> {
                // Generic callback with an untyped error. The cast to Any makes a null argument
                // fail here instead of inside onError.
                val _value = baseViewModel as CredentialManagerCallback<Any?, Any>
                _value.onError(m_bMouseEnter as Any)
                return
            }

            9 -> {
                val getCredentialResponse = m_bMouseEnter as GetCredentialResponse
                (baseViewModel as CredentialProviderGetDigitalCredentialController).g().onResult(getCredentialResponse)
                return
            }

            10 -> {
                val exc = m_bMouseEnter as GetCredentialException
                val pCanPopVal = baseViewModel as CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
                pCanPopVal.onError(exc)
                return
            }

            11 -> {
                val getCredentialResponse = m_bMouseEnter as GetCredentialResponse
                val pCanPopVal = baseViewModel as CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
                pCanPopVal.onResult(getCredentialResponse)
                return
            }

            12 -> {
                baseViewModel as DispatchQueue
                // This branch always throws once the cast succeeds.
                throw NullPointerException()
            }

            13 -> {
                val waterfallLoader = baseViewModel as WaterfallLoader2
                
                // Ad unit to process
                val m_fDownValue = m_bMouseEnter as Waterfall.Configuration.AdUnit
                
                // Check if self waterfall already has InternalAd with better price
                val m_x = waterfallLoader.waterfallId
                
                // Early stop: the registry already holds an ad of this format priced at or above
                // this unit, and the loaded count has reached targetCount. Example: a loaded ad at
                // 2.0, this unit at 1.5 and 3 loaded with a target of 3 means no further load.
                val res = waterfallLoader.adRegistry.getLoadedAd(waterfallLoader.adsFormat)
                if (res != null && m_fDownValue.price <= res.adUnit.price && waterfallLoader.adRegistry.countLoaded(waterfallLoader.adsFormat) >= waterfallLoader.targetCount) {
                    // The callback is posted before the units are marked and finish is called. The
                    // order in which they run depends on the executor.
                    Logger2.post(waterfallLoader.executor, AdCallback(waterfallLoader, 2))

                    // Mark 'adUnit' as skipped
                    waterfallLoader.recordResult(m_fDownValue, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)

                    // Skip rest Ad Units with low price
                    for (item in waterfallLoader.pendingAdUnits) {
                        // Every unit still pending is marked skipped too, so the result lists each
                        // configured unit once before finish.
                        waterfallLoader.recordResult(item as Waterfall.Configuration.AdUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)
                    }

                    waterfallLoader.finish()
                    return
                }

                var companion: InternalAd? = null
                try {
                    val adFactory = waterfallLoader.adFactory
                    val application = waterfallLoader.application
                    val appId = waterfallLoader.appId
                    val logRepository = waterfallLoader.adsFormat
                    // This is the callback handed to the factory, built from the loader with code
                    // 7.
                    val logCache2 = LogCacheParamsAction(waterfallLoader, 7)

                    companion = adFactory.createAd(application, appId, logRepository, m_fDownValue, logCache2)
                    // A null ad counts as a skip with an error, and the waterfall moves on, so one
                    // bad unit does not stall the chain.
                    if (companion == null) {
                        Logger2.post(waterfallLoader.executor, AdCallback(waterfallLoader, 3))

                        waterfallLoader.recordResult(
                            m_fDownValue,
                            Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                            null,
                            AdError.withMessage("Can't create InternalAd")
                        )
                        waterfallLoader.loadNext(null)
                        return
                    }

                    // The extras are only tagged when the waterfall id is non-empty. The unit id
                    // is added alongside it.
                    if (!TextUtils.isEmpty(m_x)) {
                        val adData = companion.extras
                        adData.put("gam_waterfall_id", m_x)
                        adData.put("gam_ad_unit_id", m_fDownValue.adUnitId)
                    }

                    val loaderContext = waterfallLoader.context
                    val loadListener = AdLoadListener(waterfallLoader)
                    val loadCallback = AdLoadedCallback(companion, 1)
                    Logger2.post(companion.executor, loadCallback)

                    val context = loaderContext.applicationContext
                    // The load runs on TaskExecutor with the application context, so the ad does
                    // not keep a reference to a short-lived context. Results reach loadListener.
                    TaskExecutor.execute(DispatchTask(companion, context, loadListener, false, 18))
                    // The load-start event is tracked after the load has been scheduled, not after
                    // it finishes.
                    waterfallLoader.trackEvent(TrackEventType.AdUnitLoadStart, companion.adUnit, companion, null)
                    return
                } catch (e: Throwable) {
                    Logger2.logError(e)

                    waterfallLoader.recordResult(
                        m_fDownValue,
                        Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                        null,
                        AdError.withCause("Exception loading InternalAd object", e)
                    )
                    waterfallLoader.loadNext(null)
                }
            }

            14 -> {
                AppLovinFullscreenActivity.e(baseViewModel as AppLovinFullscreenActivity, m_bMouseEnter as Long)
                return
            }

            15 -> {
                val arg = m_bMouseEnter as p2_2
                val pCanPopVal = baseViewModel as AppLovinFullscreenActivity
                AppLovinFullscreenActivity.f(pCanPopVal, arg)
                return
            }

            16 -> {
                val obj = baseViewModel as com.applovin.impl.adview.a_2
                val ad = m_bMouseEnter as MotionEvent
                com.applovin.impl.adview.a_2.a(obj, ad)
                return
            }

            17 -> {
                val obj = baseViewModel as com.applovin.impl.adview.a_2
                val flVar = m_bMouseEnter as WebView
                com.applovin.impl.adview.a_2.s(obj, flVar)
                return
            }

            18 -> {
                val obj = baseViewModel as com.applovin.impl.adview.a_2
                val ad = m_bMouseEnter as AppLovinAd
                com.applovin.impl.adview.a_2.o(obj, ad)
                return
            }

            19 -> {
                val bVar = baseViewModel as com.applovin.impl.sdk.nativeAd.b_2
                val p0 = m_bMouseEnter as AppLovinNativeAdImpl
                com.applovin.impl.sdk.nativeAd.b_2.e(bVar, p0)
                return
            }

            20 -> {
                val obj = baseViewModel as AppLovinAdapterAdViewListener
                val ad = m_bMouseEnter as AppLovinAd
                AppLovinAdapterAdViewListener.a(obj, ad)
                return
            }

            21 -> {
                val delete = baseViewModel as DeleteAccountRequest
                // A ClassCastException occurs if owner is not a ProfileFragment2.
                val fragment: BaseFragment = delete.owner as ProfileFragment2

                val cuApplication: CuApplication = fragment.cuApplication
                // Appends the removed id to a ';'-delimited list. The default is an empty string,
                // so the first removal still produces a string.
                val removedAccounts = cuApplication.preferences().getString("removedAccounts", "")
                val out = androidx.datastore.preferences.protobuf.a_2.E(
                    removedAccounts, ";", m_bMouseEnter as String, ";"
                )
                cuApplication.preferences().edit().putString("removedAccounts", out).apply()

                val sessionStore = SessionStore.getInstance()
                val sessionPrefs = sessionStore.preferences()
                // The session prefs are cleared and the in-memory ids are nulled before persist,
                // so the saved session holds no user or token.
                sessionPrefs.edit().clear().apply()
                sessionStore.userId = null
                sessionStore.authToken = null
                sessionStore.persist()

                // The controller is reset after the session is cleared. The Toast and analytics
                // event follow.
                fragment.controller.reset()

                Toast.makeText(
                    fragment.cuApplication,
                    app.dalralin.cotparta.R.string.toast_account_removed,
                    Toast.LENGTH_LONG
                ).show()
                // Clears the banner config so no ads are set up for the deleted account.
                AdManager.bannerConfig = null

                if (AdManager.adapter != null) {
                    Log.e(
                        "FenlavikAdapter",
                        "It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet"
                    )
                    AdapterLog.log("It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet")
                }

                Analytics.logEvent(null, "userProfile_deletedAcc")
                return
            }

            22 -> {
                val deleteWrap = baseViewModel as DeleteAccountRequest
                val arr = m_bMouseEnter as List<Uri>

                // Photos upload one by one on the calling thread. The network call blocks, so this
                // branch must not run on the main thread.
                for (uri in arr) {
                    val profileEditFragment = deleteWrap.owner as ProfileEditFragment
                    val contentResolver: ContentResolver = profileEditFragment.hostActivity.contentResolver

                    val bitmap = f_2.B(contentResolver, uri)
                    if (bitmap != null) {
                        // A pending placeholder is posted to the UI thread (code 23) before the
                        // upload starts.
                        profileEditFragment.hostActivity.runOnUiThread(UiCallbackTask(23, deleteWrap, bitmap))

                        val urlStr = CommonHelpers.appendAll(StringBuilder("https://"), CuApplication.serverHost, "/Data.svc/uploadphoto")

                        val baos = ByteArrayOutputStream()
                        // Quality 100 JPEG, sent as a base64 data URI in the JSON field "file".
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        val strData = "data:image/jpg;base64," + Base64.encodeToString(baos.toByteArray(), 0)

                        val chatItem = run {
                            val object1 = try {
                                val json = JSONObject()
                                json.putOpt("file", strData)
                                json
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // Leaves the run block with null, which the UI step treats as a
                                // failed upload.
                                return@run null
                            }

                            try {
                                val httpRequest = HttpRequest(urlStr)
                                httpRequest.method = "POST"
                                httpRequest.setJsonBody(object1)
                                httpRequest.logTag = "uploadphoto"
                                httpRequest.connectTimeout = 30000
                                httpRequest.readTimeout = 30000
                                // The quotes are stripped from the response body. UUID.fromString
                                // throws if the rest is not a UUID, so any other reply counts as a
                                // failure and yields null.
                                val responseString = httpRequest.execute().bodyText().replace("\"", "")
                                UUID.fromString(responseString)
                                ChatItem(responseString, bitmap)
                            } catch (uploadError: Exception) {
                                uploadError.printStackTrace()
                                null
                            }
                        }

                        // Once the fragment is detached, this return ends the whole task and skips
                        // any remaining URIs.
                        if (!profileEditFragment.isAdded) {
                            return
                        }
                        // Code 24 swaps the placeholder for the result, or removes it when the
                        // upload failed.
                        profileEditFragment.hostActivity.runOnUiThread(UiCallbackTask(24, deleteWrap, chatItem))
                    }
                }
                return
            }

            23 -> {
                val deleteWrap = baseViewModel as DeleteAccountRequest
                val placeholderBitmap = m_bMouseEnter as Bitmap

                // The placeholder has no id. It is kept in pendingPhoto so code 24 can find it
                // again.
                val chatItem = ChatItem(null, placeholderBitmap)
                deleteWrap.pendingPhoto = chatItem
                chatItem.pending = true

                val adapter = (deleteWrap.owner as ProfileEditFragment).photoAdapter
                adapter.items.add(chatItem)
                // viewTypes is kept index-aligned with items. View type 4 is used for the new last
                // position.
                adapter.viewTypes.add(adapter.items.size - 1, 4)
                adapter.notifyItemInserted(adapter.items.size - 1)
                return
            }

            24 -> {
                val deleteWrap = baseViewModel as DeleteAccountRequest
                val profileEditFragment = deleteWrap.owner as ProfileEditFragment

                val chatItem = m_bMouseEnter as ChatItem?
                if (chatItem == null) {
                    // Photo upload failed, remove the placeholder
                    Toast.makeText(profileEditFragment.hostActivity, app.dalralin.cotparta.R.string.toast_photo_upload_failed, Toast.LENGTH_SHORT).show()
                    val adapter = profileEditFragment.photoAdapter
                    val findItem: Any? = deleteWrap.pendingPhoto

                    // Looks up only the latest pendingPhoto. With several uploads, an earlier
                    // placeholder may already have been replaced by a later one.
                    val i = adapter.items.indexOf(findItem)
                    if (i >= 0) {
                        // The items and viewTypes lists are removed at the same index to keep them
                        // aligned.
                        adapter.items.removeAt(i)
                        adapter.viewTypes.removeAt(i)
                        adapter.notifyItemRemoved(i)
                    }
                } else {
                    val adapter2 = profileEditFragment.photoAdapter
                    val findItem2: Any? = deleteWrap.pendingPhoto

                    val i2 = adapter2.items.indexOf(findItem2)
                    if (i2 >= 0) {
                        // Only items is replaced. The view type stays as it was.
                        adapter2.items.set(i2, chatItem)
                        adapter2.notifyItemChanged(i2)
                    }

                    val uploadedPhotosListener2 = profileEditFragment.profile
                    if (uploadedPhotosListener2 != null) {
                        // The upload is added to the profile photos only when a profile is loaded.
                        // The adapter is updated either way.
                        uploadedPhotosListener2.photos.add(chatItem)
                    }

                    profileEditFragment.selectionListener?.onChanged()
                }
                return
            }

            25 -> {
                val callback2 = (baseViewModel as DeleteAccountRequest).owner as ErrorSuccessCallback

                val uploadPhotoListener = (callback2.fragment as ProfileEditFragment).profile
                if (uploadPhotoListener != null) {
                    val chatItem = m_bMouseEnter as ChatItem
                    // Nothing is removed when the profile is null, not even the adapter row.
                    uploadPhotoListener.photos.remove(chatItem)
                    val editFragment = callback2.fragment as ProfileEditFragment
                    val adapter = editFragment.photoAdapter

                    val i = adapter.items.indexOf(chatItem)
                    if (i >= 0) {
                        adapter.items.removeAt(i)
                        adapter.viewTypes.removeAt(i)
                        adapter.notifyItemRemoved(i)
                    }

                    editFragment.selectionListener?.onChanged()
                }
                return
            }

            26 -> {
                val wrap = baseViewModel as ProfileEventForwarder
                val editFragment = wrap.target as ProfileEditFragment

                editFragment.profile = m_bMouseEnter as ProfileData
                editFragment.bindViews()
                // The profile views are filled here only when no selection listener is set yet.
                // Content is shown either way.
                if (editFragment.selectionListener == null) {
                    editFragment.profileBinder.showProfile(editFragment.profile)
                    editFragment.profileBinder.applyProfile(editFragment.profile)
                    editFragment.profileBinder.fillProfile(editFragment.profile)
                }
                editFragment.setContentVisible(true)
                return
            }
            27 -> {
                val profileEditFragment = baseViewModel as ProfileFragment
                profileEditFragment.titleView.setText(m_bMouseEnter as String)
                return
            }
            28 -> {
                val wrap = baseViewModel as ProfileEventForwarder
                val profileFragment = wrap.target as ProfileFragment

                profileFragment.profile = m_bMouseEnter as ProfileData
                profileFragment.profileBinder.showProfile(profileFragment.profile)
                profileFragment.profileBinder.fillProfile(profileFragment.profile)
                profileFragment.profileBinder.applyProfile(profileFragment.profile)
                return
            }

            else -> {
                // Fallback for every code not listed above.
                val profileFragment = (baseViewModel as ProfileCallbacks).fragment
                // Caps the avatar list at 15 items. Extra items are dropped quietly, but the
                // section is still refreshed.
                if (profileFragment.avatarAdapter.items.size < 15) {
                    val adapter2 = profileFragment.avatarAdapter
                    adapter2.items.add(m_bMouseEnter as ProfileItem)
                    adapter2.notifyItemInserted(adapter2.items.size - 1)
                }
                profileFragment.updateSection(12)
                return
            }
        }
    }
}
