/*
 * Room database whose single accessor hands out the SelectItemDao.
 */
package com.norvetec.ic.data.room.app;

import app.select.db.SelectItemDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract SelectItemDao getSelectItemDao();

}
