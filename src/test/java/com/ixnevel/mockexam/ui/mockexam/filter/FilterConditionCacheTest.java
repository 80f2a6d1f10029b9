package com.ixnevel.mockexam.ui.mockexam.filter;

import com.galnerex.caidou.AppTestBase;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The filter choice is stored per sub-tab ("mock_filter_key" / "mock_filter_key_v1") and read back
 * on the next visit; a condition never chosen is sent as "0" (all).
 */
public class FilterConditionCacheTest extends AppTestBase {

    private static ConditionDetailEntity choice(int id, String txt) {
        ConditionDetailEntity entity = new ConditionDetailEntity();
        entity.id = id;
        entity.txt = txt;
        return entity;
    }

    @Test
    public void choiceIsKeptPerSubTabForTheNextVisit() {
        FilterConditionCache cache = FilterConditionCache.getSingleInstance();
        cache.reset();
        cache.saveConditionDetail(FilterConditionCache.MemoryConditionCache.TYPE_AREA, choice(1101, "北京"));
        cache.saveConditionDetail(FilterConditionCache.MemoryConditionCache.TYPE_STATUS, choice(2, "已做"));
        cache.saveDiskCondition(true);

        cache.reset();
        cache.loadDiskCondition(false);
        assertEquals("0", cache.getFilterParams().get("area"));

        cache.reset();
        cache.loadDiskCondition(true);
        Map<String, String> params = cache.getFilterParams();
        assertEquals("1101", params.get("area"));
        assertEquals("2", params.get("status"));
        assertEquals("0", params.get("grade"));
        assertEquals("0", params.get("type"));
        assertEquals("北京", cache.getFilterAreaText());
    }
}
