package br.com.welvitor.dispatch.model.occurrence;

/**
 * A file attached to an occurrence item. The file is kept on the device as
 * <pictures dir>/<attachId>.<extension> (AttachUtils.getPathFromAttach); name and extension are
 * the original file name split at its last dot.
 */
public class Attach {

    private String attachId;
    private String name;
    private String extension;
    private long size;
    private String description;
    // True for an attach that already exists on the server (e.g. brought from an encounter), so
    // it has no local file to upload.
    private boolean remoteAttach;

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * File size in bytes.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRemoteAttach() {
        return remoteAttach;
    }

    public void setRemoteAttach(boolean remoteAttach) {
        this.remoteAttach = remoteAttach;
    }

    /**
     * The original file name, e.g. name "photo" and extension "jpg" give "photo.jpg".
     */
    public String getNameWithExtension() {
        return name + "." + extension;
    }
}
