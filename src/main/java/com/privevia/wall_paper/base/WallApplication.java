/*
 * Sets up process-wide state at start: the context holder, the splash ad loader, the Room database
 * kept in a static field, and the LockService started in the foreground. getDatabase returns null
 * until onCreate has run.
 */
package com.privevia.wall_paper.base;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.privevia.advertisement.splash.SplashAdLoader;
import com.privevia.assemble.context.AppContext;
import com.privevia.wall_paper.business.wallpaper.service.LockService;
import com.privevia.wall_paper.database.WallDatabase;

/**
 * The application: hands out the application context (kept by AppContext) and the Room database.
 */
public class WallApplication extends Application {

    private static WallDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so code run by the later steps can already reach the context through
        // getContext.
        AppContext.init(this);
        SplashAdLoader.init(this, "YOUR_TT_APP_ID", "YOUR_GDT_APP_ID");
        // allowMainThreadQueries lets DAO calls run on the main thread, which Room otherwise
        // refuses by throwing.
        database = Room.databaseBuilder(this, WallDatabase.class, "wall_paper.db")
                .allowMainThreadQueries()
                .build();
        // On Android 8 and later ContextCompat uses startForegroundService, and the service must
        // then call startForeground soon or the system raises an error.
        ContextCompat.startForegroundService(this, new Intent(this, LockService.class));
    }

    public static Context getContext() {
        return AppContext.get();
    }

    public static WallDatabase getDatabase() {
        return database;
    }
}
