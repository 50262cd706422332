/*
 * Runs the library against a BoatSim over the SDK's single DataIOManager, checking commands,
 * missions, firmware and GPS aid data end to end. connect gives a fresh product and a synchronous
 * link: every frame the library sends goes into boat.receive, and the reply is decoded before the
 * send returns. answerLater then swaps in a delayed link whose replies are posted to the main
 * looper, so tests must idle the looper or wait with TestBackend.await. Tests that reach a server
 * set TestBackend.backend() fields or point the "app.server" property at a port where nothing
 * listens.
 */
package im.helmsman.lib;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import androidx.test.core.app.ApplicationProvider;

import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.lib.action.sendDeclinationDataAction;
import im.helmsman.lib.component.MotorDriverComponent;
import im.helmsman.lib.error.HMError;
import im.helmsman.lib.mission.HMAnchorMission;
import im.helmsman.lib.mission.HMEphemerisdataMission;
import im.helmsman.lib.mission.HMMissionManager;
import im.helmsman.lib.mission.HMUpdateBoatControlFirmwareMission;
import im.helmsman.lib.mission.HMWayPoint;
import im.helmsman.lib.mission.HMWayPointMission;
import im.helmsman.lib.mission.common.HMMission;
import im.helmsman.lib.net.NetUtils;
import im.helmsman.lib.product.HMMotor50736;
import im.helmsman.lib.product.HMMotorH1;
import im.helmsman.lib.util.HMCommonCallback;
import im.helmsman.server.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library against a simulated boat, wired as the app wires it: whatever the library sends
 * goes to the boat, and the boat's bytes go to DataIOManager.decode.
 */
@RunWith(RobolectricTestRunner.class)
public class BoatLinkTest {

    /**
     * This is one SDK-wide instance, so the product and send listener set by one test remain until
     * connect or answerLater replaces them.
     */
    private final DataIOManager io = HelmsmanSDK.getDataIOManager();
    private final List<String> calls = new ArrayList<>();
    private final DataManager.DataChangeObserver observer = recorder(calls);

    @After
    public void tearDown() {
        // Removes the recorder after each test, so a subscription made in one test does not keep
        // recording into the next.
        DataChangeSubscribe.unSubscrible(observer);
    }

    @Test
    public void heartbeatCreatesProductOfItsType() {
        connect(11);
        assertTrue(HelmsmanSDK.getProduct() instanceof HMMotorH1);
        // A second connect clears the product first, so a heartbeat of type 110 must replace the
        // H1 with a new HMMotor50736.
        connect(110);
        assertTrue(HelmsmanSDK.getProduct() instanceof HMMotor50736);
    }

    @Test
    public void motorCommandComesBackInTelemetry() {
        BoatSim boat = connect(110);
        DataChangeSubscribe.subscribe(observer);
        MotorDriverComponent motor = HelmsmanSDK.getProduct().motorComponent;
        // These commands reach the boat inside each call through connect's synchronous link; the
        // next telemetry tick then carries the resulting motor state.
        motor.motorOn();
        motor.speedUp();
        motor.speedUp();
        io.decode(boat.tick());
        // Idles the main looper so that any notification posted there reaches the recorder before
        // the check.
        shadowOf(getMainLooper()).idle();
        // Motor on plus two speed-ups is recorded as "motorState [true, 2]"; the whole list goes
        // in the failure message.
        assertTrue(calls.toString(), calls.contains("motorState [true, 2]"));
    }

