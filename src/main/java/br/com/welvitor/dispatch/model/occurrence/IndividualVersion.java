package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.model.occurrence.enums.IndividualVersionSignatureOptions;

/**
 * An individual's own account of the occurrence, with how it was signed. signatureId is the
 * attach id of the signature when signOption is SIGNATURE.
 */
public class IndividualVersion {

    private int itemId;
    private String version;
    private IndividualVersionSignatureOptions signOption;
    private String signatureId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public IndividualVersionSignatureOptions getSignOption() {
        return signOption;
    }

    public void setSignOption(IndividualVersionSignatureOptions signOption) {
        this.signOption = signOption;
    }

    public String getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }
}
