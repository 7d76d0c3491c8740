/*
 * Orders photos by ascending index, comparing the two index fields with compareValues.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.Photo

private class PhotoIndexComparator : Comparator<Photo> {
    override fun compare(first: Photo, second: Photo) = compareValues(first.index, second.index)
}
