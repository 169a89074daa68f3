package com.mathworks.addons_import;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Helpers for the tests, which drive real Swing windows from the test thread.
 */
final class SwingTestSupport
{
    /**
     * Every wait below gives up after this long.
     */
    private static final long TIMEOUT_IN_MILLIS = 10000;

    private SwingTestSupport()
    {
    }

    /**
     * Runs the call on the event-dispatching thread and returns its result.
     */
    static <T> T onEdt(final Callable<T> call) throws Exception
    {
        final FutureTask<T> task = new FutureTask<>(call);
        // Must not be called on the event-dispatching thread itself, where invokeAndWait throws an
        // Error.
        SwingUtilities.invokeAndWait(task);
        // An exception from the call comes back wrapped in an ExecutionException.
        return task.get();
    }

    /**
     * Runs the probe on the event-dispatching thread until it returns neither null nor false.
     */
    static <T> T await(final Callable<T> probe) throws Exception
    {
        final long deadline = System.currentTimeMillis() + TIMEOUT_IN_MILLIS;
        while (true)
        {
            final T result = onEdt(probe);
            // Both null and FALSE mean not yet; any other value, Boolean or not, ends the wait.
            if (result != null && !Boolean.FALSE.equals(result))
            {
                return result;
            }
            // Checked after the probe, so a probe is always tried at least once, even past the
            // deadline.
            if (System.currentTimeMillis() > deadline)
            {
                fail("Timed out waiting on the user interface");
            }
            // Pauses between probes, so the event-dispatching thread can work through its queue.
            Thread.sleep(50);
        }
    }

    /**
     * Waits for a showing dialog with the given title.
     */
    static Dialog showingDialog(final String title) throws Exception
    {
        return await(new Callable<Dialog>()
        {
            @Override
            public Dialog call()
            {
                for (final Window window : Window.getWindows())
                {
                    // Hidden or disposed dialogs with the same title are skipped.
                    if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle()))
                    {
                        return (Dialog) window;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Waits for a component under the root of the given type and, unless null, name or button text.
     */
    static <T extends Component> T awaitFind(final Container root, final Class<T> type, final String name)
            throws Exception
    {
        return await(new Callable<T>()
        {
            @Override
            public T call()
            {
                return find(root, type, name);
            }
        });
    }

    /**
     * Clicks the button on the event-dispatching thread.
     */
    static void click(final AbstractButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            @Override
            public void run()
            {
                button.doClick();
            }
        });
    }

    /**
     * Waits until the window is disposed.
     */
    static void awaitClosed(final Window window) throws Exception
    {
        await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // Only disposal counts as closed; a hidden dialog that is not disposed is still
                // displayable.
                return !window.isDisplayable();
            }
        });
    }

    /**
     * The first component under the root of the given type and, unless null, name or button text.
     */
    static <T extends Component> T find(final Container root, final Class<T> type, final String name)
    {
        // Depth first in component order, so the first match in that order wins.
        for (final Component child : root.getComponents())
        {
            // A button matches by its name or by its text, which is how the close question's
            // buttons are found by label.
            if (type.isInstance(child) && (name == null || name.equals(child.getName())
                    || child instanceof AbstractButton && name.equals(((AbstractButton) child).getText())))
            {
                return type.cast(child);
            }
            if (child instanceof Container)
            {
                final T found = find((Container) child, type, name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
