/*
 * Checks BogcmCodeValidator.verify on offline codes whose last character is a check digit, under
 * Robolectric at a fixed SDK level.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.code

import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BogcmCodeValidatorTest {

    @Test
    fun checkDigitDecidesWhetherAnOfflineCodeIsAccepted() {
        // The SDK level is asserted first, so a change in the runner's configuration fails here
        // and not in the checks below.
        assertEquals(35, Build.VERSION.SDK_INT)
        assertTrue(BogcmCodeValidator.verify("A7H"))
        // 1 + 2 + 3 + 35 = 41, 41 % 36 = 5
        assertTrue(BogcmCodeValidator.verify("123Z5"))
        // Same body as the accepted "A7H" but a different last character, so the check digit alone
        // causes the refusal.
        assertFalse(BogcmCodeValidator.verify("A7G"))
        assertFalse(BogcmCodeValidator.verify("H"))
    }
}
