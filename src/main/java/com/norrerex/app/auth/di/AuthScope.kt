/*
 * Dagger scope marking bindings cached once per AuthComponent instance.
 */
package com.norrerex.app.auth.di

import javax.inject.Scope

@Scope
@Retention(value = AnnotationRetention.RUNTIME)
annotation class AuthScope
