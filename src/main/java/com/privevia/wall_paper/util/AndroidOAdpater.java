package com.privevia.wall_paper.util;

import android.app.Service;
import android.content.Intent;
import android.os.Build;

import com.privevia.wall_paper.business.wallpaper.service.AndroidOHelpService;

/**
 * Keeps a long-running service alive on Android O and later, where a background service is soon
 * stopped: the service goes to the foreground under {@link AndroidOHelpService#processId}, and
 * AndroidOHelpService takes the same notification id and drops it again, so no notification stays.
 */
public class AndroidOAdpater {

    public static void adapt(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ProcessKeeper.startForeground(service, AndroidOHelpService.processId);
            service.startService(new Intent(service, AndroidOHelpService.class));
        }
    }
}
