/*
 * Aggregates one occurrence record: fixed initial data, the factual OccurrenceData, item lists,
 * sketch, garrison, report text and its complements. Every constructor funnels into the
 * four-argument one. That constructor creates empty individual, apprehension, vehicle and
 * other-document lists, then calls setupInitialData to copy the garrison's vehicle prefix and the
 * id into InitialData. The dispatch constructor builds its OccurrenceData through
 * getDataFromDispatch. The report complement list starts null, and the complement helpers treat
 * null as absent.
 */
package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.gson.Exclude;
import br.com.welvitor.dispatch.model.DispatchModel;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;
import br.com.welvitor.dispatch.ui.activity.occurrence.preview.CompositionSupporterModel;
import br.com.welvitor.lib.utils.SerialUtils;

import java.util.ArrayList;
import java.util.List;

public class OccurrenceModel {
    private String id;

    private final InitialData initialData;

    private OccurrenceData occurrenceData;

    private List<Individual> individualList;

    private List<Apprehension> apprehensionList;

    private List<Vehicle> vehicleList;

    private Croqui croqui;

    private final GarrisonModel garrison;

    private Rectification rectification;

    private List<OtherDocuments> otherDocumentsList;

    private List<GcmReportComplement> gcmReportComplementList;

    private String gcmReport;

    private Attach gcmReportSignature;

    /**
     * Stored as the reference passed in, unlike garrison, which goes through
     * SerialUtils.cloneObject.
     */
    @Exclude
    private final List<List<CompositionSupporterModel>> garrisonSupport;

    /**
     * Starts with no id, an empty OccurrenceData, no garrison and an empty support list, so
     * setupInitialData sets nothing.
     */
    public OccurrenceModel() {
        this((String) null, new OccurrenceData(), null, new ArrayList<>());
    }

    public OccurrenceModel(final DispatchModel dispatch, final GarrisonModel garrison,
                           final List<List<CompositionSupporterModel>> garrisonSupport) {
        // The dispatch must be non-null; the id is what SerialUtils.cloneObject returns for the
        // dispatch's occurrence id.
        this((String) SerialUtils.cloneObject(dispatch.getOccurrenceId()),
                getDataFromDispatch(dispatch), garrison, garrisonSupport);
    }

    public OccurrenceModel(final String id, final OccurrenceData occurrenceData, final GarrisonModel garrison,
                           final List<List<CompositionSupporterModel>> garrisonSupport) {
        this.id = id;
        this.initialData = new InitialData();
        this.occurrenceData = occurrenceData;
        this.individualList = new ArrayList<>();
        this.apprehensionList = new ArrayList<>();
        this.vehicleList = new ArrayList<>();
        this.croqui = new Croqui();

        // A null garrison stays null, and setupInitialData then leaves the garrison prefix unset.
        if (garrison != null) {
            this.garrison = (GarrisonModel) SerialUtils.cloneObject(garrison);
        } else {
            this.garrison = null;
        }

        this.otherDocumentsList = new ArrayList<>();
        this.garrisonSupport = garrisonSupport;

        // Must run last because it reads both id and garrison, which are assigned above.
        setupInitialData();
    }

    private void setupInitialData() {
        if (garrison != null) {
            // Reads the first composition member, so a non-null garrison needs a non-empty
            // composition.
            initialData.setGarrisonPrefix(garrison.getComposition().get(0).getVehiclePrefix());
        }

        if (id != null) {
            initialData.setOccurrenceNumber(id);
        }
    }

