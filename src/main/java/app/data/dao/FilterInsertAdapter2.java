package app.data.dao;

import app.filters.FilterSpec;
import app.packages.Converters;
import ru.zenvavo.database.LibDatabase;

public final class FilterInsertAdapter2 extends t1.h_2 {
    public final FilterRepository repository;

    /**
     * Positions follow the column list in c(). spec.subtitle fills `desc`, and spec.enabled fills
     * `threeState` as 1 or 0.
     */
    @Override
    public final void e(x1.f statement, Object entity) {
        FilterSpec spec = (FilterSpec) entity;
        // nullif in c() turns an index of 0 into NULL before it reaches `filterIndex`.
        statement.m(1, spec.index);
        String title = spec.title;

        if (title == null) {
            statement.c0(2);
        } else {
            statement.i(2, title);
        }
        String filterId = spec.filterId;

        if (filterId == null) {
            statement.c0(3);
        } else {
            statement.i(3, filterId);
        }

        repository.converter.getClass();
        Integer[] siteIds = spec.siteIds;
        // siteIds has no null branch, so position 4 always gets the converter's string.
        statement.i(4, Converters.siteIdsToString(siteIds));

        String subtitle = spec.subtitle;

        if (subtitle == null) {
            statement.c0(5);
        } else {
            statement.i(5, subtitle);
        }

        statement.m(6, spec.enabled ? 1L : 0L);
        String tag = spec.tag;

        if (tag == null) {
            statement.c0(7);
        } else {
            statement.i(7, tag);
        }
    }

    public FilterInsertAdapter2(FilterRepository repository, LibDatabase database) {
        super(database, 1);
        this.repository = repository;
    }

    @Override
    public final String c() {
        return "INSERT OR ABORT INTO `filters` (`filterIndex`,`title`,`filterId`,`siteIds`,`desc`,`threeState`,`tag`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
