/*
 * Holds a user's three occurrence counts, reading null counts as zero.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

class UserOccurrencesStatusDto (
    val rejected: Int,
    val pending: Int,
    val notSent: Int
) {

    constructor(rejected: Int?, pending: Int?, notSent: Int?): this(
        rejected ?: 0,
        pending ?: 0,
        notSent ?: 0
    )

    /**
     * For example, (null, 0, 1) gives true.
     */
    fun userHasNewsToKnow(): Boolean = rejected > 0 || pending > 0 || notSent > 0
}
