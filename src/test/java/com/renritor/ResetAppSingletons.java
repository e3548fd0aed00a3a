package com.renritor;

import com.dorririx.SharedValues;
import com.privelin.factory.ServiceFactory;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;
import java.util.Collection;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric gives every test a new Application, but the app keeps its services and preferences in
 * process-wide singletons bound to the first Context: clear them before each test. So is AppCompat's
 * list of live activities (a night-mode change would recreate earlier tests' activities).
 */
public class ResetAppSingletons implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        clear(ServiceFactory.class, "mInstance");
        clear(SharedValues.class, "instance");
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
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
