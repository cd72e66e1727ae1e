/*
 * Wraps an OccurrenceModel with what is needed to store and send it: owner user id, source,
 * status, coordinates and attachment ids. Fields marked Exclude track the local file path, code,
 * offline origin, dispatch link and sync flags. Two constructors build the model, either from a
 * dispatch or from an explicit id and OccurrenceData, and take the user id from the logged-in
 * user; the code-only constructor builds no model. setId forwards to the model so the wrapper id,
 * model id and InitialData's occurrence number stay equal.
 */
package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.gson.Exclude;
import br.com.welvitor.dispatch.model.DispatchModel;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceSources;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;
import br.com.welvitor.dispatch.ui.activity.occurrence.preview.CompositionSupporterModel;
import br.com.welvitor.lib.utils.SerialUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OccurrenceWrapper {

    private String id;
    /**
     * Gson writes and reads this field as user_id, and the coordinates as data_latitude and
     * data_longitude, rather than by their Java names.
     */
    @SerializedName("user_id")
    private Long userId;
    private OccurrenceSources source;
    private OccurrenceModel data;
    private OccurrenceStatus status;
    @SerializedName("data_latitude")
    private Double latitude;
    @SerializedName("data_longitude")
    private Double longitude;
    /**
     * Starts as an empty list rather than null, in every constructor.
     */
    private List<String> gedAttachIds = new ArrayList<>();
    @Exclude
    private boolean generatedOffline;
    @Exclude
    private Long dispatchId;
    @Exclude
    private String filePath;
    @Exclude
    private String code;
    /**
     * readyToSend, canBeSynced and overwritten all start false until their setters run.
     */
    @Exclude
    private boolean readyToSend;
    @Exclude
    private Long lastChange;
    @Exclude
    private boolean canBeSynced;
    @Exclude
    private boolean overwritten;

    /**
     * Needs AppState.getLoggedUser() to be non-null; id, user id and dispatch id are what
     * SerialUtils.cloneObject returns for the source values.
     */
    public OccurrenceWrapper(final DispatchModel dispatch, final GarrisonModel garrison,
                             final OccurrenceStatus status, final boolean generatedOffline,
                             final List<List<CompositionSupporterModel>> garrisonSupport) {
        this.id = (String) SerialUtils.cloneObject(dispatch.getOccurrenceId());
        this.data = new OccurrenceModel(dispatch, garrison, garrisonSupport);
        this.status = status;
        this.userId = (Long) SerialUtils.cloneObject(AppState.getLoggedUser().getId());
        this.generatedOffline = generatedOffline;
        this.dispatchId = (Long) SerialUtils.cloneObject(dispatch.getId());

        this.code = null;
    }

    /**
     * Marks the wrapper as generated offline and leaves id, data and status null, so setData must
     * run before setId, which dereferences data.
     */
    public OccurrenceWrapper(final String code) {
        this.userId = null;
        this.generatedOffline = true;
        this.dispatchId = null;
        this.code = code;
    }

    /**
     * Works like the dispatch constructor, but the id and OccurrenceData are passed directly and
     * dispatchId is stored as given.
     */
    public OccurrenceWrapper(final String id, final Long dispatchId, final OccurrenceData occurrenceData,
                             final GarrisonModel garrison, final OccurrenceStatus status,
                             final boolean generatedOffline, final List<List<CompositionSupporterModel>> garrisonSupport) {

        this.id = id;
        this.data = new OccurrenceModel(id, occurrenceData, garrison, garrisonSupport);
        this.status = status;
        this.userId = (Long) SerialUtils.cloneObject(AppState.getLoggedUser().getId());
        this.generatedOffline = generatedOffline;
        this.dispatchId = dispatchId;

        this.code = null;
    }

    /**
     * Setting only the field would leave the model's id and InitialData's occurrence number out of
     * step.
     */
    public void setId(String id) {
        this.id = id;
        data.setId(id);
    }

    public String getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * There is no setter here, so a freshly constructed wrapper returns null.
     */
    public OccurrenceSources getSource() {
        return source;
    }

    public OccurrenceModel getData() {
        return data;
    }

    public void setData(OccurrenceModel data) {
        this.data = data;
    }

    public OccurrenceStatus getStatus() {
        return status;
    }

    public void setStatus(OccurrenceStatus status) {
        this.status = status;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<String> getGedAttachIds() {
        return gedAttachIds;
    }

    public void setGedAttachIds(List<String> gedAttachIds) {
        this.gedAttachIds = gedAttachIds;
    }

    /**
     * Fixed at construction because there is no setter; the code-only constructor always sets it
     * true.
     */
    public boolean wasGeneratedOffline() {
        return generatedOffline;
    }

    public Long getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(Long dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public boolean isReadyToSend() {
        return readyToSend;
    }

    public void setReadyToSend(boolean readyToSend) {
        this.readyToSend = readyToSend;
    }

    public Long getLastChange() {
        return lastChange;
    }

    public void setLastChange(Long lastChange) {
        this.lastChange = lastChange;
    }

    public boolean canBeSynced() {
        return canBeSynced;
    }

    public void setCanBeSynced(boolean canBeSynced) {
        this.canBeSynced = canBeSynced;
    }

    public boolean isOverwritten() {
        return overwritten;
    }

    public void setOverwritten(boolean overwritten) {
        this.overwritten = overwritten;
    }
}
