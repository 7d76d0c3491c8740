/*
 * Defines an exception carrying a message about a missing argument.
 */
package com.norrerex.app.payment.util

class MissingArgumentException(private val msg: String): Exception(msg)
