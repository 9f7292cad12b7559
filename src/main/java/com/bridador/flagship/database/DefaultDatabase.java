/*
 * Declares the Room database type, whose two abstract accessors return a HitDao and a VisitorDao.
 */
package com.bridador.flagship.database;

import androidx.room.RoomDatabase;

import app.tracking.HitDao;
import app.tracking.VisitorDao;

public abstract class DefaultDatabase extends RoomDatabase {
    public abstract HitDao visitorDao();

    public abstract VisitorDao hitDao();
}
