package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonFileCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JsonFileCache<JSONObject> newCache() {
        return newCache(JsonFileCache.SAVE_SEPARATE_SUBCUT);
    }

    private JsonFileCache<JSONObject> newCache(final int mode) {
        final String dir = folder.getRoot().getPath() + "/";
        return new JsonFileCache<JSONObject>() {
            @Override protected String getDirPath() { return dir; }
            @Override protected int getStorageMode() { return mode; }
            @Override protected String getDefaultFileName() { return "all"; }
            @Override protected String getKey(JSONObject node) { return node.optString("id"); }
            @Override protected JSONObject fromJson(JSONObject json) { return json; }
            @Override protected JSONObject toJson(JSONObject item) { return item; }
        };
    }

    @Test
    public void itemsOutliveTheCacheUntilRemoved() throws Exception {
        newCache().add(new JSONObject().put("id", "b1").put("title", "Dawn"));

        JsonFileCache<JSONObject> reopened = newCache();
        assertTrue(reopened.contains("b1"));
        assertEquals("Dawn", reopened.get("b1").getString("title"));

        reopened.remove(reopened.get("b1"));
        assertNull(newCache().get("b1"));
    }

    @Test
    public void singleFileModeKeepsItsItemWhenAnotherIsRemovedOrAskedFor() throws Exception {
        int single = JsonFileCache.SAVE_ALL_SUBCUT;
        newCache(single).add(new JSONObject().put("id", "b1").put("title", "Dawn"));
        newCache(single).remove(new JSONObject().put("id", "b2"));
        assertNull(newCache(single).get("b2"));
        assertEquals("Dawn", newCache(single).get("b1").getString("title"));
    }
}
