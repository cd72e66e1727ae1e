/*
 * Builds a read-only preview of one occurrence record. It inflates one card per section and
 * inserts each card into a vertical container found in the given activity. The constructor
 * captures the record, its mode and the container, and setOccurrenceInfoOnView then runs every
 * section filler in a fixed order on the UI thread. Each attachment is resolved through
 * AttachSourceUtils to a local file, a synced copy, a remote loader or a not-found marker. Every
 * not-found result increments a shared counter, which drives a single warning dialog once all
 * sections are built. Views are only ever added, never removed, so call setOccurrenceInfoOnView
 * once per instance.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.preview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.kamarugosan.selectiondialog.ToStringWithContext;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppCache;
import br.com.welvitor.dispatch.model.garrison.CompositionModel;
import br.com.welvitor.dispatch.model.garrison.IntegrantModel;
import br.com.welvitor.dispatch.model.occurrence.Apprehension;
import br.com.welvitor.dispatch.model.occurrence.Attach;
import br.com.welvitor.dispatch.model.occurrence.AttachListObject;
import br.com.welvitor.dispatch.model.occurrence.Croqui;
import br.com.welvitor.dispatch.model.occurrence.GcmReportComplement;
import br.com.welvitor.dispatch.model.occurrence.Individual;
import br.com.welvitor.dispatch.model.occurrence.IndividualVersion;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceData;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceModel;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceReason;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper;
import br.com.welvitor.dispatch.model.occurrence.OtherDocuments;
import br.com.welvitor.dispatch.model.occurrence.Rectification;
import br.com.welvitor.dispatch.model.occurrence.Vehicle;
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode;
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualVersionSignatureOptions;
import br.com.welvitor.dispatch.model.user.UserModel;
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource;
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto;
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes;
import br.com.welvitor.dispatch.ui.utils.AttachSourceUtils;
import br.com.welvitor.dispatch.ui.utils.AttachUtils;
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils;
import br.com.welvitor.dispatch.ui.utils.PictureUtils;
import br.com.welvitor.lib.utils.BitmapUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Bound to one record and one screen: every section method reads from occurrence and writes into
 * linearLayout, and all of them share notFoundFiles.
 */
class PreviewDataFiller {

    private final Activity activity;
    /**
     * Kept whole rather than only its parts, because AttachSourceUtils.getAttachSource needs it to
     * decide where each attachment lives.
     */
    private final BogcmLoadDto bogcmLoadDto;
    private final OccurrenceWrapper occurrenceWrapper;
    /**
     * Only EDITING is tested in this class, and only to replace the creation date with a not-sent
     * text.
     */
    private final BogcmMode mode;
    private final String boName;
    private final OccurrenceModel occurrence;
    /**
     * Target container. Every section is inserted at getChildCount() - 1, just before the current
     * last child, so whatever child sits last stays at the bottom and sections stack above it in
     * call order. With no children the index is -1, which addView treats as append.
     */
    private final LinearLayout linearLayout;
    private final LayoutInflater layoutInflater;

    /**
     * One inner list per supporting garrison, each holding that garrison's compositions. It is
     * read once in the constructor from the same data object as occurrence.
     */
    private final List<List<CompositionSupporterModel>> garrisonSupporters;

    /**
     * Counts attachments whose source resolved to NotFound, across all sections and the history
     * dialogs. It is never reset, so repeated builds on one instance would keep adding to it.
     */
    private int notFoundFiles = 0;

    /**
     * Reads all inputs eagerly. The container must already exist in the activity's content view,
     * because findViewById runs here and not when sections are filled. occurrence and
     * garrisonSupporters both come from getBogcm().getData().
     */
    PreviewDataFiller(Activity activity, BogcmLoadDto bogcmLoadDto, String boName) {
        this.activity = activity;
        this.bogcmLoadDto = bogcmLoadDto;
        this.occurrenceWrapper = bogcmLoadDto.getBogcm();
        this.mode = bogcmLoadDto.getMode();
        this.boName = boName;
        this.occurrence = occurrenceWrapper.getData();
        this.linearLayout = activity.findViewById(R.id.occurrence_preview_linearlayout);
        this.layoutInflater = LayoutInflater.from(activity);

        this.garrisonSupporters = this.occurrenceWrapper.getData().getGarrisonSupport();
    }

    void setOccurrenceInfoOnView() {
        // The whole build runs as one task posted to the UI thread, so inflation and insertion
        // happen on the main thread even when the caller is a background loader. The order
        // matters: apprehensions are filled before vehicles, and because of the insertion index
        // the cards appear in exactly this sequence.
        activity.runOnUiThread(() -> {
            setInitialData();
            setGarrison();
            setGarrisonSupport();
            setOccurrenceData();
            setIndividuals();
            setApprehensions();
            setVehicles();
            setCroqui();
            setOtherDocuments();
            setGcmReport();
            setRectification();
            // Checked only after every section has run, so one dialog reports the total.
            // Increments made later, when a history dialog is opened from an individual card,
            // happen after this check and never show the dialog.
            if (notFoundFiles > 0) {
                PictureUtils.notFoundDialog(activity, notFoundFiles);
            }
        });
    }

