/*
 * An edit-text preference that keeps a new value only if its text parses as a double. Otherwise it
 * shows a long toast with the prefs_error_value string, and its listener returns false so the
 * change is rejected.
 */
package com.lorrilix.core.support.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.EditTextPreference;

import at.quaratro.common.R;

public class DoubleEditTextPreference extends EditTextPreference {

    public DoubleEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DoubleEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DoubleEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleEditTextPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so the check applies however the preference is created. It
     * takes the preference's single change-listener slot, so a later setOnPreferenceChangeListener
     * would replace it.
     */
    private void init() {
        setOnPreferenceChangeListener((preference, newValue) -> {
            try {
                // Double.valueOf trims whitespace and accepts forms such as "1e3" and "NaN"; an
                // empty string throws, and a null newValue throws in toString inside this try.
                Double.valueOf(newValue.toString());
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.prefs_error_value, Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        });
    }
}
