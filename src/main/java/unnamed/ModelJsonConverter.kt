/*
 * Converts lists, a set, a status and a log entry to and from JSON through GsonUtils, and converts
 * dates to and from epoch milliseconds. The parse functions produce strings and the serialize
 * functions read them back. Empty collections are written as null, so an empty list comes back as
 * null rather than as an empty list.
 */
package unnamed

import cn.solbedor.base.entity.LngLatBean
import cn.solbedor.laborxmajor.entity.BeaconInfo
import cn.solbedor.laborxmajor.entity.FenceInfo
import cn.solbedor.laborxmajor.entity.GroupServiceStatus
import cn.solbedor.laborxmajor.entity.ReportLog

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

import java.util.Date
import java.util.LinkedHashSet

// Converts entity fields to and from JSON strings; empty or missing values map to null.
class ModelJsonConverter {

    /**
     * Each TypeToken subclass keeps the generic element type that a class literal would lose, so
     * Gson builds elements of the right type instead of generic maps.
     */
    class BeaconInfoListType : TypeToken<List<BeaconInfo>>()
    class FenceInfoListType : TypeToken<List<FenceInfo>>()
    class FencePositionListType : TypeToken<List<LngLatBean>>()
    class StringListType : TypeToken<List<String>>()
    /**
     * LinkedHashSet keeps the insertion order of the strings through the round trip.
     */
    class StringSetType : TypeToken<LinkedHashSet<String>>()

    /**
     * The expression list?.isEmpty() != false is true both for a null list (null != false) and for
     * an empty one, so both cases give null.
     */
    fun parseBeaconInfoList(list: List<BeaconInfo>?): String? =
        if (list?.isEmpty() != false) null else GsonUtils.toJson(list)

    fun serializeBeaconInfoList(s: String?): List<BeaconInfo>? =
        if (s == null || s.isEmpty()) null else GsonUtils.fromJson(s, BeaconInfoListType().type)


    /**
     * Only -1 maps to null, so 0 still becomes the epoch Date.
     */
    fun parseDate(l: Long): Date? = if (l == -1L) null else Date(l)

    /**
     * A null date is stored as -1, and parseDate(-1) gives it back as null.
     */
    fun serializeDate(date: Date?) = date?.time ?: -1

    fun parseFenceInfoList(list: List<FenceInfo>?): String? =
        if (list?.isEmpty() != false) null else GsonUtils.toJson(list)


    fun serializeFenceInfoList(s: String?): List<FenceInfo>? =
        if (s == null || s.isEmpty()) null else GsonUtils.fromJson(s, FenceInfoListType().type)

    /**
     * This is the same null-or-empty test as the safe-call form used in the other list functions.
     */
    fun parseFencePositionList(list: List<LngLatBean>?): String? =
        if (list == null || list.isEmpty()) null else GsonUtils.toJson(list)

    fun serializeFencePositionList(s: String?): List<LngLatBean>? =
        if (s == null || s.isEmpty()) null else GsonUtils.fromJson(s, FencePositionListType().type)

    /**
     * A non-null status is always written, because a single object has no emptiness check.
     */
    fun parseGroupServiceStatus(status: GroupServiceStatus?): String? =
        if (status == null) null else GsonUtils.toJson(status)

    fun serializeGroupServiceStatus(s: String?): GroupServiceStatus? =
        if (s == null || s.isEmpty()) null else GsonUtils.fromJson(s, GroupServiceStatus::class.java)

    fun parseReportLog(log: ReportLog?): String? {
        return if (log == null) null else GsonUtils.toJson(log)
    }

    fun serializeReportLog(log: String?): ReportLog? {
        // isNullOrEmpty gives the same result as the s == null || s.isEmpty() test used elsewhere.
        return if (log.isNullOrEmpty()) null else GsonUtils.fromJson(log, ReportLog::class.java)
    }

    fun parseStringList(list: List<String>?): String? =
        if (list?.isEmpty() != false) null else GsonUtils.toJson(list)

    fun serializeStringList(s: String?): List<String>? =
        if (s == null || s.isEmpty()) null else GsonUtils.fromJson(s, StringListType().type)

    fun parseStringSet(set: LinkedHashSet<String>?): String? =
        if (set?.isEmpty() != false) null else GsonUtils.toJson(set)

    fun serializeStringSet(s: String?): LinkedHashSet<String>? =
        if (s == null || s.isEmpty()) null else GsonUtils.fromJson(s, StringSetType().type)

}
