/*
 * Creates view models from a map of class-to-provider entries supplied by Dagger.
 */
package com.dalmetec.onbaseapps.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

/**
 * Class that uses [ViewModelProvider.Factory] to construct view model classes and inject their dependencies.
 */
class ViewModelFactory @Inject constructor(val creators: Map<Class<out ViewModel>, Provider<ViewModel>>)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // An exact class match is tried first.
        var creator: Provider<ViewModel>? = creators[modelClass]
        if (creator == null) {
            // When there is no exact entry, the first key that is a subtype of the requested class
            // is used, so with several matching subtypes the map's iteration order decides.
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            // An unregistered class fails here rather than returning null.
            throw IllegalArgumentException("invalid view model class" + modelClass)
        }
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
