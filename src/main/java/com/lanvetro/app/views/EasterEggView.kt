/*
 * Shows a seasonal snowfall overlay that the user starts by shaking the device. While
 * isEasterEggActive holds, the view listens to the accelerometer from construction or attachment
 * until it is detached. onSensorChanged counts qualifying shakes, and on the third one
 * startSnowfall shows the snow and schedules its stop after snowDurationMillis. isSnowing blocks
 * shake counting while snow is falling.
 */
package com.lanvetro.app.views

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.ViewEasterEggBinding
import com.jetradarmobile.snowfall.SnowfallView
import java.time.LocalDate
import kotlin.math.pow
import kotlin.math.sqrt

class EasterEggView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SensorEventListener {

    private lateinit var binding: ViewEasterEggBinding

    /**
     * Null means no listener is registered, which onAttachedToWindow checks before registering
     * again.
     */
    private var sensorManager: SensorManager? = null

    private var shakeCount: Int = 0
    private var lastShakeTime: Long = 0L
    private var isSnowing = false

    private val snowDurationMillis = 8000L

    init {
        binding = ViewEasterEggBinding.inflate(LayoutInflater.from(context), this, true)
        registerSensor()
    }

    fun registerSensor() {
        if (isEasterEggActive()) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager?.registerListener(
                this,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST
            )
        }
    }

    fun isEasterEggActive(): Boolean {
        val startDate = LocalDate.parse("2022-12-15")
        val endDate = LocalDate.parse("2023-01-02")
        val today = LocalDate.now()
        val hasAccessToEasterEgg = listOf("brandalpha", "brandbeta", "brandgamma", "branddelta")
            .contains("brandalpha")
        // isAfter and isBefore are both exclusive, so the active window excludes its first and
        // last day.
        return today.isAfter(startDate) && today.isBefore(endDate) && hasAccessToEasterEgg
    }

    fun startSnowfall() {
        isSnowing = true
        with(binding.snowfallView) {
            visibility = View.VISIBLE
            startFalling()
            postDelayed({ stopSnowfall() }, snowDurationMillis)
        }
    }

    private fun SnowfallView.stopSnowfall() {
        stopFalling()
        isSnowing = false
    }

    // Three strong shakes, each more than 200 ms apart and within 3 s of the previous one, start the snowfall
    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            if (it.sensor?.type == Sensor.TYPE_ACCELEROMETER && !isSnowing) {
                val currentTime = System.currentTimeMillis()
                // On the first event lastShakeTime is 0, so the count starts from zero. Both the
                // 3000 ms reset and the 200 ms gap are measured from the last counted shake, not
                // from the last event.
                if (currentTime - lastShakeTime > 3000) {
                    shakeCount = 0
                }
                if (currentTime - lastShakeTime > 200) {
                    val x = it.values[0]
                    val y = it.values[1]
                    val z = it.values[2]
                    // Gravity is subtracted from the vector magnitude. For example, x=25, y=15,
                    // z=10 gives sqrt(950)≈30.82, and 30.82−9.81≈21.0 is over 20, so it counts;
                    // x=20, y=15, z=9.8 gives about 17.0, so it does not.
                    val acceleration = sqrt(x.toDouble().pow(2.0) + y.toDouble().pow(2.0) + z.toDouble().pow(2.0))
                    val g = acceleration - SensorManager.GRAVITY_EARTH
                    if (g > 20f) {
                        lastShakeTime = currentTime
                        shakeCount += 1
                        if (shakeCount == 3) {
                            startSnowfall()
                            shakeCount = 0
                        }
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init has usually registered already; the manager is null only after a detach or while
        // the egg was inactive, and in that case the date check runs again.
        if (sensorManager == null) {
            registerSensor()
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering and clearing the manager here lets the next attach register a fresh
        // listener without duplicating one.
        sensorManager?.unregisterListener(this)
        sensorManager = null
        super.onDetachedFromWindow()
    }
}
