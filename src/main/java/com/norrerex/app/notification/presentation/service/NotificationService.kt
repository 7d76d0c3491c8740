/*
 * Gives the notification service a View type, adding no members.
 */
package com.norrerex.app.notification.presentation.service

import com.norrerex.app.core.presentation.View

interface NotificationService : View
