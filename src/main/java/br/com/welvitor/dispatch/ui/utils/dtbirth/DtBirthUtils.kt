package br.com.welvitor.dispatch.ui.utils.dtbirth

import java.util.Calendar

object DtBirthUtils {

    /**
     * Reorders a dash-separated value, so "a-b-c" becomes "c/b/a". Parts past the third are
     * ignored, and null or fewer than three parts gives null.
     */
    fun fromBackendFormat(dtBirth: String?): String? {
        return dtBirth?.let {
            val split = it.split("-")

            // This return exits fromBackendFormat itself, not just the let block.
            return if (split.size >= 3) {
                "${split[2]}/${split[1]}/${split[0]}"
            } else {
                null
            }
        }
    }

    //Function to get actual age from dt birth calendar
    private fun Calendar.calculateAge(): Int {
        // Example: a year difference of 34 with the birthday in July and today in May gives 33.
        val today = Calendar.getInstance()
        
        // Calculate age based on years difference
        var age = today.get(Calendar.YEAR) - this.get(Calendar.YEAR)
        
        // Check if birthday has passed this year
        // Compare month and day of month - if today is before birthday, subtract 1 year
        if (this.get(Calendar.MONTH) > today.get(Calendar.MONTH) ||
            (this.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                this.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))) {
            age -= 1
        }
        
        return age
    }

    /**
     * Null, empty or anything other than exactly three parts gives null. A part that isn't a
     * number throws NumberFormatException.
     */
    fun getAgeFromBackendFormat(dtBirth: String?): Int? {
        if (dtBirth.isNullOrEmpty()) {
            return null
        }
        return dtBirth.split("-")
            .let { split ->
                if (split.size == 3) {
                    // set() only replaces year, month and day, so the current time of day stays.
                    val calendar = Calendar.getInstance()
                    // Calendar months are zero-based
                    calendar.set(split[0].toInt(), split[1].toInt() - 1, split[2].toInt())
                    calendar.calculateAge()
                        
                } else {
                    null
                }
            }
    }

}
