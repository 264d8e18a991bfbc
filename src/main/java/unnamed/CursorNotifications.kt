/*
 * Exposes Cursor's list-based notification-URI accessors as static calls; the getter throws if the
 * cursor returns null.
 */
package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

object CursorNotifications {
    @JvmStatic
    fun getNotificationUris(cursor: Cursor): List<Uri> = cursor.notificationUris!!

    @JvmStatic
    fun setNotificationUris(cursor: Cursor, cr: ContentResolver, uris: List<Uri>)
        = cursor.setNotificationUris(cr, uris)
}
