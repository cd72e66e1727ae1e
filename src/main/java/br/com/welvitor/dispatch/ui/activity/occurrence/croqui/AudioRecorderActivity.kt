/*
 * Records microphone audio into a file whose path comes from the launching intent, lets the user
 * play it back, and returns that path as a RESULT_OK result on save or RESULT_CANCELED when the
 * user confirms exit. One record button acts on the current state: it requests permission, asks
 * before overwriting, starts recording, or stops it, depending on whether `recorder` is null.
 * Starting a recording stops playback first, and onStop stops and releases both the recorder and
 * the player. Play and save controls are hidden while recording and shown again when it stops.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.croqui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.IOException

class AudioRecorderActivity : BlockScreenshotActivity() {

    /**
     * Non-null exactly while a recording is running; the record button's click handler uses this
     * to choose between start and stop.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Non-null only while playback is running; togglePlaying and stopPlaying rely on this.
     */
    private var player: MediaPlayer? = null

    private var outputFileUri: Uri? = null
    /**
     * Built from the Uri's string form, which is used directly as a file path for recording,
     * playback and the size checks.
     */
    private lateinit var targetFile: File

    private lateinit var recordBtn: FloatingActionButton
    private lateinit var hintTv: TextView
    private lateinit var chronometer: Chronometer

    private lateinit var playBtn: FloatingActionButton
    private lateinit var controlsSeparator: View
    private lateinit var saveBtn: MaterialButton

    /**
     * The toolbar home button goes through the same exit confirmation as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            confirmExit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The caller must supply EXTRA_OUTPUT; without it the activity fails in onCreate.
        this.outputFileUri = intent.extras?.get(EXTRA_OUTPUT) as Uri?
        if (this.outputFileUri == null) throw RuntimeException("Missing output file Uri")

        setContentView(R.layout.activity_audio_recorder)

        title = getString(R.string.audio_recorder_title)

        supportActionBar?.setDisplayShowHomeEnabled(true)

        targetFile = File(this.outputFileUri.toString())

        recordBtn = findViewById(R.id.record_audio_btn)
        hintTv = findViewById(R.id.record_audio_hint)
        chronometer = findViewById(R.id.record_audio_chronometer)

        playBtn = findViewById(R.id.record_audio_play_btn)
        saveBtn = findViewById(R.id.record_audio_save_btn)
        controlsSeparator = findViewById(R.id.record_audio_controls_separator)

        // For example, with permission granted, no active recorder and an existing 3,000-byte
        // file, the overwrite dialog appears; with an empty or absent file (length 0), recording
        // starts at once; with an active recorder, the click stops it.
        recordBtn.setOnClickListener {
            val audioPermission = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
            )
            if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                requestAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            } else if (recorder == null) {
                if (targetFile.length() > 0) {
                    showOverwriteConfirmationDialog()
                } else {
                    startRecording()
                }
            } else {
                stopRecording()
            }
        }

        // The play button stays hidden until showControls runs when a recording stops.
        playBtn.hide()
        playBtn.setOnClickListener { togglePlaying() }

        saveBtn.setOnClickListener { save() }
    }

    /**
     * Registered as a property initializer so registration happens before the activity is started.
     */
    private val requestAudioPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            recordBtn.callOnClick() // retry the record action now that permission was granted
        } else {
            showPermissionsNeededDialog()
        }
    }

    /**
     * Leaving the screen ends any recording or playback so neither the microphone nor the player
     * stays held.
     */
    override fun onStop() {
        super.onStop()
        stopRecording()
        stopPlaying()
    }

    private fun startRecording() {
        // Stops playback so the file is not being read while it is overwritten.
        stopPlaying()

        hideControls()

        // Audio source and output format are set before the encoder and the other parameters, the
        // order MediaRecorder requires before prepare().
        val mediaRecorder = createMediaRecorder()
            .apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile(targetFile)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // 96,000 bits per second of AAC at 44,100 Hz.
                setAudioEncodingBitRate(ENCODING_BITRATE)
                setAudioSamplingRate(AUDIO_SAMPLING_RATE)
            }

        // Only IOException is caught; on failure the recorder is released and `recorder` stays
        // null, so the next click tries to start again.
        try {
            with(mediaRecorder) {
                prepare()
                start()
            }
            chronometer.run {
                base = SystemClock.elapsedRealtime()
                start()
            }
            recordBtn.setImageResource(R.drawable.ic_stop)
            hintTv.setText(R.string.audio_recorder_stop_hint)
        } catch (e: IOException) {
            Logger.e(TAG, "Failed to prepare media recorder", e)
            ToastUtils.showToast(this, getString(R.string.audio_recorder_failed_to_prepare), Toast.LENGTH_LONG)
            mediaRecorder.release()
            return
        }

        recorder = mediaRecorder
    }

    /**
     * API 31 and above use the context-aware constructor; older versions fall back to the
     * deprecated no-argument one.
     */
    private fun createMediaRecorder(): MediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        MediaRecorder(this)
    } else {
        @Suppress("DEPRECATION")
        MediaRecorder()
    }

    /**
     * Also runs from onStop when nothing is recording; controls are shown anyway, and
     * togglePlaying reports an empty file with a toast.
     */
    private fun stopRecording() {
        showControls()

        recorder?.run {
            // stop() can throw RuntimeException, for example when it is called too soon after
            // start; release still runs after the error is logged.
            try {
                stop()
            } catch (e: RuntimeException) {
                Logger.e(TAG, "Failed to stop media recorder", e)
            }
            release()

            chronometer.stop()
            recordBtn.setImageResource(R.drawable.ic_mic)
            hintTv.setText(R.string.audio_recorder_record_hint)
        }

        recorder = null
    }

    private fun hideControls() {
        with(playBtn) {
            hide()
        }

        with(saveBtn) {
            visibility = View.GONE
        }

        with(controlsSeparator) {
            visibility = View.GONE
        }
    }

    private fun showControls() {
        with(playBtn) {
            show()
        }

        with(saveBtn) {
            visibility = View.VISIBLE
        }

        with(controlsSeparator) {
            visibility = View.VISIBLE
        }
    }

    /**
     * Playback starts only when the file has content; otherwise a toast is shown.
     */
    private fun togglePlaying() {
        if (player == null) {
            if (targetFile.length() > 0) {
                startPlaying()
            } else {
                ToastUtils.showToast(this, getString(R.string.audio_recorder_no_content_to_play), Toast.LENGTH_LONG)
            }
        } else {
            stopPlaying()
        }
    }

    private fun startPlaying() {
        val mediaPlayer = MediaPlayer()

        try {
            mediaPlayer.apply {
                setDataSource(targetFile.absolutePath)
                prepare()
                start()
                // When playback finishes, this listener resets the player and the button icon
                // through stopPlaying.
                setOnCompletionListener {
                    stopPlaying()
                }
            }
            playBtn.setImageResource(R.drawable.ic_stop)
        } catch (e: IOException) {
            Logger.e(TAG, "Failed to prepare player", e)
            ToastUtils.showToast(this, getString(R.string.audio_recorder_failed_to_prepare_player), Toast.LENGTH_LONG)
            mediaPlayer.release()
            return
        }

        player = mediaPlayer
    }

    /**
     * Safe to call repeatedly: it does nothing when no player is active.
     */
    private fun stopPlaying() {
        player?.run {
            stop()
            release()
            playBtn.setImageResource(R.drawable.ic_play)
        }

        player = null
    }

    /**
     * Confirming restarts recording, which writes over the existing file.
     */
    private fun showOverwriteConfirmationDialog() {
        DialogUtils.showConfirmationDialog(
                this,
                null,
                getString(R.string.audio_recorder_overwrite_confirmation)
        ) { _, _ -> startRecording() }
    }

    private fun showPermissionsNeededDialog() {
        DialogUtils.showDialog(
                this,
                getString(R.string.all_no_permission),
                getString(R.string.all_app_does_not_have_permission_record_audio)
        )
    }

    /**
     * The message warns about discarding audio only when the target file has content; confirming
     * returns RESULT_CANCELED.
     */
    private fun confirmExit() {
        DialogUtils.showConfirmationDialog(
                this,
                null,
                if (targetFile.length() > 0) {
                    getString(R.string.audio_recorder_exit_confirm_audio_will_be_discarded)
                } else {
                    getString(R.string.audio_recorder_exit_confirm)
                }
        ) { _, _ -> cancelActivity() }
    }

    private fun save() {
        // The result carries the file's absolute path as a Uri, not the Uri originally passed in.
        setResult(Activity.RESULT_OK, Intent().apply { data = targetFile.absolutePath.toUri() })
        finish()
    }

    private fun cancelActivity() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    companion object {
        /**
         * Key callers use to pass the output Uri in the intent extras.
         */
        const val EXTRA_OUTPUT = "br.com.welvitor.dispatch.audio.EXTRA_OUTPUT"
        /**
         * File extension matching the MPEG-4 container with AAC audio that startRecording
         * produces.
         */
        const val AUDIO_EXTENSION = "m4a"

        private const val TAG = "AudioRecorderActivity"

        private const val ENCODING_BITRATE = 96000
        private const val AUDIO_SAMPLING_RATE = 44100
    }
}
