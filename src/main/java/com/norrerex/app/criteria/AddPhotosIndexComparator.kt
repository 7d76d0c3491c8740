/*
 * Orders Photo objects in ascending order of their index values, using compareValues.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.Photo

class AddPhotosIndexComparator : Comparator<Photo> {
    override fun compare(o: Photo, o1: Photo): Int {
        return compareValues(
            o.index,
            o1.index
        )
    }

}
