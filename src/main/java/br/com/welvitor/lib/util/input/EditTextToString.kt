package br.com.welvitor.lib.util.input

import android.widget.EditText

/**
 * Retorna o valor do EditText trimado
 * @receiver EditText
 */
fun EditText.getTextOrNull(): String? = text?.toString()?.trim().takeIf { !it.isNullOrEmpty() }

/**
 * Retorna o valor do EditText trimado ou ""
 * @receiver EditText
 */
fun EditText.getTextOrEmpty(): String = text?.toString()?.trim().takeIf { !it.isNullOrEmpty() } ?: ""
