/*
 * Exposes a one-time snapshot of the ad manager's state to a screen as read-only LiveData, each
 * backed by a private mutable holder. The init block copies build text, adapter info, config,
 * tracker and user info and the ads-allowed flag from AdManager once. Only config is published
 * again later, by the toggle methods. Values are set with setValue, so construction and toggles
 * must run on the main thread.
 */
package com.fenlavik.android.manager.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenlavik.android.common.Config
import com.fenlavik.android.common.TrackerInfo
import com.fenlavik.android.common.UserInfo
import com.fenlavik.android.manager.AdManager

internal class AdaHomeViewModel : ViewModel() {

    private val _generalInfo = MutableLiveData<String>()
    val generalInfo: LiveData<String> = _generalInfo

    private val _adapterInfo = MutableLiveData<String>()
    val adapterInfo: LiveData<String> = _adapterInfo

    private val _config = MutableLiveData<Config>()
    val config: LiveData<Config> = _config

    private val _trackerInfo = MutableLiveData<TrackerInfo>()
    val trackerInfo: LiveData<TrackerInfo> = _trackerInfo

    private val _userInfo = MutableLiveData<UserInfo>()
    val userInfo: LiveData<UserInfo> = _userInfo

    private val _adsAllowed = MutableLiveData<Boolean>()
    val adsAllowed: LiveData<Boolean> = _adsAllowed

    init {
        _generalInfo.value = """
            Build type: release
            Version: 1.7.2
            Initialized: ${AdManager.isInitialized()}
            """.trimIndent()

        // When there is no adapter, adapter info becomes null rather than raising an error.
        val adapter = AdManager.adapter
        _adapterInfo.value = adapter?.generalInfo
        _config.value = AdManager.config
        _trackerInfo.value = AdManager.trackerInfo
        _userInfo.value = AdManager.userInfo
        _adsAllowed.value = AdManager.adsAllowed
    }

    fun toggleStubInter() {
        val config: Config = AdManager.config
        // Flips the flag on AdManager's shared config object in place, so the change reaches
        // AdManager itself; re-setting the same instance makes observers fire.
        config.stubInterstitial = !config.stubInterstitial
        _config.value = config
    }

    fun toggleStubReward() {
        val config: Config = AdManager.config
        config.stubRewarded = !config.stubRewarded
        _config.value = config
    }

    fun toggleStubAppOpenAds() {
        val config: Config = AdManager.config
        config.stubAppOpenAds = !config.stubAppOpenAds
        _config.value = config
    }
}
