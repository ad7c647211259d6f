/*
 * Hosts a FlutterFragment declared in the activity_main layout and forwards activity callbacks,
 * back presses and results to it. It registers plugins on the fragment's engine when the fragment
 * asks the activity to configure it. It starts location on creation and on every later resume. It
 * sends the passenger's last position to SeldaVoPlugin at creation and after each login result,
 * and marks the app as running in a shared flag.
 */
package com.didiglobal.limo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.android.FlutterEngineConfigurator
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import vendor.business.common.bridge.BridgeInitializer
import plugin.support.PluginRegistrar
import app.location.map.CityService
import app.toggle.ToggleManager
import login.facade.OneLoginFacade
import app.login.callback.CallbackContracts as LoginListeners
import app.seldavo.SeldaVoPlugin
import app.call.model.PositionInfo
import app.call.role.RideConstants
import app.log.LoggerFactory
import app.statusbar.StatusBarUtil

class MainActivity : FragmentActivity(), FlutterEngineConfigurator {
    private val logger = LoggerFactory.getLogger("MainActivity")

    /**
     * Set in onCreate; every forwarding method uses !!, so each relies on onCreate having found
     * the fragment.
     */
    private var flutterFragment: FlutterFragment? = null

    /**
     * Lets onResume skip the first resume after onCreate, which has already started location; each
     * later resume restarts it.
     */
    private var reStart = false

    private lateinit var loginListener: LoginListeners.ResultListener

    public override fun onNewIntent(@NonNull intent: Intent) {
        super.onNewIntent(intent)
        flutterFragment!!.onNewIntent(intent)
    }


    public override fun onPostResume() {
        super.onPostResume()
        flutterFragment!!.onPostResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        flutterFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Back handling is left entirely to the fragment; super is not called.
     */
    public override fun onBackPressed() {
        flutterFragment!!.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (reStart) {
            CityService.getInstance().startLocation(this, 256, "YOUR_MAP_KEY")
        }
        reStart = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        flutterFragment!!.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onUserLeaveHint() {
        flutterFragment!!.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        flutterFragment!!.onTrimMemory(level)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.i("onCreate")
        isAppRunning = true
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_main)
        // The layout must hold a FlutterFragment with id flutter_fragment, or this cast throws.
        flutterFragment = supportFragmentManager.findFragmentById(R.id.flutter_fragment) as FlutterFragment
        
        StatusBarUtil.setStatusBar(this,true, 0)

        CityService.getInstance().startLocation(this, 256, "YOUR_MAP_KEY")

        ToggleManager.init()

        BridgeInitializer.init()

        initSeldaVo()

        // Sends the position again after each login result; a cancel does nothing.
        loginListener = object : LoginListeners.ResultListener {
            override fun onActivityResult(activity: Activity?, value: String?) {
                initSeldaVo()
            }

            override fun onCancel() {}
        }
        OneLoginFacade.getLoginUi().addLoginListener(loginListener)
    }

    override fun onDestroy() {
        // The check covers an onCreate that threw before the listener was assigned.
        if (::loginListener.isInitialized) {
            OneLoginFacade.getLoginUi().removeLoginListener(loginListener)
        }
        super.onDestroy()
    }

    /**
     * FlutterFragment calls this because the activity implements FlutterEngineConfigurator;
     * generated plugins are registered before the app's own.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        PluginRegistrar.registerWith(flutterEngine)
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) { }

    fun initSeldaVo() {
        val positionInfo = PositionInfo()
        // With no last location, latitude and longitude keep PositionInfo's defaults.
        if (CityService.getInstance().getLastLocation() != null) {
            positionInfo.latitude = CityService.getInstance().getLastLocation().getLatitude()
            positionInfo.longitude = CityService.getInstance().getLastLocation().getLongitude()
        }
        positionInfo.roleIdentity = RideConstants.PartyRole.PASSENGER
        SeldaVoPlugin.populateAuth(this, positionInfo)
    }

    companion object {
        const val FRAGMENT_TAG = "flutter_fragment"
        /**
         * Set true in onCreate and changed afterwards only through setAppRunning.
         */
        var isAppRunning = false
            private set
        fun setAppRunning(isRunning: Boolean){
            isAppRunning = isRunning
        }
    }
}
