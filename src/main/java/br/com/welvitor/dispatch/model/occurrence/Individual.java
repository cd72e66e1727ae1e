/*
 * Models a person in an occurrence: documents, addresses, CNH data and attachments inherited from
 * AttachListObject. Plain getters and setters hold the form data. getStringifiedConditions and
 * getStringifiedCnhCategories turn the enum lists into text, and validate checks conditions, CPF
 * and birth date. individualVersion collects versions, and getBiggestIndividualVersionItemId
 * reports their highest item id.
 */
package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.gson.Exclude;
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualCnhCategories;
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualConditions;
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualReferrals;
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualSexes;
import br.com.welvitor.dispatch.model.occurrence.enums.MaritalStatuses;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Individual extends AttachListObject {

    // Result of validate; VALID carries no string resource, and the other values point to the
    // message to show.
    public enum Status {
        VALID(null),
        NO_CONDITIONS(R.string.individual_no_conditions),
        INCOMPLETE_CPF(R.string.individual_incomplete_cpf),
        DT_BIRTH_FUTURE(R.string.individual_dt_birth_future),
        INVALID_DT_BIRTH(R.string.individual_dt_birth_invalid);

        private final Integer stringRes;

        Status(Integer stringRes) {
            this.stringRes = stringRes;
        }

        public Integer getStringRes() {
            return stringRes;
        }
    }

    // -1 marks an item id that has not been assigned yet.
    private int itemId = -1;
    // Left null until set; validate treats null and empty alike and returns NO_CONDITIONS.
    private List<IndividualConditions> conditions;
    private String name;
    private String father;
    private String mother;
    private String rg;
    private String emitterRg;
    private String cpf;
    private String otherDocument;
    private String otherDocumentValue;
    private IndividualSexes sex;
    private String dtBirth;
    private String cityOfBirth;
    private String nationality;
    private MaritalStatuses maritalStatus;
    private String color;
    private String nickname;
    private String tattoo;
    // Both addresses start as empty Address objects, so their getters return non-null unless a
    // setter passes null.
    private Address address = new Address();
    private String phone;
    private String email;
    private String educationDegree;
    private String occupation;
    private String companyName;
    private Address companyAddress = new Address();
    private String companyPhone;
    private IndividualReferrals referral;
    private String cnh;
    private List<IndividualCnhCategories> cnhCategories;
    private String medicalExamDueDate;
    private String relatedPhotoFaceId;
    private String documentPhotoId;

    // Final and created here, so it is never null; getIndividualVersion returns this same list, so
    // callers add versions to it directly.
    private final List<IndividualVersion> individualVersion = new ArrayList<>();

    @Exclude
    private Attach lastFaceAttach;


    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public List<IndividualConditions> getConditions() {
        return conditions;
    }

    public void setConditions(List<IndividualConditions> conditions) {
        this.conditions = conditions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public String getMother() {
        return mother;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getEmitterRg() {
        return emitterRg;
    }

    public void setEmitterRg(String emitterRg) {
        this.emitterRg = emitterRg;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getOtherDocument() {
        return otherDocument;
    }

    public void setOtherDocument(String otherDocument) {
        this.otherDocument = otherDocument;
    }

    public String getOtherDocumentValue() {
        return otherDocumentValue;
    }

    public void setOtherDocumentValue(String otherDocumentValue) {
        this.otherDocumentValue = otherDocumentValue;
    }

    public IndividualSexes getSex() {
        return sex;
    }

    public void setSex(IndividualSexes sex) {
        this.sex = sex;
    }

    public String getDtBirth() {
        return dtBirth;
    }

    public void setDtBirth(String dtBirth) {
        this.dtBirth = dtBirth;
    }

    public String getCityOfBirth() {
        return cityOfBirth;
    }

    public void setCityOfBirth(String cityOfBirth) {
        this.cityOfBirth = cityOfBirth;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public MaritalStatuses getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(MaritalStatuses maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTattoo() {
        return tattoo;
    }

    public void setTattoo(String tattoo) {
        this.tattoo = tattoo;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEducationDegree() {
        return educationDegree;
    }

    public void setEducationDegree(String educationDegree) {
        this.educationDegree = educationDegree;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Address getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(Address companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public IndividualReferrals getReferral() {
        return referral;
    }

    public void setReferral(IndividualReferrals referral) {
        this.referral = referral;
    }

    public String getCnh() {
        return cnh;
    }

    public void setCnh(String cnh) {
        this.cnh = cnh;
    }

    public List<IndividualCnhCategories> getCnhCategories() {
        return cnhCategories;
    }

    public void setCnhCategories(List<IndividualCnhCategories> cnhCategories) {
        this.cnhCategories = cnhCategories;
    }

    public String getMedicalExamDueDate() {
        return medicalExamDueDate;
    }

    public void setMedicalExamDueDate(String medicalExamDueDate) {
        this.medicalExamDueDate = medicalExamDueDate;
    }

    public String getRelatedPhotoFaceId() {
        return relatedPhotoFaceId;
    }

    public void setRelatedPhotoFaceId(String faceRelatedPhoto) {
        this.relatedPhotoFaceId = faceRelatedPhoto;
    }

    public String getDocumentPhotoId() {
        return documentPhotoId;
    }

    public void setDocumentPhotoId(String documentPhoto) {
        this.documentPhotoId = documentPhoto;
    }

    public List<IndividualVersion> getIndividualVersion() {
        return individualVersion;
    }

    // Puts a comma and space before every label except the first, using the builder's length to
    // tell, so labels X and Y give "X, Y"; a null or empty list gives "".
    public String getStringifiedConditions() {
        String ret = "";

        if (getConditions()!= null && getConditions().size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (IndividualConditions cond : getConditions()) {
                if (sb.length()>0) sb.append(", ");
                sb.append(cond.toString());
            }

            ret = sb.toString();
        }

        return ret;
    }

    // Joins the same way as getStringifiedConditions but with a bare comma, so X and Y give "X,Y".
    public String getStringifiedCnhCategories() {
        String ret = "";

        if (getCnhCategories()!= null && getCnhCategories().size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (IndividualCnhCategories category : getCnhCategories()) {
                if (sb.length()>0) sb.append(",");
                sb.append(category.toString());
            }

            ret = sb.toString();
        }

        return ret;
    }

    // The checks form one else-if chain, so only the first problem is reported. No conditions plus
    // a five-character CPF gives NO_CONDITIONS, and an incomplete CPF hides any birth-date
    // problem.
    public Status validate() {
        if(getConditions() == null || getConditions().isEmpty()) {
            return Status.NO_CONDITIONS;
        } else if(cpf != null && !cpf.isEmpty() && cpf.length() < 11) {
            return Status.INCOMPLETE_CPF;
        } else if(dtBirth != null && !dtBirth.isEmpty()) {
            Date now = new Date();
            // SimpleDateFormat is lenient by default, so 31/02/2000 rolls over to 02/03/2000
            // instead of failing. parse also accepts extra text after a valid date.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                Date birth = formatter.parse(dtBirth);
                // The parsed date falls at local midnight, so a birth date of today passes; only a
                // later day gives DT_BIRTH_FUTURE.
                if (birth != null && birth.getTime() > now.getTime()) {
                    return Status.DT_BIRTH_FUTURE;
                }
            } catch (Exception e) {
                return Status.INVALID_DT_BIRTH;
            }
        }

        return Status.VALID;
    }

    // Starts from 0, so an empty list returns 0 and negative ids never win; item ids 2, 5 and 3
    // give 5.
    public int getBiggestIndividualVersionItemId() {
        int biggestItemId = 0;

        for (IndividualVersion version : individualVersion) {
            if (version.getItemId() > biggestItemId)
                biggestItemId = version.getItemId();
        }

        return biggestItemId;
    }

    @Override
    public String toString() {
        // Item 3 named X gives "3 - X"; with no name, only the id is shown, which is "-1" for an
        // unassigned item.
        String result = String.valueOf(itemId);
        if (name != null && !name.isEmpty()) {
            result += " - " + name;
        }
        return result;
    }

    public Attach getLastFaceAttach() {
        return lastFaceAttach;
    }

    public void setLastFaceAttach(Attach lastFaceAttach) {
        this.lastFaceAttach = lastFaceAttach;
    }
}
