/*
 * Orders Photo elements by ascending index; any non-Photo element fails the cast.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.Photo

class PhotoIndexComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues((o as Photo).index, (o1 as Photo).index)
    }
}
