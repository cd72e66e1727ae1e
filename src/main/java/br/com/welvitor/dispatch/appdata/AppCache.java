/*
 * Keeps the app's reference data in process-wide static lists, plus a few settings: the refuelling
 * authorization flag, the unregistered-address flag, a file size limit model and the string read
 * through getIbge. Most list setters are package-private, so only classes in this package can load
 * them. The getters are public and hand out the very list objects held, so a change any caller
 * makes to a returned list is seen by every other reader. The lookup helpers scan these lists
 * linearly, and object subtypes can only be attached after the object type list is loaded.
 */
package br.com.welvitor.dispatch.appdata;

import br.com.welvitor.dispatch.model.AttendanceStatus;
import br.com.welvitor.dispatch.model.PlaceModel;
import br.com.welvitor.dispatch.model.ProvidenceModel;
import br.com.welvitor.dispatch.model.SectorModel;
import br.com.welvitor.dispatch.model.attachment.MaxSizeFileModel;
import br.com.welvitor.dispatch.model.garrison.cache.TeamModel;
import br.com.welvitor.dispatch.model.inspection.InspectionItem;
import br.com.welvitor.dispatch.model.maintenance.MaintenanceItemModel;
import br.com.welvitor.dispatch.model.occurrence.ObjectSubtype;
import br.com.welvitor.dispatch.model.occurrence.ObjectType;
import br.com.welvitor.dispatch.model.occurrence.cache.BrandModelModel;
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel;
import br.com.welvitor.dispatch.model.occurrence.cache.CountryModel;
import br.com.welvitor.dispatch.model.occurrence.cache.EducationDegree;
import br.com.welvitor.dispatch.model.occurrence.cache.IndividualColorModel;
import br.com.welvitor.dispatch.model.occurrence.cache.NeighborhoodModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.model.occurrence.cache.StreetModel;
import br.com.welvitor.dispatch.model.occurrence.cache.VehicleColorModel;
import br.com.welvitor.dispatch.model.occurrence.cache.VehicleTypeModel;
import br.com.welvitor.dispatch.model.user.UserModel;

import java.util.ArrayList;
import java.util.List;

public class AppCache {

    /**
     * Each list starts as an empty ArrayList, so getters return an empty list rather than null
     * before the first load. A setter replaces the reference with whatever list it is given,
     * without copying it.
     */
    private static List<UserModel> userList = new ArrayList<>();
    /**
     * Holds UserModel entries separately from userList; getUserById does not search this list.
     */
    private static List<UserModel> leaderList = new ArrayList<>();
    private static List<TeamModel> teamList = new ArrayList<>();
    private static List<SectorModel> sectorList = new ArrayList<>();
    private static List<PlaceModel> placeList = new ArrayList<>();
    private static List<ProvidenceModel> providenceList = new ArrayList<>();
    private static List<ReasonModel> reasonList = new ArrayList<>();
    private static List<CityModel> cityList = new ArrayList<>();
    private static List<StreetModel> streetList = new ArrayList<>();
    private static List<NeighborhoodModel> neighborhoodList = new ArrayList<>();
    private static List<IndividualColorModel> individualColorList = new ArrayList<>();
    private static List<EducationDegree> educationDegreeList = new ArrayList<>();
    private static List<CountryModel> countryList = new ArrayList<>();
    private static List<BrandModelModel> brandModelList = new ArrayList<>();
    private static List<VehicleColorModel> vehicleColorList = new ArrayList<>();
    private static List<VehicleTypeModel> vehicleTypeList = new ArrayList<>();
    //Tipo de ocorrencia -> Subtipo de ocorrencia
    private static List<ObjectType> objectTypeList = new ArrayList<>();
    private static List<AttendanceStatus> attendanceStatusList = new ArrayList<>();
    private static List<InspectionItem> inspectionItemList = new ArrayList<>();
    private static List<MaintenanceItemModel> maintenanceItemList = new ArrayList<>();


    /**
     * The boxed Boolean defaults are false for refuelling authorization and true for unregistered
     * addresses. The setters accept null, so a caller that unboxes the getter's result must not
     * have stored null.
     */
    private static Boolean authorizationCodeRefuelling = false;
    private static Boolean allowUnregisteredAddress = true;
    /**
     * Starts as a MaxSizeFileModel built from two zeros until setMaxSizeFileModel replaces it.
     */
    private static MaxSizeFileModel maxSizeFileModel = new MaxSizeFileModel(0, 0);
    private static String ibge = "";


