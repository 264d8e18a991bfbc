/*
 * Marker event with no fields; its type alone signals an occurrence.
 */
package cn.solbedor.laborxmajor.event

class WorkerAttendanceEvent
