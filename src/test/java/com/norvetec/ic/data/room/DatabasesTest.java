/*
 * Exercises the app's two Room databases on Robolectric's SQLite. The app database stores a
 * SelectAppItem through its RxJava DAO, emits it, then emits an empty list after deletion. The
 * widget database is first written by hand as a version 4 file with the old widget table and one
 * row. It is then opened through AppApplication.getWidgetDatabase, so Room migrates it to version
 * 5 before both the old and new DAOs are read. Room rejects blocking queries on the main thread,
 * so those DAO calls go through offMain.
 */
package com.norvetec.ic.data.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import app.select.db.SelectAppItem;
import app.widget.db.WidgetItem;
import app.widget.db.WidgetItem2;

import com.jy.application.AppApplication;
import com.norvetec.ic.data.room.app.AppDatabase;
import com.norvetec.ic.data.room.widget.WidgetDatabase;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Submits the work to a new single-thread executor and blocks for its value; an exception
     * inside comes back wrapped in ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void appDatabaseStoresAndEmitsTheLists() throws Exception {
        AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, "apps.db").build();
        SelectAppItem item = new SelectAppItem(null, "Clock", "com.example.clock", "intent:#Intent;end", "/icons/clock.png");
        // The Completable is subscribed on the io scheduler so the write runs off the test thread
        // while blockingAwait waits for it.
        db.getSelectItemDao().insertApps(Collections.singletonList(item)).subscribeOn(Schedulers.io()).blockingAwait();

        // blockingFirst takes the observable query's first emission, which already includes the
        // row because the insert finished above.
        List<SelectAppItem> apps = db.getSelectItemDao().getApps().blockingFirst();
        assertEquals(1, apps.size());
        assertEquals("Clock", apps.get(0).getLabel());
        assertEquals("/icons/clock.png", apps.get(0).getIconPath());

        db.getSelectItemDao().deleteApps().subscribeOn(Schedulers.io()).blockingAwait();
        // After deleteApps the query still emits, with an empty list, so the size is 0 rather than
        // the call hanging.
        assertEquals(0, db.getSelectItemDao().getApps().blockingFirst().size());
        db.close();
    }

    @Test
    public void version4WidgetDatabaseMigratesTo5() throws Exception {
        // The file goes at the path Room will open for widget.db, so this hand-made schema is what
        // the migration starts from.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("widget.db"), null);
        old.execSQL("create table widget (_id INTEGER PRIMARY KEY AUTOINCREMENT, widget_id INTEGER, intent TEXT, icon BLOB, icon_width INTEGER, icon_height INTEGER, name TEXT, textsize REAL, text_color INTEGER, bg_color TEXT, type TEXT)");
        ContentValues row = new ContentValues();
        row.put("widget_id", 7);
        row.put("icon", new byte[] {1, 2, 3});
        row.put("name", "Mail");
        row.put("type", "bg");
        old.insert("widget", null, row);
        // Marking the file as version 4 is what makes Room run the 4-to-5 migration on the next
        // open.
        old.setVersion(4);
        old.close();

        // Opening through the app's own builder registers its migrations; a bare Room builder
        // would not have them.
        WidgetDatabase db = AppApplication.getWidgetDatabase(context);
        List<WidgetItem> oldRows = offMain(() -> db.getOldWidgetDao().getAll());
        assertEquals(1, oldRows.size());
        assertEquals(Integer.valueOf(7), oldRows.get(0).getWidgetId());
        // The icon BLOB must come through the migration byte for byte.
        assertArrayEquals(new byte[] {1, 2, 3}, oldRows.get(0).getIcon());

        WidgetItem2 item = new WidgetItem2(0, 7, "intent:#Intent;end", "/w/7.webp", "Mail", 12f, -1, "black_50", "bg");
        // Insert and read share one off-main call so they run in order on the same thread.
        WidgetItem2 read = offMain(() -> {
            db.getWidgetDao().insert(item);
            return db.getWidgetDao().get(7);
        });
        assertEquals("/w/7.webp", read.getIconPath());
        // A widget id with no row reads as null rather than throwing.
        assertNull(offMain(() -> db.getWidgetDao().get(8)));
        // The open helper reporting 5 shows the migration completed and the stored schema version
        // was raised.
        assertEquals(5, offMain(() -> db.getOpenHelper().getReadableDatabase().getVersion()).intValue());
        db.close();
    }
}
