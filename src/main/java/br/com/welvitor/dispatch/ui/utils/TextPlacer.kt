/*
 * Inserts newText into oldText at an optional index. A single space is added on each side only
 * where the neighbouring character is not already a space.
 */
package br.com.welvitor.dispatch.ui.utils

object TextPlacer {
    fun setTextInPosition(oldText: String, newText: String, textPosition: Int? = null): String {
        // Blank text, even spaces only, is replaced outright by newText.
        if (oldText.isBlank())
            return newText

        if (textPosition == null)
            return placeTextAtEnd(oldText, newText)

        // Both slices are taken before the edge checks, so textPosition must lie in
        // 0..oldText.length or subSequence throws.
        val startText = oldText.subSequence(0, textPosition).toString()
        val endText = oldText.subSequence(textPosition, oldText.length).toString()

        // At either edge the insert is joined with one space, so "ab" at 0 with "X" gives "X ab".
        if (textPosition == oldText.length) {
            return placeTextAtEnd(oldText, newText)
        }
        if (textPosition == 0) {
            return placeTextAtStart(oldText, newText)
        }
        // "a b" at 2 splits into "a " and "b", giving "a X b"; "ab" at 1 gives the same result
        // through the with-space case.
        if (startText[startText.length - 1] == ' ' && endText[0] != ' ') {
            return placeTextAtMiddleNoStartSpace(startText, endText, newText)
        }
        if (startText[startText.length - 1] != ' ' && endText[0] == ' ') {
            return placeTextAtMiddleNoEndSpace(startText, endText, newText)
        }
        if (startText[startText.length - 1] != ' ' && endText[0] != ' ') {
            return placeTextAtMiddleWithSpace(startText, endText, newText)
        }
        // Spaces on both sides already separate the insert, so "a  b" at 2 gives "a X b".
        if (startText[startText.length - 1] == ' ' && endText[0] == ' ') {
            return placeTextAtMiddleNoSpace(startText, endText, newText)
        }

        return newText

    }

    private fun placeTextAtStart(oldText: String, newText: String): String {
        return "$newText $oldText"
    }

    private fun placeTextAtEnd(oldText: String, newText: String): String {
        return "$oldText $newText"
    }

    private fun placeTextAtMiddleWithSpace(startText: String, endText: String, newText: String) : String {
        return "$startText $newText $endText"
    }

    private fun placeTextAtMiddleNoSpace(startText: String, endText: String, newText: String) : String {
        return "$startText$newText$endText"
    }

    private fun placeTextAtMiddleNoStartSpace(startText: String, endText: String, newText: String) : String {
        return "$startText$newText $endText"
    }

    private fun placeTextAtMiddleNoEndSpace(startText: String, endText: String, newText: String) : String {
        return "$startText $newText$endText"
    }
}
