package com.talvator.expression;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: starts the app as its manifest's launcher entry does and follows its intents. */
final class App {
    private App() {
    }

    /** The launcher activity the manifest declares, started with the launcher's intent. */
    static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talvator.expression");
        return (MainActivity) follow(launch);
    }

    /** Starts the activity that an intent the app sent names, and lays its window out. */
    @SuppressWarnings("unchecked")
    static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            layout(activity.getWindow().getDecorView());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last. */
    static Activity next(Activity from) {
        return follow(shadowOf(from).getNextStartedActivity());
    }

    static void layout(View view) {
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
