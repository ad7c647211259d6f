package app.mapflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.MapFragment;
import com.didiglobal.limo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mapflow.scene.CarMainPageScene;
import e.g.j.k.flow.MapFlowPresenter;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.JSONMethodCodec;
import mainpage.scene.Scene;
import testsupport.AppProcess;
import testsupport.DartSide;

/**
 * map_flow_plugin as Dart calls it on the started app: the map under the Flutter view, its main
 * page scene entered on start and again when Dart switches back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFlowPluginTest {

    @Test
    public void theCarMainPageSceneIsShownOnStartAndOnDartsSwitch() throws Exception {
        AppProcess.startAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment mapFragment = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        assertNotNull(mapFragment.map);
        MapFlowPresenter presenter = (MapFlowPresenter) MapFlowPlugin.getInstance().mapFlowView.getPresenter();
        assertTrue(presenter.currentScene instanceof CarMainPageScene);

        presenter.clear();
        FlutterFragment flutter = (FlutterFragment) main.getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
        DartSide dart = new DartSide(flutter.getFlutterEngine());
        Object reply = dart.call(MapFlowPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "switch2CarMainPageScene", new JSONObject());
        assertNotNull(reply);
        assertEquals(Scene.CAR_MAINPAGE_SCENE_ID, presenter.currentScene.getSceneId());
    }
}
