// Stand-in for the maker's title bar.
package co.galrilor.android.commonlib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class TitleBar(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setOnLeftImageClick(listener: OnClickListener) = setOnClickListener(listener)
}
