/*
 * Marks bindings that live as long as a single NetworkComponent instance.
 */
package com.dalmetec.onbaseapps.di

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class NetworkScope
