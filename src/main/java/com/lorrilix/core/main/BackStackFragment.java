package com.lorrilix.core.main;

import androidx.fragment.app.Fragment;

/**
 * Base for fragments that can consume a back press themselves.
 */
public abstract class BackStackFragment extends Fragment {
    /**
     * Callback for the current fragment
     *
     * @return {@code true} if the back press event was consumed (so following handlers don't receive the event)
     */
    abstract protected boolean onBackPressed();
}
