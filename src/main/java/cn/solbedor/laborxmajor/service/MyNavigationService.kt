/*
 * Fetches one device location from either GPS or the network provider and passes it to a
 * LocationCallback. getLocation checks which providers are enabled, registers this object for
 * updates on the chosen provider, and at once hands the caller that provider's last known
 * location. The first live update that reaches onLocationChanged is only logged, and it
 * unregisters the listener. Although it extends Service, the class gets its Context through the
 * constructor and uses it both for the location system service and for the settings dialog. onBind
 * returns null.
 */
package cn.solbedor.laborxmajor.service

import android.app.AlertDialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import com.orhanobut.logger.Logger

/**
 * useGps chooses the provider: true means GPS only and false means network only, with no fallback
 * from one to the other.
 */
class MyNavigationService(
    var context: Context,
    val useGps: Boolean
) : Service(), LocationListener {

    /**
     * Receives the result, which is null when the provider has no cached fix or when getLocation
     * throws.
     */
    interface LocationCallback {
        fun onLocationChanged(location: Location?)
    }

    /**
     * Assigned on every getLocation call and kept, so onLocationChanged can remove the updates
     * registered through it.
     */
    private var locationManager: LocationManager? = null

    // flag for GPS status
    var isGPSEnabled: Boolean = false
    // flag for network status
    var isNetworkEnabled: Boolean = false

    companion object {
        /**
         * Builds a new Criteria on each access: fine accuracy, low power, and no speed, bearing,
         * altitude or cost.
         */
        private val criteria: Criteria
        get() {
            var criteria = Criteria()
            criteria.setAccuracy(Criteria.ACCURACY_FINE)
            criteria.setSpeedRequired(false)
            criteria.setCostAllowed(false)
            criteria.setBearingRequired(false)
            criteria.setAltitudeRequired(false)
            criteria.setPowerRequirement(Criteria.POWER_LOW)
            return criteria
        }
    }

    fun getLocation(
        listener: LocationCallback
    ){
        Logger.t("NavigationService").d("getLocation")
        // Exceptions are caught and printed, and the listener then receives null. This
        // includes the SecurityException raised when location permission is missing.
        try {
            locationManager = context!!
                .getSystemService(LOCATION_SERVICE) as LocationManager
            // getting GPS status
            isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // getting network status
            isNetworkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // If neither provider is on, or if the one chosen by useGps is off, no updates are
            // requested and the listener is never called.
            if (isGPSEnabled || isNetworkEnabled ) {
                if(useGps) {
                    if (isGPSEnabled) {
                        // Updates every 3000 ms or 3 m go to this class's onLocationChanged, which
                        // logs the first one and removes the updates. The caller receives just the
                        // one last-known fix below.
                        locationManager?.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            3000L,//LOCATION_UPDATE_TIME
                            3F,//LOCATION_UPDATE_METER
                            this as LocationListener
                        )
                        Logger.t("NavigationService").e("Location","GPS Enabled")
                        // getLastKnownLocation returns null when GPS has no cached fix, so the
                        // caller can receive null even without an exception.
                        val loc = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        val listener = listener
                        listener.onLocationChanged(loc)
                    }
                } else {
                    if (isNetworkEnabled) {
                        locationManager!!.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            3000L,//LOCATION_UPDATE_TIME
                            3F,//LOCATION_UPDATE_METER
                            this as LocationListener
                        )
                        Logger.t("NavigationService").e("Location","Network")
                        // As with GPS, the value is null when the network provider has no cached
                        // fix.
                        val loc = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        val listener = listener
                        listener.onLocationChanged(loc)
                    }
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
            listener.onLocationChanged(null)
        }
    }

    /**
     * The first update after registration removes this listener, so each getLocation call logs at
     * most one live fix. The caller's value came earlier, from the last known location.
     */
    override fun onLocationChanged(location: Location) {
        Logger.t("NavigationService").d("onLocationChanged() called with: location = [$location] locationTime = [${location.time}]")
        locationManager?.removeUpdates(this as LocationListener)
    }

    override fun onProviderDisabled(provider: String) {
        Logger.t("NavigationService").d("onProviderDisabled() called with: provider = [$provider]")
    }

    override fun onProviderEnabled(provider: String) {
        Logger.t("NavigationService").d("onProviderEnabled() called with: provider = [$provider]")
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        Logger.t("NavigationService").d("onStatusChanged() called with: provider = [$provider], status = [$status], extras = [$extras]")
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    //Function to show settings alert dialog
    fun showSettingsAlert() {
        // The positive button opens the system location source settings through context, and the
        // negative button only cancels. Neither choice is reported back to the caller.
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle("GPS设置")
        alertDialog.setMessage("Gps未开启，请问是否需要打开设置 ?")
        alertDialog.setPositiveButton("设置") { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context.startActivity(intent)
        }
        alertDialog.setNegativeButton("取消") { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }
    
    
}
