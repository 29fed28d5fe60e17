// Stand-in for the GPU side of libGDX's Android backend (AndroidGraphics and its GLSurfaceView),
// used only under Robolectric, where initializeForView stops at EGL. libGDX's own headless
// backend runs the application with a GL20 that draws nothing; Gdx.graphics reports the size of
// the returned view, Gdx.files reads the activity's assets (libGDX's DefaultAndroidFiles) and
// touches on the view reach the listener's InputProcessor through libGDX's DefaultAndroidInput.
// Frames run on the main looper, one every 16 ms, once the view has been laid out.
package standin.gdx;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class ViewBackend extends HeadlessApplication {
    public final View view;
    private final MockGraphics viewGraphics;
    private final AssetManager assets;
    private final DefaultAndroidFiles androidFiles;
    private final DefaultAndroidInput androidInput;
    private final Handler looper = new Handler(Looper.getMainLooper());
    private final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
            (proxy, method, args) -> {
                String name = method.getName();
                // Compile and link always succeed, with no active attributes or uniforms.
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
                }
                Class<?> t = method.getReturnType();
                if (t == boolean.class) return false;
                // Object names (glGen*, glCreate*) are never 0; every other int answer is 0.
                if (t == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
                if (t == float.class) return 0f;
                if (t == String.class) return "";
                return null;
            });
    private boolean created, running;
    private final Runnable frame = this::frame;

    public ViewBackend(Activity activity, ApplicationListener listener, AndroidApplicationConfiguration config) {
        super(listener);
        view = new View(activity);
        view.setFocusableInTouchMode(true);
        viewGraphics = new MockGraphics() {
            @Override public int getWidth() { return view.getWidth(); }
            @Override public int getHeight() { return view.getHeight(); }
            @Override public int getBackBufferWidth() { return view.getWidth(); }
            @Override public int getBackBufferHeight() { return view.getHeight(); }
            @Override public GL20 getGL20() { return gl; }
            @Override public DisplayMode getDisplayMode() { return new DisplayMode(view.getWidth(), view.getHeight(), 60, 32) { }; }
        };
        assets = activity.getAssets();
        androidFiles = new DefaultAndroidFiles(assets, activity, false) {
            @Override public FileHandle internal(String path) { return asset(path); }
            @Override public FileHandle getFileHandle(String path, Files.FileType type) {
                return type == Files.FileType.Internal ? asset(path) : super.getFileHandle(path, type);
            }
        };
        androidInput = new DefaultAndroidInput(this, activity, view, config);
        install();
    }

    @Override
    public Graphics getGraphics() {
        return viewGraphics;
    }

    @Override
    public Input getInput() {
        return androidInput;
    }

    @Override
    public Files getFiles() {
        return androidFiles;
    }

    /**
     * An asset read by AssetManager.open only: libGDX's own Android handle sizes assets with
     * openFd, whose close Robolectric cannot do without opening java.io to reflection.
     */
    private FileHandle asset(String path) {
        return new FileHandle(path, Files.FileType.Internal) {
            @Override public InputStream read() {
                try {
                    return assets.open(file.getPath());
                } catch (IOException e) {
                    throw new GdxRuntimeException("Couldn't load asset: " + file.getPath(), e);
                }
            }
            @Override public FileHandle child(String name) { return asset(new File(file, name).getPath()); }
            @Override public FileHandle sibling(String name) { return parent().child(name); }
            @Override public FileHandle parent() { File p = file.getParentFile(); return asset(p == null ? "" : p.getPath()); }
            @Override public boolean exists() {
                try {
                    read().close();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    /** The headless loop thread is not used: frames run on the main looper. */
    @Override
    protected void mainLoop() {
    }

    private void install() {
        Gdx.app = this;
        Gdx.graphics = viewGraphics;
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.files = androidFiles;
        Gdx.input = androidInput;
    }

    public void resume() {
        install();
        androidInput.onResume();
        if (created) listener.resume();
        if (!running) {
            running = true;
            looper.post(frame);
        }
    }

    public void pause() {
        running = false;
        looper.removeCallbacks(frame);
        androidInput.onPause();
        if (created) listener.pause();
    }

    public void destroy() {
        pause();
        if (created) listener.dispose();
        created = false;
    }

    private void frame() {
        if (!running) return;
        install();
        if (!created && view.getWidth() > 0 && view.getHeight() > 0) {
            created = true;
            listener.create();
            listener.resize(view.getWidth(), view.getHeight());
        }
        if (created) {
            androidInput.processEvents();
            executeRunnables();
            viewGraphics.updateTime();
            viewGraphics.incrementFrameId();
            listener.render();
        }
        looper.postDelayed(frame, 16);
    }
}
