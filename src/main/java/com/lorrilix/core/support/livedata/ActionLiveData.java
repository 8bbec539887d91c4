/*
 * LiveData for one-shot actions. Each value sent with sendAction is delivered once to every
 * lifecycle owner observing at send time, then cleared for that owner so it is not replayed. One
 * wrapper observer per owner is registered with the base LiveData; the wrapper passes the owner's
 * copy to that owner's observers and then nulls it. setValue and postValue throw, so sendAction is
 * the only way to send.
 */
package com.lorrilix.core.support.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionLiveData<T> extends MutableLiveData<T> {

    private Map<LifecycleOwner, T> mDataPerLifecycle = new HashMap<>();
    private Map<LifecycleOwner, List<Observer<T>>> mObserversPerLifecycle = new HashMap<>();
    private Map<Observer<T>, LifecycleOwner> mOwnerPerWrapper = new HashMap<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Only the first observer for an owner creates its wrapper; later observers share it.
        if (mObserversPerLifecycle.get(owner) == null) {
            mObserversPerLifecycle.put(owner, new ArrayList<>());
            Observer<T> wrapper = createObserver(owner);
            mOwnerPerWrapper.put(wrapper, owner);
            super.observe(owner, wrapper);
        }
        mObserversPerLifecycle.get(owner).add((Observer<T>) observer);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        super.removeObserver(observer);
        // When an owner's wrapper is removed, for example because the owner was destroyed, that
        // owner's entries are dropped.
        LifecycleOwner owner = mOwnerPerWrapper.remove(observer);
        if (owner != null) {
            mDataPerLifecycle.remove(owner);
            mObserversPerLifecycle.remove(owner);
            return;
        }
        // An observer that is not a wrapper is removed from the first owner list that holds it.
        for (List<Observer<T>> observers : mObserversPerLifecycle.values()) {
            if (observers.remove(observer)) {
                break;
            }
        }
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        super.removeObservers(owner);
        mDataPerLifecycle.remove(owner);
        mObserversPerLifecycle.remove(owner);
    }

    private Observer<T> createObserver(LifecycleOwner owner) {
        return t -> {
            // A null copy means the value was already delivered, so when the base LiveData replays
            // its last value on reactivation, nothing is sent. sendAction(null) is never
            // delivered.
            if (getValue(owner) == null) {
                return;
            }
            for (Observer<T> observer : mObserversPerLifecycle.get(owner)) {
                observer.onChanged(getValue(owner));
            }
            setValue(owner, null);
        };
    }

    private void setValue(LifecycleOwner owner, T value) {
        mDataPerLifecycle.put(owner, value);
    }

    private T getValue(LifecycleOwner owner) {
        return mDataPerLifecycle.get(owner);
    }

    public void sendAction(T value) {
        // Only owners registered now get a copy; an owner that starts observing later finds null
        // and ignores the replayed base value.
        for (LifecycleOwner owner : mObserversPerLifecycle.keySet()) {
            setValue(owner, value);
        }
        super.setValue(value);
    }

    @Override
    public void setValue(T value) {
        throw new IllegalAccessError("You must not call setValue() from ActionLiveData. Use sendAction() instead.");
    }

    @Override
    public void postValue(T value) {
        throw new IllegalAccessError("You must not call postValue() from ActionLiveData. Use sendAction() instead.");
    }
}
