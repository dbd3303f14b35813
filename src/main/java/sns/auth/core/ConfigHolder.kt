package sns.auth.core

/**
 * Static facade for config value resolution.
 */
object ConfigHolder {

    /**
     * While unset, getValue returns "" for every key.
     */
    @JvmField var delegate: TextResolver? = null

    /**
     * Get value by key from the delegate.
     *
     * @param key config key
     * @return config value or empty string
     */
    @JvmStatic
    fun getValue(key: String): String = delegate?.resolve(key)?: ""
}
