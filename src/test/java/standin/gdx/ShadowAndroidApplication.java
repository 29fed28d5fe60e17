// Stand-in for the GL part of libGDX's AndroidApplication under Robolectric (no GPU, no EGL):
// initializeForView returns the view of a ViewBackend (libGDX's headless backend) instead of a
// GLSurfaceView, and the lifecycle calls that would reach AndroidGraphics go to that backend.
// Registered for every test in robolectric.properties.
package standin.gdx;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {
    @RealObject private AndroidApplication activity;
    private ViewBackend backend;

    /** The backend of the activity, for tests (null before initializeForView). */
    public ViewBackend backend() {
        return backend;
    }

    @Implementation
    protected View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        backend = new ViewBackend(activity, listener, config);
        return backend.view;
    }

    @Implementation
    protected View initializeForView(ApplicationListener listener) {
        return initializeForView(listener, new AndroidApplicationConfiguration());
    }

    @Implementation
    protected void onResume() {
        reflector(ActivityReflector.class, activity).onResume();
        if (backend != null) backend.resume();
    }

    @Implementation
    protected void onPause() {
        if (backend != null) backend.pause();
        reflector(ActivityReflector.class, activity).onPause();
    }

    @Implementation
    protected void onDestroy() {
        if (backend != null) backend.destroy();
        reflector(ActivityReflector.class, activity).onDestroy();
    }

    @Implementation
    protected void onWindowFocusChanged(boolean hasFocus) {
        reflector(ActivityReflector.class, activity).onWindowFocusChanged(hasFocus);
    }

    @Implementation
    protected void onConfigurationChanged(Configuration config) {
        reflector(ActivityReflector.class, activity).onConfigurationChanged(config);
    }

    @Implementation
    protected void postRunnable(Runnable runnable) {
        if (backend != null) backend.postRunnable(runnable);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct void onResume();
        @Direct void onPause();
        @Direct void onDestroy();
        @Direct void onWindowFocusChanged(boolean hasFocus);
        @Direct void onConfigurationChanged(Configuration config);
    }
}
