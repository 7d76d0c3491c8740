/*
 * Adds one new-property status, NextPage, to the shared Status hierarchy.
 */
package com.norrerex.app.newproperty.di

import com.norrerex.app.core.v2.Status

sealed class NewPropertyStatus : Status() {
    internal object NextPage : NewPropertyStatus()
}