    /**
     * Builds the starting OccurrenceData from a dispatch: a single reason with item id 1, named
     * after the dispatch nature, plus the dispatch's address fields.
     */
    private static OccurrenceData getDataFromDispatch(final DispatchModel dispatch) {
        String name;
        // A dispatch that supports another one takes that supported garrison's nature instead of
        // its own.
        if (dispatch.getSupportedDispatchId() != null) {
            name = dispatch.getSupportedGarrisonDispatchNature();
        } else {
            name = dispatch.getNature();
        }

        ReasonModel reasonModel = null;
        if (name != null && !name.isEmpty()) {
            // The lookup happens only for a non-blank name; a null or empty name, or a cache miss,
            // leaves the group null.
            reasonModel = AppCache.getReasonByStringToSave(name);
        }

        // the reason's group is filled in when the cached reason is known
        String group = null;
        if (reasonModel != null) {
            group = reasonModel.getGroupReason();
        }

        final OccurrenceReason reason = new OccurrenceReason();
        // The reason is added even when the name is null; OccurrenceData.validate then reports a
        // missing reason.
        reason.setName(name);
        reason.setGroup(group);
        reason.setItemId(1);

        final OccurrenceData newOccurrenceData = new OccurrenceData();
        newOccurrenceData.getReason().add(reason);
        newOccurrenceData.getAddress().setAddress(dispatch.getStreet());
        newOccurrenceData.getAddress().setNumber(dispatch.getNumber());
        newOccurrenceData.getAddress().setNeighborhood(dispatch.getNeighborhood());
        newOccurrenceData.getAddress().setCity(dispatch.getCity());
        newOccurrenceData.getAddress().setCrossroads(dispatch.getCrossroads());
        newOccurrenceData.getAddress().setReferencePoint(dispatch.getReferencePoint());

        return newOccurrenceData;
    }

    /**
     * Package-private. It also rewrites InitialData's occurrence number so both values stay equal,
     * which OccurrenceWrapper.setId relies on.
     */
    void setId(String id) {
        this.id = id;
        initialData.setOccurrenceNumber(id);
    }

    public String getId() {
        return id;
    }

    public String getGcmReport() {
        return gcmReport;
    }

    public List<GcmReportComplement> getGcmReportComplementList() {
        return gcmReportComplementList;
    }

    public List<OtherDocuments> getOtherDocumentsList() {
        return otherDocumentsList;
    }

    public OccurrenceData getOccurrenceData() {
        return occurrenceData;
    }

    public List<Individual> getIndividualList() {
        return individualList;
    }

    public List<Apprehension> getApprehensionList() {
        return apprehensionList;
    }

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public Croqui getCroqui() {
        return croqui;
    }

    public void setOccurrenceData(OccurrenceData occurrenceData) {
        this.occurrenceData = occurrenceData;
    }

    public void setGcmReport(String gcmReport) {
        this.gcmReport = gcmReport;
    }

    public void setGcmReportComplementList(List<GcmReportComplement> gcmReportComplementList) {
        this.gcmReportComplementList = gcmReportComplementList;
    }

    public void setApprehensionList(List<Apprehension> apprehensionList) {
        this.apprehensionList = apprehensionList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public void setCroqui(Croqui croqui) {
        this.croqui = croqui;
    }

    public InitialData getInitialData() {
        return initialData;
    }

    public GarrisonModel getGarrison() {
        return garrison;
    }

    /**
     * No method here assigns this field, so a freshly built model returns null.
     */
    public Rectification getRectification() {
        return rectification;
    }

    /**
     * True as soon as one complement has a null date, while a null or empty list gives false;
     * three complements with the second undated give true.
     */
    public boolean hasNotSentComplements() {
        if (getGcmReportComplementList() == null || getGcmReportComplementList().size() <= 0) {
            return false;
        }
        for (GcmReportComplement complement : getGcmReportComplementList()) {
            if (complement.getDate() == null) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gives each complement its list position (0 to size-1) as id, overwriting earlier ids; after
     * a removal, calling this again shifts the later ids down by one.
     */
    public void setIdsOnComplements() {
        if (getGcmReportComplementList() != null && getGcmReportComplementList().size() > 0) {
            for (int i = 0; i < getGcmReportComplementList().size(); i++) {
                getGcmReportComplementList().get(i).setId((long) i);
            }
        }
    }

    public Attach getGcmReportSignature() {
        return gcmReportSignature;
    }

    public void setGcmReportSignature(Attach gcmReportSignature) {
        this.gcmReportSignature = gcmReportSignature;
    }

    public List<List<CompositionSupporterModel>> getGarrisonSupport() {
        return garrisonSupport;
    }
}
