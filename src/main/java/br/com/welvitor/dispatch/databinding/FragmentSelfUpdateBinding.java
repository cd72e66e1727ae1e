/*
 * Turns the fragment_self_update layout into a holder of typed view references. inflate builds the
 * view tree, optionally attaches it to a parent, then passes the root to bind. bind looks up five
 * required child views by id and packs them, with the root, into one immutable object. Callers
 * then reach the views through its public final fields or getRoot instead of repeated lookups. If
 * any required view is absent from the tree, bind throws rather than returning a partial holder.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentSelfUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearProgressIndicator downloadProgressIndicator;

  @NonNull
  public final TextView downloadProgressPercentage;

  @NonNull
  public final MaterialButton downloadRetry;

  @NonNull
  public final TextView downloadUpdateStatus;

  @NonNull
  public final MaterialButton offline;

  /**
   * Parameters must line up with the field assignments below. Both TextViews share a type, as do
   * both MaterialButtons, so a swapped pair would still compile and bind the wrong view.
   */
  private FragmentSelfUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator downloadProgressIndicator,
      @NonNull TextView downloadProgressPercentage, @NonNull MaterialButton downloadRetry,
      @NonNull TextView downloadUpdateStatus, @NonNull MaterialButton offline) {
    this.rootView = rootView;
    this.downloadProgressIndicator = downloadProgressIndicator;
    this.downloadProgressPercentage = downloadProgressPercentage;
    this.downloadRetry = downloadRetry;
    this.downloadUpdateStatus = downloadUpdateStatus;
    this.offline = offline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, so its layout_
    // attributes take effect only once it is added somewhere with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params here and inflate returns
    // the root itself rather than the parent. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.fragment_self_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.download_progress_indicator;
      LinearProgressIndicator downloadProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIndicator == null) {
        break missingId;
      }

      id = R.id.download_progress_percentage;
      TextView downloadProgressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressPercentage == null) {
        break missingId;
      }

      id = R.id.download_retry;
      MaterialButton downloadRetry = ViewBindings.findChildViewById(rootView, id);
      if (downloadRetry == null) {
        break missingId;
      }

      id = R.id.download_update_status;
      TextView downloadUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadUpdateStatus == null) {
        break missingId;
      }

      id = R.id.offline;
      MaterialButton offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. It runs only after all five
      // lookups succeed, so a missing view is reported before a wrong root type.
      return new FragmentSelfUpdateBinding((ConstraintLayout) rootView, downloadProgressIndicator,
          downloadProgressPercentage, downloadRetry, downloadUpdateStatus, offline);
    }
    // getResourceName turns the int id into a readable type/entry name. If download_retry and
    // offline are both absent, the message ends in id/download_retry, since that id was checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
