/*
 * Retrofit endpoint that closes an attendance by posting its id, status name, nature and final
 * observation as form-encoded fields.
 */
package br.com.welvitor.dispatch.retrofit.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AttendanceService {

    @FormUrlEncoded
    @POST("attendance/setClosedAttendance")
    Call<Void> finalize(@Field("attendanceId") long attendanceId, @Field("statusName") String statusName, @Field("nature") String nature, @Field("observationFinal") String observationFinal);
}
