/*
 * Dagger component that builds AvatarModule's bindings on top of CoreComponent's and injects them
 * into an AvatarViewModel's fields.
 */
package com.norrerex.app.avatar.di

import com.norrerex.app.avatar.AvatarViewModel
import com.norrerex.app.core.CoreComponent
import dagger.Component

@AvatarScope
@Component(dependencies = [CoreComponent::class], modules = [AvatarModule::class])
interface AvatarComponent {

    fun inject(viewModel: AvatarViewModel)

}
