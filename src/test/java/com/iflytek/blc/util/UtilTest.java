/*
 * Checks small helpers: a JSON array read into a list of string maps, a bitmap turned into bytes
 * and back, file logging that writes only in debug mode, and OrderBy arrays turned into SQL order
 * text.
 */
package com.iflytek.blc.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.iflytek.blc.BlcTestBase;
import com.iflytek.blc.page.OrderBy;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilTest extends BlcTestBase {

    @Test
    public void jsonListSkipsEmptyObjectsAndKeepsWhatWasRead() {
        // The empty object {} in the middle is left out of the list.
        List<Map<String, String>> list = JsonUtil.getList4Json("[{\"a\":\"1\"},{},{\"b\":2}]");
        assertEquals("[{a=1}, {b=2}]", list.toString());
        // The element 5 is not an object; the map read before it is still returned.
        assertEquals("[{a=1}]", JsonUtil.getList4Json("[{\"a\":\"1\"}, 5]").toString());
        // Text that is not JSON gives an empty list, but an empty string gives null.
        assertTrue(JsonUtil.getList4Json("not json").isEmpty());
        assertNull(JsonUtil.getList4Json(""));
        assertNull(JsonUtil.getMap4Json(new JSONObject()));
    }

    @Test
    public void bitmapRoundTrip() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, Color.RED);
        Bitmap back = BitmapUtil.Bytes2Bitmap(BitmapUtil.Bitmap2Bytes(bitmap));
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        assertEquals(Color.RED, back.getPixel(1, 1));
        // Bytes that do not decode give null rather than a bitmap.
        assertNull(BitmapUtil.Bytes2Bitmap(new byte[0]));
    }

    @Test
    public void log2FileWritesOnlyWhenDebuggable() throws Exception {
        File file = new File(Logger.DIR_EXT_VIAFLY + "blc_android.log");
        // Removes any earlier log so that the existence check and the one-line count see this
        // test's writes only.
        file.delete();
        Logger.log2File("Net", "quiet");
        assertTrue(!file.exists());
        Logger.setDebugable(true);
        Logger.log2File("Net", "hello");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(1, lines.size());
        // Expects a timestamp, a colon, the tag prefixed with "BLC_" in brackets, then the message
        // with no separator.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\[BLC_Net\\]hello"));
    }

    @Test
    public void orderBysBecomeSqlOrders() {
        // The expected text keeps the exact spacing: a space after each direction and " , "
        // between items.
        assertEquals("a asc  , b desc ", OrderBy.asSQLOrders(new OrderBy[]{OrderBy.asc("a"), OrderBy.desc("b")}));
        assertEquals("", OrderBy.asSQLOrders(null));
    }
}
