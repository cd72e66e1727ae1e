/*
 * Runs a five-second cancellable countdown before triggering panic mode, and closes at once with a
 * message if no garrison is set. Otherwise a main-thread handler ticks once a second and updates
 * the counter. On the last tick it forces a location send tagged DANGER, dials the configured
 * panic phone if there is one, and finishes with RESULT_OK. The cancelled and started flags are
 * shared by the back button, the cancel button, onDestroy and the timer callback, and they decide
 * whether a pending tick still acts and which result is returned.
 */
package br.com.welvitor.dispatch.ui.activity.panic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.DispatchTypes;
import br.com.welvitor.dispatch.service.LocationSender;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.lib.utils.ToastUtils;

public class PanicActivity extends BlockScreenshotActivity {

    private static final int WAIT_SECONDS = 5;
    private TextView counterTv;
    private int elapsedSeconds = 0;
    private View cancelBtn;
    /**
     * Set by cancel or onDestroy, and checked by each pending tick, which then stops the chain so
     * no panic starts after leaving.
     */
    private boolean cancelled = false;
    /**
     * Set just before startPanicMode; from then on, cancel only closes the screen without marking
     * it cancelled.
     */
    private boolean started = false;
    private String phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startupConfig();
    }

    @Override
    public void onBackPressed(){
        cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops the handler chain, whose posted callbacks would otherwise still run after the
        // activity is gone.
        cancelled = true;
        super.onDestroy();
    }

    private void startupConfig(){
        setContentView(R.layout.activity_panic);

        phone = AppState.getConfiguration().getPanicPhone();

        if(AppState.getGarrison() == null){
            ToastUtils.showToast(this , getString(R.string.panic_no_garrison), Toast.LENGTH_LONG);
            finish();
            return;
        }

        TextView message = findViewById(R.id.panic_text_message);
        message.setText(getString(R.string.panic_text_message));

        setComponents();

        setCancelBehavior();

        setCounterBehavior();
    }

    private void setComponents(){
        counterTv = findViewById(R.id.panic_counter);
        cancelBtn = findViewById(R.id.panic_cancel);
    }

    private void setCancelBehavior(){
        cancelBtn.setOnClickListener(v -> cancel());
    }

    private void cancel(){
        // Once panic has started, the result is left to startPanicMode.
        if(!started){
            cancelled = true;
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void setCounterBehavior(){
        counterTv.setText(String.valueOf(WAIT_SECONDS));

        updateCounter();
    }

    private void updateCounter(){
        // Each tick reposts itself until the fifth. Trace: the counter starts at 5 and ticks 1 to
        // 4 show 4, 3, 2 and 1. At tick 5, elapsedSeconds equals WAIT_SECONDS, so panic mode
        // starts instead of another post.
        new Handler(getMainLooper()).postDelayed(() -> {
            elapsedSeconds++;
            int seconds = WAIT_SECONDS - elapsedSeconds;
            if(!cancelled) {
                if (elapsedSeconds == WAIT_SECONDS) {
                    started = true;

                    startPanicMode();
                } else {
                    counterTv.setText(String.valueOf(seconds));
                    updateCounter();
                }
            }
        }, 1000);
    }

    private void startPanicMode() {
        // Checked again because the screen may be closing, or the garrison may have been cleared,
        // between the last tick and now.
        if(!isFinishing() && !cancelled && AppState.getGarrison() != null) {
            LocationSender.INSTANCE.forceSendLocation(AppState.getGarrison(), AppState.getDispatch(), DispatchTypes.DANGER);

            // Without a phone number, only the location is sent before the screen closes.
            if (phone != null && !phone.isEmpty()) {
                counterTv.setText(R.string.panic_calling);
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            }

            setResult(RESULT_OK);
            finish();
        }
    }

}
