/*
 * ViewModel publishing the profile rows: subclasses post lists to mutableContent, and observers
 * read the same data through the read-only content.
 */
package com.lorrilix.core.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class UserProfileViewModel : ViewModel() {
    protected val mutableContent = MutableLiveData<List<UserProfileContent>>()

    val content: LiveData<List<UserProfileContent>>
        get() = mutableContent
}
