/*
 * Copies AdManager state into LiveData once, when the view model is created, and exposes read-only
 * views of it. After that, only the three toggle methods update a value. The other fields keep
 * their first value for the view model's lifetime.
 */
package com.fenlavik.android.manager.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import R.AdManager
import app.ads5.Config
import app.ads5.TrackerInfo
import app.ads5.UserInfo

class HomeViewModel : ViewModel() {

    private val _generalInfo = MutableLiveData<String>()
    val generalInfo: LiveData<String> = _generalInfo

    private val _config = MutableLiveData<Config>()
    val config: LiveData<Config> = _config

    private val _trackerInfo = MutableLiveData<TrackerInfo?>()
    val trackerInfo: LiveData<TrackerInfo?> = _trackerInfo

    private val _userInfo = MutableLiveData<UserInfo?>()
    val userInfo: LiveData<UserInfo?> = _userInfo

    private val _adsAllowed = MutableLiveData<Boolean>()
    val adsAllowed: LiveData<Boolean> = _adsAllowed

    /**
     * setValue must run on the main thread, so this view model has to be created there.
     */
    init {
        _generalInfo.value = """
            Build type: release
            Version: 1.6.6
            Initialized: ${AdManager.isInitialized()}
            """.trimIndent()

        _config.value = AdManager.config
        _trackerInfo.value = AdManager.configPartner
        _userInfo.value = AdManager.bannerConfig
        _adsAllowed.value = AdManager.adsAllowed
    }

    fun toggleStubInter() {
        val config = AdManager.config
        config.stubInterstitial = !config.stubInterstitial
        // The same Config object is changed in place and set again. setValue still notifies
        // observers, and that is what refreshes the checkboxes and the config text.
        _config.value = config
    }

    fun toggleStubReward() {
        val config = AdManager.config
        config.stubRewarded = !config.stubRewarded
        _config.value = config
    }

    fun toggleStubAppOpenAds() {
        val config = AdManager.config
        config.stubAppOpenAds = !config.stubAppOpenAds
        _config.value = config
    }
}
