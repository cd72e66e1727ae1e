/*
 * Asks the system for one runtime permission through the RequestMultiplePermissions action and
 * reports the outcome with the row index from the request. createIntent stores that index on the
 * contract instance and parseResult reads it back, so both must run on the same instance,
 * createIntent first.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.camerapermission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class RefuellingMaintenanceCameraPermission : ActivityResultContract<RefuellingMaintenanceCameraPermissionRequest, RefuellingMaintenanceCameraPermissionResult>() {
    /**
     * -1 means no request has gone through this instance yet, and parseResult then reports
     * failure.
     */
    var index: Int = -1

    override fun createIntent(context: Context, input: RefuellingMaintenanceCameraPermissionRequest): Intent {
        index = input.index
        return Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
            .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(input.permission))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): RefuellingMaintenanceCameraPermissionResult {
        val grantResults: IntArray? = intent?.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
        // Only one permission is requested, so any granted entry means it was granted; a missing
        // intent or grant array gives false.
        val isPermissionGranted = grantResults?.any { it == PackageManager.PERMISSION_GRANTED } == true
        val isSuccessful: Boolean = if (index != -1) isPermissionGranted else false
        return RefuellingMaintenanceCameraPermissionResult(isSuccessful, index)
    }
}
