/*
 * Holds the settings and shared helpers for effect-platform work and wires them together in the
 * constructor: one EffectContext over this manager, an EffectStore that listens to the channel and
 * effect repositories, and a tag repository. Public calls register the caller's listener in
 * ListenerManager under a key, usually a fresh random task id, then pass that id to a repository
 * or to a task run on TaskManager's pool. Studio tasks post their result through the WeakHandler,
 * and handleMessage finds the listener again by task id. The getters supply request parameters,
 * the cache, the JSON converter and the HTTP client.
 */
package com.ss.android.ugc.effectmanager;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;

import com.google.gson.Gson;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.WeakHandler;
import com.ss.android.ugc.effectmanager.common.cache.EffectCache;
import com.ss.android.ugc.effectmanager.common.exception.EffectDownloadResException;
import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.CacheKeyUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelCheckListener;
import com.ss.android.ugc.effectmanager.effect.listener.DoneCallback;
import com.ss.android.ugc.effectmanager.effect.listener.EffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.listener.FinishListener;
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener;
import com.ss.android.ugc.effectmanager.effect.listener.StudioEffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.TagFetchListener;
import com.ss.android.ugc.effectmanager.effect.listener.TagVersionListener;
import com.ss.android.ugc.effectmanager.effect.listener.TaggedEffectListListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelModel;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffectModel;
import com.ss.android.ugc.effectmanager.effect.repository.ChannelRepository;
import com.ss.android.ugc.effectmanager.effect.repository.EffectRepository;
import com.ss.android.ugc.effectmanager.effect.repository.EffectStore;
import com.ss.android.ugc.effectmanager.effect.repository.UpdateTagRepository;
import com.ss.android.ugc.effectmanager.effect.result.StudioEffectResult;
import com.ss.android.ugc.effectmanager.effect.task.FetchStudioEffectTask;
import com.ss.android.ugc.effectmanager.effect.task.SaveStudioEffectTask;
import com.ss.android.ugc.effectmanager.link.LinkSelector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads effects from the effect platform: panel lists, update checks, downloads, studio and
 * platform effects, tags. It is the configuration its tasks read, creates the repositories and
 * the store, and reports to listeners registered by task id, on the main thread.
 */
public class EffectManager implements WeakHandler.MessageCallback {
    private final Context context;
    private final String accessKey;
    private final String channel;
    private final String appVersion;
    private final String sdkVersion;
    private final String appId;
    private final File effectDir;
    /**
     * The cache is rooted in the same directory that getEffectDir returns.
     */
    private final EffectCache cache;
    private final ListenerManager listenerManager = new ListenerManager();
    private final TaskManager taskManager = new TaskManager();
    private final EffectNetWorker netWorker = new EffectNetWorker();
    private final JsonConverter jsonConverter = new JsonConverter();
    private final EffectContext effectContext;
    private final EffectStore store;
    private final ChannelRepository channelRepository;
    private final EffectRepository effectRepository;
    private final UpdateTagRepository updateTagRepository;
    /**
     * A handler whose callback is this manager; the studio tasks are given it to post their
     * results.
     */
    private final WeakHandler handler = new WeakHandler(this);

    public EffectManager(Context context, String accessKey, String channel, String appVersion,
                         String sdkVersion, String appId, File effectDir) {
        this.context = context;
        this.accessKey = accessKey;
        this.channel = channel;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.appId = appId;
        this.effectDir = effectDir;
        this.cache = new EffectCache(effectDir);
        // Created before the repositories, because each of them is constructed with it.
        this.effectContext = new EffectContext(this, new LinkSelector(context));
        this.store = new EffectStore(this);
        this.channelRepository = new ChannelRepository(effectContext);
        // The store listens to both the channel and effect repositories, so their results reach
        // it; the tag repository is given no listener here.
        this.channelRepository.setListener(store);
        this.effectRepository = new EffectRepository(effectContext);
        this.effectRepository.setListener(store);
        this.updateTagRepository = new UpdateTagRepository(effectContext);
    }

    private static String newTaskId() {
        // A random UUID on each call, so two requests with the same arguments still get separate
        // listener slots.
        return UUID.randomUUID().toString();
    }

    /**
     * Whether the panel's list changed on the platform since it was cached (true when none is).
     */
    public void checkUpdate(String panel, ChannelCheckListener listener) {
        String taskId = newTaskId();
        // The listener is registered before the repository call, so it is already in place under
        // this id when the work starts.
        listenerManager.put(ChannelCheckListener.class, taskId, listener);
        channelRepository.checkUpdate(panel, taskId);
    }

    /**
     * Fetches the panel's list from the platform and caches it; with finderHide the cached list
     * is left as it is.
     */
    public void fetchEffectList(String panel, boolean finderHide, EffectChannelListener listener) {
        // Keyed by panel name rather than a fresh id, and the fetch is passed null for the id. A
        // second call for the same panel replaces the first listener, while a null listener leaves
        // the earlier one in place.
        listenerManager.put(EffectChannelListener.class, panel, listener);
        channelRepository.fetchEffect(panel, null, finderHide);
    }