    private void setInitialData() {
        View super_view = layoutInflater.inflate(R.layout.preview_initialdata, linearLayout, false);
        // In EDITING mode the record has not been sent yet, so a fixed text replaces the creation
        // date. Every other mode shows the stored date string.
        if (mode == BogcmMode.EDITING) {
            setTextOnTv(
                    super_view,
                    R.id.occurrence_preview_date,
                    activity.getString(R.string.occurrence_preview_not_sent_creation_date));
        } else {
            setTextOnTv(super_view, R.id.occurrence_preview_date, occurrence.getInitialData().getCreationDate());
        }
        setTextOnTv(super_view, R.id.occurrence_preview_prefix, occurrence.getInitialData().getGarrisonPrefix());
        setTextOnTv(super_view, R.id.occurrence_preview_bogmc_title, boName);
        setTextOnTv(super_view, R.id.occurrence_preview_bogcm, occurrence.getId());
        // The war name is shown only when the wrapper carries a user id and AppCache finds that
        // user. Otherwise the field keeps whatever the layout defines.
        if (occurrenceWrapper.getUserId() != null) {
            UserModel user = AppCache.getUserById(occurrenceWrapper.getUserId());
            if (user != null) {
                setTextOnTv(super_view, R.id.occurrence_preview_usernamewar, user.getNamewar());
            }
        }
        linearLayout.addView(super_view, linearLayout.getChildCount() - 1);
    }

    private void setGarrison() {
        // A null garrison produces no card at all, not an empty one.
        if (occurrence.getGarrison() == null) return;

        View super_view = layoutInflater.inflate(R.layout.preview_garrison, linearLayout, false);
        LinearLayout super_linearLayout = super_view.findViewById(R.id.garrison_supporter_linearlayout);

        ((TextView) super_view.findViewById(R.id.occurrence_preview_garrison_title)).setText(R.string.all_garrison);

        // One row per composition, in list order. Integrant war names are collected, sorted by
        // String natural order (case-sensitive, uppercase before lowercase) and joined with a
        // comma and a space. For example, Bravo and Alpha give "Alpha, Bravo". A composition with
        // no integrants gets an empty string.
        for (int i = 0; i < occurrence.getGarrison().getComposition().size(); i++) {
            CompositionModel composition = occurrence.getGarrison().getComposition().get(i);
            List<String> integrants = new ArrayList<>();
            for (IntegrantModel integrant : composition.getIntegrants()) {
                integrants.add(integrant.getContingent().getNameWar());
            }
            integrants.sort(Comparator.naturalOrder());
            StringBuilder stringIntegrants = new StringBuilder();
            for (String s : integrants) {
                // The separator is written only before the second and later names, so the text
                // never starts or ends with a comma.
                if (stringIntegrants.length() > 0) stringIntegrants.append(", ");
                stringIntegrants.append(s);
            }

            View view = layoutInflater.inflate(R.layout.preview_composition, super_linearLayout, false);
            TextView preview_composition_title = view.findViewById(R.id.occurrence_preview_garrison_title);
            preview_composition_title.setText(R.string.occurrence_preview_composition);
            TextView preview_composition_value = view.findViewById(R.id.occurrence_preview_garrison_name);
            // Resources.getColor with a null theme resolves the plain color resource without theme
            // attributes. The same black is applied by setTextOnTv.
            preview_composition_value.setTextColor(activity.getResources().getColor(R.color.text_black, null));
            preview_composition_value.setText(composition.getName());
            preview_composition_value.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            TextView preview_composition_integrants = view.findViewById(R.id.occurrence_preview_garrison_contingents);
            preview_composition_integrants.setTextColor(activity.getResources().getColor(R.color.text_black, null));
            preview_composition_integrants.setText(stringIntegrants.toString());
            preview_composition_integrants.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            super_linearLayout.addView(view);
        }

        linearLayout.addView(super_view, linearLayout.getChildCount() - 1);
    }

    private void setGarrisonSupport() {
        // A null or empty list skips the whole section.
        if (garrisonSupporters == null || garrisonSupporters.isEmpty()) return;

        // Each supporting garrison becomes its own card. It reuses the garrison layout and its row
        // container, and only the title differs.
        for (List<CompositionSupporterModel> garrisonSupport : garrisonSupporters) {
            View super_view = layoutInflater.inflate(R.layout.preview_garrison, linearLayout, false);
            LinearLayout super_linearLayout = super_view.findViewById(R.id.garrison_supporter_linearlayout);

            ((TextView) super_view.findViewById(R.id.occurrence_preview_garrison_title))
                    .setText(R.string.occurrence_preview_supporter_garrison_title);

            for (int i = 0; i < garrisonSupport.size(); i++) {
                CompositionSupporterModel composition = garrisonSupport.get(i);

                View view = layoutInflater.inflate(R.layout.preview_composition, super_linearLayout, false);
                TextView preview_composition_title = view.findViewById(R.id.occurrence_preview_garrison_title);
                preview_composition_title.setText(R.string.occurrence_preview_composition);
                TextView preview_composition_value = view.findViewById(R.id.occurrence_preview_garrison_name);
                preview_composition_value.setTextColor(activity.getResources().getColor(R.color.text_black, null));
                preview_composition_value.setText(composition.getName());
                preview_composition_value.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                TextView preview_composition_integrants = view.findViewById(R.id.occurrence_preview_garrison_contingents);
                preview_composition_integrants.setTextColor(activity.getResources().getColor(R.color.text_black, null));
                // Integrants arrive here as one ready-made text, so unlike setGarrison nothing is
                // sorted or joined.
                preview_composition_integrants.setText(composition.getIntegrants());
                preview_composition_integrants.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                super_linearLayout.addView(view);
            }

            linearLayout.addView(super_view, linearLayout.getChildCount() - 1);
        }
    }

