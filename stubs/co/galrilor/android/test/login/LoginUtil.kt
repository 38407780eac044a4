// Stand-in for the maker's sign-in cache, kept in system properties.
package co.galrilor.android.test.login

object LoginUtil {
    fun getCacheValue(key: String): String = System.getProperty(key, "")
}
