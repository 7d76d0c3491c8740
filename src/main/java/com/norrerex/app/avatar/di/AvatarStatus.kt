/*
 * Avatar screen states. The nested types extend Status directly and carry a picked bitmap with its
 * Uri, an orientation, or nothing for navigating back.
 */
package com.norrerex.app.avatar.di

import android.graphics.Bitmap
import android.net.Uri
import com.norrerex.app.avatar.AvatarViewModel
import com.norrerex.app.core.v2.Status

/**
 * Mange of states for [AvatarViewModel]
 */
open class AvatarStatus : Status() {

    data class DisplayPhoto(var photo: Bitmap, var uri: Uri): Status()

    data class PhotoOrientation(var orientation: AvatarViewModel.AvatarOrientation): Status()

    object NavigateBackWhenSuccess : Status()

}
