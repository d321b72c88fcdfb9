/*
 * Starts ReportErrorService when a connectivity broadcast reports a connection and the service is
 * not already running, so stored issues are resent once the network returns.
 */
package example.neml.com.errorloggingmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import example.neml.com.errorloggingmanager.ErrorReportHandler;
import example.neml.com.errorloggingmanager.services.ReportErrorService;

public class NetworkConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            // getBoolean returns false when the extra is absent, so such a broadcast is treated as
            // connected.
            boolean isConnectionLost = intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);
            if (!isConnectionLost && !ErrorReportHandler.isMyServiceRunning(context)) {
                context.startService(new Intent(context, ReportErrorService.class));
            }
        }
    }

}
