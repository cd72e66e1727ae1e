package br.com.welvitor.dispatch.model.occurrence;

/**
 * A text added to the GCM report after it was sent. date stays null until the server records the
 * complement, which marks it as not sent yet.
 */
public class GcmReportComplement {

    private long id;
    private String complement;
    private String date;

    public GcmReportComplement(String complement, long id) {
        this.complement = complement;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComplement() {
        return complement;
    }

    public String getDate() {
        return date;
    }
}