    /**
     * Gives the panel's cached list, or fails when there is none.
     */
    public void fetchEffectListFromCache(String panel, EffectChannelListener listener) {
        listenerManager.put(EffectChannelListener.class, panel, listener);
        // The cache key is built from the channel and the panel; a missing entry gives a null
        // stream and parsing is skipped.
        InputStream in = cache.queryToStream(CacheKeyUtils.getPanelKey(channel, panel));
        EffectChannelModel model = in == null ? null : jsonConverter.convertJsonToObj(in, EffectChannelModel.class);
        // The model is null when nothing is cached or the cached JSON is empty; in either case the
        // store gets code 27 with an EffectException of code 10005.
        if (model == null) {
            store.updateChannelResponse(panel, null, 27, new EffectException(10005, "no cached list for " + panel));
        } else {
            // Success goes through the same store method, with code 23 and a response that also
            // carries the effect directory path.
            store.updateChannelResponse(panel, new EffectChannelResponse(model, getEffectDir()), 23, null);
        }
    }

    public void fetchEffect(Effect effect, EffectStatusListener listener) {
        String taskId = newTaskId();
        listenerManager.put(EffectStatusListener.class, taskId, listener);
        effectRepository.downloadEffect(effect, taskId);
    }

    public boolean isEffectDownloaded(Effect effect) {
        // Answered by the store; no listener or task id is involved.
        return store.isEffectAvailable(effect);
    }

    public void isTagUpdated(String tagKey, String version, TagVersionListener listener) {
        // Tag calls pass the listener straight to the repository with a fresh id instead of
        // registering it in ListenerManager.
        updateTagRepository.fetchTags(newTaskId(), tagKey, version, listener);
    }

    public void updateTag(String tagKey, String version, FinishListener listener) {
        updateTagRepository.fetchTagsWithCallback(newTaskId(), tagKey, version, listener);
    }

    /**
     * Fetches a studio device's current effect, or a platform effect's info.
     */
    public void fetchStudioEffect(StudioEffectModel model, StudioEffectListener listener) {
        String taskId = newTaskId();
        listenerManager.put(StudioEffectListener.class, taskId, listener);
        taskManager.commit(new FetchStudioEffectTask(effectContext, model, handler, taskId));
    }

    /**
     * Downloads and unzips a studio or platform effect.
     */
    public void saveStudioEffect(StudioEffect effect, StudioEffectListener listener) {
        String taskId = newTaskId();
        listenerManager.put(StudioEffectListener.class, taskId, listener);
        taskManager.commit(new SaveStudioEffectTask(effect, effectContext, taskId, handler));
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what values 18 and 19 carrying a StudioEffectResult are handled; other messages are
        // ignored. If no listener was registered for the id, for example because null was passed,
        // the result is dropped.
        if ((msg.what == 18 || msg.what == 19) && msg.obj instanceof StudioEffectResult) {
            StudioEffectResult result = (StudioEffectResult) msg.obj;
            StudioEffectListener listener = listenerManager.get(StudioEffectListener.class, result.getTaskId());
            if (listener != null) {
                // A null error means success, so the listener gets exactly one of onSuccess or
                // onFail.
                if (result.getError() == null) {
                    listener.onSuccess(result.getStudioEffect());
                } else {
                    listener.onFail(result.getError());
                }
            }
        }
    }

    public void destroy() {
        // shutdownNow interrupts running tasks and drops queued ones; after this, the executor
        // rejects any further commit with RejectedExecutionException.
        taskManager.executor.shutdownNow();
    }

    /**
     * Parameters every platform request carries; empty values are left out.
     */
    public HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        // The name/value pairs are kept in one table. A value that is null, or empty (for example,
        // the region of a locale with no country), is left out rather than sent blank.
        String[][] pairs = {{"access_key", getAccessKey()}, {"app_version", getAppVersion()},
                {"sdk_version", getSdkVersion()}, {"channel", getChannel()},
                {"device_platform", getPlatform()}, {"device_id", getDeviceId()},
                {"region", getRegion()}, {"device_type", getDeviceType()},
                {"app_language", getAppLanguage()}, {"language", getLanguage()}};
        for (String[] pair : pairs) {
            if (pair[1] != null && !pair[1].isEmpty()) {
                params.put(pair[0], pair[1]);
            }
        }
        return params;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlatform() {
        return "android";
    }

    public String getDeviceId() {
        // Read from system settings on each call; it is not stored here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getRegion() {
        // Read from the default locale on each call, so a locale change appears in the next
        // request's parameters.
        return Locale.getDefault().getCountry();
    }

