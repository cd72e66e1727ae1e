package br.com.welvitor.docscanner.utils

/**
 * Check-digit validation of Brazilian document numbers. Every character but the digits (dots,
 * hyphens, spaces of a formatted number) is ignored; there must be exactly 11 digits, not all the
 * same.
 */
object ValidationUtils {

    private const val LENGTH = 11

    /**
     * CPF: each check digit is 11 minus the remainder (mod 11) of the preceding digits weighted
     * from 10 (first digit) or 11 (second digit) down to 2; a result of 10 or 11 becomes 0.
     */
    fun validateCpf(cpf: String): Boolean {
        val digits = digitsOf(cpf) ?: return false

        val firstCheck = cpfCheckDigit(digits, 9)
        val secondCheck = cpfCheckDigit(digits, 10)

        return digits[9] == firstCheck && digits[10] == secondCheck
    }

    /**
     * CNH (national register number): the first check digit is the remainder (mod 11) of the nine
     * digits weighted 9 down to 1, the second that of the nine digits weighted 1 up to 9; a
     * remainder of 10 gives 0, and when the first one does, 2 is taken off the second.
     */
    fun validateCnh(cnh: String): Boolean {
        val digits = digitsOf(cnh) ?: return false

        var sum = 0
        for (i in 0 until 9) sum += digits[i] * (9 - i)
        var firstCheck = sum % 11
        var discount = 0
        if (firstCheck >= 10) {
            firstCheck = 0
            discount = 2
        }

        sum = 0
        for (i in 0 until 9) sum += digits[i] * (i + 1)
        val remainder = sum % 11
        val secondCheck = if (remainder >= 10) 0 else remainder - discount

        return digits[9] == firstCheck && digits[10] == secondCheck
    }

    /**
     * The check digit over the first [count] digits, weighted from count + 1 down to 2.
     */
    private fun cpfCheckDigit(digits: List<Int>, count: Int): Int {
        var sum = 0
        for (i in 0 until count) sum += digits[i] * (count + 1 - i)
        val remainder = sum % 11
        return if (remainder < 2) 0 else 11 - remainder
    }

    /**
     * The 11 digits of the number, or null when it has another length or repeats one digit.
     */
    private fun digitsOf(number: String): List<Int>? {
        val digits = number.filter { it in '0'..'9' }.map { it - '0' }
        if (digits.size != LENGTH || digits.all { it == digits[0] }) return null
        return digits
    }
}
