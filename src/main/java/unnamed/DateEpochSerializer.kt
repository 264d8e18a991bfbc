/*
 * Gson serializer that writes a Date as its epoch milliseconds in a JSON number; the code turns a
 * null date into 0 instead of JSON null.
 */
package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

class DateEpochSerializer : JsonSerializer<Date> {
    override fun serialize(
        date: Date?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(date?.time ?: 0L)
    }
}
