// Stand-in for SQLiteStudio's remote-access service (pl.com.salsoft:sqlitestudioremote, not served
// by any registry). The real service opens a TCP server for the desktop tool; this stand-in never
// opens a socket. Written from the caller: AppApplication starts it in debuggable builds.
package pl.com.salsoft.sqlitestudioremote;

import android.content.Context;

/**
 * Debug database access service. Start and stop only record whether it is running; no socket is
 * ever opened.
 */
public class SQLiteStudioService {

    private static final SQLiteStudioService INSTANCE = new SQLiteStudioService();

    private boolean running;

    private SQLiteStudioService() {
    }

    /** Returns the single service instance. */
    public static SQLiteStudioService instance() {
        return INSTANCE;
    }

    /** Marks the service as running; no network listener is opened. */
    public void start(Context context) {
        running = true;
    }

    /** Marks the service as stopped. */
    public void stop() {
        running = false;
    }

    /** True between start and stop. */
    public boolean isRunning() {
        return running;
    }
}
