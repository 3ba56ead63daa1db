/*
 * Injects each fragment that implements Injectable as soon as it is created, using the
 * support-library Android injector. This only takes effect once registered on a FragmentManager.
 */
package com.dalmetec.onbaseapps.di

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import dagger.android.support.AndroidSupportInjection

class FragmentInjectionCallbacks: FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentCreated(fragmentManager: FragmentManager?, fragment: Fragment?, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fragmentManager, fragment, savedInstanceState)
        // The Injectable check keeps fragments without a generated injector from reaching
        // AndroidSupportInjection.
        if (fragment is Injectable) AndroidSupportInjection.inject(fragment)
    }
}
