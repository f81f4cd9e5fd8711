/*
 * Checks the screens that show web content. The tests read the URL each WebView was asked to load
 * and call its client callbacks directly, because the WebView in Robolectric loads nothing. The
 * download test serves bytes from a JDK HttpServer on a free local port, then checks the saved
 * file and the install intent that exposes it through a content URI.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.WebView;

import com.elvitro.dztqyb.activities.LRAboutActivity;
import com.elvitro.dztqyb.activities.LRArticleBrowserActivity;
import com.elvitro.dztqyb.activities.LRBrowserActivity;
import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.bean.ProgressWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BrowserTest extends AppTestBase {

    /**
     * The temperature block opens the article browser on a fixed URL. A title reported by the page
     * is copied into the title bar, and the back view finishes the screen.
     */
    @Test
    public void temperatureBlockOpensArticleWithPageTitle() {
        MainActivity home = openHome();
        page(home, 0).getView().findViewById(R.id.temp_layout).performClick();
        LRArticleBrowserActivity article = follow(home, LRArticleBrowserActivity.class);
        WebView webView = ((ProgressWebView) article.findViewById(R.id.progress_webView)).getWebView();
        assertEquals("https://waptianqi.2345.com/h5/rank/index.html?source=temperature", shadowOf(webView).getLastLoadedUrl());
        // Calls the chrome client by hand to act as the page reporting its title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "气温排行");
        assertEquals("气温排行", text(article.findViewById(android.R.id.content), R.id.title_textview));
        article.findViewById(R.id.back_view).performClick();
        assertTrue(article.isFinishing());
    }

    /**
     * The About screen prefixes the package version name, and its agreement link loads the same
     * asset address as WebUrls.agreementUrl.
     */
    @Test
    public void aboutShowsVersionAndOpensAgreement() {
        LRAboutActivity about = start(LRAboutActivity.class, null);
        assertEquals("当前版本：1.0.0", text(about.findViewById(android.R.id.content), R.id.owerVersionName));
        about.findViewById(R.id.aboutWebSite).performClick();
        LRArticleBrowserActivity article = follow(about, LRArticleBrowserActivity.class);
        assertEquals("服务协议与隐私政策", text(article.findViewById(android.R.id.content), R.id.title_textview));
        assertEquals("file:///android_asset/agreement.html",
                shadowOf(((ProgressWebView) article.findViewById(R.id.progress_webView)).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void browserCompletesWwwAddressAndDownloadsApkThenAsksToInstall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LRBrowserActivity.class).putExtra("mUrl", "www.example.com");
        LRBrowserActivity browser = start(LRBrowserActivity.class, intent);
        WebView webView = browser.findViewById(R.id.webview);
        assertEquals("http://www.example.com", shadowOf(webView).getLastLoadedUrl());

        byte[] apk = "not really an apk".getBytes();
        // Port 0 lets the system pick a free port; the handler always answers with the fixed bytes
        // and their exact length.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk";
            // Calls the download listener directly with the package-archive MIME type, as the
            // WebView would when a link leads to a file.
            shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", apk.length);
            File file = new File(Environment.getExternalStorageDirectory(), "weather/app.apk");
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // still returns it.
            waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null);
            assertEquals(new String(apk), new String(Files.readAllBytes(file.toPath())));
            Intent install = shadowOf(browser).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file is handed over as a content URI with a read grant rather than as a file
            // path.
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // the installer reads the downloaded file through the app's FileProvider
            try (Cursor cursor = browser.getContentResolver().query(install.getData(), null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals("app.apk", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
                assertEquals(apk.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            }
        } finally {
            // Stops the file server with no delay, and stops it even when an assertion above
            // failed.
            files.stop(0);
        }
    }

    @Test
    public void browserWithoutUrlCloses() {
        // Android skips the rest of the lifecycle when onCreate finishes
        LRBrowserActivity browser = Robolectric.buildActivity(LRBrowserActivity.class).create().get();
        assertTrue(browser.isFinishing());
    }
}
