/*
 * On each call, returns the activity's ViewModelStore, wrapped as a function value that takes no
 * arguments.
 */
package com.lorrilix.core.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
