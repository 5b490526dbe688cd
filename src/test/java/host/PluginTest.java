package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the plug-in started in its host stand-in, as the host example does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class PluginTest {
    protected Application app;
    protected Activity game;
    protected List<String> steps;

    @Before
    public void startPlugin() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        steps = Host.start(app, game);
    }

    /** A copy of the server's game data with the test's changes; its path, for "union.server.data". */
    protected static String serverData(Consumer<JsonObject> change) {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/game-data.json"))).getAsJsonObject();
            change.accept(data);
            Path copy = Files.createTempFile("game-data", ".json");
            copy.toFile().deleteOnExit();
            Files.writeString(copy, data.toString());
            return copy.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next activity started by the game activity or the application, launched and shown. */
    protected <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The views of the type in the tree below root (root included), in tree order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The first view of the type below root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        List<T> found = views(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The texts of the text views (buttons included) below root, in tree order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            out.add(view.getText().toString());
        }
        return out;
    }

    /** The button below root that shows the text; fails if there is none. */
    protected static Button button(View root, String text) {
        for (Button view : views(root, Button.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no button " + text + " in " + texts(root));
    }
}
