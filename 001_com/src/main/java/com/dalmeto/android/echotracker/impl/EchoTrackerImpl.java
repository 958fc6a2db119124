/*
 * Implements the tracker's public API. Each track call checks the SDK and event switches on the
 * caller's thread, then queues a task that merges preset, dynamic and caller properties and hands
 * an event input to the context holder. Events tracked before initialize are stored with an
 * incomplete code, and initialize then queues system updates that fill in those rows. Config is
 * one object that initialize and updateServerUrl change in place, and the context holder is given
 * this same instance.
 */
package com.dalmeto.android.echotracker.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.api.DynamicImmutableProperties;
import com.dalmeto.android.echotracker.api.DynamicSuperProperties;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.api.LegacyDynamicSuperProperties;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.core.PresetPropertiesGenerator;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.lifecycle.ActivityLifecycleCallbacks;
import com.dalmeto.android.echotracker.core.model.BusinessEventInput;
import com.dalmeto.android.echotracker.core.model.LegacyEventInput;
import com.dalmeto.android.echotracker.core.update.EventUpdate;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.DbConstants;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;
import com.dalmeto.android.echotracker.task.Task;
import com.dalmeto.android.echotracker.task.TaskDispatcher;
import com.dalmeto.android.echotracker.task.TaskManager;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;
import com.dalmeto.android.echotracker.util.PropertyUtils;
import com.dalmeto.android.echotracker.util.RuntimeVariables;
import com.dalmeto.android.echotracker.util.StringUtils;
import com.dalmeto.android.echotracker.util.Utils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class EchoTrackerImpl implements IEchoTracker {

    /**
     * Created once and never replaced. updateConfig copies values into it, so the ContextHolder,
     * which holds this same object, sees the later settings.
     */
    private Config mConfig = new Config();
    protected Context mContext;
    protected TaskManager mTaskManager;
    protected ContextHolder mContextHolder;
    private ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * Set to true once, by initialize. Queued tasks read it when they run, and the value decides
     * whether an event is stored as incomplete.
     */
    protected AtomicBoolean mIsInitialized = new AtomicBoolean(false);
    protected DynamicImmutableProperties mDynamicImmutableProperties;
    protected DynamicSuperProperties mDynamicSuperProperties;
    protected LegacyDynamicSuperProperties mLegacyDynamicSuperProperties;

    public EchoTrackerImpl(Context context) {
        this.mContext = context;

        // Context and URIs are set up before the task queued below reads the event and monitor
        // URIs.
        RuntimeVariables.setContext(context);

        UriProvider.init(context);

        mTaskManager = TaskManager.getInstance();
        new TaskDispatcher().start();

        mContextHolder = new ContextHolder(context, mConfig);

        // The status reset for both the event and monitor tables runs on the task queue, not on
        // the thread that constructs this object.
        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                DataHandler dataHandler = mContextHolder.getDataHandler();

                dataHandler.resetStatus(UriProvider.getEventUri());
                dataHandler.resetStatus(UriProvider.getMonitorUri());
            }
        });

        mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks(this, mContextHolder);
        // The cast assumes the application context is an Application and throws otherwise.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Always returns a new object, which is empty when no provider is registered, so callers never
     * get null.
     */
    private JSONObject getDynamicImmutableProperties() {
        JSONObject properties = new JSONObject();
        if (mDynamicImmutableProperties != null) {
            JSONUtils.mergeProperties(mDynamicImmutableProperties.getDynamicImmutableProperties(), properties);
        }
        return properties;
    }

    /**
     * Holds only the non-legacy dynamic values. Unlike getDynamicProperties, it leaves out the
     * legacy provider.
     */
    private JSONObject getLightDynamicProperties() {
        JSONObject properties = new JSONObject();
        if (mDynamicSuperProperties != null) {
            JSONUtils.mergeProperties(mDynamicSuperProperties.getDynamicSuperProperties(), properties);
        }
        return properties;
    }

    /**
     * Called once, from initialize. It builds two updates for rows stored before initialization.
     * The SYSTEM update carries the compliance presets and the light dynamic values. The
     * SYSTEM_LEGACY update also carries the legacy compliance presets and the full dynamic set,
     * which includes the legacy provider's values.
     */
    private void internalUpdateEvent() {
        if (isDisableSDK()) {
            return;
        }
        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                PresetPropertiesGenerator presetPropertiesGenerator = mContextHolder.getPresetPropertiesGenerator();
                JSONObject systemProperties = new JSONObject();

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(presetPropertiesGenerator.getComplianceProperties()), systemProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getLightDynamicProperties()), systemProperties);

                EventUpdate systemUpdate = new EventUpdate(EventUpdate.Type.SYSTEM);
                systemUpdate.properties = systemProperties;
                mContextHolder.updateEvent(systemUpdate);

                JSONObject systemLegacyProperties = new JSONObject();
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(presetPropertiesGenerator.getComplianceProperties()), systemLegacyProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(presetPropertiesGenerator.getLegacyComplianceProperties()), systemLegacyProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicProperties()), systemLegacyProperties);

                EventUpdate systemLegacyUpdate = new EventUpdate(EventUpdate.Type.SYSTEM_LEGACY);
                systemLegacyUpdate.properties = systemLegacyProperties;
                mContextHolder.updateEvent(systemLegacyUpdate);
            }
        });

    }

    private static final String EVENT_EMPTY_MSG = "event can not be empty";

    /**
     * Returns true when the event must be dropped: the name is empty (which is logged),
     * checkKeyValidity rejects it, or it appears on the disable list. The name goes through
     * StringUtils.toLowerCase before the lookup, so "Login" is dropped when the list holds
     * "login".
     */
    private boolean isDisableEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            ETLog.e(EVENT_EMPTY_MSG);
            return true;
        }
        if (!PropertyUtils.checkKeyValidity(event)) {
            return true;
        }
        List<String> events = mConfig.getDisableEventList();
        // A null or empty list disables nothing.
        if (events != null && !events.isEmpty()) {
            return events.contains(StringUtils.toLowerCase(event));
        }
        return false;
    }

    private boolean isDisableSDK() {
        return mConfig.isDisableSDK();
    }

    /**
     * Called after mIsInitialized is already true, so the queued task sees an initialized tracker
     * and the event gets no incomplete code.
     */
    private void reportPresetProperties() {
        // 进行预置属性上报
        EchoTrackerImpl.this.track("PresetProperties", new TrackParams.Builder().setEventType(EventType.INSTANT).build());
    }

    /**
     * Copies each listed setting into the existing mConfig instead of replacing it; any setting
     * not listed here keeps its old value.
     */
    private void updateConfig(Config config) {
        mConfig.setServerUrl(config.getServerUrl())
                .setDisableSDK(config.isDisableSDK())
                .setEnableLog(config.isEnableLog())
                .setFlushBatchSize(config.getFlushBatchSize())
                .setFlushInterval(config.getFlushInterval())
                .setMaxCacheSize(config.getMaxCacheSize())
                .setNetworkTypePolicy(config.getNetworkTypePolicy())
                .setDisableEventList(config.getDisableEventList())
                .setDisablePropertyList(config.getDisablePropertyList())
                .setEliminateEventList(config.getEliminateEventList());

        // The logging switch is applied to ETLog directly as well as stored in the config.
        ETLog.setEnableLog(config.isEnableLog());
    }

    @Override
    @Deprecated
    public void track(String event) {
        track(event, new TrackParams.Builder().build());
    }

    @Override
    public void trackIncomplete(String event) {
        trackIncomplete(event, new TrackParams.Builder().build());
    }

    @Override
    public void trackLight(String event) {

        trackLight(event, new TrackParams.Builder().build());
    }


    @Override
    public void updateEvent(String event) {
        updateEvent(event, null);
    }

    /**
     * Tracks an event, the properties and configuration are specified with {@link TrackParams}.
     *
     * @param event     event名称
     * @param paramInfo trackinfo param
     */
    @Override
    @Deprecated
    public void track(final String event, final TrackParams paramInfo) {
        // These checks run on the caller's thread at call time; everything else happens later on
        // the task queue.
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                // Merge order into systemProperties: legacy-only presets, then immutable dynamic
                // values, then the full dynamic set (light plus legacy), then the caller's
                // properties.
                JSONObject systemProperties = new JSONObject();

                JSONUtils.mergeProperties(
                        JSONUtils.complianceProcessing(mContextHolder
                                .getPresetPropertiesGenerator()
                                .getLegacyOnlyProperties()), systemProperties);

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        getDynamicImmutableProperties()), systemProperties);

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        getDynamicProperties()), systemProperties);

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        paramInfo.getProperties()), systemProperties);

                BusinessEventInput input = new BusinessEventInput(event);
                input.setChannel(paramInfo.getChannel());
                input.setEventType(paramInfo.getEventType());
                input.setEncryption(paramInfo.isEncryption());
                input.setProperties(systemProperties);

                // The flag is read when the task runs, not when track was called. Before
                // initialize, the row is stored with code 4 so that SystemLegacyEventUpdater can
                // later merge the system properties into it.
                if (!isInitialized()) {
                    input.setComplete(DbConstants.SYSTEM_INCOMPLETE_LEGACY);
                }

                mContextHolder.processEvent(input);
            }
        });
    }

    @Override
    public void trackIncomplete(final String event, final TrackParams paramInfo) {
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                // Unlike track, this adds no legacy presets and no legacy dynamic values.
                JSONObject businessProperties = new JSONObject();

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        getDynamicImmutableProperties()), businessProperties);

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        getLightDynamicProperties()), businessProperties);

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        paramInfo.getProperties()), businessProperties);

                BusinessEventInput input = new BusinessEventInput(event);
                // The row is always incomplete, whether or not the tracker is initialized; it
                // waits for updateEvent, which sends a BUSINESS update.
                input.setComplete(DbConstants.BUSINESS_INCOMPLETE);
                input.setChannel(paramInfo.getChannel());
                input.setEventType(paramInfo.getEventType());
                input.setEncryption(paramInfo.isEncryption());
                input.setProperties(businessProperties);

                mContextHolder.processEvent(input);
            }
        });
    }

    @Override
    public void trackLight(final String event, final TrackParams paramInfo) {
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                // Only light dynamic values are used, so values from the legacy provider do not
                // reach these events.
                JSONObject systemProperties = new JSONObject();

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        getDynamicImmutableProperties()), systemProperties);

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        getLightDynamicProperties()), systemProperties);

                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        paramInfo.getProperties()), systemProperties);

                BusinessEventInput input = new BusinessEventInput(event);
                input.setChannel(paramInfo.getChannel());
                input.setEventType(paramInfo.getEventType());
                input.setEncryption(paramInfo.isEncryption());
                input.setProperties(systemProperties);

                // Before initialize, the row gets code 3; internalUpdateEvent later sends the
                // SYSTEM update with the compliance presets and light dynamic values.
                if (!isInitialized()) {
                    input.setComplete(DbConstants.SYSTEM_INCOMPLETE);
                }

                mContextHolder.processEvent(input);
            }
        });
    }

    @Override
    public void updateEvent(final String event, final JSONObject properties) {
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }
        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                PresetPropertiesGenerator presetPropertiesGenerator = mContextHolder.getPresetPropertiesGenerator();
                JSONObject allProperties = new JSONObject();

                // This builds the properties used to complete trackIncomplete rows: compliance
                // presets, then light dynamic values, then the caller's properties.
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(presetPropertiesGenerator.getComplianceProperties()), allProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getLightDynamicProperties()), allProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(properties), allProperties);

                // The default constructor sets the type to BUSINESS.
                EventUpdate builder = new EventUpdate();
                builder.event = event;
                builder.properties = allProperties;

                mContextHolder.updateEvent(builder);
            }
        });
    }


    @Override
    public void flush() {
        if (isDisableSDK()) {
            return;
        }
        // Runs on the caller's thread, not through the task queue.
        mContextHolder.getMessageReporter().flush();
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    @Override
    public JSONObject getDynamicProperties() {
        // Non-legacy dynamic values are merged first and legacy values after them; the result is
        // empty when neither provider is set.
        JSONObject properties = new JSONObject();
        if (mDynamicSuperProperties != null) {
            JSONUtils.mergeProperties(mDynamicSuperProperties.getDynamicSuperProperties(), properties);
        }
        if (mLegacyDynamicSuperProperties != null) {
            JSONUtils.mergeProperties(mLegacyDynamicSuperProperties.getLegacyDynamicSuperProperties(), properties);
        }
        return properties;
    }

    @Override
    public DynamicSuperProperties getDynamicSuperProperties() {
        return mDynamicSuperProperties;
    }

    @Override
    public LegacyDynamicSuperProperties getLegacyDynamicSuperProperties() {
        return mLegacyDynamicSuperProperties;
    }

    @Override
    public JSONObject getPresetProperties() {
        // Computed on the caller's thread; the legacy-only properties are merged into the object
        // the generator returns.
        PresetPropertiesGenerator presetPropertiesGenerator = mContextHolder.getPresetPropertiesGenerator();
        JSONObject object = presetPropertiesGenerator.getPresetProperties();
        JSONUtils.mergeProperties(presetPropertiesGenerator.getLegacyOnlyProperties(), object);
        return object;
    }

    @Override
    public JSONObject getProperties(JSONObject properties) {
        // Merge order: presets (without compliance processing), then stored super properties, then
        // immutable dynamic values, then the full dynamic set, then the given properties.
        JSONObject originProperties = new JSONObject();
        JSONUtils.mergeProperties(getPresetProperties(), originProperties);
        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getSuperProperties()), originProperties);
        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicImmutableProperties()), originProperties);
        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicProperties()), originProperties);
        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(properties), originProperties);
        return originProperties;
    }

    @Override
    public JSONObject getPropertiesWithTransform(JSONObject properties) {
        // Returns the same merged set as getProperties, passed through JSONUtils.transform.
        return JSONUtils.transform(getProperties(properties));
    }

    @Override
    public JSONObject getSuperProperties() {
        return mContextHolder.getPersistentCollections().getSuperProperties().get();
    }

    @Override
    public void initialize(String appKey, Config config) {
        // compareAndSet lets only the first call run this body; later calls change nothing, even
        // with a different key or config.
        if (mIsInitialized.compareAndSet(false, true)) {
            this.mAppKey = appKey;
            updateConfig(config);
            // The app key reaches the preset generator before reportPresetProperties queues its
            // event.
            mContextHolder.getPresetPropertiesGenerator().setAppKey(this.mAppKey);
            reportPresetProperties();
            // Fills in the events that were stored as incomplete before this point.
            internalUpdateEvent();
        }
    }

    /**
     * Set once, by initialize; it is null before then.
     */
    protected String mAppKey;

    @Override
    public boolean isInitialized() {
        return mIsInitialized.get();
    }

    /**
     * Sets user login ID.
     *
     * @param loginId The login ID
     */

    @Override
    public void login(String loginId) {
        // Empty IDs are ignored, and an ID equal to the stored one is not written again.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        PersistentStorage persistentStorage = mContextHolder.getPersistentCollections().getLoginIdPersistent();
        if (!loginId.equals(persistentStorage.get())) {
            persistentStorage.commit(loginId);
        }
    }

    /**
     * Deletes the user LoginID
     */

    @Override
    public void logout() {
        PersistentStorage persistentStorage = mContextHolder.getPersistentCollections().getLoginIdPersistent();
        // The removal happens right away on the caller's thread, not through the task queue.
        persistentStorage.remove();
    }

    @Override
    public void registerDynamicImmutableProperties(DynamicImmutableProperties dynamicImmutableProperties) {
        // Replaces any earlier provider; passing null unregisters it, because every reader checks
        // for null.
        mDynamicImmutableProperties = dynamicImmutableProperties;
    }

    @Override
    public void registerDynamicSuperProperties(DynamicSuperProperties dynamicSuperProperties) {
        // getLightDynamicProperties reads this provider too, so it reaches track, trackLight,
        // trackIncomplete and updateEvent.
        this.mDynamicSuperProperties = dynamicSuperProperties;
    }

    @Override
    public void registerLegacyDynamicSuperProperties(LegacyDynamicSuperProperties legacyDynamicSuperProperties) {
        // Read only through getDynamicProperties, so its values reach track and SYSTEM_LEGACY
        // updates but not trackLight or trackIncomplete.
        mLegacyDynamicSuperProperties = legacyDynamicSuperProperties;
    }


    /**
     * 设置自定义设备id
     *
     * @param id 设备id
     */

    @Override
    public void setDeviceId(String id) {
        // An ID that is empty or that Utils.isEffectiveId rejects is not stored.
        if (TextUtils.isEmpty(id) || !Utils.isEffectiveId(id)) {
            return;
        }
        mContextHolder.getPersistentCollections().getDeviceIdPersistent().commit(id);
    }

    @Override
    public void setOaid(String oaid) {
        if (TextUtils.isEmpty(oaid) || !Utils.isEffectiveId(oaid)) {
            return;
        }
        mContextHolder.getPersistentCollections().getOaidPersistent().commit(oaid);
    }

    @Override
    public void setSuperProperties(final JSONObject superProperties) {
        // Empty objects are skipped. No copy is made, so changes the caller makes before the task
        // runs are committed as well.
        if (JSONUtils.isEmpty(superProperties)) {
            return;
        }
        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                PropertyUtils.complianceProcessing(superProperties);
                mContextHolder.getPersistentCollections().getSuperProperties().commit(superProperties);
            }
        });
    }

    @Override
    public void trackLegacy(final String event, final LegacyParams params) {
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                // The caller's properties are used as given: nothing is merged in or
                // compliance-processed here, and no incomplete code is set.
                LegacyEventInput eventInput = new LegacyEventInput(event);
                eventInput.setEventType(params.getEventType());
                eventInput.setProperties(params.getProperties());
                eventInput.setEncryption(params.isEncryption());
                mContextHolder.processEvent(eventInput);
            }
        });
    }

    @Override
    public void updateServerUrl(String serverUrl) {
        // Changes the shared config directly, without the initialize guard, so it works both
        // before and after initialize.
        this.mConfig.setServerUrl(serverUrl);
    }
}