    @Test
    public void waypointMissionUploadsStartsAndComesBackFromAnH1() {
        BoatSim boat = connect(11);
        HMWayPointMission mission = new HMWayPointMission();
        mission.addWayPoint(new HMWayPoint(22.1340, 113.5380));
        mission.addWayPoint(new HMWayPoint(22.1350, 113.5390));
        final List<HMMission> prepared = new ArrayList<>();
        List<HMError> results = new ArrayList<>();
        HMMissionManager manager = HMMissionManager.getInstance();
        manager.prepareMission(mission, new HMMission.HMMissionProgressHandler() {
            @Override
            public void onPrepareFinish(HMMission m) {
                prepared.add(m);
            }

            @Override
            public void onProgress(HMMission m, float progress, float total) {
            }
        }, results::add);
        // Idling runs the upload exchange, so the boat's stored route can be read directly
        // afterwards.
        shadowOf(getMainLooper()).idle();

        assertEquals(Collections.singletonList(mission), prepared);
        List<double[]> route = boat.getRoute();
        assertEquals(2, route.size());
        // Positions are compared within 1e-5 degrees because they cross the link in a coarser form
        // than a double.
        assertEquals(22.1350, route.get(1)[0], 1e-5);
        assertEquals(113.5390, route.get(1)[1], 1e-5);

        manager.startMissionExecution(results::add);
        // One second of looper time lets the start exchange finish; a single null in results means
        // it succeeded, and the boat reports mode 15.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList((HMError) null), results);
        assertEquals(15, boat.getMode());

        // The boat's MISSION_ITEM_INT positions are in degE7, and come back as degrees.
        HMWayPointMission downloaded = new HMWayPointMission();
        List<HMMission> finished = new ArrayList<>();
        manager.downloadMissionExecution(downloaded, new HMMission.HMMissionDownloadProgress() {
            @Override
            public void downloadFinish(HMMission m) {
                finished.add(m);
            }

            @Override
            public void onProgress(HMMission m, float progress, float total) {
            }
        });
        // The download may finish after the looper work has run, so the test waits for
        // downloadFinish rather than idling.
        TestBackend.await(() -> !finished.isEmpty());
        assertSame(downloaded, finished.get(0));
        assertEquals(22.1350, downloaded.getHmWayPoints().get(1).latitude, 1e-5);
        assertEquals(113.5390, downloaded.getHmWayPoints().get(1).longitude, 1e-5);
    }

    @Test
    public void firmwareFromTheServerIsFlashedOntoTheBoat() {
        byte[] offered = new byte[300];
        // Seeding Random with 1 makes the 300 offered bytes the same on every run.
        new Random(1).nextBytes(offered);
        Backend server = TestBackend.backend();
        server.firmware = offered;
        server.firmwareVersion = 101;
        server.firmwareBuild = 2;
        // Asks as a boat on version 100 build 1, older than the server's 101 build 2, so the
        // expected order is onResult and then the bytes.
        List<Object> got = fetchFirmware(100, 1);
        TestBackend.await(() -> got.size() == 2);
        assertEquals("onResult 101 2", got.get(0));
        assertArrayEquals(offered, (byte[]) got.get(1));

        BoatSim boat = connect(11);
        // With replies posted after each send, the flash runs as it would over BLE, and every
        // frame sent is counted.
        final List<byte[]> sent = answerLater(boat);
        HMUpdateBoatControlFirmwareMission update = new HMUpdateBoatControlFirmwareMission();
        update.setVersion(101);
        update.setBuild(2);
        update.setFirmwaredatas((byte[]) got.get(1));
        List<HMError> results = new ArrayList<>();
        HMMissionManager.getInstance().prepareMission(update, null, results::add);
        shadowOf(getMainLooper()).idle();

        assertEquals(Collections.singletonList((HMError) null), results);
        assertEquals(101, boat.getFirmware());
        int frames = sent.size();
        // Three seconds of looper time give any retry timer the chance to fire; an unchanged frame
        // count shows no chunk went out again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("no chunk is resent after the ack", frames, sent.size());
    }

    @Test
    public void firmwareNoNewerThanTheBoatsIsNotDownloaded() throws InterruptedException {
        Backend server = TestBackend.backend();
        server.firmware = new byte[300];
        server.firmwareVersion = 101;
        server.firmwareBuild = 2;
        // The boat already has 101 build 2, the same as the server's, so only onResult may come
        // and no download may follow.
        List<Object> got = fetchFirmware(101, 2);
        TestBackend.await(() -> !got.isEmpty());
        // The callbacks arrive from outside the test thread, so half a second of real time allows
        // a wrong download to show up before the list is checked.
        Thread.sleep(500);
        assertEquals(Collections.singletonList("onResult 101 2"), got);
        // A lower version is older whatever its build.
        List<Object> older = fetchFirmware(102, 1);
        TestBackend.await(() -> !older.isEmpty());
        Thread.sleep(500);
        assertEquals(Collections.singletonList("onResult 101 2"), older);
    }

