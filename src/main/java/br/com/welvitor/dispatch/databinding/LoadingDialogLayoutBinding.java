/*
 * Binds the loading dialog layout and exposes its ContentLoadingProgressBar and title text view.
 * Both inflate overloads end in bind. bind looks up the progress bar first and then the title. It
 * throws naming the first one missing and builds the binding only when both exist.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;

public final class LoadingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loadingDialogProgressBar;

  @NonNull
  public final TextView loadingDialogTitle;

  private LoadingDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar loadingDialogProgressBar,
      @NonNull TextView loadingDialogTitle) {
    this.rootView = rootView;
    this.loadingDialogProgressBar = loadingDialogProgressBar;
    this.loadingDialogTitle = loadingDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so a caller showing this in a dialog must set the root as the
    // dialog's content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below, not by the inflater; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.loading_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogLayoutBinding bind(@NonNull View rootView) {
    // Keeps the current lookup's ID, so a failure names the exact missing view.
    int id;
    missingId: {
      id = R.id.loading_dialog_progress_bar;
      // The progress bar is checked first, so if both children are missing the message names
      // loading_dialog_progress_bar.
      ContentLoadingProgressBar loadingDialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_dialog_title;
      TextView loadingDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogTitle == null) {
        break missingId;
      }

      // Root is cast to ConstraintLayout only after both lookups succeed; another root type throws
      // ClassCastException here.
      return new LoadingDialogLayoutBinding((ConstraintLayout) rootView, loadingDialogProgressBar,
          loadingDialogTitle);
    }
    // Runs only after a break; the message combines the fixed prefix with the resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
