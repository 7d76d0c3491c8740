/*
 * Declares a single hook, gsonPostProcess, that implementing classes must supply.
 */
package com.norrerex.app.util

interface PostProcessable {
    fun gsonPostProcess()
}
