/*
 * The two kinds of media a MediaMeta path can point to.
 */
package com.norrerex.app.media.view

enum class MediaType {
    VIDEO,
    PHOTO
}
