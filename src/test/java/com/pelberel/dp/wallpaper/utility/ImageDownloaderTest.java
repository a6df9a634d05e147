package com.pelberel.dp.wallpaper.utility;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    @Test
    public void anEmptyUrlOrAFailedDownloadGivesNoFile() {
        ImageDownloader downloader = new ImageDownloader(RuntimeEnvironment.getApplication(), "SAVE");
        assertNull(downloader.doInBackground(""));
        assertNull(downloader.doInBackground((String) null));
        assertNull(downloader.doInBackground("https://logosfactory.example/appsmedia/images/1117/missing.png"));
    }
}
