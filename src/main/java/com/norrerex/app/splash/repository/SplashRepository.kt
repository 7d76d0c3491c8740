/*
 * Contract the splash view model uses for flags, startup loading and inspection import.
 */
package com.norrerex.app.splash.repository

interface SplashRepository {
    fun isUserLoggedIn(): Boolean
    fun isOnBoardingFlag(): Boolean
    suspend fun addInspection(data: String): Long
    suspend fun initialize()
}
