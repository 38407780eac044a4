// Stand-in for speedviewlib's gauge: shows its speed as a number.
package com.github.anastr.speedviewlib

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class PointerSpeedometer(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    var speed = 0f

    fun speedTo(speed: Float) {
        this.speed = speed
        text = "$speed"
    }

    fun setWithTremble(withTremble: Boolean) {}
}
