/*
 * Holds the parts of a postal address and turns them into an emptiness check and a one-line text.
 * Both go through isFilled, so null and "" count the same.
 */
package br.com.welvitor.dispatch.model.occurrence;

/**
 * A postal address. Every field may be null.
 */
public class Address {

    private String address;
    private String number;
    private String neighborhood;
    private String complement;
    private String city;
    private String zipCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * True when no part of the address is filled in (all null or empty).
     */
    public boolean isEmpty() {
        return !isFilled(address) && !isFilled(number) && !isFilled(neighborhood)
                && !isFilled(complement) && !isFilled(city) && !isFilled(zipCode);
    }

    /**
     * The address on one line, leaving out empty parts: "Rua A, 10 - Centro - Cidade". Gives ""
     * when every part is empty.
     */
    public String getAddressString() {
        StringBuilder sb = new StringBuilder();

        // The number follows the street after a comma. With no street it stands alone, e.g. number
        // "10" and neighborhood "Centro" give "10 - Centro".
        if (isFilled(address)) {
            sb.append(address);
            if (isFilled(number)) {
                sb.append(", ").append(number);
            }
        } else if (isFilled(number)) {
            sb.append(number);
        }

        // Complement and zip code are not printed, so an address with only those filled gives ""
        // here even though isEmpty is false.
        for (String part : new String[]{neighborhood, city}) {
            if (isFilled(part)) {
                // The separator goes only between parts, so a lone city prints without a leading
                // dash.
                if (sb.length() > 0) sb.append(" - ");
                sb.append(part);
            }
        }

        return sb.toString();
    }

    /**
     * A string of spaces counts as filled, since only null and length zero are tested.
     */
    private static boolean isFilled(String s) {
        return s != null && !s.isEmpty();
    }
}
