package com.privevia.wall_paper.util;

import android.app.Service;
import android.content.Intent;
import android.os.Build;

import com.privevia.wall_paper.business.wallpaper.service.AndroidOHelpService;

/**
 * Keeps a long-running service alive on Android O and later, where background services are
 * stopped: the service goes to the foreground under AndroidOHelpService's notification id, and
 * AndroidOHelpService, started under the same id, later takes that notification away.
 */
public class AndroidOAdpater {

    public static void adapt(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ProcessKeeper.startForeground(service, AndroidOHelpService.processId);
            service.startService(new Intent(service, AndroidOHelpService.class));
        }
    }
}
