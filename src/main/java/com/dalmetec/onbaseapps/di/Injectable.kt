/*
 * Marker interface; FragmentInjectionCallbacks injects only fragments that implement it.
 */
package com.dalmetec.onbaseapps.di

interface Injectable
