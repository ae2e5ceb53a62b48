/*
 * Listens for sensor events and converts the first three values into multiples of standard
 * gravity. When the combined magnitude exceeds 2.3, it calls shakeCallback. Each listener method
 * first returns early if ThreadMode.isNeedProtect is true, and sends any thrown error to
 * ThreadMode.handleCrash instead of letting it propagate.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import crash.ThreadMode
import ad.support.ShakeCallback
import kotlin.math.sqrt

/**
 * Detects Shake
 */
class ShakeDetector : SensorEventListener {

    /**
     * Notified when a shake is detected
     */
    var shakeCallback: ShakeCallback? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (ThreadMode.isNeedProtect(this)) {
            return
        }
        try {
        } catch (_t: Throwable) {
            ThreadMode.handleCrash(this, _t)
        }

    }

    override fun onSensorChanged(event: SensorEvent) {
        if (ThreadMode.isNeedProtect(this)) {
            return
        }
        try {
            // nothing to notify
            if (this.shakeCallback == null) {
                return
            }
            // For example, values (0, 0, 9.81) give about 1 g and no shake, while (20, 10, 9.81)
            // give sqrt(4.16 + 1.04 + 1) ≈ 2.49, which triggers onShake.
            val gX = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val gY = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

            // gForce - will be close to 1 when there is no movement.
            val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
            // Every event above the threshold calls onShake, so one physical shake can fire it
            // several times.
            if (gForce > 2.3) {
                this.shakeCallback?.onShake()
            }
        } catch (_t: Throwable) {
            ThreadMode.handleCrash(this, _t)
        }

    }
}
