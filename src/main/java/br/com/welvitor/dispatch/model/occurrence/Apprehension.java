/*
 * Models an object seized in an occurrence, such as a cellphone or currency, and inherits
 * attachments from AttachListObject. Setters fill the fields, while toString and getQuantityInfo
 * format them for display. validate checks the fields against the object types in AppCache and
 * returns the first failing Status. Cellphone and currency checks ignore case, but matching the
 * type to a cached ObjectType is exact.
 */
package br.com.welvitor.dispatch.model.occurrence;

import android.content.Context;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceObjectUnits;

import java.text.DecimalFormat;

public class Apprehension extends AttachListObject {

    /**
     * Result of validate; getStringRes returns null only for VALID, and every other value points
     * to the message string to show.
     */
    public enum Status {
        VALID(null),
        TYPE_NOT_SET(R.string.apprehension_object_type_not_set),
        TWO_DECIMAL_PLACES_LIMIT(R.string.apprehension_two_decimal_places_limit),
        SUBTYPE_IS_MANDATORY(R.string.apprehension_subtype_is_mandatory),
        QUANTITY_IS_MANDATORY(R.string.apprehension_quantity_is_mandatory),
        UNIT_IS_MANDATORY(R.string.apprehension_unit_is_mandatory),
        QUANTITY_IS_TOO_BIG(R.string.apprehension_quantity_is_too_big),
        QUANTITY_IS_TOO_BIG_TRY_CHANGING_UNIT(R.string.apprehension_quantity_is_too_big_try_changing_unit);

        private final Integer stringRes;

        Status(Integer stringRes) {
            this.stringRes = stringRes;
        }

        public Integer getStringRes() {
            return stringRes;
        }
    }

    private String type;
    private Integer relatedPerson;
    private Integer relatedVehicle;
    private String subtype;
    private String imei;
    private Double quantity;
    private OccurrenceObjectUnits unit;
    private String destination;
    private String receiver;
    private String description;

    public Integer getRelatedPerson() {
        return relatedPerson;
    }

    public void setRelatedPerson(Integer relatedPerson) {
        this.relatedPerson = relatedPerson;
    }

    public Integer getRelatedVehicle() {
        return relatedVehicle;
    }

    public void setRelatedVehicle(Integer relatedVehicle) {
        this.relatedVehicle = relatedVehicle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public OccurrenceObjectUnits getUnit() {
        return unit;
    }

    public void setUnit(OccurrenceObjectUnits unit) {
        this.unit = unit;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The check ignores case, so "CELULAR" also counts; a null type is never a cellphone.
     */
    private static boolean isCellPhone(String type) {
        return type != null && type.equalsIgnoreCase(ObjectType.CELLPHONE);
    }

    private static boolean isCurrency(String type) {
        return type != null && type.equalsIgnoreCase(ObjectType.CURRENCY);
    }

    public boolean isCellPhone() {
        return isCellPhone(this.type);
    }

    public boolean isCurrency() {
        return isCurrency(this.type);
    }

    /**
     * Lets callers test an ObjectType before any Apprehension has its type set; a null ObjectType
     * gives false.
     */
    public static boolean objectTypeIsCellphone(ObjectType type) {
        return type != null && isCellPhone(type.getName());
    }

    public static boolean objectTypeIsCurrency(ObjectType type) {
        return type != null && isCurrency(type.getName());
    }

    /**
     * A cellphone with a non-empty IMEI shows as "celular (IMEI: 123)". Any other object shows
     * "type - subtype", or just the type when the subtype is null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(type);

        if (isCellPhone() && imei != null && !imei.isEmpty()) {
            sb.append(" (IMEI: ").append(imei).append(")");
        } else {
            sb.append(subtype != null ? " - " + subtype : "");
        }
        return sb.toString();
    }

    /**
     * Uses a comma as the decimal mark, so 2.5 becomes "2,5" and 3.0 becomes "3,0", and appends
     * the unit label when a unit is set; a null quantity gives "".
     */
    public String getQuantityInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        if (quantity != null) {
            sb.append(String.valueOf(quantity).replace(".", ","));
            if (unit != null)
                sb.append(" ").append(unit.toStringWithContext(context));
        }
        return sb.toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: type, subtype, quantity size and
     * decimals, missing quantity, then unit.
     */
    public Status validate() {
        if (getType() == null) return Status.TYPE_NOT_SET;
        boolean mandatorySubtype = false;
        boolean mandatoryQuantity = false;
        // The last cached ObjectType whose name equals the type exactly sets both flags; if none
        // matches, both stay false.
        for (ObjectType objectType : AppCache.getObjectTypeList()) {
            if (getType().equals(objectType.getName())) {
                mandatorySubtype = objectType.isMandatorySubtype();
                mandatoryQuantity = objectType.isMandatoryQuantity();
            }
        }

        // Only a null subtype counts as missing; an empty string passes.
        if(getSubtype() == null && mandatorySubtype) return Status.SUBTYPE_IS_MANDATORY;

        if(getQuantity() != null) {
            // Pattern "0" has no grouping and allows zero fraction digits by default. Raising the
            // maximum to 340 keeps every decimal, so 12.345 is formatted with all three decimals
            // instead of being rounded to 12.
            DecimalFormat decimalFormat = new DecimalFormat("0");
            decimalFormat.setMaximumFractionDigits(340);
            String quantity = decimalFormat.format(getQuantity());
            if (quantity.startsWith("."))
                quantity = "0" + quantity;
            // Splitting on either mark works whichever decimal separator the default locale uses;
            // part 0 holds the integer digits and part 1 the decimals.
            String[] quantities = quantity.split("[.,]");
            if (quantities.length > 0) {
                // More than six integer digits is too big: 1234567 gives a part of length 7 and
                // fails, while 999999.99 passes. Cellphones get the plain message, and other types
                // get the hint to change the unit.
                if (quantities[0].length() > 6) {
                    if (isCellPhone()) return Status.QUANTITY_IS_TOO_BIG;
                    return Status.QUANTITY_IS_TOO_BIG_TRY_CHANGING_UNIT;
                }
                else if (quantities.length > 1 && quantities[1].length() > 2) {
                    return Status.TWO_DECIMAL_PLACES_LIMIT;
                }
            }
        } else {
            if (mandatoryQuantity) {
                return Status.QUANTITY_IS_MANDATORY;
            }
        }

        // This line is reached with mandatoryQuantity true only when a valid quantity is present;
        // such types then need a unit unless they are currency.
        if (mandatoryQuantity && unit == null && !isCurrency()) {
            return Status.UNIT_IS_MANDATORY;
        }
        return Status.VALID;
    }
}
