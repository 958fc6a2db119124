/*
 * Builds one instance of each tracker component and hands itself to each, so components reach
 * their peers, the Config and the Android Context through the getters here instead of holding
 * direct references. Events enter through processEvent, which delegates to the main event
 * processor, and through updateEvent, which delegates to the main updater.
 */
package com.dalmeto.android.echotracker.core.context;

import android.content.Context;

import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.core.MessageReporter;
import com.dalmeto.android.echotracker.core.PresetPropertiesGenerator;
import com.dalmeto.android.echotracker.core.model.EventInput;
import com.dalmeto.android.echotracker.core.process.MainEventProcessor;
import com.dalmeto.android.echotracker.core.sender.EventsTableSender;
import com.dalmeto.android.echotracker.core.update.EventUpdate;
import com.dalmeto.android.echotracker.core.update.MainEventUpdater;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.persistent.PersistentCollections;

/**
 * Context holds the components' references
 *
 */
public class ContextHolder {
    private Context mContext;
    private MessageReporter mMessageReporter;
    private DataHandler mDataHandler;
    private PresetPropertiesGenerator mPresetPropertiesGenerator;
    private Config mConfig;
    private PersistentCollections mPersistentCollections;
    private MainEventProcessor mMainEventProcessor;
    private MainEventUpdater mMainEventUpdater;

    public ContextHolder(Context context, Config config) {
        mContext = context;
        mConfig = config;
        // Created before any component that receives this holder, so the persistent collections
        // are already set when those constructors run.
        mPersistentCollections = new PersistentCollections(context);
        // Each component below receives this holder while the fields assigned after it are still
        // null. A constructor that called a getter for a later field, such as the processor
        // calling getMessageReporter, would get null, so reordering these lines changes what each
        // constructor can see.
        mMainEventProcessor = new MainEventProcessor(this);
        mDataHandler = new DataHandler(this);
        mMessageReporter = new MessageReporter(this, new EventsTableSender(this));
        mPresetPropertiesGenerator = new PresetPropertiesGenerator(this);
        mMainEventUpdater = new MainEventUpdater(this);
    }

    public PersistentCollections getPersistentCollections() {
        return mPersistentCollections;
    }

    public Context getContext() {
        return mContext;
    }

    public Config getConfig() {
        return mConfig;
    }

    public void processEvent(EventInput eventInput) {
        mMainEventProcessor.process(eventInput);
    }
    public DataHandler getDataHandler() {
        return mDataHandler;
    }

    public MessageReporter getMessageReporter() {
        return mMessageReporter;
    }

    public PresetPropertiesGenerator getPresetPropertiesGenerator() {
        return mPresetPropertiesGenerator;
    }

    public void updateEvent(EventUpdate eventUpdate) {
        mMainEventUpdater.update(eventUpdate);
    }

}
