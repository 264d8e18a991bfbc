package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Map<String, Any> from JSON with whole numbers kept as Int/Long (Gson would make them Double, so
 * a query value 1 would be sent as "1.0"); nested objects and arrays are read the same way.
 */
class MapTypeAdapter : TypeAdapter<Map<String, Any>>() {
    @Suppress("UNCHECKED_CAST")
    override fun read(reader: JsonReader): Map<String, Any>? = readValue(reader) as Map<String, Any>?

    private fun readValue(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_OBJECT -> LinkedHashMap<String, Any?>().also { map ->
            reader.beginObject()
            while (reader.hasNext()) map[reader.nextName()] = readValue(reader)
            reader.endObject()
        }
        JsonToken.BEGIN_ARRAY -> ArrayList<Any?>().also { list ->
            reader.beginArray()
            while (reader.hasNext()) list.add(readValue(reader))
            reader.endArray()
        }
        JsonToken.NUMBER -> {
            val number = reader.nextString()
            number.toIntOrNull() ?: number.toLongOrNull() ?: number.toDouble()
        }
        JsonToken.STRING -> reader.nextString()
        JsonToken.BOOLEAN -> reader.nextBoolean()
        else -> reader.nextNull().let { null }
    }

    override fun write(out: JsonWriter, value: Map<String, Any>?) {
        gson.toJson(value, Map::class.java, out)
    }

    private companion object {
        val gson = Gson()
    }
}
