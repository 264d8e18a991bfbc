/*
 * Event with no fields, so receivers can act only on its type.
 */
package cn.solbedor.laborxmajor.event

class AttendanceCacheEvent
