package com.renritor;

import com.dorririx.SharedValues;
import com.privelin.factory.ServiceFactory;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric gives every test a new Application, but the app keeps its services and preferences in
 * process-wide singletons bound to the first Context: clear them before each test.
 */
public class ResetAppSingletons implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        clear(ServiceFactory.class, "mInstance");
        clear(SharedValues.class, "instance");
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
