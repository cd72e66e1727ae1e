/*
 * Gives typed, non-null references to six views of the activity_audio_recorder layout, whose root
 * is a ConstraintLayout. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks each view up by ID and builds the binding only when all six are found; otherwise it
 * throws, naming the first missing ID.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the other view fields are assigned once in the private constructor from the views
   * bind found.
   */
  @NonNull
  public final FloatingActionButton recordAudioBtn;

  @NonNull
  public final Chronometer recordAudioChronometer;

  @NonNull
  public final View recordAudioControlsSeparator;

  @NonNull
  public final TextView recordAudioHint;

  @NonNull
  public final FloatingActionButton recordAudioPlayBtn;

  @NonNull
  public final MaterialButton recordAudioSaveBtn;

  private ActivityAudioRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton recordAudioBtn, @NonNull Chronometer recordAudioChronometer,
      @NonNull View recordAudioControlsSeparator, @NonNull TextView recordAudioHint,
      @NonNull FloatingActionButton recordAudioPlayBtn,
      @NonNull MaterialButton recordAudioSaveBtn) {
    this.rootView = rootView;
    this.recordAudioBtn = recordAudioBtn;
    this.recordAudioChronometer = recordAudioChronometer;
    this.recordAudioControlsSeparator = recordAudioControlsSeparator;
    this.recordAudioHint = recordAudioHint;
    this.recordAudioPlayBtn = recordAudioPlayBtn;
    this.recordAudioSaveBtn = recordAudioSaveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params and the root is added by
    // hand below; attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return; id still holds
    // the ID that was just searched.
    missingId: {
      id = R.id.record_audio_btn;
      FloatingActionButton recordAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioBtn == null) {
        break missingId;
      }

      id = R.id.record_audio_chronometer;
      Chronometer recordAudioChronometer = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioChronometer == null) {
        break missingId;
      }

      id = R.id.record_audio_controls_separator;
      View recordAudioControlsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioControlsSeparator == null) {
        break missingId;
      }

      id = R.id.record_audio_hint;
      TextView recordAudioHint = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioHint == null) {
        break missingId;
      }

      id = R.id.record_audio_play_btn;
      FloatingActionButton recordAudioPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioPlayBtn == null) {
        break missingId;
      }

      id = R.id.record_audio_save_btn;
      MaterialButton recordAudioSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioSaveBtn == null) {
        break missingId;
      }

      return new ActivityAudioRecorderBinding((ConstraintLayout) rootView, recordAudioBtn,
          recordAudioChronometer, recordAudioControlsSeparator, recordAudioHint,
          recordAudioPlayBtn, recordAudioSaveBtn);
    }
    // getResourceName turns the numeric ID into its full name, so a missing play button is
    // reported as package:id/record_audio_play_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
