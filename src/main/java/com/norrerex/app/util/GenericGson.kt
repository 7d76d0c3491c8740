/*
 * Reified Gson helpers parse a JSON string into T. The fromJsonType pair passes T::class.java,
 * which drops generic arguments, while the fromJsonTokenType pair captures the full type through
 * an anonymous TypeToken, so List<Foo> keeps Foo. Extension versions use the receiver Gson's
 * settings; the others build a default Gson per call.
 */
package com.norrerex.app.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GenericGson {


    companion object {


        // Generics
        inline fun <reified T> Gson.fromJsonType(jsonString: String): T {


            val inputStreamAsString = jsonString
            return this.fromJson(inputStreamAsString, T::class.java)

        }

        inline fun <reified T> fromJsonType(jsonString: String): T {
            val inputStreamAsString = jsonString
            return Gson().fromJson(inputStreamAsString, T::class.java)
        }

        inline fun <reified T> Gson.fromJsonTokenType(jsonString: String): T{


            val inputStreamAsString = jsonString
            val type = object : TypeToken<T>() {}.type
            return this.fromJson(inputStreamAsString, type);

        }

        inline fun <reified T> fromJsonTokenType(jsonString: String): T{

            val inputStreamAsString = jsonString
            val gson = Gson()
            val type = object : TypeToken<T>() {}.type
            return gson.fromJson(inputStreamAsString, type);

        }

    }
}
