package app.ipc;

import android.os.IBinder;

/**
 * to get notified when a remote binder dies
 */
final class DeathListener implements IBinder.DeathRecipient {
    DeathListener(BDServiceConnection connection) {}

    @Override
    public void binderDied() {
        // Drops the cached service when the remote binder dies. The constructor argument is not
        // kept.
        BDServiceManager.setService(null);
    }
}
