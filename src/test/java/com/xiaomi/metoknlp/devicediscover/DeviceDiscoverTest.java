/*
 * Checks the JSON report that the discovery hands to a ReportContext. setUp fakes a connected wifi
 * named home, a device MAC, two scan results and version name 2.1, and starts a local HTTP server
 * that answers /api/v2/realip with a fixed IP. It points the lessononline.server property at that
 * server. Before each test it sets e of n.a() to a new d and calls a(context). discover() calls
 * d() and then runs the main looper until the report string arrives or time runs out, and tearDown
 * calls b() and stops the server. Both discovery properties are cleared in tearDown, so no test's
 * settings reach the next.
 */
package com.xiaomi.metoknlp.devicediscover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.metoknlp.a_2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
// a library piece: it needs no more than a plain Application
@Config(application = android.app.Application.class)
public class DeviceDiscoverTest {

    /** The context the discovery reports to. */
    static class ReportContext extends ContextWrapper implements a_2 {
        /**
         * Stays null until a(String) is called, and discover() polls it to know when to stop.
         */
        String report;

        ReportContext(Context base) {
            super(base);
        }

        @Override
        public void a(String report) {
            // The string is kept as it is; discover() parses it as JSON.
            this.report = report;
        }
    }

    private HttpServer server;
    /**
     * Counts the hits on realip, so a test can expect exactly one request, or none when discovery
     * is off.
     */
    private final AtomicInteger realIpRequests = new AtomicInteger();
    private WifiManager wifi;
    /**
     * The list is kept and handed over whole on each addScan, so the scan results add up in order:
     * home, cafe, then any extra.
     */
    private final List<ScanResult> scan = new ArrayList<ScanResult>();
    private ReportContext context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v2/realip", exchange -> {
            realIpRequests.incrementAndGet();
            // The report's real_ip is expected to equal this fixed address.
            byte[] body = "{\"ip\":\"203.0.113.7\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("lessononline.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setMacAddress("aa:aa:aa:aa:aa:01");
        shadowOf(wifi).setConnectionInfo(info);
        // The report's cvn field is expected to carry this version name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        addScan("home", "11:11:11:11:11:11");
        addScan("cafe", "22:22:22:22:22:22");

        context = new ReportContext(app);
        n.a().e = new d();
        n.a().a(context);
    }

    @After
    public void tearDown() {
        n.a().b();
        server.stop(0);
        System.clearProperty("lessononline.server");
        // Only discoveryOffRunsNoStep sets this, and clearing it keeps later tests from inheriting
        // false.
        System.clearProperty("metoknlp.discover");
    }

    private void addScan(String ssid, String bssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        scan.add(r);
        shadowOf(wifi).setScanResults(scan);
    }

    /** Starts discovery on the connected wifi and runs the main looper until the report or the wait ends. */
    private JSONObject discover(long waitMs) throws Exception {
        n.a().d();
        // The loop ends at the first report or at the deadline. The short sleep between idles
        // gives the HTTP server's thread time to answer.
        long end = System.currentTimeMillis() + waitMs;
        while (context.report == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // null means no report came within waitMs, which discoveryOffRunsNoStep expects.
        return context.report == null ? null : new JSONObject(context.report);
    }

    @Test
    public void stepsReachReportWithScanValues() throws Exception {
        JSONObject report = discover(5000);

        assertNotNull(report);
        assertEquals("home", report.getString("ssid"));
        assertEquals("11:11:11:11:11:11", report.getString("bssid"));
        String aps = report.getJSONArray("aps").toString();
        // Both scanned BSSIDs must appear in aps, not only the connected one.
        assertTrue(aps, aps.contains("11:11:11:11:11:11") && aps.contains("22:22:22:22:22:22"));
        assertEquals("aa:aa:aa:aa:aa:01", report.getString("mac"));
        assertEquals("2.1", report.getString("cvn"));
        assertEquals("203.0.113.7", report.getString("real_ip"));
        // One discovery is expected to ask for the real IP exactly once.
        assertEquals(1, realIpRequests.get());
    }

    @Test
    public void hotspotOwnEntryIsDropped() throws Exception {
        WifiConfiguration ap = new WifiConfiguration();
        ap.SSID = "my-phone";
        // The hotspot's SSID my-phone matches the scan entry added next, whose BSSID must be
        // missing from aps.
        wifi.setWifiApConfiguration(ap);
        addScan("my-phone", "33:33:33:33:33:33");

        JSONObject report = discover(5000);

        assertNotNull(report);
        String aps = report.getJSONArray("aps").toString();
        assertTrue(aps, !aps.contains("33:33:33:33:33:33") && aps.contains("22:22:22:22:22:22"));
    }

    @Test
    public void discoveryOffRunsNoStep() throws Exception {
        // With the property false no report is expected, so a 200 ms wait is enough. step must
        // stay 0 and the server must see no request.
        System.setProperty("metoknlp.discover", "false");

        assertNull(discover(200));
        assertEquals(0, n.a().step);
        assertEquals(0, realIpRequests.get());
    }
}
