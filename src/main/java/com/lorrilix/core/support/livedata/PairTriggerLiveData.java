/*
 * Emits a pair of both sources' latest values whenever either source changes; the slot that did
 * not trigger is read with getValue and may be null.
 */
package com.lorrilix.core.support.livedata;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class PairTriggerLiveData<X, Y> extends MediatorLiveData<Pair<X, Y>> {

    public PairTriggerLiveData(LiveData<X> firstVal, LiveData<Y> secondVal) {
        addSource(firstVal, val -> setValue(Pair.create(val, secondVal.getValue())));
        addSource(secondVal, val -> setValue(Pair.create(firstVal.getValue(), val)));
    }
}
