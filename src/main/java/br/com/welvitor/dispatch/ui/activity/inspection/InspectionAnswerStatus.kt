/*
 * Three values classifying inspection answers as incomplete, or fully answered with or without
 * news.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

enum class InspectionAnswerStatus {
    INCOMPLETE, FULLY_ANSWERED_NOTHING_NEW, FULLY_ANSWERED_NEWS
}
