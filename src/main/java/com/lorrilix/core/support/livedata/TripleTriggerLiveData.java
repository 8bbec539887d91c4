/*
 * Combines three sources into one Triple and emits whenever any source changes; the two other
 * slots hold those sources' current values, which are null until each source has been set.
 */
package com.lorrilix.core.support.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class TripleTriggerLiveData<X, Y, Z> extends MediatorLiveData<Triple<X, Y, Z>> {

    public TripleTriggerLiveData(LiveData<X> firstVal, LiveData<Y> secondVal, LiveData<Z> thirdVal) {
        addSource(firstVal, val -> setValue(Triple.create(val, secondVal.getValue(), thirdVal.getValue())));
        addSource(secondVal, val -> setValue(Triple.create(firstVal.getValue(), val, thirdVal.getValue())));
        addSource(thirdVal, val -> setValue(Triple.create(firstVal.getValue(), secondVal.getValue(), val)));
    }
}
