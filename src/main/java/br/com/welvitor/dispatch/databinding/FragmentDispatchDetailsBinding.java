/*
 * Binds the fragment_dispatch_details layout, rooted at a ScrollView, to fourteen typed fields.
 * These include two MaterialCardView sections with their titles, three LinearLayout containers and
 * six AdjustableTextSizeInfo views. The inflate methods create the tree and pass its root to bind.
 * bind checks every child in a fixed order and stops with an exception at the first absent one.
 * Only a fully resolved set reaches the private constructor, so each field is non-null once a
 * binding exists.
 */
package br.com.welvitor.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.view.AdjustableTextSizeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentDispatchDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed ScrollView because bind casts the root to that type, which fails
   * with ClassCastException for any other root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton addAttachmentsBtn;

  @NonNull
  public final LinearLayout attendanceAttachmentList;

  /**
   * AdjustableTextSizeInfo views are fetched by id like the platform widgets, so the layout must
   * declare that exact class under each of these ids.
   */
  @NonNull
  public final AdjustableTextSizeInfo attendanceAttachments;

  @NonNull
  public final MaterialCardView attendanceDetailsCard;

  @NonNull
  public final TextView attendanceDetailsTitle;

  @NonNull
  public final LinearLayout dispatchAttachmentList;

  @NonNull
  public final AdjustableTextSizeInfo dispatchAttachments;

  @NonNull
  public final MaterialCardView dispatchDetailsCard;

  @NonNull
  public final TextView dispatchDetailsTitle;

  @NonNull
  public final AdjustableTextSizeInfo initialObservation;

  @NonNull
  public final AdjustableTextSizeInfo observation;

  /**
   * supportList and supports are separate ids, a LinearLayout and an AdjustableTextSizeInfo, and
   * each is looked up on its own.
   */
  @NonNull
  public final LinearLayout supportList;

  @NonNull
  public final AdjustableTextSizeInfo supports;

  @NonNull
  public final AdjustableTextSizeInfo transcription;

  /**
   * Private; bind is the only caller and passes a view for each of the fourteen fields only after
   * all of them were found.
   */
  private FragmentDispatchDetailsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton addAttachmentsBtn,
      @NonNull LinearLayout attendanceAttachmentList,
      @NonNull AdjustableTextSizeInfo attendanceAttachments,
      @NonNull MaterialCardView attendanceDetailsCard, @NonNull TextView attendanceDetailsTitle,
      @NonNull LinearLayout dispatchAttachmentList,
      @NonNull AdjustableTextSizeInfo dispatchAttachments,
      @NonNull MaterialCardView dispatchDetailsCard, @NonNull TextView dispatchDetailsTitle,
      @NonNull AdjustableTextSizeInfo initialObservation,
      @NonNull AdjustableTextSizeInfo observation, @NonNull LinearLayout supportList,
      @NonNull AdjustableTextSizeInfo supports, @NonNull AdjustableTextSizeInfo transcription) {
    this.rootView = rootView;
    this.addAttachmentsBtn = addAttachmentsBtn;
    this.attendanceAttachmentList = attendanceAttachmentList;
    this.attendanceAttachments = attendanceAttachments;
    this.attendanceDetailsCard = attendanceDetailsCard;
    this.attendanceDetailsTitle = attendanceDetailsTitle;
    this.dispatchAttachmentList = dispatchAttachmentList;
    this.dispatchAttachments = dispatchAttachments;
    this.dispatchDetailsCard = dispatchDetailsCard;
    this.dispatchDetailsTitle = dispatchDetailsTitle;
    this.initialObservation = initialObservation;
    this.observation = observation;
    this.supportList = supportList;
    this.supports = supports;
    this.transcription = transcription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDispatchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and has no
    // container to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDispatchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the layout's root, which bind requires; when
    // attaching is wanted it is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_dispatch_details, parent, false);
    // Requires a non-null parent whenever attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDispatchDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Each break exits this block with id naming the lookup that returned null; falling through to
    // the return needs all fourteen lookups to succeed.
    missingId: {
      id = R.id.add_attachments_btn;
      // The assignment casts to the declared type, so a view under this id with a different class
      // throws ClassCastException instead of being reported as missing.
      MaterialButton addAttachmentsBtn = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentsBtn == null) {
        break missingId;
      }

      id = R.id.attendance_attachment_list;
      LinearLayout attendanceAttachmentList = ViewBindings.findChildViewById(rootView, id);
      if (attendanceAttachmentList == null) {
        break missingId;
      }

      id = R.id.attendance_attachments;
      // The same cast rule applies here: the view under attendance_attachments must be an
      // AdjustableTextSizeInfo or this line throws.
      AdjustableTextSizeInfo attendanceAttachments = ViewBindings.findChildViewById(rootView, id);
      if (attendanceAttachments == null) {
        break missingId;
      }

      id = R.id.attendance_details_card;
      MaterialCardView attendanceDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (attendanceDetailsCard == null) {
        break missingId;
      }

      id = R.id.attendance_details_title;
      TextView attendanceDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (attendanceDetailsTitle == null) {
        break missingId;
      }

      id = R.id.dispatch_attachment_list;
      LinearLayout dispatchAttachmentList = ViewBindings.findChildViewById(rootView, id);
      if (dispatchAttachmentList == null) {
        break missingId;
      }

      id = R.id.dispatch_attachments;
      AdjustableTextSizeInfo dispatchAttachments = ViewBindings.findChildViewById(rootView, id);
      if (dispatchAttachments == null) {
        break missingId;
      }

      id = R.id.dispatch_details_card;
      MaterialCardView dispatchDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetailsCard == null) {
        break missingId;
      }

      id = R.id.dispatch_details_title;
      TextView dispatchDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetailsTitle == null) {
        break missingId;
      }

      id = R.id.initial_observation;
      AdjustableTextSizeInfo initialObservation = ViewBindings.findChildViewById(rootView, id);
      if (initialObservation == null) {
        break missingId;
      }

      id = R.id.observation;
      AdjustableTextSizeInfo observation = ViewBindings.findChildViewById(rootView, id);
      if (observation == null) {
        break missingId;
      }

      id = R.id.support_list;
      LinearLayout supportList = ViewBindings.findChildViewById(rootView, id);
      if (supportList == null) {
        break missingId;
      }

      // Lookup order decides what is reported. If both supports and transcription are absent, the
      // break happens here, and the message names only supports.
      id = R.id.supports;
      AdjustableTextSizeInfo supports = ViewBindings.findChildViewById(rootView, id);
      if (supports == null) {
        break missingId;
      }

      // transcription is the last check, so reaching its null test means the other thirteen views
      // were all found.
      id = R.id.transcription;
      AdjustableTextSizeInfo transcription = ViewBindings.findChildViewById(rootView, id);
      if (transcription == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root of the wrong type is found after
      // the children.
      return new FragmentDispatchDetailsBinding((ScrollView) rootView, addAttachmentsBtn,
          attendanceAttachmentList, attendanceAttachments, attendanceDetailsCard,
          attendanceDetailsTitle, dispatchAttachmentList, dispatchAttachments, dispatchDetailsCard,
          dispatchDetailsTitle, initialObservation, observation, supportList, supports,
          transcription);
    }
    // Only reached via a break. getResourceName turns the stored id into a package:id/entry name,
    // which is appended to the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
