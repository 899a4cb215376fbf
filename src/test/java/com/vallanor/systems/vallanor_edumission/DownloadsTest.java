/*
 * Drives the download flow end to end through the inherited stub-service helpers. It logs in,
 * opens the downloads screen from the menu's third card, taps rows, and checks what lands in the
 * Edumission folder on external storage and what opens next. The second test stops the service
 * after the list has loaded, so later fetches and downloads must fail without starting anything.
 */
package com.vallanor.systems.vallanor_edumission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.vallanor.systems.vallanor_edumission.Activity.CollegeVideoActivity;
import com.vallanor.systems.vallanor_edumission.Activity.DownloadListActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MenuActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The files that the service offers are downloaded into Edumission and opened. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends StubServiceTest {

    @Test
    public void tappedFilesAreDownloadedAndOpened() throws Exception {
        MenuActivity menu = loginAs("9876543210", "ravi123");
        menu.findViewById(R.id.card3).performClick();
        idle();
        DownloadListActivity downloads = openNext(menu, DownloadListActivity.class);
        ListView list = (ListView) downloads.findViewById(R.id.downloadlist);
        // The stub service offers two files: a PDF at row 0 and a video at row 1.
        assertEquals(2, list.getCount());

        list.performItemClick(null, 0, 0);
        idle();
        File pdf = new File(Environment.getExternalStorageDirectory(), "Edumission/brochure.pdf");
        // The PDF is compared byte for byte with the stub server's copy.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/webservice/files/brochure.pdf")), Files.readAllBytes(pdf.toPath()));
        // A PDF is handed to an outside viewer through ACTION_VIEW with its MIME type.
        Intent viewer = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        list.performItemClick(null, 1, 1);
        idle();
        File video = new File(Environment.getExternalStorageDirectory(), "Edumission/campus_tour.mp4");
        // The video is checked only by size, then opened in CollegeVideoActivity with the saved
        // path in the "file" extra.
        assertEquals(new File("stubs/server/webservice/files/campus_tour.mp4").length(), video.length());
        assertEquals(video.toString(), openNext(downloads, CollegeVideoActivity.class).getIntent().getStringExtra("file"));
    }

    @Test
    public void failedFetchOrDownloadOpensNothing() {
        MenuActivity menu = loginAs("9876543210", "ravi123");
        menu.findViewById(R.id.card3).performClick();
        idle();
        DownloadListActivity downloads = openNext(menu, DownloadListActivity.class);
        // Stopping the service after the list is shown leaves the open screen usable but makes
        // every later request fail.
        service.stop();

        // the download list fetched before must not come back as the student list
        menu.findViewById(R.id.card2).performClick();
        idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Please check your internet connection or try again later", latestDialogMessage());

        ((ListView) downloads.findViewById(R.id.downloadlist)).performItemClick(null, 0, 0);
        idle();
        // A failed download must leave no file behind and show a toast instead of opening a
        // viewer.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Edumission/brochure.pdf").exists());
        assertNull(shadowOf(downloads).getNextStartedActivity());
        assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
    }
}
