/*
 * Describes one additional document of an occurrence as a type plus a free-text value, with
 * attachment behaviour inherited from AttachListObject. Both text methods join the two parts by
 * the same rules, and validate requires only the type.
 */
package br.com.welvitor.dispatch.model.occurrence;

import android.content.Context;

import br.com.kamarugosan.selectiondialog.ToStringWithContext;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.enums.OtherDocumentTypes;

public class OtherDocuments extends AttachListObject implements ToStringWithContext {
    private OtherDocumentTypes type;
    private String value;

    public OtherDocumentTypes getType() {
        return type;
    }

    public void setType(OtherDocumentTypes type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Joins type and value with " - " and drops missing parts: type T with value V gives "T - V",
     * a blank value gives "T", and no type gives just V.
     */
    @Override
    public String toString() {
        String result = "";

        if (type != null) {
            result += type.toString();
        }

        if (value != null && value.isEmpty() == false) {
            if (result.isEmpty() == false) {
                result += " - ";
            }

            result += value;
        }

        return result;
    }

    /**
     * The value may be null or empty; only a missing type fails.
     */
    public Status validate() {
        if (type == null) {
            return Status.TYPE_IS_MANDATORY;
        }

        return Status.VALID;
    }

    @Override
    public String toStringWithContext(Context context) {
        // A null type and a null text from the type both become an empty prefix, so the joining
        // rules match toString.
        String result = type != null ? type.toStringWithContext(context) : null;

        if (result == null) {
            result = "";
        }

        if (value != null && value.isEmpty() == false) {
            if (result.isEmpty() == false) {
                result += " - ";
            }

            result += value;
        }

        return result;
    }

    public enum Status {
        VALID(null),
        TYPE_IS_MANDATORY(R.string.otherdocuments_type_is_mandatory);

        private final Integer stringRes;

        Status(final Integer stringRes) {
            this.stringRes = stringRes;
        }

        public Integer getStringRes() {
            return stringRes;
        }
    }
}
