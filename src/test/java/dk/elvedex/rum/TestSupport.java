package dk.elvedex.rum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.configuration.SettingsService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import publisher.PublisherServer;

public final class TestSupport {
    private static PublisherServer _publisher;

    private TestSupport() {
    }

    /**
     * Starts the publisher stand-in on the port that settings.properties names, unless it runs.
     */
    public static synchronized void startPublisher() throws IOException {
        if (_publisher == null) {
            try {
                _publisher = PublisherServer.start(8765, new File("stubs/publisher/users.properties"),
                        new File("stubs/publisher/library"));
            } catch (BindException alreadyRunning) {
                // started by an earlier sandbox or by hand
            }
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The application graph's instance of an @Inject class, as it would be injected; the graph's
     * own get() serves only the types its module lists.
     */
    public static <T> T get(Class<T> type) throws ReflectiveOperationException {
        Object graph = MainApplication.getApplication().getApplicationGraph();
        Field field = graph.getClass().getDeclaredField("linker");
        field.setAccessible(true);
        Linker linker = (Linker) field.get(graph);
        synchronized (linker) {
            linker.requestBinding(type.getName(), TestSupport.class, type.getClassLoader());
            linker.linkRequested();
            Binding<?> binding = linker.requestBinding(type.getName(), TestSupport.class, type.getClassLoader());
            return type.cast(binding.get());
        }
    }

    public static void setSetting(String key, String value) throws ReflectiveOperationException {
        Field field = SettingsService.class.getDeclaredField("_settings");
        field.setAccessible(true);
        ((Properties) field.get(get(SettingsService.class))).setProperty(key, value);
    }
}
