// Stand-in for speedviewlib's gauge: shows its speed as a number.
package com.github.anastr.speedviewlib

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class PointerSpeedometer(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun speedTo(speed: Float) {
        text = "$speed"
    }

    fun setWithTremble(withTremble: Boolean) {}
}
