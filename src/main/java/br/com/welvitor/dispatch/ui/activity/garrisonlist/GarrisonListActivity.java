/*
 * Shows garrison cards fetched from the server, either those led by the logged-in user or every
 * garrison the all-garrisons endpoint returns, chosen by an int intent extra that must be present
 * and valid or startup throws. onCreate hands off to startupConfig, which inflates the layout,
 * checks the mode, binds views, wires the caption filters and swipe refresh, and finally sets up
 * the recycler view, which starts the first fetch. Each successful fetch recounts the five status
 * captions, rebuilds the garrison selection dialog, replaces the cached list and passes it through
 * applyFilterOnList, which applies either a single-garrison filter or a status filter. Tapping a
 * card opens a bottom sheet whose actions return through onActionSelected and start other screens,
 * and register screens that end with RESULT_OK trigger a refetch.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.kamarugosan.selectiondialog.SelectionDialog;
import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.DispatchSources;
import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.dispatch.ui.activity.activity.RegisterActivityActivity;
import br.com.welvitor.dispatch.ui.activity.garrisonlist.history.GarrisonHistoryActivity;
import br.com.welvitor.dispatch.ui.activity.garrisonlist.location.LocationActivity;
import br.com.welvitor.dispatch.ui.activity.schedulegarrison.ScheduleGarrisonActivity;
import br.com.welvitor.lib.retrofit.CallbackWithReturn;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GarrisonListActivity extends BlockScreenshotActivity implements GarrisonActionListener {

    /**
     * Intent extra key for the list mode; startupConfig throws if it is absent or holds anything
     * other than the two mode constants below.
     */
    public static final String EXTRA_LIST_MODE = "listMode";
    public static final int MODE_BY_LEADER_ID = 0;
    public static final int MODE_ALL_GARRISONS = 1;
    private GarrisonAdapter adapter;
    private TextView emptyListTv;
    private TextView availableCounterTv;
    private TextView ongoingCounterTv;
    private TextView stopCounterTv;
    private TextView supportCounterTv;
    private TextView panicCounterTv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View availableView;
    private View ongoingView;
    private View supportView;
    private View stopView;
    private View panicView;
    private FloatingActionButton filterFab;
    private SelectionDialog<GarrisonCardModel> filterDialog;
    /**
     * Garrison id picked in the selection dialog; when non-null it overrides statusFilter in
     * applyFilterOnList, and switching to a status caption clears it.
     */
    private Long garrisonIdFilter;
    /**
     * Last full server result; every filter pass reads from this, not from what the adapter
     * currently shows.
     */
    private List<GarrisonCardModel> list = new ArrayList<>();
    /**
     * Pending request, kept so onDestroy can cancel it; onSuccess sets it back to null.
     */
    private Call<List<GarrisonCardModel>> call = null;
    private Snackbar snackbar = null;
    /**
     * Status chosen by tapping a caption; null means no status filtering.
     */
    private GarrisonListFilter statusFilter = null;
    /**
     * Stays -1 until startupConfig copies the validated intent value; while it is -1,
     * getGarrisonList builds no request.
     */
    private int mode = -1;
    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * result API requires; only RESULT_OK from the register screen reloads the list.
     */
    private final ActivityResultLauncher<Intent> createDispatchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    getGarrisonList();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runOnUiThread(this::startupConfig);
    }

    @Override
    protected void onDestroy() {
        // The spinner is on only while a request is in flight, because onSuccess and onFail both
        // turn it off, so finished requests are not cancelled.
        if (call != null && swipeRefreshLayout.isRefreshing()) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in startupConfig simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startupConfig() {
        setContentView(R.layout.activity_garrison_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        runOnUiThread(() -> {
            Intent intent = getIntent();
            // A missing extra and an unknown value both throw, so callers must set EXTRA_LIST_MODE
            // to one of the two modes; the -1 default never passes the check below.
            if (!intent.hasExtra(EXTRA_LIST_MODE)) {
                throw new RuntimeException("No list mode set in intent. Set it on the intent.");
            }
            int intentListMode = intent.getIntExtra(EXTRA_LIST_MODE, -1);
            if (intentListMode != MODE_BY_LEADER_ID && intentListMode != MODE_ALL_GARRISONS) {
                throw new RuntimeException("Invalid list mode set in intent. Set a valid one.");
            }
            if (intentListMode == MODE_BY_LEADER_ID) {
                setTitle(R.string.garrison_list_title_my_team);
            }
            if (intentListMode == MODE_ALL_GARRISONS) {
                setTitle(R.string.garrison_list_title_all_garrisons);
            }
            // Order matters: the configure calls use the views setComponents finds, and
            // configureRecyclerView comes last because it starts a fetch that reads mode.
            mode = intentListMode;
            setComponents();
            configureFilter();
            configureSwipeRefresh();
            configureRecyclerView();
        });
    }

    /**
     * Picks a screen by the concrete action type; an action matching none of the five branches is
     * ignored.
     */
    @Override
    public void onActionSelected(GarrisonCardModel garrisonCardModel, GarrisonAction action) {
        if (action instanceof GarrisonAction.History) {
            openGarrisonHistoryActivity(garrisonCardModel);
        } else if (action instanceof GarrisonAction.Location) {
            openLocationActivity(garrisonCardModel);
        } else if (action instanceof GarrisonAction.Activity) {
            openRegisterActivityForActivity(garrisonCardModel);
        } else if (action instanceof GarrisonAction.Dispatch) {
            openRegisterActivityForDispatch(garrisonCardModel);
        } else if (action instanceof GarrisonAction.Schedule) {
            openScheduleActivity(garrisonCardModel);
        }
    }

    /**
     * History and location screens receive package-qualified extra keys, unlike the register and
     * schedule screens below.
     */
    private void openGarrisonHistoryActivity(GarrisonCardModel card) {
        startActivity(new Intent(this, GarrisonHistoryActivity.class)
                .putExtra("br.com.welvitor.dispatch.history.EXTRA_GARRISON_ID", card.getGarrisonId())
                .putExtra("br.com.welvitor.dispatch.history.EXTRA_GARRISON_NAME", card.getGarrisonName()));
    }

    private void openLocationActivity(GarrisonCardModel card) {
        startActivity(new Intent(this, LocationActivity.class)
                .putExtra("br.com.welvitor.dispatch.location.EXTRA_GARRISON_ID", card.getGarrisonId())
                .putExtra("br.com.welvitor.dispatch.location.EXTRA_GARRISON_NAME", card.getGarrisonName()));
    }

    /**
     * Same intent as the dispatch path plus a true EXTRA_IS_ACTIVITY flag; both go through
     * createDispatchLauncher, so a successful result reloads the list.
     */
    private void openRegisterActivityForActivity(GarrisonCardModel card) {
        Intent intent = createRegisterActivityIntent(card);
        intent.putExtra("EXTRA_IS_ACTIVITY", true);
        createDispatchLauncher.launch(intent);
    }

    private void openRegisterActivityForDispatch(GarrisonCardModel card) {
        Intent intent = createRegisterActivityIntent(card);
        createDispatchLauncher.launch(intent);
    }

    /**
     * Started without a result callback, so scheduling does not refresh the list.
     */
    private void openScheduleActivity(GarrisonCardModel card) {
        startActivity(new Intent(GarrisonListActivity.this, ScheduleGarrisonActivity.class)
                .putExtra("EXTRA_MY_TEAM_MODE", true)
                .putExtra("EXTRA_GARRISON_ID", card.getGarrisonId())
                .putExtra("EXTRA_GARRISON_NAME", card.getGarrisonName()));
    }

    /**
     * If the card is the garrison stored in AppState, the source becomes SELF_GENERATED and near
     * places are shown; otherwise it is LEADER_GENERATED with near places hidden. For example,
     * with AppState garrison id 7, card 7 gives SELF_GENERATED and false, while card 8 gives
     * LEADER_GENERATED and true.
     */
    private Intent createRegisterActivityIntent(GarrisonCardModel card) {
        boolean hideNearPlaces = true;
        DispatchSources source = DispatchSources.LEADER_GENERATED;
        // A null AppState garrison keeps the leader defaults.
        if (AppState.getGarrison() != null && AppState.getGarrison().getId().equals(card.getGarrisonId())) {
            source = DispatchSources.SELF_GENERATED;
            hideNearPlaces = false;
        }

        return new Intent(this, RegisterActivityActivity.class)
                .putExtra("EXTRA_GARRISON_ID", card.getGarrisonId())
                .putExtra("EXTRA_GARRISON_NAME", card.getGarrisonName())
                .putExtra("EXTRA_HIDE_NEAR_PLACES", hideNearPlaces)
                .putExtra("EXTRA_SOURCE", source);
    }


    /**
     * Card click handler: outside MODE_BY_LEADER_ID both mode-dependent sheet flags are false, and
     * the fourth argument is true only for a free card in leader mode.
     */
    private void showGarrisonOptions(GarrisonCardModel card) {
        boolean isLeaderMode = mode == MODE_BY_LEADER_ID;
        GarrisonBottomSheetFragment fragment = new GarrisonBottomSheetFragment(
                card, this, card.hasMobile(), isLeaderMode && card.isFree(), isLeaderMode);
        fragment.show(getSupportFragmentManager(), null);
    }

    private void setComponents() {
        GarrisonItemClickListener listener = this::showGarrisonOptions;
        // The adapter starts with the empty initial list; content later arrives through
        // adapter.setList in applyFilterOnList.
        adapter = new GarrisonAdapter(list, this, listener);
        swipeRefreshLayout = findViewById(R.id.garrison_list_swipe_refresh);
        recyclerView = findViewById(R.id.led_garrisons_listview);
        emptyListTv = findViewById(R.id.led_garrisons_emptylist);
        availableCounterTv = findViewById(R.id.garrison_list_caption_available_counter);
        ongoingCounterTv = findViewById(R.id.garrison_list_caption_ongoing_counter);
        stopCounterTv = findViewById(R.id.garrison_list_caption_stop_counter);
        supportCounterTv = findViewById(R.id.garrison_list_caption_support_counter);
        panicCounterTv = findViewById(R.id.garrison_list_caption_panic_counter);
        availableView = findViewById(R.id.garrison_list_caption_available);
        ongoingView = findViewById(R.id.garrison_list_caption_ongoing);
        supportView = findViewById(R.id.garrison_list_caption_support);
        stopView = findViewById(R.id.garrison_list_caption_stop);
        panicView = findViewById(R.id.garrison_list_caption_panic);
        filterFab = findViewById(R.id.filter_fab);
    }

    private void configureFilter() {
        // The stop caption maps to ACTIVITY and the panic caption to DANGER, matching the counters
        // onSuccess writes into those captions.
        availableView.setOnClickListener(v -> toggleFilter(v, GarrisonListFilter.AVAILABLE));
        ongoingView.setOnClickListener(v -> toggleFilter(v, GarrisonListFilter.ONGOING));
        supportView.setOnClickListener(v -> toggleFilter(v, GarrisonListFilter.SUPPORT));
        stopView.setOnClickListener(v -> toggleFilter(v, GarrisonListFilter.ACTIVITY));
        panicView.setOnClickListener(v -> toggleFilter(v, GarrisonListFilter.DANGER));
    }

    /**
     * Tapping the active caption clears the status filter. Tapping another caption switches to it,
     * drops any garrison filter and dialog selection so the two filters never combine, and
     * outlines that caption. Borders are cleared first, so at most one caption is outlined.
     */
    private void toggleFilter(View view, GarrisonListFilter clickedFilter) {
        unsetFilterBorder();
        if (statusFilter == clickedFilter) {
            statusFilter = null;
        } else {
            garrisonIdFilter = null;
            if (filterDialog != null) {
                filterDialog.clearSelection(false);
            }
            statusFilter = clickedFilter;
            view.setForeground(ContextCompat.getDrawable(this, R.drawable.list_caption_border));
        }
        applyFilterOnList(list);
    }

    private void unsetFilterBorder() {
        availableView.setForeground(null);
        ongoingView.setForeground(null);
        supportView.setForeground(null);
        stopView.setForeground(null);
        panicView.setForeground(null);
    }

    private void configureSwipeRefresh() {
        // Pulling down refetches with the current mode.
        swipeRefreshLayout.setOnRefreshListener(this::getGarrisonList);
    }

    private void configureRecyclerView() {
        recyclerView.setAdapter(adapter);
        // With splitting disabled, a multi-touch gesture is not split across two cards.
        recyclerView.setMotionEventSplittingEnabled(false);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.vertical_divider);
        // The divider is added only if the drawable resolves.
        if (divider != null) {
            DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecorator.setDrawable(divider);
            recyclerView.addItemDecoration(itemDecorator);
        }
        // First fetch; it runs only after the adapter and views are in place.
        getGarrisonList();
    }

    /**
     * Shows the spinner and loading text, picks the endpoint by mode, dismisses any earlier error
     * snackbar, then enqueues. If mode is neither constant, no request is built and the spinner
     * stays on.
     */
    private void getGarrisonList() {
        swipeRefreshLayout.setRefreshing(true);
        emptyListTv.setText(R.string.all_loading);

        call = null;
        if (mode == MODE_BY_LEADER_ID) {
            // Leader mode reads the logged-in user's id from AppState.
            call = new SentryConnectionRetrofit("despacho/app")
                    .getGarrisonService()
                    .getGarrisonsByLeaderId(AppState.getLoggedUser().getId());
        } else if (mode == MODE_ALL_GARRISONS) {
            call = new SentryConnectionRetrofit("despacho/app")
                    .getGarrisonService()
                    .getGarrisonsByFinalizedFalse();
        }

        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }

        if (call != null) {
            call.enqueue(new CallbackWithReturn<>(new CallbackWithReturn.CallbackResponse<List<GarrisonCardModel>>() {
                @Override
                public void onSuccess(List<GarrisonCardModel> returnValue) {
                    int available = 0;
                    int ongoing = 0;
                    int stop = 0;
                    int support = 0;
                    int panic = 0;

                    // Each item is counted at most once, in the order available, activity,
                    // support, ongoing, danger, so an item matching several filters lands in the
                    // first match. Items matching none are not counted, so the captions can sum to
                    // less than the list size.
                    for (GarrisonCardModel item : returnValue) {
                        if (GarrisonListFilter.AVAILABLE.getFilter().applyFilter(item)) {
                            available++;
                        } else if (GarrisonListFilter.ACTIVITY.getFilter().applyFilter(item)) {
                            stop++;
                        } else if (GarrisonListFilter.SUPPORT.getFilter().applyFilter(item)) {
                            support++;
                        } else if (GarrisonListFilter.ONGOING.getFilter().applyFilter(item)) {
                            ongoing++;
                        } else if (GarrisonListFilter.DANGER.getFilter().applyFilter(item)) {
                            panic++;
                        }
                    }

                    availableCounterTv.setText(String.valueOf(available));
                    ongoingCounterTv.setText(String.valueOf(ongoing));
                    stopCounterTv.setText(String.valueOf(stop));
                    supportCounterTv.setText(String.valueOf(support));
                    panicCounterTv.setText(String.valueOf(panic));

                    // Rebuilt after every success so its options match the latest result. Picking
                    // a garrison sets garrisonIdFilter, clears the status filter and caption
                    // outlines, then refilters.
                    filterDialog = new SelectionDialog.Builder<>(
                            GarrisonListActivity.this,
                            returnValue,
                            (selected, position) -> {
                                garrisonIdFilter = selected.getGarrisonId();
                                statusFilter = null;
                                unsetFilterBorder();
                                // Reads list when an item is picked, so it filters whatever result
                                // is current at that moment.
                                applyFilterOnList(list);
                            })
                            .setTitle(getString(R.string.garrison_list_filter_garrison_title))
                            .allowSearch(true)
                            .setShowCancelButton(true)
                            .build();

                    // The FAB does nothing until the first successful load, because its listener
                    // is only set here.
                    filterFab.setOnClickListener(v -> filterDialog.show());

                    // list is replaced before filtering so later caption taps and dialog picks use
                    // this result.
                    list = returnValue;
                    applyFilterOnList(list);
                    swipeRefreshLayout.setRefreshing(false);
                    call = null;
                }

                @Override
                public void onFail(String errorMessage) {
                    // Skips UI updates once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    // The indefinite snackbar stays until the next getGarrisonList dismisses it.
                    snackbar = Snackbar.make(swipeRefreshLayout, R.string.all_failed_to_load_list_message, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setBackgroundTint(getColor(R.color.colorDangerDark));
                    snackbar.show();
                    // Only the text changes here; whether it is visible still depends on the last
                    // updateListVisibility call.
                    emptyListTv.setText(R.string.all_failed_to_load_list);
                }
            }));
        }
    }

    /**
     * With a garrison filter set, only the first card with that id is kept and the status filter
     * is ignored; no match gives an empty list.
     */
    private void applyFilterOnList(List<GarrisonCardModel> listToFilter) {
        List<GarrisonCardModel> filteredList = new ArrayList<>();
        List<Long> leaderDispatchIdsSupported = new ArrayList<>();
        if (garrisonIdFilter != null) {
            for (GarrisonCardModel item : listToFilter) {
                if (garrisonIdFilter.equals(item.getGarrisonId())) {
                    filteredList.add(item);
                    break;
                }
            }
            adapter.setList(filteredList);
            updateListVisibility();
            return;
        }
        // With no filter, the full list is shown. Under SUPPORT, the dispatch ids that support
        // cards help (skipping -1) are collected, and the cards owning those dispatches are kept
        // next to the helpers. For example, a support card for dispatch 42 and a non-support card
        // with dispatch id 42 both appear. Under ONGOING, support cards are also kept.
        if (statusFilter == null) {
            filteredList.addAll(listToFilter);
        } else {
            if (statusFilter == GarrisonListFilter.SUPPORT) {
                for (GarrisonCardModel item : listToFilter) {
                    if (statusFilter.getFilter().applyFilter(item) && item.getSupportForGarrisonDispatchId() != -1) {
                        leaderDispatchIdsSupported.add(item.getSupportForGarrisonDispatchId());
                    }
                }
            }

            for (GarrisonCardModel item : listToFilter) {
                if (statusFilter.getFilter().applyFilter(item)) {
                    filteredList.add(item);
                } else if (statusFilter == GarrisonListFilter.ONGOING &&
                        GarrisonListFilter.SUPPORT.getFilter().applyFilter(item)) {
                    filteredList.add(item);
                } else if (item.getDispatchId() != null && leaderDispatchIdsSupported.contains(item.getDispatchId())) {
                    filteredList.add(item);
                }
            }
        }
        adapter.setList(filteredList);
        updateListVisibility();
    }

    /**
     * Checks the adapter's filtered list, not list, so a filter with no matches also shows the
     * empty message.
     */
    private void updateListVisibility() {
        if (adapter.getList().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyListTv.setVisibility(View.VISIBLE);
            // Replaces any loading or failure text with the empty-list message.
            emptyListTv.setText(R.string.all_empty_list);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyListTv.setVisibility(View.GONE);
        }
    }

}
