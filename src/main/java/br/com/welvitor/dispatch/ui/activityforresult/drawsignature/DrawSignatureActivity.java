/*
 * Lets the user draw a signature on a custom view and saves it as a JPEG at the path the caller
 * supplies, returning that path as the result. onCreate validates the EXTRA_OUTPUT extra, and
 * startupConfig then wires the components. save renders the view into a bitmap and finishes with
 * RESULT_OK. Back and clear both route through confirmExit, which asks before discarding a
 * non-empty drawing.
 */
package br.com.welvitor.dispatch.ui.activityforresult.drawsignature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.lib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

public class DrawSignatureActivity extends BlockScreenshotActivity {

  /*
  The output file must be sent as an extra, and it will be used to store the image.
   */
  public static final String EXTRA_OUTPUT = "draw.signature.activity.output";
  public static final String FILE_EXTENSION = "jpg";
  /**
   * Read once from EXTRA_OUTPUT in onCreate; save uses its string form as a file path.
   */
  private Uri outputFileUri;
  private MyDrawView drawView;
  private RelativeLayout parent;
  private ImageButton btnSave;
  private ImageButton btnClear;

  @Override
  public void onBackPressed() {
    confirmExit();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_draw_signature);

    // A missing extras bundle or a missing EXTRA_OUTPUT key throws an unchecked exception, so the
    // activity fails while it is being created instead of running with no output target.
    if (getIntent().getExtras() == null) {
      throw new DrawSignatureExtrasException(
          "No extras sent. Send the output file Uri.");
    }

    if (!getIntent().hasExtra(DrawSignatureActivity.EXTRA_OUTPUT)) {
      throw new DrawSignatureExtrasException(
          "No output file Uri. Send the output file Uri.");
    }

    outputFileUri = (Uri) getIntent().getExtras().get(DrawSignatureActivity.EXTRA_OUTPUT);


    // onCreate already runs on the UI thread, so this call executes startupConfig at once.
    runOnUiThread(this::startupConfig);
  }

  private void startupConfig() {
    // This has to run first, because the listeners and addView below dereference the fields it
    // assigns.
    setComponents();

    btnSave.setOnClickListener(l -> save());

    btnClear.setOnClickListener(l -> clearDrawing());

    parent.addView(drawView);

    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.signature_background_line);
    // This replaces the white colour set in setComponents with the line drawable.
    drawView.setBackground(drawable);
  }

  /**
   * When something is drawn, the clear button wipes it; on an empty canvas it acts like back and
   * leaves without a dialog.
   */
  private void clearDrawing() {
    if (drawView.hasDrawing()) {
      drawView.clear();
    } else {
      confirmExit();
    }
  }

  /**
   * The discard dialog appears only when something is drawn: yes cancels, and no keeps editing. An
   * empty canvas finishes at once and leaves the default cancelled result.
   */
  private void confirmExit() {
    if (drawView.hasDrawing()) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.individual_discard_signature_question)
          .setMessage(R.string.all_dialog_message_changes_will_be_lost_message)
          .setPositiveButton(R.string.all_yes, (dialog, which) -> cancelActivity())
          .setNegativeButton(R.string.all_no, null)
          .create().show();
    } else {
      finish();
    }
  }

  private void cancelActivity() {
    setResult(Activity.RESULT_CANCELED, new Intent());
    finish();
  }

  private void setComponents() {
    parent = findViewById(R.id.relative_layout);
    btnSave = findViewById(R.id.draw_signature_btn_save);
    btnClear = findViewById(R.id.draw_signature_btn_clear);
    drawView = new MyDrawView(this);

    drawView.setBackgroundColor(getResources().getColor(android.R.color.white, null));
  }

  private void save() {
    runOnUiThread(() -> {
      if (drawView.hasDrawing()) {
        try {
          File file = new File(outputFileUri.toString());

          // The bitmap takes the view's current size. A zero width or height makes createBitmap
          // throw, and the catch below absorbs that.
          Bitmap b = Bitmap
              .createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas c = new Canvas(b);
          drawView.draw(c);

          try (FileOutputStream fos = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality. JPEG keeps no alpha channel, so the transparency of
            // the ARGB_8888 bitmap is lost.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          }

          Intent intent = new Intent();
          // The result carries the absolute path parsed as a Uri, not the extra that was passed
          // in.
          intent.setData(Uri.parse(file.getAbsolutePath()));
          setResult(Activity.RESULT_OK, intent);
          finish();
        } catch (Exception e) {
          // On any failure the stack trace is printed, no result is set and the activity stays
          // open.
          e.printStackTrace();
        }
      } else {
        ToastUtils.showToast(this, getString(R.string.individual_signature_draw_required), Toast.LENGTH_SHORT);
      }
    });
  }

  private static class DrawSignatureExtrasException extends RuntimeException {

    DrawSignatureExtrasException(String s) {
      super(s);
    }
  }
}
