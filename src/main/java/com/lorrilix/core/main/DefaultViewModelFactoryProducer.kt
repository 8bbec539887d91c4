/*
 * On each call, returns the activity's default ViewModelProvider.Factory, wrapped as a function
 * value so it can be passed wherever a factory producer is expected.
 */
package com.lorrilix.core.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) :
  () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
