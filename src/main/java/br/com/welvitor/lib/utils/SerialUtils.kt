package br.com.welvitor.lib.utils

import com.google.gson.Gson

/**
 * Deep copies through a Gson round trip, so the copied classes need not be Serializable. Transient
 * fields are not copied.
 */
object SerialUtils {

    private val gson = Gson()

    /**
     * A deep copy of obj with obj's own class, or null for null.
     */
    @JvmStatic
    fun cloneObject(obj: Any?): Any? {
        if (obj == null) return null
        return gson.fromJson(gson.toJson(obj), obj.javaClass)
    }

    /**
     * A new list holding a deep copy of each element.
     */
    @JvmStatic
    fun <T> cloneList(list: List<T>): MutableList<T> {
        @Suppress("UNCHECKED_CAST")
        return list.mapTo(ArrayList(list.size)) { cloneObject(it) as T }
    }
}
