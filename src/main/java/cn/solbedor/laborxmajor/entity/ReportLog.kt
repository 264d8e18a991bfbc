/*
 * Serializable location report with optional beacon info, coordinates, and a worker id that can be
 * reassigned after construction.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class ReportLog(
  val beaconInfo: BeaconInfo?,
  val latitude: Double,
  val longitude: Double,
  var workerId: String
): Serializable
