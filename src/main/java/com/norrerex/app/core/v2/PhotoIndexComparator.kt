/*
 * Comparator that orders photos by ascending index, casting each element to Photo.
 */
package com.norrerex.app.core.v2

import com.norrerex.app.model.Photo

internal class PhotoIndexComparator<T> : Comparator<T> {
	override fun compare(p1: T, p2: T): Int {
		return compareValues((p1 as Photo).index, (p2 as Photo).index)
	}
}
