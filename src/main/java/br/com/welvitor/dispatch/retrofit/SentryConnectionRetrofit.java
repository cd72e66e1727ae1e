/*
 * Builds Retrofit service proxies for one server module, all sharing a single static OkHttpClient
 * whose MWInterceptor runs on every call. The constructor fixes the base URL from the
 * application's base URL plus a module path, so MWApplication must have that URL set before any
 * instance is made. Each getter then builds a fresh Retrofit against that URL, with Gson for JSON
 * bodies or the scalars converter for plain values, and creates the service interface from it.
 * Static host methods read and change the HostAlternator singleton, which every instance shares.
 */
package br.com.welvitor.dispatch.retrofit;

import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.retrofit.interceptor.MWInterceptor;
import br.com.welvitor.dispatch.retrofit.service.AttendanceAttachmentService;
import br.com.welvitor.dispatch.retrofit.service.AttendanceService;
import br.com.welvitor.dispatch.retrofit.service.BogcmScalarService;
import br.com.welvitor.dispatch.retrofit.service.BogcmService;
import br.com.welvitor.dispatch.retrofit.service.BogcmSyncService;
import br.com.welvitor.dispatch.retrofit.service.CacheService;
import br.com.welvitor.dispatch.retrofit.service.CompositionService;
import br.com.welvitor.dispatch.retrofit.service.DamageService;
import br.com.welvitor.dispatch.retrofit.service.DeviceService;
import br.com.welvitor.dispatch.retrofit.service.DispatchAttachmentService;
import br.com.welvitor.dispatch.retrofit.service.DispatchService;
import br.com.welvitor.dispatch.retrofit.service.FinalMileageAndObsService;
import br.com.welvitor.dispatch.retrofit.service.GarrisonHistoryService;
import br.com.welvitor.dispatch.retrofit.service.GarrisonLocationService;
import br.com.welvitor.dispatch.retrofit.service.GarrisonService;
import br.com.welvitor.dispatch.retrofit.service.GedAttachService;
import br.com.welvitor.dispatch.retrofit.service.GisService;
import br.com.welvitor.dispatch.retrofit.service.InspectionService;
import br.com.welvitor.dispatch.retrofit.service.OccurrenceLastStatusService;
import br.com.welvitor.dispatch.retrofit.service.OccurrenceService;
import br.com.welvitor.dispatch.retrofit.service.ReferenceApiService;
import br.com.welvitor.dispatch.retrofit.service.ReverseGeocodingService;
import br.com.welvitor.dispatch.retrofit.service.ScheduleGarrisonService;
import br.com.welvitor.dispatch.retrofit.service.SigninService;
import br.com.welvitor.dispatch.retrofit.service.SosService;
import br.com.welvitor.dispatch.retrofit.service.StatusService;
import br.com.welvitor.dispatch.retrofit.service.SyncAttachService;
import br.com.welvitor.dispatch.retrofit.service.UserService;
import br.com.welvitor.lib.network.Host;
import br.com.welvitor.lib.retrofit.interceptor.HostAlternator;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SentryConnectionRetrofit {

    /**
     * Timeouts in seconds, applied to the shared client: 15 to connect, 30 to read.
     */
    private static final int CONNECT_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 30;

    /**
     * Module paths appended to the base URL; the no-argument constructor uses MODULE_PHP and
     * moduleDispatch() uses MODULE_DESPACHO.
     */
    public static final String MODULE_PHP = "despacho-web";
    public static final String MODULE_KEEPER = "keeper/app";
    public static final String MODULE_DESPACHO = "despacho/app";

    private final static MWInterceptor interceptor = new MWInterceptor();

    /**
     * Built once when the class loads and reused by every Retrofit this class creates, so the
     * interceptor, the timeouts and the connection pool are common to all services.
     */
    private final static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .build();

    private final String baseUrl;

    public SentryConnectionRetrofit() {
        this(MODULE_PHP);
    }

    public SentryConnectionRetrofit(String module) {

        String urlBase = MWApplication.getBaseUrl();

        // Fails fast with a RuntimeException instead of building services on a missing or empty
        // base URL.
        if (urlBase == null || urlBase.isEmpty()) {
            throw new RuntimeException("Base url has not yet been defined.");
        }

        // No separator is added between the two parts, so the base URL must end with "/"; for a
        // base "B/" and MODULE_KEEPER this gives "B/keeper/app/", and the trailing slash is what
        // Retrofit requires of a base URL.
        this.baseUrl = urlBase + module + "/";
    }

    public static SentryConnectionRetrofit moduleDispatch() {
        return new SentryConnectionRetrofit(MODULE_DESPACHO);
    }

    /**
     * Changes the host for every instance at once, because the alternator is a process-wide
     * singleton reached through gi().
     */
    public static void selectHost(Host host) {
        HostAlternator.gi().selectHost(host);
    }

    public static void setInterceptorHosts(List<Host> hosts) {
        HostAlternator.gi().setHosts(hosts);
    }

    public static Host getCurrentHost() {
        return HostAlternator.gi().getHost();
    }

    /**
     * Joins the current host's base URL with the application's suffix; unlike the instance base
     * URL, no module path is added.
     */
    public static String getCurrentHostUrl() {
        return HostAlternator
                .gi()
                .getHost()
                .asBaseUrl() + MWApplication.getBaseUrlSuffix();
    }

    public static List<Host> getHosts() {
        return HostAlternator.gi().getHosts();
    }

    private Retrofit createRetrofit() {
        return createRetrofit(GsonConverterFactory.create());
    }

    /**
     * Builds a new Retrofit on each call, so every getter returns a separate proxy and only the
     * OkHttpClient is reused.
     */
    private Retrofit createRetrofit(final Converter.Factory factory) {
        return new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(client)
                .addConverterFactory(factory)
                .build();
    }

    //criação dos services
    public GarrisonService getGarrisonService() {
        return createRetrofit().create(GarrisonService.class);
    }

    public DispatchService getDispatchService() {
        return createRetrofit().create(DispatchService.class);
    }

    public CacheService getCacheService() {
        return createRetrofit().create(CacheService.class);
    }

    public OccurrenceService getOccurrenceService() {
        return createRetrofit().create(OccurrenceService.class);
    }

    public BogcmService getBogcmService() {
        return createRetrofit().create(BogcmService.class);
    }

    public BogcmSyncService getBogcmSyncService() {
        return createRetrofit().create(BogcmSyncService.class);
    }

    public BogcmScalarService getBogcmScalarService() {
        // The scalars converter is used here, in getSignin and in getDeviceService, so these
        // services exchange bodies as strings or primitives instead of Gson-mapped objects.
        return createRetrofit(ScalarsConverterFactory.create()).create(BogcmScalarService.class);
    }

    public SigninService getSignin() {
        return createRetrofit(ScalarsConverterFactory.create()).create(SigninService.class);
    }

    public StatusService getStatusService() {
        return createRetrofit().create(StatusService.class);
    }

    /**
     * Returns the garrison location service, although the getter is named for tracking.
     */
    public GarrisonLocationService getTrackingService() {
        return createRetrofit().create(GarrisonLocationService.class);
    }

    public AttendanceService getAttendanceService() {
        return createRetrofit().create(AttendanceService.class);
    }

    public ReferenceApiService getReferenceApiService() {
        return createRetrofit().create(ReferenceApiService.class);
    }

    public UserService getUserService() {
        return createRetrofit().create(UserService.class);
    }

    public DeviceService getDeviceService() {
        return createRetrofit(ScalarsConverterFactory.create()).create(DeviceService.class);
    }

    public OccurrenceLastStatusService getDeletedOccurrenceService() {
        return createRetrofit().create(OccurrenceLastStatusService.class);
    }

    public GedAttachService getAttachService() {
        return createRetrofit().create(GedAttachService.class);
    }

    public SyncAttachService getSyncAttachService() {
        return createRetrofit().create(SyncAttachService.class);
    }

    public DispatchAttachmentService getDispatchAttachmentService() {
        return createRetrofit().create(DispatchAttachmentService.class);
    }

    public AttendanceAttachmentService getAttendanceAttachmentService() {
        return createRetrofit().create(AttendanceAttachmentService.class);
    }

    public InspectionService getInspectionService() {
        return createRetrofit().create(InspectionService.class);
    }

    public DamageService getDamageService() {
        return createRetrofit().create(DamageService.class);
    }

    public GarrisonHistoryService getGarrisonHistoryService() {
        return createRetrofit().create(GarrisonHistoryService.class);
    }

    public GisService getGisService() {
        return createRetrofit().create(GisService.class);
    }

    public CompositionService getCompositionService() {
        return createRetrofit().create(CompositionService.class);
    }

    public ReverseGeocodingService getReverseGeocodingService() {
        return createRetrofit().create(ReverseGeocodingService.class);
    }

    public FinalMileageAndObsService getFinalMileageAndObsService() {
        return createRetrofit().create(FinalMileageAndObsService.class);
    }

    public SosService getSosService() {
        return createRetrofit().create(SosService.class);
    }
    
    /**
     * Like the other getters, this one relies on the base URL fixed in the constructor, so the
     * module path chosen there applies to every service made from this instance.
     */
    public ScheduleGarrisonService getScheduleGarrisonService() {
        return this.createRetrofit().create(ScheduleGarrisonService.class);
    }
}
