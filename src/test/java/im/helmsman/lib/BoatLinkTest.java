package im.helmsman.lib;

import im.helmsman.boatsim.BoatSim;
import im.helmsman.lib.component.MotorDriverComponent;
import im.helmsman.lib.error.HMError;
import im.helmsman.lib.mission.HMMissionManager;
import im.helmsman.lib.mission.HMWayPoint;
import im.helmsman.lib.mission.HMWayPointMission;
import im.helmsman.lib.mission.common.HMMission;
import im.helmsman.lib.product.HMMotor50736;
import im.helmsman.lib.product.HMMotorH1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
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

    private final DataIOManager io = HelmsmanSDK.getDataIOManager();
    private final List<String> calls = new ArrayList<>();
    private final DataManager.DataChangeObserver observer = recorder(calls);

    @After
    public void tearDown() {
        DataChangeSubscribe.unSubscrible(observer);
    }

    @Test
    public void heartbeatCreatesProductOfItsType() {
        connect(11);
        assertTrue(HelmsmanSDK.getProduct() instanceof HMMotorH1);
        connect(110);
        assertTrue(HelmsmanSDK.getProduct() instanceof HMMotor50736);
    }

    @Test
    public void motorCommandComesBackInTelemetry() {
        BoatSim boat = connect(110);
        DataChangeSubscribe.subscribe(observer);
        MotorDriverComponent motor = HelmsmanSDK.getProduct().motorComponent;
        motor.motorOn();
        motor.speedUp();
        motor.speedUp();
        io.decode(boat.tick());
        shadowOf(getMainLooper()).idle();
        assertTrue(calls.toString(), calls.contains("motorState [true, 2]"));
    }

    @Test
    public void waypointMissionUploadsAndStarts() {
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
        shadowOf(getMainLooper()).idle();

        assertEquals(Collections.singletonList(mission), prepared);
        List<double[]> route = boat.getRoute();
        assertEquals(2, route.size());
        assertEquals(22.1350, route.get(1)[0], 1e-5);
        assertEquals(113.5390, route.get(1)[1], 1e-5);

        manager.startMissionExecution(results::add);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList((HMError) null), results);
    }

    @Test
    public void corruptedFrameIsDropped() {
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
        io.setProduct(null);
        ABaseProduct before = HelmsmanSDK.getProduct();
        byte[] telemetry = boat.tick();
        int i = 0;
        while (telemetry[i + 5] != 0) {
            i += (telemetry[i + 1] & 0xFF) + 8; // walk the frames to the heartbeat (msgid 0)
        }
        telemetry[i + 6] ^= 1; // one bit of its payload

        io.decode(telemetry);
        assertSame(before, HelmsmanSDK.getProduct());
        io.decode(boat.tick());
        assertNotSame(before, HelmsmanSDK.getProduct());
    }

    /** A boat of the given type whose first telemetry has reached the library. */
    private BoatSim connect(int type) {
        final BoatSim boat = new BoatSim(type, 100, 22.1337987, 113.5379667);
        io.setProduct(null);
        io.setSendDatasListener(bytes -> io.decode(boat.receive(bytes)));
        io.decode(boat.tick());
        return boat;
    }

    /** An observer that records each call as "name [args]". */
    private static DataManager.DataChangeObserver recorder(final List<String> calls) {
        return (DataManager.DataChangeObserver) Proxy.newProxyInstance(DataManager.class.getClassLoader(),
                new Class<?>[]{DataManager.DataChangeObserver.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "toString": return "recorder";
                    }
                    calls.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                });
    }
}
