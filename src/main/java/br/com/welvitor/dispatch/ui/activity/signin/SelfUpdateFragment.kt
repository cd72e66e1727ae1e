/*
 * Gates sign-in on an app version check. Once the shared view model reports a connection, the
 * fragment asks the server for a required version code and compares it with the built-in one. A
 * higher server code starts or resumes an APK download through the system DownloadManager. A lower
 * one shows an incompatibility message, and an equal one clears the downloads folder and navigates
 * to sign-in. Download progress is polled on a background thread that posts UI updates to the main
 * thread and stops when the shared volatile flag is set. The last download id and version are kept
 * in shared preferences, so a later call can reuse a finished or running download.
 */
package br.com.welvitor.dispatch.ui.activity.signin

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentSelfUpdateBinding
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.AppVersionService
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.list.OfflineBogcmListActivity
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.utils.FileUtils
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.io.deleteRecursively
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class SelfUpdateFragment : Fragment(R.layout.fragment_self_update) {

    companion object {
        private const val TAG = "DownloadUpdateFragment"
        /**
         * Format for the percentage label: the value rounded to no decimals, followed by a literal
         * percent sign, so 42.7 gives 43%.
         */
        private const val PERCENTAGE_STRING = "%1\$.0f%%"
        /**
         * Download address template whose single integer placeholder receives the version code
         * passed to updateApp.
         */
        private const val DOWNLOAD_URL = "https://updates.example/apk/despacho-%1\$d.apk"

        /**
         * Preferences file and keys that remember the last enqueued download; updateApp reads them
         * to decide whether that download can be reused.
         */
        private const val PREF_DOWNLOADS_NAME = "downloads"
        private const val PREF_DOWNLOADS_LAST_VERSION_CODE = "downloads.last.code"
        private const val PREF_DOWNLOADS_LAST_ID = "downloads.last.id"
    }

    private lateinit var binding: FragmentSelfUpdateBinding
    private val viewModel: SignInViewModel by activityViewModels()

    /**
     * Written by the main thread (onDestroy, the retry button) and by the polling thread, and read
     * by the polling loop each round. It is volatile so those writes are visible across threads,
     * and setting it to true ends the running observeDownload loop.
     */
    @Volatile
    private var stopObservingDownload = false

    /**
     * Launcher for the installer intent; its result callback is empty, so nothing happens when the
     * installer returns.
     */
    private val activityForResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSelfUpdateBinding.bind(view)

        binding.offline.setOnClickListener {
            openOfflineBogcmActivity()
        }

        // Each time connectivity becomes true the version check runs again; false values are
        // ignored.
        viewModel.connectionAvailable.observe(viewLifecycleOwner) {
            if (it) validateVersion()
        }

        viewModel.canGoOffline.observe(viewLifecycleOwner) {
            binding.offline.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.bogcmName.observe(viewLifecycleOwner) {
            binding.offline.text = getString(R.string.offline_bogcm, it)
        }
    }

    /**
     * Tells the polling thread to leave its loop at its next check.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopObservingDownload = true
    }

    private fun validateVersion() {
        // The indicator is hidden while its mode changes and shown again, so a retry after a
        // failed check starts from an indeterminate spinner.
        binding.downloadProgressIndicator.hide()
        binding.downloadProgressIndicator.isIndeterminate = true
        binding.downloadProgressIndicator.show()

        binding.downloadUpdateStatus.setText(R.string.update_checking)

        // A new client and Retrofit instance are built for every check, against the current host
        // plus the keeper/app/ path. The scalars converter lets the service return a plain value
        // rather than JSON.
        val httpClient: OkHttpClient = OkHttpClient.Builder().build()
        val retrofit: Retrofit = Retrofit.Builder().apply {
            baseUrl(SentryConnectionRetrofit.getCurrentHostUrl() + "keeper/app/")
            client(httpClient)
            addConverterFactory(ScalarsConverterFactory.create())
        }.build()
        val service = retrofit.create(AppVersionService::class.java)

        service.get().enqueue(CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<Int> {
            override fun onSuccess(result: Int) {
                // Success results pass through checkIfFragmentAttached, so this branch does not
                // touch the view after the fragment is detached.
                checkIfFragmentAttached { context ->
                    // 76 is the version code of this build
                    if (76 < result) {
                        updateApp(result)
                    } else if (76 > result) {
                        binding.downloadUpdateStatus.text =
                            requireContext().getString(R.string.update_not_compatible)

                        binding.downloadProgressIndicator.visibility = View.GONE
                        binding.downloadRetry.visibility = View.GONE
                        binding.downloadProgressPercentage.visibility = View.GONE

                        Logger.e(
                            TAG,
                            "Application version (76) above the version required by the server ($result)"
                        )
                    } else {
                        // Equal versions mean no update is needed, so leftover APKs under the
                        // app's external Downloads folder are removed first. A failed delete is
                        // only logged, and navigation still happens.
                        val downloadDir = File(
                            FileUtils.getExternalFilesDir(context),
                            Environment.DIRECTORY_DOWNLOADS
                        )

                        if (downloadDir.exists() && downloadDir.isDirectory) {
                            if (!downloadDir.deleteRecursively()) {
                                Logger.e(TAG, "Failed to delete download directory ${downloadDir.absolutePath}")
                            }
                        }

                        findNavController().navigate(SelfUpdateFragmentDirections.toSignInFragment())
                    }
                }
            }

            // Leaves the indicator determinate and offers a retry button that hides itself and
            // repeats the whole check.
            override fun onFail(t: String) {
                binding.downloadProgressIndicator.isIndeterminate = false
                binding.downloadUpdateStatus.setText(R.string.update_check_failed)
                binding.downloadRetry.visibility = View.VISIBLE

                binding.downloadRetry.setOnClickListener {
                    it.visibility = View.GONE
                    validateVersion()
                }
            }

        }))
    }

    /**
     * Switches the UI to determinate progress at 0% and disables retry, then either reuses the
     * saved download or enqueues a new one. Called from the version check with the server's
     * version code, and again from the download-failed retry.
     */
    internal fun updateApp(version: Int) {
        binding.downloadUpdateStatus.setText(R.string.update_downloading)
        binding.downloadProgressIndicator.isIndeterminate = false
        binding.downloadProgressIndicator.setProgressCompat(0, false)
        binding.downloadProgressPercentage.visibility = View.VISIBLE
        binding.downloadProgressPercentage.text = String.format(PERCENTAGE_STRING, 0.0)
        binding.downloadRetry.visibility = View.INVISIBLE
        binding.downloadRetry.setOnClickListener(null)

        val manager = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // -1 means nothing has been saved yet, for both the version code and the download id.
        val lastVersionCodeDownloaded = getDownloadPrefs().getInt(PREF_DOWNLOADS_LAST_VERSION_CODE, -1)

        val lastDownloadId = getDownloadPrefs().getLong(PREF_DOWNLOADS_LAST_ID, -1)

        // Reuse a previous download of the same version when possible
        if (lastVersionCodeDownloaded == version && lastDownloadId != -1L) {
            // Only the saved id is queried; if the system no longer knows it, moveToFirst fails
            // and the code falls through to a fresh download.
            val cursor = manager.query(DownloadManager.Query().setFilterById(lastDownloadId))

            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                // A finished download is reused only if its file still exists on disk; in that
                // case the UI shows success and the installer opens directly.
                if (status == DownloadManager.STATUS_SUCCESSFUL && cursor.moveToFirst()) {
                    val path = getFilePathFromCursor(cursor)

                    val apk = File(path)
                    if (apk.exists()) {
                        setDownloadSuccessful(cursor)
                        cursor.close()
                        installApk(apk)
                        return
                    }
                }

                // A download that is still pending, running or paused is watched again on a new
                // thread instead of being enqueued twice. Any other status, such as failed, falls
                // through to a new download.
                if (status == DownloadManager.STATUS_PENDING ||
                    status == DownloadManager.STATUS_RUNNING ||
                    status == DownloadManager.STATUS_PAUSED
                    ) {
                    thread {
                        observeDownload(manager, lastDownloadId, version)
                    }
                    cursor.close()
                    return
                }
            }
            cursor.close()
        }

        // Example: version 80 fills the placeholder to give a file named despacho-80.apk. That
        // last path segment is also used as the local file name under the app's Downloads folder.
        val url = String.format(Locale.getDefault(), DOWNLOAD_URL, version)

        val uri = Uri.parse(url)

        val request = DownloadManager.Request(uri).apply {
            setTitle(getString(R.string.update_download_title))
            setMimeType("application/vnd.android.package-archive")
            setDestinationInExternalFilesDir(
                requireContext(),
                Environment.DIRECTORY_DOWNLOADS,
                uri.lastPathSegment
            )
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }

        val downloadId = manager.enqueue(request)

        Logger.d(TAG, "Downloading update")

        // The id and version are saved right after enqueueing, so a later updateApp call for the
        // same version finds this download.
        getDownloadPrefs()
            .edit()
            .putLong(PREF_DOWNLOADS_LAST_ID, downloadId)
            .putInt(PREF_DOWNLOADS_LAST_VERSION_CODE, version)
            .apply()

        thread {
            observeDownload(manager, downloadId, version)
        }
    }

    /**
     * Polls the download row about every 10 ms until stopObservingDownload is true, querying again
     * each round to read current values. Progress and terminal states reach the UI through
     * runOnUiThread, because the loop runs off the main thread.
     */
    private fun observeDownload(downloadManager: DownloadManager, downloadId: Long, versionCode: Int) {
        var cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        while (!stopObservingDownload) {

            if (cursor.moveToFirst()) {
                val totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val downloadedSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))

                // DownloadManager reports -1 while the total size is unknown, so progress appears
                // only once the size is known. Example: 3,500,000 of 7,000,000 bytes gives 50.0,
                // shown as 50%.
                if (totalSize != -1) {
                    val progress = (downloadedSize * 100.0) / totalSize

                    requireActivity().runOnUiThread {
                        binding.downloadProgressIndicator.setProgressCompat(progress.toInt(), true)
                        binding.downloadProgressPercentage.text = String.format(PERCENTAGE_STRING, progress)
                    }
                }

                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                // Success sets the stop flag so this is the last round. On the main thread it then
                // reads the row again for the local file, starts the installer, and switches the
                // UI to its success state.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    stopObservingDownload = true
                    requireActivity().runOnUiThread {
                        downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use { doneCursor ->
                            if (doneCursor.moveToFirst()) {
                                val path = getFilePathFromCursor(doneCursor)
                                val apk = File(path)

                                installApk(apk)
                            }

                            setDownloadSuccessful(doneCursor)
                        }
                    }
                }

                // Failure also ends the loop. The retry button clears the flag before calling
                // updateApp; otherwise the new observing thread would exit at once.
                if (status == DownloadManager.STATUS_FAILED) {
                    stopObservingDownload = true
                    requireActivity().runOnUiThread {
                        binding.downloadUpdateStatus.setText(R.string.update_download_failed)
                        binding.downloadRetry.visibility = View.VISIBLE
                        binding.downloadRetry.setOnClickListener {
                            stopObservingDownload = false
                            updateApp(versionCode)
                        }
                    }
                }
            }
            // Short pause between polls so the loop does not query the download row continuously.
            SystemClock.sleep(10)
            cursor.close()
            cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        }
        cursor.close()
    }

    /**
     * Shows 100% and turns the retry button into a reinstall button bound to the path from the
     * cursor's first row; with no row the button does nothing.
     */
    private fun setDownloadSuccessful(cursor: Cursor) {
        binding.downloadUpdateStatus.setText(R.string.update_download_successful)
        binding.downloadProgressIndicator.setProgressCompat(100, true)
        binding.downloadProgressPercentage.text = String.format(PERCENTAGE_STRING, 100.0f)
        binding.downloadRetry.visibility = View.VISIBLE

        val path = if (cursor.moveToFirst()) getFilePathFromCursor(cursor) else null
        binding.downloadRetry.setOnClickListener {
            if (path != null) {
                installApk(File(path))
            }
        }
    }

    private fun getFilePathFromCursor(cursor: Cursor): String {
        val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
        return localUri.substring("file://".length)
    }

    /**
     * Exposes the APK through a FileProvider whose authority is the package name and grants read
     * access to the receiving app. It then launches a viewer for the APK MIME type; any exception
     * is only logged.
     */
    private fun installApk(file: File) {
        try {
            val downloadedApkUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}",
                file
            )

            val intent = Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                .setDataAndType(downloadedApkUri, "application/vnd.android.package-archive")

            intent.data = downloadedApkUri

            activityForResultLauncher.launch(intent)
        } catch (error: Exception) {
            Logger.e(TAG, "Failed to install update", error)
        }
    }

    /**
     * Runs the operation with a context only while the fragment is added; otherwise the operation
     * is silently skipped.
     */
    fun checkIfFragmentAttached(operation: (Context) -> Unit) {
        if (isAdded && context != null) {
            val context = requireContext()
            operation(context)
        }
    }

    /**
     * Opened from the hosting activity on every call, so all readers and writers share the same
     * private preferences file.
     */
    private fun getDownloadPrefs() = requireActivity()
        .getSharedPreferences(PREF_DOWNLOADS_NAME, Context.MODE_PRIVATE)

    /**
     * Opens the offline list; its button is shown only while canGoOffline is true.
     */
    private fun openOfflineBogcmActivity() {
        Intent(requireContext(), OfflineBogcmListActivity::class.java).also {
            startActivity(it)
        }
    }
}
