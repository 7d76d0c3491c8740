package com.norrerex.app;

import android.app.Application;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.firebase.FirebaseApp;
import com.norrerex.app.analytics.NorreRexAnalytics;
import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.CoreModule;
import com.norrerex.app.core.DaggerCoreComponent;

import org.mewe.norrerex.BuildConfig;
import org.mewe.norrerex.R;

import zendesk.core.Zendesk;
import zendesk.support.Support;

/**
 * The application: builds the app's core graph and starts the services that the screens expect to
 * be running (analytics and logging, remote configuration, images, emoji, support, payments).
 */
public class NorreRexApp extends Application {

    private CoreComponent coreComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        coreComponent = DaggerCoreComponent.builder()
                .coreModule(new CoreModule(this))
                .build();
        NorreRexAnalytics.initialize(this, BuildConfig.DEBUG, false);
        coreComponent.remoteConfiguration().startFetchingRemoteConfigurations();
        // Fresco's own native library cannot load on every phone: its pipeline runs in Java (Java heap
        // buffers, platform decoders) instead.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
        EmojiCompat.init(new BundledEmojiCompatConfig(this));
        Zendesk.INSTANCE.init(this, getString(R.string.zendesk_url), getString(R.string.zendesk_app_id),
                getString(R.string.zendesk_client_id));
        Support.INSTANCE.init(Zendesk.INSTANCE);
        coreComponent.paymentConfiguration();
    }

    /**
     * Null only before onCreate has run.
     */
    public CoreComponent getCoreComponent() {
        return coreComponent;
    }
}
