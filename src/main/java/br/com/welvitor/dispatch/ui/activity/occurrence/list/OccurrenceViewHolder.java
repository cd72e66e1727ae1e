/*
 * Fills one occurrence row from an OccurrenceListItem. It first clears the text views that are set
 * only under conditions, then fills the id or code label, date of fact, reasons summary, address,
 * status chip, user and leader names, and referral. The status chip takes its label and colors
 * from OccurrenceStatus, using NOT_SENT colors when the item is ready to send. removeForeground
 * lets the adapter drop the row's foreground drawable.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceReason;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder;

import java.util.List;

class OccurrenceViewHolder extends MWViewHolder {

  private final ConstraintLayout constraintLayout;
  private final TextView idTv;
  private final TextView dtFactTv;
  private final TextView reasonTv;
  private final TextView addressTv;
  private final TextView lastUserNamewarTv;
  private final TextView statusTv;
  private final TextView referralTv;
  private final TextView leaderTv;

  OccurrenceViewHolder(View view) {
    super(view);
    constraintLayout = view.findViewById(R.id.item_occurrence_constraintlayout);
    idTv = view.findViewById(R.id.item_occurrence_id);
    dtFactTv = view.findViewById(R.id.item_occurrence_dtfact);
    reasonTv = view.findViewById(R.id.item_occurrence_reason);
    addressTv = view.findViewById(R.id.item_occurrence_address);
    lastUserNamewarTv = view.findViewById(R.id.item_occurrence_last_user_namewar);
    statusTv = view.findViewById(R.id.item_occurrence_status);
    referralTv = view.findViewById(R.id.item_occurrence_individual_referral);
    leaderTv = view.findViewById(R.id.item_occurrence_leader_namewar);
  }

  void setInfoOnViews(OccurrenceListItem item) {
    // A recycled holder keeps the previous item's text, and the branches below set these five
    // views only when data exists. The status, leader and referral views are set on every path
    // instead.
    lastUserNamewarTv.setText(null);
    dtFactTv.setText(null);
    reasonTv.setText(null);
    addressTv.setText(null);
    idTv.setText(null);

    // id wins over code; with neither, the id view stays empty.
    if (item.getId() != null) {
      idTv.setText(item.getId());
    } else if (item.getCode() != null) {
      idTv.setText(R.string.offline_bogcm_created_with_code);
    }

    if (item.getOccurrenceData() != null) {
      String dtFact = item.getOccurrenceData().getDtFact();
      if (dtFact != null) {
        // An uncertain date goes through a string resource with dtFact as its argument.
        if (item.getOccurrenceData().isDtFactUncertain()) {
          dtFactTv.setText(itemView.getContext().getString(R.string.occurrencedata_dtfact_uncertain_value, dtFact));
        } else {
          dtFactTv.setText(dtFact);
        }
      }
      List<OccurrenceReason> reasons = item.getOccurrenceData().getReason();
      if (reasons != null && !reasons.isEmpty()) {
        // Example: three reasons give the first reason's display text followed by " (+2)".
        String moreText = "";
        if (reasons.size() > 1) {
          moreText = " (+" + (reasons.size() - 1) + ")";
        }
        // Maps the first reason's saved name to its display string through AppCache.
        String reason = AppCache.getReasonDisplayStringBySavedString(reasons.get(0).getName());
        SpannableString spannableString = new SpannableString(reason + moreText);
        // The bold span covers characters 0 up to reason.length, so the count suffix stays
        // regular.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, reason.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reasonTv.setText(spannableString);
      }
      if (item.getOccurrenceData().getAddress() != null) {
        addressTv.setText(item.getOccurrenceData().getAddress().getAddressString());
      }
    }

    OccurrenceStatus status = item.getStatus();
    // The ready flag overrides the status for both the label and the colors.
    if (item.isReadyToSend()) {
      statusTv.setText(R.string.occurrence_status_ready);
      statusTv.setTextColor(MWApplication.getAppContext().getColor(OccurrenceStatus.NOT_SENT.getTextColor()));
      // SRC_IN paints the color only where the background drawable is drawn, tinting it while
      // keeping its shape.
      statusTv.getBackground().setColorFilter(MWApplication.getAppContext().getColor(OccurrenceStatus.NOT_SENT.getColor()), PorterDuff.Mode.SRC_IN);
    } else {
      statusTv.setText(status.getName());
      // The status's color resources are resolved through the application context.
      statusTv.setTextColor(MWApplication.getAppContext().getColor(status.getTextColor()));
      statusTv.getBackground().setColorFilter(MWApplication.getAppContext().getColor(status.getColor()), PorterDuff.Mode.SRC_IN);
    }

    lastUserNamewarTv.setText(item.getUserNamewar());
    // The leader name is formatted into a string resource; when there is no leader, the text is
    // cleared.
    if (item.getLeaderNamewar() != null) {
      leaderTv.setText(itemView.getContext().getString(R.string.occurrence_item_leader, item.getLeaderNamewar()));
    } else {
      leaderTv.setText(null);
    }

    if (item.getReferral() != null) {
      referralTv.setVisibility(View.VISIBLE);
      referralTv.setText(item.getReferral().getName());
    } else {
      // GONE hides the referral view and frees its space.
      referralTv.setVisibility(View.GONE);
      referralTv.setText(null);
    }

  }

  /**
   * Drops the root layout's foreground; nothing in this class sets it back.
   */
  void removeForeground() {
    constraintLayout.setForeground(null);
  }

}
