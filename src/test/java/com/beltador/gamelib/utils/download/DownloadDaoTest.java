package com.beltador.gamelib.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The download store keeps a task under the game's id and finds it again; a new start replaces it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

    private static DownloadInfo info(String cpId, long downloadId) {
        DownloadInfo info = new DownloadInfo();
        info.cpId = cpId;
        info.url = "http://127.0.0.1/" + cpId;
        info.dest = "/pack/" + cpId + ".zip";
        info.downloadId = downloadId;
        return info;
    }

    @Test
    public void keepsFindsReplacesAndDeletesTasks() {
        DownloadDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).downloadDao();
        dao.insertOrReplace(info("a", 1));
        dao.insertOrReplace(info("b", 2));
        dao.insertOrReplace(info("a", 3));

        DownloadInfo a = dao.getByCpId("a");
        assertEquals(3, a.downloadId);
        assertEquals("/pack/a.zip", a.dest);
        List<DownloadInfo> both = dao.getByCpIds(new String[]{"a", "b", "missing"});
        assertEquals(2, both.size());

        dao.delete(a);
        assertNull(dao.getByCpId("a"));
        assertEquals(0, dao.getByCpIds(new String[0]).size());
    }
}
