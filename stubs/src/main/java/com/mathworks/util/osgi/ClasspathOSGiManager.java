package com.mathworks.util.osgi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ServiceLoader;

/**
 * Stand-in for the desktop host's registry of plug-in services: finds the implementations that
 * are registered on the classpath, under META-INF/services, through {@link ServiceLoader}.
 */
public final class ClasspathOSGiManager
{
    private static final ClasspathOSGiManager INSTANCE = new ClasspathOSGiManager();

    private ClasspathOSGiManager()
    {
    }

    public static ClasspathOSGiManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * The implementations of the type registered on the classpath, in classpath order.
     */
    public <T> Collection<T> getImplementors(final Class<T> type)
    {
        final Collection<T> implementors = new ArrayList<>();
        for (final T implementor : ServiceLoader.load(type))
        {
            implementors.add(implementor);
        }
        return implementors;
    }
}
