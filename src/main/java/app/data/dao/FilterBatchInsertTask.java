/*
 * Inserts an array of filter specs through the repository's filter adapter inside one database
 * transaction and returns Kotlin's Unit, so a Kotlin caller gets a Unit result from this callable.
 */
package app.data.dao;

import app.filters.FilterSpec;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import kotlin.Unit;

public final class FilterBatchInsertTask implements Callable {
    public final FilterRepository repository;
    public final FilterSpec[] filters;

    public FilterBatchInsertTask(FilterRepository filterRepository, FilterSpec[] filterSpecArr) {
        this.repository = filterRepository;
        this.filters = filterSpecArr;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        FilterRepository filterRepository = this.repository;
        RoomDatabase roomDatabase = filterRepository.database;
        // If the insert throws, setTransactionSuccessful is never reached and endTransaction in
        // the finally rolls the batch back, so a failing row leaves none of the array stored.
        roomDatabase.beginTransaction();
        try {
            filterRepository.filterAdapter.insert(this.filters);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
