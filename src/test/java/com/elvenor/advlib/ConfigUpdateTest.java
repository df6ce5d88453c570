package com.elvenor.advlib;

import static com.elvenor.advlib.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.framework.report.flow.ReportHelper;
import com.elvenor.advlib.__remote__.framework.report.flow.ReportUpdateModule;
import com.elvenor.advlib.stubs.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private File trace;

    /**
     * Writes or overwrites a file that the server hands out as /static/prod_trace/pName.
     */
    private void serve(String pName, String pText) throws Exception {
        Files.writeString(new File(trace, pName).toPath(), pText);
    }

    /**
     * Returns the server's own request list rather than a copy, so the next call clears what a
     * caller still holds.
     */
    private List<String> run(Context pContext) throws Exception {
        server.requests.clear();
        ReportUpdateModule.getInstance().downloadVerificationMd5File(pContext);
        drain();
        return server.requests;
    }

    @After
    public void stop() {
        server.stop();
    }

    // One flow: the module keeps the md5 of its last run, so the steps build on each other.
    @Test
    public void updateFetchesWhatChangedAndRollsBackFailures() throws Exception {
        trace = folder.newFolder("static", "prod_trace");
        // The server is rooted at the temporary root, so a request path such as
        // /static/prod_trace/m1.json maps onto the file that serve wrote.
        server = new StandInServer(folder.getRoot());
        Context aContext = RuntimeEnvironment.getApplication();
        File aDir = DiskLruImageCache.getDiskCacheDir(aContext, "reportConfigDir");
        File aMd5File = new File(aDir, "verification_md5.txt");

        // a first run whose module is missing reports the defect and deletes the md5 file
        serve("trace.json", "m1");
        serve("m1.json", "{\"module\":{\"common\":\"c1\"},\"android\":{\"incite\":\"i1\"}}");
        serve("c1.json", "{\"version\":\"c1\"}");
        // i1.json is not served yet, so the incite download gets a 404, which is reported as a
        // defect carrying the module URL and opt_v.
        assertTrue(run(aContext).contains("/bugman/report?t=report_defect&opt_method=ReportUpdateModule#downloadConfigFile"
                + "&opt_reason=onDownloadFailed, e.getMessage() = HTTP 404 https://config.adsdk.example/static/prod_trace/i1.json&opt_v=4.450"));
        // Without the md5 file, the next run fetches m1 and its modules again.
        assertFalse(aMd5File.exists());

        serve("i1.json", "{\"version\":\"i1\"}");
        run(aContext);
        // Once every module downloads, the md5 text m1 is stored together with the verification
        // file, the incite config on disk and the common config in ReportHelper.
        assertEquals("m1", Files.readString(aMd5File.toPath()));
        assertTrue(new File(aDir, "verification.txt").exists());
        assertEquals("{\"version\":\"i1\"}", Files.readString(new File(aDir, "incite_config.txt").toPath()));
        assertEquals("{\"version\":\"c1\"}", ReportHelper.getInstance().getConfigFileCache("common"));

        // The trace still names m1, which matches the stored text, so only trace.json is
        // requested.
        assertEquals(Arrays.asList("/static/prod_trace/trace.json"), run(aContext));

        serve("trace.json", "m2");
        serve("m2.json", "{\"module\":{\"common\":\"c1\"},\"android\":{\"incite\":\"i2\"}}");
        serve("i2.json", "{\"version\":\"i2\"}");
        // With m2, only the changed incite module i2 is fetched, and c1 is not requested again.
        assertEquals(Arrays.asList("/static/prod_trace/trace.json", "/static/prod_trace/m2.json",
                "/static/prod_trace/i2.json"), run(aContext));
        assertEquals("{\"version\":\"i2\"}", ReportHelper.getInstance().getConfigFileCache("incite"));

        // a failed module puts the earlier md5 back
        serve("trace.json", "m3");
        serve("m3.json", "{\"module\":{\"common\":\"c1\"},\"android\":{\"incite\":\"i3\"}}");
        // The missing i3 gives exactly one /bugman request, and the stored text stays m2 instead
        // of becoming m3.
        assertEquals(1, run(aContext).stream().filter(r -> r.startsWith("/bugman")).count());
        assertEquals("m2", Files.readString(aMd5File.toPath()));

        // a verification file without an "android" section still fetches its modules
        serve("trace.json", "m4");
        serve("m4.json", "{\"module\":{\"common\":\"c1\",\"feed\":\"f1\"}}");
        serve("f1.json", "{\"version\":\"f1\"}");
        run(aContext);
        // f1 is cached under its module key, feed.
        assertEquals("{\"version\":\"f1\"}", ReportHelper.getInstance().getConfigFileCache("feed"));
    }
}