    /**
     * Private, so no instance is ever created and every caller shares the static fields.
     */
    private AppCache() {
    }

    public static List<UserModel> getUserList() {
        return userList;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up through getUserList.
     */
    static void setUserList(List<UserModel> userList) {
        AppCache.userList = userList;
    }

    public static List<UserModel> getLeaderList() {
        return leaderList;
    }

    static void setLeaderList(List<UserModel> leaderList) {
        AppCache.leaderList = leaderList;
    }

    /**
     * Scans userList in order and returns the first user whose id equals the argument, or null
     * when the list is empty or nothing matches, so callers must handle null. Example: for ids 5,
     * 9, 5, a lookup of 5 returns the first entry.
     */
    public static UserModel getUserById(long id) {
        for (UserModel m : userList) {
            if (m.getId() == id) return m;
        }
        return null;
    }

    public static List<TeamModel> getTeamList() {
        return teamList;
    }

    static void setTeamList(List<TeamModel> teamList) {
        AppCache.teamList = teamList;
    }

    public static List<SectorModel> getSectorList() {
        return sectorList;
    }

    static void setSectorList(List<SectorModel> sectorList) {
        AppCache.sectorList = sectorList;
    }

    public static List<PlaceModel> getPlaceList() {
        return placeList;
    }

    static void setPlaceList(List<PlaceModel> placeList) {
        AppCache.placeList = placeList;
    }

    static void setProvidenceList(List<ProvidenceModel> providenceList) {
        AppCache.providenceList = providenceList;
    }

    public static List<ProvidenceModel> getProvidenceList() {
        return providenceList;
    }

    /**
     * Maps a stored reason value back to its display text by returning the toString of the first
     * reason whose getStringToSave equals the argument. Reasons with a null saved string are
     * skipped. A null argument or no match returns the argument unchanged, so a value absent from
     * the list is shown as is.
     */
    public static String getReasonDisplayStringBySavedString(String originalString) {
        if(originalString != null) {
            for(ReasonModel model : getReasonList()) {
                if(model.getStringToSave() != null && model.getStringToSave().equals(originalString)) {
                    return model.toString();
                }
            }
        }
        return originalString;
    }

    /**
     * Returns the first reason whose getStringToSave equals the argument, or null when no reason
     * matches; unlike the display lookup, it does not fall back to the input.
     */
    public static ReasonModel getReasonByStringToSave(String originalString) {
        for(ReasonModel model : reasonList) {
            if(model.getStringToSave().equals(originalString)) {
                return model;
            }
        }
        return null;
    }

    public static List<ReasonModel> getReasonList() {
        return reasonList;
    }

    static void setReasonList(List<ReasonModel> reasonList) {
        AppCache.reasonList = reasonList;
    }

    public static List<CityModel> getCityList() {
        return cityList;
    }

    static void setCityList(List<CityModel> cityList) {
        AppCache.cityList = cityList;
    }

    public static List<StreetModel> getStreetList() {
        return streetList;
    }

    static void setStreetList(List<StreetModel> streetList) {
        AppCache.streetList = streetList;
    }

    public static List<NeighborhoodModel> getNeighborhoodList() {
        return neighborhoodList;
    }

    static void setNeighborhoodList(List<NeighborhoodModel> neighborhoodList) {
        AppCache.neighborhoodList = neighborhoodList;
    }

    public static List<IndividualColorModel> getIndividualColorList() {
        return individualColorList;
    }

    static void setIndividualColorList(List<IndividualColorModel> individualColorList) {
        AppCache.individualColorList = individualColorList;
    }

    public static List<EducationDegree> getEducationDegreeList() {
        return educationDegreeList;
    }

    /**
     * Public, unlike most list setters here, so code outside this package can replace the
     * education degree list.
     */
    public static void setEducationDegreeList(List<EducationDegree> educationDegreeList) {
        AppCache.educationDegreeList = educationDegreeList;
    }

    public static List<CountryModel> getCountryList() {
        return countryList;
    }

    static void setCountryList(List<CountryModel> countryList) {
        AppCache.countryList = countryList;
    }

    public static List<BrandModelModel> getBrandModelList() {
        return brandModelList;
    }

    static void setBrandModelList(List<BrandModelModel> brandModelList) {
        AppCache.brandModelList = brandModelList;
    }

    public static List<VehicleColorModel> getVehicleColorList() {
        return vehicleColorList;
    }

    static void setVehicleColorList(List<VehicleColorModel> vehicleColorList) {
        AppCache.vehicleColorList = vehicleColorList;
    }

    public static List<VehicleTypeModel> getVehicleTypeList() {
        return vehicleTypeList;
    }

    static void setVehicleTypeList(List<VehicleTypeModel> vehicleTypeList) {
        AppCache.vehicleTypeList = vehicleTypeList;
    }

    public static List<ObjectType> getObjectTypeList() {
        return objectTypeList;
    }

    static void setObjectTypeList(List<ObjectType> objectTypeList) {
        AppCache.objectTypeList = objectTypeList;
    }

    /**
     * Rebuilds every object type's subtype list from the flat list given. Each type gets a new
     * list of the subtypes whose getObjectTypeId equals its getId, kept in input order. It works
     * only on the types already stored, so setObjectTypeList must run first; with a null or empty
     * type list nothing happens. Example: types with ids 1 and 2 and subtypes with type ids 1, 3,
     * 1 leave type 1 with two subtypes, type 2 with an empty list, and the id 3 subtype attached
     * nowhere. Cost grows with types times subtypes.
     */
    static void setObjectSubtypesOnObjectTypeList(List<ObjectSubtype> objectSubtypeList) {
        if (objectTypeList != null && !objectTypeList.isEmpty()) {
            for (ObjectType objectType : objectTypeList) {
                List<ObjectSubtype> subtypeList = new ArrayList<>();
                for (ObjectSubtype objectSubtype : objectSubtypeList) {
                    if (objectSubtype.getObjectTypeId() == objectType.getId()) {
                        subtypeList.add(objectSubtype);
                    }
                }
                // Overwrites any subtypes set earlier rather than merging, so a later call with a
                // new subtype list fully replaces the previous assignment.
                objectType.setSubTypes(subtypeList);
            }
        }
    }

    public static List<AttendanceStatus> getAttendanceStatusList() {
        return attendanceStatusList;
    }

    public static void setAttendanceStatusList(List<AttendanceStatus> attendanceStatusList) {
        AppCache.attendanceStatusList = attendanceStatusList;
    }

    public static List<InspectionItem> getInspectionItemList() {
        return inspectionItemList;
    }

    public static void setInspectionItemList(List<InspectionItem> inspectionItemList) {
        AppCache.inspectionItemList = inspectionItemList;
    }

    /**
     * Stores the flag that isAuthorizationCodeRefuelling reads back; passing null makes that
     * getter return null.
     */
    public static void setAuthorizationCodeRefuelling(Boolean authorization){
        AppCache.authorizationCodeRefuelling = authorization;
    }

    public static Boolean isAuthorizationCodeRefuelling(){
        return AppCache.authorizationCodeRefuelling;
    }

    public static List<MaintenanceItemModel> getMaintenanceItemList() {
        return maintenanceItemList;
    }

    public static void setMaintenanceItemList(List<MaintenanceItemModel> maintenanceItemList) {
        AppCache.maintenanceItemList = maintenanceItemList;
    }

    public static MaxSizeFileModel getMaxSizeFileModel() {
        return maxSizeFileModel;
    }

    public static void setMaxSizeFileModel(MaxSizeFileModel maxSizeFileModel) {
        AppCache.maxSizeFileModel = maxSizeFileModel;
    }

    public static Boolean getAllowUnregisteredAddress() {
        return allowUnregisteredAddress;
    }

    /**
     * Replaces the default of true that getAllowUnregisteredAddress returns before any call.
     */
    public static void setAllowUnregisteredAddress(Boolean allowUnregisteredAddress) {
        AppCache.allowUnregisteredAddress = allowUnregisteredAddress;
    }

    public static String getIbge() {
        return ibge;
    }

    /**
     * Stored as given; getIbge returns an empty string until this is called.
     */
    public static void setIbge(String ibge) {
        AppCache.ibge = ibge;
    }
}
