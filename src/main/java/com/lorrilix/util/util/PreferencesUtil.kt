/*
 * Reads and writes app settings in the context's default SharedPreferences, taking each key either
 * as a plain string or as a string resource id resolved to the key text through the context's
 * resources. Every write opens its own editor and ends with apply, so the change is visible in
 * memory at once and reaches disk asynchronously. The WithFallbackResId variants take a value from
 * a string, integer or boolean resource and pass it to the matching typed put or get. Instances
 * come from of() or from a subclass, since the constructor is protected.
 */
package com.lorrilix.util.util

import android.content.Context

import androidx.annotation.BoolRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.preference.PreferenceManager

open class PreferencesUtil protected constructor(val context: Context) {
    companion object {
        @JvmStatic
        fun of(context: Context) = PreferencesUtil(context)
    }

    /**
     * Resolved once per instance, and every method reads and writes this one file, so other code
     * using PreferenceManager's default preferences sees the same keys.
     */
    private val mPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun contains(@StringRes resId: Int) =
        mPreferences.contains(context.resources.getString(resId))

    fun remove(@StringRes resId: Int) =
        mPreferences.edit()
                .remove(context.resources.getString(resId))
                .apply()

    /**
     * Stores the resource value under the key, which lets a caller reset a setting to the value
     * its resources declare.
     */
    fun putStringWithFallbackResId(@StringRes resId: Int, @StringRes fallbackResId: Int) =
        putString(resId, context.resources.getString(fallbackResId))

    fun putIntWithFallbackResId(@StringRes resId: Int, @IntegerRes fallbackResId: Int) =
        putInt(resId, context.resources.getInteger(fallbackResId))

    /**
     * The integer resource is widened to Long, so a value written this way always lies within the
     * Int range.
     */
    fun putLongWithFallbackResId(@StringRes resId: Int, @IntegerRes fallbackResId: Int) =
        putLong(resId, context.resources.getInteger(fallbackResId).toLong())

    fun putBoolWithFallbackResId(@StringRes resId: Int, @BoolRes fallbackResId: Int) =
        putBool(resId, context.resources.getBoolean(fallbackResId))

    /**
     * A null value makes SharedPreferences drop the key, the same as remove.
     */
    fun putString(@StringRes resId: Int, value: String?) =
        mPreferences.edit()
                .putString(context.resources.getString(resId), value)
                .apply()

    fun putInt(key: String, value: Int) =
        mPreferences.edit()
                .putInt(key, value)
                .apply()

    fun putInt(@StringRes resId: Int, value: Int) =
        mPreferences.edit()
            .putInt(context.resources.getString(resId), value)
            .apply()

    fun putLong(key: String, value: Long) =
        mPreferences.edit()
                .putLong(key, value)
                .apply()

    /**
     * A null value removes the key instead of storing anything; the edit block resolves the key
     * and writes it in one editor and applies when the block ends.
     */
    fun putLong(@StringRes resId: Int, value: Long?) =
        mPreferences.edit {
            val keyStr = context.resources.getString(resId)
            if(value == null) remove(keyStr)
            else putLong(keyStr, value)
        }

    fun putFloat(key: String, value: Float) =
        mPreferences.edit()
                .putFloat(key, value)
                .apply()

    /**
     * Despite its name, defValue is the value stored here, not a default.
     */
    fun putFloat(resId: Int, defValue: Float) =
        mPreferences.edit()
            .putFloat(context.resources.getString(resId), defValue)
            .apply()

    fun putBool(key: String, value: Boolean) =
        mPreferences.edit()
                .putBoolean(key, value)
                .apply()

    fun putBool(resId: Int, value: Boolean) =
        mPreferences.edit()
            .putBoolean(context.resources.getString(resId), value)
            .apply()

    fun getStringWithFallbackResId(
        @StringRes resId: Int,
        @StringRes fallbackResId: Int
    ) = getString(resId, context.resources.getString(fallbackResId))

    fun getIntWithFallbackResId(
        @StringRes resId: Int,
        @IntegerRes fallbackResId: Int
    ) = getInt(resId, context.resources.getInteger(fallbackResId))

    fun getLongWithFallbackResId(
        @StringRes resId: Int,
        @IntegerRes fallbackResId: Int
    ) = getLong(resId, context.resources.getInteger(fallbackResId).toLong())

    fun getBoolWithFallbackResId(
        @StringRes resId: Int,
        @BoolRes fallbackResId: Int
    ) = getBool(resId, context.resources.getBoolean(fallbackResId))

    fun getString(@StringRes resId: Int, defValue: String?) =
        mPreferences.getString(context.resources.getString(resId), defValue)

    fun getInt(key: String, defValue: Int) =
        mPreferences.getInt(key, defValue)

    /**
     * -1 marks an absent value: a null default becomes -1, and any -1 result maps back to null, so
     * a stored -1 also returns null. For example, with no entry a default of 5 returns 5, and a
     * null default returns null.
     */
    fun getInt(key: String, defValue: Int?): Int? =
        mPreferences.getInt(key, defValue ?: -1).let { if(it == -1) null else it }

    fun getInt(@StringRes resId: Int, defValue: Int) =
        mPreferences.getInt(context.resources.getString(resId), defValue)

    fun getInt(@StringRes resId: Int, defValue: Int?): Int? =
        mPreferences.getInt(context.resources.getString(resId), defValue ?: -1).let { if(it == -1) null else it }

    fun getLong(key: String, defValue: Long) =
        mPreferences.getLong(key, defValue)

    fun getLong(@StringRes resId: Int, defValue: Long) =
        mPreferences.getLong(context.resources.getString(resId), defValue)

    /**
     * Checking contains first means a missing key returns defValue, which may be null, while a
     * stored value such as 0 comes back as is; the 0L given to getLong is never returned.
     */
    fun getLong(@StringRes resId: Int, defValue: Long?): Long? {
        val resKey = context.resources.getString(resId)
        return if(mPreferences.contains(resKey)) mPreferences.getLong(resKey, 0L)
        else defValue
    }

    fun getFloat(key: String, defValue: Float) =
        mPreferences.getFloat(key, defValue)

    fun getFloat(@StringRes resId: Int, defValue: Float) =
        mPreferences.getFloat(context.resources.getString(resId), defValue)

    fun getBool(key: String, defValue: Boolean) =
        mPreferences.getBoolean(key, defValue)

    fun getBool(@StringRes resId: Int, defValue: Boolean) =
        mPreferences.getBoolean(context.resources.getString(resId), defValue)
}
