/*
 * Pairs a media path with whether it plays as a photo or a video.
 */
package com.norrerex.app.media.view

data class MediaMeta(val path: String, val type: MediaType)