    @Test
    public void gpsAidDataFromTheServerReachesTheBoat() {
        BoatSim boat = connect(11);
        answerLater(boat);
        TestBackend.url();
        // The phone needs a GPS fix for the aid data request; phoneAt supplies one at the same
        // position the boat was created with.
        phoneAt(22.1337987, 113.5379667);
        List<HMError> results = new ArrayList<>();
        HMMissionManager.getInstance().prepareMission(new HMEphemerisdataMission(), null, results::add);
        TestBackend.await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList((HMError) null), results);
    }

    @Test
    public void gpsAidWithoutThePhonesPositionOrTheServerFails() throws IOException {
        BoatSim boat = connect(11);
        answerLater(boat);
        TestBackend.url();
        gpsOn();
        List<Integer> codes = new ArrayList<>();
        // A success is recorded as 0 and a failure as its error code, so both attempts end up in
        // one list of integers.
        HMCommonCallback.HMCompletionCallback record = e -> codes.add(e == null ? 0 : e.code);
        // GPS is on but there is no fix yet, so this first attempt is expected to fail with
        // ECODE_NO_GPS.
        HMMissionManager.getInstance().prepareMission(new HMEphemerisdataMission(), null, record);
        TestBackend.await(() -> codes.size() == 1);

        phoneAt(22.1337987, 113.5379667);
        // Now there is a fix but no server, so the second attempt is expected to fail with
        // ECODE_TIMEOUT.
        System.setProperty("app.server", nothingListening());
        try {
            HMMissionManager.getInstance().prepareMission(new HMEphemerisdataMission(), null, record);
            TestBackend.await(() -> codes.size() == 2);
        } finally {
            // Runs TestBackend.url() again even if the wait throws.
            TestBackend.url();
        }
        assertEquals(Arrays.asList(HMError.ECODE_NO_GPS, HMError.ECODE_TIMEOUT), codes);
    }

    @Test
    public void firmwareServerOutOfReachIsReported() throws IOException {
        System.setProperty("app.server", nothingListening());
        try {
            List<Object> got = fetchFirmware(100, 1);
            TestBackend.await(() -> !got.isEmpty());
            assertTrue(String.valueOf(got.get(0)).startsWith("onFailure"));
        } finally {
            TestBackend.url();
        }
    }

    @Test
    public void declinationAtThePhonesPositionReachesTheBoat() {
        BoatSim boat = connect(11);
        TestBackend.url();
        phoneAt(22.1337987, 113.5379667);
        new sendDeclinationDataAction().action();
        // The second value becomes non-zero once the boat has received the declination data, which
        // arrives asynchronously.
        TestBackend.await(() -> boat.getDeclination()[1] != 0);
        // The expected value comes from Android's own GeomagneticField at the same position, at
        // altitude 0 and the current time.
        float declination = new GeomagneticField(22.1337987f, 113.5379667f, 0, System.currentTimeMillis()).getDeclination();
        assertEquals(declination, boat.getDeclination()[0], 0.01);
        assertEquals(0.5, boat.getDeclination()[1], 1e-9);
    }

    @Test
    public void anchorMissionPutsAnH1InAnchorMode() {
        BoatSim boat = connect(11);
        // Null handlers are accepted here; with connect's synchronous link the boat is already in
        // mode 12 when prepareMission returns.
        HMMissionManager.getInstance().prepareMission(new HMAnchorMission(), null, null);
        assertEquals(12, boat.getMode());
    }

    @Test
    public void corruptedFrameIsDropped() {
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
        // Clears the product so that a heartbeat which got through decoding would show up as a new
        // product.
        io.setProduct(null);
        ABaseProduct before = HelmsmanSDK.getProduct();
        byte[] telemetry = boat.tick();
        int i = 0;
        // In a MAVLink v1 frame byte 1 is the payload length and byte 5 the msgid, and a frame is
        // its payload plus 8 bytes (6 header, 2 checksum). A 9-byte heartbeat therefore spans 17
        // bytes. The walk relies on the tick containing a heartbeat.
        while (telemetry[i + 5] != 0) {
            i += (telemetry[i + 1] & 0xFF) + 8; // walk the frames to the heartbeat (msgid 0)
        }
        // Byte 6 is the first payload byte; flipping a bit there makes the checksum disagree, so
        // the frame has to be dropped.
        telemetry[i + 6] ^= 1; // one bit of its payload

        io.decode(telemetry);
        assertSame(before, HelmsmanSDK.getProduct());
        // An unaltered tick must create a product, which shows that the first tick was rejected
        // for its checksum alone.
        io.decode(boat.tick());
        assertNotSame(before, HelmsmanSDK.getProduct());
    }

    /** A boat of the given type whose first telemetry has reached the library. */
    private BoatSim connect(int type) {
        final BoatSim boat = new BoatSim(type, 100, 22.1337987, 113.5379667);
        io.setProduct(null);
        // Each frame the library sends is answered and decoded inside the same send call, so
        // exchanges finish before the library's call returns.
        io.setSendDatasListener(bytes -> io.decode(boat.receive(bytes)));
        // The heartbeat in the first tick is what creates the product for this boat type.
        io.decode(boat.tick());
        return boat;
    }

    /**
     * From now on the boat answers on the main looper, after the library's call has returned, as a
     * BLE link does; gives the frames the library sends.
     */
    private List<byte[]> answerLater(final BoatSim boat) {
        final List<byte[]> sent = new ArrayList<>();
        final Handler main = new Handler(getMainLooper());
        io.setSendDatasListener(bytes -> {
            sent.add(bytes);
            // Posting delays decoding until the looper runs, which happens only after the sending
            // call has returned.
            main.post(() -> io.decode(boat.receive(bytes)));
        });
        return sent;
    }

    /** Asks the firmware server as the library does; gives the callbacks in order, a download as its bytes. */
    private static List<Object> fetchFirmware(int version, int build) {
        // Synchronized because the callbacks can arrive on another thread while the test thread
        // reads the list.
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());
        new NetUtils().checkFirmwareVersionAnddownLoadFile(version, build, new NetUtils.CheckFirmwareVersionCallback() {
            @Override
            public void onResult(int version, int build) {
                got.add("onResult " + version + " " + build);
            }

            @Override
            public void onDownLoadFinish(byte[] bytes, int version, int build) {
                got.add(bytes);
            }

            @Override
            public void onFailure(String s, int code) {
                got.add("onFailure " + s);
            }
        });
        return got;
    }

    /** A local address where no server listens. */
    private static String nothingListening() throws IOException {
        // Port 0 lets the system choose a free port; the socket is closed on return, so nothing is
        // listening at that address afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    /** The phone's GPS, switched on with the location permission granted and as yet no fix. */
    private static LocationManager gpsOn() {
        Application app = ApplicationProvider.getApplicationContext();
        // Grants the location permission and turns on the GPS provider without setting a fix;
        // gpsOn alone is how the no-fix case is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /** The phone's last GPS fix, with the location permission granted. */
    private static void phoneAt(double latitude, double longitude) {
        LocationManager locations = gpsOn();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(20);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation records this fix as the provider's latest one.
        shadowOf(locations).simulateLocation(fix);
    }

    /** An observer that records each call as "name [args]". */
    private static DataManager.DataChangeObserver recorder(final List<String> calls) {
        // A dynamic proxy implements every method of the observer interface without writing each
        // one out.
        return (DataManager.DataChangeObserver) Proxy.newProxyInstance(DataManager.class.getClassLoader(),
                new Class<?>[]{DataManager.DataChangeObserver.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        // equals and hashCode follow identity, so subscribe and unSubscrible can
                        // find this same proxy again in their collections.
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "toString": return "recorder";
                    }
                    // A call such as motorState(true, 2) is recorded as "motorState [true, 2]"; a
                    // method with no arguments gets args null and is recorded as "name null".
                    calls.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                });
    }
}
