/*
 * Panic event of a garrison; it stays active until its acknowledgment date dtAck is set.
 */
package br.com.welvitor.dispatch.model.garrison;

public class PanicModel {
    private long id;
    private long garrisonId;
    private long attendanceId;
    private String start;
    private String dtAck;
    private Long userIdAck;

    public boolean isActive() {
        return dtAck == null;
    }
}
