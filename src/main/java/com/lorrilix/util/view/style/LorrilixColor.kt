/*
 * Represents a color as either a resource id, looked up through ContextProvider's context when
 * parsed, or a ready color int that parse returns as is.
 */
package com.lorrilix.util.view.style

import androidx.core.content.ContextCompat

import com.lorrilix.util.util.ContextProvider

sealed class LorrilixColor{
    class Res(val id: Int) : LorrilixColor()
    class Raw(val raw: Int) : LorrilixColor()

    companion object{
        fun parse(color: LorrilixColor): Int{
            return when(color){
                is Res -> ContextCompat.getColor(ContextProvider.getContext(), color.id)
                is Raw -> color.raw
            }
        }

        /**
         * Renamed on the JVM because this extension compiles to the same signature as the parse
         * function above.
         */
        @JvmName("parseColor")
        fun LorrilixColor.parse(): Int = parse(this)
    }
}
