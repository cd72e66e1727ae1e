/*
 * Binds the fragment_bottom_sheet_media_source layout: a ConstraintLayout root with a title
 * TextView and four BottomSheetOption children. inflate creates the views and delegates to bind.
 * bind resolves each child id in turn and returns a binding only when all five are present,
 * otherwise it throws naming the first one missing. The public fields are final and non-null, so
 * they can be used without checks once an instance exists.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.bottomsheet.option.BottomSheetOption;

public final class FragmentBottomSheetMediaSourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetOption audio;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final BottomSheetOption camera;

  @NonNull
  public final BottomSheetOption gallery;

  @NonNull
  public final BottomSheetOption video;

  private FragmentBottomSheetMediaSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetOption audio, @NonNull TextView bottomSheetTitle,
      @NonNull BottomSheetOption camera, @NonNull BottomSheetOption gallery,
      @NonNull BottomSheetOption video) {
    this.rootView = rootView;
    this.audio = audio;
    this.bottomSheetTitle = bottomSheetTitle;
    this.camera = camera;
    this.gallery = gallery;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetMediaSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives a view with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetMediaSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is this layout's root; attaching, when
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_media_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetMediaSourceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id before searching, so at the break id matches the view that was
    // not found; audio is checked first and video last.
    missingId: {
      id = R.id.audio;
      BottomSheetOption audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.camera;
      BottomSheetOption camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.gallery;
      BottomSheetOption gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.video;
      BottomSheetOption video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Only reached with all five views found; the root must be a ConstraintLayout or the cast
      // throws.
      return new FragmentBottomSheetMediaSourceBinding((ConstraintLayout) rootView, audio,
          bottomSheetTitle, camera, gallery, video);
    }
    // Builds a readable message from the id, for example one ending in id/camera when only audio
    // and the title were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
