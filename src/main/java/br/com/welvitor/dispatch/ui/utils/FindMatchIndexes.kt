/*
 * Returns ascending indexes of items equal to any needle, each index once because of the break;
 * null or empty needles yield an empty list.
 */
package br.com.welvitor.dispatch.ui.utils

fun <T> List<T>.findMatchIndexes(needles: List<T>?): List<Int> {
    val matches = ArrayList<Int>()
    if (needles == null || needles.isEmpty()) {
        return matches
    }

    forEachIndexed { index, haystackItem ->
        for (needleItem in needles) {
            if (needleItem == haystackItem) {
                matches.add(index)
                break
            }
        }
    }

    return matches
}
