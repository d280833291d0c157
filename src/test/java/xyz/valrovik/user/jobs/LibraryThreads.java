package xyz.valrovik.user.jobs;

import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.AsyncDifferConfig;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/**
 * The libraries' own background threads (paged lists load on the architecture IO executor, list
 * adapters diff on AsyncDifferConfig's executor) run their work at once instead, and hand results
 * to the main looper as usual, so the driver's settle sees them, as it does for Rx work.
 */
final class LibraryThreads {
    private LibraryThreads() {
    }

    /**
     * Both settings are process-wide statics, so every test that calls this must call restore
     * afterwards, or later tests keep the inline executors.
     */
    static void runInline() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Runs on the caller's thread, so a page load has finished by the time execute
                // returns.
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                // Results still go through the main looper, so they arrive only when settle drains
                // it.
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        setDiffExecutor(Runnable::run);
    }

    static void restore() {
        // Null puts the library's default executor back.
        ArchTaskExecutor.getInstance().setDelegate(null);
        setDiffExecutor(null);
    }

    private static void setDiffExecutor(Executor executor) {
        try {
            // The field is private and static, so it is set by reflection. If it is renamed or
            // missing, this fails loudly instead of leaving diffs on a background thread.
            Field field = AsyncDifferConfig.Builder.class.getDeclaredField("sDiffExecutor");
            field.setAccessible(true);
            field.set(null, executor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
