/*
 * Mutable holder for a username, a password and an enabled flag.
 */
package com.norrerex.app.model

data class UserCredentials (
    var username : String,
    var password : String,
    var isEnabled : Boolean
)