    public String getDeviceType() {
        return Build.MODEL;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getApiPath() {
        return "/effect/api";
    }

    public int getRetryCount() {
        return 1;
    }

    public String getEffectDir() {
        return effectDir.getPath();
    }

    public EffectCache getCache() {
        return cache;
    }

    public JsonConverter getJsonConverter() {
        return jsonConverter;
    }

    public EffectNetWorker getEffectNetWorker() {
        return netWorker;
    }

    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Listeners by type and task id.
     */
    public static class ListenerManager {
        /**
         * Each key joins the listener type's class name and the id with "/", so one id can hold
         * one listener of each type without collisions.
         */
        private final Map<String, Object> listeners = new ConcurrentHashMap<>();

        void put(Class<?> type, String taskId, Object listener) {
            // ConcurrentHashMap does not accept null values, so a null listener is not stored and
            // later lookups for that key return null.
            if (listener != null) {
                listeners.put(type.getName() + "/" + taskId, listener);
            }
        }

        <T> T get(Class<T> type, String taskId) {
            // cast passes null through, so a missing key returns null rather than throwing.
            return type.cast(listeners.get(type.getName() + "/" + taskId));
        }

        public ChannelCheckListener getChannelCheckListener(String taskId) {
            return get(ChannelCheckListener.class, taskId);
        }

        public EffectChannelListener getEffectChannelListener(String taskId) {
            return get(EffectChannelListener.class, taskId);
        }

        public EffectStatusListener getEffectStatusListener(String taskId) {
            return get(EffectStatusListener.class, taskId);
        }

        public EffectListListener getEffectListListener(String taskId) {
            return get(EffectListListener.class, taskId);
        }

        public TaggedEffectListListener getTaggedEffectListListener(String taskId) {
            return get(TaggedEffectListListener.class, taskId);
        }

        public StringListListener getStringListListener(String taskId) {
            return get(StringListListener.class, taskId);
        }

        public TagFetchListener getTagFetchListener(String taskId) {
            return get(TagFetchListener.class, taskId);
        }

        public void setTagFetchListener(String taskId, TagFetchListener listener) {
            put(TagFetchListener.class, taskId, listener);
        }

        public DoneCallback getDoneCallback(String taskId) {
            return get(DoneCallback.class, taskId);
        }

        public void setDoneCallback(String taskId, DoneCallback callback) {
            put(DoneCallback.class, taskId, callback);
        }
    }

    /**
     * Runs tasks off the main thread.
     */
    public static class TaskManager {
        /**
         * Three worker threads: at most three tasks run at once, and the rest wait in the
         * executor's queue.
         */
        private final ExecutorService executor = Executors.newFixedThreadPool(3);

        public void commit(EffectTask task) {
            executor.execute(task);
        }
    }

    /**
     * Sends requests with OkHttp. A JSON answer whose status_code is not 0 becomes an
     * EffectException carrying that code.
     */
    public static class EffectNetWorker {
        /**
         * One client is used for every call, so its connection pool is shared.
         */
        private final OkHttpClient client = new OkHttpClient();

        private Response call(EffectRequest request) throws IOException {
            // The request is built with no body, so its method must be one that OkHttp allows
            // without a body, such as GET; POST would throw IllegalArgumentException here.
            return client.newCall(new Request.Builder().url(request.getUrl())
                    .method(request.getHttpMethod(), null).build()).execute();
        }

        public <T> T execute(EffectRequest request, JsonConverter converter, Class<T> type) throws Exception {
            // try-with-resources closes the response and its body on every path, including the
            // throws below.
            try (Response response = call(request)) {
                if (!response.isSuccessful()) {
                    // A non-2xx status, such as 404, becomes an EffectException carrying that code
                    // and the URL.
                    throw new EffectException(response.code(), "HTTP " + response.code() + " " + request.getUrl());
                }
                T result = converter.convertJsonToObj(response.body().byteStream(), type);
                // Only results of a BaseNetResponse type are checked: a body with status_code 5
                // throws EffectException(5, message). An empty body parses to null, passes this
                // check, and null is returned.
                if (result instanceof BaseNetResponse && ((BaseNetResponse) result).getStatus_code() != 0) {
                    BaseNetResponse error = (BaseNetResponse) result;
                    throw new EffectException(error.getStatus_code(), error.getMessage());
                }
                return result;
            }
        }

        public InputStream download(EffectRequest request) throws Exception {
            // The response is not closed on success because the returned stream still reads from
            // it; the caller owns the stream and must close it to release the connection.
            Response response = call(request);
            if (!response.isSuccessful()) {
                response.close();
                // On failure the response is closed first, since no stream is handed out that
                // could close it later.
                throw new EffectDownloadResException("HTTP " + response.code() + " " + request.getUrl());
            }
            return response.body().byteStream();
        }
    }

    public static class JsonConverter {
        private final Gson gson = new Gson();

        public <T> T convertJsonToObj(InputStream in, Class<T> type) {
            // Decoded as UTF-8 whatever the platform default is; closing the reader also closes
            // the stream that was passed in.
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, type);
            } catch (IOException e) {
                return null;
            }
        }

        public String convertObjToJson(Object obj) {
            return gson.toJson(obj);
        }
    }
}
