// Stands in for Anko's shrunk buildSpanned helper (j.e.a.w): b(ssb, text, span) appends text carrying span.
package j.e.a

import android.text.SpannableStringBuilder
import android.text.Spanned

object w {
    fun b(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) {
        val start = builder.length
        builder.append(text)
        for (span in spans) builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
