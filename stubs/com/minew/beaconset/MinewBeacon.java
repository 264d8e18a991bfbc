// Stand-in for Minew BeaconSET (com.minew.beaconset, not served; a BLE iBeacon vendor SDK): a beacon seen by the
// scanner. The code only passes beacons on, so it has no members of its own here.
package com.minew.beaconset;

public class MinewBeacon {
}
