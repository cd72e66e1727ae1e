/*
 * Shows a list of occurrences and lets the user filter it by status, open entries, and remove
 * unsent ones. setMode reads the intent extras once and picks a mode, and that mode then decides
 * the title, the menu, the row click behaviour and which query getOccurrenceList runs. Plate and
 * CPF modes take their rows from the form fragments' related lists instead of the server. Every
 * load path ends in setList, which keeps the full list, applies the status filter and hands the
 * result to the adapter. The static loadList flag and the registered BogcmReceiver (through
 * onBogcmSent) both trigger reloads from outside the normal refresh gesture.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.kamarugosan.selectiondialog.multiple.MultipleSelectionDialog;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper;
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.retrofit.service.OccurrenceService;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivityOpener;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceBackup;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceLastStatusActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.individual.form.IndividualFormFragment;
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.BogcmReceiver;
import br.com.welvitor.dispatch.ui.activity.occurrence.receiver.BogcmReceiverCallback;
import br.com.welvitor.dispatch.ui.activity.occurrence.vehicle.form.VehicleFormFragment;
import br.com.welvitor.lib.loadingdialog.LoadingDialog;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.utils.DialogUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class OccurrenceListActivity extends BlockScreenshotActivity implements BogcmReceiverCallback {
    /**
     * When true, lists only the logged user's occurrences. setMode checks this extra first, so it
     * wins over every other extra.
     */
    public static final String EXTRA_FILTER_BY_LOGGED_USER = "filter_by_logged_user";
    /**
     * When true, selects the unsent-occurrences mode. It is only consulted when the logged-user
     * filter is absent or false.
     */
    public static final String EXTRA_SHOW_NOT_SENT = "show_backed_up_occurrences";
    /**
     * Only the presence of this extra matters, not its value. The plate string is stored under
     * "key.plate" for the title.
     */
    public static final String EXTRA_VEHICLE_PLATE = "plate";
    public static final String EXTRA_INDIVIDUAL_CPF = "cpf";
    /**
     * Static, so it is shared by every instance of this screen. It is set to true just before
     * leaving to open an unsent occurrence, so onResume reloads the list once on return.
     */
    private static boolean loadList = false;
    
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private OccurrenceAdapter adapter;
    
    private TextView emptyListTv;

    /**
     * The last list passed to setList, kept by reference. Filter changes re-derive filteredList
     * from it without a network call.
     */
    private List<OccurrenceListItem> fullList = new ArrayList<>();
    /**
     * The subset actually shown. The click handlers index it with the adapter position, so it must
     * stay the same list the adapter holds. setList keeps the two in step.
     */
    private List<OccurrenceListItem> filteredList = new ArrayList<>();
    private TextInputEditText statusInput;
    private TextInputLayout statusInputLayout;
    /**
     * An empty filter means "show every status". It is never null because both filter callbacks
     * replace it with a fresh list.
     */
    private List<OccurrenceStatus> filter = new ArrayList<>();

    private OccurrenceService occurrenceService;

    /**
     * The request in flight, or null in plate/CPF modes and after a successful non-unsent load.
     * onDestroy cancels it while a refresh is showing.
     */
    private Call<List<OccurrenceListItem>> call = null;
    private Snackbar snackbar;

    private OccurrenceListMode mode;

    /**
     * Filled asynchronously from Firebase Messaging in startupConfig. A removal started before the
     * token arrives sends the initial value.
     */
    private String firebaseToken = "";
    public static void setLoadList(boolean loadList){
        OccurrenceListActivity.loadList = loadList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startupConfig();
    }

    @Override
    protected void onDestroy() {
        // Cancels only while the spinner is shown, which is the window where a response could
        // still arrive after the activity is gone.
        if(call != null && swipeRefreshLayout.isRefreshing()){
            call.cancel();
        }
        // Pairs with the registerReceiver in startupConfig.
        if(bogcmReceiver != null){
            unregisterReceiver(bogcmReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the reload starts, so returning to this screen again does not
        // reload a second time.
        if(loadList){
            getOccurrenceList();
            loadList = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LoggedUserModel loggedUser = AppState.getLoggedUser();
        // The && binds before the ||. The menu appears in GENERAL mode for users with the
        // evaluation permission, or in any mode for users with the visualization permission.
        if((mode.getMode().equals(OccurrenceListModes.GENERAL) && loggedUser.hasPermission("sentry.dispatch.bo.evaluation")) || loggedUser.hasPermission("sentry.dispatch.bo.visualization")){
            getMenuInflater().inflate(R.menu.actionbar_menu_occurrence_list, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }else if (item.getItemId() == R.id.actionbar_menu_occurrence_filter_my_team){
            // Only the GENERAL branch of getOccurrenceList and setTitle reads this param. In other
            // modes, picking this item just repeats the same query.
            mode.setParam("key.show_only_my_team",true);
            setTitle();
            getOccurrenceList();
            return true;
        }else if (item.getItemId() == R.id.actionbar_menu_occurrence_filter_all){
            mode.setParam("key.show_only_my_team",false);
            setTitle();
            getOccurrenceList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private BogcmReceiver bogcmReceiver = null;

    private void startupConfig(){
        // The token arrives later through the success listener. Until then firebaseToken keeps its
        // initial value.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(firebaseToken -> OccurrenceListActivity.this.firebaseToken = firebaseToken);
        // setMode must run before setTitle, onCreateOptionsMenu and setComponents, because all of
        // them read mode.
        setMode();
        setTitle();

        if(getSupportActionBar()!= null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The layout must be set before setComponents calls findViewById.
        setContentView(R.layout.activity_occurrence_list);

        occurrenceService = new SentryConnectionRetrofit().getOccurrenceService();

        // The receiver is given this activity as its callback, so its events reach onBogcmSent. It
        // is unregistered in onDestroy.
        bogcmReceiver = new BogcmReceiver(this);
        registerReceiver(bogcmReceiver, bogcmReceiver.getIntentFilter());

        // onCreate already runs on the UI thread, so these steps run immediately and in order.
        // setComponents builds the adapter and finds the views that the later steps use, and
        // configureRecyclerView starts the first load.
        runOnUiThread(()->{
            setComponents();
            configureRecyclerView();
            configureSwipeRefresh();
            configureFilter();
        });
    }

    /**
     * Picks the mode by a fixed priority: logged user, unsent, plate, CPF, and otherwise GENERAL.
     * It then sets the two params that every mode shares.
     */
    private void setMode() {
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_FILTER_BY_LOGGED_USER) && intent.getBooleanExtra(EXTRA_FILTER_BY_LOGGED_USER, false)){
            mode = new OccurrenceListMode(OccurrenceListModes.FILTER_BY_USER_ID);
        } else if(intent.hasExtra(EXTRA_SHOW_NOT_SENT) && intent.getBooleanExtra(EXTRA_SHOW_NOT_SENT, false)) {
            mode = new OccurrenceListMode(OccurrenceListModes.NOT_SENT);
        } else if(intent.hasExtra(EXTRA_VEHICLE_PLATE)) {
            mode = new OccurrenceListMode(OccurrenceListModes.FILTER_BY_PLATE);
            mode.setParam("key.plate", intent.getStringExtra(EXTRA_VEHICLE_PLATE));
        } else if (intent.hasExtra(EXTRA_INDIVIDUAL_CPF)) {
            mode = new OccurrenceListMode(OccurrenceListModes.FILTER_BY_CPF);
            mode.setParam("key.cpf", intent.getStringExtra(EXTRA_INDIVIDUAL_CPF));
        } else {
            mode = new OccurrenceListMode(OccurrenceListModes.GENERAL);
        }
        // The team toggle is given a value in every mode, so the unboxing casts in setTitle and
        // getOccurrenceList never meet a missing param.
        mode.setParam("key.show_only_my_team",false);
        // Stored here and read back with a (Long) cast for the user-based and leader-based
        // queries.
        mode.setParam("key.user_id", AppState.getLoggedUser().getId());
    }

    private void setTitle() {
        String boName = AppState.getConfiguration().getBoName();
        switch (mode.getMode()){
            case FILTER_BY_USER_ID:
                setTitle(getString(R.string.menu_title_occurrences_mine, boName));
                break;
            case NOT_SENT:
                setTitle(getString(R.string.menu_title_occurrences_not_sent, boName));
                break;
            case FILTER_BY_PLATE:
                setTitle(getString(R.string.occurrence_list_title_related, mode.getParam("key.plate")));
                break;
            case FILTER_BY_CPF:
                setTitle(getString(R.string.occurrence_list_title_related, mode.getParam("key.cpf")));
                break;
            case GENERAL:
                // This relies on the default set in setMode. It is switched by the menu items and
                // by configureRecyclerView.
                if((boolean) mode.getParam("key.show_only_my_team"))
                    setTitle(getString(R.string.occurrence_list_title_my_team, boName));
                else
                    setTitle(getString(R.string.occurrence_list_title, boName));
                break;
            default:
                setTitle(getString(R.string.occurrence_list_title, boName));
        }
    }

    private void setComponents(){
        // Clears any pending reload request left by an earlier instance, because the flag is
        // static.
        setLoadList(false);
        // In plate and CPF modes, null is passed instead of a row click handler. In the other
        // modes a click either opens the unsent occurrence (NOT_SENT mode), shows its last status,
        // toasts an unsent status, or opens it from the server.
        adapter = new OccurrenceAdapter(filteredList,this,
                (!mode.getMode().equals(OccurrenceListModes.FILTER_BY_PLATE) && !mode.getMode().equals(OccurrenceListModes.FILTER_BY_CPF)) ? (view, position) -> {
                    OccurrenceListItem item = filteredList.get(position);
                    if (mode.getMode().equals(OccurrenceListModes.NOT_SENT)){
                        setLoadList(true);
                        openNotSentOccurrence(item);
                    } else {
                        // The last-status screen takes priority over every open or adjust choice.
                        if (item.shouldShowLastStatus()) {
                            startActivity(new Intent(this, OccurrenceLastStatusActivity.class)
                                    .putExtra("br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_STATUS_ID", item.getId())
                                    .putExtra("br.com.welvitor.dispatch.occurrence.BO_NAME", AppState.getConfiguration().getBoName()));
                        } else {
                            if(item.getStatus() == OccurrenceStatus.NOT_SENT){
                                ToastUtils.showToast(this, getString(item.getStatus().getName()), Toast.LENGTH_LONG);
                            }else{
                                DialogInterface.OnClickListener onClickNegative = (dialog, which) -> openOccurrenceInVisualizationMode(item.getId());
                                String title = getString(R.string.occurrence_open, AppState.getConfiguration().getBoName());
                                // Adjust is checked before evaluate, so a user allowed to do both
                                // is only offered adjust and visualize.
                                if (item.userCanAdjust(AppState.getLoggedUser())) {
                                    new AlertDialog.Builder(this)
                                            .setTitle(title)
                                            .setMessage(R.string.all_dialog_message_choose_an_option)
                                            .setPositiveButton(R.string.occurrence_adjust, (dialog, which) -> openOccurrenceFromServer(item.getId(), BogcmMode.ADJUSTING))
                                            .setNegativeButton(R.string.occurrence_visualize, onClickNegative)
                                            .setCancelable(true)
                                            .create().show();
                                } else if (item.userCanEvaluate(AppState.getLoggedUser())) {
                                    new AlertDialog.Builder(this)
                                            .setTitle(title)
                                            .setMessage(R.string.all_dialog_message_choose_an_option)
                                            .setPositiveButton(R.string.occurrence_evaluate, ((dialog, which) -> openOccurrenceFromServer(item.getId(), BogcmMode.APPROVAL)))
                                            .setNegativeButton(R.string.occurrence_visualize, onClickNegative)
                                            .setCancelable(true)
                                            .create().show();
                                } else {
                                    // Users who can neither adjust nor evaluate skip the dialog
                                    // and open read-only.
                                    openOccurrenceInVisualizationMode(item.getId());
                                }
                            }
                        }
                    }
                 } : null, (view, position) -> {
            if(mode.getMode().equals(OccurrenceListModes.NOT_SENT)) {
                OccurrenceListItem item = filteredList.get(position);
                new AlertDialog.Builder(this)
                        .setTitle(item.getId())
                        .setMessage(R.string.all_dialog_message_choose_an_option)
                        .setPositiveButton(R.string.occurrence_list_edit, (dialogInterface, i) -> {
                            setLoadList(true);
                            openNotSentOccurrence(item);
                        })
                        .setNegativeButton(getString(R.string.all_remove),(dialogInterface, i) -> {
                            // Removal is refused when the occurrence belongs to the dispatch
                            // currently held in AppState, compared by dispatch id.
                            if(AppState.getDispatch() != null && AppState.getDispatch().getId() == item.getDispatchId().longValue()){
                                DialogUtils.showDialog(this, null, getString(R.string.occurrence_list_cannot_remove_dispatch_is_active, AppState.getConfiguration().getBoName()));
                            }else{
                                showJustificationDialog(item,null);
                            }
                        })
                        .setNeutralButton(R.string.all_cancel, null)
                        .create().show();
                return true;
            }
            return false;
        });
        emptyListTv = findViewById(R.id.occurrence_list_empty_list);
        swipeRefreshLayout = findViewById(R.id.occurrence_list_swipe_refresh);
        recyclerView = findViewById(R.id.occurrence_list_recycler_view);
        statusInput = findViewById(R.id.occurrence_list_input_status);
        statusInputLayout = findViewById(R.id.occurrence_list_input_layout_status);
    }

    /**
     * The loading dialog is created for one request and completed by addLoadedRequest. The open
     * itself runs on a new thread, and the result is handled back on the UI thread, where dialogs
     * can be shown.
     */
    private void openNotSentOccurrence(OccurrenceListItem item) {
        LoadingDialog loadingDialog = new LoadingDialog(this, 1);

        new Thread(() -> {
            boolean success = OccurrenceActivityOpener.openNotSentOccurrence(this, item);
            runOnUiThread(() ->{
                loadingDialog.addLoadedRequest();
                if(!success){
                    DialogUtils.showDialog(this, null, getString(R.string.occurrence_list_not_sent_open_failure, AppState.getConfiguration().getBoName()));
                }
            });
        }).start();
    }

    /**
     * The message argument pre-fills the justification box, which lets a retry after a failure
     * keep the text already typed. Passing null starts empty.
     */
    private void showJustificationDialog(OccurrenceListItem item, String message){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.remove_occurrence_justification_dialog,null,false);
        TextView dialogMessage = dialogView.findViewById(R.id.occurrence_list_justification_message);
        TextInputEditText justificationInput = dialogView.findViewById(R.id.occurrence_list_input_justification);
        dialogMessage.setText(getString(R.string.occurrence_list_justification_message, AppState.getConfiguration().getBoName()));
        justificationInput.setText(message);

        new AlertDialog.Builder(OccurrenceListActivity.this)
                .setTitle(getString(R.string.occurrence_list_justification_title, item.getId()))
                .setView(dialogView)
                .setPositiveButton(R.string.all_remove,(dialogInterface,i) -> {
                    // A null editor text counts as empty, which leads to the "justification
                    // needed" prompt instead of a request.
                    String justification = justificationInput.getText() != null ? justificationInput.getText().toString() : "";
                    if(!justification.isEmpty()){
                        LoadingDialog loadingDialog = new LoadingDialog(this, 1, getString(R.string.occurrence_list_removing));
                        // Uses a separate Retrofit client built with the "despacho/app" path, not
                        // the occurrenceService client.
                        new SentryConnectionRetrofit("despacho/app").getBogcmService()
                                .setDeleted(item.getId(), justification, firebaseToken)
                                .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                                    @Override
                                    public void onSuccess() {
                                        removeOccurrence();
                                    }

                                    @Override
                                    public void onFail(String errorCode) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OccurrenceListActivity.this);
                                        // The loading dialog is dismissed before any failure
                                        // dialog is shown. On success it is completed instead,
                                        // inside removeOccurrence.
                                        loadingDialog.dismiss();
                                        // These three codes mean the server already moved the
                                        // occurrence out of an unsent state. Pressing OK still
                                        // drops the local backup, just like a success.
                                        if("bogcm.already.invalidated".equals(errorCode)){
                                            builder.setMessage(getString(R.string.occurrence_list_occurrence_already_invalidated, AppState.getConfiguration().getBoName(), item.getId()))
                                                .setPositiveButton(R.string.all_ok,(dialog, which) -> removeOccurrence());
                                        }else if("bogcm.already.sent".equals(errorCode)){
                                            builder.setMessage(getString(R.string.occurrence_list_occurrence_already_sent, AppState.getConfiguration().getBoName(), item.getId()))
                                                .setPositiveButton(R.string.all_ok,(dialog, which) -> removeOccurrence());
                                        }else if("bogcm.file.already.sent".equals(errorCode)){
                                            builder.setMessage(getString(R.string.occurrence_list_occurrence_file_already_sent, AppState.getConfiguration().getBoName(), item.getId()))
                                                    .setPositiveButton(R.string.all_ok,(dialog, which) -> removeOccurrence());
                                        }else{
                                            // Any other failure offers a retry that reopens the
                                            // justification dialog with the same text.
                                            builder.setMessage(getString(R.string.occurrence_list_failed_to_justify, AppState.getConfiguration().getBoName()))
                                                .setPositiveButton(R.string.all_retry,(dialog, which) -> showJustificationDialog(item, justification))
                                                .setNegativeButton(R.string.all_cancel, null);
                                        }
                                        builder.create().show();
                                    }

                                    // Runs the backup lookup off the UI thread. The backup is
                                    // keyed by occurrence id, dispatch id and the logged user's
                                    // id. If a backup exists, it is deleted, the unsent counter is
                                    // lowered when known, and a status broadcast is sent. The list
                                    // is reloaded either way.
                                    private void removeOccurrence(){
                                        new Thread(() -> {
                                            OccurrenceWrapper ow = OccurrenceBackup.getBackup(item.getId(),
                                                    item.getDispatchId(),
                                                    AppState.getLoggedUser().getId());
                                            if(ow != null) {
                                                OccurrenceBackup.deleteBackup(ow);
                                                // The counter is only decremented when it has been
                                                // loaded. A null count stays null.
                                                if(AppState.getNotSentOccurrences() != null) {
                                                    AppState.setNotSentOccurrences(AppState.getNotSentOccurrences() - 1);
                                                }
                                                Intent intent = new Intent().setAction("br.com.welvitor.dispatch.INFORM_VERIFY_STATUS").setPackage(getPackageName());
                                                sendBroadcast(intent);
                                            }
                                            OccurrenceListActivity.this.runOnUiThread(()->{
                                                loadingDialog.addLoadedRequest();
                                                getOccurrenceList();
                                            });
                                        }).start();
                                    }
                                }));
                    }else{
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.occurrence_list_justification_necessary_to_remove)
                                .setPositiveButton(R.string.all_ok,(dialogInterface1, i1) -> showJustificationDialog(item,null))
                                .create().show();
                    }
                })
                .setNegativeButton(R.string.all_cancel,null)
                .create().show();
    }

    private void openOccurrenceInVisualizationMode(String id) {
        openOccurrenceFromServer(id, BogcmMode.VISUALIZING);
    }

    private void openOccurrenceFromServer(String id, BogcmMode mode) {
        OccurrenceActivityOpener.openOccurrenceFromServer(this, id, mode);
    }

    /**
     * The adapter is attached before the first load so that setList can push rows into it.
     */
    private void configureRecyclerView() {
        recyclerView.setAdapter(adapter);

        LoggedUserModel loggedUser = AppState.getLoggedUser();
        // Users who may only evaluate their subordinates start with the team view
        if(mode.getMode().equals(OccurrenceListModes.GENERAL) && loggedUser.hasPermission("sentry.dispatch.bo.evaluation.subordinates") && !loggedUser.hasPermission("sentry.dispatch.bo.visualization")){
            // Set before the first getOccurrenceList below, so these users' first query is already
            // the team query.
            mode.setParam("key.show_only_my_team", true);
            setTitle();
        }

        getOccurrenceList();
    }

    private void configureSwipeRefresh() {
        // A pull-to-refresh reruns the query for the current mode and team setting.
        swipeRefreshLayout.setOnRefreshListener(this::getOccurrenceList);
    }

    private void configureFilter() {
        // Unsent items are not filtered by status, so the status field is hidden in that mode.
        if (mode.getMode() == OccurrenceListModes.NOT_SENT){
            statusInputLayout.setVisibility(View.GONE);
        }else{
            // The statuses a user can pick to filter by. NOT_SENT is not among them.
            List<OccurrenceStatus> availableFilters = Arrays.asList(
                    OccurrenceStatus.NUMBER_GENERATED,
                    OccurrenceStatus.STARTED_IN_APP,
                    OccurrenceStatus.APP_DELETED,
                    OccurrenceStatus.SYSTEM_DELETED,
                    OccurrenceStatus.FILE_SENT,
                    OccurrenceStatus.PENDING,
                    OccurrenceStatus.REJECTED,
                    OccurrenceStatus.APPROVED,
                    OccurrenceStatus.INVALIDATED);

            // A confirmed selection replaces the filter and re-filters the loaded list locally.
            new MultipleSelectionDialog.Builder<>(this, availableFilters, list -> {
                filter = new ArrayList<>(list);
                setList(fullList);
            })
            .bindToEditText(statusInput, ()->{
                filter = new ArrayList<>();
                setList(fullList);
                statusInput.clearFocus();
            })
            .allowSearch(true)
            .setTitle(getString(R.string.occurrence_list_status_filter_dialog_title))
            .build();
        }
    }

    /**
     * Starts a load for the current mode. Every branch ends in setList, either immediately for
     * plate/CPF or from the callback. Failures show a persistent snackbar instead.
     */
    private void getOccurrenceList(){
        swipeRefreshLayout.setRefreshing(true);
        emptyListTv.setText(R.string.all_loading);
        // Forgets any earlier request reference, so onDestroy only cancels the one started here.
        call = null;
        // Removes the failure snackbar left by a previous attempt before trying again.
        if(snackbar != null){
            snackbar.dismiss();
            snackbar = null;
        }
        if(mode.getMode().equals(OccurrenceListModes.NOT_SENT)){
            call = occurrenceService.getNotSentOccurrenceList((Long)mode.getParam("key.user_id"));
        }else if(mode.getMode().equals(OccurrenceListModes.FILTER_BY_USER_ID)) {
            call = occurrenceService.getListByUserId((Long)mode.getParam("key.user_id"));
        }else if(mode.getMode().equals(OccurrenceListModes.FILTER_BY_PLATE)){
            // Plate and CPF lists come from the form fragments, with no network call. The early
            // return matters because call stays null on this path.
            setList(VehicleFormFragment.Companion.getRelatedOccurrences());
            swipeRefreshLayout.setRefreshing(false);
            return;
        }else if(mode.getMode().equals(OccurrenceListModes.FILTER_BY_CPF)){
            setList(IndividualFormFragment.Companion.getRelatedOccurrences());
            swipeRefreshLayout.setRefreshing(false);
            return;
        }else if((boolean)mode.getParam("key.show_only_my_team")){
            call = occurrenceService.getListByLeaderId((Long)mode.getParam("key.user_id"));
        }else{
            call = occurrenceService.getList();
        }
        call.enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<List<OccurrenceListItem>>() {
            @Override
            public void onSuccess(List<OccurrenceListItem> data) {
                // Counts the rows the logged user may evaluate. For example, five rows with two
                // evaluable give 2.
                int pendingOccurrences = 0;
                for(OccurrenceListItem item : data){
                    if(item.userCanEvaluate(AppState.getLoggedUser())){
                        pendingOccurrences += 1;
                    }
                }
                // Only the unfiltered general list updates the global pending count, since the
                // other queries see just part of the data.
                if(!mode.getMode().equals(OccurrenceListModes.FILTER_BY_USER_ID) && !mode.getMode().equals(OccurrenceListModes.NOT_SENT) && !(boolean)mode.getParam("key.show_only_my_team")) {
                    // Updated only when a count was already loaded and it changed. The broadcast
                    // lets other screens refresh their badge.
                    if(AppState.getPendingOccurrences() != null && AppState.getPendingOccurrences() != pendingOccurrences) {
                        AppState.setPendingOccurrences(pendingOccurrences);
                        Intent intent = new Intent().setAction("br.com.welvitor.dispatch.STATUS_LOADED").setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                }
                // In NOT_SENT mode, the server list is merged with local backups on a background
                // thread before display.
                if(mode.getMode().equals(OccurrenceListModes.NOT_SENT)){
                    new Thread(()->{
                        // Merge locally backed up occurrences into the server list
                        List<? extends OccurrenceListItem> otherOccurrences = OccurrenceBackup.getOccurrenceListByUserId(AppState.getLoggedUser());
                        // For each local item, an id match copies the local occurrence data onto
                        // the server row, and a code match rewrites the local backup with the
                        // server id. With no match, the local item is appended. For example,
                        // server [A] plus local [A, B] gives [A with local data, B], so the count
                        // is 2.
                        for(OccurrenceListItem offlineItem : otherOccurrences){
                            boolean occurrenceExists = false;
                            for(OccurrenceListItem onlineItem : data){
                                if(onlineItem.getId().equals(offlineItem.getId())){
                                    occurrenceExists = true;
                                    onlineItem.setOccurrenceData(offlineItem.getOccurrenceData());
                                    break;
                                } else if(onlineItem.getCode() != null && onlineItem.getCode().equals(offlineItem.getCode())) {
                                    OccurrenceWrapper wrapper = OccurrenceBackup.getByCode(onlineItem.getCode());
                                    wrapper.setId(onlineItem.getId());
                                    OccurrenceBackup.backup(wrapper);

                                    occurrenceExists = true;
                                    break;
                                }
                            }
                            if(!occurrenceExists){
                                data.add(offlineItem);
                            }
                        }
                        runOnUiThread(()->{
                            // The unsent counter becomes the merged size, so it includes
                            // local-only items.
                            AppState.setNotSentOccurrences(data.size());
                            Intent intent = new Intent().setAction("br.com.welvitor.dispatch.INFORM_VERIFY_STATUS").setPackage(getPackageName());
                            sendBroadcast(intent);

                            setList(data);
                            swipeRefreshLayout.setRefreshing(false);
                        });
                    }).start();
                } else {
                    setList(data);
                    swipeRefreshLayout.setRefreshing(false);
                    // Marks the request as finished. On the NOT_SENT path, call keeps its
                    // reference after the merge.
                    call = null;
                }
            }

            @Override
            public void onFail(String message) {
                // Skips UI work once the activity is finishing.
                if(isFinishing()) return;
                swipeRefreshLayout.setRefreshing(false);
                // An indefinite snackbar stays until the next getOccurrenceList dismisses it. The
                // empty text switches to the failure message.
                snackbar = Snackbar.make(swipeRefreshLayout, R.string.all_failed_to_load_list_message, Snackbar.LENGTH_INDEFINITE);
                snackbar.setBackgroundTint(getColor(R.color.colorDangerDark));
                snackbar.show();
                emptyListTv.setText(R.string.all_failed_to_load_list);
            }
        }));
    }

    /**
     * Stores the list by reference and rebuilds filteredList as a new list. With no filter it
     * copies everything. Otherwise it keeps the rows whose status is in the filter; for example,
     * the filter [APPROVED] over [APPROVED, PENDING, APPROVED] keeps 2 rows.
     */
    private void setList(List<OccurrenceListItem> list){
        fullList = list;
        if(filter.isEmpty()){
            filteredList = new ArrayList<>(fullList);
        }else{
            List<OccurrenceListItem> f = new ArrayList<>();
            for(OccurrenceListItem item : list){
                if(filter.contains(item.getStatus())){
                    f.add(item);
                }
            }
            filteredList = f;
        }
        adapter.setList(filteredList);
        updateListVisibility();
    }

    /**
     * An empty result replaces any "loading" text with the empty-list message and hides the
     * recycler.
     */
    private void updateListVisibility(){
        if(filteredList.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            emptyListTv.setVisibility(View.VISIBLE);
            emptyListTv.setText(R.string.all_empty_list);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyListTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBogcmSent() {
        getOccurrenceList();
    }
}
