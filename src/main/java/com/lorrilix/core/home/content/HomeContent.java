package com.lorrilix.core.home.content;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * A static block of the home screen. The home fragment calls init, adds getView to its container
 * and forwards its lifecycle callbacks; the callbacks do nothing unless a content overrides them.
 */
public abstract class HomeContent {

    public abstract void init(FragmentActivity activity);

    public abstract View getView();

    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroyView() {
    }
}
