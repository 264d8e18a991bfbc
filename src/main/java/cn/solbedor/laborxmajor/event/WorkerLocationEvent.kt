/*
 * Event carrying a project id and whether a worker is out of range.
 */
package cn.solbedor.laborxmajor.event

data class WorkerLocationEvent(val projectId:String,val rangeOut:Boolean)
