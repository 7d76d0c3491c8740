/*
 * Picks a path to display for a Photo, labels it PHOTO or VIDEO, and returns null when no path can
 * be chosen. The local path is preferred over the remote url. A "media_preview" analytics event is
 * logged before the media is labelled. The label depends on the type field, on meta's videoUrl,
 * and on the path's scheme and extension.
 */
package com.norrerex.app.media.view

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.Photo

import timber.log.Timber

object MediaUtils {
    fun processPhoto(photo: Photo): MediaMeta? {
        val createdPhotoLocally = photo.uploaded
        // localUrl wins whenever it is set. Otherwise photo.url is used, and it may itself be
        // null, in which case the function returns null.
        val urlToUse = when {
            photo.localUrl != null -> photo.localUrl
            photo.localUrl == null && (photo.url != null || createdPhotoLocally) -> photo.url
            else -> null
        }

        if (urlToUse != null) {
            NorreRexAnalytics.newEvent("media_preview")
                .with(
                    mutableMapOf<String, Any>(
                        "uploaded" to  photo.uploaded,
                        "url" to (photo.url ?: "no-url-yet-playing-local")
                    )
                )
                .sendLog()

            return when {
                // A null or "image" type always gives a photo, whatever the path.
                photo.type == null || photo.type == "image" -> {
                    MediaMeta(urlToUse, MediaType.PHOTO)
                }

                photo.meta == null -> {
                    // meta is null in this branch, so a path that does not end in jpg is always
                    // returned as a video at urlToUse.
                    when {
                        urlToUse.endsWith("jpg") ->
                            if (urlToUse.startsWith("https")) {
                                try {
                                    val splitted = urlToUse.substring(8).split("/")
                                    Timber.d("splitted URL: $splitted")
                                    var possibleVideoUrl = "https://"
                                    possibleVideoUrl += splitted[0]
                                    possibleVideoUrl += "/"
                                    possibleVideoUrl += splitted[1]
                                    possibleVideoUrl += "/"
                                    possibleVideoUrl += "video"
                                    possibleVideoUrl += "/"
                                    possibleVideoUrl += splitted[2].replace(".jpg", ".mp4")

                                    Timber.d("possible video url: $possibleVideoUrl")

                                    MediaMeta(possibleVideoUrl, MediaType.VIDEO)

                                } catch (ex: Throwable) {
                                    ex.printStackTrace()

                                    MediaMeta(urlToUse, MediaType.PHOTO)
                                }
                            } else {
                                MediaMeta(urlToUse, MediaType.PHOTO)
                            }

                        else -> MediaMeta(
                            if (photo.meta?.videoUrl != null) photo.meta?.videoUrl!! else urlToUse,
                            MediaType.VIDEO)
                    }
                }

                else -> when {
                        // With meta present, a non-content path without a videoUrl is a photo, and
                        // any content path is a video. Otherwise videoUrl must be non-null, since
                        // the first case failed, and it becomes the video path.
                        !urlToUse.startsWith("content") && photo.meta?.videoUrl == null -> {
                        MediaMeta(urlToUse, MediaType.PHOTO)
                    }

                    urlToUse.startsWith("content") -> {
                        MediaMeta(urlToUse, MediaType.VIDEO)
                    }

                    else -> {
                        MediaMeta(photo.meta?.videoUrl!!, MediaType.VIDEO)
                    }
                }
            }
        }

        // Reached only when neither localUrl nor url gave a path.
        return null
    }
}
