/*
 * Writes an array of filter group entities through the insert method of the repository's group
 * adapter, in one database transaction, and returns Kotlin's Unit.
 */
package app.data.dao;

import app.filters.FilterGroupEntity;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import kotlin.Unit;

public final class FilterBatchUpdateTask implements Callable {
    public final FilterRepository repository;
    public final FilterGroupEntity[] groups;

    public FilterBatchUpdateTask(FilterRepository filterRepository, FilterGroupEntity[] filterGroupEntityArr) {
        this.repository = filterRepository;
        this.groups = filterGroupEntityArr;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        FilterRepository filterRepository = this.repository;
        RoomDatabase roomDatabase = filterRepository.database;
        // The begin, mark-successful, end order commits only when insert returns; an exception
        // skips the success mark, so endTransaction in the finally discards every group written so
        // far.
        roomDatabase.beginTransaction();
        try {
            filterRepository.groupAdapter.insert(this.groups);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
