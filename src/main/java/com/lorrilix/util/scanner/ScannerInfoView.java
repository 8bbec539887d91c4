package com.lorrilix.util.scanner;

import android.view.View;
import android.widget.Button;

/**
 * A view shown over the paused scanner, explaining why it is paused, with one action button.
 */
public interface ScannerInfoView {

    /**
     * The view to add to the scanner's info container.
     */
    View getView();

    /**
     * The button whose click resolves the situation, e.g. resumes scanning.
     */
    Button getActionButton();
}
