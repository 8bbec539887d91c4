/*
 * An edit-text preference that keeps a new value only if its text parses as an int. Otherwise it
 * shows a long toast with the prefs_error_value string, and its listener returns false so the
 * change is rejected.
 */
package com.lorrilix.core.support.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.EditTextPreference;

import at.quaratro.common.R;

public class IntegerEditTextPreference extends EditTextPreference {

    public IntegerEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public IntegerEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IntegerEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntegerEditTextPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so validation holds however the preference is created. Setting
     * the change listener replaces any listener set before.
     */
    private void init() {
        setOnPreferenceChangeListener((preference, newValue) -> {
            try {
                // Integer.valueOf rejects spaces, decimals and anything beyond the int range:
                // "1.5" or "3000000000" throws and the toast appears. A null newValue also fails
                // here, inside the try.
                Integer.valueOf(newValue.toString());
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.prefs_error_value, Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        });
    }
}
