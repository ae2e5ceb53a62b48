/*
 * Applies debug settings to the shared AppConfig from the config constructor screen. Kind 0 writes
 * a fixed set of debug values and asks the activity to rebind its views. Any other kind parses the
 * input field as JSON, stores it as overrides and then reloads the remote settings.
 */
package app.debug

import android.view.View
import app.di.AppConfig
import app.log.Logger2
import com.dalralin.android.debug.ConfigConstructorActivity
import org.json.JSONException
import org.json.JSONObject

class ConfigConstructorClickListener(
    val activity: ConfigConstructorActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Отладочные значения конфига
                AppConfig.isDebugConfig = true
                AppConfig.debugConfigMode = 2
                AppConfig.longIntervalMs = 60000L
                AppConfig.shortIntervalMs = 3000L
                AppConfig.repeatCount = 3L
                activity.bindData()
            }
            else -> {
                val jsonStr = activity.mBinding.inputField.text.toString()
                // Invalid JSON is only logged, and the early return leaves jsonOverrides and the
                // settings untouched.
                val config = try {
                    JSONObject(jsonStr)
                } catch (e: JSONException) {
                    Logger2.log(e)
                    return
                }
                // The overrides are stored before loadRemoteSettings reads them.
                AppConfig.jsonOverrides = config
                AppConfig.loadRemoteSettings()
            }
        }
    }
}
