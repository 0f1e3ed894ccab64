@file:JvmName("CollectionToArrayKt")

package util.collections

/**
 * Shared result for collections without elements.
 */
@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

/**
 * Copies the elements of a collection to a new `Object[]` array.
 * Elements are copied in the order of the collection's iterator; the array is
 * trimmed or grown when the iterator yields fewer or more elements than the reported size.
 *
 * @return the new `Object[]` array, or [EMPTY_ARRAY] when there are no elements
 */
public fun toArray(collection: Collection<*>): Array<Any?> {
    // A size of 0 returns the shared empty array without asking for an iterator.
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    // The reported size can be non-zero while the iterator yields nothing, so both are checked
    // before allocating.
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        val count = i + 1
        result[i] = iterator.next()
        // The array is full; if the iterator is also done, the array is returned as is, with no
        // copy.
        if (count >= result.size) {
            if (!iterator.hasNext()) return result
            // increase capacity by 1.5 times
            result = result.copyOf(count.calculateCapacity())
        } else if (!iterator.hasNext()) {
            // The iterator gave fewer elements than the reported size, so the result is trimmed to
            // the number actually stored.
            return result.copyOf(count)
        }
        i = count
    }
}

private fun Int.calculateCapacity(): Int {
    // Infix ushr binds looser than arithmetic: 10 gives (30 + 1) ushr 1 = 15, and 1 gives 2.
    var cap = (this * 3 + 0x1 ushr 0x1)
    // No growth (the multiply wrapped, or the size is near the top) falls back to the largest
    // allowed capacity.
    if (cap <= this) {
        // Already at that capacity, so no larger array can be made.
        if (this >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
        cap = Int.MAX_VALUE - 2
    }
    return cap
}

/**
 * Copies the elements of a collection to a supplied `Object[]` array.
 * Elements are copied in the order of the collection's iterator.
 *
 * If the supplied array is large enough to hold all elements, it is used.
 * Otherwise a new array of the same component type is allocated of big enough size.
 *
 * @return an array containing all elements of the supplied collection
 */
public fun toArrayInto(collection: Collection<*>, os: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // The caller's array is filled in place only when it can hold the reported size.
            var result = if (size <= os.size) {
                os
            } else {
                java.lang.reflect.Array.newInstance(os.javaClass.componentType, size) as Array<Any?>
            }

            var i = 0
            while (true) {
                val count = i + 1
                result[i] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) return result
                    // increase capacity by 1.5 times
                    result = result.copyOf(count.calculateCapacity())
                } else if (!iterator.hasNext()) {
                    if (result === os) {
                        // Index count is in bounds here, since count is below result.size; the
                        // null marks the end of the stored elements in a longer array.
                        os[count] = null // null-terminate
                        return os
                    }
                    return result.copyOf(count)
                }
                i = count
            }
        }
    }
    // With no elements the first slot is nulled, so a caller reading up to the first null sees
    // nothing.
    if (os.isNotEmpty()) os[0] = null // null-terminate
    return os
}
