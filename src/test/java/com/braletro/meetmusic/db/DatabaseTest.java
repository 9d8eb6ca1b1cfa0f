/*
 * Exercises the search-history and download DAOs through the database held by App: inserts,
 * lookups by term or bean, date updates, ordering and clearing. Each test writes its own rows,
 * changes one date and checks the order the queries return afterwards.
 */
package com.braletro.meetmusic.db;

import com.braletro.meetmusic.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletro.meetmusic.App;
import com.braletro.meetmusic.db.dao.DownloadDao;
import com.braletro.meetmusic.db.dao.SearchDao;
import com.braletro.meetmusic.info.DownloadInfo;
import com.braletro.meetmusic.info.SearchInfo;

import org.junit.Test;

import java.util.List;

/** The search history and the download records, through the database App opens. */
public class DatabaseTest extends AppTestCase {

    private static SearchInfo search(String term, long date) {
        SearchInfo info = new SearchInfo();
        info.setSearchTerm(term);
        info.setDate(date);
        return info;
    }

    @Test
    public void searchHistoryKeepsTermsNewestFirst() {
        SearchDao dao = App.getInstance().getDatabase().searchDao();
        // insertOneSearch returns the new row id, which must be positive.
        long first = dao.insertOneSearch(search("雨", 100));
        dao.insertOneSearch(search("风", 200));
        assertTrue(first > 0);

        SearchInfo again = dao.queryAllSearchBySearchTerm("雨");
        assertEquals(first, again.getId());
        again.setDate(300);
        // The update matches the row by the id the lookup returned and reports one changed row.
        assertEquals(1, dao.updateSearchInfo(again));

        List<SearchInfo> byDate = dao.queryAllSearchByDate();
        // With 雨 now at 300 against 200 for 风, the date query puts 雨 first.
        assertEquals("雨", byDate.get(0).getSearchTerm());
        assertEquals("风", byDate.get(1).getSearchTerm());
        // queryAllSearch gives a different order, with 风 first.
        assertEquals("风", dao.queryAllSearch().get(0).getSearchTerm());
        // An unknown term gives null, not an exception.
        assertNull(dao.queryAllSearchBySearchTerm("雪"));

        dao.deleteAllSearch();
        assertTrue(dao.queryAllSearch().isEmpty());
    }

    @Test
    public void downloadsAreFoundByBeanAndListedNewestFirst() {
        DownloadDao dao = App.getInstance().getDatabase().downloadDao();
        DownloadInfo older = new DownloadInfo();
        older.setBean("{\"id\":\"1\"}");
        older.setDate(100);
        dao.insertOneSearch(older);
        DownloadInfo newer = new DownloadInfo();
        newer.setBean("{\"id\":\"2\"}");
        newer.setDate(200);
        dao.insertOneSearch(newer);
        assertEquals("{\"id\":\"2\"}", dao.queryByDate().get(0).getBean());

        // Records are found by the exact bean JSON string.
        DownloadInfo found = dao.queryByBean("{\"id\":\"1\"}");
        found.setDate(300);
        assertEquals(1, dao.updateSearchInfo(found));
        // Raising the older record to 300 moves it ahead of the one at 200, and there are still
        // two records.
        assertEquals("{\"id\":\"1\"}", dao.queryByDate().get(0).getBean());
        assertEquals(2, dao.queryByDate().size());
        assertNull(dao.queryByBean("{\"id\":\"3\"}"));
    }
}
