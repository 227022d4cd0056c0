/*
 * Exercises the SDK's utility calls directly on the Robolectric application context. It covers
 * string and file digests, emoji filtering and parameter signs, native library loading, saved user
 * history, read notice ids, the error log file, form encoding and resource ids, the Element tree
 * and the log wrapper. Each test checks outputs and stored state through the same utilities that
 * write them.
 */
package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.dalsabex.log.Log;
import com.dalsabex.utils.EncryptUtils;
import com.dalsabex.utils.HttpUtils;
import com.dalsabex.utils.ResourceUtils;
import com.dalsabex.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK's library calls: digests and signs, history, notices read, error log, Element, log. */
public class LibraryTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void digestsAndFileDigests() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtils.sha("abc"));
        // Blank input gives null, not the digest of the spaces.
        assertNull(EncryptUtils.md5("  "));
        File file = Files.createTempFile("md5", ".txt").toFile();
        Files.writeString(file.toPath(), "abc");
        // A file holding abc hashes to the same value as the string abc, and a missing file gives
        // null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.fileMd5(file.getPath()));
        assertNull(EncryptUtils.fileMd5(file.getPath() + ".missing"));
    }

    @Test
    public void signsCoverTheValuesInOrderWithoutEmoji() {
        assertEquals("角色名", EncryptUtils.filterEmoji("角色\uD83D\uDE00名"));
        assertNull(EncryptUtils.filterEmoji(null));
        // The sign is the MD5 of the values joined in the order given, with the emoji removed
        // first, so the second case, with the values in another order, is the MD5 of a different
        // string.
        assertEquals(EncryptUtils.md5("key角色12"), EncryptUtils.signParamSafe(context, "key", "角色\uD83D\uDE00", "12"));
        assertEquals(EncryptUtils.md5("12key角色"), EncryptUtils.signParamSafe(context, "12", "key", "角色"));
    }

    @Test
    public void loadSoFileLoadsTheGivenLibraryOrTheBundledOne() {
        // An existing built library loads and returns true, and a path that does not exist returns
        // false.
        assertTrue(EncryptUtils.loadSoFile(context, new File("target/native/libcocos2dlua.so").getAbsolutePath()));
        assertFalse(EncryptUtils.loadSoFile(context, "/nowhere/librh_dynamic.so"));
    }

    @Test
    public void historyKeepsEachUserOnceUntilDeleted() {
        Utils.saveLastUser(context, 7, 42, 1001L);
        // Saving the same user twice still leaves one entry under 42.
        Utils.saveLastUser(context, 7, 42, 1001L);
        Utils.saveLastUser(context, 7, 43, 1002L);
        List<String> users = Utils.getLastUsers(7, 42);
        assertEquals(1, users.size());
        // The list for 7 alone includes the entries saved under 7 and 42.
        assertTrue(Utils.getLastUsers(7).containsAll(users));
        Utils.deleteUser(7, 42, users.get(0));
        assertTrue(Utils.getLastUsers(7, 42).isEmpty());
        // Deleting under 42 leaves the entry under 43 in place.
        assertEquals(1, Utils.getLastUsers(7, 43).size());
    }

    @Test
    public void readNoticesAreKeptById() {
        assertFalse(Utils.isNoticeRead(context, 12));
        Utils.saveNoticeId(context, 12);
        assertTrue(Utils.isNoticeRead(context, 12));
        // Reads are kept per id, so marking 12 leaves 1 unread.
        assertFalse(Utils.isNoticeRead(context, 1));
    }

    @Test
    public void errorLogGoesToTheSdkFolder() throws Exception {
        Utils.saveErrorLog(context, "crash at login");
        File[] logs = new File(Environment.getExternalStorageDirectory(), "dalsabex/log").listFiles();
        // The log is written under dalsabex/log on external storage, with its text unchanged.
        assertEquals("crash at login", Files.readString(logs[logs.length - 1].toPath()));
    }

    @Test
    public void formParamsSkipEmptyKeysAndKeepEmptyValues() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "飞 侠");
        params.put("ext", null);
        params.put("", "lost");
        // A null value is written as an empty value and the empty key is dropped; the space
        // becomes + and each Chinese character becomes its percent-encoded UTF-8 bytes.
        assertEquals("name=%E9%A3%9E+%E4%BE%A0&ext=", HttpUtils.urlParamsFormat(params, "UTF-8"));
        assertEquals(R.layout.rh_web_layout, ResourceUtils.getLayoutId(context, "rh_web_layout"));
        // An unknown styleable name gives 0.
        assertEquals(0, ResourceUtils.getStyleable(context, "no_such_styleable"));
    }

    @Test
    public void elementFindsAndSetsTagsAnywhereBelow() {
        Element root = new Element("xml");
        Element role = new Element("role");
        root.getChildren().add(role);
        role.set("name", "Hero");
        // Lookup ignores case and reaches into children.
        assertEquals("Hero", root.get("NAME"));
        root.set("name", "Ace");
        // Setting on the root changes the existing tag below it instead of adding another, so role
        // still has one child.
        assertEquals("Ace", role.get("name"));
        assertEquals(1, role.getChildren().size());
        // A tag that is missing reads as an empty string rather than null.
        assertEquals("", root.get("level"));
        assertTrue(root.find("role") == role && !role.isLeaf() && root.find("name").isLeaf());
    }

    @Test
    public void logWritesToAndroidsLog() {
        Log.d("DalsaBex", "hello");
        Log.e("DalsaBex", "failed", new IllegalStateException());
        // Both calls land under the tag, one line each, and the throwable adds no text to the
        // message.
        assertEquals("hello\nfailed\n", logs("DalsaBex"));
    }
}
