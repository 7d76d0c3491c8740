/*
 * Dagger component that injects NewsFeedViewModel using bindings from CoreComponent and
 * NewsFeedModule.
 */
package com.norrerex.app.newsfeed.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.newsfeed.NewsFeedViewModel
import dagger.Component

@NewsFeedScope
@Component(dependencies = [CoreComponent::class], modules = [NewsFeedModule::class])
interface NewsFeedComponent {
    fun inject(viewModel: NewsFeedViewModel)
}