    private void setOccurrenceData() {
        // The occurrence data and its address are used without null checks, so both must be
        // present. Individual and company addresses, by contrast, are checked before use.
        OccurrenceData super_occurrenceData = occurrence.getOccurrenceData();
        View super_view = layoutInflater.inflate(R.layout.preview_occurrencedata, linearLayout, false);
        LinearLayout super_linearLayout = super_view.findViewById(R.id.occurrence_preview_occurrence_data_reason_linear_layout);

        // Each reason becomes a row. Its label is the display text that AppCache maps from the
        // stored name, shown next to the reason's group.
        if (super_occurrenceData.getReason() != null && !super_occurrenceData.getReason().isEmpty()) {
            for (OccurrenceReason occurrenceReason : super_occurrenceData.getReason()) {
                View view_reason = layoutInflater.inflate(R.layout.preview_occurrencedata_reason, super_linearLayout, false);
                setTextOnTv(view_reason, R.id.occurrence_preview_occurrencedata_reason_reason, AppCache.getReasonDisplayStringBySavedString(occurrenceReason.getName()));
                setTextOnTv(view_reason, R.id.occurrence_preview_occurrencedata_reason_group, occurrenceReason.getGroup());
                super_linearLayout.addView(view_reason);
            }
        }

        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_address, (super_occurrenceData.getAddress().getAddress()));
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_number, super_occurrenceData.getAddress().getNumber());
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_neighborhood, super_occurrenceData.getAddress().getNeighborhood());
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_crossroads, super_occurrenceData.getAddress().getCrossroads());
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_reference_point, super_occurrenceData.getAddress().getReferencePoint());
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_city, super_occurrenceData.getAddress().getCity());
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_complement, super_occurrenceData.getAddress().getComplement());
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_address_zipcode, super_occurrenceData.getAddress().getZipCode());

        // An uncertain fact date is not shown bare: the date is passed as the argument of a format
        // string that marks it as uncertain.
        if (super_occurrenceData.isDtFactUncertain()) {
            setTextOnTv(
                    super_view,
                    R.id.occurrence_preview_occurrencedata_dtfact,
                    activity.getString(R.string.occurrencedata_dtfact_uncertain_value, super_occurrenceData.getDtFact()));
        } else {
            setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_dtfact, super_occurrenceData.getDtFact());
        }

        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_dtplace, super_occurrenceData.getDtPlace());
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_dtend, super_occurrenceData.getDtEnd());
        // Area and admin penalty pass through stringifyObject. Values implementing
        // ToStringWithContext render with the activity as context, and null stays null so the
        // field shows empty.
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_area, stringifyObject(super_occurrenceData.getArea()));
        setTextOnTv(super_view, R.id.occurrence_preview_occurrencedata_adminpenalty, stringifyObject(super_occurrenceData.getAdminPenalty()));

        linearLayout.addView(super_view, linearLayout.getChildCount() - 1);
    }

    private void setIndividuals() {
        // One card per individual, titled with a 1-based position, so the first entry formats its
        // title with 1. Each card is filled with text first, then the face photo, the document
        // photo and the version/signature block.
        for (int i = 0; i < occurrence.getIndividualList().size(); i++) {
            Individual individual = occurrence.getIndividualList().get(i);
            View super_view = layoutInflater.inflate(R.layout.preview_individual, linearLayout, false);

            TextView individualTitle = super_view.findViewById(R.id.occurrence_preview_individual_title);
            individualTitle.setText(activity.getString(R.string.individual_preview_title, i + 1));

            setTextOnTv(super_view, R.id.occurrence_preview_individual_conditions, individual.getStringifiedConditions());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_referral, stringifyObject(individual.getReferral()));
            setTextOnTv(super_view, R.id.occurrence_preview_individual_name, individual.getName());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_mother, individual.getMother());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_father, individual.getFather());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_sex, stringifyObject(individual.getSex()));
            setTextOnTv(super_view, R.id.occurrence_preview_individual_cpf, EditTextMaskUtils.mask("###.###.###-##", individual.getCpf()));
            setTextOnTv(super_view, R.id.occurrence_preview_individual_rg, individual.getRg());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_emitterrg, individual.getEmitterRg());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_cnh, individual.getCnh());
            // replaceAll treats the comma as a regex that matches only a literal comma and puts a
            // space after each one, so "A,B" becomes "A, B". A value that already has spaces would
            // gain a second one.
            setTextOnTv(super_view, R.id.occurrence_preview_individual_cnhcategories,
                    individual.getStringifiedCnhCategories().replaceAll(",", ", "));
            setTextOnTv(super_view, R.id.occurrence_preview_individual_medicalexamduedate, individual.getMedicalExamDueDate());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_otherdocument, individual.getOtherDocument());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_otherdocumentvalue, individual.getOtherDocumentValue());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_dtbirth, individual.getDtBirth());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_cityofbirth, individual.getCityOfBirth());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_nationality, individual.getNationality());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_maritalstatus, stringifyObject(individual.getMaritalStatus()));
            setTextOnTv(super_view, R.id.occurrence_preview_individual_color, individual.getColor());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_nickname, individual.getNickname());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_tattoo, individual.getTattoo());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_phone, individual.getPhone());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_email, individual.getEmail());
            // The home address and the company address are both optional. When either is null, its
            // fields keep the layout's content.
            if (individual.getAddress() != null) {
                setTextOnTv(super_view, R.id.occurrence_preview_individual_address_address, (individual.getAddress().getAddress()));
                setTextOnTv(super_view, R.id.occurrence_preview_individual_address_number, individual.getAddress().getNumber());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_address_neighborhood, individual.getAddress().getNeighborhood());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_address_city, individual.getAddress().getCity());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_address_complement, individual.getAddress().getComplement());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_address_zipcode, individual.getAddress().getZipCode());
            }
            setTextOnTv(super_view, R.id.occurrence_preview_individual_education_degree, individual.getEducationDegree());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_occupation, individual.getOccupation());
            setTextOnTv(super_view, R.id.occurrence_preview_individual_companyname, individual.getCompanyName());
            if (individual.getCompanyAddress() != null) {
                setTextOnTv(super_view, R.id.occurrence_preview_individual_companyaddress_address,
                        individual.getCompanyAddress().getAddress());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_companyaddress_number,
                        individual.getCompanyAddress().getNumber());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_companyaddress_neighborhood,
                        individual.getCompanyAddress().getNeighborhood());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_companyaddress_city,
                        individual.getCompanyAddress().getCity());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_companyaddress_complement,
                        individual.getCompanyAddress().getComplement());
                setTextOnTv(super_view, R.id.occurrence_preview_individual_companyaddress_zipcode,
                        individual.getCompanyAddress().getZipCode());
            }
            setTextOnTv(super_view, R.id.occurrence_preview_individual_companyphone, individual.getCompanyPhone());

            // The card is added before its images and version block are set up. The later steps
            // work on the same view references, so adding it first changes nothing for them.
            linearLayout.addView(super_view, linearLayout.getChildCount() - 1);

            //Trata imagem 3x4
            View face = super_view.findViewById(R.id.occurrence_preview_individual_face);
            // Clears any foreground the small square card layout draws over the photo, so the face
            // image shows unobscured.
            ImageView faceImageView = face.findViewById(R.id.imageview_card_small_square_imageview);
            faceImageView.setForeground(null);
            // Only attempted when a face photo id is set; that id is mapped to a list index within
            // the individual's own attachments. A local file is decoded down to fit a square
            // bounded by the card height dimension. Synced and remote sources are handed to
            // AttachUtils. NotFound shows a broken image with its behavior and counts toward the
            // final dialog.
            if (individual.getRelatedPhotoFaceId() != null) {
                Attach attach = individual.getAttachs().get(AttachUtils.getIndexByAttachId(individual.getAttachs(),
                        individual.getRelatedPhotoFaceId()));
                AttachSource attachSource = AttachSourceUtils.getAttachSource(attach, bogcmLoadDto);
                if (attachSource instanceof AttachSource.Local) {
                    int radius = (int) activity.getResources().getDimension(R.dimen.imageview_card_height);
                    faceImageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(
                            ((AttachSource.Local) attachSource).getFile().getAbsolutePath(),
                            radius,
                            radius));
                } else if (attachSource instanceof AttachSource.Synced) {
                    AttachUtils.displaySyncedAttach(
                            ((AttachSource.Synced) attachSource).getSyncId(),
                            attach,
                            faceImageView);
                } else if (attachSource == AttachSource.GED.INSTANCE) {
                    AttachUtils.displayAttachWithImageLoader(attach, faceImageView);
                } else if (attachSource == AttachSource.NotFound.INSTANCE) {
                    notFoundFiles++;
                    PictureUtils.setBrokenImageDrawableOnImageView(activity, faceImageView);
                    PictureUtils.setBrokenImageBehaviorOnImageView(activity, faceImageView);
                }
            }

            //Trata imagem de documento
            if (individual.getDocumentPhotoId() != null) {
                // Same four-way source handling as the face photo, but in the full-width card, and
                // the local decode uses the signature height dimension for both bounds.
                View document = super_view.findViewById(R.id.occurrence_preview_individual_document);
                ImageView documentImageView = document.findViewById(R.id.imageview_card_full_width_imageview);
                Attach attach = individual.getAttachs().get(AttachUtils.getIndexByAttachId(individual.getAttachs(),
                        individual.getDocumentPhotoId()));
                AttachSource attachSource = AttachSourceUtils.getAttachSource(attach, bogcmLoadDto);
                if (attachSource instanceof AttachSource.Local) {
                    int radius = (int) activity.getResources().getDimension(R.dimen.individual_signature_imageview_height);
                    documentImageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(
                            ((AttachSource.Local) attachSource).getFile().getAbsolutePath(),
                            radius,
                            radius));
                } else if (attachSource instanceof AttachSource.Synced) {
                    AttachUtils.displaySyncedAttach(
                            ((AttachSource.Synced) attachSource).getSyncId(),
                            attach,
                            documentImageView);
                } else if (attachSource == AttachSource.GED.INSTANCE) {
                    AttachUtils.displayAttachWithImageLoader(attach, documentImageView);
                } else if (attachSource == AttachSource.NotFound.INSTANCE) {
                    notFoundFiles++;
                    PictureUtils.setBrokenImageDrawableOnImageView(activity, documentImageView);
                    PictureUtils.setBrokenImageBehaviorOnImageView(activity, documentImageView);
                }
            }

            //Seta assinatura
            final TextView individual_version_text = super_view.findViewById(R.id.individual_version_text_preview);
            final TextView individual_version_sign_option = super_view.findViewById(R.id.individual_version_sign_option_preview);

            final View individual_version_signature_layout =
                    super_view.findViewById(R.id.individual_version_signature_layout_preview);

            final ImageView individual_version_signature_imageview = individual_version_signature_layout
                    .findViewById(R.id.imageview_card_full_width_imageview);

            final ImageButton individual_version_action_button = super_view.findViewById(R.id.individual_version_action);

            // The signature image starts disabled in the preview. setIndividualVersion disables it
            // again for every version view it fills.
            individual_version_signature_imageview.setEnabled(false);

            // The highest version item id marks the current version. A result of 0 means the
            // individual has no versions.
            final int userWorkingOnVersion = individual.getBiggestIndividualVersionItemId();

            // Example: versions with item ids 1, 2 and 3 give 3, so the card shows version 3 and,
            // because 3 > 1, a history button lists the others. With only version 1 the history
            // button stays as laid out. With no versions the add button is hidden and no version
            // text is set.
            if (userWorkingOnVersion != 0) {
                if (userWorkingOnVersion > 1) {
                    individual_version_action_button.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_history));
                    individual_version_action_button.setVisibility(View.VISIBLE);
                    // The dialog is rebuilt on every tap. It walks the version list from its last
                    // element to its first, so versions appear in reverse list order, not sorted
                    // by item id. The current version is left out because the card already shows
                    // it.
                    individual_version_action_button.setOnClickListener(view -> {
                        LayoutInflater layoutInflater = LayoutInflater.from(activity);
                        // Inflated with a null root because AlertDialog.setView supplies the
                        // parent.
                        View dialogView = layoutInflater.inflate(R.layout.preview_individual_version_dialog, null);
                        LinearLayout mainLayout = dialogView.findViewById(R.id.occurrence_preview_individual_version_dialog_layout);
                        for (int j = individual.getIndividualVersion().size() - 1; j > -1; j--) {
                            IndividualVersion individualVersionToAppear = individual.getIndividualVersion().get(j);

                            if (individualVersionToAppear.getItemId() != userWorkingOnVersion) {
                                View separatedViewIndividualVersion = layoutInflater.inflate(R.layout.individual_version_form_preview, mainLayout, false);

                                TextView individual_version_header = separatedViewIndividualVersion.findViewById(R.id.individual_header_version);
                                individual_version_header.setText(activity.getString(R.string.individual_version_with_count,
                                        individualVersionToAppear.getItemId()));

                                //Seta texto
                                final TextView individual_version_text_separated = separatedViewIndividualVersion.findViewById(R.id.individual_version_text_preview);
                                final TextView individual_version_sign_option_separated =
                                        separatedViewIndividualVersion.findViewById(R.id.individual_version_sign_option_preview);
                                final View individual_version_signature_layout_separated =
                                        separatedViewIndividualVersion.findViewById(R.id.individual_version_signature_layout_preview);
                                final ImageView individual_version_signature_imageview_separated = individual_version_signature_layout_separated
                                        .findViewById(R.id.imageview_card_full_width_imageview);
                                final View individual_add_btn_separated = separatedViewIndividualVersion.findViewById(R.id.individual_version_add_btn);

                                // Uses the same filler as the main card, so signature images in
                                // the dialog follow the same source rules and can also increment
                                // notFoundFiles.
                                setIndividualVersion(individual, individual_version_text_separated,
                                        individual_version_sign_option_separated, individual_version_signature_layout_separated,
                                        individual_version_signature_imageview_separated, individual_add_btn_separated,
                                        individualVersionToAppear);

                                mainLayout.addView(separatedViewIndividualVersion);
                            }
                        }

                        // The OK button has no listener and only dismisses the dialog.
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setPositiveButton(R.string.all_ok, null)
                                .setView(dialogView)
                                .create();
                        dialog.show();
                    });
                }

                // A forward scan stops at the first version whose item id equals the current one.
                // If none matches, the card's version fields keep the layout's content.
                for (int j = 0; j < individual.getIndividualVersion().size(); j++) {
                    IndividualVersion individualVersion = individual.getIndividualVersion().get(j);

                    if (individualVersion.getItemId() == userWorkingOnVersion) {
                        setIndividualVersion(individual, individual_version_text, individual_version_sign_option,
                                individual_version_signature_layout, individual_version_signature_imageview,
                                super_view.findViewById(R.id.individual_version_add_btn), individualVersion);
                        break;
                    }
                }
            } else {
                // An individual with no versions shows no add button in the preview.
                final View individual_add_btn = super_view.findViewById(R.id.individual_version_add_btn);
                individual_add_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills one set of version views: it hides their add button, sets the version text, then shows
     * either the signature image or a sign-option message. A null sign option leaves the
     * visibility of both untouched.
     */
    private void setIndividualVersion(Individual individual, TextView individual_version_text,
                                      TextView individual_version_sign_option, View individual_version_signature_layout,
                                      ImageView individual_version_signature_imageview, View individual_add_btn,
                                      IndividualVersion individualVersion) {
        individual_add_btn.setVisibility(View.GONE);

        individual_version_text.setText(individualVersion.getVersion());
        individual_version_signature_imageview.setEnabled(false);

        if (individualVersion.getSignOption() != null) {
            // The image path is taken only when the option is SIGNATURE and a signature id exists.
            // SIGNATURE without an id falls into the text branch, where the switch matches neither
            // case, so the message keeps the layout's text.
            if (individualVersion.getSignOption() == IndividualVersionSignatureOptions.SIGNATURE &&
                    individualVersion.getSignatureId() != null) {
                individual_version_sign_option.setVisibility(View.GONE);
                individual_version_signature_layout.setVisibility(View.VISIBLE);
                String signatureId = individualVersion.getSignatureId();
                Attach attach = individual.getAttachs().get(AttachUtils.getIndexByAttachId(individual.getAttachs(),
                        signatureId));
                AttachSource attachSource = AttachSourceUtils.getAttachSource(attach, bogcmLoadDto);
                // The signature attachment is found by id in the individual's list and resolved
                // like the photos: local files are decoded within the signature height bound,
                // synced and remote ones go to AttachUtils, and not-found ones are counted and
                // broken.
                if (attachSource instanceof AttachSource.Local) {
                    int radius = (int) activity.getResources().getDimension(R.dimen.individual_signature_imageview_height);
                    individual_version_signature_imageview.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(
                            ((AttachSource.Local) attachSource).getFile().getAbsolutePath(),
                            radius,
                            radius));
                } else if (attachSource instanceof AttachSource.Synced) {
                    AttachUtils.displaySyncedAttach(
                            ((AttachSource.Synced) attachSource).getSyncId(),
                            attach,
                            individual_version_signature_imageview);
                } else if (attachSource == AttachSource.GED.INSTANCE) {
                    AttachUtils.displayAttachWithImageLoader(attach, individual_version_signature_imageview);
                } else if (attachSource == AttachSource.NotFound.INSTANCE) {
                    notFoundFiles++;
                    PictureUtils.setBrokenImageDrawableOnImageView(activity,
                            individual_version_signature_imageview);
                    PictureUtils.setBrokenImageBehaviorOnImageView(activity,
                            individual_version_signature_imageview);
                }
            } else {
                individual_version_sign_option.setVisibility(View.VISIBLE);
                individual_version_signature_layout.setVisibility(View.GONE);

                // Only UNABLE and DENIED set a message. Any other option leaves the text as it is
                // while still showing the message view.
                switch (individualVersion.getSignOption()) {
                    case UNABLE:
                        individual_version_sign_option.setText(R.string.individual_unable_to_sign);
                        break;
                    case DENIED:
                        individual_version_sign_option.setText(R.string.individual_denied_to_sign);
                        break;
                }
            }
        }
    }

    private void setVehicles() {
        // Vehicle cards use 1-based titles. A vehicle that an apprehension points to is retitled
        // as apprehended, with the same position number.
        for (int i = 0; i < occurrence.getVehicleList().size(); i++) {
            Vehicle vehicle = occurrence.getVehicleList().get(i);
            View view_vehicle = layoutInflater.inflate(R.layout.preview_vehicle, linearLayout, false);

            TextView vehicle_title = view_vehicle.findViewById(R.id.occurrence_preview_vehicle_title);
            vehicle_title.setText(activity.getString(R.string.vehicle_preview_title, i + 1));

            for (int j = 0; j < occurrence.getApprehensionList().size(); j++) {
                Apprehension apprehension = occurrence.getApprehensionList().get(j);

                // relatedVehicle is compared by int value with the vehicle's item id. The first
                // match reveals the icon and the apprehension card and fills them, and the loop
                // then stops, so a later apprehension of the same vehicle is not shown here.
                if (apprehension.getRelatedVehicle() != null && apprehension.getRelatedVehicle().intValue() == vehicle.getItemId()) {
                    vehicle_title.setText(activity.getString(R.string.occurrence_preview_apprehended_vehicle, i + 1));
                    ImageView apprehendedIcon = view_vehicle.findViewById(R.id.occurrence_preview_vehicle_apprehended_icon);
                    apprehendedIcon.setVisibility(View.VISIBLE);
                    View apprehensionCard = view_vehicle.findViewById(R.id.occurrence_preview_vehicle_apprehension_card);
                    apprehensionCard.setVisibility(View.VISIBLE);
                    setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_apprehended_destination, apprehension.getDestination());
                    setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_apprehended_receiver, apprehension.getReceiver());
                    setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_apprehended_description, apprehension.getDescription());

                    break;
                }
            }

            // relatedPerson is a 1-based position in the individual list, so 2 shows the
            // individual at index 1 using its toString. Null or 0 leaves the field as laid out.
            if (vehicle.getRelatedPerson() != null && vehicle.getRelatedPerson() > 0) {
                setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_individual,
                        occurrence.getIndividualList().get(vehicle.getRelatedPerson() - 1).toString());
            }
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_renavam, vehicle.getRenavam());
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_plate, vehicle.getFormattedPlate());
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_city, vehicle.getCity());
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_chassis, vehicle.getChassis());
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_brandmodel, vehicle.getBrandModel());
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_fabricationyear, stringifyObject(vehicle.getFabricationYear()));
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_modelyear, stringifyObject(vehicle.getModelYear()));
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_category, vehicle.getType());
            setTextOnTv(view_vehicle, R.id.occurrence_preview_vehicle_color, vehicle.getColor());

            // Pictures are listed under a vehicle header. The last flag is false here, as in every
            // section except the croqui.
            setAttachesOnHorizontalPictureView(view_vehicle, vehicle,
                    activity.getResources().getString(R.string.vehicle_picture_header), false);

            linearLayout.addView(view_vehicle, linearLayout.getChildCount() - 1);
        }
    }

    private void setCroqui() {
        // The croqui itself must be non-null. The card is skipped only when both the observation
        // and the attachment list are null or empty; either one alone is enough to show it.
        Croqui croqui = occurrence.getCroqui();
        if ((croqui.getObservation() == null || croqui.getObservation().isEmpty())
                && (croqui.getAttachs() == null || croqui.getAttachs().size() <= 0)) return;

        View view_croqui = layoutInflater.inflate(R.layout.preview_croqui, linearLayout, false);

        // Set directly instead of through setTextOnTv, so the observation is not forced onto one
        // line and can be expanded or collapsed by tapping it.
        TextView tv_croqui = view_croqui.findViewById(R.id.occurrence_preview_croqui_observation);
        tv_croqui.setText(croqui.getObservation());
        setExpandableViewOnClick(tv_croqui);

        // The only picture list built with true as the last flag.
        setAttachesOnHorizontalPictureView(view_croqui, croqui,
                activity.getResources().getString(R.string.croqui_picture_header), true);

        linearLayout.addView(view_croqui, linearLayout.getChildCount() - 1);
    }

    private void setOtherDocuments() {
        // One card per entry, each with its type label, value and its own picture strip.
        for (OtherDocuments otherDocuments : occurrence.getOtherDocumentsList()) {
            View view_otherdocuments = layoutInflater.inflate(R.layout.preview_otherdocuments, linearLayout, false);
            setTextOnTv(view_otherdocuments, R.id.occurrence_preview_otherdocuments_type, stringifyObject(otherDocuments.getType()));
            setTextOnTv(view_otherdocuments, R.id.occurrence_preview_otherdocuments_value, otherDocuments.getValue());

            setAttachesOnHorizontalPictureView(view_otherdocuments, otherDocuments,
                    activity.getResources().getString(R.string.otherdocuments_picture_header), false);

            linearLayout.addView(view_otherdocuments, linearLayout.getChildCount() - 1);
        }
    }

    private void setApprehensions() {
        // Apprehensions tied to a vehicle are skipped here because setVehicles already shows them
        // inside that vehicle's card.
        for (Apprehension apprehension : occurrence.getApprehensionList()) {
            if (apprehension.getRelatedVehicle() != null) continue;

            View view_apprehension = layoutInflater.inflate(R.layout.preview_apprehension, linearLayout, false);
            // Same 1-based person reference as vehicles: null or 0 shows no person.
            if (apprehension.getRelatedPerson() != null && apprehension.getRelatedPerson() > 0) {
                setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_individual,
                        occurrence.getIndividualList().get(apprehension.getRelatedPerson() - 1).toString());
            }
            setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_type, apprehension.getType());

            // Cell phones show the IMEI instead of the subtype. The subtype and its title are
            // hidden and the IMEI pair is made visible, which otherwise stays as laid out.
            if (apprehension.isCellPhone()) {
                View apprehension_subtype = view_apprehension.findViewById(R.id.occurrence_preview_apprehension_subtype);
                apprehension_subtype.setVisibility(View.GONE);
                View apprehension_subtype_title = view_apprehension.findViewById(R.id.occurrence_preview_apprehension_subtype_title);
                apprehension_subtype_title.setVisibility(View.GONE);
                View apprehension_imei = view_apprehension.findViewById(R.id.occurrence_preview_apprehension_imei);
                apprehension_imei.setVisibility(View.VISIBLE);
                View apprehension_imei_title = view_apprehension.findViewById(R.id.occurrence_preview_apprehension_imei_title);
                apprehension_imei_title.setVisibility(View.VISIBLE);
                setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_imei, apprehension.getImei());
            } else {
                setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_subtype, apprehension.getSubtype());
            }

            // The quantity is stringified and its decimal point turned into a comma, so 2.5 shows
            // as "2,5". A null quantity passes null, and the field shows empty.
            setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_quantity, stringifyObject(apprehension.getQuantity()) != null
                    ? String.valueOf(stringifyObject(apprehension.getQuantity())).replace(".", ",") : null
            );
            setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_unit, stringifyObject(apprehension.getUnit()));

            setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_destination, apprehension.getDestination());
            setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_receiver, apprehension.getReceiver());
            setTextOnTv(view_apprehension, R.id.occurrence_preview_apprehension_description, apprehension.getDescription());

            View super_picture = view_apprehension.findViewById(R.id.occurrence_preview_apprehension_picture);
            if (apprehension.getAttachs() != null && apprehension.getAttachs().size() > 0) {
                // Only the first attachment is displayed, in the small square card with its
                // foreground cleared. With no attachments the whole picture block is hidden.
                ImageView imageView = view_apprehension.findViewById(R.id.imageview_card_small_square_imageview);

                imageView.setForeground(null);

                // Exibe somente o primeiro anexo
                Attach attach = apprehension.getAttachs().get(0);
                AttachSource attachSource = AttachSourceUtils.getAttachSource(attach, bogcmLoadDto);

                if (attachSource instanceof AttachSource.Local) {
                    int radius = (int) activity.getResources().getDimension(R.dimen.imageview_card_height);
                    imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(
                            ((AttachSource.Local) attachSource).getFile().getAbsolutePath(),
                            radius,
                            radius));
                } else if (attachSource instanceof AttachSource.Synced) {
                    AttachUtils.displaySyncedAttach(
                            ((AttachSource.Synced) attachSource).getSyncId(),
                            attach,
                            imageView);
                } else if (attachSource == AttachSource.GED.INSTANCE) {
                    AttachUtils.displayAttachWithImageLoader(attach, imageView);
                } else if (attachSource == AttachSource.NotFound.INSTANCE) {
                    notFoundFiles++;
                    PictureUtils.setBrokenImageDrawableOnImageView(activity, imageView);
                    PictureUtils.setBrokenImageBehaviorOnImageView(activity, imageView);
                }
            } else {
                super_picture.setVisibility(View.GONE);
            }

            linearLayout.addView(view_apprehension, linearLayout.getChildCount() - 1);
        }
    }

    private void setGcmReport() {
        // The card appears if any of the report text, the complements or the signature exists, so
        // it can show even when the report text is null or empty.
        if ((occurrence.getGcmReport() != null && !occurrence.getGcmReport().isEmpty())
                || (occurrence.getGcmReportComplementList() != null && occurrence.getGcmReportComplementList().size() > 0)
                || occurrence.getGcmReportSignature() != null) {
            View view_gcmreport = layoutInflater.inflate(R.layout.preview_gcmreport, linearLayout, false);

            TextView gcmreport = view_gcmreport.findViewById(R.id.occurrence_preview_gcmreport);
            gcmreport.setText(occurrence.getGcmReport());

            linearLayout.addView(view_gcmreport, linearLayout.getChildCount() - 1);

            if (occurrence.getGcmReportComplementList() != null && occurrence.getGcmReportComplementList().size() > 0) {
                LinearLayout super_linearlayout = view_gcmreport.findViewById(R.id.occurrence_preview_gcmreport_complement_linearlayout);
                for (GcmReportComplement complement : occurrence.getGcmReportComplementList()) {
                    View viewComplement = layoutInflater.inflate(
                            R.layout.item_gcmreport_complement, super_linearlayout, false);
                    TextView tvDate = viewComplement.findViewById(R.id.item_gcmreport_complement_title);
                    TextView tvComplement = viewComplement.findViewById(R.id.item_gcmreport_complement);
                    tvComplement.setText(complement.getComplement());
                    // A complement without a date gets a not-sent label in place of the date.
                    if (complement.getDate() != null) {
                        tvDate.setText(complement.getDate());
                    } else {
                        tvDate.setText(R.string.gcmreport_complement_not_sent);
                    }
                    super_linearlayout.addView(viewComplement);
                }
            }

            View super_image = view_gcmreport.findViewById(R.id.occurrence_preview_gcmreport_signature);
            ImageView imageView = super_image.findViewById(R.id.imageview_card_full_width_imageview);

            // The signature block is shown only when a signature exists, with clicks disabled;
            // otherwise the block is hidden.
            if (occurrence.getGcmReportSignature() != null) {
                super_image.setVisibility(View.VISIBLE);
                imageView.setClickable(false);
                AttachSource attachSource = AttachSourceUtils.getAttachSource(occurrence.getGcmReportSignature(),
                        bogcmLoadDto);

                // A local signature file is loaded through Glide with a crossfade and the
                // broken-image drawable on error, not decoded as a sampled bitmap like the other
                // sections. A failed Glide load shows that drawable but does not increment
                // notFoundFiles.
                if (attachSource instanceof AttachSource.Local) {
                    Glide.with(activity)
                            .load(((AttachSource.Local) attachSource).getFile())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(R.drawable.ic_broken_image)
                            .into(imageView);
                } else if (attachSource instanceof AttachSource.Synced) {
                    AttachUtils.displaySyncedAttach(
                            ((AttachSource.Synced) attachSource).getSyncId(),
                            occurrence.getGcmReportSignature(),
                            imageView);
                } else if (attachSource == AttachSource.GED.INSTANCE) {
                    AttachUtils.displayAttachWithImageLoader(occurrence.getGcmReportSignature(), imageView);
                } else if (attachSource == AttachSource.NotFound.INSTANCE) {
                    notFoundFiles++;
                    PictureUtils.setBrokenImageDrawableOnImageView(activity, imageView);
                    PictureUtils.setBrokenImageBehaviorOnImageView(activity, imageView);
                }
            } else {
                super_image.setVisibility(View.GONE);
            }
        }
    }

    private void setRectification() {
        // Optional section. The title is set only when AppCache finds the rectifying user;
        // otherwise it keeps the layout text. The value is always set.
        Rectification rectification = occurrence.getRectification();
        if (rectification != null) {
            View view_rectification =
                    layoutInflater.inflate(R.layout.preview_rectification, linearLayout, false);

            TextView tvTitle = view_rectification.findViewById(R.id.occurrence_preview_rectification_title);
            UserModel user = AppCache.getUserById(rectification.getUserId());
            if (user != null) {
                tvTitle.setText(activity.getString(R.string.occurrence_rectification_title, user.getNamewar(),
                        rectification.getDate()));
            }

            TextView rectificationValue = view_rectification.findViewById(R.id.occurrence_preview_rectification);
            rectificationValue.setText(rectification.getValue());

            linearLayout.addView(view_rectification, linearLayout.getChildCount() - 1);
        }
    }

    /**
     * Every labelled value goes through here. The text is aligned to the view end, forced onto one
     * line, ellipsized at the end and colored black. A long address is therefore cut off with an
     * ellipsis, and null text shows an empty field.
     */
    private void setTextOnTv(View super_view, int tv_value, String text) {
        TextView tv = super_view.findViewById(tv_value);
        tv.setText(text);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(true);
        tv.setTextColor(activity.getResources().getColor(R.color.text_black, null));
    }

    private void setExpandableViewOnClick(TextView textView) {
        // Each tap toggles the line limit: Integer.MAX_VALUE becomes 5, and anything else becomes
        // unlimited. What the first tap does therefore depends on the max lines the layout sets.
        textView.setOnClickListener((v) -> {
            if (textView.getMaxLines() == Integer.MAX_VALUE) {
                textView.setMaxLines(5);
            } else {
                textView.setMaxLines(Integer.MAX_VALUE);
            }
        });
    }

    private void setAttachesOnHorizontalPictureView(View super_view, AttachListObject attachListObject, String header,
                                                    boolean removing) {
        // A null attachment list adds nothing, not even the header.
        if (attachListObject.getAttachs() == null) return;

        LinearLayout super_picture_list = super_view.findViewById(R.id.picture_list_linearlayout);

        if (header != null && !header.isEmpty()) {
            TextView header_picture_tv = super_view.findViewById(R.id.picture_list_header);
            header_picture_tv.setText(header);
        }

        for (Attach attach : attachListObject.getAttachs()) {
            AttachSource attachSource = AttachSourceUtils.getAttachSource(attach, bogcmLoadDto);
            // The mime type comes from the file extension and matters only for synced and remote
            // sources. For those, non-images get a placeholder view from
            // addImageViewRepresentingAttach. Local files always use
            // addImageViewWithoutBehaviorToLayout, whatever their type.
            SupportedMimeTypes mime = SupportedMimeTypes.getMime(attach.getExtension());

            if (attachSource instanceof AttachSource.Local) {
                PictureUtils.addImageViewWithoutBehaviorToLayout(activity, super_picture_list,
                        ((AttachSource.Local) attachSource).getFile(), attach, removing);
            } else if (attachSource instanceof AttachSource.Synced) {
                if (SupportedMimeTypes.IMAGE == mime) {
                    PictureUtils.addImageViewWithSyncedAttach(
                            activity,
                            super_picture_list,
                            ((AttachSource.Synced) attachSource).getSyncId(),
                            attach,
                            false,
                            removing);
                } else {
                    PictureUtils.addImageViewRepresentingAttach(activity, super_picture_list, attach,
                            false, removing);
                }
            } else if (attachSource == AttachSource.GED.INSTANCE) {
                if (SupportedMimeTypes.IMAGE == mime) {
                    PictureUtils.addImageViewWithImageToDownload(activity, super_picture_list,
                            false, removing, attach);
                } else {
                    PictureUtils.addImageViewRepresentingAttach(activity, super_picture_list,
                            attach, false, removing);
                }
            } else if (attachSource == AttachSource.NotFound.INSTANCE) {
                // A missing file still takes its slot in the strip as a broken image, so positions
                // match the attachment list, and it counts toward the final dialog.
                notFoundFiles++;
                PictureUtils.addBrokenImageViewToLinearLayout(activity, super_picture_list);
            }
        }
    }

    /**
     * Returns null for null, which setTextOnTv shows as empty text. Objects implementing
     * ToStringWithContext render with the activity as context; all others use plain toString.
     */
    private String stringifyObject(Object obj) {
        if (obj != null) {
            if (obj instanceof ToStringWithContext) {
                return ((ToStringWithContext) obj).toStringWithContext(activity);
            } else {
                return obj.toString();
            }
        }
        return null;
    }

}
