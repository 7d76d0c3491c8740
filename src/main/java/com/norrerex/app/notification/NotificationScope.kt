/*
 * Dagger scope that ties scoped bindings to one NotificationComponent instance.
 */
package com.norrerex.app.notification

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NotificationScope
