/*
 * Gson-mapped attendance record whose fields take the attendance_ and sos_id keys of the JSON
 * payload and are read through getters only. sosId is a boxed Long, so a missing key leaves it
 * null rather than 0, unlike the primitive id.
 */
package br.com.welvitor.dispatch.model;

import br.com.welvitor.dispatch.model.attachment.DispatchAttachment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AttendanceModel {

    @SerializedName("attendance_id")
    private long id;
    @SerializedName("attendance_transcription")
    private String transcription;
    @SerializedName("attendance_observation")
    private String observation;
    @SerializedName("attendance_finalobservation")
    private String finalObservation;
    @SerializedName("sos_id")
    private Long sosId;

    /**
     * Created empty and returned by getAttachments itself, so callers change this same list
     * directly.
     */
    private final List<DispatchAttachment> attachments = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getTranscription() {
        return transcription;
    }

    public String getObservation() {
        return observation;
    }

    public String getFinalObservation() {
        return finalObservation;
    }

    public Long getSosId() {
        return sosId;
    }

    public List<DispatchAttachment> getAttachments() {
        return attachments;
    }
}
