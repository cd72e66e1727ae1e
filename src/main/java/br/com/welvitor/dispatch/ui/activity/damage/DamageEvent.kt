package br.com.welvitor.dispatch.ui.activity.damage

/**
 * Lists one-off events of the damage screen; only AddFileAttempt carries data, namely the result
 * of a file copy.
 */
sealed class DamageEvent {
  object Submitting : DamageEvent()
  object SubmitConfirmation : DamageEvent()
  object NoSubmittableVehicles : DamageEvent()
  object SubmitSuccess : DamageEvent()
  object SubmitError : DamageEvent()
  object CopyingFile : DamageEvent()
  class AddFileAttempt(
    val attempt: FileCopyAttempt
  ) : DamageEvent()
}
