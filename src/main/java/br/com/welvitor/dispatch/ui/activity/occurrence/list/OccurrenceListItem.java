/*
 * Holds one occurrence as listed. Gson maps the snake_case JSON names through SerializedName and
 * matches the unannotated fields (id, code, status, readyToSend) by field name. Besides the
 * accessors, three checks feed the list: whether the logged-in user may adjust the occurrence,
 * whether they may evaluate it, and whether its last status should be shown.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list;

import br.com.welvitor.dispatch.model.occurrence.OccurrenceData;
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualReferrals;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;

import com.google.gson.annotations.SerializedName;

public class OccurrenceListItem {

  /**
   * OccurrenceViewHolder shows id when it is set, and falls back to the
   * offline_bogcm_created_with_code string when only code is set.
   */
  private String id;
  private String code;
  private OccurrenceStatus status;

  /**
   * The boxed Long fields stay null when the JSON omits them.
   */
  @SerializedName("user_id")
  private Long userId;

  @SerializedName("user_namewar")
  private String userNamewar;

  @SerializedName("occurrence_data")
  private OccurrenceData occurrenceData;

  @SerializedName("leader_id")
  private Long leaderId;

  @SerializedName("leader_namewar")
  private String leaderNamewar;

  /**
   * When true, the row shows a ready label in NOT_SENT colors in place of the status.
   */
  private boolean readyToSend;

  @SerializedName("dispatch_id")
  private Long dispatchId;

  @SerializedName("individual_referral")
  private IndividualReferrals referral;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public OccurrenceStatus getStatus() {
    return status;
  }

  public void setStatus(OccurrenceStatus status) {
    this.status = status;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public String getUserNamewar() {
    return userNamewar;
  }

  public void setUserNamewar(String userNamewar) {
    this.userNamewar = userNamewar;
  }

  public OccurrenceData getOccurrenceData() {
    return occurrenceData;
  }

  public void setOccurrenceData(OccurrenceData occurrenceData) {
    this.occurrenceData = occurrenceData;
  }

  public Long getLeaderId() {
    return leaderId;
  }

  public void setLeaderId(Long leaderId) {
    this.leaderId = leaderId;
  }

  public String getLeaderNamewar() {
    return leaderNamewar;
  }

  public void setLeaderNamewar(String leaderNamewar) {
    this.leaderNamewar = leaderNamewar;
  }

  public Long getDispatchId() {
    return dispatchId;
  }

  public void setDispatchId(Long dispatchId) {
    this.dispatchId = dispatchId;
  }

  public IndividualReferrals getReferral() {
    return referral;
  }

  public void setReferral(IndividualReferrals referral) {
    this.referral = referral;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public boolean isReadyToSend() {
    return readyToSend;
  }

  public void setReadyToSend(boolean readyToSend) {
    this.readyToSend = readyToSend;
  }

  /**
   * Both conditions must hold: status is REJECTED, and userId equals the user's id, compared as
   * long values. Example: a REJECTED item with userId 7 and a user with id 7 gives true, and a
   * PENDING item gives false.
   */
  public boolean userCanAdjust(LoggedUserModel loggedUser) {
    return status == OccurrenceStatus.REJECTED &&
        userId.longValue() == loggedUser.getId();
  }

  /**
   * Needs PENDING status plus either permission string. The subordinates permission alone is
   * enough, and this method does not check who wrote the occurrence.
   */
  public boolean userCanEvaluate(LoggedUserModel loggedUser) {
    return status == OccurrenceStatus.PENDING &&
        (userCanEvaluateAll(loggedUser) || userCanEvaluateSubordinate(loggedUser));
  }

  private boolean userCanEvaluateSubordinate(LoggedUserModel loggedUser) {
    return loggedUser.hasPermission("sentry.dispatch.bo.evaluation.subordinates");
  }

  private boolean userCanEvaluateAll(LoggedUserModel loggedUser) {
    return loggedUser.hasPermission("sentry.dispatch.bo.evaluation");
  }

  /**
   * True for every status except PENDING, APPROVED and REJECTED, including a null status.
   */
  public boolean shouldShowLastStatus() {
    return (this.status != OccurrenceStatus.PENDING &&
        this.status != OccurrenceStatus.APPROVED &&
        this.status != OccurrenceStatus.REJECTED);
  }

}
