/*
 * Registers itself with the sensor manager when a listener is set and unregisters in release,
 * which also calls the listener's onFinish and drops it.
 */
package com.lanvelia.view

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Counts steps with the device's step counter: each reading goes to the listener as the steps
 * counted since the device started. Without a step counter nothing is reported.
 */
class MainStepView(activity: Activity?) : SensorEventListener {

    interface OnStepListener {
        fun onStep(step: Int)
        fun onFinish()
    }

    private val sensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var listener: OnStepListener? = null

    fun setOnStepListener(listener: OnStepListener) {
        this.listener = listener
        // The listener is kept even without a step counter, so release still calls its onFinish.
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun release() {
        sensorManager?.unregisterListener(this)
        listener?.onFinish()
        listener = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The counter reports a running total since the last reboot, not steps since registration;
        // the float is truncated.
        listener?.onStep(event.values[0].toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
