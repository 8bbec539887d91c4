/*
 * An edit-text preference that keeps a new value only when its text fully matches Android's
 * Patterns.WEB_URL. Otherwise it shows a long toast with the prefs_error_value string, and its
 * listener returns false so the change is rejected.
 */
package com.lorrilix.core.support.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.Toast;

import androidx.preference.EditTextPreference;

import at.quaratro.common.R;

public class WebUrlEditTextPreference extends EditTextPreference {


    public WebUrlEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public WebUrlEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WebUrlEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebUrlEditTextPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so the URL check applies however the preference is created. It
     * occupies the preference's single change-listener slot.
     */
    private void init() {
        setOnPreferenceChangeListener((preference, newValue) -> {
            // matches() requires the whole text to fit the pattern, so a URL with extra words
            // around it fails.
            if (Patterns.WEB_URL.matcher(newValue.toString()).matches()) {
                return true;
            } else {
                Toast.makeText(getContext(), R.string.prefs_error_value, Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }
}
